/*
 * Runs the S3 repository and its resource wrapper against an S3 endpoint served in-process by
 * S3Proxy over an in-memory jclouds blob store, so the AWS SDK client talks HTTP to a loopback
 * port. The proxy, the client and one bucket are set up once before all tests and torn down after
 * them. Each test builds its own S3Repository over that shared client, with or without a base
 * path. The tests cover saving, reading, head and delete under a prefix, missing and null paths,
 * writing through a resource's output stream, and how a missing object looks as a resource.
 */
package com.evletix.hw.support.oss;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.core.checksums.RequestChecksumCalculation;
import software.amazon.awssdk.core.checksums.ResponseChecksumValidation;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;

class S3RepositoryTest {
    private static final String BUCKET = "hw-support";
    private static S3Proxy s3Proxy;
    private static S3Client s3Client;

    @BeforeAll
    static void startS3Proxy() throws Exception {
        // The "transient" provider keeps blobs in memory, so nothing outlives the run; the
        // identity and credential here belong to jclouds only.
        BlobStoreContext context = ContextBuilder.newBuilder("transient")
                .credentials("identity", "credential").build(BlobStoreContext.class);
        // Port 0 lets the proxy bind any free port. The client below must present the same access
        // key and secret given here.
        s3Proxy = S3Proxy.builder().blobStore(context.getBlobStore())
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "access", "secret")
                .endpoint(URI.create("http://127.0.0.1:0")).build();
        s3Proxy.start();
        // Waits in 10 ms steps until the proxy reports STARTED, and only then reads the bound port
        // and sends requests.
        while (!"STARTED".equals(s3Proxy.getState())) {
            Thread.sleep(10);
        }
        s3Client = S3Client.builder()
                .endpointOverride(URI.create("http://127.0.0.1:" + s3Proxy.getPort()))
                .region(Region.US_EAST_1)
                .credentialsProvider(StaticCredentialsProvider.create(AwsBasicCredentials.create("access", "secret")))
                .forcePathStyle(true)
                .requestChecksumCalculation(RequestChecksumCalculation.WHEN_REQUIRED)
                .responseChecksumValidation(ResponseChecksumValidation.WHEN_REQUIRED)
                .build();
        // Every test writes into this single bucket and keeps apart from the others through
        // distinct base paths or keys.
        s3Client.createBucket(b -> b.bucket(BUCKET));
    }

    @AfterAll
    static void stopS3Proxy() throws Exception {
        s3Client.close();
        s3Proxy.stop();
    }

    private static String read(InputStream in) throws Exception {
        // try (in) closes the given stream once it has been read, so a test can pass a stream
        // straight from the repository.
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void savesGetsHeadsAndDeletesUnderTheBasePath() throws Exception {
        // The fourth argument is a prefix joined to every path. The raw client below finds the
        // object at "base/docs/a.txt", 8 bytes long for "hello s3".
        S3Repository repository = new S3Repository(s3Client, null, BUCKET, "base/");
        byte[] content = "hello s3".getBytes(StandardCharsets.UTF_8);
        repository.saveFile("docs/a.txt", new ByteArrayInputStream(content));

        assertEquals(8L, s3Client.headObject(b -> b.bucket(BUCKET).key("base/docs/a.txt")).contentLength());
        assertTrue(repository.fileExists("docs/a.txt"));
        assertEquals(8L, repository.headFile("docs/a.txt").contentLength());
        assertArrayEquals(content, repository.getFile("docs/a.txt").readAllBytes());

        repository.deleteFile("docs/a.txt");
        assertFalse(repository.fileExists("docs/a.txt"));
        // Deleting a path that is already gone must not throw.
        repository.deleteFile("docs/a.txt");
    }

    @Test
    void missingAndNullPaths() throws Exception {
        S3Repository repository = new S3Repository(s3Client, null, BUCKET);
        // A missing object raises this package's NoSuchFileException from both headFile and
        // getFile. A null path also throws from headFile, but gives false from fileExists and an
        // empty stream from getFile.
        assertThrows(NoSuchFileException.class, () -> repository.headFile("missing.txt"));
        assertThrows(NoSuchFileException.class, () -> repository.getFile("missing.txt"));
        assertThrows(NoSuchFileException.class, () -> repository.headFile(null));
        assertFalse(repository.fileExists(null));
        assertEquals("", read(repository.getFile(null)));
    }

    @Test
    void resourceWrittenThroughItsOutputStreamReadsBack() throws Exception {
        S3Repository repository = new S3Repository(s3Client, null, BUCKET, "res/");
        S3ObjectResource writer = repository.getFileResource("docs/b.txt", "b.txt");
        // The upload goes through the stream; after close() the object can be read by a fresh
        // resource.
        try (OutputStream out = writer.getOutputStream()) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }

        S3ObjectResource reader = repository.getFileResource("docs/b.txt", "b.txt");
        assertTrue(reader.exists());
        assertEquals(5, reader.contentLength());
        assertTrue(reader.lastModified() > 0);
        assertEquals("hello", read(reader.getInputStream()));
        // The second argument of getFileResource is not appended to the key. The object is found
        // again through "docs/b.txt", not through "docs/b.txt/b.txt".
        assertFalse(repository.fileExists("docs/b.txt/b.txt"));
    }

    @Test
    void missingObjectAsResource() throws Exception {
        S3ObjectResource resource = new S3Repository(s3Client, null, BUCKET).getFileResource("none.txt", "none.txt");
        // A missing object is not an error for a resource: exists() is false, the length is 0,
        // lastModified is -1 and the stream is empty.
        assertFalse(resource.exists());
        assertEquals(0, resource.contentLength());
        assertEquals(-1, resource.lastModified());
        assertEquals("", read(resource.getInputStream()));

        // NotFoundResource answers exists and reading the same way, and also reports itself
        // unreadable.
        NotFoundResource notFound = new NotFoundResource();
        assertFalse(notFound.exists());
        assertFalse(notFound.isReadable());
        assertEquals("", read(notFound.getInputStream()));
    }
}
