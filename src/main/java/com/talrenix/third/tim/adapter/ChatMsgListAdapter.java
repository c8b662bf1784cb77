/*
 * getItemViewType turns each ChatEntity into a number from 0 to 11. createView uses that number to
 * pick a layout, and bindView uses it to pick a bind method. Inside each bind method, the holder's
 * class tells a sent row from a received one. Every bind method returns the row's time view, so
 * bindView can show or hide the time in one place. The screen receives the row's actions through
 * the handler's message codes. The voice player is static, so one player is shared across every
 * adapter.
 */
package com.talrenix.third.tim.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.BaseCutomMessage;
import com.talrenix.qianshanjy.model.CustomAudioMsg;
import com.talrenix.qianshanjy.model.CustomMsg;
import com.talrenix.qianshanjy.model.CustomMsgData;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.CoolDetailImageActivity;
import com.talrenix.third.tim.entry.ChatEntity;
import com.talrenix.third.tim.entry.CustomMessageInfo;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMVideoElem;

import java.io.IOException;
import java.util.List;

import app.avim.EmojiManager;
import app.avim.ImContactCache;
import app.avim.MessageParser;
import app.request.ImageLoader;
import app.ui.MultiTypeHolderAdapter;
import app.util.DateUtils;
import util.JsonUtils;

/**
 * 医生聊天的消息列表：每项是一个 ChatEntity（一条 TIM 消息的一个元素），按元素种类和收发方向选行布局。
 * 长按文字交给 handler 复制（what=1），点击发送失败的标记交给 handler 重发（what=3），
 * 点中问题列表里的问题交给 handler 发送（what=5，textContent）。
 */
public class ChatMsgListAdapter extends MultiTypeHolderAdapter<Object> {
    /** The voice being played, stopped by the chat screens when they leave. */
    public static MediaPlayer mediaPlayer = null;

    public Context context;
    public LayoutInflater inflater;
    public Handler handler;
    public ImageLoader imageLoader;

    /**
     * holderClasses and itemTypes go to the base class. The holders must be in the order of the
     * type numbers.
     */
    public ChatMsgListAdapter(Context context, List<Object> items, Class<?>[] holderClasses, Class<?>[] itemTypes, Handler handler) {
        super(items, holderClasses, itemTypes);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        // The context is cast to BaseActivity, so any other Context throws ClassCastException.
        this.imageLoader = new ImageLoader((BaseActivity) context);
    }

    /** Whether the entity is text that can go on the clipboard. */
    public static boolean canCopy(ChatEntity entity) {
        // A missing element cannot be copied.
        TIMElem elem = entity.getElem();
        if (elem == null) {
            return false;
        }
        if (elem.getType() == TIMElemType.Text) {
            return true;
        }
        if (elem.getType() == TIMElemType.Custom) {
            // Custom elements can be copied only when their JSON type is TEXT, CUSTOMER or FREE.
            CustomMsgData.CustomType type = customType((TIMCustomElem) elem);
            return type == CustomMsgData.CustomType.TEXT || type == CustomMsgData.CustomType.CUSTOMER
                    || type == CustomMsgData.CustomType.FREE;
        }
        return false;
    }

    public static CustomMsgData.CustomType customType(TIMCustomElem elem) {
        // Returns null when there is no payload or when parsing yields nothing. Callers treat null
        // as a plain custom text row.
        if (elem.getData() == null) {
            return null;
        }
        BaseCutomMessage message = JsonUtils.fromJson(new String(elem.getData()), BaseCutomMessage.class);
        return message == null ? null : message.getEnumType();
    }

    public static CustomMsg customMsg(TIMCustomElem elem) {
        // The payload is an envelope whose data field holds the message. The TypeToken carries the
        // generic type to the parser.
        CustomMsgData<CustomMsg> data = JsonUtils.fromJson(new String(elem.getData()), new TypeToken<CustomMsgData<CustomMsg>>() {
        }.getType());
        return data == null ? null : data.getData();
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of type values, 0 to 11, and the length of the layouts array in
        // createView.
        return 12;
    }

