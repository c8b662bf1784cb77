package app.util;

import android.app.Activity;
import android.content.Intent;

import com.talrenix.qianshanjy.model.ShareItem;

/**
 * Shares a page (title, description, address) through the phone's share sheet.
 */
public class ResultHandler {

    public final Activity activity;

    public ResultHandler(Activity activity) {
        this.activity = activity;
    }

    public void share(ShareItem item) {
        // Joins title, description and address with newlines and skips null parts without leaving
        // a leading newline. A title and an address only give the title, a newline, then the
        // address.
        StringBuilder text = new StringBuilder();
        if (item.getTitle() != null)
            text.append(item.getTitle());
        if (item.getDesContent() != null)
            text.append(text.length() > 0 ? "\n" : "").append(item.getDesContent());
        if (item.getTargetUrl() != null)
            text.append(text.length() > 0 ? "\n" : "").append(item.getTargetUrl());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The subject and the chooser title are the raw title, which may be null.
        send.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, item.getTitle()));
    }

    /** The share sheet gives no answer back, so there is nothing to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
