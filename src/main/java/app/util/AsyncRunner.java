package app.util;

import android.os.AsyncTask;

/**
 * Runs a piece of work off the main thread and hands its result back on the main thread.
 */
public final class AsyncRunner {

    private AsyncRunner() {
    }

    public abstract static class AsyncTask2 {
        /** Runs on a background thread. */
        public abstract Object doInBackground();

        /** Runs on the main thread with what doInBackground returned. */
        public void onPostExecute(Object result) {
        }
    }

    /**
     * THREAD_POOL_EXECUTOR lets tasks run in parallel instead of one after another on the default
     * serial executor.
     */
    public static void execute(final AsyncTask2 task) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                return task.doInBackground();
            }

            @Override
            protected void onPostExecute(Object result) {
                // Runs on the main thread, so the result can touch views.
                task.onPostExecute(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
