/*
 * Exercises RestTemplates built by HttpRequestFactoryBuilder against loopback servers. One shared
 * HTTP server has an /echo route that returns the request body and Content-Type and a /missing
 * route that answers 404. Single tests add a log service, an HTTPS server, a silent socket and a
 * CONNECT proxy. Logged calls pass through LogHttpRequestInterceptor, which in most tests hands
 * each ClientServiceLog straight to the logs queue so the test can take it with a timeout; one
 * test instead routes logs through HttpLogConsumer to a ClientServiceLogServer. Further tests
 * cover the exchange timeout, the HTTP proxy setting and the skip-SSL-check option.
 */
package com.evletix.hw.support.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evletix.hw.support.constant.PlatformConstant;
import com.evletix.hw.support.http.observe.HttpLogConsumer;
import com.evletix.hw.support.http.observe.LogHttpRequestInterceptor;
import com.evletix.sg.tpsgi.system.servicelog.ClientServiceLogServer;
import com.evletix.sg.tpsgi.system.servicelog.po.ClientServiceLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

class HttpClientTest {
    private static HttpServer api;
    private static String base;
    /**
     * JUnit creates a new instance for each test method by default, so each test gets an empty
     * queue and logs from one test cannot reach another.
     */
    private final BlockingQueue<ClientServiceLog> logs = new LinkedBlockingQueue<>();

    @BeforeAll
    static void startApi() throws IOException {
        api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers the request body with the request's Content-Type.
        api.createContext("/echo", exchange -> reply(exchange, 200,
                exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes()));
        api.createContext("/missing", exchange -> reply(exchange, 404, "text/plain", "nope".getBytes()));
        api.start();
        // The port was chosen by the system at bind time, so the base URL is built only after the
        // server exists.
        base = "http://127.0.0.1:" + api.getAddress().getPort();
    }

    @AfterAll
    static void stopApi() {
        api.stop(0);
    }

