/*
 * Stands in for the app's cloud API server, which can't be had: community works (release, lists,
 * detail, collect, delete), their labels and topics.
 */
package com.altavan.stub.cloud;

import static com.altavan.stub.cloud.CloudServer.obj;
import static com.altavan.stub.cloud.CloudServer.page;

import com.altavan.stub.cloud.CloudServer.ApiError;
import com.altavan.stub.cloud.CloudServer.Call;
import com.altavan.stub.cloud.Store.Account;
import com.altavan.stub.cloud.Store.Item;
import com.altavan.stub.cloud.Store.Work;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Works {

    static final List<String> SYSTEM_LABELS = List.of("Outdoor", "Sea", "Mountain", "City", "Night", "Sports");

    record Topic(int id, String content) {}

    static final List<Topic> TOPICS = List.of(new Topic(1, "Travel diary"), new Topic(2, "Underwater"),
            new Topic(3, "On two wheels"), new Topic(4, "Snow days"), new Topic(5, "Night sky"),
            new Topic(6, "Slow motion"));

    private final Store store;
    private final Points points;

    Works(Store store, Points points) {
        this.store = store;
        this.points = points;
    }

    /** api/label/list: the system labels, ids "1".."6" (the token it also sends is not needed). */
    Object systemLabels(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < SYSTEM_LABELS.size(); i++) {
            list.add(obj("id", String.valueOf(i + 1), "name", SYSTEM_LABELS.get(i)));
        }
        return list;
    }

    /** api/label/getUserLabels. */
    Object userLabels(Call call) {
        return Store.items(store.user(call).labels, true);
    }

    /** api/label/addUserLabels: name; answers the new label. */
    Object addLabel(Call call) {
        Item label = store.addItem(store.user(call).labels, SYSTEM_LABELS, call.param("name"));
        return obj("id", String.valueOf(label.id()), "name", label.name());
    }

    /** api/label/removalLabelById: id. */
    Object removeLabel(Call call) {
        return Store.removeItem(store.user(call).labels, call.param("id"));
    }

    /** The JSON body of api/works/release (numbers may come as text). */
    record Release(List<Map<String, String>> files, String content, String workType, String cover, String subjectId,
                   String labelIds, List<String> customerLabelNames) {}

    /**
     * api/works/release, JSON body: files [{type, newUrl, oldUrl}], content, workType, cover, subjectId,
     * labelIds ("1,1002") and/or customerLabelNames [..]. Answers the new work's id.
     */
    Object release(Call call) {
        Account account = store.user(call);
        Release body = CloudServer.GSON.fromJson(call.body, Release.class);
        if (body == null || body.files == null || body.files.isEmpty()) {
            throw ApiError.bad("files are required");
        }
        Work work = new Work();
        for (Map<String, String> file : body.files) {
            String newUrl = file.getOrDefault("newUrl", "");
            String oldUrl = file.getOrDefault("oldUrl", "");
            if (newUrl.isEmpty() && oldUrl.isEmpty()) {
                throw ApiError.bad("Each file needs newUrl or oldUrl");
            }
            work.files.add(new LinkedHashMap<>(Map.of("type", file.getOrDefault("type", "0"), "newUrl", newUrl,
                    "oldUrl", oldUrl)));
        }
        if (body.workType == null || !body.workType.matches("\\d+")) {
            throw ApiError.bad("workType must be a number");
        }
        work.workType = Integer.parseInt(body.workType);
        work.subjectId = body.subjectId == null ? "" : body.subjectId;
        if (!work.subjectId.isEmpty() && topic(work.subjectId).isEmpty()) {
            throw ApiError.bad("No such topic: " + work.subjectId);
        }
        for (String id : body.labelIds == null ? new String[0] : body.labelIds.split(",")) {
            if (!id.isBlank()) {
                work.labels.add(labelName(account, id.trim()));
            }
        }
        work.labels.addAll(body.customerLabelNames == null ? List.of() : body.customerLabelNames);
        Map<String, String> first = work.files.get(0);
        work.cover = body.cover != null && !body.cover.isEmpty() ? body.cover
                : first.get("newUrl").isEmpty() ? first.get("oldUrl") : first.get("newUrl");
        work.content = body.content == null ? "" : body.content;
        work.id = String.valueOf(store.nextId());
        work.uid = account.uid;
        work.location = account.profile.get("location");
        work.createTime = Store.now();
        store.works.add(work);
        return work.id;
    }

    /** api/works/getMyWorkList: pageNum, pageSize, type (1 own works, 2 collected ones). */
    Object myWorks(Call call) {
        Account account = store.user(call);
        int type = call.intParam("type", 1);
        if (type != 1 && type != 2) {
            throw ApiError.bad("type must be 1 or 2");
        }
        List<Map<String, Object>> list = list(account,
                type == 1 ? w -> w.uid.equals(account.uid) : w -> w.collectors.contains(account.uid));
        return page(list, call.intParam("pageNum", 1), call.intParam("pageSize", 20));
    }

    /** api/works/getTargetWorkList: pageNum, pageSize, targetId. */
    Object targetWorks(Call call) {
        String target = call.param("targetId");
        List<Map<String, Object>> list = list(store.viewer(call), w -> w.uid.equals(target));
        return page(list, call.intParam("pageNum", 1), call.intParam("pageSize", 20));
    }

    /** api/works/getWonderfulPageWorks: everybody's works, newest first. */
    Object moments(Call call) {
        return page(list(store.viewer(call), w -> true), 1, 100);
    }

    /** api/works/getWorkDetail: workId. */
    Object detail(Call call) {
        return view(store.work(call.param("workId")), store.viewer(call));
    }

    /**
     * api/works/collectWork: fromWorkId, type (1 collect, 0 take back); fromUserId is read from the work
     * itself. Collecting someone else's work tells its owner and earns points.
     */
    Object collect(Call call) {
        Account account = store.user(call);
        Work work = store.work(call.param("fromWorkId"));
        int type = call.intParam("type", -1);
        if (type != 0 && type != 1) {
            throw ApiError.bad("type must be 0 or 1");
        }
        if (type == 0) {
            work.collectors.remove(account.uid);
        } else if (work.collectors.add(account.uid) && !work.uid.equals(account.uid)) {
            String content = work.content.length() > 30 ? work.content.substring(0, 30) + "..." : work.content;
            store.notify(work.uid, "New collection", account.name() + " collected your work \"" + content + "\".", 0, 1);
            return points.award(account, 7);
        }
        return obj("integralQuantity", 0, "integralRuleId", 7, "isRecordIntegral", 0);
    }

    /** api/works/delete/{id}: only the owner's token may delete. */
    Object delete(Call call) {
        Account account = store.user(call);
        Work work = store.work(URLDecoder.decode(call.tail, StandardCharsets.UTF_8));
        if (!work.uid.equals(account.uid)) {
            throw new ApiError(403, "Only the owner may delete a work");
        }
        store.works.remove(work);
        return work.id;
    }

    /** api/subject/list: keyWord (optional), pageNum, pageSize; heatCount counts the works on each topic. */
    Object topics(Call call) {
        String keyWord = call.opt("keyWord").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Topic topic : TOPICS) {
            if (topic.content.toLowerCase(Locale.ROOT).contains(keyWord)) {
                long heat = store.works.stream().filter(w -> w.subjectId.equals(String.valueOf(topic.id))).count();
                list.add(obj("id", topic.id, "subjectContent", topic.content, "heatCount", heat));
            }
        }
        return page(list, call.intParam("pageNum", 1), call.intParam("pageSize", 100));
    }

    private List<Map<String, Object>> list(Account viewer, Predicate<Work> filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Work work : store.works) {
            if (filter.test(work)) {
                list.add(0, view(work, viewer));
            }
        }
        return list;
    }

    /** A work as the app's list items and WorkDetailsModel read it. */
    private Map<String, Object> view(Work w, Account viewer) {
        Account owner = store.accounts.get(w.uid);
        return obj("id", w.id, "uid", w.uid, "userName", owner.name(), "headImg", owner.profile.get("headImg"),
                "userSex", Integer.parseInt(owner.profile.get("sex")), "userSynopsis", owner.profile.get("userSynopsis"),
                "title", topic(w.subjectId), "content", w.content, "cover", w.cover, "workType", w.workType,
                "files", w.files, "subjectId", w.subjectId, "labels", w.labels,
                "isCollect", viewer != null && w.collectors.contains(viewer.uid) ? 1 : 0, "collectCount", w.collectors.size(),
                "checkStatus", 1, "createTime", w.createTime, "successTime", w.createTime, "location", w.location);
    }

    private static String topic(String id) {
        return TOPICS.stream().filter(t -> String.valueOf(t.id).equals(id)).map(Topic::content).findFirst().orElse("");
    }

    private static String labelName(Account account, String id) {
        if (id.matches("\\d") && Integer.parseInt(id) >= 1 && Integer.parseInt(id) <= SYSTEM_LABELS.size()) {
            return SYSTEM_LABELS.get(Integer.parseInt(id) - 1);
        }
        return account.labels.stream().filter(l -> String.valueOf(l.id()).equals(id)).map(Item::name).findFirst()
                .orElseThrow(() -> ApiError.bad("No such label: " + id));
    }
}
