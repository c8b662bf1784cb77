package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sign-in by phone: the SMS code, the login that checks it, and the token refresh. Sign-in by a
 * social account (platform 1 = QQ, 2 = WeChat, 3 = Weibo): an account not yet bound to a phone
 * logs in without a mobile, and binding it checks the SMS code sent for binding. The profile
 * update that the first-login questions send. And, in WeChat's place, the exchange of the code
 * WeChat hands the app for the openid (/sns/oauth2/access_token, a GET).
 */
public class AccountActions implements ActionGroup {
    private final SecureRandom random = new SecureRandom();
    /** WeChat authorization codes not yet exchanged -> {openid, unionid}. */
    private final Map<String, String[]> wechatCodes = new HashMap<>();

    @Override
    public void register(StubServer server) {
        server.openAction("/sms/sendLoginVC", this::sendLoginCode);
        server.openAction("/user/login/mobile", this::loginByMobile);
        server.openAction("/user/refresh/token", this::refreshToken);
        server.openAction("/user/login/thirdV1", this::loginByThird);
        server.openAction("/sms/sendBindVC", this::sendLoginCode);
        server.openAction("/user/bindV1", this::bindThird);
        server.action("/user/info/update", this::updateInfo);
        server.openAction("/sns/oauth2/access_token", this::wechatAccessToken);
    }

    /** In WeChat's place: the user authorizes the app; the code WeChat hands to the app's entry activity. */
    public synchronized String wechatAuthorize(String openid, String unionid) {
        String code = Long.toHexString(random.nextLong());
        wechatCodes.put(code, new String[]{openid, unionid});
        return code;
    }

    private Object sendLoginCode(Call call) {
        String mobile = call.str("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.error(10001, "手机号格式不正确");
        }
        call.server.accounts.sendSmsCode(mobile);
        return Reply.ok();
    }

    private Object loginByMobile(Call call) {
        Accounts.User user = call.server.accounts.login(call.str("mobile"), call.str("verifyCode"));
        if (user == null) {
            return Reply.error(10003, "验证码错误");
        }
        return userReply(call, user);
    }

    /** The LoginRsp of a signed-in user, with new tokens. */
    private static Reply userReply(Call call, Accounts.User user) {
        return Reply.ok()
                .with("id", user.id)
                .with("mobile", user.mobile)
                .with("name", user.name)
                .with("iconUrl", user.iconUrl)
                .with("sex", user.sex)
                .with("birthday", user.birthday)
                .with("province", user.province)
                .with("city", user.city)
                .with("area", user.area)
                .with("address", user.address)
                .with("sickAge", user.sickAge)
                .with("highPressure", user.highPressure)
                .with("lowPressure", user.lowPressure)
                .with("role", user.role)
                .with("inited", user.inited)
                .with("wxIdentity", user.wxIdentity)
                .with("qqIdentity", user.qqIdentity)
                .with("snIdentity", user.snIdentity)
                .with("tokenMsg", call.server.accounts.issueTokens(user));
    }

    private synchronized Object loginByThird(Call call) {
        String identity = call.str("identity");
        Integer platform = call.integer("platform");
        if (identity == null || identity.isEmpty() || platform == null || platform < 1 || platform > 3) {
            return Reply.error(10001, "授权信息不完整");
        }
        Accounts.User user = call.server.accounts.userByIdentity(platform, identity);
        if (user == null) {
            // Not bound to a phone yet: no mobile and no tokens; the app asks for the phone.
            return Reply.ok();
        }
        return userReply(call, user);
    }

    private synchronized Object bindThird(Call call) {
        String identity = call.str("identity");
        Integer platform = call.integer("platform");
        if (identity == null || identity.isEmpty() || platform == null || platform < 1 || platform > 3) {
            return Reply.error(10001, "授权信息不完整");
        }
        Accounts.User user = call.server.accounts.login(call.str("mobile"), call.str("verifyCode"));
        if (user == null) {
            return Reply.error(10003, "验证码错误");
        }
        user.bind(platform, identity);
        return userReply(call, user);
    }

    /** Stores the profile fields that came (inited 1 marks the first-login questions answered). */
    private Object updateInfo(Call call) {
        Accounts.User user = call.user();
        JsonObject json = call.json();
        synchronized (call.server.accounts) {
            if (has(json, "name")) user.name = call.str("name");
            if (has(json, "sex")) user.sex = call.integer("sex");
            if (has(json, "birthday")) user.birthday = call.number("birthday");
            if (has(json, "province")) user.province = call.str("province");
            if (has(json, "city")) user.city = call.str("city");
            if (has(json, "area")) user.area = call.str("area");
            if (has(json, "address")) user.address = call.str("address");
            if (has(json, "sickAge")) user.sickAge = call.integer("sickAge");
            if (has(json, "highPressure")) user.highPressure = call.integer("highPressure");
            if (has(json, "lowPressure")) user.lowPressure = call.integer("lowPressure");
            if (has(json, "role")) user.role = call.integer("role");
            if (has(json, "inited")) user.inited = call.integer("inited") == 1;
        }
        return Reply.ok();
    }

    private static boolean has(JsonObject json, String field) {
        JsonElement value = json.get(field);
        return value != null && !value.isJsonNull();
    }

    /** WeChat's own answer shape (errcode/errmsg on failure), not the app server's Rsp. */
    private synchronized Object wechatAccessToken(Call call) {
        String[] authorized = wechatCodes.remove(String.valueOf(call.query.get("code")));
        Map<String, Object> answer = new LinkedHashMap<>();
        // The appid and secret are not checked here, unlike WeChat, which answers an error for a
        // wrong one.
        if (!"authorization_code".equals(call.query.get("grant_type")) || authorized == null) {
            answer.put("errcode", 40029);
            answer.put("errmsg", "invalid code");
            return answer;
        }
        answer.put("access_token", Long.toHexString(random.nextLong()));
        answer.put("expires_in", Accounts.EXPIRES_IN);
        answer.put("refresh_token", Long.toHexString(random.nextLong()));
        answer.put("openid", authorized[0]);
        answer.put("scope", "snsapi_userinfo");
        answer.put("unionid", authorized[1]);
        return answer;
    }

    private Object refreshToken(Call call) {
        String refreshToken = call.str("refreshToken");
        if (refreshToken == null || refreshToken.isEmpty()) {
            return Reply.error(104, "refreshToken为空");
        }
        Accounts.TokenMsg tokens = call.server.accounts.refresh(refreshToken);
        if (tokens == null) {
            return Reply.error(102, "登录已过期，请重新登录");
        }
        return Reply.ok().with("tokenMsg", tokens);
    }
}
