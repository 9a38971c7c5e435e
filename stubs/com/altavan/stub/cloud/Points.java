/*
 * Stands in for the app's cloud API server, which can't be had: points (integral rules, records,
 * summary, tasks, mall goods, expiry notices) and the user's message centre, with the web pages the
 * app opens from them.
 */
package com.altavan.stub.cloud;

import static com.altavan.stub.cloud.CloudServer.obj;

import com.altavan.stub.cloud.CloudServer.ApiError;
import com.altavan.stub.cloud.CloudServer.Call;
import com.altavan.stub.cloud.CloudServer.Reply;
import com.altavan.stub.cloud.Store.Account;
import com.altavan.stub.cloud.Store.Notice;
import com.altavan.stub.cloud.Store.PointRecord;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

final class Points {

    /** How often a rule pays: once ever, once a day or once a week, up to {@code limit} times. */
    enum Period { ONCE, DAY, WEEK }

    record Rule(int id, String name, int quantity, int limit, Period period) {}

    /** The rule ids are the ones the app's screens record and route by. */
    static final List<Rule> RULES = List.of(
            new Rule(1, "Register", 50, 1, Period.ONCE),
            new Rule(2, "Upload a profile photo", 20, 1, Period.ONCE),
            new Rule(3, "Complete your personal info", 20, 1, Period.ONCE),
            new Rule(5, "View a work", 2, 5, Period.DAY),
            new Rule(6, "Publish a work", 10, 3, Period.WEEK),
            new Rule(7, "Collect a work", 2, 5, Period.DAY),
            new Rule(9, "Watch a tutorial", 5, 2, Period.DAY),
            new Rule(10, "Daily sign-in", 5, 1, Period.DAY));

    record Goods(String name, int points, int price) {}

    static final List<Goods> GOODS = List.of(new Goods("Lens cloth", 200, 5), new Goods("Spare battery", 1500, 20),
            new Goods("Helmet mount", 2500, 30));

    static final long LIFETIME = TimeUnit.DAYS.toMillis(365);
    static final long WARN_BEFORE = TimeUnit.DAYS.toMillis(30);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter PULL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Store store;

    Points(Store store) {
        this.store = store;
    }

    /** Records a rule's points for the user unless its limit for the period is reached; the app's tips model. */
    Map<String, Object> award(Account account, int ruleId) {
        Rule rule = rule(ruleId);
        boolean recorded = done(account.uid, rule) < rule.limit;
        if (recorded) {
            store.points.add(new PointRecord(store.nextId(), account.uid, rule.id, rule.quantity));
        }
        return obj("integralQuantity", rule.quantity, "integralRuleId", rule.id, "isRecordIntegral", recorded ? 1 : 0);
    }

    /** api/integral/recordIntegral: integralRuleId. */
    Object record(Call call) {
        return award(store.user(call), call.intParam("integralRuleId", -1));
    }

    /** api/integral/getIntegralSummary: total of live points and the first day some of them expire. */
    Object summary(Call call) {
        List<PointRecord> live = live(store.user(call).uid);
        String firstExpire = live.stream().map(r -> r.time + LIFETIME).min(Long::compare).map(Points::day).orElse("");
        return obj("total", total(live), "firstExpireDate", firstExpire);
    }

