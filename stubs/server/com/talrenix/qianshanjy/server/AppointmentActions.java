package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Appointments with a doctor (phone "0" or video "1", as AppConfig.AppointType): the doctor's schedule of half-hour slots
 * from tomorrow on, booking a free slot with examination pictures, the order's checkout (pay type,
 * cancel) and the user's order list. Order states as the app reads them: 0/1 unpaid (payable),
 * 2 paid, 3 cancelled, 4 expired (its slot began unpaid). Payment itself is not done here: the
 * pay stand-ins answer unpaid, so an order stays unpaid unless a test marks it paid.
 */
public class AppointmentActions implements ActionGroup {
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final String[][] SLOTS = {{"0", "09:00", "09:30"}, {"0", "09:30", "10:00"}, {"1", "14:00", "14:30"}};

    private final List<Slot> slots = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextId = 1;

    /** One bookable half hour of a doctor for one appointment type. */
    public static class Slot {
        public int id;
        public int doctorId;
        public String appointType;
        public LocalDate date;
        public String dayInterval;
        public LocalTime start;
        public LocalTime end;

        long millis(LocalTime time) {
            return date.atTime(time).atZone(ZONE).toInstant().toEpochMilli();
        }
    }

    public static class Order {
        public int id;
        public String ordercode;
        public long userId;
        public Slot slot;
        public String state = "0";
        public int payType = 1;
        public float fee;
        public String descDis;
        public long createtime = System.currentTimeMillis();
        public List<Integer> picIds = new ArrayList<>();
    }

    @Override
    public void register(StubServer server) {
        server.action("/appointment/doctor/schedule/get", this::schedule);
        server.action("/appointment/order/save", this::save);
        server.action("/appointment/order/get", this::get);
        server.action("/appointment/order/cancel", this::cancel);
        server.action("/appointment/order/paytype/update", this::payType);
        server.action("/appointment/order/list", this::list);
    }

    public synchronized Order order(int id) {
        for (Order order : orders) {
            if (order.id == id) {
                return order;
            }
        }
        return null;
    }

    /** The doctor's slots of one type for the next days, made on first ask. */
    public synchronized List<Slot> slotsOf(int doctorId, String appointType, int days) {
        List<Slot> list = new ArrayList<>();
        LocalDate tomorrow = LocalDate.now(ZONE).plusDays(1);
        for (int d = 0; d < days; d++) {
            LocalDate date = tomorrow.plusDays(d);
            for (String[] s : SLOTS) {
                Slot slot = find(doctorId, appointType, date, LocalTime.parse(s[1]));
                if (slot == null) {
                    slot = new Slot();
                    slot.id = nextId++;
                    slot.doctorId = doctorId;
                    slot.appointType = appointType;
                    slot.date = date;
                    slot.dayInterval = s[0];
                    slot.start = LocalTime.parse(s[1]);
                    slot.end = LocalTime.parse(s[2]);
                    slots.add(slot);
                }
                list.add(slot);
            }
        }
        return list;
    }

    /** Books a slot for a user as the save action does (for a taken slot in tests). */
    public synchronized Order book(Accounts.User user, Slot slot, float fee) {
        Order order = new Order();
        order.id = nextId++;
        order.ordercode = "AP" + (100000 + order.id);
        order.userId = user.id;
        order.slot = slot;
        order.fee = fee;
        orders.add(order);
        return order;
    }

    private Slot find(int doctorId, String appointType, LocalDate date, LocalTime start) {
        for (Slot slot : slots) {
            if (slot.doctorId == doctorId && slot.appointType.equals(appointType) && slot.date.equals(date)
                    && slot.start.equals(start)) {
                return slot;
            }
        }
        return null;
    }

    private Slot slot(int id) {
        for (Slot slot : slots) {
            if (slot.id == id) {
                return slot;
            }
        }
        return null;
    }

    private boolean taken(Slot slot) {
        for (Order order : orders) {
            if (order.slot == slot && Arrays.asList("0", "1", "2").contains(state(order))) {
                return true;
            }
        }
        return false;
    }