    /**
     * try (exchange) closes the exchange after the body is written, which completes the response.
     * A null Content-Type falls back to application/json, so an echo of a body sent with no type
     * comes back labelled as JSON.
     */
    private static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        try (exchange) {
            exchange.getResponseHeaders().set("Content-Type", contentType == null ? "application/json" : contentType);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
        }
    }

    /**
     * Builds a new template on every call, all feeding this test instance's logs queue with the
     * B2C platform code.
     */
    private RestTemplate loggedRestTemplate() {
        RestTemplate restTemplate = new RestTemplate(HttpRequestFactoryBuilder.newBuilder().build());
        // Bodies whose headers name no charset are read in ISO-8859-1.
        restTemplate.getInterceptors().add(new LogHttpRequestInterceptor(logs::add, PlatformConstant.B2C, StandardCharsets.ISO_8859_1));
        return restTemplate;
    }

    /**
     * Polling with a timeout allows for logs handed over after the call has returned; if ten
     * seconds pass with none, the assertion fails with its message.
     */
    private ClientServiceLog nextLog() throws InterruptedException {
        ClientServiceLog log = logs.poll(10, TimeUnit.SECONDS);
        assertNotNull(log, "no log was handed to the consumer");
        return log;
    }

    @Test
    void loggedCallIsPostedToTheLogService() throws Exception {
        try (ClientServiceLogServer logService = new ClientServiceLogServer(0)) {
            RestTemplate restTemplate = new RestTemplate(HttpRequestFactoryBuilder.newBuilder()
                    .setExchangeTimeout(Duration.ofSeconds(10)).build());
            restTemplate.getInterceptors().add(new LogHttpRequestInterceptor(new HttpLogConsumer(
                    "http://127.0.0.1:" + logService.getPort() + "/", new RestTemplate()), PlatformConstant.B2B));

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            String reply = restTemplate.postForObject(base + "/echo", new HttpEntity<>("{\"id\":\"order-42\"}", headers), String.class);
            assertEquals("{\"id\":\"order-42\"}", reply);

            // Waits up to 200 × 50 ms = 10 s for the log service to store the log.
            for (int i = 0; i < 200 && logService.getLogs().isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals(1, logService.getLogs().size());
            String saved = logService.getLogs().get(0);
            // The stored log text must name the platform, the full URL and part of the request
            // body.
            assertTrue(saved.contains("B2B") && saved.contains(base + "/echo") && saved.contains("order-42"), saved);
        }
    }

    @Test
    void logHoldsStatusBodiesInTheirCharsetAndCost() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        // The charset named in the Content-Type should win over the ISO-8859-1 fallback; decoding
        // the GBK bytes as ISO-8859-1 would give different characters than the ones sent.
        headers.setContentType(new MediaType("text", "plain", Charset.forName("GBK")));
        byte[] body = "你好".getBytes("GBK");
        String reply = loggedRestTemplate().postForObject(base + "/echo", new HttpEntity<>(body, headers), String.class);
        assertEquals("你好", reply);

        ClientServiceLog log = nextLog();
        // A 200 reply is logged with status 1; the next test shows failures get 0.
        assertEquals("1", log.getStatus());
        assertEquals(PlatformConstant.B2C, log.getPlatformCode());
        assertEquals(base + "/echo", log.getRequestUrl());
        assertEquals("你好", log.getRequestData());
        assertEquals("你好", log.getResponseData());
        // Cost is the gap between the two timestamps in milliseconds: for example, a request at
        // 1,000 and a response at 1,035 give 35.
        assertEquals(log.getResponseTime().getTime() - log.getRequestTime().getTime(), log.getCostTime());
        assertNull(log.getErrorData());
    }

    @Test
    void nonOkReplyAndFailedCallAreLoggedWithStatusZero() throws Exception {
        // RestTemplate raises NotFound for the 404, yet the log still records the reply body,
        // nope.
        assertThrows(HttpClientErrorException.NotFound.class,
                () -> loggedRestTemplate().getForObject(base + "/missing", String.class));
        ClientServiceLog log = nextLog();
        assertEquals("0", log.getStatus());
        assertEquals("nope", log.getResponseData());

        // Binds a free port and closes it at once, so nothing listens there and the connection is
        // refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // RestTemplate wraps the connection IOException in ResourceAccessException.
        assertThrows(ResourceAccessException.class,
                () -> loggedRestTemplate().getForObject("http://127.0.0.1:" + closedPort + "/", String.class));
        log = nextLog();
        assertEquals("0", log.getStatus());
        // With no reply there is no response body, so the error fields carry the failure instead.
        assertNotNull(log.getErrorData());
        assertTrue(log.getErrorDetail().contains("Exception"), log.getErrorDetail());
    }

    @Test
    void updateFlagSkipsTheLogAndJsonIsReadAsUtf8() throws Exception {
        RestTemplate restTemplate = loggedRestTemplate();
        HttpHeaders headers = new HttpHeaders();
        headers.set("updateFlag", "1");
        // The ?flagged and ?plain queries give the two calls different URLs, so the single log
        // taken below can be traced to the plain call.
        restTemplate.exchange(base + "/echo?flagged", HttpMethod.POST, new HttpEntity<>("a", headers), String.class);
        headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        restTemplate.postForObject(base + "/echo?plain", new HttpEntity<>("\"café\"".getBytes(StandardCharsets.UTF_8), headers), String.class);
        ClientServiceLog log = nextLog();
        assertEquals(base + "/echo?plain", log.getRequestUrl());
        // JSON without a charset is UTF-8.
        assertEquals("\"café\"", log.getResponseData());
        // A further 300 ms with no log shows that the flagged call was not logged at all, rather
        // than only late.
        assertNull(logs.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    void exchangeTimeoutEndsACallThatGetsNoReply() throws IOException {
        // A 300 ms exchange timeout, short enough to tell apart from a call that hangs.
        RestTemplate restTemplate = new RestTemplate(HttpRequestFactoryBuilder.newBuilder()
                .setExchangeTimeout(Duration.ofMillis(300)).build());
        // The connection is taken into the backlog and never answered.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            long start = System.nanoTime();
            assertThrows(ResourceAccessException.class,
                    () -> restTemplate.getForObject("http://127.0.0.1:" + silent.getLocalPort(), String.class));
            // The call must end well within two seconds instead of waiting on the unanswered
            // socket.
            assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
        }
    }

    @Test
    void callGoesThroughTheHttpProxy() throws Exception {
        try (ConnectProxy proxy = new ConnectProxy()) {
            RestTemplate restTemplate = new RestTemplate(HttpRequestFactoryBuilder.newBuilder()
                    .setRequestProxy(new RequestProxy(Proxy.Type.HTTP, "127.0.0.1", proxy.getPort())).build());
            // The body is echoed back, so via returning shows that the call reached the API
            // through the proxy.
            assertEquals("via", restTemplate.postForObject(base + "/echo", "via", String.class));
            // Exactly one tunnel, opened to the API's port, is expected.
            assertEquals(List.of(api.getAddress().getPort()), proxy.targets);
        }
    }

    @Test
    void selfSignedCertificateNeedsSkipSslCheck(@TempDir Path dir) throws Exception {
        File keystore = dir.resolve("server.p12").toFile();
        char[] password = "changeit".toCharArray();
        // Runs the JDK's keytool to write an RSA key pair with a self-signed certificate for
        // CN=localhost into the keystore file; exit code 0 means it succeeded, and inheritIO shows
        // its output in the test log.
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg",
                "RSA", "-dname", "CN=localhost", "-keystore", keystore.getPath(), "-storepass", "changeit")
                .inheritIO().start().waitFor());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(KeyStore.getInstance(keystore, password), password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null trust managers and random source make JSSE use its defaults; only the key managers
        // matter for a server.
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", exchange -> reply(exchange, 200, "text/plain", "secure".getBytes()));
        server.start();
        try {
            String url = "https://localhost:" + server.getAddress().getPort() + "/";
            RestTemplate trusting = new RestTemplate(HttpRequestFactoryBuilder.newBuilder().setSkipSslCheck(true).build());
            assertEquals("secure", trusting.getForObject(url, String.class));
            RestTemplate checking = new RestTemplate(HttpRequestFactoryBuilder.newBuilder().build());
            // Default checking rejects the self-signed certificate, and RestTemplate reports the
            // handshake failure as ResourceAccessException.
            assertThrows(ResourceAccessException.class, () -> checking.getForObject(url, String.class));
        } finally {
            server.stop(0);
        }
    }

    /**
     * A loopback HTTP CONNECT proxy that records the port of each tunnel; it connects on loopback
     * whatever host is asked for.
     */
    private static class ConnectProxy implements AutoCloseable {
        /**
         * Backlog 10 on loopback.
         */
        private final ServerSocket serverSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        /**
         * Tunnel threads add ports while the test thread reads the list, so a copy-on-write list
         * gives the reader a consistent view.
         */
        private final List<Integer> targets = new CopyOnWriteArrayList<>();

        ConnectProxy() throws IOException {
            // Accepts on its own thread and gives each client a thread of its own; close makes
            // accept throw, which ends the loop.
            new Thread(() -> {
                try {
                    while (true) {
                        Socket client = serverSocket.accept();
                        new Thread(() -> tunnel(client)).start();
                    }
                } catch (IOException closed) {
                }
            }).start();
        }

        int getPort() {
            return serverSocket.getLocalPort();
        }

        private void tunnel(Socket client) {
            try (client; Socket upstream = new Socket()) {
                InputStream in = client.getInputStream();
                // "CONNECT host:port HTTP/1.1", then headers up to a blank line.
                String line = readLine(in);
                int port = Integer.parseInt(line.substring(line.lastIndexOf(':') + 1, line.lastIndexOf(' ')));
                // Skips the headers up to the blank line; at end of stream readLine returns an
                // empty string, which also ends the loop.
                while (!readLine(in).isEmpty()) {
                }
                // The 200 reply and the recorded port come before the upstream connect, so the
                // port is recorded even if that connect fails.
                client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                targets.add(port);
                upstream.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
                // The back thread copies upstream to client while this thread copies client to
                // upstream. join keeps try-with-resources from closing both sockets while the
                // other direction is still copying.
                Thread back = new Thread(() -> pipe(upstream, client));
                back.start();
                pipe(client, upstream);
                back.join();
            } catch (IOException | InterruptedException ignored) {
            }
        }

        private static String readLine(InputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            // Reads one byte at a time up to a newline or end of stream, casting each byte
            // straight to char. trim then drops the CR before the newline.
            for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
                line.append((char) c);
            }
            return line.toString().trim();
        }

        private static void pipe(Socket from, Socket to) {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
                // shutdownOutput half-closes the socket, so the far side sees end of stream while
                // the other direction keeps flowing.
                to.shutdownOutput();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void close() throws IOException {
            // Only the listening socket is closed, which ends the accept loop; tunnels already
            // open run until their own streams end.
            serverSocket.close();
        }
    }
}
