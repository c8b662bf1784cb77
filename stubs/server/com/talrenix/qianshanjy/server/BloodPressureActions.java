package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Blood-pressure readings of a user: one reading stored and judged (/bloodPressure/record), the
 * record list newest first in pages (record/list/V2), a reading deleted (record/del), and the
 * 24-hour auto-measure periods of a cuff (24log/addOrUpdate, 24log/get) with the readings the cuff
 * took in a period summed up (24log/detail/get). Readings are kept as maps with the
 * BloodPressureRecord field names in {@link Readings}.
 */
public class BloodPressureActions implements ActionGroup {
    /** The readings of each user: the server's shared store (add(userId, map) / list(userId)). */
    public Readings readings;
    private final Map<Long, List<Map<String, Object>>> tfLogs = new LinkedHashMap<>();
    private int nextTfId = 1;

    @Override
    public void register(StubServer server) {
        readings = server.readings;
        server.action("/bloodPressure/record", this::record);
        server.action("/bloodPressure/record/list/V2", this::list);
        server.action("/bloodPressure/record/del", this::delete);
        server.action("/bloodPressure/24log/addOrUpdate", this::addOrUpdate24log);
        server.action("/bloodPressure/24log/get", this::list24log);
        server.action("/bloodPressure/24log/detail/get", this::detail24log);
    }

    /** The band of a reading, as the app's gauge draws it: 0 low ... 5 crisis. */
    static int sort(int sbp, int dbp) {
        if (sbp >= 180 || dbp >= 110) return 5;
        if (sbp >= 160 || dbp >= 100) return 4;
        if (sbp >= 140 || dbp >= 90) return 3;
        if (sbp > 120 || dbp > 80) return 2;
        if (sbp >= 90 && dbp >= 60) return 1;
        return 0;
    }

    static String suggest(int sort) {
        switch (sort) {
            case 5: return "血压极高，请立即就医。";
            case 4: return "血压明显偏高，请尽快咨询医生。";
            case 3: return "血压偏高，请注意休息、低盐饮食，并按时复测。";
            case 2: return "血压正常偏高，请注意作息和饮食。";
            case 1: return "血压正常，请继续保持。";
            default: return "血压偏低，请注意营养和休息。";
        }
    }

    private Object record(Call call) {
        Integer sbp = call.integer("sbp");
        Integer dbp = call.integer("dbp");
        if (sbp == null || dbp == null || sbp <= 0 || dbp <= 0 || sbp < dbp) {
            return Reply.error(100, "血压数据不正确");
        }
        int sort = sort(sbp, dbp);
        Map<String, Object> reading = new LinkedHashMap<>();
        reading.put("sbp", sbp);
        reading.put("dbp", dbp);
        reading.put("heartRate", call.integer("heartRate") == null ? 0 : call.integer("heartRate"));
        reading.put("recordType", call.integer("recordType") == null ? 1 : call.integer("recordType"));
        long time = call.number("recordTime") == null ? System.currentTimeMillis() : call.number("recordTime");
        reading.put("recordTime", time);
        reading.put("monitorTime", time);
        reading.put("lng", call.str("lng"));
        reading.put("lat", call.str("lat"));
        reading.put("state", 1);
        reading.put("suggest", suggest(sort));
        readings.add(call.user().id, reading);
        return Reply.ok().with("sort", sort).with("suggest", suggest(sort));
    }

    private List<Map<String, Object>> newestFirst(long userId) {
        List<Map<String, Object>> all;
        synchronized (readings) {
            all = new ArrayList<>(readings.list(userId));
        }
        // the later entered first among readings of the same time
        all.sort((a, b) -> time(a) != time(b) ? Long.compare(time(b), time(a)) : Integer.compare(value(b, "id"), value(a, "id")));
        return all;
    }

    private static long time(Map<String, Object> reading) {
        return ((Number) reading.get("recordTime")).longValue();
    }

    private Object list(Call call) {
        return Reply.ok().with("list", call.page(newestFirst(call.user().id)));
    }

    private Object delete(Call call) {
        Integer id = call.integer("bloodPressureRecordId");
        synchronized (readings) {
            List<Map<String, Object>> mine = readings.list(call.user().id);
            for (Map<String, Object> reading : mine) {
                if (id != null && ((Number) reading.get("id")).intValue() == id) {
                    mine.remove(reading);
                    return Reply.ok();
                }
            }
        }
        return Reply.error(10005, "记录不存在");
    }

    private synchronized Object addOrUpdate24log(Call call) {
        String code = call.str("tfCode");
        Long start = call.number("tfStartTime");
        Long end = call.number("tfEndTime");
        if (code == null || code.isEmpty() || start == null || end == null || end <= start) {
            return Reply.error(100, "参数错误");
        }
        List<Map<String, Object>> logs = tfLogs.computeIfAbsent(call.user().id, id -> new ArrayList<>());
        for (Map<String, Object> log : logs) {
            // the same cuff's period that is still running is updated
            if (code.equals(log.get("tfCode")) && ((Number) log.get("endTime")).longValue() > start) {
                log.put("endTime", end);
                return Reply.ok();
            }
        }
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("id", nextTfId++);
        log.put("tfCode", code);
        log.put("startTime", start);
        log.put("endTime", end);
        logs.add(log);
        return Reply.ok();
    }

