package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The medical record: each user's basic information (with the BMI worked out from height and
 * weight; sex, birthday, sick age and blood pressure are the account's), the medical history
 * picked from a dictionary of four types plus one own entry per type, and the check reports, each
 * one uploaded examination picture with a type and a date.
 */
public class MedicalRecordActions implements ActionGroup {
    /** The history dictionary: type 1 family, 2 allergy, 3 past illness, 4 operation. */
    private static final String[][] DICTIONARY = {
            {"高血压", "糖尿病", "冠心病", "脑卒中"},
            {"青霉素", "磺胺类", "头孢类", "花粉"},
            {"高血压", "糖尿病", "高血脂", "慢性肾病"},
            {"心脏手术", "阑尾切除", "骨折手术"},
    };

    private final Map<Long, Record> records = new HashMap<>();
    private final Map<Integer, Picture> pictures = new HashMap<>();
    private int nextId = 1;

    /** One user's record. */
    public static class Record {
        public Integer height;
        public Integer weight;
        public Integer waistline;
        public Integer maritalStatus;
        public String occupation;
        public String smoking;
        public String drinkWine;
        public String healthCare;
        public final List<Integer> history = new ArrayList<>();
        public final Map<Integer, String> ownHistory = new HashMap<>();
        public final List<Report> reports = new ArrayList<>();
    }

    /** An uploaded examination picture (the app's MedicalExaminationInfo). */
    public static class Picture {
        public int id;
        public long uploadTime;
        public String url;
        public String thumbnail;
        public int type;
        transient long userId;
    }

    /** A check report (the app's InspectReportType). */
    public static class Report {
        public Integer id;
        public Integer picId;
        public String createTimes;
        public String reportTime;
        public String reportTimeStr;
        public String reportType;
        public Picture medicalExamination;
    }

    @Override
    public void register(StubServer server) {
        server.action("/medicalrecord/get", this::get);
        server.action("/medicalrecord/medical/index", this::index);
        server.action("/medicalrecord/medical/basicinfo", this::basicInfo);
        server.action("/medicalrecord/update", this::update);
        server.action("/medicalrecord/medicalhisory/query", this::history);
        server.action("/medicalrecord/medicalhisory/update/V1", this::updateHistory);
        server.action("/picture/examination/upload", this::upload);
        server.action("/medicalrecord/examination/del", this::deletePicture);
        server.action("/medicalrecord/insectreport/query", this::reports);
        server.action("/medicalrecord/insectreport/add", this::addReport);
        server.action("/medicalrecord/insectreport/delete", this::deleteReport);
    }

    public synchronized Record record(long userId) {
        return records.computeIfAbsent(userId, k -> new Record());
    }

    private Record record(Call call) {
        return record(call.user().id);
    }

    // ----- hub and basic information

    /** With the certification's state: "1" once one is stored (ProfileActions checks it), else none. */
    private synchronized Object get(Call call) {
        Record r = record(call);
        Accounts.User user = call.user();
        Map<String, String> certification = call.server.group(ProfileActions.class).certification(user.id);
        Reply reply = Reply.ok().with("sex", user.sex).with("height", r.height).with("weight", r.weight)
                .with("maritalStatus", r.maritalStatus).with("occupation", r.occupation)
                .with("smoking", r.smoking).with("drinkWine", r.drinkWine)
                .with("birthday", user.birthday == null ? null : day(user.birthday));
        if (certification != null) {
            reply.putAll(certification);
            reply.with("checkState", "1");
        }
        return reply;
    }

    /** How many of the ten basic fields are filled. */
    private synchronized Object index(Call call) {
        Record r = record(call);
        Object[] fields = {call.user().sex, call.user().birthday, r.height, r.weight, r.waistline, r.maritalStatus,
                r.occupation, r.smoking, r.drinkWine, r.healthCare};
        int filled = 0;
        for (Object f : fields) {
            filled += f == null ? 0 : 1;
        }
        return Reply.ok().with("id", call.user().id).with("completed", filled).with("allCcompleted", fields.length)
                .with("rouAssessment", "0").with("phyAssessment", "0").with("psychAssessment", "0");
    }

