/*
 * Message dialog whose constructors all funnel into the one that takes a title and text. It adds
 * an optional title row through setMessage, then the dialog_msg row below it, and recolours the
 * message text when a title is present.
 */
package app.dialog2;

import android.content.Context;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

import util.StringUtils;

public class MessageDialog extends BaseDialog {
    public MessageDialog(Context context, int letterRes) {
        this(context, context.getString(letterRes));
    }

    public MessageDialog(Context context, String letter) {
        this(context, null, letter);
    }

    public MessageDialog(Context context, int title, int letter) {
        this(context, context.getString(title), context.getString(letter));
    }

    /**
     * Order matters here: the title row is appended before dialog_msg, so it sits on top. A null
     * title adds no row at all.
     */
    public MessageDialog(Context context, String title, String letter) {
        super(context);
        setMessage(title);
        setContentView(R.layout.dialog_msg);
        ((TextView) findViewById(R.id.msg)).setText(letter);
        if (StringUtils.isNotEmpty(title)) {
            ((TextView) findViewById(R.id.msg)).setTextColor(context.getResources().getColor(R.color.text_color_a0));
        }
    }

    /**
     * Looks the view up on each call; it exists because the constructor always inflates
     * dialog_msg.
     */
    public TextView getMessageView() {
        return (TextView) findViewById(R.id.msg);
    }
}
