package pay;

import android.content.Context;

import java.util.HashMap;

import app.config2.SdkConfig;
import app.store.AppInfo;

/**
 * Loads the pay SDK's configuration (app.config.ConfigBase: the gateway is not here, so the answer
 * is null and callers keep their defaults).
 */
public class ConfigLoader {

    public static Object load(Context context, HashMap params) {
        // The result comes from SdkConfig as it is, loaded with the context's app key.
        return new SdkConfig().load(context, "", AppInfo.getAppKey(context), true);
    }
}
