package app.speech;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * The app's one text-to-speech voice (readings, advice and medication reminders read aloud):
 * speaks a text through the speech synthesizer and tells the listener set last how it goes.
 */
public final class SpeechManager {

    private static SpeechManager instance;

    public final SpeechSynthesizer synthesizer;

    private SpeechManager(Context context) {
        synthesizer = SpeechSynthesizer.getInstance();
        // Keeps the application context, so the process-wide instance holds no activity.
        synthesizer.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized SpeechManager getInstance(Context context) {
        if (instance == null)
            instance = new SpeechManager(context);
        return instance;
    }

    /**
     * Creates the instance early so that later calls find it ready.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Replaces any earlier listener: only the last one set hears how speech goes.
     */
    public void setListener(SpeechSynthesizerListener listener) {
        synthesizer.setSpeechSynthesizerListener(listener);
    }

    public void speak(String text) {
        synthesizer.speak(text);
    }

    public void stop() {
        synthesizer.stop();
    }
}
