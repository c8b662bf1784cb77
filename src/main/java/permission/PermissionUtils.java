package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: check, ask, and hand the answer to the asking screen's callback, split
 * into the granted and the denied permissions.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Told which permissions of a request were granted and which denied. Screens implement one of
     * the two spellings; both are called.
     */
    public interface PermissionCallback {
        /**
         * The defaults do nothing, so a screen overrides only the spelling it uses.
         */
        default void onPermissionsGranted(int requestCode, List<String> perms) {
        }

        default void onPermissionsDenied(int requestCode, List<String> perms) {
        }

        default void onPermissionGranted(int requestCode, List<String> perms) {
        }

        default void onPermissionDenied(int requestCode, List<String> perms) {
        }
    }

    /**
     * This adds nothing, and receivers of either type are handled alike.
     */
    public interface OnPermissionCallback extends PermissionCallback {
    }

    public static boolean hasPermissions(Context context, String[] perms) {
        for (String perm : perms) {
            // This tests this process's own grants. An empty array gives true.
            if (context.checkPermission(perm, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult,
     * which passes it to handleResult. The rationale, when given, is shown first if the user has
     * refused before.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String[] perms) {
        if (rationale != null) {
            for (String perm : perms) {
                // The rationale toast shows at most once, if any permission was refused before.
                // The request follows at once, without waiting for the toast.
                if (activity.shouldShowRequestPermissionRationale(perm)) {
                    Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
        // Activity.requestPermissions needs API 23.
        activity.requestPermissions(perms, requestCode);
    }

    /** Tells the user why a refused permission is needed. */
    public static void showRationale(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show();
    }

    /** Splits the answer into granted and denied and calls the receiver when it is a PermissionCallback. */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        // A receiver that is not a PermissionCallback is told nothing.
        if (!(receiver instanceof PermissionCallback))
            return;
        PermissionCallback callback = (PermissionCallback) receiver;
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result, when grantResults is shorter, counts as
            // denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                granted.add(permissions[i]);
            else
                denied.add(permissions[i]);
        }
        // Each list is sent only when it is not empty. Both spellings get the same list, grants
        // before denials.
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
            callback.onPermissionGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
            callback.onPermissionDenied(requestCode, denied);
        }
    }

    /**
     * Same as handleResult.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        handleResult(requestCode, permissions, grantResults, receiver);
    }

    public static void onPermissionResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        handleResult(requestCode, permissions, grantResults, receiver);
    }

    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        handleResult(requestCode, permissions, grantResults, receiver);
    }

    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        handleResult(requestCode, permissions, grantResults, receiver);
    }
}
