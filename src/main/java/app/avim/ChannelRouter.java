/*
 * Keeps one audio and one video channel in static fields, filled once when the class loads. It
 * maps an is-video flag either to activating the matching channel or to a notification id: 2 for
 * true, 1 for false.
 */
package app.avim;

/**
 * 通道
 */
public class ChannelRouter {

    public static AudioChannel audioChannel;
    public static VideoChannel videoChannel;

    static {
        new ChannelRouter();
    }

    /**
     * Each new instance replaces both static channels. The inner channel classes are non-static,
     * so they can only be created through an enclosing instance like this one.
     */
    public ChannelRouter() {
        audioChannel = new AudioChannel();
        videoChannel = new VideoChannel();
    }

    /**
     * 分配通道
     *
     * @param isVideo 是否是视频
     */
    public static void switchChannel(boolean isVideo) {
        if (isVideo) {
            videoChannel.activate();
        } else {
            audioChannel.activate();
        }
    }

    /**
     * activate has an empty body here, and neither subclass overrides it.
     */
    public class BaseChannel {
        public void activate() {
        }
    }

    public class AudioChannel extends BaseChannel {
    }

    public class VideoChannel extends BaseChannel {
    }

    public static int getChannelCode(boolean isVideo) {
        if (isVideo) {
            return 2;
        } else {
            return 1;
        }

    }
}
