/*
 * Exposes one S3 object as a Spring writable resource, handing reads, metadata lookups and uploads
 * for its path to S3Repository. Metadata comes from one head request, made lazily by the first
 * call to exists, contentLength or lastModified. Its result, or the lack of one, is cached in
 * headed and headObjectResponse and reused by later calls. Writing goes to a local temporary file
 * that is uploaded when the stream is closed. A missing object reads as an empty stream rather
 * than raising an error.
 */
package com.evletix.hw.support.oss;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.AbstractResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.WritableResource;

import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.HeadObjectResponse;

public class S3ObjectResource extends AbstractResource implements WritableResource {
    private static final Logger LOGGER = LoggerFactory.getLogger(S3ObjectResource.class);
    private final S3Repository s3Repository;
    private final S3Client s3Client;
    private final String filePath;
    private final String filename;
    /**
     * Becomes true once headObject has run, found or not; it is written after headObjectResponse,
     * so a thread that sees true through this volatile also sees the response.
     */
    private volatile boolean headed = false;
    /**
     * Once headed is true, null here means the head request found no object.
     */
    private volatile HeadObjectResponse headObjectResponse;

    public S3ObjectResource(S3Repository s3Repository, S3Client s3Client, String filePath, String fileName) {
        this.s3Repository = s3Repository;
        this.s3Client = s3Client;
        this.filePath = filePath;
        this.filename = fileName;
    }

    @Override
    public @NotNull String getDescription() {
        return "s3 [" + filePath + "]";
    }

    /**
     * Each call sends its own get request and ignores the cached head result; a missing key reads
     * as an empty object instead of throwing.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        try {
            return s3Repository.getFile(this.filePath);
        } catch (NoSuchFileException e) {
            return InputStream.nullInputStream();
        }
    }

    @Override
    public boolean exists() {
        // The first call runs headObject and then recurses once; headed is true by then, so the
        // second pass answers from the cache.
        if (headed) {
            return headObjectResponse != null;
        } else {
            headObject();
            return exists();
        }
    }

    @Override
    public boolean isReadable() {
        return super.isReadable();
    }

    @Override
    public boolean isOpen() {
        return super.isOpen();
    }

    @Override
    public boolean isFile() {
        return super.isFile();
    }

    @Override
    public @NotNull URL getURL() throws IOException {
        return super.getURL();
    }

    @Override
    public @NotNull URI getURI() throws IOException {
        return super.getURI();
    }

    @Override
    public @NotNull File getFile() throws IOException {
        return super.getFile();
    }

    @Override
    public @NotNull ReadableByteChannel readableChannel() throws IOException {
        return super.readableChannel();
    }

    /**
     * A missing object reports 0 bytes, the same as an empty one; otherwise the length comes from
     * the cached head response.
     */
    @Override
    public long contentLength() {
        if (headed) {
            if (headObjectResponse == null) {
                return 0;
            }
            return headObjectResponse.contentLength();
        } else {
            headObject();
            return contentLength();
        }
    }

    /**
     * A missing object reports -1; otherwise the head response time is converted to epoch
     * milliseconds.
     */
    @Override
    public long lastModified() throws IOException {
        if (headed) {
            if (headObjectResponse == null) {
                return -1;
            }
            return headObjectResponse.lastModified().toEpochMilli();
        } else {
            headObject();
            return lastModified();
        }
    }

    @Override
    protected @NotNull File getFileForLastModifiedCheck() throws IOException {
        return super.getFileForLastModifiedCheck();
    }

    @Override
    public @NotNull Resource createRelative(String relativePath) throws IOException {
        return super.createRelative(relativePath);
    }

    @Override
    public String getFilename() {
        return filename;
    }

    /**
     * Synchronized, with headed checked again inside, so threads racing on the first query send a
     * single head request. A missing object is only logged and leaves the response null. Any other
     * failure propagates, yet the finally block still marks the resource as headed with no
     * response.
     */
    private synchronized void headObject() {
        if (headed) {
            return;
        }
        try {
            headObjectResponse = s3Repository.headFile(this.filePath);
        } catch (NoSuchFileException e) {
            LOGGER.info("object [{}] not exists.", this.filePath);
        } finally {
            headed = true;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Each call gets its own temp file; nothing reaches S3 until close is called on the returned
     * stream.
     */
    @Override
    public @NotNull OutputStream getOutputStream() throws IOException {
        return new S3OutputStream();
    }

    /**
     * Collects every written byte in a local temp file opened by the constructor, so close can
     * upload the complete content in one put.
     */
    private class S3OutputStream extends OutputStream {
        private Path tempFile;
        private OutputStream tempOutputStream;

        S3OutputStream() throws IOException {
            this.tempFile = Files.createTempFile("s3-resource-", ".tmp");
            tempOutputStream = Files.newOutputStream(tempFile);
        }

        public void write(int b) throws IOException {
            tempOutputStream.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            tempOutputStream.write(b, off, len);
        }

        @Override
        public void close() throws IOException {
            // The temp stream is closed first so every byte is flushed before the file is read
            // again for upload. The key written is filePath, the one getInputStream reads. The
            // temp file is deleted even when the upload fails.
            tempOutputStream.close();
            try (InputStream is = Files.newInputStream(this.tempFile)) {
                s3Repository.saveFile(filePath, is);
            } finally {
                Files.delete(this.tempFile);
            }
        }
    }
}
