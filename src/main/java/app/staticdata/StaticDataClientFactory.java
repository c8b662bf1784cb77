/*
 * Returns the shared StaticDataClient, or null when no context is given.
 */
package app.staticdata;

import android.content.Context;

/**
 * @描述 ClientStore获取Factory
 */
public final class StaticDataClientFactory {
    public static StaticDataClient createClient(Context context, String serviceUrl) {
        return context == null ? null : StaticDataClient.getInstance(context, serviceUrl);
    }
}
