/*
 * Holds a proxy's type, host and port as final values, passed to
 * HttpRequestFactoryBuilder.setRequestProxy. The constructor stores its arguments without checks,
 * so a null type or host and any port number are kept as given.
 */
package com.evletix.hw.support.http;

import java.net.Proxy;

/**
 * Proxy used by {@link HttpRequestFactoryBuilder}; DIRECT means no proxy.
 **/
public class RequestProxy {
    private final Proxy.Type type;
    private final String host;
    private final int port;

    public RequestProxy(Proxy.Type type, String host, int port) {
        this.type = type;
        this.host = host;
        this.port = port;
    }

    public Proxy.Type getType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
