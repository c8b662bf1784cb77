package app.config;

import android.content.Context;

/**
 * Stand-in for the pay gateway's dynamic configuration fetch. The gateway is an outside payment
 * service that is not here, so load finds no remote configuration and answers null: the caller
 * keeps its defaults.
 */
public class ConfigBase {

    /**
     * Always answers null, so every caller must handle null and keep its defaults.
     */
    public ConfigResult load(Context context, String path, Object appKey, boolean sync) {
        return null;
    }
}
