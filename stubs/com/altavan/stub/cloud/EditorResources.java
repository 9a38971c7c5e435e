/*
 * Stands in for the video editor's resource server (categories and lists of templates, music, filters,
 * stickers, fonts, transitions, effects, brushes), which can't be had. It answers from JSON files in a
 * data folder: <folder>/<type>/sort.json holds a type's categories, <folder>/<type>/<category>.json (or
 * all.json with no category) its items, those whose name has the form field "keyword" (any case) when it is
 * given, a page of them when the form field "page" is (its "page_size" items, 10 by default: the data is then the
 * page's items with current_page and last_page); the files themselves are served under editor/file/: an item's
 * file, cover, icon or preview video given as a bare file name is answered as its address in the folder of its type.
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

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

final class EditorResources {

    /** The data folder (a setting, else stubs/data/editor under the working folder). */
    Path folder = Path.of(System.getProperty("cloud.editor.res", "stubs/data/editor"));

    /** The categories of a resource type (form field "type"). */
    Object sort(Call call) {
        return answer(call, call.param("type"), "sort");
    }

    /**
     * The items of a type in a category (form fields "type", "category"; none: all of the type), those whose name
     * has the keyword if one is given (form field "keyword"), a page of them if one is asked for (form fields
     * "page", "page_size").
     */
    Object data(Call call) {
        String category = call.opt("category");
        int page = call.intParam("page", 0);
        return answer(call, call.param("type"), category.isEmpty() ? "all" : category, call.opt("keyword"), page,
                Math.max(1, call.intParam("page_size", 10)));
    }

    /** The canvas backgrounds of a category: their own address, asked with no type (form field "category"). */
    Object background(Call call) {
        String category = call.opt("category");
        return answer(call, "background", category.isEmpty() ? "all" : category);
    }

    /** A resource file of the data folder. */
    Object file(Call call) {
        Path file = folder.resolve(call.tail).normalize();
        if (!file.startsWith(folder.normalize()) || !Files.isRegularFile(file)) {
            throw ApiError.notFound("No such file: " + call.tail).status(404);
        }
        try {
            return new Reply("application/octet-stream", Files.readAllBytes(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The server's envelope: code 0 and the file's list, or code 1 and why. */
    private Reply answer(Call call, String type, String name) {
        return answer(call, type, name, "", 0, 0);
    }

    private Reply answer(Call call, String type, String name, String keyword, int page, int pageSize) {
        Path file = folder.resolve(type).resolve(name + ".json").normalize();
        if (!file.startsWith(folder.normalize()) || !Files.isRegularFile(file)) {
            return Reply.json(obj("code", 1, "msg", "No resources: " + type + "/" + name));
        }
        try {
            JsonElement list = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
            if (list.isJsonArray()) {
                addresses(list.getAsJsonArray(), call.base + "editor/file/" + type + "/");
            }
            if (!keyword.isEmpty() && list.isJsonArray()) {
                list = named(list.getAsJsonArray(), keyword.toLowerCase(Locale.ROOT));
            }
            if (page > 0 && list.isJsonArray()) {
                list = page(list.getAsJsonArray(), page, pageSize);
            }
            String head = CloudServer.GSON.toJson(obj("code", 0, "msg", "success"));
            String body = head.substring(0, head.length() - 1) + ",\"data\":" + list + "}";
            return new Reply("application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The items' bare file names (no address, no folder) become their addresses in the type's folder. */
    private static void addresses(JsonArray items, String folderUrl) {
        for (JsonElement item : items) {
            if (!item.isJsonObject()) {
                continue;
            }
            JsonObject object = item.getAsJsonObject();
            for (String key : new String[]{"file", "cover", "cover2", "icon_checked", "icon_unchecked", "video"}) {
                JsonElement value = object.get(key);
                if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()
                        && !value.getAsString().contains("/")) {
                    object.addProperty(key, folderUrl + value.getAsString());
                }
            }
        }
    }

    /** The items whose name has the keyword (lower case). */
    private static JsonArray named(JsonArray items, String keyword) {
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            JsonElement name = item.isJsonObject() ? item.getAsJsonObject().get("name") : null;
            if (name != null && name.isJsonPrimitive() && name.getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The page (from 1) of the items, pageSize of them, with its number and the last page's. */
    private static JsonObject page(JsonArray items, int page, int pageSize) {
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(items.size(), page * pageSize); i++) {
            slice.add(items.get(i));
        }
        JsonObject paged = new JsonObject();
        paged.addProperty("current_page", page);
        paged.addProperty("last_page", Math.max(1, (items.size() + pageSize - 1) / pageSize));
        paged.add("data", slice);
        return paged;
    }
}