    // 0 文字发送, 1 文字接收, 2 图片发送, 3 图片接收, 4 文件发送, 5 文件接收, 6 语音发送, 7 语音接收,
    // 8 群提示, 9 视频发送, 10 视频接收, 11 问题列表; the order of the holder classes the screen passes
    @Override
    public int getItemViewType(int position) {
        ChatEntity entity = (ChatEntity) getItem(position);
        // Added to the base number of each two-row type: a received image is 2 + 1 = 3.
        int self = entity.isSelf() ? 0 : 1;
        TIMElem elem = entity.getElem();
        if (elem == null) {
            // An entity without an element uses the received text row, where bindText shows the
            // not-supported tip.
            return 1;
        }
        switch (elem.getType()) {
            case Image:
                return 2 + self;
            case File:
                return 4 + self;
            case Sound:
                return 6 + self;
            case GroupTips:
                return 8;
            case Video:
                return 9 + self;
            case Custom:
                // Custom IMAGE and AUDIO payloads reuse the image and voice rows. QUESTION uses
                // type 11 whichever side sent it.
                CustomMsgData.CustomType type = customType((TIMCustomElem) elem);
                if (type == CustomMsgData.CustomType.IMAGE) {
                    return 2 + self;
                } else if (type == CustomMsgData.CustomType.AUDIO) {
                    return 6 + self;
                } else if (type == CustomMsgData.CustomType.QUESTION) {
                    return 11;
                }
                // Any other custom type uses a text row. bindText shows its content when canCopy
                // allows it, and the not-supported tip otherwise.
                return self;
            default:
                return self;
        }
    }

    @Override
    public View createView(ViewGroup parent, int position) {
        // Each array index equals the view type, so the layout order must follow the type numbers.
        int[] layouts = {R.layout.item_chatting_text_send, R.layout.item_chatting_text,
                R.layout.item_chatting_image_send, R.layout.item_chatting_image,
                R.layout.item_chatting_file_send, R.layout.item_chatting_file,
                R.layout.item_chatting_ptt_send, R.layout.item_chatting_ptt,
                R.layout.item_chatting_group,
                R.layout.item_chatting_video_send, R.layout.item_chatting_video,
                R.layout.item_chatting_text_custom};
        return inflater.inflate(layouts[getItemViewType(position)], null);
    }

