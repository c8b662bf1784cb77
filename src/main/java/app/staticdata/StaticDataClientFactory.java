package app.staticdata;

import android.content.Context;

import app.store.ClientStore;
import app.store.ClientStoreFactory;

/**
 * @描述 ClientStore获取Factory
 */
public final class StaticDataClientFactory {
    public static ClientStore createClient(Context context, String serviceUrl) {
        return context == null ? null : ClientStoreFactory.getInstance(context, serviceUrl);
    }
}
