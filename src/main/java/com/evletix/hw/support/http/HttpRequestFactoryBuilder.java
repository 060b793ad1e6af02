/*
 * Fluent builder that gathers an SSL switch, an optional proxy and an exchange timeout, then turns
 * them into a Spring ClientHttpRequestFactory backed by Reactor Netty. Setters return the builder
 * so calls can be chained. build() starts from a fresh HttpClient each time and adds proxy and SSL
 * settings only when they are configured. It then hands the client to
 * ReactorNettyClientRequestFactory with the timeout. Changing the builder after build() does not
 * affect factories already returned.
 */
package com.evletix.hw.support.http;

import io.netty.handler.ssl.util.InsecureTrustManagerFactory;
import io.netty.resolver.DefaultAddressResolverGroup;

import java.net.Proxy;
import java.time.Duration;
import java.util.Objects;

import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.ReactorNettyClientRequestFactory;

import reactor.netty.http.client.HttpClient;
import reactor.netty.tcp.DefaultSslContextSpec;
import reactor.netty.transport.ProxyProvider;

/**
 * <pre>
 *     <dependency>
 *         <groupId>io.projectreactor.netty</groupId>
 *         <artifactId>reactor-netty</artifactId>
 *     </dependency>
 * </pre>
 **/
public class HttpRequestFactoryBuilder {
    /**
     * When false, the client keeps its default certificate checks.
     */
    private boolean skipSslCheck = false;
    /**
     * Null means no proxy is configured.
     */
    private RequestProxy requestProxy;
    // default 60 seconds
    private Duration exchangeTimeout = Duration.ofSeconds(60);

    public static HttpRequestFactoryBuilder newBuilder() {
        return new HttpRequestFactoryBuilder();
    }

    public ClientHttpRequestFactory build() {
        // Uses the JVM's own name resolution in place of Netty's built-in DNS resolver.
        HttpClient httpClient = HttpClient.create().resolver(DefaultAddressResolverGroup.INSTANCE);
        // A proxy is configured only when one is set and its type is not DIRECT; for DIRECT,
        // requests go straight to the host.
        if (Objects.nonNull(requestProxy) && !Objects.equals(Proxy.Type.DIRECT, requestProxy.getType())) {
            httpClient = httpClient.proxy(typeSpec -> {
                // java.net SOCKS maps to SOCKS5 and HTTP maps to HTTP, taking host and port from
                // the same RequestProxy.
                if (Objects.equals(Proxy.Type.SOCKS, requestProxy.getType())) {
                    typeSpec.type(ProxyProvider.Proxy.SOCKS5)
                            .host(requestProxy.getHost())
                            .port(requestProxy.getPort());
                } else if (Objects.equals(Proxy.Type.HTTP, requestProxy.getType())) {
                    typeSpec.type(ProxyProvider.Proxy.HTTP)
                            .host(requestProxy.getHost())
                            .port(requestProxy.getPort());
                }
            });
        }

        if (skipSslCheck) {
            // The insecure trust manager accepts any server certificate chain, so TLS still
            // encrypts traffic but the server's identity is not verified.
            httpClient = httpClient.secure(sslContextSpec -> sslContextSpec
                    .sslContext(DefaultSslContextSpec.forClient().configure(sslContextBuilder -> sslContextBuilder
                            .trustManager(InsecureTrustManagerFactory.INSTANCE))));
        }

        ReactorNettyClientRequestFactory reactorNettyClientRequestFactory = new ReactorNettyClientRequestFactory(httpClient);
        // Applies the timeout to each request exchange; it stays 60 seconds unless
        // setExchangeTimeout changed it.
        reactorNettyClientRequestFactory.setExchangeTimeout(exchangeTimeout);
        return reactorNettyClientRequestFactory;
    }

    public boolean isSkipSslCheck() {
        return skipSslCheck;
    }

    public HttpRequestFactoryBuilder setSkipSslCheck(boolean skipSslCheck) {
        this.skipSslCheck = skipSslCheck;
        return this;
    }

    public RequestProxy getRequestProxy() {
        return requestProxy;
    }

    public HttpRequestFactoryBuilder setRequestProxy(RequestProxy requestProxy) {
        this.requestProxy = requestProxy;
        return this;
    }

    public Duration getExchangeTimeout() {
        return exchangeTimeout;
    }

    /**
     * The value is stored as given, with no null check, and is passed to the factory at build
     * time.
     */
    public HttpRequestFactoryBuilder setExchangeTimeout(Duration exchangeTimeout) {
        this.exchangeTimeout = exchangeTimeout;
        return this;
    }
}
