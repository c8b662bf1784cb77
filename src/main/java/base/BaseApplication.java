package base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's Application base. It keeps the class name of the activity in front, which
 * AndroidUtils.isTopActivity reads (a screen shows a message or a notice only while it is in front).
 */
public class BaseApplication extends Application {

    /** Class name of the resumed activity, or null while none is. */
    public static volatile String resumedActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The field is cleared only while the pausing activity is still the recorded one,
                // so a pause that arrives after the next screen has resumed doesn't wipe it.
                // Matching is by class name, so two instances of one class count as the same.
                if (activity.getClass().getName().equals(resumedActivity))
                    resumedActivity = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
