package app.avutil;

/**
 * A member of a video room, as the room reports it.
 */
public class AvMember {
    public String identifier;
    public boolean hasAudio;
    public boolean hasCameraVideo;
    public boolean hasScreenVideo;

    /**
     * Leaves identifier null and all three flags false.
     */
    public AvMember() {
    }

    public AvMember(String identifier, boolean hasAudio, boolean hasCameraVideo, boolean hasScreenVideo) {
        this.identifier = identifier;
        this.hasAudio = hasAudio;
        this.hasCameraVideo = hasCameraVideo;
        this.hasScreenVideo = hasScreenVideo;
    }
}
