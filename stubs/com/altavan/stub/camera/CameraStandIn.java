/*
 * Stands in for the WiFi action camera, a device that can't be had: starts one of its protocols on
 * 127.0.0.1 from the command line and prints the ports it bound.
 */
package com.altavan.stub.camera;

public final class CameraStandIn {

    private CameraStandIn() {
    }

    /**
     * hisi [httpPort] | v77 FOLDER [httpPort eventPort] | amba FOLDER [commandPort dataPort httpPort];
     * FOLDER is the media folder the app's code names, an absent port is 0 (any free port).
     */
    public static void main(String[] args) throws Exception {
        String kind = args.length > 0 ? args[0] : "";
        int first = kind.equals("hisi") ? 1 : 2;
        if (!kind.matches("hisi|v77|amba") || args.length < first) {
            System.err.println("usage: CameraStandIn hisi [httpPort] | v77 FOLDER [httpPort eventPort]"
                    + " | amba FOLDER [commandPort dataPort httpPort]");
            System.exit(2);
        }
        int[] ports = new int[3];
        for (int i = first; i < args.length && i - first < ports.length; i++) {
            ports[i - first] = Integer.parseInt(args[i]);
        }
        switch (kind) {
            case "hisi" -> {
                int[] bound = new HisiCamera().start(ports[0]);
                System.out.println("hisi http=" + bound[0]);
            }
            case "v77" -> {
                int[] bound = new V77Camera(args[1]).start(ports[0], ports[1]);
                System.out.println("v77 http=" + bound[0] + " event=" + bound[1]);
            }
            default -> {
                int[] bound = new AmbaCamera(args[1]).start(ports[0], ports[1], ports[2]);
                System.out.println("amba command=" + bound[0] + " data=" + bound[1] + " http=" + bound[2]);
            }
        }
        System.out.flush();
        Thread.currentThread().join();
    }
}