    /** api/integral/getIntegralInfoList: the user's records, newest first (type 1: points earned). */
    Object history(Call call) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (PointRecord r : mine(store.user(call).uid)) {
            rows.add(0, obj("integralDate", time(r.time), "integralName", rule(r.ruleId).name, "integralQuantity",
                    r.quantity, "integralRuleId", r.ruleId, "integralType", 1));
        }
        return rows;
    }

    /** api/integral/getIntegralTaskList: daily rules, then weekly and one-off ones, with progress. */
    Object tasks(Call call) {
        Account account = store.user(call);
        List<Map<String, Object>> day = new ArrayList<>();
        List<Map<String, Object>> week = new ArrayList<>();
        for (Rule rule : RULES) {
            long done = done(account.uid, rule);
            (rule.period == Period.DAY ? day : week).add(obj("integralName", rule.name, "integralQuantity",
                    rule.quantity, "integralRuleId", rule.id, "integralUrl", call.base + "page/points",
                    "isFinished", done >= rule.limit ? 1 : 0, "plannedNumber", done, "ruleNumber", rule.limit));
        }
        return obj("dayTaskList", day, "weekTaskList", week);
    }

    /** api/integral/getIntegralMallGoods. */
    Object goods(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < GOODS.size(); i++) {
            Goods g = GOODS.get(i);
            list.add(obj("goodsName", g.name, "buyIntegrals", g.points, "price", g.price, "imgUrl", call.base
                    + "static/goods-" + (i + 1) + ".png", "goodsDetailUrl", call.base + "page/points", "sortOrder", i + 1));
        }
        return list;
    }

    /** api/integral/getIntegralNotifyCenterList: unread warnings of points about to expire. */
    Object expiryNotices(Call call) {
        Account account = store.user(call);
        warnExpiring(account.uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Notice n : store.notices) {
            if (n.uid.equals(account.uid) && n.integral && !n.read) {
                list.add(obj("notifyId", n.id, "title", n.title, "content", n.content, "integrals", n.integrals,
                        "integralsExpire", n.expireDate));
            }
        }
        return list;
    }

    /** api/integral/updateIntegralNotifyToRead: notifyId (any notice of the user's). */
    Object markRead(Call call) {
        notice(store.user(call), call.opt("notifyId")).read = true;
        return call.opt("notifyId");
    }

    /** api/getMyMsgNotifyCenterList: language (messages stay in the language they were written in). */
    Object messages(Call call) {
        Account account = store.user(call);
        warnExpiring(account.uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Notice n : store.notices) {
            if (n.uid.equals(account.uid)) {
                list.add(0, obj("id", n.id, "msgTitle", n.title, "msgContext", n.content, "msgType", n.msgType,
                        "sonType", n.sonType, "pullTime", PULL_TIME.format(local(n.time)), "receiveUid", n.uid,
                        "state", n.read ? "1" : "0", "detailPath", call.base + "page/message/" + n.id));
            }
        }
        return list;
    }

    /** page/message/{id} and page/points (balance, rules, goods): opened by the app with ?app_token=. */
    Object page(Call call) {
        Account account = store.accounts.get(store.tokens.getOrDefault(call.opt("app_token"), ""));
        if (account == null) {
            throw new ApiError(501, "Please log in again").status(401);
        }
        if (call.tail.startsWith("message/")) {
            Notice n = notice(account, call.tail.substring("message/".length()));
            n.read = true;
            return Reply.html(n.title, "en", "<p>" + Reply.escape(n.content) + "</p><p>" + time(n.time) + "</p>");
        }
        StringBuilder body = new StringBuilder("<p>Your points: " + total(live(account.uid)) + "</p><ul>");
        for (Rule rule : RULES) {
            body.append("<li>").append(rule.name).append(": +").append(rule.quantity).append(" (")
                    .append(done(account.uid, rule)).append('/').append(rule.limit).append(")</li>");
        }
        body.append("</ul><h3>Goods</h3><ul>");
        GOODS.forEach(g -> body.append("<li>").append(g.name).append(": ").append(g.points).append(" points</li>"));
        return Reply.html("Points", "en", body + "</ul>");
    }

    private Notice notice(Account account, String id) {
        return store.notices.stream().filter(n -> String.valueOf(n.id).equals(id) && n.uid.equals(account.uid))
                .findFirst().orElseThrow(() -> ApiError.notFound("No such notice"));
    }

    /** Turns points that expire within 30 days into one unread notice per expiry day. */
    private void warnExpiring(String uid) {
        long now = System.currentTimeMillis();
        Map<String, Integer> byDay = new TreeMap<>();
        for (PointRecord r : live(uid)) {
            if (!r.noticed && r.time + LIFETIME - now <= WARN_BEFORE) {
                r.noticed = true;
                byDay.merge(day(r.time + LIFETIME), r.quantity, Integer::sum);
            }
        }
        byDay.forEach((day, integrals) -> {
            Notice notice = store.notify(uid, "Points expiring", integrals + " points expire on " + day + ".", 0, 2);
            notice.integral = true;
            notice.integrals = integrals;
            notice.expireDate = day;
        });
    }

    private long done(String uid, Rule rule) {
        LocalDate today = LocalDate.now();
        LocalDate start = rule.period == Period.DAY ? today
                : rule.period == Period.WEEK ? today.with(DayOfWeek.MONDAY) : LocalDate.EPOCH;
        long since = start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return mine(uid).stream().filter(r -> r.ruleId == rule.id && r.time >= since).count();
    }

    private List<PointRecord> mine(String uid) {
        return store.points.stream().filter(r -> r.uid.equals(uid)).toList();
    }

    private List<PointRecord> live(String uid) {
        long now = System.currentTimeMillis();
        return mine(uid).stream().filter(r -> r.time + LIFETIME > now).toList();
    }

    private static int total(List<PointRecord> records) {
        return records.stream().mapToInt(r -> r.quantity).sum();
    }

    private static Rule rule(int id) {
        return RULES.stream().filter(r -> r.id == id).findFirst().orElseThrow(() -> ApiError.bad("Unknown rule " + id));
    }

    private static LocalDateTime local(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    static String time(long millis) {
        return Store.TIME.format(local(millis));
    }

    private static String day(long millis) {
        return DAY.format(local(millis));
    }
}
