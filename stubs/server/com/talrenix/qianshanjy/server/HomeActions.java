package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen's actions: the blood-pressure summary of a period (find/ofDay) over the readings
 * in {@link Readings}, the batch upload of readings kept offline, the phone's daily step counts and
 * today's steps (the high-risk record is HighRiskActions').
 */
public class HomeActions implements ActionGroup {
    private final Map<Long, Map<Long, Integer>> stepsByUser = new HashMap<>();

    @Override
    public void register(StubServer server) {
        server.action("/bloodPressure/find/ofDay", this::findOfDay);
        server.action("/bloodPressure/record/batch/v1", this::batch);
        server.action("/bloodPressure/mobile/footcount/add", this::addFootCount);
        server.action("/bloodPressure/sport/get", this::steps);
    }

    /** Type 1: the last lastNum days up to today; 2: the day holding "day"; 3: the days from beginDate to endDate. */
    private Object findOfDay(Call call) {
        int type = call.integer("type") == null ? 0 : call.integer("type");
        ZoneId zone = ZoneId.systemDefault();
        long from;
        long to;
        if (type == 1 && call.integer("lastNum") != null) {
            LocalDate today = LocalDate.now(zone);
            from = today.minusDays(call.integer("lastNum") - 1).atStartOfDay(zone).toInstant().toEpochMilli();
            to = today.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1;
        } else if (type == 2 && call.number("day") != null) {
            LocalDate day = java.time.Instant.ofEpochMilli(call.number("day")).atZone(zone).toLocalDate();
            from = day.atStartOfDay(zone).toInstant().toEpochMilli();
            to = day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1;
        } else if (type == 3 && call.number("beginDate") != null && call.number("endDate") != null) {
            // The app sends the range's first and last day at the clock time of the request: whole days are meant.
            from = java.time.Instant.ofEpochMilli(call.number("beginDate")).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
            to = java.time.Instant.ofEpochMilli(call.number("endDate")).atZone(zone).toLocalDate().plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1;
        } else {
            return Reply.error(10001, "参数错误");
        }
        List<Map<String, Object>> readings = new ArrayList<>(call.server.readings.list(call.user().id));
        readings.removeIf(r -> num(r, "recordTime") < from || num(r, "recordTime") > to);
        readings.sort((a, b) -> Long.compare(num(a, "recordTime"), num(b, "recordTime")));

        List<Map<String, Object>> cells = new ArrayList<>();
        long[] sums = new long[6]; // sbp, dbp, day sbp, day dbp, night sbp, night dbp
        int dayCount = 0;
        int normalNum = 0;
        int dangerNum = 0;
        int highNum = 0;
        for (Map<String, Object> r : readings) {
            long sbp = num(r, "sbp");
            long dbp = num(r, "dbp");
            Map<String, Object> cell = new LinkedHashMap<>();
            cell.put("sbp", sbp);
            cell.put("dbp", dbp);
            cell.put("heartRate", num(r, "heartRate"));
            cell.put("time", num(r, "recordTime"));
            cells.add(cell);
            sums[0] += sbp;
            sums[1] += dbp;
            int hour = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(num(r, "recordTime")), zone).getHour();
            boolean daytime = hour >= 6 && hour < 22;
            sums[daytime ? 2 : 4] += sbp;
            sums[daytime ? 3 : 5] += dbp;
            dayCount += daytime ? 1 : 0;
            // Bands: very high from 180/110, high from 140/90, else normal.
            if (sbp >= 180 || dbp >= 110) {
                highNum++;
            } else if (sbp >= 140 || dbp >= 90) {
                dangerNum++;
            } else {
                normalNum++;
            }
        }
        int n = readings.size();
        int nightCount = n - dayCount;
        return Reply.ok().with("bpCells", cells)
                .with("avgSbp", n == 0 ? 0 : sums[0] / n).with("avgDbp", n == 0 ? 0 : sums[1] / n)
                .with("avgSbpDl", dayCount == 0 ? 0 : sums[2] / dayCount).with("avgDbpDl", dayCount == 0 ? 0 : sums[3] / dayCount)
                .with("avgSbpDn", nightCount == 0 ? 0 : sums[4] / nightCount).with("avgDbpDn", nightCount == 0 ? 0 : sums[5] / nightCount)
                .with("normalNum", normalNum).with("dangerNum", dangerNum).with("highNum", highNum);
    }

    /** Stores each posted record (readings kept offline by the app) as a reading, as the single upload stores one. */
    private Object batch(Call call) {
        JsonElement records = call.json().get("records");
        if (records == null || !records.isJsonArray() || records.getAsJsonArray().size() == 0) {
            return Reply.error(10001, "没有血压数据");
        }
        for (JsonElement record : records.getAsJsonArray()) {
            JsonObject fields = record.getAsJsonObject();
            if (!fields.has("sbp") || !fields.has("dbp") || !fields.has("recordTime")) {
                return Reply.error(10001, "血压数据不完整");
            }
        }
        for (JsonElement record : records.getAsJsonArray()) {
            Map<String, Object> reading = fields(record.getAsJsonObject());
            reading.put("monitorTime", reading.get("recordTime"));
            reading.put("suggest", BloodPressureActions.suggest(BloodPressureActions.sort(
                    ((Number) reading.get("sbp")).intValue(), ((Number) reading.get("dbp")).intValue())));
            call.server.readings.add(call.user().id, reading);
        }
        return Reply.ok();
    }

    /** Keeps the posted step count of each day (a day's newer count replaces the older). */
    private Object addFootCount(Call call) {
        JsonElement counts = call.json().get("userMobileFootCountVOs");
        if (counts == null || !counts.isJsonArray()) {
            return Reply.error(10001, "没有步数数据");
        }
        synchronized (this) {
            Map<Long, Integer> days = stepsByUser.computeIfAbsent(call.user().id, id -> new HashMap<>());
            for (JsonElement count : counts.getAsJsonArray()) {
                JsonObject vo = count.getAsJsonObject();
                days.put(dayOf(vo.get("currentDate").getAsLong()), vo.get("footCount").getAsInt());
            }
        }
        return Reply.ok();
    }

    /** Today's steps. */
    private synchronized Object steps(Call call) {
        Map<Long, Integer> days = stepsByUser.getOrDefault(call.user().id, new HashMap<>());
        return Reply.ok().with("stepCount", days.getOrDefault(dayOf(System.currentTimeMillis()), 0));
    }

    private static long dayOf(long millis) {
        ZoneId zone = ZoneId.systemDefault();
        return java.time.Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
    }

    private static long num(Map<String, Object> reading, String field) {
        Object value = reading.get(field);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /** A posted JSON object as a reading's fields: whole numbers as Long, others as they are. */
    static Map<String, Object> fields(JsonObject json) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
                if (value.isNumber()) {
                    double d = value.getAsDouble();
                    fields.put(entry.getKey(), d == Math.rint(d) ? (Object) value.getAsLong() : (Object) d);
                } else if (value.isBoolean()) {
                    fields.put(entry.getKey(), value.getAsBoolean());
                } else {
                    fields.put(entry.getKey(), value.getAsString());
                }
            }
        }
        return fields;
    }
}
