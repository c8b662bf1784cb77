/*
 * Fetches the payment configuration through SdkConfig, copies its timeout and return URL onto a
 * shared PayConfig, then stores those two values as JSON in preferences. run is the only entry
 * point, and it swallows every Throwable, so a failed fetch or save leaves the earlier stored
 * values in place.
 */
package pay;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.config.ConfigBase;
import app.config.ConfigResult;
import app.config2.SdkConfig;
import app.common.AppContextHolder;
import app.store.AppInfo;
import app.store.PreferenceStore;

public final class ConfigSyncTask implements Runnable {

    public final PayConfig config;
    public final Context context;

    public ConfigSyncTask(PayConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    @Override
    public void run() {
        ConfigResult configResult = null;
        try {
            ConfigBase wrapper = new SdkConfig();
            configResult = wrapper.load(context, "", AppInfo.getAppKey(context), true);
            // A null result ends the run before anything is saved.
            if (configResult == null) {
                return;
            }
            PayConfig config = this.config;
            String response = configResult.body;
            if (!TextUtils.isEmpty(response)) {
                // If parsing fails, the config keeps its earlier values, and those values are
                // still saved below.
                try {
                    JSONObject result = new JSONObject(response);
                    result = result.optJSONObject("st_sdk_config");
                    // Missing keys fall back to a 3500 timeout and the built-in return URL.
                    config.timeout = result.optInt("timeout", 3500);
                    config.returnUrl = result.optString("tbreturl", "http://h5.m.taobao.com/trade/paySuccess.html?bizOrderId=$OrderId$&").trim();
                } catch (Throwable throwable) {
                }
            }
            config = this.config;
            String key = "alipay_cashier_dynamic_config";
            saveConfig(key, config);
        } catch (Throwable throwable) {
        }
    }

    private void saveConfig(String key, PayConfig value) {
        try {
            // Written under the same key names that the response uses.
            JSONObject json = new JSONObject();
            json.put("timeout", value.getTimeout());
            json.put("tbreturl", value.returnUrl);
            PreferenceStore.putString(AppContextHolder.context, key, json.toString());
        } catch (Throwable t) {
        }
    }
}
