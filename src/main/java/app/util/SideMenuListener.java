package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Told when the side menu opens or closes. The menu announces it with notifyMenuState (a local
 * broadcast); release() stops listening.
 */
public abstract class SideMenuListener {

    public static final String ACTION_MENU_STATE = "com.talrenix.qianshanjy.SIDE_MENU_STATE";

    public final Context context;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // A broadcast without the extra counts as closed.
            if (intent.getBooleanExtra("open", false))
                onMenuOpened();
            else
                onMenuClosed();
        }
    };

    /**
     * The listener registers at once, so every one must be ended with release(). Until then the
     * broadcast manager keeps it, and its context, reachable.
     */
    public SideMenuListener(Context context) {
        this.context = context;
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_MENU_STATE));
    }

    /** Called by the side menu when it has opened (true) or closed (false). */
    public static void notifyMenuState(Context context, boolean open) {
        // Local broadcasts reach only receivers in this process, and every registered listener
        // gets them at once.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_MENU_STATE).putExtra("open", open));
    }

    public abstract void onMenuOpened();

    public abstract void onMenuClosed();

    public void release() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
