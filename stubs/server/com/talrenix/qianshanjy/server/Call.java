package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One posted action as a handler sees it: the request JSON (read with gson), the query, the
 * caller's token and user, the multipart parts of an upload, and a pager for list replies.
 */
public class Call {
    public final StubServer server;
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    public final byte[] body;
    private final String contentType;
    private final String authorization;
    private JsonObject json;

    Call(StubServer server, HttpExchange exchange, byte[] body) {
        this.server = server;
        this.path = exchange.getRequestURI().getPath();
        this.body = body;
        this.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        this.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** The posted JSON object (empty when the body is not JSON). */
    public JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            if (contentType != null && contentType.startsWith("application/json") && body.length > 0) {
                JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) {
                    json = parsed.getAsJsonObject();
                }
            }
        }
        return json;
    }

    public String str(String field) {
        JsonElement value = json().get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public Integer integer(String field) {
        JsonElement value = json().get(field);
        return value == null || value.isJsonNull() ? null : value.getAsInt();
    }

    public Long number(String field) {
        JsonElement value = json().get(field);
        return value == null || value.isJsonNull() ? null : value.getAsLong();
    }

    /** The access token of the Authorization header ("<type> <token>"), or null. */
    public String token() {
        if (authorization == null || authorization.trim().isEmpty()) {
            return null;
        }
        String[] parts = authorization.trim().split(" ");
        return parts[parts.length - 1];
    }

    /** The signed-in user whose valid token came with the call, or null. */
    public Accounts.User user() {
        return server.accounts.userOf(token());
    }

    /** The page the posted pageNum (from 0) and pageSize (default 10) ask for. */
    public <T> List<T> page(List<T> all) {
        int size = integer("pageSize") == null || integer("pageSize") <= 0 ? 10 : integer("pageSize");
        int from = (integer("pageNum") == null ? 0 : integer("pageNum")) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The parts of a multipart/form-data body by field name. */
    public Map<String, Part> parts() {
        Map<String, Part> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        byte[] delimiter = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                break; // closing delimiter
            }
            headersStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            Part part = new Part(new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8));
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, Math.max(0, end - headersEnd - 4));
            part.data = content.toByteArray();
            if (part.name != null) {
                parts.put(part.name, part);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** One field of a multipart body. */
    public static class Part {
        public String name;
        public String fileName;
        public String contentType = "application/octet-stream";
        public byte[] data;

        Part(String headers) {
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) {
                    contentType = line.substring(13).trim();
                } else if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    fileName = param(line, "filename");
                }
            }
        }

        private static String param(String line, String key) {
            for (String token : line.split(";")) {
                token = token.trim();
                // Only quoted values (name="x") are read here. multipart/form-data also allows
                // unquoted ones, and those give null, so such a part is dropped.
                if (token.startsWith(key + "=\"")) {
                    return token.substring(key.length() + 2, token.length() - 1);
                }
            }
            return null;
        }
    }
}
