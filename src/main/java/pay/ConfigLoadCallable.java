/*
 * Lets a configuration load run as a Callable, for example on an executor: call passes the stored
 * context and params to the static ConfigLoader.load and returns its result unchanged.
 */
package pay;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Callable;

public final class ConfigLoadCallable implements Callable {

    public final ConfigLoader loader;
    public final Context context;
    public final HashMap params;

    public ConfigLoadCallable(ConfigLoader loader, Context context, HashMap params) {
        this.loader = loader;
        this.context = context;
        this.params = params;
    }

    @Override
    public Object call() throws Exception {
        return ConfigLoader.load(this.context, this.params);
    }
}
