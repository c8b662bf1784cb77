/*
 * Contract for a pull-to-refresh header: arm it, follow the pull offset, settle after release and
 * show the refresh result.
 */
package app.ui;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class PullRefreshBase extends LinearLayout {

    public PullRefreshBase(Context context) {
        super(context);
    }

    public abstract void activate();

    public abstract boolean settle();

    public abstract void setOffset(int offset);

    public abstract void finishRefresh(boolean refreshSucc, String message);
}
