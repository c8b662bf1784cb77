/*
 * Renders a chat message list by mapping each FreeMsgTVO to one of eight row kinds: outgoing and
 * incoming text, image and voice, doctor text, and a custom list of questions. createItemView
 * inflates the layout and bindViewHolder fills it, and both dispatch on getItemViewType, so a
 * holder's type always matches its layout. Each bind method shows a time header on the first row,
 * or when DateUtils reports a gap of over five minutes from the previous row, then sets the
 * avatar, the content and the listeners. User actions are not handled here; they are posted to the
 * supplied Handler as messages with what codes 1, 3, 5 and 6. Voice playback shares one static
 * MediaPlayer with the isPlaying, playingPosition, playIcon and animationDrawable fields, and a
 * new clip stops the running one before it starts.
 */
package com.talrenix.third.tim.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.CustomAudioMsg;
import com.talrenix.qianshanjy.model.DoctorImReplyCacheInfo;
import com.talrenix.qianshanjy.model.DoctorImReplyTVO;
import com.talrenix.qianshanjy.model.FreeMsgTVO;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.CoolDetailImageActivity;

import app.avim.EmojiManager;
import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.ImageLoader;
import app.ui.MultiTypeHolderAdapter;
import app.util.DateUtils;
import app.util.DisplayUtils;
import util.JsonUtils;
import util.StringUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FreeChatMsgListAdapter extends MultiTypeHolderAdapter<FreeMsgTVO> {
    public static String    TAG                 = FreeChatMsgListAdapter.class.getSimpleName();
    public BaseActivity                activity;
    /**
     * Static, and overwritten by every constructor call, so all instances and the static
     * appendImageSize use the context of the most recently built adapter.
     */
    public static Context   context;
    /**
     * Shared across all adapter instances; null whenever no clip is loaded, because stopPlayer,
     * updatePlayIcon and releaseFailedPlayer all reset it to null after release.
     */
    public static MediaPlayer mediaPlayer       = null;
    /**
     * Avatar URL of the logged-in user, read once at construction; outgoing rows fall back to the
     * built-in user icon when it is empty.
     */
    public String           userIconUrl;
    public LayoutInflater   inflater;
    public ImageLoader      imageLoader;
    /**
     * Receives every user action this adapter reports: what 1 from the long-press dialog, 3 from
     * the resend dialog, 5 from a tapped question and 6 after an image load.
     */
    public Handler          handler;

    /**
     * Set to true by the click that starts a clip, before the player has prepared, so a row
     * rebound during preparation already shows the animation; reset by stopPlayer, updatePlayIcon
     * and releaseFailedPlayer.
     */
    public boolean         isPlaying = false;
    /**
     * Position of the row whose clip was last started; only meaningful while isPlaying is true, so
     * its initial 0 does not animate row 0 on the first bind.
     */
    public int             playingPosition = 0;
    /**
     * ImageView currently showing the playing animation; the click handlers compare it by identity
     * with their own icon to detect a second tap on the playing row.
     */
    public ImageView       playIcon;
    /**
     * The animation drawn in playIcon; updatePlayIcon and stopPlayer stop it, so it must be set
     * whenever a player exists.
     */
    public AnimationDrawable animationDrawable;
    /**
     * The last long-press dialog, kept in a field so that the button listener created with it can
     * dismiss it.
     */
    public ActionDialog    dialog;



    /**
     * The context must be a BaseActivity, because it is cast to one; viewClass and
     * constructArgsClass go unchanged to the base adapter.
     */
    public FreeChatMsgListAdapter(Context context, List<FreeMsgTVO> msgInfos, Class<?>[] viewClass, Class<?>[] constructArgsClass,Handler handler) {
        super(msgInfos,viewClass,constructArgsClass);
        this.context = context;
        this.activity = (BaseActivity) context;
        // Reads the stored "userInfo" JSON, falling back to the "{}" text when the key is missing,
        // only to take the user's icon URL from it.
        LoginRsp loginRsp=JsonUtils.fromJson(BaseActivity.preferences.getString("userInfo", "{}"),
                LoginRsp.class);
        this.userIconUrl = loginRsp.getIconUrl();
        this.inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(activity);
        this.handler=handler;
    }



    @Override
    public int getViewTypeCount() {
        // Must match the distinct values getItemViewType returns, which are 0 to 7; Android
        // adapters require every view type to lie below this count.
        return 8;
    }

    // 0 文字发送, 1 文字接收, 2 图片发送, 3 图片接收, 4 语音发送, 5 语音接收, 6 医生文字, 7 自定义消息
    @Override
    public int getItemViewType(int position) {
        // getMsgType must be non-null, since equals is called on it. For example, msgType "2" with
        // isSelf false gives 3 (incoming image), and "4" gives 6 whatever isSelf says.
        FreeMsgTVO item = items.get(position);
        if (item.getMsgType().equals("1")) {
            if (item.isSelf()) {
                return 0;
            } else {
                return 1;
            }
        } else if (item.getMsgType().equals("2")) {
            if (item.isSelf()) {
                return 2;
            } else {
                return 3;
            }
        } else if (item.getMsgType().equals("3")) {
            if (item.isSelf()) {
                return 4;
            } else {
                return 5;
            }
        } else if (item.getMsgType().equals("4")) {
            return 6;
        }else if(item.getMsgType().equals("5")){
            if (item.isSelf()) {
                return 0;
            }else{
                return 6;
            }
        }else if(item.getMsgType().equals("10000")
            ){
            return 7;
        }
        else {
            if (item.isSelf()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    public View createView(ViewGroup parent, int position) {
        // The position is only used to choose the row kind; filling the row happens later in
        // bindView.
        return createItemView(position);
    }

    public final View createItemView(int position) {
        View chatView = null;
        int itemType = getItemViewType(position);
        // Inflated without a parent, so LayoutInflater does not apply the layout_ attributes of
        // each XML root here.
        switch (itemType) {
            case 0:
                chatView = inflater.inflate(R.layout.item_chatting_text_send, null);
                break;
            case 1:
                chatView = inflater.inflate(R.layout.item_chatting_text, null);
                break;

            case 2:
                chatView = inflater.inflate(R.layout.item_chatting_image_send, null);
                break;
            case 3:
                chatView = inflater.inflate(R.layout.item_chatting_image, null);
                break;
            case 4:
                chatView = inflater.inflate(R.layout.item_chatting_ptt_send, null);
                break;
            case 5:
                chatView = inflater.inflate(R.layout.item_chatting_ptt, null);
                break;

            // Doctor text rows reuse the incoming text layout, which is why bindViewHolder casts
            // kind 6 to TextLeftViewHold as well.
            case 6:
                chatView = inflater.inflate(R.layout.item_chatting_text, null);
                break;
            case 7:
                chatView = inflater.inflate(R.layout.item_chatting_text_custom, null);
                break;
            default:
                chatView = inflater.inflate(R.layout.item_chatting_text, null);
                break;
        }
        return chatView;
    }

    @Override
    public void bindView(int position, View view, Object holder, FreeMsgTVO data) {
        // Forwards to bindViewHolder; the view argument is unused because every widget is reached
        // through the holder.
        bindViewHolder(position,holder,data);
    }

    public final void bindViewHolder(int position, Object holder, Object data) {
        TextLeftViewHold textLeftViewHold;
        TextRightViewHold textRightViewHold;
        ImageLeftViewHold imageLeftViewHold;
        SoundLeftViewHold soundLeftViewHold;
        ImageRightViewHold imageRightViewHold;
        SoundRightViewHold soundRightViewHold;
        CustomViewHold customViewHold;

        // The kind is computed again from the position, so the holder cast matches the layout
        // createItemView chose for that same kind; a holder of another kind would fail the cast
        // with ClassCastException.
        switch (getItemViewType(position)) {
            case 0:
                textRightViewHold = (TextRightViewHold) holder;
                bindTextRight((FreeMsgTVO)data, textRightViewHold, position);
                break;
            case 1:
                textLeftViewHold = (TextLeftViewHold) holder;
                bindTextLeft((FreeMsgTVO)data, textLeftViewHold, position);
                break;
            case 3:
                imageLeftViewHold = (ImageLeftViewHold) holder;
                bindImageLeft((FreeMsgTVO)data, imageLeftViewHold, position);
                break;
            case 2:
                imageRightViewHold = (ImageRightViewHold) holder;
                bindImageRight((FreeMsgTVO)data, imageRightViewHold, position);
                break;
            case 4:
                soundRightViewHold = (SoundRightViewHold) holder;
                bindSoundRight((FreeMsgTVO)data, soundRightViewHold, position);
                break;
            case 5:
                soundLeftViewHold = (SoundLeftViewHold) holder;
                bindSoundLeft((FreeMsgTVO)data, soundLeftViewHold, position);
                break;
            case 7:
                customViewHold = (CustomViewHold) holder;
                bindCustom((FreeMsgTVO)data, customViewHold, position);
                break;
            case 6:
                textLeftViewHold = (TextLeftViewHold) holder;
                bindDoctorLeft((FreeMsgTVO)data, textLeftViewHold, position);
                break;
            default:
                textLeftViewHold = (TextLeftViewHold) holder;
                bindTextLeft((FreeMsgTVO)data, textLeftViewHold, position);
                break;
        }
    }

/**
 * 判断消息是否是支持类型
 * @param item
 * @return
 */
    public static boolean isSupportedMsgType(FreeMsgTVO item){
        // Returns true for exactly the six codes "1", "2", "3", "4", "5" and "10000", which
        // getItemViewType matches explicitly, and false for any other code. A null msgType throws
        // NullPointerException in the string switch.
        boolean result =false;
        switch(item.getMsgType()){
            case "1":
                result=true;
                break;
            case "2":
                result=true;
                break;
            case "3":
                result=true;
                break;

            case "10000":
                result=true;
                break;
            case "4":
                result=true;
                break;
            case "5":
                result=true;
                break;
        }
        return result;
    }

    /**
     * Fills an incoming text row: time header, doctor avatar, text with emoji spans, and a
     * long-press dialog that reports this position.
     */
    public final void bindTextLeft(final FreeMsgTVO item, TextLeftViewHold textLeftViewHold , int position) {

        if(!isSupportedMsgType(item)){
            // Writes the notice into the item itself, so the list keeps the replacement text for
            // every later bind.
            item.setMsgData(context.getString(R.string.tip_msg_not_supported));
        }

        // The first row has no predecessor, so it always shows its time; other rows compare their
        // createTime with the item just above them in items.
        if(position==0){
            textLeftViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
            textLeftViewHold.tv_sendtime.setVisibility(View.VISIBLE);
        }else{
            boolean isGrant= DateUtils.isGapOverFiveMinutes(item.getCreateTime(),items.get(position-1).getCreateTime());
            if(isGrant){
                textLeftViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
                textLeftViewHold.tv_sendtime.setVisibility(View.VISIBLE);
            }else{
                textLeftViewHold.tv_sendtime.setVisibility(View.GONE);
            }
        }

        // Name labels are always hidden in this list, for every row kind.
        textLeftViewHold.tv_username.setVisibility(View.GONE);
        // The placeholder is set first so that a recycled row never shows the previous avatar
        // while getDoctorPic loads.
        textLeftViewHold.iv_photo.setImageResource(R.drawable.icon_im_user_big);
        imageLoader.displayImage(textLeftViewHold.iv_photo, item.getDoctorPic());
        // Converts emoji codes in msgData into image spans before the text is shown.
        SpannableString spannableString = EmojiManager.getInstance().toSpannable(context, item.getMsgData());
        textLeftViewHold.tv_chatcontent.setText(spannableString);
        textLeftViewHold.pb_status.setVisibility(View.GONE);
        // The listener captures this position; its dialog button later posts what 1 with that
        // position in arg1.
        textLeftViewHold.tv_chatcontent.setOnLongClickListener(new MsgLongClickListener(position));
    }

    /**
     * 处理文字发送
     *
     * @param item
     * @param textRightViewHold
     * @param position
     */
    public final void bindTextRight(final FreeMsgTVO item, TextRightViewHold textRightViewHold, int position) {

        // Same time-header rule as the incoming rows, based on the previous item in items.
        if(position==0){
            textRightViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
            textRightViewHold.tv_sendtime.setVisibility(View.VISIBLE);
        }else{
            boolean isGrant=DateUtils.isGapOverFiveMinutes(item.getCreateTime(),items.get(position-1).getCreateTime());
            if(isGrant){
                textRightViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
                textRightViewHold.tv_sendtime.setVisibility(View.VISIBLE);
            }else{
                textRightViewHold.tv_sendtime.setVisibility(View.GONE);
            }

        }


        textRightViewHold.tv_username.setVisibility(View.GONE);
        textRightViewHold.iv_photo.setImageResource(R.drawable.icon_im_user_big);
        // iv_msg_status is null-checked because not every outgoing layout need provide it; state 2
        // shows it and tapping it opens the resend dialog (what 3).
        if (textRightViewHold.iv_msg_status != null && item.getState() == 2) {
            textRightViewHold.iv_msg_status.setVisibility(View.VISIBLE);
            textRightViewHold.iv_msg_status.setOnClickListener(new ReplyClickListener(position));
        } else if (textRightViewHold.iv_msg_status != null) {
            textRightViewHold.iv_msg_status.setVisibility(View.GONE);
        }
        // Shows the logged-in user's avatar, loaded from the URL saved at construction.
        if (StringUtils.isNotEmpty(userIconUrl)){
            // 设置自己的头像
            imageLoader.displayImage(textRightViewHold.iv_photo, userIconUrl);
        }else{
            textRightViewHold.iv_photo.setImageResource(R.drawable.icon_im_user_big);
        }

        SpannableString spannableString = EmojiManager.getInstance().toSpannable(context, item.getMsgData());
        textRightViewHold.tv_chatcontent.setText(spannableString);

        // State 1 shows the progress bar and attaches no long-press in this branch; every other
        // state hides the bar and enables the long-press dialog.
        if (item.getState() == 1) {
            textRightViewHold.pb_status.setVisibility(View.VISIBLE);
        } else {
            textRightViewHold.pb_status.setVisibility(View.GONE);
            textRightViewHold.tv_chatcontent.setOnLongClickListener(new MsgLongClickListener(position));
        }
    }

    /**
     * msgData holds DoctorImReplyCacheInfo JSON. Its default message becomes the bubble title, and
     * each reply question becomes a numbered, underlined line that posts its id on tap.
     */
    public final void bindCustom(final FreeMsgTVO item, CustomViewHold customViewHold, int position){

        if(position==0){
            customViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
            customViewHold.tv_sendtime.setVisibility(View.VISIBLE);
        }else{
            boolean isGrant=DateUtils.isGapOverFiveMinutes(item.getCreateTime(),items.get(position-1).getCreateTime());
            if(isGrant){
                customViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
                customViewHold.tv_sendtime.setVisibility(View.VISIBLE);
            }else{
                customViewHold.tv_sendtime.setVisibility(View.GONE);
            }

        }
        customViewHold.tv_username.setVisibility(View.GONE);
        customViewHold.iv_photo.setImageResource(R.drawable.icon_im_doctor_small);
        // getReply() must be non-null after parsing, since both the title and the question list
        // are read from it directly.
        DoctorImReplyCacheInfo doctorImReplyCacheInfo=JsonUtils.fromJson(item.getMsgData(), DoctorImReplyCacheInfo.class);
        // An empty or missing default message leaves the title as the empty string rather than
        // null.
        String groupTitle="";
        if(StringUtils.isNotEmpty(doctorImReplyCacheInfo.getReply().getDefaultMsg())){
            groupTitle=doctorImReplyCacheInfo.getReply().getDefaultMsg();
        }
        customViewHold.tv_chatcontent.setText(groupTitle);
        List<DoctorImReplyTVO> infos=doctorImReplyCacheInfo.getReply().getDoctorImReplyTVOs();
        //根据热度排序
        Collections.sort(infos, new Comparator<DoctorImReplyTVO>() {
            @Override
            public int compare(DoctorImReplyTVO lhs, DoctorImReplyTVO rhs) {
                return  lhs.getHotOrder()-rhs.getHotOrder();
            }

        });
        // Clears the questions of the previous bind; without this, a recycled row would append new
        // lines after the old ones.
        customViewHold.ll_custom_message.removeAllViews();
        for (int i=0;i<infos.size();i++){
            // Numbering starts at 1, so the third question is shown as "3、" followed by its text.
            int index=i+1;
            TextView textView= new TextView(context);
            textView.setText(index+"、"+infos.get(i).getQuestion());
            textView.setTextColor(context.getResources().getColor(R.color.font_blue_okta_dark));
            textView.setLineSpacing(context.getResources().getDimensionPixelOffset(R.dimen.spacing_tiny),1);
            textView.getPaint().setAntiAlias(true);
            // The touch listener consumes every event and handles the tap itself, so no click
            // listener is set on these lines.
            textView.setOnTouchListener(new TextTouchListener());
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线对象
            textView.setPadding(0,context.getResources().getDimensionPixelOffset(R.dimen.spacing_tiny),0,0);
            // The question id travels in the tag; TextTouchListener turns it into the
            // "textContent" string it posts.
            textView.setTag(infos.get(i).getId());
            textView.setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.spacing_customview_text_max_width));
            customViewHold.ll_custom_message.addView(textView);
        }
        customViewHold.pb_status.setVisibility(View.GONE);
    }

    /**
     * Same flow as bindTextLeft, but with the fixed doctor icon and no network avatar load.
     */
    public final void bindDoctorLeft(final FreeMsgTVO item, TextLeftViewHold textDoctorLeftViewHold, int position) {
        if(!isSupportedMsgType(item)){
            item.setMsgData(context.getString(R.string.tip_msg_not_supported));
        }
        if(position==0){
            textDoctorLeftViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
            textDoctorLeftViewHold.tv_sendtime.setVisibility(View.VISIBLE);
        }else{
            boolean isGrant=DateUtils.isGapOverFiveMinutes(item.getCreateTime(),items.get(position-1).getCreateTime());
            if(isGrant){
                textDoctorLeftViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
                textDoctorLeftViewHold.tv_sendtime.setVisibility(View.VISIBLE);
            }else{
                textDoctorLeftViewHold.tv_sendtime.setVisibility(View.GONE);
            }

        }


        textDoctorLeftViewHold.tv_username.setVisibility(View.GONE);
        textDoctorLeftViewHold.iv_photo.setImageResource(R.drawable.icon_im_doctor_small);
        SpannableString spannableString = EmojiManager.getInstance().toSpannable(context, item.getMsgData());
        textDoctorLeftViewHold.tv_chatcontent.setText(spannableString);
        textDoctorLeftViewHold.pb_status.setVisibility(View.GONE);
        textDoctorLeftViewHold.tv_chatcontent.setOnLongClickListener(new MsgLongClickListener(position));
    }

    /**
     * 处理图片左视图
     *
     * @param item                 消息
     * @param imageLeftViewHold 视图holdler
     */
    public final void bindImageLeft(final FreeMsgTVO item, final ImageLeftViewHold imageLeftViewHold, final int position) {


        // Both image views are reset to the placeholder first, so that a recycled row does not
        // keep the previous message's picture until the new load finishes.
        imageLeftViewHold.iv_chat_item_content.setImageResource(R.drawable.head_photo_message);
        imageLeftViewHold.iv_chat_item_content_bg.setImageResource(R.drawable.head_photo_message);
        if(position==0){
            imageLeftViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
            imageLeftViewHold.tv_sendtime.setVisibility(View.VISIBLE);
        }else{
            boolean isGrant=DateUtils.isGapOverFiveMinutes(item.getCreateTime(),items.get(position-1).getCreateTime());
            if(isGrant){
                imageLeftViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
                imageLeftViewHold.tv_sendtime.setVisibility(View.VISIBLE);
            }else{
                imageLeftViewHold.tv_sendtime.setVisibility(View.GONE);
            }
        }
        imageLeftViewHold.tv_username.setVisibility(View.GONE);
        imageLeftViewHold.iv_photo.setImageResource(R.drawable.icon_im_user_big);
        imageLoader.displayImage(imageLeftViewHold.iv_photo, item.getDoctorPic());
        imageLeftViewHold.iv_chat_item_content.setVisibility(View.GONE);
        imageLeftViewHold.iv_chat_item_content.setVisibility(View.VISIBLE);
        // Decode bound for the image: a square whose side comes from a dimension resource.
        int whithAndHeight = DisplayUtils.getDimenPixelOffset(context, R.dimen.spacing_pic_max_length_in_chat);
        // The callbacks compare this tag with the item using ==, so identity and not equals
        // decides whether a load result still belongs to this row.
        imageLeftViewHold.fl_chat.setTag(item);
        // Remote addresses (http or https) get the resize query appended through appendImageSize;
        // other paths are loaded as given.
        if(item.getMsgData().startsWith("http")){

            imageLoader.loadBitmap(appendImageSize(item.getMsgData()),whithAndHeight,whithAndHeight,new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    // The callback can run after the view has been recycled for another position;
                    // the result is only written if the holder still shows this item.
                    if(bitmap!=null && imageLeftViewHold.fl_chat.getTag()==item){
                        imageLeftViewHold.iv_chat_item_content.setImageBitmap(bitmap);
                        imageLeftViewHold.iv_chat_item_content_bg.setImageBitmap(bitmap);
                        //显示最新的消息
                        if(position==items.size()-1){
                            // what 6 is posted only when the loaded image is the last item in the
                            // list.
                            handler.sendEmptyMessage(6);
                        }
                    }
                }
            });
        }else{
            imageLoader.loadBitmap(item.getMsgData(),whithAndHeight,whithAndHeight,new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    if(bitmap!=null && imageLeftViewHold.fl_chat.getTag()==item){
                        imageLeftViewHold.iv_chat_item_content.setImageBitmap(bitmap);
                        imageLeftViewHold.iv_chat_item_content_bg.setImageBitmap(bitmap);
                        //显示最新的消息
                        if(position==items.size()-1){
                            handler.sendEmptyMessage(6);
                        }
                    }
                }
            });
        }
        imageLeftViewHold.fl_chat.setClickable(true);
        // Taps open CoolDetailImageActivity with the full msgData, not with the resized URL used
        // for the thumbnail.
        imageLeftViewHold.fl_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageLeftViewHold.iv_chat_item_content.setVisibility(View.VISIBLE);
                CoolDetailImageActivity.launchSingle(context, item.getMsgData(),imageLeftViewHold.iv_chat_item_content);
            }
        });
    }

    /**
     * 处理发送图片视图
     *
     * @param item                  信息
     * @param imageRightViewHold 视图holdler
     */
    public final void bindImageRight(final FreeMsgTVO item, final ImageRightViewHold imageRightViewHold, final int position) {
        // The tag is set before any load is started, so that the identity check in the callback
        // below sees the current item.
        imageRightViewHold.fl_chat.setTag(item);
        imageRightViewHold.iv_chat_item_content.setImageResource(R.drawable.head_photo_message);
        imageRightViewHold.iv_chat_item_content_bg.setImageResource(R.drawable.head_photo_message);

        if(position==0){
            imageRightViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
            imageRightViewHold.tv_sendtime.setVisibility(View.VISIBLE);
        }else{
            boolean isGrant=DateUtils.isGapOverFiveMinutes(item.getCreateTime(),items.get(position-1).getCreateTime());
            if(isGrant){
                imageRightViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
                imageRightViewHold.tv_sendtime.setVisibility(View.VISIBLE);
            }else{
                imageRightViewHold.tv_sendtime.setVisibility(View.GONE);
            }

        }
        imageRightViewHold.tv_username.setVisibility(View.GONE);
        imageRightViewHold.iv_photo.setImageResource(R.drawable.icon_im_user_big);
        if (imageRightViewHold.iv_msg_status != null && item.getState() == 2) {
            imageRightViewHold.iv_msg_status.setVisibility(View.VISIBLE);
            imageRightViewHold.iv_msg_status.setOnClickListener(new ReplyClickListener(position));
        } else if (imageRightViewHold.iv_msg_status != null) {
            imageRightViewHold.iv_msg_status.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(userIconUrl)){
            // 设置自己的头像
            imageLoader.displayImage(imageRightViewHold.iv_photo, userIconUrl);
        }else{
            imageRightViewHold.iv_photo.setImageResource(R.drawable.icon_im_user_big);
        }

        // States 1 and 2 load through loadBitmap with the canvas overlay visible; an empty msgData
        // hides the overlay and loads nothing.
        if (item.getState() == 1 || item.getState() == 2) {
            imageRightViewHold.iv_chat_item_canvas.setVisibility(View.VISIBLE);
            if(StringUtils.isNotEmpty(item.getMsgData())){
                int whithAndHeight = DisplayUtils.getDimenPixelOffset(context, R.dimen.spacing_pic_max_length_in_chat);
                String url=item.getMsgData();
                if(url.startsWith("http")){
                    // Only remote URLs get the size query; other paths are passed to loadBitmap
                    // unchanged.
                    url=appendImageSize(url);
                }
                imageLoader.loadBitmap(url,whithAndHeight,whithAndHeight,new ImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        if(bitmap!=null && imageRightViewHold.fl_chat.getTag()==item){
                            imageRightViewHold.iv_chat_item_content.setVisibility(View.VISIBLE);
                            imageRightViewHold.iv_chat_item_content.setImageBitmap(bitmap);
                            imageRightViewHold.iv_chat_item_content_bg.setImageBitmap(bitmap);
                            // Unlike the incoming image rows, this posts what 6 after every
                            // successful load, whatever the row's position.
                            handler.sendEmptyMessage(6);
                        }
                    }
                });
            }else{
                imageRightViewHold.iv_chat_item_canvas.setVisibility(View.GONE);
            }
        }
        // While sending (state 1) the spinner shows and both clickable and the listener are
        // cleared, so tapping the image does nothing.
        if (item.getState() == 1) {
            imageRightViewHold.iv_chat_item_content.setVisibility(View.VISIBLE);
            // 正在发送中，显示等待页面
            imageRightViewHold.pb_status.setVisibility(View.VISIBLE);
            imageRightViewHold.fl_chat.setClickable(false);
            imageRightViewHold.fl_chat.setOnClickListener(null);
        } else if (item.getState() == 2) {
            imageRightViewHold.iv_chat_item_content.setVisibility(View.VISIBLE);
            imageRightViewHold.pb_status.setVisibility(View.GONE);
            imageRightViewHold.fl_chat.setClickable(false);
            imageRightViewHold.fl_chat.setOnClickListener(null);
        } else {
            imageRightViewHold.pb_status.setVisibility(View.GONE);
            imageRightViewHold.iv_chat_item_canvas.setVisibility(View.GONE);
            imageRightViewHold.iv_chat_item_content.setVisibility(View.VISIBLE);
            int whithAndHeight = DisplayUtils.getDimenPixelOffset(context, R.dimen.spacing_pic_max_length_in_chat);
            if(item.getMsgData().startsWith("http")){
                imageLoader.displayImageSized(imageRightViewHold.iv_chat_item_content, appendImageSize(item.getMsgData()), whithAndHeight, whithAndHeight);
                imageLoader.displayImageSized(imageRightViewHold.iv_chat_item_content_bg, appendImageSize(item.getMsgData()), whithAndHeight, whithAndHeight);
            }else{
                imageLoader.displayImageSized(imageRightViewHold.iv_chat_item_content, item.getMsgData(), whithAndHeight, whithAndHeight);
                imageLoader.displayImageSized(imageRightViewHold.iv_chat_item_content_bg, item.getMsgData(), whithAndHeight, whithAndHeight);
            }

            imageRightViewHold.fl_chat.setClickable(true);
            imageRightViewHold.fl_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoolDetailImageActivity.launchSingle(context, item.getMsgData(),imageRightViewHold.iv_chat_item_content);
                }
            });
        }

    }
    /**
     * Query template whose {WIDTH} and {HEIGHT} placeholders appendImageSize fills with pixel
     * sizes.
     */
    public static String imageSizeSuffix = "?imageView2/0/w/{WIDTH}/h/{HEIGHT}";

    /**
     * 获取远程图片路径,返回指定大小,网络图片处理时需要的大小
     *
     * @param url      原始图片路径
     * @return
     */
    public static String  appendImageSize(String url){

        // Relies on the static context, so an adapter must be built first. The width comes from
        // the chat picture dimension and the height from the dimension resource given by its
        // numeric id. For example, 300 and 300 turn a URL into URL + "?imageView2/0/w/300/h/300";
        // the suffix is appended whatever the URL already contains.
        int width = DisplayUtils.getDimenPixelOffset(context, R.dimen.spacing_pic_max_length_in_chat);
        int height = DisplayUtils.getDimenPixelOffset(context, 2131099649);
        String sizeParam = imageSizeSuffix.replace("{WIDTH}", String.valueOf(width)).replace("{HEIGHT}", String.valueOf(height));
        url += sizeParam;
        return url;
    }

    /**
     * 更新播放的图标状态
     *
     * @param self
     */
    public final void updatePlayIcon(boolean self) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        animationDrawable.stop();

        // self picks the right-hand or left-hand play icon, matching the animation chosen when
        // playback began.
        if (self) {
            playIcon.setImageResource(R.drawable.play_r);
        } else {
            playIcon.setImageResource(R.drawable.play_l);
        }
        isPlaying = false;
    }
    /**
     * 处理发送声音视图
     *
     * @param item                   信息
     * @param soundRightViewHold 视图holdler
     */
    public final void bindSoundRight(final FreeMsgTVO item, SoundRightViewHold soundRightViewHold, final int position) {


        if(position==0){
            soundRightViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
            soundRightViewHold.tv_sendtime.setVisibility(View.VISIBLE);
        }else{
            boolean isGrant=DateUtils.isGapOverFiveMinutes(item.getCreateTime(),items.get(position-1).getCreateTime());
            if(isGrant){
                soundRightViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
                soundRightViewHold.tv_sendtime.setVisibility(View.VISIBLE);
            }else{
                soundRightViewHold.tv_sendtime.setVisibility(View.GONE);
            }

        }

        soundRightViewHold.tv_username.setVisibility(View.GONE);
        soundRightViewHold.iv_photo.setImageResource(R.drawable.icon_im_user_big);
        if (soundRightViewHold.iv_msg_status != null && item.getState() == 2) {
            soundRightViewHold.iv_msg_status.setVisibility(View.VISIBLE);
            soundRightViewHold.iv_msg_status.setOnClickListener(new ReplyClickListener(position));
        } else if (soundRightViewHold.iv_msg_status != null) {
            soundRightViewHold.iv_msg_status.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(userIconUrl)){
            // 设置自己的头像
            imageLoader.displayImage(soundRightViewHold.iv_photo,userIconUrl);
        }else{
            soundRightViewHold.iv_photo.setImageResource(R.drawable.icon_im_user_big);
        }

        final boolean isSelf = item.isSelf();
        final CustomAudioMsg customAudioMsg=JsonUtils.fromJson(item.getMsgData(), CustomAudioMsg.class);
        // The length is shown as its number followed by a ' mark.
        soundRightViewHold.tv_total_time.setText(customAudioMsg.getTimeLength() + "\'");
        final ImageView imgView = soundRightViewHold.iv_chat_item_content;

        // If this row is the one playing, a fresh animation is started on this row's icon and
        // playIcon is pointed at it, so the running state survives recycling and a later tap is
        // still recognized.
        if (position == playingPosition && isPlaying) {
            playIcon = imgView;
            animationDrawable = null;

            int resId = isSelf?  R.anim.im_play_anim_r : R.anim.im_play_anim_l;
            AnimationDrawable anim = (AnimationDrawable) context.getResources().getDrawable(resId);

            imgView.setImageDrawable(anim);
            anim.start();
            animationDrawable = anim;


        } else {
            if (isSelf){
                imgView.setImageResource(R.drawable.play_r);
            }else {
                imgView.setImageResource(R.drawable.play_l);
            }
            
        }



        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) soundRightViewHold.rl_chat_item_content.getLayoutParams();
        // Bubble width is 50 + (timeLength - 1) * 3 dp. For example, 10 gives 77 dp and 1 gives 50
        // dp; the int cast drops fractions, so 2.9 counts as 2 and gives 53 dp.
        lp.width = DisplayUtils.dp2px(context,(50 +  ((int)customAudioMsg.getTimeLength() - 1) * 3 ));

        soundRightViewHold.rl_chat_item_content.setLayoutParams(lp);
        
        soundRightViewHold.rl_chat_item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A clip with no content is ignored, and playback state is left untouched.
                if (!StringUtils.isNotEmpty(customAudioMsg.getContent())) {
                    return;
                }

                // A second tap on the row that is playing stops it instead of restarting it.
                if (playIcon == imgView && isPlaying) {
                    updatePlayIcon(isSelf);
                    
                    return;
                }


                try {
                    
                    // Another row's clip is stopped first; stopPlayer also refreshes the list so
                    // that the old row redraws its static icon.
                    if (isPlaying){
                        stopPlayer();
                    }

                    isPlaying = true;
                    
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.reset();
                    // setDataSource is the call that can throw the IOException or
                    // IllegalArgumentException caught below, and it runs before any animation
                    // field is changed.
                    mediaPlayer.setDataSource(customAudioMsg.getContent());
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            
                        }
                    });
                    // Prepares off the calling thread, and the listener above starts playback only
                    // once preparation finishes, so a tap does not block the UI.
                    mediaPlayer.prepareAsync();



                    int animRes = isSelf?  R.anim.im_play_anim_r : R.anim.im_play_anim_l;
                    AnimationDrawable anim = (AnimationDrawable) context.getResources().getDrawable(animRes);

                    playIcon = imgView;
                    animationDrawable = anim;
                    // Recorded so that rebinding this position restores the animation while
                    // isPlaying stays true.
                    playingPosition = position;

                    imgView.setImageDrawable(anim);
                    
                    Log.d(TAG, "anmination status:" + position+":" + anim.isRunning());
                    animationDrawable.start();



                    // When the clip ends, stopPlayer releases the player, clears the shared state
                    // and rebinds every row.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopPlayer();
                        }
                    });

                } catch (IllegalArgumentException e) {
                
                    Log.e(TAG, "ptt paly  failed" + e.toString());
                    releaseFailedPlayer();
                } catch (IOException e) {

                    Log.e(TAG, "ptt paly  failed" + e.toString());
                    releaseFailedPlayer();
                }
            }
        });

        if (item.getState() == 1) {
            // 正在发送中，显示等待页面
            soundRightViewHold.pb_status.setVisibility(View.VISIBLE);
        } else {
            
            soundRightViewHold.pb_status.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing when no player exists. Otherwise it releases the player, stops the animation,
     * clears the shared state and calls notifyDataSetChanged, so every voice row rebinds with its
     * static icon.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            
            animationDrawable.stop();

            isPlaying = false;
            playIcon = null;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Calls only release(), because a player that failed in setDataSource never reached the
     * prepared state, and MediaPlayer does not allow stop() before that.
     */
    private void releaseFailedPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
    }

    /**
     * 处理接收到声音视图
     *
     * @param item                  信息
     * @param soundLeftViewHold 视图holdler
     */
    public final void bindSoundLeft( final FreeMsgTVO item, final SoundLeftViewHold soundLeftViewHold, final int position) {

        if(position==0){
            soundLeftViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
            soundLeftViewHold.tv_sendtime.setVisibility(View.VISIBLE);
        }else{
            boolean isGrant=DateUtils.isGapOverFiveMinutes(item.getCreateTime(),items.get(position-1).getCreateTime());
            if(isGrant){
                soundLeftViewHold.tv_sendtime.setText(DateUtils.formatRelativeDateTime(item.getCreateTime()));
                soundLeftViewHold.tv_sendtime.setVisibility(View.VISIBLE);
            }else{
                soundLeftViewHold.tv_sendtime.setVisibility(View.GONE);
            }
        }

        if (StringUtils.isNotEmpty(item.getDoctorPic())){
            imageLoader.displayImage(soundLeftViewHold.iv_photo, item.getDoctorPic());
        } else {
            // The fallback resource must be a bitmap drawable, because it is cast to
            // BitmapDrawable to take its Bitmap.
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_doctor_patient);
            soundLeftViewHold.iv_photo.setImageBitmap(drawable.getBitmap());
        }

        final boolean isSelf = item.isSelf();
        final CustomAudioMsg customAudioMsg=JsonUtils.fromJson(item.getMsgData(), CustomAudioMsg.class);
        soundLeftViewHold.tv_total_time.setText(customAudioMsg.getTimeLength() + "\'");
        final ImageView imgView = soundLeftViewHold.iv_chat_item_content;

        if (position == playingPosition && isPlaying) {
            playIcon = imgView;
            animationDrawable = null;

            int resId = isSelf?  R.anim.im_play_anim_r : R.anim.im_play_anim_l;
            AnimationDrawable anim = (AnimationDrawable) context.getResources().getDrawable(resId);

            imgView.setImageDrawable(anim);
            anim.start();
            animationDrawable = anim;


        } else {
            if (isSelf){
                imgView.setImageResource(R.drawable.play_r);
            }else {
                imgView.setImageResource(R.drawable.play_l);
            }

        }



        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) soundLeftViewHold.rl_chat_item_content.getLayoutParams();
        // Same width formula as the outgoing voice row, so clips of equal length get bubbles of
        // equal width.
        lp.width = DisplayUtils.dp2px(context,(50 +  ((int)customAudioMsg.getTimeLength() - 1) * 3 ));

        soundLeftViewHold.rl_chat_item_content.setLayoutParams(lp);

        soundLeftViewHold.rl_chat_item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!StringUtils.isNotEmpty(customAudioMsg.getContent())) {
                    return;
                }

                if (playIcon == imgView && isPlaying) {
                    updatePlayIcon(isSelf);

                    return;
                }


                try {

                    if (isPlaying){
                        stopPlayer();
                    }

                    isPlaying = true;

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(customAudioMsg.getContent());
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();

                        }
                    });
                    mediaPlayer.prepareAsync();



                    int animRes = isSelf?  R.anim.im_play_anim_r : R.anim.im_play_anim_l;
                    AnimationDrawable anim = (AnimationDrawable) context.getResources().getDrawable(animRes);

                    playIcon = imgView;
                    animationDrawable = anim;
                    playingPosition = position;

                    imgView.setImageDrawable(anim);

                    Log.d(TAG, "anmination status:" + position+":" + anim.isRunning());
                    animationDrawable.start();



                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopPlayer();
                        }
                    });

                } catch (IllegalArgumentException e) {

                    Log.e(TAG, "ptt paly  failed" + e.toString());
                    releaseFailedPlayer();
                } catch (IOException e) {

                    Log.e(TAG, "ptt paly  failed" + e.toString());
                    releaseFailedPlayer();
                }
            }
        });

        if (item.getState() == 1) {
            // 正在发送中，显示等待页面
            soundLeftViewHold.pb_status.setVisibility(View.VISIBLE);
        } else {
            soundLeftViewHold.pb_status.setVisibility(View.GONE);
            // The long-press handler does nothing but returns true, which consumes the gesture, so
            // the click listener does not fire when the finger lifts after a long press.
            soundLeftViewHold.rl_chat_item_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    return true;
                }
            });
        }
    }

    /**
     * Gives question lines a pressed look by swapping paint flags, and on release posts what 5
     * carrying the line's tag; returning true consumes every event the line receives.
     */
    public class TextTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getAction()){
                case MotionEvent.ACTION_DOWN:
                    ((TextView)v).getPaint().setFlags(Paint.SUBPIXEL_TEXT_FLAG);
                    break;

                case MotionEvent.ACTION_UP:
                    ((TextView)v).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    Message msg= Message.obtain();
                    msg.what = 5;
                    Bundle bundle = new Bundle();
                    // The tag is turned into text by concatenation, so a line without a tag posts
                    // the string "null".
                    bundle.putString("textContent", v.getTag()+"");
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    break;
            }
            // Redraws the line so that the swapped paint flags show at once.
            v.invalidate();
            return true;
        }


    }



    /**
     * 文本左布局
     */
    public class TextLeftViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_username;
        public com.talrenix.baselibrary.view.ImageView     iv_photo;
        public TextView tv_chatcontent;
        public ProgressBar pb_status;
    }

    /**
     * 文本右布局,自己发送消息
     */
    public class TextRightViewHold implements NoProguard {
        public TextView tv_sendtime;
        public TextView tv_username;
        public com.talrenix.baselibrary.view.ImageView     iv_photo;
        public TextView tv_chatcontent;
        public ImageView iv_msg_status;
        public ProgressBar pb_status;
    }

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
     * Holder for kind 7 rows; ll_custom_message is refilled on every bind with one TextView per
     * question.
     */
    public class CustomViewHold implements NoProguard{
        public TextView                tv_sendtime;
        public TextView                tv_username;
        public com.talrenix.baselibrary.view.ImageView      iv_photo;
        public TextView               tv_chatcontent;
        public LinearLayout           ll_custom_message;
        public ProgressBar             pb_status;
    }




    /**
     * A MessageDialog whose cancel_btn runs the supplied listener and whose message area gets
     * large top and bottom padding.
     */
    public class ActionDialog extends MessageDialog {
        public ActionDialog(Context context, String title, String message, View.OnClickListener listener) {
            super(context, title, message);
            // The caller's action is attached to cancel_btn; MsgLongClickListener uses that button
            // to post its message.
            findViewById(R.id.cancel_btn).setOnClickListener(listener);
            Resources res = context.getResources();
            findViewById(R.id.layoutMessage).setPadding(0,
                    res.getDimensionPixelOffset(R.dimen.spacing_large), 0,
                    res.getDimensionPixelOffset(R.dimen.spacing_large));
        }
    }

    // 长按某条消息弹出对话框Listener
    public class MsgLongClickListener implements View.OnLongClickListener {
        public int position;



        /**
         * Holds the position passed in at bind time; the dialog later reports this value, not the
         * row's position when the dialog is used.
         */
        public MsgLongClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // The new dialog is stored in the shared field, and the inner listener reads that
            // field when clicked in order to dismiss it.
            dialog = new ActionDialog(context, null, context.getString(R.string.txAlert_review_photo), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    // what 1 with the row position in arg1 is what the Handler receives after the
                    // dialog button is pressed.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            });
            dialog.show();
            return true;
        }
    }

    /**
     * 重新发送消息
     *
     */
    public class ReplyClickListener implements View.OnClickListener {
        public int position;
        public ReplyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View arg0) {
            // The resend report is posted from the dialog's onCancel override, as what 3 with the
            // row position in arg1, after super.onCancel() has run.
            BaseDialog dialog = new MessageDialog(context, context.getString(R.string.txAlert_resend)) {
                @Override
                public void onCancel() {
                    super.onCancel();
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            };
            // Adds the dialog's default buttons before showing it, since the dialog here is built
            // from the message alone.
            dialog.setDefaultButtons();
            dialog.show();

        }

    }

}
