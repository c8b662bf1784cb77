package common;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the phone in a one-second rhythm while running is true (an incoming call). Clearing
 * running stops it.
 */
public class ToastUtils extends Thread {

    public volatile boolean running = true;
    public final Vibrator vibrator;

    public ToastUtils(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void run() {
        // running is checked once per 1 s cycle of a 500 ms buzz and a pause. Clearing it stops
        // the vibration within about a second.
        while (running) {
            // Without a vibrator service the thread still loops, just silently.
            if (vibrator != null)
                vibrator.vibrate(500);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the thread at once, whatever running holds.
                return;
            }
        }
    }
}
