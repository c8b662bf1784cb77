/*
 * Converts dp and sp sizes to pixels and reads screen dimensions from the default display; the
 * Window and Activity overloads both reach the same lookup through their WindowManager.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public class DisplayUtils {

    public static int dp2px(Context context, int dp) {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest whole pixel for positive values: 3
        // dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * metrics.density + 0.5f);

    }

    public static int getDimenPixelOffset(Context context, int id) {

        return context.getResources().getDimensionPixelOffset(id);
    }

    public static int getScreenWidth(Window window) {
        return getDisplayMetrics(window).widthPixels;
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also includes the user's font-size setting, so sp results grow with it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    public static int getScreenHeight(Window window) {
        return getDisplayMetrics(window).heightPixels;
    }

    public static DisplayMetrics getDisplayMetrics(WindowManager wm) {

        DisplayMetrics result = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(result);
        return result;
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Window window) {
        return getDisplayMetrics(window.getWindowManager());
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return getDisplayMetrics(activity.getWindowManager());
    }
}
