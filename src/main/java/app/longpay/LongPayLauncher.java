package app.longpay;

import android.content.Intent;
import android.net.Uri;

import com.talrenix.qianshanjy.ui.BaseActivity;

import app.request.PayManager;

/**
 * Opens the long-pay (installment) page (url from /pay/ccb/payinfo). Its result comes back through
 * com.talrenix.third.longpay.ResultActivity to SdkMsgReceiver; when nothing can open the page, the
 * payment reports an error.
 */
public class LongPayLauncher {

    public final PayManager payManager;

    public LongPayLauncher(PayManager payManager) {
        this.payManager = payManager;
    }

    public void startPay(String url) {
        BaseActivity activity = payManager.getActivityContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A null here means no installed app can open the URL. That is reported as a long-pay
        // error instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            payManager.onLongPayError();
            return;
        }
        activity.startActivity(intent);
        // Marks the payment as in progress. The final result arrives later through SdkMsgReceiver.
        payManager.onPaying();
    }
}