    @Override
    public void bindView(int position, View row, Object holder, Object item) {
        ChatEntity entity = (ChatEntity) item;
        TextView sendTime = null;
        // The type is computed again here, so it must match the holder that was created for this
        // position.
        switch (getItemViewType(position)) {
            case 0:
            case 1:
                sendTime = bindText(entity, holder, position);
                break;
            case 2:
            case 3:
                sendTime = bindImage(entity, holder, position);
                break;
            case 4:
            case 5:
                sendTime = bindFile(entity, holder, position);
                break;
            case 6:
            case 7:
                sendTime = bindSound(entity, holder, position);
                break;
            case 8:
                GroupViewHold group = (GroupViewHold) holder;
                TIMGroupTipsElem tips = (TIMGroupTipsElem) entity.getElem();
                // The group name and the tip type's name, joined by a space.
                group.tv_msg_content.setText(tips.getGroupName() + " " + tips.getTipsType());
                sendTime = group.tv_sendtime;
                break;
            case 9:
            case 10:
                sendTime = bindVideo(entity, holder, position);
                break;
            case 11:
                sendTime = bindQuestions(entity, (CustomViewHold) holder);
                break;
        }
        // The time shows on the first row and on any row more than five minutes after the one above.
        if (sendTime != null) {
            // Entity times are multiplied by 1000, so they are read as seconds and passed on as
            // milliseconds. The first row has no row above, so it always shows its time.
            boolean show = position == 0 || DateUtils.isGapOverFiveMinutes(entity.getTime() * 1000,
                    ((ChatEntity) getItem(position - 1)).getTime() * 1000);
            sendTime.setText(DateUtils.formatRelativeDateTime(entity.getTime() * 1000));
            sendTime.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Sender name above the bubble in a group, avatar placeholder, failed-send mark with resend. */
    public final void bindCommon(ChatEntity entity, TextView username, ImageView photo, ImageView msgStatus, ProgressBar progress, int position) {
        // The sender name shows only for other people's messages in a group conversation. It is
        // looked up through ImContactCache.
        if (username != null) {
            boolean group = entity.getType() == com.tencent.TIMConversationType.Group && !entity.isSelf();
            username.setVisibility(group ? View.VISIBLE : View.GONE);
            username.setText(ImContactCache.getInstance().getDisplayName(entity.getSenderName()));
        }
        if (photo != null) {
            // The avatar is a fixed drawable for each side and is not loaded per user.
            photo.setImageResource(entity.isSelf() ? R.drawable.icon_im_user_big : R.drawable.icon_im_doctor_small);
        }
        if (progress != null) {
            // The progress bar is always hidden.
            progress.setVisibility(View.GONE);
        }
        if (msgStatus != null) {
            // Any known status other than SendSucc shows the mark. Only sent rows pass a status
            // view, so received rows never show it.
            boolean failed = entity.getStatus() != null && entity.getStatus() != TIMMessageStatus.SendSucc;
            msgStatus.setVisibility(failed ? View.VISIBLE : View.GONE);
            // The listener is cleared on other rows, so a recycled row keeps no old resend target.
            msgStatus.setOnClickListener(failed ? new ResendClickListener(position) : null);
        }
    }

    public final TextView bindText(ChatEntity entity, Object holder, final int position) {
        String text;
        TIMElem elem = entity.getElem();
        if (elem != null && elem.getType() == TIMElemType.Text) {
            text = ((TIMTextElem) elem).getText();
        } else if (canCopy(entity)) {
            CustomMsg msg = customMsg((TIMCustomElem) elem);
            // A copyable custom message whose payload does not parse shows as empty text.
            text = msg == null ? "" : msg.getContent();
        } else {
            text = context.getString(R.string.tip_msg_not_supported);
        }
        TextView content;
        TextView sendTime;
        if (holder instanceof TextRightViewHold) {
            TextRightViewHold h = (TextRightViewHold) holder;
            bindCommon(entity, h.tv_username, h.iv_photo, h.iv_msg_status, h.pb_status, position);
            content = h.tv_chatcontent;
            sendTime = h.tv_sendtime;
        } else {
            TextLeftViewHold h = (TextLeftViewHold) holder;
            bindCommon(entity, h.tv_username, h.iv_photo, null, h.pb_status, position);
            content = h.tv_chatcontent;
            sendTime = h.tv_sendtime;
        }
        // Emoji codes in the text become images through EmojiManager.
        content.setText(EmojiManager.getInstance().toSpannable(context, text));
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Message msg = Message.obtain();
                msg.what = 1;
                // The position is fixed when the row is bound.
                msg.arg1 = position;
                handler.sendMessage(msg);
                return true;
            }
        });
        return sendTime;
    }

    public final TextView bindImage(ChatEntity entity, Object holder, int position) {
        TIMElem elem = entity.getElem();
        final String path;
        // A TIM image element gives its path. A custom IMAGE payload gives its content string
        // instead.
        if (elem.getType() == TIMElemType.Image) {
            path = ((TIMImageElem) elem).getPath();
        } else {
            CustomMsg msg = customMsg((TIMCustomElem) elem);
            path = msg == null ? null : msg.getContent();
        }
        final com.talrenix.baselibrary.view.ImageView content;
        View frame;
        TextView sendTime;
        if (holder instanceof ImageRightViewHold) {
            ImageRightViewHold h = (ImageRightViewHold) holder;
            bindCommon(entity, h.tv_username, h.iv_photo, h.iv_msg_status, h.pb_status, position);
            content = h.iv_chat_item_content;
            frame = h.fl_chat;
            sendTime = h.tv_sendtime;
        } else {
            ImageLeftViewHold h = (ImageLeftViewHold) holder;
            bindCommon(entity, h.tv_username, h.iv_photo, null, h.pb_status, position);
            content = h.iv_chat_item_content;
            frame = h.fl_chat;
            sendTime = h.tv_sendtime;
        }
        // The placeholder is set first, so a recycled row does not show the previous image while
        // the new one loads.
        content.setImageResource(R.drawable.head_photo_message);
        if (path != null) {
            imageLoader.displayImage(content, path);
        }
        if (frame != null) {
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (path != null) {
                        // A tap does nothing when there is no path.
                        CoolDetailImageActivity.launchSingle(context, path, content);
                    }
                }
            });
        }
        return sendTime;
    }

    public final TextView bindFile(ChatEntity entity, Object holder, int position) {
        TIMFileElem elem = (TIMFileElem) entity.getElem();
        if (holder instanceof FileRightViewHold) {
            FileRightViewHold h = (FileRightViewHold) holder;
            bindCommon(entity, h.tv_username, h.iv_photo, h.iv_msg_status, h.pb_status, position);
            h.tv_file_name.setText(elem.getFileName());
            // Integer kilobytes: 2047 bytes shows "1K", and anything under 1024 shows "0K".
            h.tv_file_size.setText(elem.getFileSize() / 1024 + "K");
            return h.tv_sendtime;
        }
        FileLeftViewHold h = (FileLeftViewHold) holder;
        bindCommon(entity, h.tv_username, h.iv_photo, null, h.pb_status, position);
        h.tv_file_name.setText(elem.getFileName());
        h.tv_file_size.setText(elem.getFileSize() / 1024 + "K");
        return h.tv_sendtime;
    }

    public final TextView bindSound(ChatEntity entity, Object holder, int position) {
        TIMElem elem = entity.getElem();
        final String path;
        long seconds;
        if (elem.getType() == TIMElemType.Sound) {
            path = ((TIMSoundElem) elem).getPath();
            seconds = ((TIMSoundElem) elem).getDuration();
        } else {
            // A custom AUDIO payload gives its path and length from CustomAudioMsg. If parsing
            // fails, the path is null and the length is 0.
            CustomMsgData<CustomAudioMsg> data = JsonUtils.fromJson(new String(((TIMCustomElem) elem).getData()), new TypeToken<CustomMsgData<CustomAudioMsg>>() {
            }.getType());
            CustomAudioMsg msg = data == null ? null : data.getData();
            path = msg == null ? null : msg.getContent();
            seconds = msg == null ? 0 : msg.getTimeLength();
        }
        RelativeLayout content;
        TextView total;
        TextView sendTime;
        final ImageView icon;
        if (holder instanceof SoundRightViewHold) {
            SoundRightViewHold h = (SoundRightViewHold) holder;
            bindCommon(entity, h.tv_username, h.iv_photo, h.iv_msg_status, h.pb_status, position);
            content = h.rl_chat_item_content;
            total = h.tv_total_time;
            icon = h.iv_chat_item_content;
            sendTime = h.tv_sendtime;
            icon.setImageResource(R.drawable.play_r);
        } else {
            SoundLeftViewHold h = (SoundLeftViewHold) holder;
            bindCommon(entity, h.tv_username, h.iv_photo, null, h.pb_status, position);
            content = h.rl_chat_item_content;
            total = h.tv_total_time;
            icon = h.iv_chat_item_content;
            sendTime = h.tv_sendtime;
            icon.setImageResource(R.drawable.play_l);
            if (h.iv_ptt_unread != null) {
                // The unread dot is always hidden.
                h.iv_ptt_unread.setVisibility(View.GONE);
            }
        }
        // 7 seconds shows as 7'.
        total.setText(seconds + "\'");
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(path);
            }
        });
        return sendTime;
    }

    /** Plays the voice at path; a second tap while it plays stops it. */
    public final void play(String path) {
        // If anything is playing, a tap on any voice row only stops it; the next tap starts the
        // new voice.
        if (mediaPlayer != null) {
            stopPlayback();
            return;
        }
        // A null path plays nothing.
        if (path == null) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });
            // prepare runs synchronously, so playback starts on this thread's call.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Clears the failed player, so the next tap can start again.
            stopPlayback();
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Also called when a voice finishes, so the player is always null again once playback
            // ends.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final TextView bindVideo(ChatEntity entity, Object holder, int position) {
        TIMVideoElem elem = (TIMVideoElem) entity.getElem();
        // Only TIM video elements reach this method; no custom type maps to type 9 or 10.
        final String videoPath = elem.getVideoPath();
        ImageView cover;
        View content;
        TextView sendTime;
        if (holder instanceof VideoRightViewHold) {
            VideoRightViewHold h = (VideoRightViewHold) holder;
            bindCommon(entity, h.tv_username, h.iv_photo, h.iv_msg_status, h.pb_status, position);
            cover = h.iv_chat_item_content;
            content = h.rl_video_new_content;
            sendTime = h.tv_sendtime;
        } else {
            VideoLeftViewHold h = (VideoLeftViewHold) holder;
            bindCommon(entity, h.tv_username, h.iv_photo, null, h.pb_status, position);
            cover = h.iv_chat_item_content;
            content = h.rl_chat_item_content;
            sendTime = h.tv_sendtime;
        }
        // The cover is decoded with 240 and 240 as the size arguments. Without a snapshot, the
        // cover view is left as it was.
        if (elem.getSnapshotPath() != null) {
            cover.setImageBitmap(app.util.ImageUtils.decodeSampledFile(elem.getSnapshotPath(), 240, 240));
        }
        // Sent rows click on rl_video_new_content and received rows on rl_chat_item_content.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPath == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file is opened in an outside player; if none can handle it, the tap does
                // nothing.
                intent.setDataAndType(Uri.fromFile(new java.io.File(videoPath)), "video/*");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        return sendTime;
    }

    /** The doctor's list of questions; a tapped question is sent as text (what=5). */
    public final TextView bindQuestions(ChatEntity entity, CustomViewHold holder) {
        // Position -1 and no status view are passed, so a question row never shows a resend mark.
        bindCommon(entity, holder.tv_username, holder.iv_photo, null, holder.pb_status, -1);
        CustomMessageInfo info = MessageParser.parseCustomMessage(((TIMCustomElem) entity.getElem()).getData());
        // The row may be recycled, so the previous question views are removed first.
        holder.ll_custom_message.removeAllViews();
        List<String> questions = info == null ? null : info.getQuestionArray();
        if (questions != null) {
            for (int i = 0; i < questions.size(); i++) {
                final String question = questions.get(i);
                TextView textView = new TextView(context);
                // Questions are numbered from 1, for example "1、question".
                textView.setText((i + 1) + "、" + question);
                textView.setTextColor(context.getResources().getColor(R.color.font_blue_okta_dark));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = Message.obtain();
                        msg.what = 5;
                        msg.getData().putString("textContent", question);
                        handler.sendMessage(msg);
                    }
                });
                holder.ll_custom_message.addView(textView);
            }
        }
        return holder.tv_sendtime;
    }

    /** Asks the screen to send the failed message again (what=3, arg1 = position). */
    public class ResendClickListener implements View.OnClickListener {
        /**
         * The position is fixed when the row is bound.
         */
        public int position;

        public ResendClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.arg1 = position;
            handler.sendMessage(msg);
        }
    }

    /**
     * 文本左布局
     */
    public class TextLeftViewHold implements NoProguard {
        /**
         * There is no status view, so received text rows pass null to bindCommon.
         */
        public TextView tv_sendtime;
        public TextView tv_username;
        public com.talrenix.baselibrary.view.ImageView iv_photo;
        public TextView tv_chatcontent;
        public ProgressBar pb_status;
    }

    /**
     * 文本右布局,自己发送消息
     */
    public class TextRightViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_username;
        public com.talrenix.baselibrary.view.ImageView iv_photo;
        public TextView tv_chatcontent;
        public ImageView iv_msg_status;
        public ProgressBar pb_status;
    }

    /**
     * Holder for type 8, the group tip row.
     */
    public class GroupViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_msg_content;
    }

    /**
     * 视频右布局视图
     */
    public class VideoRightViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_username;
        public ImageView iv_photo;
        public ImageView iv_chat_item_content;
        public RelativeLayout rl_video_new_content;
        public TextView tv_percent;
        public ProgressBar pb_status;
        public LinearLayout ll_progress;
        public ImageView iv_msg_status;
    }

    /**
     * 视频左布局视图
     */
    public class VideoLeftViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_username;
        public ImageView iv_photo;
        public LinearLayout ll_progress;
        public ImageView iv_chat_item_content;
        public RelativeLayout rl_chat_item_content;
        public ProgressBar pb_status;
        public TextView tv_percent;
    }

    /**
     * 图片右布局视图
     */
    public class ImageRightViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_username;
        public com.talrenix.baselibrary.view.ImageView iv_photo;
        public com.talrenix.baselibrary.view.ImageView iv_chat_item_content;
        public com.talrenix.baselibrary.view.ImageView iv_chat_item_content_bg;
        public RelativeLayout fl_chat;
        public RelativeLayout rl_pic_new_content;
        public ProgressBar pb_status;
        public LinearLayout ll_progress;
        public TextView tv_percent;
        public ImageView iv_msg_status;
        public ImageView iv_chat_item_canvas;
    }

    /**
     * 图片左布局视图
     */
    public class ImageLeftViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_username;
        public com.talrenix.baselibrary.view.ImageView iv_photo;
        public com.talrenix.baselibrary.view.ImageView iv_chat_item_content;
        public com.talrenix.baselibrary.view.ImageView iv_chat_item_content_bg;
        public FrameLayout fl_chat;
        public RelativeLayout rl_pic_new_content;
        public LinearLayout ll_progress;
        public ProgressBar pb_status;
        public TextView tv_percent;
    }

    /**
     * 声音右布局视图
     */
    public class SoundRightViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_username;
        public com.talrenix.baselibrary.view.ImageView iv_photo;
        public ImageView iv_chat_item_content;
        public RelativeLayout rl_chat_item_content;
        public ImageView iv_msg_status;
        public ProgressBar pb_status;
        public TextView tv_total_time;
    }

    /**
     * 文件左布局视图
     */
    public class FileLeftViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_username;
        public ImageView iv_photo;
        public ImageView iv_chat_item_content;
        public RelativeLayout rl_chat_item_content;
        public ProgressBar pb_status;
        public TextView tv_file_name;
        public TextView tv_file_size;
        public TextView tv_state;
    }

    /**
     * 文件右布局视图
     */
    public class FileRightViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_username;
        public ImageView iv_photo;
        public ImageView iv_chat_item_content;
        public RelativeLayout rl_chat_item_content;
        public ProgressBar pb_status;
        public ImageView iv_msg_status;
        public TextView tv_file_name;
        public TextView tv_file_size;
        public TextView tv_state;
    }

    /**
     * 声音左布局视图
     */
    public class SoundLeftViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_username;
        public com.talrenix.baselibrary.view.ImageView iv_photo;
        public ImageView iv_chat_item_content;
        public RelativeLayout rl_chat_item_content;
        public ProgressBar pb_status;
        public TextView tv_total_time;
        public ImageView iv_ptt_unread;
    }

    /**
     * Holder for type 11, whose ll_custom_message is filled by bindQuestions.
     */
    public class CustomViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_username;
        public com.talrenix.baselibrary.view.ImageView iv_photo;
        public TextView tv_chatcontent;
        public LinearLayout ll_custom_message;
        public ProgressBar pb_status;
    }
}
