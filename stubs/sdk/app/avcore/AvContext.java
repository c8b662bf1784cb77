// Stand-in for the Tencent AV SDK host (one class for what the code also calls av.AvContext and
// media.AvContext): keeps the context, room, camera and audio state and sends the SDK's
// com.tencent.avsdk.ACTION_* completion broadcasts with av_error_result 0. Nothing is captured,
// sent or rendered, and no other member joins its room.
package app.avcore;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

public class AvContext {

    /** The SDK's context, present while started; its audio control drives the call's audio service. */
    public static class SdkContext {
        private final AudioCtrl audioCtrl = new AudioCtrl();

        public AudioCtrl getAudioCtrl() {
            return audioCtrl;
        }
    }

    public static class AudioCtrl {
        private boolean micEnabled;
        private boolean serviceRunning;

        public void enableMic(boolean enable) {
            micEnabled = enable;
        }

        public void startTRAEService() {
            serviceRunning = true;
        }

        public void stopTRAEService() {
            serviceRunning = false;
        }
    }

    private final Context context;
    private SdkContext sdkContext;
    private boolean contextReady;
    private boolean stoppingContext;
    private boolean creatingRoom;
    private boolean closingRoom;
    private boolean pendingCamera;
    private boolean pendingSwitch;
    private boolean paused;
    private int roomId;
    private int networkType;
    private boolean cameraOn;
    private boolean frontCamera = true;
    private boolean micOn;
    private boolean audioOn;
    private boolean videoOn;
    private String selfIdentifier;
    private int videoState;
    /** Members of the room besides oneself (the app's AvMember); none join in this stand-in. */
    private final ArrayList members = new ArrayList();

    public AvContext(Context context) {
        this.context = context;
    }

    private void send(String action) {
        context.sendBroadcast(new Intent("com.tencent.avsdk." + action).putExtra("av_error_result", 0));
    }

    /** Starts the context for this user; 0 on success, 1 without an identifier or signature. */
    public int initContext(String identifier, String userSig) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            return 1;
        }
        sdkContext = new SdkContext();
        contextReady = true;
        send("ACTION_START_CONTEXT_COMPLETE");
        return 0;
    }

    public boolean hasAVContext() {
        return sdkContext != null;
    }

    public SdkContext getTencentContext() {
        return sdkContext;
    }

    /** 1 while the context is started, else 0. */
    public int getContextStatus() {
        return sdkContext != null ? 1 : 0;
    }

    public boolean isContextBusy() {
        return stoppingContext || creatingRoom || closingRoom;
    }

    public void setContextReady(boolean ready) {
        contextReady = ready;
    }

    /** false stops the context (and leaves the room). */
    public void setContextActive(boolean active) {
        if (!active && sdkContext != null) {
            release();
            sdkContext = null;
            contextReady = false;
            send("ACTION_CLOSE_CONTEXT_COMPLETE");
        }
    }

    public void setStoppingContext(boolean stopping) {
        stoppingContext = stopping;
    }

    public void setCreatingRoom(boolean creating) {
        creatingRoom = creating;
    }

    public void setClosingRoom(boolean closing) {
        closingRoom = closing;
    }

    /** Enters the room; the room-created broadcast follows. Without a started context nothing happens. */
    public void joinRoom(int roomId, String role) {
        if (sdkContext == null) {
            return;
        }
        this.roomId = roomId;
        send("ACTION_ROOM_CREATE_COMPLETE");
    }

    /** 1 while in a room, else 0. */
    public int getRoomState() {
        return roomId != 0 ? 1 : 0;
    }

    /** Leaves the room. */
    public void release() {
        if (roomId != 0) {
            roomId = 0;
            members.clear();
            send("ACTION_CLOSE_ROOM_COMPLETE");
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void onNetworkChanged(int networkType) {
        this.networkType = networkType;
    }

    public void refreshMembers() {
        members.clear();
    }

    public ArrayList getMembers() {
        return members;
    }

    public void startRender(Context context, View view) {
    }

    public void setSelfIdentifier(String identifier) {
        selfIdentifier = identifier;
    }

    public void setLocalVideo(boolean enabled, String identifier) {
        videoOn = enabled;
    }

    public void setRemoteVideo(boolean enabled, String identifier, int videoSrcType) {
    }

    public void setVideoState(int state, int videoSrcType) {
        videoState = state;
    }

    public void setCameraOn(boolean on) {
        cameraOn = on;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public int getCameraErrorCode() {
        return 0;
    }

    public void setPendingCamera(boolean pending) {
        pendingCamera = pending;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int getSwitchCameraErrorCode() {
        return 0;
    }

    public void setPendingSwitch(boolean pending) {
        pendingSwitch = pending;
    }

    public boolean isVideoOn() {
        return videoOn;
    }

    public void setMicEnabled(boolean enabled) {
        micOn = enabled;
    }

    public boolean isMicOn() {
        return micOn;
    }

    public void setAudioOn(boolean on) {
        audioOn = on;
    }

    public boolean isAudioOn() {
        return audioOn;
    }
}
