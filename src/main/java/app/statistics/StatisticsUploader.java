/*
 * Runs as a task that sends statistics through StatisticsStore. It first resends any record kept
 * under a preference key from an earlier failed run, then sends its own data, and saves that data
 * under the same key when the send throws IOException.
 */
package app.statistics;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import app.config2.StatisticsStore;
import app.store.PreferenceStore;

public final class StatisticsUploader implements Runnable {
    public final String data;
    public final Context context;

    public StatisticsUploader(Context context, String data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public final void run() {
        StatisticsStore statisticsStore = new StatisticsStore();
        try {
            String record = PreferenceStore.getString(this.context, "alipay_cashier_statistic_record", null);
            if (!TextUtils.isEmpty(record)) {
                // The stored record is removed only when send returns non-null; any error leaves
                // it in place for a later run.
                if (statisticsStore.send(this.context, record) != null) {
                    PreferenceStore.remove(this.context, "alipay_cashier_statistic_record");
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            if (!TextUtils.isEmpty(this.data)) {
                // The key holds a single record, so a new failure overwrites one that is still
                // waiting.
                statisticsStore.send(this.context, this.data);
            }
        } catch (IOException e) {
            // Keep the record so the next run can send it again.
            PreferenceStore.putString(this.context, "alipay_cashier_statistic_record", this.data);
        } catch (Throwable ignored) {
        }
    }
}
