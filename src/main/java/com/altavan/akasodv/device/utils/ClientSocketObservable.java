/*
 * Opens a TCP connection to host and port when subscribed and emits each chunk read from it as a
 * UTF-8 string, completing when the peer closes the connection. Disposing the ClientSocketCloser
 * that the observer receives closes the stream and sockets, which makes a blocked connect or read
 * throw. The stopped flag and isDisposed then keep that exception from reaching onError.
 * replaceInstance keeps one shared instance in a static field and closes the previous instance's
 * stream and sockets before creating a new one.
 */
package com.altavan.akasodv.device.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import com.altavan.akasodv.common.device.DeviceAddress;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class ClientSocketObservable extends Observable<String> {

    public String tag = "RxSocket";

    public int port = 0;
    public boolean stopped;
    public Socket socket;
    public InputStream inputStream;
    public String host;
    public Socket relaySocket;
    public static ClientSocketObservable instance;

    public ClientSocketObservable(int port, String host) {
        this.port = port;
        this.host = host;

    }

    /**
     * Closing the old instance neither sets its stopped flag nor disposes its closer, so a reader
     * still running on it gets the IOException as onError. A close failure is printed, and the new
     * instance is still created.
     */
    public static ClientSocketObservable replaceInstance(int port, String host) {
        if (instance != null) {
            try {
                if (instance.inputStream != null) {
                    instance.inputStream.close();
                }
                if (instance.relaySocket != null) {
                    instance.relaySocket.close();
                }
                if (instance.socket != null) {
                    instance.socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        instance = new ClientSocketObservable(port, host);
        return instance;
    }

    @Override
    public void subscribeActual(Observer<? super String> observer) {
        ClientSocketCloser closer = new ClientSocketCloser();
        try {
            android.util.Log.d(tag, "serverSocket init: port" + port + "==" + "serverSocket init: port" + host);
            // The observer receives closer before the connect, so a slow connect can be cancelled
            // and a refused or unreachable host reaches it as onError after onSubscribe.
            socket = new Socket();
            observer.onSubscribe(closer);
            socket.connect(DeviceAddress.socket(host, port));

            while (!stopped) {
                inputStream = socket.getInputStream();

                // Each chunk is whatever one read returns, up to 1024 bytes, so one emitted string
                // may hold part of a message or several messages.
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    String read_result = new String(buffer, 0, bytesRead, "UTF-8");
                    android.util.Log.d(tag, "read_result" + read_result);
                    observer.onNext(read_result);
                }
                // the server closed the connection, nothing more can be read
                break;
            }
            android.util.Log.d(tag, "socket stop: ");
            observer.onComplete();
        } catch (IOException e) {
            android.util.Log.e(tag, "socket stop: ", e);
            // After disposal the exception comes from the closer's own close calls.
            // MainThreadDisposable marks itself disposed before onDispose runs, so isDisposed
            // covers the moment before stopped is set.
            if (!stopped) {
                if (!closer.isDisposed()) {
                    observer.onError(e);
                }
            }
        } finally {
            if (null != socket) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * MainThreadDisposable runs onDispose at most once and on the main thread, so dispose may be
     * called from any thread.
     */
    public class ClientSocketCloser extends MainThreadDisposable {

        @Override
        protected void onDispose() {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != relaySocket) {
                    relaySocket.close();
                }
                if (null != socket) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            stopped = true;
        }

    }
}
