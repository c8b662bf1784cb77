// Stand-in for the Tencent IM SDK (com.tencent.TIM*): a video element (video, cover and their paths).
package com.tencent;

/**
 * Video element; only the video and snapshot paths can be read back.
 */
public class TIMVideoElem extends TIMElem {
    private TIMVideo video;
    private TIMSnapshot snapshot;
    private String videoPath;
    private String snapshotPath;

    public TIMVideoElem() {
        type = TIMElemType.Video;
    }

    public void setVideo(TIMVideo video) {
        this.video = video;
    }

    public void setSnapshot(TIMSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
