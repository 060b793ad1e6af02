/*
 * Wraps a synchronous S3 client for one bucket. It turns relative file paths into object keys by
 * prefixing a base path and offers head, get, put, delete and existence checks on those keys. A
 * 404 for a missing key becomes NoSuchFileException in headFile and getFile and becomes false in
 * fileExists. Other client errors pass through unchanged. getFileResource hands out
 * S3ObjectResource instances that call back into this repository for every request.
 */
package com.evletix.hw.support.oss;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.services.s3.S3AsyncClient;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.DeleteObjectRequest;
import software.amazon.awssdk.services.s3.model.GetObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectResponse;
import software.amazon.awssdk.services.s3.model.NoSuchKeyException;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;

public class S3Repository {
    private static final Logger LOGGER = LoggerFactory.getLogger(S3Repository.class);

    private final S3Client s3Client;
    private final S3AsyncClient s3AsyncClient;

    private final String bucketName;
    /**
     * Joined to each path by plain concatenation, so any separator has to be part of the base or
     * of the path itself.
     */
    private final String basePath;

    /**
     * Uses an empty base path, so each file path is used directly as the object key.
     */
    public S3Repository(S3Client s3Client, S3AsyncClient s3AsyncClient, String bucketName) {
        this(s3Client, s3AsyncClient, bucketName, "");
    }

    public S3Repository(S3Client s3Client, S3AsyncClient s3AsyncClient, String bucketName, String basePath) {
        this.s3Client = s3Client;
        this.s3AsyncClient = s3AsyncClient;
        this.bucketName = bucketName;
        this.basePath = basePath;
    }


    /**
     * A null path counts as missing. The response carries metadata only, such as length and
     * last-modified time.
     */
    public HeadObjectResponse headFile(String filePath) throws NoSuchFileException {
        if (filePath == null) {
            throw new NoSuchFileException("file path is null");
        }

        final String bucket = getBucket();
        final String fileKey = getFileKey(filePath);

        final HeadObjectRequest request = HeadObjectRequest.builder().bucket(bucket).key(fileKey).build();
        try {
            return s3Client.headObject(request);
        } catch (NoSuchKeyException e) {
            // Only a 404 is turned into NoSuchFileException; a NoSuchKeyException with any other
            // status is rethrown as it is.
            if (e.statusCode() == 404) {
                LOGGER.info("\"{}\" not exists in bucket [{}]", fileKey, bucket);
                throw new NoSuchFileException("no such file, filePath = " + fileKey, e);
            }
            throw e;
        }
    }

    /**
     * A null path or an absent key returns quietly, at the cost of an extra head request before
     * each delete.
     */
    public void deleteFile(String filePath) {
        if (filePath == null) {
            return;
        }

        if (!fileExists(filePath)) {
            return;
        }

        final String fileKey = getFileKey(filePath);

        final DeleteObjectRequest deleteObjectRequest = DeleteObjectRequest.builder().bucket(getBucket()).key(fileKey).build();
        s3Client.deleteObject(deleteObjectRequest);
    }

    /**
     * A null path or stream returns without uploading anything; an existing object at the key is
     * replaced by the put.
     */
    public void saveFile(String filePath, InputStream inputStream) throws IOException {
        if (filePath == null || inputStream == null) {
            return;
        }

        final String fileKey = getFileKey(filePath);

        final PutObjectRequest request = PutObjectRequest.builder().bucket(getBucket())
                .key(fileKey)
                .build();

        // The content length is taken from available(), so the upload size is whatever the stream
        // reports as readable at this moment.
        s3Client.putObject(request, RequestBody.fromInputStream(inputStream, inputStream.available()));
    }

    /**
     * Sends no request; whether the object exists is only learned when the resource is first
     * queried.
     */
    public S3ObjectResource getFileResource(String filePath, String filename) throws NoSuchFileException {
        return new S3ObjectResource(this, s3Client, filePath, filename);
    }

    /**
     * A null path gives an empty stream. Otherwise the returned stream is the live response body,
     * which the caller must close.
     */
    public InputStream getFile(String filePath) throws NoSuchFileException {
        if (filePath == null) {
            return InputStream.nullInputStream();
        }

        final String fileKey = getFileKey(filePath);

        final String bucket = getBucket();
        final GetObjectRequest request = GetObjectRequest.builder().bucket(bucket).key(fileKey).build();
        try {
            return s3Client.getObject(request);
        } catch (NoSuchKeyException e) {
            if (e.statusCode() == 404) {
                LOGGER.info("\"{}\" not exists in bucket [{}]", fileKey, bucket);
                throw new NoSuchFileException("no such file, filePath = " + filePath, e);
            }
            throw e;
        }
    }


    public String getBucket() {
        return bucketName;
    }

    /**
     * For example, basePath "docs/" and path "a.txt" give the key "docs/a.txt".
     */
    @NotNull
    public String getFileKey(String filePath) {
        return basePath + filePath;
    }

    /**
     * Sends the same head request as headFile, but reports a 404 or a null path as false instead
     * of throwing.
     */
    public boolean fileExists(String filePath) {
        if (filePath == null) {
            return false;
        }

        final String fileKey = getFileKey(filePath);

        final String bucket = getBucket();
        try {
            HeadObjectRequest request = HeadObjectRequest.builder().bucket(bucket).key(fileKey).build();
            s3Client.headObject(request);
            return true;
        } catch (NoSuchKeyException e) {
            if (e.statusCode() == 404) {
                return false;
            }
            throw e;
        }
    }
}
