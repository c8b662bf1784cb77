package factory;

import android.content.Context;

import app.network.AppComponent;

/**
 * Makes the app's one request queue.
 */
public class ComponentFactory {
    public static AppComponent create(Context context) {
        // Each call builds a new AppComponent, so one queue needs exactly one call.
        return new AppComponent();
    }
}