    private synchronized Object basicInfo(Call call) {
        Record r = record(call);
        Accounts.User user = call.user();
        Reply reply = Reply.ok().with("id", user.id).with("sex", user.sex).with("birthDay", user.birthday)
                .with("sickAge", user.sickAge).with("highpressure", user.highPressure).with("lowpressure", user.lowPressure)
                .with("height", r.height).with("weight", r.weight).with("waistline", r.waistline)
                .with("maritalStatus", r.maritalStatus).with("occupation", r.occupation)
                .with("smoking", r.smoking).with("drinkWine", r.drinkWine).with("healthCare", r.healthCare);
        if (r.height != null && r.weight != null) {
            float m = r.height / 100f;
            float bmi = Math.round(r.weight / (m * m) * 10) / 10f;
            reply.with("emi", bmi).with("emiDes", bmi < 18.5f ? "偏瘦" : bmi < 24f ? "正常" : bmi < 28f ? "超重" : "肥胖");
        }
        return reply;
    }

    /** Stores the fields sent; a value out of range refuses the whole update. */
    private synchronized Object update(Call call) {
        Integer sex = call.integer("sex");
        Integer height = call.integer("height");
        Integer weight = call.integer("weight");
        Integer waistline = call.integer("waistline");
        Integer marital = call.integer("maritalStatus");
        if (sex != null && sex != 1 && sex != 2) {
            return Reply.error(10001, "性别不正确");
        }
        if (height != null && (height < 50 || height > 200)) {
            return Reply.error(10001, "身高应在50到200厘米之间");
        }
        if (weight != null && (weight < 20 || weight > 200)) {
            return Reply.error(10001, "体重应在20到200公斤之间");
        }
        if (waistline != null && (waistline < 30 || waistline > 200)) {
            return Reply.error(10001, "腰围不正确");
        }
        if (marital != null && marital != 0 && marital != 1) {
            return Reply.error(10001, "婚姻状况不正确");
        }
        Long birthDay = call.number("birthDay");
        if (birthDay != null && birthDay > System.currentTimeMillis()) {
            return Reply.error(10001, "生日不正确");
        }
        Record r = record(call);
        Accounts.User user = call.user();
        user.sex = sex != null ? sex : user.sex;
        r.height = height != null ? height : r.height;
        r.weight = weight != null ? weight : r.weight;
        r.waistline = waistline != null ? waistline : r.waistline;
        r.maritalStatus = marital != null ? marital : r.maritalStatus;
        user.birthday = birthDay != null ? birthDay : user.birthday;
        r.occupation = call.str("occupation") != null ? call.str("occupation") : r.occupation;
        r.smoking = call.str("smoking") != null ? call.str("smoking") : r.smoking;
        r.drinkWine = call.str("drinkWine") != null ? call.str("drinkWine") : r.drinkWine;
        r.healthCare = call.str("healthCare") != null ? call.str("healthCare") : r.healthCare;
        return Reply.ok();
    }

    // ----- medical history

    /** Dictionary entry ids are type * 100 + index + 1. */
    private static int dictId(int type, int index) {
        return type * 100 + index + 1;
    }

