/*
 * Immutable host and port pair, both kept as strings; ChooseTask parses the port to a number only
 * when it opens a connection.
 */
package com.ralvalor.safeclient.certcreation.bean;

public class ServerAddress {

    private final String ip;
    private final String port;

    public ServerAddress(String ip, String port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }
}
