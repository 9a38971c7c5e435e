/*
 * Runs DownLoadUtils against a JDK HttpServer on a free loopback port, started and stopped around
 * each test. The /res/ context answers every path under it with the same body, and /missing
 * answers 404. Both count requests in hits, so retries would show up. Result keeps the last
 * listener callback as a string, and await polls it while idling the main looper, so callbacks
 * posted there get delivered. Tests then compare the files on disk with body.
 */
package com.alvaza.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's downloader against a server on this machine: files, names, errors and no network. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadUtilsTest {
    /**
     * Served for every /res/ path, so any downloaded file must equal these bytes.
     */
    private final byte[] body = "filter package".getBytes(StandardCharsets.UTF_8);
    /**
     * Counts requests on both contexts; atomic because handlers run on the server's thread, not
     * the test thread.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String base;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/res/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing", exchange -> {
            hits.incrementAndGet();
            // A length of -1 sends the 404 with no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Records the listener calls: "finished:path", "canceled", "failed:code". */
    static class Result implements IDownListener {
        /**
         * volatile because the callbacks may run on another thread while await reads it on the
         * test thread.
         */
        volatile String end;
        int progress;

        @Override
        public void onProgress(long id, int progress) {
            this.progress = progress;
        }

        @Override
        public void Finished(long id, String path) {
            end = "finished:" + path;
        }

        @Override
        public void Canceled(long id) {
            end = "canceled";
        }

        @Override
        public void onFailed(long id, int code) {
            end = "failed:" + code;
        }

        String await() throws InterruptedException {
            // Polls every 20 ms for up to 15 s; on timeout it returns null, which then fails the
            // caller's equality check.
            long stop = System.currentTimeMillis() + 15_000;
            while (end == null && System.currentTimeMillis() < stop) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return end;
        }
    }

    @Test
    public void downloadsToTheGivenPathAndUnderTheUrlsMd5Name() throws Exception {
        File target = new File(context.getCacheDir(), "pkg/filter.zip");
        target.getParentFile().mkdirs();
        Result result = new Result();
        // With a full path as the last argument, the file is written exactly there.
        new DownLoadUtils(context, 7, base + "/res/filter.zip", target.getAbsolutePath()).DownFile(result);
        assertEquals("finished:" + target.getAbsolutePath(), result.await());
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertTrue(result.progress > 0);

        // An extension instead of a path: <md5 of url>_.<ext> in the app's Downloads folder.
        String url = base + "/res/music";
        Result named = new Result();
        new DownLoadUtils(context, 8, url, "mp3").DownFile(named);
        File expected = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                MD5.getMD5(url) + "_.mp3");
        assertEquals("finished:" + expected.getAbsolutePath(), named.await());
        assertArrayEquals(body, Files.readAllBytes(expected.toPath()));
    }

    @Test
    public void notFoundCancelsWithoutRetryAndNoNetworkFails() throws Exception {
        Result missing = new Result();
        new DownLoadUtils(context, 1, base + "/missing", new File(context.getCacheDir(), "x").getAbsolutePath())
                .DownFile(missing);
        assertEquals("canceled", missing.await());
        // A single hit shows the 404 was not retried.
        assertEquals(1, hits.get());

        Result invalid = new Result();
        new DownLoadUtils(context, 2, "file:///etc/hosts", "txt").DownFile(invalid);
        // A file: URL also ends as canceled.
        assertEquals("canceled", invalid.await());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Result offline = new Result();
        new DownLoadUtils(context, 3, base + "/missing", "txt").DownFile(offline);
        // With no active network, the downloader reports RESULT_NET_UNCONNECTED through onFailed.
        assertEquals("failed:" + DownLoadUtils.RESULT_NET_UNCONNECTED, offline.await());
    }
}
