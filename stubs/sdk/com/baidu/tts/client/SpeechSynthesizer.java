// Stand-in for the Baidu TTS SDK (com.baidu.tts.client): no voice is made; speak reports to the listener,
// on the main thread, synthesis start and finish, then speech start, progress and finish of the text.
// stop drops what is not yet reported.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeechSynthesizerListener listener;
    private Context context;
    private int nextId;

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /** Returns 0 when the text is taken, -1 for an empty text or no listener. */
    public int speak(String text) {
        if (text == null || text.isEmpty() || listener == null) {
            return -1;
        }
        final String id = String.valueOf(nextId++);
        final SpeechSynthesizerListener l = listener;
        final int length = text.length();
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onSynthesizeStart(id);
                l.onSynthesizeFinish(id);
                l.onSpeechStart(id);
                l.onSpeechProgressChanged(id, length);
                l.onSpeechFinish(id);
            }
        });
        return 0;
    }

    public int stop() {
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public int release() {
        stop();
        listener = null;
        return 0;
    }
}
