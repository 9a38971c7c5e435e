/*
 * Runs the SDK's HttpClient against a JDK HttpServer on a loopback port and checks the query
 * strings, form and JSON bodies, signed headers and failure results that the client produces. The
 * /echo handler logs each request as "METHOD URI body" in seen, keeps that request's headers and
 * replies "ok:" plus the body, so each assertion reads what the most recent call sent. The /fail
 * handler answers 500 with no body. After each test the client is reset with empty credentials, so
 * a test that never calls init does not carry another test's key.
 */
package com.alvaza.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.net.HttpClient;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import com.sun.net.httpserver.Headers;

/** The SDK's HTTP client against a server on this machine: queries, forms, JSON, signed headers. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;
    /**
     * One entry per /echo request, in arrival order, so seen.get(0) is the first call of the test.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Replaced on every /echo request, so it only ever holds the headers of the latest call.
     */
    private Headers headers;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            headers = exchange.getRequestHeaders();
            String in = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + in);
            // Echoing the body after "ok:" means a GET, which sends no body, gets exactly "ok:"
            // back.
            byte[] out = ("ok:" + in).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/fail", exchange -> {
            // A length of -1 sends the 500 status with no response body at all.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Empty key and secret, so later tests start without this test's credentials.
        HttpClient.init("", "");
        server.stop(0);
    }

    @Test
    public void getPostAndJsonReachTheServerWithSignedHeaders() throws Exception {
        HttpClient.init("key1", "secret1");
        assertEquals("ok:", HttpClient.get(base + "/echo", new NameValuePair("engine", "pexels"),
                new NameValuePair("page", 2)));
        // The trailing space is the empty GET body, and the int 2 is sent in the query as "2", in
        // the order the pairs were given.
        assertEquals("GET /echo?engine=pexels&page=2 ", seen.get(0));
        assertEquals("key1", headers.getFirst("Appkey"));
        String timestamp = headers.getFirst("Timestamp");
        // Signature = SHA-1 of secret + nonce + timestamp.
        java.security.MessageDigest sha1 = java.security.MessageDigest.getInstance("SHA-1");
        StringBuilder hex = new StringBuilder();
        for (byte b : sha1.digest(("secret1" + headers.getFirst("Nonce") + timestamp).getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff stops negative bytes from being sign-extended, so each byte prints
            // as exactly two lowercase hex digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        assertEquals(hex.toString(), headers.getFirst("Signature"));

        // The form body joins the pairs with & in their given order, and the space in "clip 1" is
        // encoded as %20.
        assertEquals("ok:name=clip%201&os=android",
                HttpClient.post(base + "/echo", new NameValuePair("name", "clip 1"), new NameValuePair("os", "android")));
        String json = HttpClient.PostJson(base + "/echo", new NameValuePair("link", "a"));
        // substring(3) drops the "ok:" prefix, so the rest is the JSON object the client sent.
        assertEquals("a", new JSONObject(json.substring(3)).getString("link"));
        assertTrue(headers.getFirst("Content-Type").startsWith("application/json"));
    }

    @Test
    public void eachSignedRequestCarriesItsOwnNonce() {
        HttpClient.init("key1", "secret1");
        HttpClient.get(base + "/echo");
        String first = headers.getFirst("Nonce");
        HttpClient.get(base + "/echo");
        // The nonce must be all digits and must change between two back-to-back requests.
        assertTrue(first.matches("[0-9]+"));
        assertNotEquals(first, headers.getFirst("Nonce"));
    }

    @Test
    public void serverErrorsGiveNoBody() {
        // A 500 status makes get and post both return null.
        assertNull(HttpClient.get(base + "/fail"));
        assertNull(HttpClient.post(base + "/fail", new NameValuePair("a", "b")));
        // A refused connection with the String-body post returns an empty string, not null.
        assertEquals("", HttpClient.post("http://127.0.0.1:1/none", "{}"));
        assertNotNull(HttpClient.get(base + "/echo"));
        // With no init in this test, the request carries no Appkey header.
        assertNull(headers.getFirst("Appkey"));
    }
}
