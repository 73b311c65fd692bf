/*
 * Read-only connection settings (host, port, token and cname) with no setters; port reads 0 when
 * never filled.
 */
package com.veldafen.bean;

public class PushConfig {
    String cname;
    String host;
    int port;
    String token;

    public String getCname() {
        return cname;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getToken() {
        return token;
    }
}
