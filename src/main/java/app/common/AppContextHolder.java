/*
 * Holds a static Android Context that callers assign to the public field directly and read back
 * through getContext.
 */
package app.common;

import android.content.Context;

import anet.channel.entity.ENV;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppContextHolder implements Serializable {

	public static Context context;

	static {
		ENV env = ENV.ONLINE;
		new AtomicBoolean(false);
	}

	public static Context getContext() {
		return context;
	}
}
