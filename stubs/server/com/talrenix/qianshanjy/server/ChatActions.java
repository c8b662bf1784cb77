package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat: the message logs of free chat with a doctor and of customer service (one each per user),
 * the IM signature, the IM messages sent for an inquiry, and the Qiniu upload config and form
 * upload (the bytes are served back at imageDomain + "/" + key).
 */
public class ChatActions implements ActionGroup {
    /** The doctor a user's free chat is assigned to once the doctor has written (identifier). */
    public static final String DOCTOR_JOB_NUMBER = "doctor1";
    public static final String DOCTOR_NAME = "王医生";

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, List<Msg>> doctorLogs = new HashMap<>();
    private final Map<Long, List<Msg>> customerLogs = new HashMap<>();
    private final Map<String, Long> uploadTokens = new HashMap<>();
    /** The IM messages posted to /im/sendMsg, oldest first. */
    public final List<Map<String, String>> imMessages = new ArrayList<>();
    private int nextMsgId = 1;

    /** One message of a log, in the fields of the app's FreeMsgTVO. */
    public static class Msg {
        public String msgId;
        /** 0 from the user, 1 to the user. */
        public int direction;
        public String msgType;
        public String msgData;
        public long createTime;
        public Integer userId;
        public String doctorId;
        public String doctorName;
        public int state;
    }

    @Override
    public void register(StubServer server) {
        server.action("/im/doctor/log/list", call -> list(call, doctorLogs));
        server.action("/im/doctor/customer/send", call -> send(call, doctorLogs));
        server.action("/im/log/list", call -> list(call, customerLogs));
        server.action("/im/customer/send", call -> send(call, customerLogs));
        server.action("/im/usersig/get", this::userSig);
        server.action("/im/sendMsg", this::sendImMessage);
        server.action("/im/qiniu/config/get", this::qiniuConfig);
        server.openAction("/qiniu/upload", this::qiniuUpload);
    }

    /** The doctor writes to the user's free chat (what the doctor's side of the IM would store). */
    public synchronized Msg doctorSays(long userId, String msgType, String msgData) {
        Msg msg = add(doctorLogs, userId, 1, msgType, msgData);
        msg.doctorId = DOCTOR_JOB_NUMBER;
        msg.doctorName = DOCTOR_NAME;
        return msg;
    }

    /** Customer service writes to the user (a goods card is msgType "5" with the goods JSON). */
    public synchronized Msg serviceSays(long userId, String msgType, String msgData) {
        return add(customerLogs, userId, 1, msgType, msgData);
    }

    public synchronized List<Msg> doctorLog(long userId) {
        return new ArrayList<>(log(doctorLogs, userId));
    }

    public synchronized List<Msg> customerLog(long userId) {
        return new ArrayList<>(log(customerLogs, userId));
    }