    private synchronized Object history(Call call) {
        Record r = record(call);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int type = 1; type <= DICTIONARY.length; type++) {
            for (int i = 0; i < DICTIONARY[type - 1].length; i++) {
                int id = dictId(type, i);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", id);
                item.put("dictId", r.history.contains(id) ? id : 0);
                item.put("type", type);
                item.put("name", DICTIONARY[type - 1][i]);
                item.put("isCustom", "0");
                items.add(item);
            }
            String own = r.ownHistory.get(type);
            if (own != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", type * 100);
                item.put("dictId", type * 100);
                item.put("type", type);
                item.put("diyName", own);
                item.put("isCustom", "1");
                items.add(item);
            }
        }
        return Reply.ok().with("id", call.user().id).with("medicalHistoryDictExtList", items)
                .with("medicalHistoryHelper", new ArrayList<>());
    }

    /** Replaces the user's history with the posted picks and own entries. */
    private synchronized Object updateHistory(Call call) {
        JsonElement dicts = call.json().get("dicts");
        List<Integer> picked = new ArrayList<>();
        Map<Integer, String> own = new HashMap<>();
        if (dicts != null && dicts.isJsonArray()) {
            for (JsonElement e : dicts.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                int type = item.has("type") ? item.get("type").getAsInt() : 0;
                if (type < 1 || type > DICTIONARY.length) {
                    return Reply.error(10001, "病史类型不正确");
                }
                String name = item.has("name") && !item.get("name").isJsonNull() ? item.get("name").getAsString().trim() : "";
                if (item.has("isCustom") && "1".equals(item.get("isCustom").getAsString())) {
                    if (!name.isEmpty()) {
                        own.put(type, name);
                    }
                } else {
                    int id = item.get("id").getAsInt();
                    int index = id - type * 100 - 1;
                    if (index < 0 || index >= DICTIONARY[type - 1].length) {
                        return Reply.error(10001, "病史不存在");
                    }
                    picked.add(id);
                }
            }
        }
        Record r = record(call);
        r.history.clear();
        r.history.addAll(picked);
        r.ownHistory.clear();
        r.ownHistory.putAll(own);
        return Reply.ok();
    }

    // ----- check reports

    private Object upload(Call call) {
        Call.Part file = call.parts().get("file");
        if (file == null || file.data.length == 0) {
            return Reply.error(10006, "没有上传文件");
        }
        String url = call.server.group(UploadActions.class).store(call.server, file.contentType, file.data);
        synchronized (this) {
            Picture p = new Picture();
            p.id = nextId++;
            p.uploadTime = System.currentTimeMillis();
            p.url = url;
            p.thumbnail = url;
            p.userId = call.user().id;
            pictures.put(p.id, p);
            return Reply.ok().with("url", url).with("thumbnail", url).with("medicalExaminationId", p.id);
        }
    }

    /** An uploaded examination picture, also attached to appointments (AppointmentActions). */
    public synchronized Picture picture(int id) {
        return pictures.get(id);
    }

    private synchronized Object deletePicture(Call call) {
        Integer id = call.integer("medicalExaminationId");
        Picture picture = id == null ? null : pictures.get(id);
        if (picture == null || picture.userId != call.user().id) {
            return Reply.error(10005, "图片不存在");
        }
        pictures.remove(id);
        return Reply.ok();
    }

    private synchronized Object addReport(Call call) {
        Integer picId = call.integer("picId");
        Integer type = call.integer("reportType");
        Long time = call.number("reportTime");
        Picture p = picId == null ? null : pictures.get(picId);
        if (p == null || p.userId != call.user().id) {
            return Reply.error(10001, "请上传报告图片");
        }
        if (type == null || type <= 0) {
            return Reply.error(10001, "请选择报告类型");
        }
        if (time == null || time <= 0) {
            return Reply.error(10001, "请选择报告日期");
        }
        Report report = new Report();
        report.id = nextId++;
        report.picId = picId;
        report.reportType = String.valueOf(type);
        report.reportTime = String.valueOf(time);
        report.reportTimeStr = day(time);
        report.createTimes = String.valueOf(System.currentTimeMillis());
        p.type = type;
        report.medicalExamination = p;
        List<Report> reports = record(call).reports;
        int at = 0;
        while (at < reports.size() && Long.parseLong(reports.get(at).reportTime) >= time) {
            at++;
        }
        reports.add(at, report);
        return Reply.ok();
    }

    /**
     * The reports, newest date first, grouped by day; a page is a page of days. Each group names
     * its day and count, and dataList holds the page's reports in group order (the app slices it).
     */
    private synchronized Object reports(Call call) {
        String type = call.str("reportType");
        Map<String, List<Report>> byDay = new LinkedHashMap<>();
        for (Report report : record(call).reports) {
            if (type == null || type.isEmpty() || type.equals(report.reportType)) {
                byDay.computeIfAbsent(report.reportTimeStr, k -> new ArrayList<>()).add(report);
            }
        }
        List<String> days = call.page(new ArrayList<>(byDay.keySet()));
        if (days.isEmpty() && (call.integer("pageNum") == null || call.integer("pageNum") == 0)) {
            return Reply.error(10005, "暂无检查报告");
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        List<Report> data = new ArrayList<>();
        for (String day : days) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("reportCount", byDay.get(day).size());
            group.put("reportData", day);
            group.put("subList", new ArrayList<>());
            groups.add(group);
            data.addAll(byDay.get(day));
        }
        return Reply.ok().with("id", call.user().id).with("reportType", type)
                .with("dataList", data).with("helperList", groups);
    }

    private synchronized Object deleteReport(Call call) {
        Integer id = call.integer("picDataId");
        boolean removed = id != null && record(call).reports.removeIf(r -> r.id.intValue() == id);
        return removed ? Reply.ok() : Reply.error(10005, "报告不存在");
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
