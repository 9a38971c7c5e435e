/*
 * Stands in for the app's cloud API server, which can't be had: what the app only reads (banners,
 * start page, tutorials, firmware and app versions, privacy and terms pages, account configs, the images
 * and files these name) and the feedback it sends.
 */
package com.altavan.stub.cloud;

import static com.altavan.stub.cloud.CloudServer.obj;

import com.altavan.stub.cloud.CloudServer.ApiError;
import com.altavan.stub.cloud.CloudServer.Call;
import com.altavan.stub.cloud.CloudServer.Reply;
import com.altavan.stub.cloud.Store.AppVersion;
import com.altavan.stub.cloud.Store.Feedback;
import com.altavan.stub.cloud.Store.Firmware;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class Catalog {

    record Banner(String title, String text) {}

    static final List<Banner> BANNERS = List.of(
            new Banner("Share your trip", "Publish your best clips and photos and collect the ones you like."),
            new Banner("Earn points", "Sign in daily, watch tutorials and publish works to earn points."),
            new Banner("Keep your camera up to date", "New firmware is offered in the app when your camera is connected."));

    record Tutorial(String id, String name, boolean beginner, String html) {}
    record Product(String supportId, String name, List<Tutorial> tutorials) {}

    static final List<Product> PRODUCTS = List.of(
            new Product("1", "Action camera 4K", List.of(
                    new Tutorial("11", "Getting started", true, "<p>Charge the battery, insert a microSD card and hold "
                            + "the power button for three seconds.</p>"),
                    new Tutorial("12", "Connect to the app", true, "<p>Turn on the camera's WiFi, join its network on the "
                            + "phone, then tap the camera button in the app.</p>"),
                    new Tutorial("13", "Shooting modes", false, "<p>Press the mode button to cycle through video, photo, "
                            + "time-lapse and burst.</p>"),
                    new Tutorial("14", "Updating firmware", false, "<p>Connect the camera; the app offers new firmware and "
                            + "installs it.</p>"))),
            new Product("2", "Action camera Lite", List.of(
                    new Tutorial("21", "Getting started", true, "<p>Charge the camera over USB and insert a microSD "
                            + "card.</p>"),
                    new Tutorial("22", "Editing a clip", false, "<p>Open Clip, pick your videos and export them.</p>"))));

    static final Map<String, List<Map<String, Object>>> ACCOUNT_CONFIGS = Map.of("S3", List.of(
            obj("configCode", "S3", "configKey", "stand-in-access-key", "configValue", "stand-in-secret-key")));

    private final Store store;

    Catalog(Store store) {
        this.store = store;
    }

    /** api/pdm/bannerUi: language (the banners are the same in every language). */
    Object banners(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= BANNERS.size(); i++) {
            list.add(obj("fileType", 1, "fileUrl", call.base + "static/banner-" + i + ".png",
                    "detailUrl", call.base + "static/banner-" + i + ".html", "sortNum", i));
        }
        return list;
    }

    /** api/pdm/initiateUi. */
    Object startPage(Call call) {
        return obj("fileType", 1, "fileUrl", call.base + "static/start.png");
    }

    /** api/support/getSupportGuideList: language (tutorials are kept in English). */
    Object guides(Call call) {
        return PRODUCTS.stream().map(p -> product(call, p, true)).toList();
    }

    /** api/support/getSupportProductList. */
    Object products(Call call) {
        return PRODUCTS.stream().map(p -> product(call, p, false)).toList();
    }

    /** api/support/getSupportTutorial: supportId, language. */
    Object product(Call call) {
        String id = call.param("supportId");
        return PRODUCTS.stream().filter(p -> p.supportId.equals(id)).findFirst().map(p -> product(call, p, true))
                .orElseThrow(() -> ApiError.notFound("No such product: " + id));
    }

    private Map<String, Object> product(Call call, Product p, boolean withTutorials) {
        List<Map<String, Object>> beginners = new ArrayList<>();
        List<Map<String, Object>> basic = new ArrayList<>();
        for (Tutorial t : withTutorials ? p.tutorials : List.<Tutorial>of()) {
            (t.beginner ? beginners : basic).add(obj("supportName", t.name, "imageUrl", call.base + "static/tutorial-"
                    + t.id + ".png", "categoryId", t.beginner ? "1" : "2", "serialNumber", t.id, "tutorialContent", t.html));
        }
        return obj("supportId", p.supportId, "productName", p.name, "imageUrl", call.base + "static/product-"
                + p.supportId + ".png", "sortOrder", p.supportId, "beginnersTutorialList", beginners,
                "basicTutorialList", basic);
    }

    /** version/uploadPackage/getVersionList: language; the published firmware, no envelope. */
    Object firmwareList(Call call) {
        return Reply.json(store.firmware.values().stream().map(f -> firmware(call, f)).toList());
    }

    /** version/uploadPackage/getVersionOne: model, language; no envelope (HTTP 404 for an unknown model). */
    Object firmwareOne(Call call) {
        Firmware fw = store.firmware.get(call.param("model"));
        if (fw == null) {
            throw ApiError.notFound("No firmware for " + call.param("model")).status(404);
        }
        return Reply.json(firmware(call, fw));
    }

    private static Map<String, Object> firmware(Call call, Firmware f) {
        return obj("model", f.model(), "version_name", f.versionName(), "min_version_name", "", "otaLog", f.otaLog(),
                "src", call.base + "static/firmware-" + f.md5() + ".zip", "md5check", f.md5(), "modify_date", f.modifyDate(),
                "fileSize", String.valueOf(f.size()));
    }

    /** app-version/upgrade/appVersionCheck: platform, language; no envelope (code 200 with retEntity). */
    Object appVersion(Call call) {
        int platform = call.intParam("platform", 1);
        AppVersion v = store.appVersions.get(platform);
        if (v == null) {
            return Reply.json(obj("code", 404, "msg", "No version for platform " + platform, "retEntity", null));
        }
        return Reply.json(obj("code", 200, "msg", "success", "retEntity", obj("platform", v.platform(),
                "versionCode", String.valueOf(v.versionCode()), "versionName", v.versionName(), "updateContent", v.notes())));
    }

    /** privacy/upgrade/getPrivacy: type (1 terms of service, 2 privacy policy), language; an HTML page. */
    Object privacy(Call call) {
        String lang = call.opt("language").isEmpty() ? "en" : call.opt("language");
        return switch (call.opt("type")) {
            case "1" -> Reply.html("Terms of Service", lang, "<p>By creating an account you agree to use the app and its "
                    + "community lawfully and to publish only works you have the right to share.</p><p>Works you publish "
                    + "can be seen and collected by other users. You can delete them, or your whole account, at any time "
                    + "from the app.</p><p>Points have no cash value and expire one year after they are earned.</p>");
            case "2" -> Reply.html("Privacy Policy", lang, "<p>We keep your e-mail address, a salted hash of your "
                    + "password and the profile details you enter (name, sex, birthday, area, interests, introduction, "
                    + "head image).</p><p>We use them only to run your account, your works and your points. Verification "
                    + "codes are sent to your e-mail address and expire after ten minutes.</p><p>Deleting your account "
                    + "removes your profile, works, collections, points and messages.</p>");
            default -> throw ApiError.notFound("No such page").status(404);
        };
    }

    /** api/opinion/add: content, language, imgUrl1..imgUrlN; the token is optional. Answers the feedback id. */
    Object feedback(Call call) {
        List<String> images = new ArrayList<>();
        for (int i = 1; !call.opt("imgUrl" + i).isEmpty(); i++) {
            images.add(call.opt("imgUrl" + i));
        }
        Store.Account user = store.viewer(call);
        Feedback feedback = new Feedback(store.nextId(), user == null ? "" : user.uid, call.param("content"),
                call.opt("language"), images, Store.now());
        store.feedback.add(feedback);
        System.out.println("[cloud] feedback " + feedback.id() + " from " + (user == null ? "a guest" : user.email)
                + ": " + feedback.content() + " " + images);
        return String.valueOf(feedback.id());
    }

    /** api/sysConfig/getAccountConfigs, form fields: configCode, aesKey (required, not otherwise checked). */
    Object accountConfigs(Call call) {
        call.param("aesKey");
        return ACCOUNT_CONFIGS.getOrDefault(call.param("configCode"), List.of());
    }

    /** static/{name}.png (a plain picture), static/banner-{n}.html, static/firmware-{md5}.zip. */
    Object file(Call call) {
        String name = call.tail;
        if (name.matches("firmware-\\w+\\.zip")) {
            for (Firmware fw : store.firmware.values()) {
                if (name.equals("firmware-" + fw.md5() + ".zip")) {
                    return new Reply("application/octet-stream", Store.firmwareImage(fw.model(), fw.versionName()));
                }
            }
        } else if (name.matches("[\\w-]+\\.png")) {
            return new Reply("image/png", picture(name));
        } else if (name.matches("banner-[1-9]\\.html") && name.charAt(7) - '0' <= BANNERS.size()) {
            Banner banner = BANNERS.get(name.charAt(7) - '1');
            return Reply.html(banner.title, "en", "<p>" + Reply.escape(banner.text) + "</p>");
        }
        throw ApiError.notFound("No such file: " + name).status(404);
    }

    /** A 640x360 picture in a colour taken from its name, with a lighter band across it. */
    private static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.setColor(color);
        g.fillRect(0, 0, 640, 360);
        g.setColor(color.brighter());
        g.fillPolygon(new int[] {0, 240, 640, 400}, new int[] {360, 0, 0, 360}, 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