    private List<Msg> log(Map<Long, List<Msg>> logs, long userId) {
        return logs.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private Msg add(Map<Long, List<Msg>> logs, long userId, int direction, String msgType, String msgData) {
        Msg msg = new Msg();
        msg.msgId = String.valueOf(nextMsgId++);
        msg.direction = direction;
        msg.msgType = msgType;
        msg.msgData = msgData;
        msg.createTime = System.currentTimeMillis();
        msg.userId = (int) userId;
        log(logs, userId).add(msg);
        return msg;
    }

    /**
     * queryDirection 1: the pageSize messages before msgId (the newest when msgId is empty);
     * 2: the messages after msgId. No older message is errCode 10005, as the screens expect.
     */
    private synchronized Object list(Call call, Map<Long, List<Msg>> logs) {
        List<Msg> all = log(logs, call.user().id);
        String msgId = call.str("msgId");
        int pageSize = call.integer("pageSize") == null || call.integer("pageSize") <= 0 ? 20 : call.integer("pageSize");
        long anchor = msgId == null || msgId.isEmpty() ? -1 : Long.parseLong(msgId);
        List<Msg> msgs = new ArrayList<>();
        if ("2".equals(call.str("queryDirection"))) {
            for (Msg msg : all) {
                if (Long.parseLong(msg.msgId) > anchor) {
                    msgs.add(msg);
                }
            }
        } else {
            List<Msg> before = new ArrayList<>();
            for (Msg msg : all) {
                if (anchor < 0 || Long.parseLong(msg.msgId) < anchor) {
                    before.add(msg);
                }
            }
            if (before.isEmpty()) {
                return Reply.error(10005, "没有更多消息");
            }
            msgs.addAll(before.subList(Math.max(0, before.size() - pageSize), before.size()));
        }
        return Reply.ok().with("msgs", msgs);
    }

    /** Stores the user's message; with nobody on the other side yet, isDefaultCustomer is 1 with a notice. */
    private synchronized Object send(Call call, Map<Long, List<Msg>> logs) {
        String msgType = call.str("msgType");
        String msgData = call.str("msgData");
        if (msgType == null || msgData == null || msgData.isEmpty()) {
            return Reply.error(10001, "消息内容为空");
        }
        long userId = call.user().id;
        boolean answered = false;
        for (Msg msg : log(logs, userId)) {
            answered |= msg.direction == 1;
        }
        Msg msg = add(logs, userId, 0, msgType, msgData);
        Reply reply = Reply.ok().with("msgId", Integer.parseInt(msg.msgId)).with("createTime", msg.createTime)
                .with("isDefaultCustomer", answered ? 0 : 1);
        if (!answered) {
            reply.with("notifyMsg", logs == doctorLogs ? "医生暂未接诊，请耐心等待" : "客服暂时不在，请稍后");
        }
        return reply;
    }

    /** The IM identity of the calling user and the doctor assigned to it. */
    private Object userSig(Call call) {
        String identifier = "user" + call.user().id;
        return Reply.ok().with("identifier", identifier).with("userSig", sign(identifier))
                .with("doctorName", DOCTOR_NAME).with("doctorJobNumber", DOCTOR_JOB_NUMBER).with("doctorIconUrl", "");
    }

    private synchronized Object sendImMessage(Call call) {
        if (call.str("toAccount") == null || call.str("msgContent") == null) {
            return Reply.error(10001, "参数错误");
        }
        Map<String, String> msg = new LinkedHashMap<>();
        for (String field : new String[]{"fromAccount", "toAccount", "msgType", "msgContent"}) {
            msg.put(field, call.str(field));
        }
        imMessages.add(msg);
        return Reply.ok();
    }

    /** A fresh upload token for the user; files go to imageDomain + "/" + filePath + fileName... */
    private synchronized Object qiniuConfig(Call call) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        // Tokens here stay valid for as long as the server runs. Qiniu upload tokens carry a
        // deadline and are refused once it has passed.
        uploadTokens.put(token, call.user().id);
        return Reply.ok().with("token", token).with("imageDomain", call.server.baseUrl() + "/qiniu")
                .with("filePath", "chat/").with("fileName", "u" + call.user().id + "_");
    }

    /** Qiniu's form upload: token, key, file; answers Qiniu's JSON (hash, key) or its error. */
    private Object qiniuUpload(Call call) {
        Map<String, Call.Part> parts = call.parts();
        Call.Part token = parts.get("token");
        Call.Part key = parts.get("key");
        Call.Part file = parts.get("file");
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (this) {
            if (token == null || !uploadTokens.containsKey(new String(token.data, StandardCharsets.UTF_8))) {
                answer.put("error", "bad token");
                return answer;
            }
        }
        // Qiniu's form upload does not need a key: without one it stores the file under its hash.
        // This stub instead answers an error when the key is missing.
        if (key == null || file == null || file.data.length == 0) {
            answer.put("error", "file or key missing");
            return answer;
        }
        String name = new String(key.data, StandardCharsets.UTF_8);
        String type = name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        call.server.group(UploadActions.class).storeAt("/qiniu/" + name, type, file.data);
        // Qiniu's hash is its own etag, a URL-safe Base64 value, not hex SHA-1. Only this stub's
        // own answers match this form.
        answer.put("hash", sign(new String(file.data, StandardCharsets.ISO_8859_1)));
        answer.put("key", name);
        return answer;
    }

    private static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
