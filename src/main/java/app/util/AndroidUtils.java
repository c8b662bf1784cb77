/*
 * Static helpers over Android system services and content providers: connectivity checks, dialler
 * and clipboard, keyboard control, theme and resource look-ups, the picked contact's number and
 * the device's IPv4 address. Only fetchIp leaves the calling thread, and its answer comes back
 * through a main-thread Handler.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talrenix.qianshanjy.model.ContactInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collection;
import java.util.Collections;

import app.network.HttpCallbacks;
import base.BaseApplication;

/**
 * Small Android helpers: network state, dialler, clipboard, soft keyboard, theme and resource look-ups.
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected active network of type TYPE_WIFI gives true; a connected mobile network
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Opens the dialler with the number filled in; the user places the call. */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or the platform throws.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static void copyToClipboard(Object text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns any object into text, and null into the text "null"; the clip has
        // no label.
        cm.setPrimaryClip(ClipData.newPlainText(null, String.valueOf(text)));
    }

    /** The resource id that a theme attribute (e.g. R.attr.defaultDialog) points to, or 0. */
    public static int getThemeResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows a chain of theme references to the final resource; an attribute
        // the theme lacks yields 0.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window that view belongs to; a null view is skipped.
        if (imm != null && view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, EditText edit) {
        // Focus comes first because the input method shows for the focused view.
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package answers with an empty name rather than an exception.
            return "";
        }
    }

    /** The id resource named name in the package, or 0. */
    public static int getResourceIdByName(Resources res, String name, String packageName) {
        return res.getIdentifier(name, "id", packageName);
    }

    /** True when the activity of that class name is the one in front (see BaseApplication). */
    public static boolean isTopActivityNamed(Context context, String className) {
        // Compares by class name only, so any instance of that activity class in front counts.
        return className != null && className.equals(BaseApplication.resumedActivity);
    }

    public static boolean isTopActivity(Activity activity) {
        return activity != null && isTopActivityNamed(activity, activity.getClass().getName());
    }

    /**
     * The name and first phone number of the contact picked from the phone book (the result of
     * ACTION_PICK on Contacts.CONTENT_URI); null when nothing was picked or it has no number.
     */
    public static ContactInfo getContactFromIntent(Context context, Intent data) {
        if (data == null || data.getData() == null)
            return null;
        String id = null;
        String name = null;
        // The first query reads the picked contact's id and display name from the first row only.
        Cursor contact = context.getContentResolver().query(data.getData(),
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (contact != null) {
            if (contact.moveToFirst()) {
                id = contact.getString(0);
                name = contact.getString(1);
            }
            contact.close();
        }
        if (id == null)
            return null;
        String phone = null;
        // The second query looks up phone rows by that contact id and keeps only the first number.
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
        if (phones != null) {
            if (phones.moveToFirst())
                phone = phones.getString(0);
            phones.close();
        }
        if (phone == null)
            return null;
        // Spaces and dashes are dropped: "138 0000-1234" becomes "13800001234".
        return new ContactInfo(name, phone.replace(" ", "").replace("-", ""));
    }

    /** Finds the device's IPv4 address off the main thread and hands it to callback on the main thread ("" when none). */
    public static void fetchIp(Context context, final HttpCallbacks.StringCallback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts empty; the first qualifying address wins because later ones are skipped
                // once ip is non-empty, although the loops still run to the end.
                String ip = "";
                try {
                    for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                            // Loopback and IPv6 addresses are passed over, so a device with only
                            // those reports "".
                            if (!address.isLoopbackAddress() && address instanceof Inet4Address && ip.length() == 0)
                                ip = address.getHostAddress();
                        }
                    }
                } catch (Exception e) {
                    // A failure while enumerating is logged and the callback still runs, with
                    // whatever was found before it.
                    Logger.error("fetchIp: " + e);
                }
                final String result = ip;
                // Posting to the main looper lets the callback touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        }).start();
    }
}
