package util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays a ringtone from res/raw in a loop until stop().
 */
public class Ringer {

    public final Context context;
    public MediaPlayer player;

    public Ringer(Context context) {
        this.context = context;
    }

    public void play(int rawRes) {
        stop();
        player = MediaPlayer.create(context, rawRes);
        if (player == null)
            return;
        player.setAudioStreamType(AudioManager.STREAM_RING);
        player.setLooping(true);
        player.start();
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
