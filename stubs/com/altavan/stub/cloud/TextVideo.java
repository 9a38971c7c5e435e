/*
 * Stands in for the editor's text-to-video services, which can't be had: the article reader (a web page's title
 * and text) and the photo search. It reads the pages it holds (<folder>/page/*.html, served under editor/page/) and
 * searches the photos it holds (<folder>/search/photos.json: each photo's file and words; the files are served
 * under editor/file/search/), <folder> being the editor's resource folder. A search carries a token (the app's
 * key, platform, package and time, sealed with the server's public key, which it serves at editor/search/key);
 * the server opens it with its private key and refuses a search without a token it can open or with no app key.
 */
package com.altavan.stub.cloud;

import static com.altavan.stub.cloud.CloudServer.obj;

import com.altavan.stub.cloud.CloudServer.ApiError;
import com.altavan.stub.cloud.CloudServer.Call;
import com.altavan.stub.cloud.CloudServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.imageio.ImageIO;

final class TextVideo {

    private static final String PAGE = "editor/page/";
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern PARAGRAPH = Pattern.compile("<p[^>]*>(.*?)</p>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    private final EditorResources editor;
    private final KeyPair keys;

    TextVideo(EditorResources editor) {
        this.editor = editor;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key that tokens are sealed with (X.509, Base64). */
    Object key(Call call) {
        return Reply.json(obj("code", 0, "msg", "success", "data",
                Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())));
    }

    /** The app key a token was sealed with ("appkey,os,package,time,sdk"), or null for a token it can't open. */
    private String appKey(String token) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            String[] fields = new String(cipher.doFinal(Base64.getMimeDecoder().decode(token)), StandardCharsets.UTF_8).split(",");
            return fields.length == 5 && !fields[0].isEmpty() ? fields[0] : null;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** A page this server holds, as a browser gets it. */
    Object page(Call call) {
        return new Reply("text/html; charset=utf-8", read(pageFile(call.tail)).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The article of a link (form field "link") to a page this server holds: its title and its paragraphs' text,
     * one paragraph a line; code 1 and why for any other link.
     */
    Object article(Call call) {
        String link = call.param("link");
        String path = URI.create(link.trim()).getPath();
        int at = path == null ? -1 : path.indexOf("/" + PAGE);
        if (at < 0) {
            return Reply.json(obj("code", 1, "msg", "Not a page of this server: " + link));
        }
        String html;
        try {
            html = read(pageFile(path.substring(at + PAGE.length() + 1)));
        } catch (ApiError e) {
            return Reply.json(obj("code", 1, "msg", e.getMessage()));
        }
        Matcher title = TITLE.matcher(html);
        List<String> lines = new ArrayList<>();
        Matcher paragraph = PARAGRAPH.matcher(html);
        while (paragraph.find()) {
            String text = text(paragraph.group(1));
            if (!text.isEmpty()) {
                lines.add(text);
            }
        }
        return Reply.json(obj("code", 0, "msg", "success", "data",
                obj("title", title.find() ? text(title.group(1)) : "", "content", String.join("\n", lines))));
    }

    /**
     * Photos for a query (the words of "query"): those with the most of its words first, of the asked orientation
     * (landscape, portrait or square), "per_page" of them from "page" on; code 200 with the page.
     */
    Object search(Call call) {
        if (call.token == null || appKey(call.token) == null) {
            return Reply.json(obj("code", 401, "msg", "A valid token is required"));
        }
        List<String> words = Arrays.stream(call.opt("query").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
                .filter(word -> !word.isEmpty()).toList();
        String orientation = call.opt("orientation");
        record Hit(int score, Map<String, Object> photo) {}
        List<Hit> hits = new ArrayList<>();
        for (JsonElement element : photos()) {
            JsonObject photo = element.getAsJsonObject();
            String file = photo.get("file").getAsString();
            String about = photo.get("words").getAsString();
            List<String> tags = Arrays.asList(about.toLowerCase(Locale.ROOT).split("\\s+"));
            int score = (int) words.stream().filter(tags::contains).count();
            BufferedImage image = image(file);
            if (score > 0 && orientation(orientation, image.getWidth(), image.getHeight())) {
                hits.add(new Hit(score, obj("id", file, "url", call.base + "editor/file/search/" + file,
                        "alt", about, "width", image.getWidth(), "height", image.getHeight())));
            }
        }
        hits.sort(Comparator.comparingInt(hit -> -hit.score()));
        List<Map<String, Object>> found = hits.stream().map(Hit::photo).toList();
        int page = Math.max(1, call.intParam("page", 1));
        int perPage = Math.max(1, call.intParam("per_page", 15));
        int from = Math.min(found.size(), (page - 1) * perPage);
        return Reply.json(obj("code", 200, "msg", "success", "data", obj("page", page, "per_page", perPage,
                "total_results", found.size(), "photos", found.subList(from, Math.min(found.size(), from + perPage)))));
    }

    private static boolean orientation(String orientation, int width, int height) {
        switch (orientation) {
            case "landscape":
                return width > height;
            case "portrait":
                return height > width;
            case "square":
                return width == height;
            default:
                return true;
        }
    }

    /** A fragment of HTML as text: no tags, entities read, spaces folded. */
    private static String text(String html) {
        return html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }

    private Path pageFile(String name) {
        Path folder = editor.folder.resolve("page").normalize();
        Path file = folder.resolve(name).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
            throw ApiError.notFound("No such page: " + name).status(404);
        }
        return file;
    }

    private JsonArray photos() {
        Path file = editor.folder.resolve("search").resolve("photos.json");
        return Files.isRegularFile(file) ? JsonParser.parseString(read(file)).getAsJsonArray() : new JsonArray();
    }

    private BufferedImage image(String file) {
        try {
            return ImageIO.read(editor.folder.resolve("search").resolve(file).toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String read(Path file) {
        try {
            return Files.readString(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