    /** The order's state, an unpaid one expiring when its slot has begun. */
    private String state(Order order) {
        if (Arrays.asList("0", "1").contains(order.state) && order.slot.millis(order.slot.start) < System.currentTimeMillis()) {
            order.state = "4";
        }
        return order.state;
    }

    private DoctorActions.Doctor doctor(Call call, int id) {
        return call.server.group(DoctorActions.class).doctor(id);
    }

    private synchronized Object schedule(Call call) {
        int doctorId = call.integer("doctorId") == null ? 0 : call.integer("doctorId");
        String type = call.str("appointType");
        DoctorActions.Doctor doctor = doctor(call, doctorId);
        if (doctor == null || !("0".equals(type) || "1".equals(type))) {
            return Reply.error(10005, "医生不存在");
        }
        int days = call.integer("days") == null ? 14 : call.integer("days");
        List<Map<String, Object>> vos = new ArrayList<>();
        Map<String, List<Map<String, Object>>> free = new LinkedHashMap<>();
        Map<String, Object> vo = null;
        for (Slot slot : slotsOf(doctorId, type, days)) {
            String date = slot.date.toString();
            if (vo == null || !date.equals(vo.get("appointmentDate")) || !slot.dayInterval.equals(vo.get("dayInterval"))) {
                vo = new LinkedHashMap<>();
                vo.put("appointmentDate", date);
                vo.put("dayInterval", slot.dayInterval);
                vo.put("dayOfWeek", String.valueOf(slot.date.getDayOfWeek().getValue()));
                vo.put("canAppointment", "1");
                vo.put("appiontCount", 0);
                vos.add(vo);
            }
            if (!taken(slot)) {
                vo.put("appiontCount", (Integer) vo.get("appiontCount") + 1);
                free.computeIfAbsent(date, d -> new ArrayList<>()).add(scheduleOf(slot));
            }
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Order order : orders) {
            if (order.userId == call.user().id && Arrays.asList("0", "1", "2").contains(state(order))) {
                Map<String, Object> appoint = scheduleOf(order.slot);
                appoint.put("state", order.state);
                appoint.put("orderId", order.id);
                appoint.put("ordercode", order.ordercode);
                mine.add(appoint);
            }
        }
        return Reply.ok().with("doctorId", doctorId).with("id", doctorId).with("doctorName", doctor.name)
                .with("level", doctor.level).with("iconUrl", doctor.iconUrl).with("appointType", type)
                .with("fee", String.valueOf("1".equals(type) ? doctor.videoFee : doctor.phoneFee))
                .with("mobile", call.user().mobile).with("appointSchedues", vos)
                .with("doctorAppointmentSchedus", free).with("userSchedulesList", mine);
    }

    private Map<String, Object> scheduleOf(Slot slot) {
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("id", slot.id);
        vo.put("doctorId", slot.doctorId);
        vo.put("appointmentType", slot.appointType);
        vo.put("dayInterval", slot.dayInterval);
        vo.put("appointmentDate", String.valueOf(slot.millis(LocalTime.MIDNIGHT)));
        vo.put("startTime", String.valueOf(slot.millis(slot.start)));
        vo.put("endTime", String.valueOf(slot.millis(slot.end)));
        vo.put("appointmentDateStr", slot.date.toString());
        vo.put("startTimeStr", slot.start.toString());
        vo.put("endTimeStr", slot.end.toString());
        return vo;
    }

    private synchronized Object save(Call call) {
        Slot slot = call.integer("appointScheduId") == null ? null : slot(call.integer("appointScheduId"));
        if (slot == null || call.integer("doctorId") == null || slot.doctorId != call.integer("doctorId")
                || !slot.appointType.equals(call.str("appointType"))) {
            return Reply.error(26007, "请选择预约时间");
        }
        if (taken(slot)) {
            return Reply.error(26008, "该时段已被预约");
        }
        List<Integer> picIds = new ArrayList<>();
        if (call.json().has("picIds") && call.json().get("picIds").isJsonArray()) {
            for (JsonElement id : call.json().getAsJsonArray("picIds")) {
                if (call.server.group(MedicalRecordActions.class).picture(id.getAsInt()) == null) {
                    return Reply.error(10001, "图片不存在");
                }
                picIds.add(id.getAsInt());
            }
        }
        DoctorActions.Doctor doctor = doctor(call, slot.doctorId);
        Order order = book(call.user(), slot, "1".equals(slot.appointType) ? doctor.videoFee : doctor.phoneFee);
        order.descDis = call.str("descDis");
        order.picIds = picIds;
        return Reply.ok().with("orderId", order.id);
    }

