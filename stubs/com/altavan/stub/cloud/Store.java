/*
 * Stands in for the app's cloud API server, which can't be had: the state that replacement keeps
 * (accounts, tokens, e-mail codes, works, points, notices, feedback, published versions), in memory and,
 * when a file is given, in that JSON file.
 */
package com.altavan.stub.cloud;

import com.altavan.stub.cloud.CloudServer.ApiError;
import com.altavan.stub.cloud.CloudServer.Call;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    long nextId = 1000;
    Map<String, Account> accounts = new LinkedHashMap<>();   // by uid
    Map<String, String> tokens = new HashMap<>();            // token -> uid
    Map<String, Code> codes = new HashMap<>();               // e-mail + "#" + code type -> code
    Map<String, String> lastCodes = new HashMap<>();         // e-mail -> last code issued
    Map<String, String> linkedLogins = new HashMap<>();      // userOauthType + ":" + openId -> uid
    List<Work> works = new ArrayList<>();
    List<PointRecord> points = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Feedback> feedback = new ArrayList<>();
    Map<String, Firmware> firmware = new LinkedHashMap<>();  // by camera model
    Map<Integer, AppVersion> appVersions = new LinkedHashMap<>(); // by platform

    Store() {
        putAppVersion(1, 1, "1.0.0", "First release.");
    }

    static class Account {
        String uid, userCode, createTime;
        String email = "", phone = "", salt = "", passwordHash = "";
        /** Accounts.PROFILE_FIELDS: what the app shows and sets (name, sex, birthday, area, interests, ...). */
        Map<String, String> profile = new LinkedHashMap<>();
        List<Item> interests = new ArrayList<>(), labels = new ArrayList<>();

        String name() {
            return profile.get("name");
        }
    }

    /** A user's own interest or label. */
    record Item(long id, String name) {}
    record Code(String value, long expires) {}

    static class Work {
        String id, uid, createTime, content = "", cover = "", subjectId = "", location = "";
        int workType;
        List<String> labels = new ArrayList<>();
        List<Map<String, String>> files = new ArrayList<>();
        Set<String> collectors = new LinkedHashSet<>();
    }

    static class PointRecord {
        long id, time;
        String uid;
        int ruleId, quantity;
        boolean noticed;

        PointRecord(long id, String uid, int ruleId, int quantity) {
            this.id = id;
            this.uid = uid;
            this.ruleId = ruleId;
            this.quantity = quantity;
            this.time = System.currentTimeMillis();
        }
    }

    /** A message in a user's notice centre; integral ones also warn of points about to expire. */
    static class Notice {
        int id, msgType, sonType, integrals;
        String uid, title, content, expireDate = "";
        long time;
        boolean read, integral;
    }

    record Feedback(long id, String uid, String content, String language, List<String> images, String time) {}
    record Firmware(String model, String versionName, String otaLog, String md5, long size, String modifyDate) {}
    record AppVersion(int platform, int versionCode, String versionName, String notes) {}

    long nextId() {
        return nextId++;
    }

    /** The account the call's token belongs to; code 501 (the app's "logged out") without one. */
    Account user(Call call) {
        Account account = viewer(call);
        if (account == null) {
            throw new ApiError(501, "Please log in again");
        }
        return account;
    }

    /** The account the call's token belongs to, or null for a call without a valid token. */
    Account viewer(Call call) {
        String uid = call.token.isEmpty() ? null : tokens.get(call.token);
        return uid == null ? null : accounts.get(uid);
    }

    Account byEmail(String email) {
        String key = normalEmail(email);
        return key.isEmpty() ? null : accounts.values().stream().filter(a -> a.email.equals(key)).findFirst().orElse(null);
    }

    Account byPhone(String phone) {
        return phone.isEmpty() ? null
                : accounts.values().stream().filter(a -> a.phone.equals(phone)).findFirst().orElse(null);
    }

    Account newAccount(String email, String phone, String name) {
        Account account = new Account();
        account.uid = String.valueOf(nextId());
        account.userCode = "ID" + account.uid;
        account.email = normalEmail(email);
        account.phone = phone;
        Accounts.PROFILE_FIELDS.forEach(field -> account.profile.put(field, ""));
        account.profile.put("name", name);
        account.profile.put("sex", "0");
        account.createTime = now();
        accounts.put(account.uid, account);
        notify(account.uid, "Welcome", "Your account " + (email.isEmpty() ? phone : email) + " is ready. Share your works, "
                + "collect others' and earn points.", 1, 0);
        return account;
    }

    /** Adds a user's own interest or label, refusing a name already among {@code system} or {@code items}. */
    Item addItem(List<Item> items, List<String> system, String name) {
        if (system.stream().anyMatch(name::equalsIgnoreCase)
                || items.stream().anyMatch(i -> i.name().equalsIgnoreCase(name))) {
            throw new ApiError(1006, name + " already exists");
        }
        Item item = new Item(nextId(), name);
        items.add(item);
        return item;
    }

    static String removeItem(List<Item> items, String id) {
        if (!items.removeIf(i -> String.valueOf(i.id()).equals(id))) {
            throw ApiError.notFound("No such item: " + id);
        }
        return id;
    }

    /** Items as the app reads them: interests with a numeric id, labels with a string id. */
    static List<Map<String, Object>> items(List<Item> items, boolean stringIds) {
        return items.stream()
                .map(i -> CloudServer.obj("id", stringIds ? String.valueOf(i.id()) : i.id(), "name", i.name())).toList();
    }

    String issueToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.uid);
        return token;
    }

    Work work(String id) {
        return works.stream().filter(w -> w.id.equals(id)).findFirst()
                .orElseThrow(() -> ApiError.notFound("This work does not exist"));
    }

    Notice notify(String uid, String title, String content, int msgType, int sonType) {
        Notice notice = new Notice();
        notice.id = (int) nextId();
        notice.uid = uid;
        notice.title = title;
        notice.content = content;
        notice.msgType = msgType;
        notice.sonType = sonType;
        notice.time = System.currentTimeMillis();
        notices.add(notice);
        return notice;
    }

    void putFirmware(String model, String versionName, String otaLog) {
        byte[] image = firmwareImage(model, versionName);
        firmware.put(model, new Firmware(model, versionName, otaLog, hex("MD5", image), image.length, now()));
    }

    void putAppVersion(int platform, int versionCode, String versionName, String notes) {
        appVersions.put(platform, new AppVersion(platform, versionCode, versionName, notes));
    }

    /**
     * The bytes of a published firmware package (made from its model and version; its MD5 is published): a zip
     * holding the image as {model}_{version}.bin and as SPHOST.BRN, the names the app's updaters unpack.
     */
    static byte[] firmwareImage(String model, String versionName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : new String[]{model + "_" + versionName + ".bin", "SPHOST.BRN"}) {
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(("firmware " + model + " " + versionName + "\n").repeat(4096).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static String hex(String algorithm, byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String normalEmail(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    static Store load(Path file) {
        if (file == null || !Files.exists(file)) {
            return new Store();
        }
        try {
            return CloudServer.GSON.fromJson(Files.readString(file), Store.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void save(Path file) {
        if (file != null) {
            try {
                Path temp = file.resolveSibling(file.getFileName() + ".tmp");
                Files.writeString(temp, CloudServer.GSON.toJson(this));
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
