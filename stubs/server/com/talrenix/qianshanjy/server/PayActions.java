package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The pay actions every order kind shares (PayManager's type 1 mall, 2 appointment, 3 IoT):
 * WeChat Pay's unified order, Alipay's sign and long-pay's page. Each answers a non-empty signed
 * payload for the order code (PayManager treats an empty one as already paid). There is no pay
 * provider here: no payment is ever reported done by these actions; an order becomes paid only
 * when a test calls {@link #markPaid(String)}, which the order's own group then reads.
 */
public class PayActions implements ActionGroup {
    /** One pay request as sent to the provider. */
    public static class PayRequest {
        public final String orderCode;
        public final int type;
        public final String channel;

        PayRequest(String orderCode, int type, String channel) {
            this.orderCode = orderCode;
            this.type = type;
            this.channel = channel;
        }
    }

    private final List<PayRequest> requests = new ArrayList<>();
    private final Set<String> paid = new LinkedHashSet<>();

    @Override
    public void register(StubServer server) {
        server.action("/pay/wx/pay/unifiedorder", call -> sign(call, "wx", "sign"));
        server.action("/pay/alipay/sign", call -> sign(call, "alipay", "payInfo"));
        server.action("/pay/ccb/payinfo", call -> sign(call, "ccb", "url"));
    }

    private synchronized Object sign(Call call, String channel, String field) {
        String orderCode = call.str("orderCode");
        if (orderCode == null || orderCode.trim().isEmpty()) {
            return Reply.error(1, "订单号为空");
        }
        if (paid.contains(orderCode)) {
            return Reply.error(1, "订单已支付");
        }
        int type = call.integer("type") == null ? 0 : call.integer("type");
        requests.add(new PayRequest(orderCode, type, channel));
        String payload = "channel=" + channel + "&orderCode=" + orderCode + "&type=" + type
                + "&nonce=" + UUID.randomUUID().toString().replace("-", "");
        return Reply.ok().with(field, payload);
    }

    /** The pay requests made so far, oldest first. */
    public synchronized List<PayRequest> requests() {
        return new ArrayList<>(requests);
    }

    /** A test's own call: the provider reports this order paid. */
    public synchronized void markPaid(String orderCode) {
        paid.add(orderCode);
    }

    public synchronized boolean isPaid(String orderCode) {
        return paid.contains(orderCode);
    }
}
