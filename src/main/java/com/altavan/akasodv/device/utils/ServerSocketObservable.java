/*
 * Listens on a port when subscribed, accepts one client at a time and emits each chunk that client
 * sends as a UTF-8 string. When a client closes, the loop goes back to accept the next one.
 * Disposing the ServerSocketCloser closes the current client stream, the client socket and the
 * server socket, which makes a blocked accept or read throw. The stopped flag and isDisposed keep
 * that exception from reaching onError, while a bind failure such as a port already in use does
 * arrive as onError.
 */
package com.altavan.akasodv.device.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class ServerSocketObservable extends Observable<String> {

    public String tag = "RxServerSocket";
    public int port = 0;
    public boolean stopped;
    public Socket clientSocket;
    public ServerSocket serverSocket;
    public InputStream inputStream;

    public ServerSocketObservable(int port) {
        this.port = port;
    }

    public static ServerSocketObservable create(int port) {
        return new ServerSocketObservable(port);
    }

    @Override
    public void subscribeActual(Observer<? super String> observer) {
        ServerSocketCloser closer = new ServerSocketCloser();
        try {
            android.util.Log.d(tag, "serverSocket init: port" + port);
            // The observer receives closer before the bind is attempted.
            observer.onSubscribe(closer);
            serverSocket = new ServerSocket(port);
            serverSocket.setReuseAddress(true);

            // Clients are served one after another: a second client is not accepted until the
            // current one closes its side.
            while (!stopped) {
                clientSocket = serverSocket.accept();
                inputStream = clientSocket.getInputStream();

                byte[] buffer = new byte[1024];
                int bytesRead;
                // Chunks follow the read sizes, up to 1024 bytes each, not message boundaries.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    String read_result = new String(buffer, 0, bytesRead, "UTF-8");
                    android.util.Log.d(tag, "read_result" + read_result);
                    observer.onNext(read_result);
                }
                clientSocket.close();
            }
            android.util.Log.d(tag, "socket stop: ");
            observer.onComplete();
        } catch (IOException e) {
            android.util.Log.e(tag, "socket stop: ", e);
            if (!stopped) {
                if (!closer.isDisposed()) {
                    observer.onError(e);
                }
            }
        } finally {
            // The server socket is closed on every exit, whether by completion, error or disposal.
            if (null != serverSocket) {
                try {
                    serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class ServerSocketCloser extends MainThreadDisposable {

        @Override
        protected void onDispose() {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != clientSocket) {
                    clientSocket.close();
                }
                if (null != serverSocket) {
                    serverSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            stopped = true;
        }

    }
}