    private Order own(Call call) {
        Order order = call.integer("orderId") == null ? null : order(call.integer("orderId"));
        return order == null || order.userId != call.user().id ? null : order;
    }

    private synchronized Object get(Call call) {
        Order order = own(call);
        if (order == null) {
            return Reply.error(10005, "订单不存在");
        }
        DoctorActions.Doctor doctor = doctor(call, order.slot.doctorId);
        List<Map<String, Object>> pics = new ArrayList<>();
        for (Integer picId : order.picIds) {
            Map<String, Object> pic = new LinkedHashMap<>();
            pic.put("id", picId);
            pic.put("picId", picId);
            pic.put("appOrderId", order.id);
            String url = call.server.group(MedicalRecordActions.class).picture(picId).url;
            pic.put("picUrl", url);
            pic.put("thumbnail", url);
            pics.add(pic);
        }
        Slot slot = order.slot;
        return Reply.ok().with("id", order.id).with("orderId", order.id).with("ordercode", order.ordercode)
                .with("state", state(order)).with("payType", order.payType).with("fee", order.fee)
                .with("payAmount", order.fee).with("descDis", order.descDis).with("mobile", call.user().mobile)
                .with("doctorId", doctor.id).with("doctorName", doctor.name).with("level", doctor.level)
                .with("iconUrl", doctor.iconUrl).with("appointType", slot.appointType).with("pics", pics)
                .with("appointmentDate", slot.millis(LocalTime.MIDNIGHT)).with("startTime", slot.millis(slot.start))
                .with("endTime", slot.millis(slot.end)).with("appointmentDateStr", slot.date.toString())
                .with("startTimeStr", slot.start.toString()).with("endTimeStr", slot.end.toString());
    }

    private synchronized Object cancel(Call call) {
        Order order = own(call);
        if (order == null) {
            return Reply.error(10005, "订单不存在");
        }
        if (!Arrays.asList("0", "1").contains(state(order))) {
            return Reply.error(26009, "订单不能取消");
        }
        order.state = "3";
        return Reply.ok();
    }

    private synchronized Object payType(Call call) {
        Order order = own(call);
        Integer payType = call.integer("payType");
        if (order == null) {
            return Reply.error(10005, "订单不存在");
        }
        if (payType == null || !Arrays.asList(1, 2, 4).contains(payType)) {
            return Reply.error(10001, "支付方式错误");
        }
        if (!Arrays.asList("0", "1").contains(state(order))) {
            return Reply.error(26010, "订单不能支付");
        }
        order.payType = payType;
        order.state = "1";
        return Reply.ok();
    }

    private synchronized Object list(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        int noPay = 0;
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.userId == call.user().id) {
                DoctorActions.Doctor doctor = doctor(call, order.slot.doctorId);
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("userId", order.userId);
                vo.put("orderId", order.id);
                vo.put("appointId", order.slot.id);
                vo.put("ordercode", order.ordercode);
                vo.put("createtime", order.createtime);
                vo.put("state", Integer.parseInt(state(order)));
                vo.put("payAmount", order.fee);
                vo.put("appointmentDate", order.slot.millis(LocalTime.MIDNIGHT));
                vo.put("startTime", order.slot.millis(order.slot.start));
                vo.put("endTime", order.slot.millis(order.slot.end));
                vo.put("appointmentType", Integer.parseInt(order.slot.appointType));
                vo.put("doctorId", doctor.id);
                vo.put("doctorName", doctor.name);
                vo.put("level", doctor.level);
                vo.put("iconUrl", doctor.iconUrl);
                list.add(vo);
                if (Arrays.asList("0", "1").contains(order.state)) {
                    noPay++;
                }
            }
        }
        if (list.isEmpty()) {
            return Reply.error(10005, "暂无数据");
        }
        return Reply.ok().with("list", call.page(list)).with("noPayCounts", noPay);
    }
}
