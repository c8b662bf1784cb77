package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mall: the goods it sells, each user's delivery addresses, cart and orders. Orders go
 * 1 unpaid, 2 waiting to be sent (paid or cash on delivery), 5 sent, 3 received, 4 cancelled;
 * -1 closes (hides) an order. Payment itself is not here: an order is paid once PayActions says so.
 */
public class MallActions implements ActionGroup {
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    private final Map<Long, List<Address>> addresses = new HashMap<>();
    private final Map<Long, List<CartLine>> carts = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextGoodsId = 1;
    private int nextAddressId = 1;
    private int nextCartId = 1;
    private int nextOrderId = 1;

    /** One product (the app's MaditionInfo). */
    public static class Goods {
        public int id;
        public String name;
        public String title;
        public String spec;
        public String picture;
        public String smallPicture;
        public float price;
        public String onlinePay = "1";
        public String offlinePay = "1";
        public int type = 1;
        public String units;
        transient int stock;
    }

    /** A delivery address (the app's Address). */
    public static class Address {
        public Integer id;
        public Integer userId;
        public String linkName;
        public String linkTel;
        public String province;
        public String city;
        public String area;
        public String address;
        public int isDefault;
        public String createtime;

        Address copy() {
            Address a = new Address();
            a.id = id;
            a.userId = userId;
            a.linkName = linkName;
            a.linkTel = linkTel;
            a.province = province;
            a.city = city;
            a.area = area;
            a.address = address;
            a.isDefault = isDefault;
            a.createtime = createtime;
            return a;
        }
    }

    /** A cart line (the app's MedicalCarTVO). */
    public static class CartLine {
        public int carId;
        public int subId;
        public int medicalId;
        public String name;
        public String spec;
        public String picture;
        public float unitPrice;
        public int num;
        public int stockNum;
    }

    /** A line of an order. */
    public static class Line {
        public int id;
        public int orderId;
        public int medicalId;
        public Goods medical;
        public int num;
        public float price;
    }

    /** A logistics step (the app's LogisticsVO). */
    public static class Step {
        public String datetimes;
        public String remark;
    }

    public static class Order {
        public int id;
        public String ordercode;
        public int state = 1;
        public Long createtime;
        public int payType;
        public float totalamount;
        public float disAmount;
        public float payAmount;
        public Address orderExpress;
        public String expressNo;
        public String expressType;
        public String logisticsMobile;
        public List<Step> logistics = new ArrayList<>();
        public List<Line> details = new ArrayList<>();
        transient long userId;
    }

    @Override
    public void register(StubServer server) {
        server.action("/mall/medical/get", this::getGoods);
        server.action("/mall/express/list", this::listAddresses);
        server.action("/mall/express/add", this::addAddress);
        server.action("/mall/express/update", this::updateAddress);
        server.action("/mall/express/del", this::deleteAddress);
        server.action("/mall/order/express/default", this::setDefaultAddress);
        server.action("/mall/car/list", this::listCart);
        server.action("/mall/car/edit", this::editCart);
        server.action("/mall/car/del", this::deleteCart);
        server.action("/mall/order/add", this::addOrder);
        server.action("/mall/order/get", this::getOrder);
        server.action("/mall/order/cashdelivery", this::cashOnDelivery);
        server.action("/mall/order/list/V2", this::listOrders);
        server.action("/mall/order/update", this::updateOrder);
        server.action("/mall/order/express/update", this::changeOrderAddress);
    }

    /** Puts a product on sale. */
    public synchronized Goods addGoods(String name, float price, int stock, boolean offlinePay) {
        Goods g = new Goods();
        g.id = nextGoodsId++;
        g.name = name;
        g.title = name;
        g.price = price;
        g.stock = stock;
        g.offlinePay = offlinePay ? "1" : "0";
        goods.put(g.id, g);
        return g;
    }

    /** Sends an order out: it goes to state 5 with the carrier's first step. */
    public synchronized void ship(String ordercode, String expressType, String expressNo, String step) {
        Order order = find(ordercode);
        order.state = 5;
        order.expressType = expressType;
        order.expressNo = expressNo;
        Step s = new Step();
        s.datetimes = String.valueOf(new java.sql.Timestamp(System.currentTimeMillis())).substring(0, 19);
        s.remark = step;
        order.logistics.add(0, s);
    }

