/*
 * Stands in for the app's cloud API server, which can't be had: accounts (register by e-mail code,
 * login by password or code, third-party login, forgotten password, account deletion), the e-mail
 * codes it issues (written to its log, System.out), tokens, profiles and interests.
 */
package com.altavan.stub.cloud;

import static com.altavan.stub.cloud.CloudServer.obj;

import com.altavan.stub.cloud.CloudServer.ApiError;
import com.altavan.stub.cloud.CloudServer.Call;
import com.altavan.stub.cloud.Store.Account;
import com.altavan.stub.cloud.Store.Code;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class Accounts {

    /** verifyCodeType values the app sends: 1 login, 2 register, 3 forgotten password, 4 account deletion. */
    static final String[] CODE_PURPOSES = {"", "login", "register", "reset password", "delete account"};
    static final long CODE_LIFETIME = TimeUnit.MINUTES.toMillis(10);
    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    static final List<String> SYSTEM_INTERESTS = List.of("Travel", "Cycling", "Diving", "Skiing", "Surfing", "Vlog");
    /** Profile fields api/setUserInfo may change. */
    static final List<String> PROFILE_FIELDS = List.of("name", "sex", "birthday", "country", "location",
            "locationCode", "hobbys", "userSynopsis", "headImg");

    private final Store store;
    private final Points points;
    private final SecureRandom random = new SecureRandom();

    Accounts(Store store, Points points) {
        this.store = store;
        this.points = points;
    }

    /** api/sendEmailVerificationCode: email, verifyCodeType, language. Writes the code to the log. */
    Object sendCode(Call call) {
        String email = email(call.param("email"));
        int type = call.intParam("verifyCodeType", 0);
        if (type < 1 || type >= CODE_PURPOSES.length) {
            throw ApiError.bad("Unknown verifyCodeType " + type);
        }
        if (type == 2) {
            fresh(email);
        } else {
            existing(email);
        }
        Code code = new Code(String.format("%06d", random.nextInt(1_000_000)), System.currentTimeMillis() + CODE_LIFETIME);
        store.codes.put(email + "#" + type, code);
        store.lastCodes.put(email, code.value());
        System.out.println("[cloud] e-mail to " + email + ": your code to " + CODE_PURPOSES[type] + " is " + code.value());
        return null;
    }

    /** api/verifyCode: email, verifyCode, verifyCodeType (checks the code and keeps it for the next step). */
    Object verifyCode(Call call) {
        checkCode(email(call.param("email")), call.intParam("verifyCodeType", 0), call.param("verifyCode"), false);
        return null;
    }

    /** api/registeredByCode: email, verifyCode, password; answers the register points tips. */
    Object register(Call call) {
        String email = fresh(email(call.param("email")));
        String password = call.param("password");
        checkCode(email, 2, call.param("verifyCode"), true);
        Account account = store.newAccount(email, "", email.substring(0, email.indexOf('@')));
        setPassword(account, password);
        return points.award(account, 1);
    }

    /** api/login: mail, password; answers a new token. */
    Object login(Call call) {
        Account account = existing(email(call.param("mail")));
        checkPassword(account, call.param("password"));
        return store.issueToken(account);
    }

    /** api/loginByCode: email, verifyCode; answers a new token. */
    Object loginByCode(Call call) {
        Account account = existing(email(call.param("email")));
        checkCode(account.email, 1, call.param("verifyCode"), true);
        return store.issueToken(account);
    }

    /** api/forgetPassword: email, newPassword, surePassword, verifyCode. */
    Object forgetPassword(Call call) {
        Account account = existing(email(call.param("email")));
        String password = call.param("newPassword");
        if (!password.equals(call.param("surePassword"))) {
            throw new ApiError(1005, "The two passwords differ");
        }
        checkCode(account.email, 3, call.param("verifyCode"), true);
        setPassword(account, password);
        return null;
    }

    /**
     * api/threeRegistOrLogin: openId, userOauthType, name, email or phoneNumber (deviceNo is not needed).
     * Logs in the account linked to the sign-in service's user, or links that user to the account of the
     * e-mail or phone (made when there is none). A refusal's data carries its message: the app shows data.
     */
    Object thirdParty(Call call) {
        String link = call.opt("userOauthType") + ":" + call.opt("openId");
        if (link.startsWith(":") || link.endsWith(":")) {
            throw ApiError.shown(400, "openId and userOauthType are required");
        }
        Account account = store.accounts.get(store.linkedLogins.getOrDefault(link, ""));
        if (account == null) {
            String phone = call.opt("phoneNumber");
            String email = Store.normalEmail(call.opt("email"));
            if (email.isEmpty() ? phone.isEmpty() : !email.matches(EMAIL)) {
                throw ApiError.shown(400, "Please bind a valid e-mail address or phone number");
            }
            account = email.isEmpty() ? store.byPhone(phone) : store.byEmail(email);
            if (account == null) {
                String name = call.opt("name");
                account = store.newAccount(email, email.isEmpty() ? phone : "", !name.isEmpty() ? name
                        : email.isEmpty() ? phone : email.substring(0, email.indexOf('@')));
                points.award(account, 1);
            }
            store.linkedLogins.put(link, account.uid);
        }
        return store.issueToken(account);
    }

    /** api/logout (account deletion, with the token): logoutWay "0" and password, else verifyCode (type 4). */
    Object deleteAccount(Call call) {
        Account account = store.user(call);
        if (call.opt("logoutWay").equals("0")) {
            checkPassword(account, call.param("password"));
        } else {
            checkCode(account.email, 4, call.param("verifyCode"), true);
        }
        String uid = account.uid;
        store.accounts.remove(uid);
        store.tokens.values().removeIf(uid::equals);
        store.linkedLogins.values().removeIf(uid::equals);
        store.codes.keySet().removeIf(key -> key.startsWith(account.email + "#"));
        store.works.removeIf(w -> w.uid.equals(uid));
        store.works.forEach(w -> w.collectors.remove(uid));
        store.points.removeIf(r -> r.uid.equals(uid));
        store.notices.removeIf(n -> n.uid.equals(uid));
        System.out.println("[cloud] account " + uid + " (" + account.email + ") deleted");
        return null;
    }

    /** api/getHomePageUserInfo: the token's own profile. */
    Object userInfo(Call call) {
        return profile(store.user(call));
    }

    /** api/getTargetHomePageUserInfo: targetId. */
    Object otherUserInfo(Call call) {
        Account account = store.accounts.get(call.param("targetId"));
        if (account == null) {
            throw ApiError.notFound("This user does not exist");
        }
        return profile(account);
    }

    /**
     * api/setUserInfo: id (must be the token's user) and any of PROFILE_FIELDS. Answers the points tips of
     * "complete your personal info"; a new head image earns its points through recordIntegral, as the app asks.
     */
    Object setUserInfo(Call call) {
        Account account = store.user(call);
        if (!call.opt("id").isEmpty() && !call.opt("id").equals(account.uid)) {
            throw ApiError.shown(403, "This is not your account");
        }
        if (call.params.containsKey("name") && call.opt("name").isEmpty()) {
            throw ApiError.shown(400, "The name can't be empty");
        }
        if (call.params.containsKey("sex") && !call.opt("sex").matches("[012]")) {
            throw ApiError.shown(400, "sex must be 0, 1 or 2");
        }
        PROFILE_FIELDS.stream().filter(call.params::containsKey).forEach(f -> account.profile.put(f, call.opt(f)));
        if (call.params.containsKey("headImg")) {
            return obj("integralQuantity", 0, "integralRuleId", 2, "isRecordIntegral", 0);
        }
        return points.award(account, 3);
    }

    /** api/interest/getSystemInterest. */
    Object systemInterests(Call call) {
        return SYSTEM_INTERESTS;
    }

    /** api/interest/getUserInterest: the token user's own interests, [{id (a number), name}]. */
    Object userInterests(Call call) {
        return Store.items(store.user(call).interests, false);
    }

    /** api/interest/addUserInterest: name; answers the new id. */
    Object addInterest(Call call) {
        return String.valueOf(store.addItem(store.user(call).interests, SYSTEM_INTERESTS, call.param("name")).id());
    }

    /** api/interest/removalInterestById: id. */
    Object removeInterest(Call call) {
        return Store.removeItem(store.user(call).interests, call.param("id"));
    }

    static Map<String, Object> profile(Account a) {
        Map<String, Object> profile = obj("uid", a.uid, "userCode", a.userCode, "createTime", a.createTime);
        profile.putAll(a.profile);
        return profile;
    }

    private void checkCode(String email, int type, String value, boolean consume) {
        Code code = store.codes.get(email + "#" + type);
        if (code == null || code.expires() < System.currentTimeMillis() || !code.value().equals(value)) {
            throw new ApiError(1004, "The verification code is wrong or has expired");
        }
        if (consume) {
            store.codes.remove(email + "#" + type);
        }
    }

    private Account existing(String email) {
        Account account = store.byEmail(email);
        if (account == null) {
            throw new ApiError(1001, "This e-mail is not registered");
        }
        return account;
    }

    private String fresh(String email) {
        if (store.byEmail(email) != null) {
            throw new ApiError(1003, "This e-mail is already registered");
        }
        return email;
    }

    private static String email(String text) {
        String email = Store.normalEmail(text);
        if (!email.matches(EMAIL)) {
            throw ApiError.bad("Invalid e-mail address");
        }
        return email;
    }

    private void checkPassword(Account account, String password) {
        if (account.passwordHash.isEmpty() || !account.passwordHash.equals(hash(account.salt, password))) {
            throw new ApiError(1002, "Incorrect password");
        }
    }

    private void setPassword(Account account, String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        account.salt = HexFormat.of().formatHex(salt);
        account.passwordHash = hash(account.salt, password);
    }

    private static String hash(String salt, String password) {
        return Store.hex("SHA-256", (salt + ":" + password).getBytes(StandardCharsets.UTF_8));
    }
}
