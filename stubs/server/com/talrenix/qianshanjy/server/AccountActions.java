package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

/**
 * Sign-in by phone: the SMS code, the login that checks it, and the token refresh.
 */
public class AccountActions implements ActionGroup {
    @Override
    public void register(StubServer server) {
        server.openAction("/sms/sendLoginVC", this::sendLoginCode);
        server.openAction("/user/login/mobile", this::loginByMobile);
        server.openAction("/user/refresh/token", this::refreshToken);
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
        return Reply.ok()
                .with("id", user.id)
                .with("mobile", user.mobile)
                .with("city", user.city)
                .with("inited", user.inited)
                .with("tokenMsg", call.server.accounts.issueTokens(user));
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
