package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The watch a user has bound (DeviceActions, devType "2"): what the watch reported (product,
 * firmware, position, sport and sleep records: put in by a test or the start, as the watch would
 * send them), the message switch, the messages sent to it, its measurement reminders and its
 * phonebook (at most 20 contacts, ordered, one flag for emergency contacts).
 */
public class WatchActions implements ActionGroup {
    public static final int MAX_CONTACTS = 20;

    public static class Contact {
        public int id;
        public String contactName;
        public String contactTel;
        public String isDel = "0";
        public String isEmergency = "0";
        public int sorts;
    }

    public static class MeasureTime {
        public int sorts;
        public long times;
    }

    public static class Sport {
        public Long createTime;
        public Integer stepCount;
        public Integer calories;
        public Integer distance;
    }

    public static class Sleep {
        public Long createTime;
        public Long sumTimes;
        public Long depthTimes;
        public Long shallowTimes;
        public Long startSleepTime;
        public Long endSleepTime;
    }

    /** One watch's data, by its code. */
    public static class Watch {
        public String productName;
        public String firmwareVersion;
        public int isSendMsg;
        public Double lat;
        public Double lng;
        public Long logDate;
        public String isMeasure = "0";
        public final List<MeasureTime> measureTimes = new ArrayList<>();
        public final List<Contact> contacts = new ArrayList<>();
        public final List<String> messages = new ArrayList<>();
        public final List<Sport> sports = new ArrayList<>();
        public final List<Sleep> sleeps = new ArrayList<>();
        int nextContactId = 1;
    }

