package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Users, the SMS codes sent to them and their tokens, in memory.
 */
public class Accounts {
    /** Seconds an access token lives. */
    public static final int EXPIRES_IN = 7200;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<Long, User> usersById = new HashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    private long nextUserId = 1;

    public static class User {
        public long id;
        public String mobile;
        public String city;
        public Boolean inited = false;
        public String name;
        public String iconUrl;
        public Integer sex;
        public Long birthday;
        public String province;
        public String area;
        public String address;
        public Integer sickAge;
        public Integer highPressure;
        public Integer lowPressure;
        public Integer role;
        public String wxIdentity;
        public String qqIdentity;
        public String snIdentity;

        /** The social identity bound on a platform (1 QQ, 2 WeChat, 3 Weibo), or null. */
        public String identity(int platform) {
            return platform == 1 ? qqIdentity : platform == 2 ? wxIdentity : platform == 3 ? snIdentity : null;
        }

        /** Binds the platform's identity; null unbinds it. */
        public void bind(int platform, String identity) {
            if (platform == 1) {
                qqIdentity = identity;
            } else if (platform == 2) {
                wxIdentity = identity;
            } else {
                snIdentity = identity;
            }
        }
    }

    /** The token fields of a login or refresh reply (tokenMsg). */
    public static class TokenMsg {
        public String access_token;
        public String refresh_token;
        public String token_type = "Bearer";
        public Integer expires_in = EXPIRES_IN;
    }

    private static class Session {
        final User user;
        long expiresAt;

        Session(User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    /** Issues a new random 6-digit code for the mobile; the previous one stops working. */
    public synchronized String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Checks (and uses up) the code; returns the mobile's user, created on first login. */
    public synchronized User login(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return null;
        }
        smsCodes.remove(mobile);
        User user = usersByMobile.get(mobile);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.mobile = mobile;
            usersByMobile.put(mobile, user);
            usersById.put(user.id, user);
        }
        return user;
    }

    public synchronized TokenMsg issueTokens(User user) {
        TokenMsg tokens = new TokenMsg();
        tokens.access_token = UUID.randomUUID().toString().replace("-", "");
        tokens.refresh_token = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(tokens.access_token, new Session(user, System.currentTimeMillis() + EXPIRES_IN * 1000L));
        refreshTokens.put(tokens.refresh_token, user);
        return tokens;
    }

    /** New tokens for a valid refresh token (which is used up), or null. */
    public synchronized TokenMsg refresh(String refreshToken) {
        User user = refreshTokens.remove(refreshToken);
        return user == null ? null : issueTokens(user);
    }

    /** The user of a known, unexpired access token, or null. */
    public synchronized User userOf(String accessToken) {
        Session session = accessToken == null ? null : accessTokens.get(accessToken);
        return session == null || session.expiresAt < System.currentTimeMillis() ? null : session.user;
    }

    /** Lets a test make an access token expire now. */
    public synchronized void expire(String accessToken) {
        Session session = accessTokens.get(accessToken);
        if (session != null) {
            session.expiresAt = 0;
        }
    }

    public synchronized User user(long id) {
        return usersById.get(id);
    }

    public synchronized User userByMobile(String mobile) {
        return usersByMobile.get(mobile);
    }

    /** The user who bound the identity on the platform, or null. */
    public synchronized User userByIdentity(int platform, String identity) {
        for (User user : usersById.values()) {
            if (identity.equals(user.identity(platform))) {
                return user;
            }
        }
        return null;
    }
}
