package app.config2;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for the pay SDK's statistics upload. The statistics service is an outside payment
 * service that is not here, so send confirms nothing (null) and the caller keeps its record.
 */
public class StatisticsStore {

    /**
     * Always answers null, so callers must read null as "not confirmed".
     */
    public Object send(Context context, String record) throws IOException {
        return null;
    }
}