    /** The 24-hour periods of the signed-in user, newest first. */
    public synchronized List<Map<String, Object>> tfLogs(long userId) {
        List<Map<String, Object>> logs = new ArrayList<>(tfLogs.getOrDefault(userId, new ArrayList<>()));
        logs.sort((a, b) -> Long.compare(((Number) b.get("startTime")).longValue(), ((Number) a.get("startTime")).longValue()));
        return logs;
    }

    private Object list24log(Call call) {
        return Reply.ok().with("tfs", call.page(tfLogs(call.user().id)));
    }

    private Object detail24log(Call call) {
        Integer tfLogId = call.integer("tfLogId");
        Map<String, Object> log = null;
        for (Map<String, Object> each : tfLogs(call.user().id)) {
            if (tfLogId != null && ((Number) each.get("id")).intValue() == tfLogId) {
                log = each;
            }
        }
        if (log == null) {
            return Reply.error(10005, "记录不存在");
        }
        long start = ((Number) log.get("startTime")).longValue();
        long end = ((Number) log.get("endTime")).longValue();
        List<Map<String, Object>> records = new ArrayList<>();
        List<Map<String, Object>> day = new ArrayList<>();
        List<Map<String, Object>> night = new ArrayList<>();
        int invalid = 0;
        List<Map<String, Object>> mine = newestFirst(call.user().id);
        java.util.Collections.reverse(mine);
        for (Map<String, Object> reading : mine) {
            long time = time(reading);
            if (((Number) reading.get("recordType")).intValue() != 2 || time < start || time > end) {
                continue;
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("sbp", reading.get("sbp"));
            record.put("dbp", reading.get("dbp"));
            record.put("heartRate", reading.get("heartRate"));
            record.put("time", time);
            record.put("state", reading.get("state"));
            records.add(record);
            if (((Number) reading.get("state")).intValue() != 1) {
                invalid++;
                continue;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            (hour >= 6 && hour < 22 ? day : night).add(reading);
        }
        List<Map<String, Object>> valid = new ArrayList<>(day);
        valid.addAll(night);
        // the load: the share of valid readings above the day (135/85) or night (120/70) limit
        int above = 0;
        for (Map<String, Object> r : day) {
            if (value(r, "sbp") > 135 || value(r, "dbp") > 85) above++;
        }
        for (Map<String, Object> r : night) {
            if (value(r, "sbp") > 120 || value(r, "dbp") > 70) above++;
        }
        // the averages of each hour of the day that has readings, by hour
        Map<Integer, List<Map<String, Object>>> byHour = new java.util.TreeMap<>();
        for (Map<String, Object> r : valid) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time(r));
            byHour.computeIfAbsent(calendar.get(Calendar.HOUR_OF_DAY), h -> new ArrayList<>()).add(r);
        }
        List<Map<String, Object>> hours = new ArrayList<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> hour : byHour.entrySet()) {
            Map<String, Object> detail = detail(hour.getValue(), 0, 0);
            Map<String, Object> analysis = new LinkedHashMap<>();
            analysis.put("shuttle", hour.getKey());
            analysis.put("avgSbp", detail.get("avgSbp"));
            analysis.put("avgDbp", detail.get("avgDbg"));
            analysis.put("dates", time(hour.getValue().get(0)));
            hours.add(analysis);
        }
        Reply reply = Reply.ok()
                .with("tfRecords", records)
                .with("allCount", records.size())
                .with("validCount", records.size() - invalid)
                .with("invalidCount", invalid)
                .with("loadRate", valid.isEmpty() ? 0f : (float) above / valid.size())
                .with("userHourAnalysiss", hours)
                .with("oneDayDetail", detail(valid, 140, 90))
                .with("dayDetail", detail(day, 135, 85))
                .with("nightDetail", detail(night, 120, 70));
        return reply;
    }

    /** Averages, extremes and the normal limits of one part of the day (BloodUserTfDetailVO). */
    private static Map<String, Object> detail(List<Map<String, Object>> readings, int norSbp, int norDbp) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("norSbp", norSbp);
        detail.put("norDbp", norDbp);
        if (readings.isEmpty()) {
            return detail;
        }
        int sbpSum = 0, dbpSum = 0, rateSum = 0;
        Map<String, Object> maxSbp = readings.get(0), minSbp = maxSbp, maxDbp = maxSbp, minDbp = maxSbp;
        for (Map<String, Object> r : readings) {
            sbpSum += value(r, "sbp");
            dbpSum += value(r, "dbp");
            rateSum += value(r, "heartRate");
            if (value(r, "sbp") > value(maxSbp, "sbp")) maxSbp = r;
            if (value(r, "sbp") < value(minSbp, "sbp")) minSbp = r;
            if (value(r, "dbp") > value(maxDbp, "dbp")) maxDbp = r;
            if (value(r, "dbp") < value(minDbp, "dbp")) minDbp = r;
        }
        int n = readings.size();
        detail.put("avgSbp", sbpSum / n);
        detail.put("avgDbg", dbpSum / n);
        detail.put("avgHeartRate", rateSum / n);
        detail.put("maxSbp", value(maxSbp, "sbp"));
        detail.put("maxSbpTime", time(maxSbp));
        detail.put("minSbp", value(minSbp, "sbp"));
        detail.put("minSbpTime", time(minSbp));
        detail.put("maxDbp", value(maxDbp, "dbp"));
        detail.put("maxDbpTime", time(maxDbp));
        detail.put("minDbp", value(minDbp, "dbp"));
        detail.put("minDbpTime", time(minDbp));
        return detail;
    }

    private static int value(Map<String, Object> reading, String field) {
        return ((Number) reading.get(field)).intValue();
    }
}
