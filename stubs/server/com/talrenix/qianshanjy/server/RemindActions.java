package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Medication reminders (each user's list, replaced whole by the batch upload), the medicines to
 * pick from, reminder settings, the day's reminder list, and family members.
 */
public class RemindActions implements ActionGroup {
    /** Medicines every user may pick (isSys "0"). */
    public static final String[] SYSTEM_MEDICINES = {"硝苯地平", "氨氯地平", "厄贝沙坦", "美托洛尔", "阿司匹林"};

    private final Map<Long, List<Remind>> reminds = new HashMap<>();
    private final Map<Long, Settings> settings = new HashMap<>();
    private final Map<Long, List<Family>> families = new HashMap<>();
    private int nextRemindId = 1;
    private int nextFamilyId = 1;

    public static class Medical {
        public Integer id;
        public String name;
        public String isSys;
    }

    public static class RemindTime {
        public long startTime;
        public int sortNo;
    }

    public static class Remind {
        public int id;
        public String remark;
        public long createTimes;
        public int source = 1;
        public List<Medical> remindMedicalVOs = new ArrayList<>();
        public List<RemindTime> userMedicalRemindTimes = new ArrayList<>();
    }

    public static class Settings {
        public Integer medicationSetting = 1;
        public Integer sportSetting = 1;
        public String restTime;
        public Integer voiceSetting = 1;
    }

    public static class Family {
        public int id;
        public String mobile;
        public String name;
        public int isremind;
    }

    @Override
    public void register(StubServer server) {
        server.action("/remind/user/query", this::query);
        server.action("/remind/user/batch/update", this::batchUpdate);
        server.action("/remind/medical/list", this::medicals);
        server.action("/settings/alert/get", this::getSettings);
        server.action("/settings/alert/update", this::updateSettings);
        server.action("/remind/info/list", this::dayList);
        server.action("/family/member/add", this::addFamily);
        server.action("/family/member/update", this::updateFamily);
    }

    /** The reminders the server holds for this user. */
    public synchronized List<Remind> reminds(long userId) {
        return new ArrayList<>(reminds.getOrDefault(userId, new ArrayList<>()));
    }

    public synchronized List<Family> families(long userId) {
        return new ArrayList<>(families.getOrDefault(userId, new ArrayList<>()));
    }

    public synchronized Settings settings(long userId) {
        return settings.computeIfAbsent(userId, id -> new Settings());
    }

    private synchronized Object query(Call call) {
        List<Remind> list = reminds.get(call.user().id);
        if (list == null || list.isEmpty()) {
            return Reply.error(10005, "暂无数据");
        }
        return Reply.ok().with("userMedicalRemind", list);
    }

    /** Replaces the user's reminders with the posted ones; each needs a medicine and a time. */
    private synchronized Object batchUpdate(Call call) {
        JsonElement posted = call.json().get("userMedicalRemingVOs");
        List<Remind> list = new ArrayList<>();
        if (posted != null && posted.isJsonArray()) {
            for (JsonElement element : posted.getAsJsonArray()) {
                JsonObject vo = element.getAsJsonObject();
                Remind remind = new Remind();
                remind.id = nextRemindId++;
                remind.remark = vo.has("remark") && !vo.get("remark").isJsonNull() ? vo.get("remark").getAsString() : null;
                remind.createTimes = vo.has("createTimes") ? vo.get("createTimes").getAsLong() : System.currentTimeMillis();
                JsonArray medicals = vo.has("remindMedicalVOs") && vo.get("remindMedicalVOs").isJsonArray()
                        ? vo.getAsJsonArray("remindMedicalVOs") : new JsonArray();
                for (JsonElement m : medicals) {
                    JsonObject mo = m.getAsJsonObject();
                    Medical medical = new Medical();
                    medical.id = mo.has("id") && !mo.get("id").isJsonNull() ? mo.get("id").getAsInt() : null;
                    medical.name = mo.get("name").getAsString();
                    medical.isSys = mo.has("isSys") && !mo.get("isSys").isJsonNull() ? mo.get("isSys").getAsString() : "1";
                    remind.remindMedicalVOs.add(medical);
                }
                JsonArray times = vo.has("times") && vo.get("times").isJsonArray() ? vo.getAsJsonArray("times") : new JsonArray();
                List<Long> sorted = new ArrayList<>();
                for (JsonElement t : times) {
                    sorted.add(t.getAsLong());
                }
                sorted.sort(null);
                for (int i = 0; i < sorted.size(); i++) {
                    RemindTime time = new RemindTime();
                    time.startTime = sorted.get(i);
                    time.sortNo = i;
                    remind.userMedicalRemindTimes.add(time);
                }
                if (remind.remindMedicalVOs.isEmpty() || remind.userMedicalRemindTimes.isEmpty()) {
                    return Reply.error(10001, "提醒需要药品和时间");
                }
                list.add(remind);
            }
        }
        reminds.put(call.user().id, list);
        return Reply.ok();
    }

    private Object medicals(Call call) {
        List<Medical> list = new ArrayList<>();
        for (int i = 0; i < SYSTEM_MEDICINES.length; i++) {
            Medical medical = new Medical();
            medical.id = i + 1;
            medical.name = SYSTEM_MEDICINES[i];
            medical.isSys = "0";
            list.add(medical);
        }
        return Reply.ok().with("remindMedicals", list);
    }

    private synchronized Object getSettings(Call call) {
        Settings s = settings(call.user().id);
        List<Map<String, Object>> relatives = new ArrayList<>();
        for (Family family : families.getOrDefault(call.user().id, new ArrayList<>())) {
            Map<String, Object> relative = new LinkedHashMap<>();
            relative.put("name", family.name);
            relative.put("iconUrl", null);
            relative.put("state", family.isremind);
            relatives.add(relative);
        }
        return Reply.ok()
                .with("medicationSetting", s.medicationSetting)
                .with("sportSetting", s.sportSetting)
                .with("restTime", s.restTime)
                .with("voiceSetting", s.voiceSetting)
                .with("relativesSettings", relatives);
    }

    /** Each posted (non-null) setting replaces the stored one. */
    private synchronized Object updateSettings(Call call) {
        Settings s = settings(call.user().id);
        if (call.integer("medicationSetting") != null) {
            s.medicationSetting = call.integer("medicationSetting");
        }
        if (call.integer("sportSetting") != null) {
            s.sportSetting = call.integer("sportSetting");
        }
        if (call.integer("voiceSetting") != null) {
            s.voiceSetting = call.integer("voiceSetting");
        }
        if (call.str("restTime") != null) {
            s.restTime = call.str("restTime");
        }
        return Reply.ok();
    }

    /** Today's medication reminders (remindType "1") by time of day, with their medicines. */
    private synchronized Object dayList(Call call) {
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        Map<String, List<String>> byTime = new TreeMap<>();
        for (Remind remind : reminds.getOrDefault(call.user().id, new ArrayList<>())) {
            for (RemindTime time : remind.userMedicalRemindTimes) {
                List<String> names = byTime.computeIfAbsent(hhmm.format(new Date(time.startTime)), t -> new ArrayList<>());
                for (Medical medical : remind.remindMedicalVOs) {
                    if (!names.contains(medical.name)) {
                        names.add(medical.name);
                    }
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : byTime.entrySet()) {
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("remindType", "1");
            detail.put("processTime", entry.getKey());
            detail.put("list", entry.getValue());
            list.add(detail);
        }
        return Reply.ok().with("list", list);
    }

    private synchronized Object addFamily(Call call) {
        String mobile = call.str("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.error(10001, "手机号格式不正确");
        }
        List<Family> list = families.computeIfAbsent(call.user().id, id -> new ArrayList<>());
        for (Family family : list) {
            if (family.mobile.equals(mobile)) {
                return Reply.error(10002, "该亲友已添加");
            }
        }
        Family family = new Family();
        family.id = nextFamilyId++;
        family.mobile = mobile;
        family.name = call.str("name");
        family.isremind = call.integer("isRemind") == null ? 0 : call.integer("isRemind");
        list.add(family);
        return Reply.ok().with("familyId", family.id);
    }

    /** Mobile and name change only when posted; the remind flag always. */
    private synchronized Object updateFamily(Call call) {
        Integer familyId = call.integer("familyId");
        for (Family family : families.getOrDefault(call.user().id, new ArrayList<>())) {
            if (familyId != null && family.id == familyId) {
                if (call.str("mobile") != null) {
                    if (!call.str("mobile").matches("1\\d{10}")) {
                        return Reply.error(10001, "手机号格式不正确");
                    }
                    family.mobile = call.str("mobile");
                }
                if (call.str("name") != null) {
                    family.name = call.str("name");
                }
                family.isremind = call.integer("isRemind") == null ? 0 : call.integer("isRemind");
                return Reply.ok();
            }
        }
        return Reply.error(10005, "亲友不存在");
    }
}
