/*
 * Starts a loopback HTTP server that answers /api/greeting with a fixed JSON body and a
 * ClientServiceLogServer on a free port, then makes two GET calls through a RestTemplate whose
 * factory comes from HttpRequestFactoryBuilder and whose LogHttpRequestInterceptor hands logged
 * calls to an HttpLogConsumer pointed at the log server's root URL. The first call is plain and
 * the second carries an updateFlag header. main then polls the log server for up to ten seconds
 * and prints what it stored. try-with-resources closes the log server and finally stops the API
 * server, so both end even if a call throws.
 */
package com.evletix.hw.example;

import com.evletix.hw.support.constant.PlatformConstant;
import com.evletix.hw.support.http.HttpRequestFactoryBuilder;
import com.evletix.hw.support.http.observe.HttpLogConsumer;
import com.evletix.hw.support.http.observe.LogHttpRequestInterceptor;
import com.evletix.sg.tpsgi.system.servicelog.ClientServiceLogServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import com.sun.net.httpserver.HttpServer;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * The library in use: a RestTemplate built on HttpRequestFactoryBuilder whose calls are logged to
 * the log service (here the stand-in of stubs/) by LogHttpRequestInterceptor. A local HttpServer
 * plays the remote API.
 */
public class LoggedCallExample {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built. The second 0 asks for the default backlog.
        HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.createContext("/api/greeting", exchange -> {
            byte[] reply = "{\"greeting\":\"hello\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The exact byte length is declared up front, so the body written next must be exactly
            // that many bytes.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        api.start();
        try (ClientServiceLogServer logService = new ClientServiceLogServer(0)) {
            // The 10-second exchange timeout bounds each call made through this template.
            RestTemplate restTemplate = new RestTemplate(HttpRequestFactoryBuilder.newBuilder()
                    .setExchangeTimeout(Duration.ofSeconds(10)).build());
            String logEndpoint = "http://127.0.0.1:" + logService.getPort() + "/";
            // The consumer gets a RestTemplate of its own with no interceptors, separate from
            // restTemplate, which carries the logging interceptor.
            restTemplate.getInterceptors().add(new LogHttpRequestInterceptor(
                    new HttpLogConsumer(logEndpoint, new RestTemplate()), PlatformConstant.B2B));

            String url = "http://127.0.0.1:" + api.getAddress().getPort() + "/api/greeting";
            System.out.println("logged call replied: " + restTemplate.getForObject(url, String.class));

            // A request with an updateFlag header is not logged.
            HttpHeaders headers = new HttpHeaders();
            headers.set("updateFlag", "1");
            String unlogged = restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
            System.out.println("unlogged call replied: " + unlogged);

            // The log is sent asynchronously.
            long deadline = System.currentTimeMillis() + 10_000;
            // Checks every 50 ms and leaves as soon as the first log is stored or ten seconds have
            // passed, whichever comes first.
            while (logService.getLogs().isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            System.out.println("logs saved: " + logService.getLogs().size());
            logService.getLogs().forEach(log -> System.out.println("saved log: " + log));
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges to finish.
            api.stop(0);
        }
    }
}
