package com.altavan.akasodv.device;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * One local port per camera address for the whole test run: the app builds each camera's HTTP
 * client once, with the route of that moment, so every test class starts its stand-in there.
 */
final class TestCameraPorts {

    private TestCameraPorts() {
    }

    static int of(String address) throws IOException {
        String key = "test.camera.port." + address;
        String port = System.getProperty(key);
        if (port == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = String.valueOf(socket.getLocalPort());
            }
            System.setProperty(key, port);
        }
        return Integer.parseInt(port);
    }
}
