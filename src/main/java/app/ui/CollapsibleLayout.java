/*
 * A LinearLayout base that leaves each subclass to define how it collapses and expands.
 */
package app.ui;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class CollapsibleLayout extends LinearLayout {
    public CollapsibleLayout(Context context) {
        super(context);
    }

    public abstract void collapse();

    public abstract void expand();
}
