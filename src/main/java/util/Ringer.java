/*
 * Plays a raw resource on the ring stream, looping until stop releases the player. play stops any
 * earlier sound first, so one Ringer holds at most one player.
 */
package util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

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
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_RING);
        try {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawRes);
            if (afd == null)
                throw new IOException();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player does not need the descriptor once setDataSource returns, so it can be
            // closed before prepare.
            afd.close();
            player.prepare();
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            player.release();
            player = null;
        }
        if (player == null)
            return;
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
