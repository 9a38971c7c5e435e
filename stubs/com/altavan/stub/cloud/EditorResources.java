/*
 * Stands in for the video editor's resource server (categories and lists of templates, music, filters,
 * stickers, fonts, transitions, effects, brushes), which can't be had. It answers from JSON files in a
 * data folder: <folder>/<type>/sort.json holds a type's categories, <folder>/<type>/<category>.json (or
 * all.json with no category) its items; the files themselves are served under editor/file/: an item's file,
 * cover or icon given as a bare file name is answered as its address in the folder of its type.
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

final class EditorResources {

    /** The data folder (a setting, else stubs/data/editor under the working folder). */
    Path folder = Path.of(System.getProperty("cloud.editor.res", "stubs/data/editor"));

    /** The categories of a resource type (form field "type"). */
    Object sort(Call call) {
        return answer(call, call.param("type"), "sort");
    }

    /** The items of a type in a category (form fields "type", "category"; none: all of the type). */
    Object data(Call call) {
        String category = call.opt("category");
        return answer(call, call.param("type"), category.isEmpty() ? "all" : category);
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
        Path file = folder.resolve(type).resolve(name + ".json").normalize();
        if (!file.startsWith(folder.normalize()) || !Files.isRegularFile(file)) {
            return Reply.json(obj("code", 1, "msg", "No resources: " + type + "/" + name));
        }
        try {
            JsonElement list = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
            if (list.isJsonArray()) {
                addresses(list.getAsJsonArray(), call.base + "editor/file/" + type + "/");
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
            for (String key : new String[]{"file", "cover", "cover2", "icon_checked", "icon_unchecked"}) {
                JsonElement value = object.get(key);
                if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()
                        && !value.getAsString().contains("/")) {
                    object.addProperty(key, folderUrl + value.getAsString());
                }
            }
        }
    }
}
