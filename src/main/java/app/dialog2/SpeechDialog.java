/*
 * Modal dialog that reads its content text aloud through the shared SpeechManager and animates the
 * play button while speaking. The type string picks one of three layouts. Their back, play and
 * stop views route to onConfirm, to the play/stop toggle and to onCancel. The speaking flag is set
 * by toggleSpeech and by the synthesizer callbacks this dialog registers for, and dismiss stops
 * both the speech and the animation. startSpeech shows the dialog and starts reading if the
 * VoiceSetting preference allows it.
 */
package app.dialog2;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.ui.BaseActivity;

import app.speech.SpeechManager;
import app.util.AndroidUtils;
import util.StringUtils;

public class SpeechDialog extends ConfirmDialog implements SpeechSynthesizerListener {
    public ImageView backButton;
    public ImageView playButton;
    public LinearLayout stopButton;
    public TextView titleView;
    public TextView contentView;
    public AnimationDrawable animation;
    public boolean speaking = false;

    /**
     * Only types 3, 4 and 5 inflate a layout. Each of these layouts must contain back, play, stop,
     * title and content views, which are looked up right after.
     */
    public SpeechDialog(BaseActivity context,String type) {
        super(context, AndroidUtils.getThemeResourceId(context, R.attr.transparentDialog),type);
        if ("3".equals(type)) {
            setContentView(R.layout.dialog_speech3);
        } else if ("4".equals(type)) {
            setContentView(R.layout.dialog_speech4);
        } else if ("5".equals(type)) {
            setContentView(R.layout.dialog_speech5);
        }

        // Registers this dialog as the singleton's listener, so the callbacks below update the
        // speaking flag.
        SpeechManager.getInstance(context).setListener(this);
        backButton = (ImageView) findViewById(R.id.back);
        playButton = (ImageView) findViewById(R.id.play);
        stopButton = (LinearLayout) findViewById(R.id.stop);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    public SpeechDialog(BaseActivity context,String type, String title, String content) {
        this(context,type);
        setTitleText(title);
        setContentText(content);
    }

    public SpeechDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Sends BaseDialog's title API to the speech title view instead of inflating the dialog_title
     * row.
     */
    @Override
    public BaseDialog setMessage(String message) {
        setTitleText(message);
        return this;
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    /**
     * Stops playback even when the dialog closes by some way other than the stop button.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (animation != null) animation.stop();
        SpeechManager.getInstance(activity).stop();
    }

    public SpeechDialog startSpeech() {
        showModal();
        // VoiceSetting defaults to true, so reading starts unless the user turned it off.
        // Otherwise the replay icon is shown for a manual start.
        if (BaseActivity.preferences.getBoolean("VoiceSetting", true)) toggleSpeech();
        else playButton.setBackgroundResource(R.drawable.img_replay);
        return this;

    }

    //语音播放/暂停
    public final void toggleSpeech() {
        // Speech starts only when there is non-empty text and nothing is playing; any other call
        // stops playback, so a second tap acts as stop. Example: a tap while speaking is true sets
        // it to false, stops the manager and shows the replay icon.
        String text = contentView.getText().toString();
        if (StringUtils.isNotEmpty(text) && !speaking) {
            playButton.setBackgroundResource(R.drawable.scrollable);
            // The scrollable drawable is cast to AnimationDrawable and kept in animation, so that
            // dismiss and the callbacks can stop it.
            animation = (AnimationDrawable) playButton.getBackground();
            animation.start();
            SpeechManager.getInstance(activity).speak(text);
            speaking = true;
        } else {
            speaking = false;
            SpeechManager.getInstance(activity).stop();
            playButton.setBackgroundResource(R.drawable.img_replay);
        }
    }

    /**
     * Unlike BaseDialog.onClick, this override does not dismiss before back and stop; closing is
     * left to onConfirm and onCancel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onConfirm();
                break;
            case R.id.play:
                toggleSpeech();
                break;
            case R.id.stop:
                onCancel();
                break;
            default:
                dismiss();
                break;
        }


    }

    @Override
    public void onSynthesizeStart(String s) {

    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

    }

    @Override
    public void onSynthesizeFinish(String s) {

    }

    /**
     * Finish and error clear the flag so that the next toggleSpeech starts speech again.
     */
    @Override
    public void onSpeechFinish(String s) {
        speaking = false;
        if (animation != null) animation.stop();
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {

    }

    @Override
    public void onSpeechStart(String s) {
        speaking = true;
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        speaking = false;
        if (animation != null) animation.stop();
    }


}
