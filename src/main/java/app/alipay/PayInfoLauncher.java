package app.alipay;

import app.request.PayManager;

/**
 * Hands the signed order (payInfo from /pay/alipay/sign) to Alipay. There is no Alipay here: the
 * order can't reach it, so the payment is reported as failed and the order stays unpaid.
 */
public class PayInfoLauncher {

    public final PayManager payManager;

    public PayInfoLauncher(PayManager payManager) {
        this.payManager = payManager;
    }

    /**
     * payInfo is not read. Every call ends in onPayFail, so nothing here ever marks the order
     * paid.
     */
    public void startPay(String payInfo) {
        payManager.onPayFail();
    }
}
