package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The blood-pressure readings the server holds, per user, in the order they arrived: each one the
 * record's fields (sbp, dbp, heartRate, recordType, recordTime, state, lat, lng, ...) plus the
 * "id" the server gives it. Shared by the action groups that store and read readings.
 */
public class Readings {
    private final Map<Long, List<Map<String, Object>>> byUser = new HashMap<>();
    private int nextId = 1;

    /** Stores a reading for the user and returns it with its new id. */
    public synchronized Map<String, Object> add(long userId, Map<String, Object> fields) {
        Map<String, Object> reading = new LinkedHashMap<>(fields);
        reading.put("id", nextId++);
        byUser.computeIfAbsent(userId, id -> Collections.synchronizedList(new ArrayList<>())).add(reading);
        return reading;
    }

    /** The user's readings (the stored list itself: removing from it deletes a reading). */
    public synchronized List<Map<String, Object>> list(long userId) {
        return byUser.computeIfAbsent(userId, id -> Collections.synchronizedList(new ArrayList<>()));
    }
}
