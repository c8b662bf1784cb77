/*
 * Built like the message dialog but with the dialog_notice layout. It shows an optional title row,
 * then the notice text, which is recoloured when a title is given.
 */
package app.dialog2;

import android.content.Context;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

import util.StringUtils;

public class NoticeDialog extends BaseDialog {
    public NoticeDialog(Context context, String letter) {
        this(context, null, letter);
    }

    /**
     * Without a title, setMessage adds nothing and the text keeps the colour set in the layout.
     */
    public NoticeDialog(Context context, String title, String letter) {
        super(context);
        setMessage(title);
        setContentView(R.layout.dialog_notice);
        ((TextView) findViewById(R.id.msg)).setText(letter);
        if (StringUtils.isNotEmpty(title)) {
            ((TextView) findViewById(R.id.msg)).setTextColor(context.getResources().getColor(R.color.text_color_a0));
        }
    }
}
