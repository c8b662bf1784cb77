package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's smart devices: the devices the server knows (made and registered by their code:
 * devType "1" blood pressure monitor, "2" watch, "3" GPRS monitor), the one device of each type a
 * user binds, and the GPRS monitor's service: its end date, the recharge packages, the recharge
 * orders (unpaid until {@link PayActions} reports them paid; a paid order adds its days).
 */
public class DeviceActions implements ActionGroup {
    public static final long DAY = 24L * 60 * 60 * 1000;

    /** A device as FindDeviceRsp lists it. */
    public static class Device {
        public String devType;
        public String code;
        public int numbers;
    }

    public static class IotPackage {
        public int id;
        public String payPackageName;
        public int days;
        public double payAmonut;
    }

    public static class IotOrder {
        public int id;
        public String code;
        public long userId;
        public int state;
        public double payAmount;
        public int payType;
        public String ordercode;
        public double totalamount;
        public String payPackageName;
        public long createtime;
        public Long payTime;
        transient int days;
    }

    private final Map<String, String> typeOfCode = new HashMap<>();
    private final Map<String, Long> serviceEnd = new HashMap<>();
    private final Map<Long, Map<String, String>> bound = new HashMap<>();
    private final List<IotPackage> packages = new ArrayList<>();
    private final List<IotOrder> orders = new ArrayList<>();
    private int nextBindId = 1;
    private int nextOrderId = 1;
    private StubServer server;

    public DeviceActions() {
        addPackage("一个月", 30, 20);
        addPackage("一年", 365, 200);
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.action("/bloodPressure/findDevice", this::find);
        server.action("/bloodPressure/bindDevice", this::bind);
        server.action("/bloodPressure/unBindDevice", this::unbind);
        server.action("/iot/iotDeviceStatus", this::status);
        server.action("/iot/queryIotPayPackageInfos", this::packages);
        server.action("/iot/createIotOrder", this::createOrder);
        server.action("/iot/queryIotOrders", this::orders);
    }

    /** A device that exists (made and registered under its code). */
    public synchronized void addDevice(String devType, String code) {
        typeOfCode.put(code, devType);
    }

    /** A GPRS monitor whose service runs until endTime. */
    public synchronized void addIotDevice(String code, long endTime) {
        addDevice("3", code);
        serviceEnd.put(code, endTime);
    }

    public synchronized IotPackage addPackage(String name, int days, double amount) {
        IotPackage p = new IotPackage();
        p.id = packages.size() + 1;
        p.payPackageName = name;
        p.days = days;
        p.payAmonut = amount;
        packages.add(p);
        return p;
    }

    /** The user's device of this type is now the one with this code. */
    public synchronized void bind(long userId, String devType, String code) {
        bound.computeIfAbsent(userId, id -> new LinkedHashMap<>()).put(devType, code);
    }

    /** The code of the user's device of this type, or null. */
    public synchronized String boundCode(long userId, String devType) {
        return bound.getOrDefault(userId, Collections.emptyMap()).get(devType);
    }

    public synchronized List<IotOrder> orders(long userId) {
        List<IotOrder> list = new ArrayList<>();
        for (IotOrder order : orders) {
            if (order.userId == userId) {
                refresh(order);
                list.add(order);
            }
        }
        return list;
    }

    private synchronized Object find(Call call) {
        List<Device> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : bound.getOrDefault(call.user().id, Collections.emptyMap()).entrySet()) {
            list.add(device(entry.getKey(), entry.getValue()));
        }
        return Reply.ok().with("devList", list);
    }

    private Device device(String devType, String code) {
        Device d = new Device();
        d.devType = devType;
        d.code = code;
        for (Map<String, String> devices : bound.values()) {
            if (code.equals(devices.get(devType))) {
                d.numbers++;
            }
        }
        return d;
    }

    private synchronized Object bind(Call call) {
        String code = call.str("code");
        String devType = call.str("devType");
        if (code == null || code.trim().isEmpty()) {
            return Reply.error(1, "设备编码为空");
        }
        if (devType == null || !devType.equals(typeOfCode.get(code.trim()))) {
            return Reply.error(1, "设备不存在");
        }
        bind(call.user().id, devType, code.trim());
        return Reply.ok().with("id", nextBindId++).with("numbers", device(devType, code.trim()).numbers);
    }

    private synchronized Object unbind(Call call) {
        String devType = call.str("devType");
        Map<String, String> devices = bound.get(call.user().id);
        if (devType == null || devices == null || devices.remove(devType) == null) {
            return Reply.error(1, "未绑定设备");
        }
        return Reply.ok();
    }

    private synchronized Object status(Call call) {
        String code = call.str("code");
        if (code == null || !serviceEnd.containsKey(code)) {
            return Reply.error(1, "设备不存在");
        }
        for (IotOrder order : orders) {
            refresh(order);
        }
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("code", code);
        vo.put("endTime", serviceEnd.get(code));
        return Reply.ok().with("iotDeviceVO", vo);
    }

    private synchronized Object packages(Call call) {
        return Reply.ok().with("payPackages", packages);
    }

    private synchronized Object createOrder(Call call) {
        String code = call.str("code");
        Integer packageId = call.integer("iotPayPackageId");
        if (code == null || !serviceEnd.containsKey(code)) {
            return Reply.error(1, "设备不存在");
        }
        if (packageId == null || packageId < 1 || packageId > packages.size()) {
            return Reply.error(1, "套餐不存在");
        }
        IotPackage p = packages.get(packageId - 1);
        IotOrder order = new IotOrder();
        order.id = nextOrderId++;
        order.code = code;
        order.userId = call.user().id;
        order.payAmount = p.payAmonut;
        order.totalamount = p.payAmonut;
        order.payType = call.integer("payType") == null ? 0 : call.integer("payType");
        order.payPackageName = p.payPackageName;
        order.days = p.days;
        order.createtime = System.currentTimeMillis();
        order.ordercode = "IOT" + order.createtime + order.id;
        orders.add(order);
        return Reply.ok().with("ordercode", order.ordercode);
    }

    private synchronized Object orders(Call call) {
        List<IotOrder> mine = orders(call.user().id);
        Collections.reverse(mine);
        return Reply.ok().with("orders", call.page(mine));
    }

    /** An unpaid order that the pay provider reports paid becomes paid and extends the service. */
    private void refresh(IotOrder order) {
        if (order.state == 0 && server.group(PayActions.class).isPaid(order.ordercode)) {
            order.state = 1;
            order.payTime = System.currentTimeMillis();
            long end = serviceEnd.get(order.code);
            serviceEnd.put(order.code, Math.max(end, order.payTime) + order.days * DAY);
        }
    }
}
