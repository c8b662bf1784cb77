/*
 * Loading dialog with a transparent theme. It inflates dialog_loading into the base column, shows
 * the given message or the app's loading string, and starts the icon's frame animation.
 */
package app.dialog2;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.R;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AndroidUtils;
import com.talrenix.qianshanjy.ui.BaseActivity;

public class LoadingDialog extends BaseDialog {
    public LoadingDialog(BaseActivity context) {
        this(context, context.getString(com.talrenix.qianshanjy.R.string.loading));
    }

    public LoadingDialog(BaseActivity context, String message) {
        super(context, AndroidUtils.getThemeResourceId(context, com.talrenix.qianshanjy.R.attr.transparentDialog));
        setContentView(com.talrenix.qianshanjy.R.layout.dialog_loading);
        ImageView iconView = (ImageView) findViewById(R.id.icon);
        TextView textView = (TextView) findViewById(R.id.info);
        textView.setText(message);
        ((AnimationDrawable) iconView.getBackground()).start();
    }
}
