package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.util.HashMap;
import java.util.Map;

/**
 * Picture uploads (multipart field "file"): the bytes are stored and served back by GET at the URL
 * the reply names.
 */
public class UploadActions implements ActionGroup {
    private final Map<String, Stored> files = new HashMap<>();
    private int nextId = 1;

    public static class Stored {
        public final String contentType;
        public final byte[] data;

        Stored(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    @Override
    public void register(StubServer server) {
        server.action("/picture/icon/upload", this::icon);
        server.action("/picture/idPicture/upload", call -> upload(call, null));
        server.action("/picture/medicalExamination/upload", call -> upload(call, "medicalExaminationId"));
        server.action("/picture/topicPicture/upload", call -> upload(call, "topicPictureId"));
    }

    /** Stores bytes and returns the URL they are served at. */
    public synchronized String store(StubServer server, String contentType, byte[] data) {
        String path = "/files/" + nextId++ + (contentType.equals("image/jpeg") ? ".jpg"
                : contentType.equals("image/png") ? ".png" : "");
        files.put(path, new Stored(contentType, data));
        return server.baseUrl() + path;
    }

    /** Stores bytes to be served at the given path (the Qiniu stand-in's keys). */
    public synchronized void storeAt(String path, String contentType, byte[] data) {
        files.put(path, new Stored(contentType, data));
    }

    public synchronized Stored file(String path) {
        return files.get(path);
    }

    /** The user's avatar: stored, and kept as the account's iconUrl (the login reply names it). */
    private Reply icon(Call call) {
        Reply reply = upload(call, null);
        if (reply.get("url") != null) {
            call.user().iconUrl = (String) reply.get("url");
        }
        return reply;
    }

    private Reply upload(Call call, String idField) {
        Call.Part file = call.parts().get("file");
        if (file == null || file.data.length == 0) {
            return Reply.error(10006, "没有上传文件");
        }
        String url = store(call.server, file.contentType, file.data);
        Reply reply = Reply.ok().with("url", url).with("thumbnail", url);
        if (idField != null) {
            synchronized (this) {
                reply.with(idField, nextId - 1);
            }
        }
        return reply;
    }
}