    private final Map<String, Watch> watches = new HashMap<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.action("/bloodPressure/watch/info/get", call -> on(call, this::info));
        server.action("/bloodPressure/sleep/get", call -> on(call, this::lastSleep));
        server.action("/bloodPressure/watch/local", call -> on(call, this::location));
        server.action("/bloodPressure/watch/sendmsg", call -> on(call, this::sendMessage));
        server.action("/bloodPressure/watch/sendmsg/update", call -> on(call, this::sendMsgSwitch));
        server.action("/bloodPressure/watch/measure", call -> on(call, this::measure));
        server.action("/bloodPressure/watch/measure/times/update", call -> on(call, this::measureTimes));
        server.action("/bloodPressure/watch/measure/state/update", call -> on(call, this::measureState));
        server.action("/bloodPressure/watch/contact/get", call -> on(call, this::contacts));
        server.action("/bloodPressure/watch/contact/add", call -> on(call, this::addContacts));
        server.action("/bloodPressure/watch/contact/update", call -> on(call, this::updateContact));
        server.action("/bloodPressure/watch/contact/del", call -> on(call, this::deleteContact));
        server.action("/bloodPressure/watch/contact/sort", call -> on(call, this::sortContacts));
        server.action("/bloodPressure/sport/list/V1", call -> on(call, this::sports));
        server.action("/bloodPressure/sleep/list", call -> on(call, this::sleeps));
    }

    /** The data of the watch with this code (made on first use). */
    public synchronized Watch watch(String code) {
        return watches.computeIfAbsent(code, c -> new Watch());
    }

    private interface WatchAction {
        Object handle(Call call, Watch watch);
    }

    private synchronized Object on(Call call, WatchAction action) {
        String code = server.group(DeviceActions.class).boundCode(call.user().id, "2");
        if (code == null) {
            return Reply.error(13020, "未绑定手表");
        }
        return action.handle(call, watch(code));
    }

    private Object info(Call call, Watch w) {
        return Reply.ok().with("productName", w.productName).with("firmwareVersion", w.firmwareVersion)
                .with("isSendMsg", w.isSendMsg)
                .with("lat", w.lat == null ? null : String.valueOf(w.lat))
                .with("lng", w.lng == null ? null : String.valueOf(w.lng))
                .with("lagDate", w.logDate == null ? 0 : w.logDate);
    }

    private Object lastSleep(Call call, Watch w) {
        Sleep last = w.sleeps.stream().max(Comparator.comparing(s -> s.createTime)).orElse(null);
        if (last == null) {
            return Reply.ok();
        }
        return Reply.ok().with("startSleepTime", last.startSleepTime).with("endSleepTime", last.endSleepTime)
                .with("sumTimes", last.sumTimes).with("depthTimes", last.depthTimes).with("shallowTimes", last.shallowTimes);
    }

    private Object location(Call call, Watch w) {
        boolean known = w.lat != null && w.lng != null;
        return Reply.ok().with("dataState", known ? 1 : 0).with("lat", w.lat).with("lng", w.lng).with("logDate", w.logDate);
    }

    private Object sendMessage(Call call, Watch w) {
        String content = call.str("content");
        if (content == null || content.isEmpty()) {
            return Reply.error(1, "消息为空");
        }
        w.messages.add(call.str("msgType") + ":" + content);
        return Reply.ok();
    }

    private Object sendMsgSwitch(Call call, Watch w) {
        w.isSendMsg = call.integer("isSendMsg") == null ? 0 : call.integer("isSendMsg");
        return Reply.ok();
    }

    private Object measure(Call call, Watch w) {
        return Reply.ok().with("isMeasure", w.isMeasure).with("wearMeasureTimes", w.measureTimes);
    }

    private Object measureTimes(Call call, Watch w) {
        List<MeasureTime> times = new ArrayList<>();
        JsonElement list = call.json().get("wearMeasureTimes");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                MeasureTime t = new MeasureTime();
                t.sorts = e.getAsJsonObject().get("sorts").getAsInt();
                t.times = e.getAsJsonObject().get("times").getAsLong();
                times.add(t);
            }
        }
        if (times.isEmpty()) {
            return Reply.error(1, "提醒时间为空");
        }
        w.measureTimes.clear();
        w.measureTimes.addAll(times);
        return Reply.ok();
    }

    private Object measureState(Call call, Watch w) {
        String isMeasure = call.str("isMeasure");
        if (!"0".equals(isMeasure) && !"1".equals(isMeasure)) {
            return Reply.error(1, "参数错误");
        }
        w.isMeasure = isMeasure;
        return Reply.ok();
    }

    private Object contacts(Call call, Watch w) {
        List<Contact> list = new ArrayList<>(w.contacts);
        list.sort(Comparator.comparingInt(c -> c.sorts));
        return Reply.ok().with("wearUserContacts", list);
    }

    /** The posted list is the whole phonebook: kept numbers keep their contact, others go. */
    private Object addContacts(Call call, Watch w) {
        JsonElement posted = call.json().get("contacts");
        JsonArray items = posted != null && posted.isJsonArray() ? posted.getAsJsonArray() : new JsonArray();
        if (items.size() > MAX_CONTACTS) {
            return Reply.error(1, "联系人最多" + MAX_CONTACTS + "个");
        }
        Map<String, Contact> old = new LinkedHashMap<>();
        for (Contact c : w.contacts) {
            old.put(c.contactTel, c);
        }
        List<Contact> next = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            String tel = o.has("contactTel") && !o.get("contactTel").isJsonNull() ? o.get("contactTel").getAsString() : "";
            if (tel.isEmpty()) {
                return Reply.error(1, "联系人电话为空");
            }
            Contact c = old.remove(tel);
            if (c == null) {
                c = new Contact();
                c.id = w.nextContactId++;
                c.contactTel = tel;
                c.sorts = Integer.MAX_VALUE;
            }
            if (o.has("contactName") && !o.get("contactName").isJsonNull()) {
                c.contactName = o.get("contactName").getAsString();
            }
            next.add(c);
        }
        next.sort(Comparator.comparingInt(c -> c.sorts));
        for (int i = 0; i < next.size(); i++) {
            next.get(i).sorts = i + 1;
        }
        w.contacts.clear();
        w.contacts.addAll(next);
        return Reply.ok();
    }

    private Contact contact(Watch w, Integer id) {
        for (Contact c : w.contacts) {
            if (id != null && c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Object updateContact(Call call, Watch w) {
        Contact c = contact(w, call.integer("contactId"));
        if (c == null) {
            return Reply.error(1, "联系人不存在");
        }
        if (call.str("isEmergency") != null) {
            c.isEmergency = "1".equals(call.str("isEmergency")) ? "1" : "0";
        }
        return Reply.ok();
    }

    private Object deleteContact(Call call, Watch w) {
        Contact c = contact(w, call.integer("contactId"));
        if (c == null) {
            return Reply.error(1, "联系人不存在");
        }
        w.contacts.remove(c);
        return Reply.ok();
    }

    private Object sortContacts(Call call, Watch w) {
        JsonElement sorts = call.json().get("sorts");
        if (sorts == null || !sorts.isJsonArray() || sorts.getAsJsonArray().size() != w.contacts.size()) {
            return Reply.error(1, "排序参数错误");
        }
        List<Contact> ordered = new ArrayList<>();
        for (JsonElement e : sorts.getAsJsonArray()) {
            Contact c = contact(w, e.getAsInt());
            if (c == null || ordered.contains(c)) {
                return Reply.error(1, "排序参数错误");
            }
            ordered.add(c);
        }
        for (int i = 0; i < ordered.size(); i++) {
            ordered.get(i).sorts = i + 1;
        }
        return Reply.ok();
    }

    /** Newest first; startDate (yyyy-MM-dd) asks for the records of the days before it. */
    private Object sports(Call call, Watch w) {
        List<Sport> list = new ArrayList<>(w.sports);
        list.sort(Comparator.comparing((Sport s) -> s.createTime).reversed());
        String startDate = call.str("startDate");
        if (startDate != null && !startDate.isEmpty()) {
            long before = LocalDate.parse(startDate).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            list.removeIf(s -> s.createTime >= before);
        }
        int size = call.integer("pageSize") == null ? 10 : call.integer("pageSize");
        return Reply.ok().with("sports", new ArrayList<>(list.subList(0, Math.min(size, list.size()))));
    }

    private Object sleeps(Call call, Watch w) {
        List<Sleep> list = new ArrayList<>(w.sleeps);
        list.sort(Comparator.comparing((Sleep s) -> s.createTime).reversed());
        return Reply.ok().with("sleeps", call.page(list));
    }
}