    /** Puts a product in a user's cart, as the mall page does. */
    public synchronized CartLine addToCart(long userId, int medicalId, int num) {
        Goods g = goods.get(medicalId);
        CartLine line = new CartLine();
        line.carId = nextCartId++;
        line.medicalId = g.id;
        line.name = g.name;
        line.spec = g.spec;
        line.picture = g.picture;
        line.unitPrice = g.price;
        line.num = num;
        line.stockNum = g.stock;
        carts.computeIfAbsent(userId, k -> new ArrayList<>()).add(line);
        return line;
    }

    /** The user's orders, newest first, closed ones included. */
    public synchronized List<Order> orders(long userId) {
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).userId == userId) {
                mine.add(orders.get(i));
            }
        }
        return mine;
    }

    public synchronized List<Address> addresses(long userId) {
        return new ArrayList<>(addresses.computeIfAbsent(userId, k -> new ArrayList<>()));
    }

    public synchronized List<CartLine> cart(long userId) {
        return new ArrayList<>(carts.computeIfAbsent(userId, k -> new ArrayList<>()));
    }

    // ----- goods

    private synchronized Object getGoods(Call call) {
        Goods g = call.integer("medicalId") == null ? null : goods.get(call.integer("medicalId"));
        if (g == null) {
            return Reply.error(10005, "商品不存在");
        }
        return Reply.ok().with("id", g.id).with("name", g.name).with("title", g.title).with("spec", g.spec)
                .with("picture", g.picture).with("price", g.price).with("onlinePay", g.onlinePay)
                .with("offlinePay", g.offlinePay).with("type", g.type);
    }

    // ----- addresses

    private List<Address> addressesOf(Call call) {
        return addresses.computeIfAbsent(call.user().id, k -> new ArrayList<>());
    }

    private Address addressOf(Call call, Integer id) {
        for (Address a : addressesOf(call)) {
            if (id != null && a.id.intValue() == id) {
                return a;
            }
        }
        return null;
    }

    private synchronized Object listAddresses(Call call) {
        List<Address> list = new ArrayList<>(addressesOf(call));
        if (list.isEmpty()) {
            return Reply.error(10005, "暂无收货地址");
        }
        // The default address comes first: the buying screen takes the first one.
        list.sort(Comparator.comparingInt((Address a) -> -a.isDefault).thenComparingInt(a -> a.id));
        return Reply.ok().with("list", list);
    }

    private static String check(Call call) {
        if (isEmpty(call.str("linkName"))) {
            return "收件人不能为空";
        }
        if (isEmpty(call.str("linkTel")) || !call.str("linkTel").matches("1\\d{10}")) {
            return "联系电话不正确";
        }
        if (isEmpty(call.str("province")) && isEmpty(call.str("city")) && isEmpty(call.str("area"))) {
            return "请选择所在区域";
        }
        if (isEmpty(call.str("address"))) {
            return "详细地址不能为空";
        }
        return null;
    }

    private void fill(Address a, Call call) {
        a.linkName = call.str("linkName");
        a.linkTel = call.str("linkTel");
        a.province = call.str("province");
        a.city = call.str("city");
        a.area = call.str("area");
        a.address = call.str("address");
        if (call.integer("isDefault") != null && call.integer("isDefault") == 1) {
            makeDefault(addressesOf(call), a);
        } else {
            a.isDefault = 0;
        }
    }

    private static void makeDefault(List<Address> list, Address chosen) {
        for (Address a : list) {
            a.isDefault = a == chosen ? 1 : 0;
        }
        chosen.isDefault = 1;
    }

    private synchronized Object addAddress(Call call) {
        String error = check(call);
        if (error != null) {
            return Reply.error(10001, error);
        }
        Address a = new Address();
        a.id = nextAddressId++;
        a.userId = (int) call.user().id;
        a.createtime = String.valueOf(System.currentTimeMillis());
        fill(a, call);
        addressesOf(call).add(a);
        return Reply.ok().with("expressId", a.id);
    }

    private synchronized Object updateAddress(Call call) {
        Address a = addressOf(call, call.integer("expressId"));
        if (a == null) {
            return Reply.error(10005, "地址不存在");
        }
        String error = check(call);
        if (error != null) {
            return Reply.error(10001, error);
        }
        fill(a, call);
        return Reply.ok();
    }

    private synchronized Object deleteAddress(Call call) {
        Address a = addressOf(call, call.integer("expressId"));
        if (a == null) {
            return Reply.error(10005, "地址不存在");
        }
        addressesOf(call).remove(a);
        return Reply.ok();
    }

    private synchronized Object setDefaultAddress(Call call) {
        Address a = addressOf(call, call.integer("expressId"));
        if (a == null) {
            return Reply.error(10005, "地址不存在");
        }
        makeDefault(addressesOf(call), a);
        return Reply.ok();
    }

    // ----- cart

    private List<CartLine> cartOf(Call call) {
        return carts.computeIfAbsent(call.user().id, k -> new ArrayList<>());
    }

    private synchronized Object listCart(Call call) {
        List<CartLine> list = cartOf(call);
        for (CartLine line : list) {
            line.stockNum = goods.get(line.medicalId).stock;
        }
        return Reply.ok().with("medicalCarTVOs", new ArrayList<>(list));
    }

    /** Sets a product's quantity in the cart; a product not yet there is added. */
    private synchronized Object editCart(Call call) {
        Goods g = call.integer("medicalId") == null ? null : goods.get(call.integer("medicalId"));
        if (g == null) {
            return Reply.error(10005, "商品不存在");
        }
        int num = call.integer("num") == null ? 0 : call.integer("num");
        int subId = call.integer("subId") == null ? 0 : call.integer("subId");
        if (num <= 0) {
            return Reply.error(10001, "数量不正确");
        }
        if (num > g.stock) {
            return Reply.error(10004, "库存不足");
        }
        for (CartLine line : cartOf(call)) {
            if (line.medicalId == g.id && line.subId == subId) {
                line.num = num;
                return Reply.ok();
            }
        }
        CartLine line = new CartLine();
        line.carId = nextCartId++;
        line.subId = subId;
        line.medicalId = g.id;
        line.name = g.name;
        line.spec = g.spec;
        line.picture = g.picture;
        line.unitPrice = g.price;
        line.num = num;
        line.stockNum = g.stock;
        cartOf(call).add(line);
        return Reply.ok();
    }

    private synchronized Object deleteCart(Call call) {
        JsonElement ids = call.json().get("carIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) {
            return Reply.error(10001, "请选择商品");
        }
        List<Integer> carIds = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            carIds.add(id.getAsInt());
        }
        cartOf(call).removeIf(line -> carIds.contains(line.carId));
        return Reply.ok();
    }

    // ----- orders

    private Order find(String ordercode) {
        for (Order o : orders) {
            if (o.ordercode.equals(ordercode)) {
                return o;
            }
        }
        return null;
    }

    private Order orderOf(Call call) {
        Order o = call.str("ordercode") == null ? null : find(call.str("ordercode"));
        return o != null && o.userId == call.user().id && o.state != -1 ? o : null;
    }

    private synchronized Object addOrder(Call call) {
        Address address = addressOf(call, call.integer("expressId"));
        if (address == null) {
            return Reply.error(10001, "请选择收货地址");
        }
        JsonElement list = call.json().get("list");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) {
            return Reply.error(10001, "请选择商品");
        }
        Order order = new Order();
        order.id = nextOrderId++;
        order.userId = call.user().id;
        order.createtime = System.currentTimeMillis();
        order.ordercode = String.format("%d%06d", order.createtime, order.id);
        order.orderExpress = address.copy();
        for (JsonElement e : list.getAsJsonArray()) {
            Goods g = goods.get(e.getAsJsonObject().get("medicalId").getAsInt());
            int num = e.getAsJsonObject().get("num").getAsInt();
            if (g == null) {
                return Reply.error(10005, "商品不存在");
            }
            if (num <= 0 || num > g.stock) {
                return Reply.error(10004, g.name + "库存不足");
            }
            Line line = new Line();
            line.id = order.details.size() + 1;
            line.orderId = order.id;
            line.medicalId = g.id;
            line.medical = g;
            line.num = num;
            line.price = g.price;
            order.details.add(line);
            order.totalamount += g.price * num;
        }
        for (Line line : order.details) {
            line.medical.stock -= line.num;
        }
        order.payAmount = order.totalamount - order.disAmount;
        orders.add(order);
        return Reply.ok().with("orderCode", order.ordercode);
    }

    private synchronized Object getOrder(Call call) {
        Order o = orderOf(call);
        if (o == null) {
            return Reply.error(10005, "订单不存在");
        }
        return Reply.ok().with("state", o.state).with("createtime", o.createtime).with("payType", o.payType)
                .with("disAmount", o.disAmount).with("payAmount", o.payAmount).with("totalamount", o.totalamount)
                .with("orderExpress", o.orderExpress).with("expressNo", o.expressNo)
                .with("expressType", o.expressType).with("logisticsMobile", o.logisticsMobile)
                .with("lastLogistics", o.logistics.isEmpty() ? null : o.logistics.get(0).remark)
                .with("logistics", o.logistics).with("details", o.details);
    }

    private synchronized Object cashOnDelivery(Call call) {
        Order o = orderOf(call);
        if (o == null) {
            return Reply.error(10005, "订单不存在");
        }
        if (o.state != 1) {
            return Reply.error(10003, "订单不是待付款状态");
        }
        Goods refused = noCashOnDelivery(o);
        if (refused != null) {
            return Reply.error(10003, refused.name + "不支持货到付款");
        }
        o.payType = 3;
        o.state = 2;
        return Reply.ok();
    }

    private synchronized Object listOrders(Call call) {
        Integer state = call.integer("state");
        List<Map<String, Object>> rows = new ArrayList<>();
        int noPay = 0;
        for (Order o : orders(call.user().id)) {
            if (o.state == -1) {
                continue;
            }
            if (o.state == 1) {
                noPay++;
            }
            if (state == null || state == o.state) {
                rows.add(row(o));
            }
        }
        List<Map<String, Object>> page = call.page(rows);
        if (page.isEmpty() && (call.integer("pageNum") == null || call.integer("pageNum") == 0)) {
            return Reply.error(10005, "暂无订单").with("noPayCounts", noPay);
        }
        return Reply.ok().with("noPayCounts", noPay).with("orders", page);
    }

    /** An order as the list shows it (the app's Order with OrderDetailTVO lines). */
    private static Map<String, Object> row(Order o) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", o.id);
        row.put("ordercode", o.ordercode);
        row.put("state", o.state);
        row.put("createtime", o.createtime);
        row.put("payType", o.payType);
        row.put("totalamount", o.totalamount);
        row.put("disAmount", o.disAmount);
        row.put("payAmount", o.payAmount);
        row.put("orderExpress", o.orderExpress);
        List<Map<String, Object>> details = new ArrayList<>();
        for (Line line : o.details) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("detailId", line.id);
            d.put("medicalId", line.medicalId);
            d.put("name", line.medical.name);
            d.put("title", line.medical.title);
            d.put("spec", line.medical.spec);
            d.put("picture", line.medical.picture);
            d.put("price", line.price);
            d.put("num", line.num);
            details.add(d);
        }
        row.put("details", details);
        return row;
    }

    private synchronized Object updateOrder(Call call) {
        Order o = orderOf(call);
        Integer state = call.integer("state");
        if (o == null) {
            return Reply.error(10005, "订单不存在");
        }
        boolean allowed = state != null && (state == 4 && o.state == 1        // cancel an unpaid order
                || state == 2 && o.state == 1 && (call.server.group(PayActions.class).isPaid(o.ordercode)
                        || noCashOnDelivery(o) == null)                       // paid, or pay at delivery
                || state == 3 && (o.state == 5 || o.state == 2)               // received
                || state == -1 && (o.state == 3 || o.state == 4));            // close a finished one
        if (!allowed) {
            return Reply.error(10003, "订单状态不允许此操作");
        }
        if (state == 4) {
            for (Line line : o.details) {
                line.medical.stock += line.num;
            }
        }
        o.state = state;
        return Reply.ok();
    }

    /** The first of the order's goods that can't be paid for on delivery, or null. */
    private static Goods noCashOnDelivery(Order o) {
        for (Line line : o.details) {
            if (!"1".equals(line.medical.offlinePay)) {
                return line.medical;
            }
        }
        return null;
    }

    private synchronized Object changeOrderAddress(Call call) {
        Order o = orderOf(call);
        Address a = addressOf(call, call.integer("expressId"));
        if (o == null || a == null) {
            return Reply.error(10005, o == null ? "订单不存在" : "地址不存在");
        }
        if (o.state != 1 && o.state != 2) {
            return Reply.error(10003, "订单已发货，不能修改地址");
        }
        o.orderExpress = a.copy();
        return Reply.ok();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
