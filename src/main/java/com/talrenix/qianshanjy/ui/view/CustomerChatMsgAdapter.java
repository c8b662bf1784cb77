/*
 * Renders a customer-service chat list in which each FreeMsgTVO row is text, an image, a goods
 * card or an order card, drawn on the left or right depending on the message type and isSelf.
 * getItemViewType maps each message to one of nine view types. createItemView inflates the layout
 * for that type, and bindItem casts the supplied holder to the matching holder class and calls the
 * bind method for it. User actions and image loads are not handled here; they go to the Handler
 * given at construction as Message.what codes 1, 3, 5, 6 and 7, with the row position in arg1
 * where a row is involved. The static appContext is shared by every instance and is read by
 * appendImageSize.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.CustomerGoodsInfo;
import com.talrenix.qianshanjy.model.FreeMsgTVO;
import com.talrenix.qianshanjy.model.GoodsOrderBase;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.CoolDetailImageActivity;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.ImageLoader;
import app.ui.MultiTypeHolderAdapter;
import app.util.DateUtils;
import app.util.DisplayUtils;
import util.JsonUtils;
import util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 客服聊天消息适配器，处理所有聊天的模式，包括用户自己的和客服的
 */
public class CustomerChatMsgAdapter extends MultiTypeHolderAdapter<FreeMsgTVO> {

    /**
     * Static, so each new adapter overwrites it for all others; appendImageSize and every bind
     * method read it, so one adapter must be constructed before any of them run.
     */
    public static Context appContext;
    /**
     * Query suffix appended to http image URLs by appendImageSize; the {WIDTH} and {HEIGHT}
     * placeholders are replaced with pixel sizes.
     */
    public static String thumbUrlTemplate = "?imageView2/0/w/{WIDTH}/h/{HEIGHT}";
    /**
     * Read once in the constructor; when it is empty, the right-hand bind methods keep the default
     * avatar drawable instead of loading it.
     */
    public String userIconUrl;
    public LayoutInflater inflater;
    public Handler handler;                // 将消息发送出去的handler
    public BaseActivity activity;
    public ImageLoader imageLoader;
    /**
     * Holds the last dialog opened by a long press, so that its confirm listener can dismiss it;
     * each new long press replaces it.
     */
    public ChatActionDialog dialog;
    

    /**
     * The context must be a BaseActivity, since it is cast to one; the handler receives every
     * action code this adapter emits.
     */
    public CustomerChatMsgAdapter(Context context, List<FreeMsgTVO> items,
            Class<?>[] itemHolderClasses, Class<?>[] dataClasses,Handler handler) {
        super(items, itemHolderClasses, dataClasses);
        appContext = context;
        activity = (BaseActivity) context;
        // The stored login JSON is parsed for the avatar URL; "{}" is used when the key is
        // missing, so a later change to the stored user is not seen by this instance.
        String json = BaseActivity.preferences.getString("userInfo", "{}");
        LoginRsp userInfo = JsonUtils.fromJson(json, LoginRsp.class);
        userIconUrl = userInfo.getIconUrl();
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(activity);
        this.handler = handler;
    }

    /**
     * getItemViewType only returns values from 0 to 8, so nine types cover every row.
     */
    @Override
    public int getViewTypeCount() {
        return 9;
    }

    @Override
    public View createView(ViewGroup parent, int position) {
        final View contentView = createItemView(position);
        return contentView;
    }

    /**
     * Only forwards to bindItem; the holder must be an instance of the holder class that matches
     * this position's view type, or the cast in bindItem fails.
     */
    @Override
    public void bindView(int position, View view, Object holder, final FreeMsgTVO msg) {
        bindItem(position, holder, msg);
    }

    /**
     * getMsgType must not be null, because it is compared with equals. For example, type "2" with
     * isSelf true gives 2 (own image), and type "2" from the other side gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        FreeMsgTVO msg = items.get(position);
        if (msg.getMsgType().equals("1")) {
            if (msg.isSelf()) {
                return 0;
            }
            return 1;
        }
        if (msg.getMsgType().equals("2")) {
            if (msg.isSelf()) {
                return 2;
            }
            return 3;
        }
        // Type "4" always uses the left text layout, whoever sent it, and is bound by
        // bindTextLeft.
        if (msg.getMsgType().equals("4")) {
            return 1;
        }
        if (msg.getMsgType().equals("5")){
            return 5;
        }
        if (msg.getMsgType().equals("10000")){
            return 6;
        }
        if (msg.getMsgType().equals("1002")){
            return 8;
        }
        if (msg.getMsgType().equals("7")){
            return 7;
        }
        // 默认当成用户消息
        if (msg.isSelf()) {
            // Types not matched above, such as "3", land here: own messages get the right-hand
            // text layout and all others the left-hand one.
            return 0;
        }
        return 1;
    }

    /**
     * 创建消息模版的View
     */
    public final View createItemView(int position) {
        View view = null;
        // Each view type inflates its own layout; type 4 and the default share the type-1 layout.
        // No parent is passed, so the row is not attached to the list here.
        switch (getItemViewType(position)) {
            case 0:
                view = inflater.inflate(2131362065, null);
                break;
            case 1:
                view = inflater.inflate(2131362064, null);
                break;
            case 2:
                view = inflater.inflate(2131362061, null);
                break;
            case 3:
                view = inflater.inflate(2131362060, null);
                break;
            case 4:
                // 客服自定义消息
                view = inflater.inflate(2131362064, null);
                break;
            case 5:
                view = inflater.inflate(2131362086, null);
                break;
            case 6:
                view = inflater.inflate(2131362084, null);
                break;
            case 7:
                view = inflater.inflate(2131362087, null);
                break;
            case 8:
                view = inflater.inflate(2131362085, null);
                break;
            default:
                view = inflater.inflate(2131362064, null);
                break;
        }
        return view;
    }

    /**
     * A MessageDialog whose positive button runs the caller's listener and whose content view gets
     * equal top and bottom padding from one dimension.
     */
    public class ChatActionDialog extends MessageDialog {

        public ChatActionDialog(Context context, final String tag, String message,
                View.OnClickListener listener) {
            super(context, tag, message);
            // Replaces whatever click handling MessageDialog set on its positive button, so the
            // caller's listener must dismiss the dialog itself.
            View viewSetListener = findViewById(R.id.button_pos);
            viewSetListener.setOnClickListener(listener);
            findViewById(2131230874).setPadding(0,
                    context.getResources().getDimensionPixelOffset(2131099824), 0,
                    context.getResources().getDimensionPixelOffset(2131099824));
        }
    }

    /**
     * 消息被长按时处理类
     */
    public class MessageLongPressListener implements View.OnLongClickListener {

        /**
         * Row index captured when the row is bound; it is sent as arg1 and is only meaningful
         * while the list is unchanged.
         */
        public int position;

        public MessageLongPressListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // The dialog is stored in the adapter field before show, so the inner listener can
            // reach it through that field to dismiss it.
            dialog =new ChatActionDialog(appContext, null, appContext.getString(2131494128),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // 将消息发送到父界面
                            Message msg = Message.obtain();
                            // Code 1 tells the parent the user confirmed the action for the
                            // message at arg1.
                            msg.what = 1;
                            msg.arg1 = position;
                            handler.sendMessage(msg);

                        }
                    });
            dialog.show();
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    }

    /**
     * 消息发送失败后，用户点击删除该消息
     */
    public class DeleteMessageClickListener implements View.OnClickListener {

        /**
         * Position of the failed message at bind time, passed back as arg1.
         */
        public int position;

        public DeleteMessageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 弹框确认
            BaseDialog dlg = new MessageDialog(appContext, appContext
                    .getString(2131494179)) {
                // The parent is notified only from the dialog's onCancel callback, after the base
                // class has handled the cancel.
                @Override
                public void onCancel() {
                    super.onCancel();
                    // 将消息发送到父界面
                    Message msg = Message.obtain();
                    // Code 3 asks the parent to delete the message at arg1.
                    msg.what = 3;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            };
            dlg.setDefaultButtons();
            dlg.show();
        }
    }

    /**
     * Dispatches on the same view type that chose the layout, so the holder cast always matches
     * the inflated row. Type 4 is not listed and goes to bindTextLeft through the default branch.
     */
    public final void bindItem(final int position, final Object holder, final FreeMsgTVO msg) {
        switch (getItemViewType(position)) {
            case 0:
                bindTextRight(msg, (TextRightViewHold) holder, position);
                break;
            case 1:
                bindTextLeft(msg, (TextLeftViewHold) holder, position);
                break;
            case 2:
                bindImageRight(msg, (ImageRightViewHold) holder, position);
                break;
            case 3:
                bindImageLeft(msg, (ImageLeftViewHold) holder, position);
                break;
            case 5:
                bindGoodsRight(msg, (GoodsRightViewHold) holder, position);
                break;
            case 6:
                bindGoodsNative(msg, (GoodsNativeViewHold) holder, position);
                break;
            case 7:
                bindOrderRight(msg, (OrderRightViewHold) holder, position);
                break;
            case 8:
                bindLocalOrder(msg, (LocalOrderHold) holder, position);
                break;
            default:
                bindTextLeft(msg, (TextLeftViewHold) holder, position);
                break;
        }
    }

    /**
     * 绑定文本消息（自己发送的）
     */
    public final void bindTextRight(final FreeMsgTVO msg, TextRightViewHold viewHolder, int position) {
        // The time header is shown on the first row, and on a later row when
        // DateUtils.isGapOverFiveMinutes reports a gap from the previous item's creation time;
        // otherwise it is hidden so a recycled row loses its old header.
        if (position == 0) {
            viewHolder.tv_sendtime.setText(DateUtils.formatRelativeDateTime(msg.getCreateTime()));
            viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
        } else if (DateUtils.isGapOverFiveMinutes(msg.getCreateTime(),
                items.get(position - 1).getCreateTime())) {
            viewHolder.tv_sendtime.setText(DateUtils.formatRelativeDateTime(msg.getCreateTime()));
            viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_sendtime.setVisibility(View.GONE);
        }
        viewHolder.tv_username.setVisibility(View.GONE);
        // 显示圆角Icon
        viewHolder.iv_photo.setImageResource(2131165747);
        // 图片消息时的重发按钮
        if (viewHolder.iv_msg_status != null) {
            // 消息发送失败,显示重发按钮,绑定点击事件
            if (msg.getState() == 2) {
                viewHolder.iv_msg_status.setVisibility(View.VISIBLE);
                viewHolder.iv_msg_status
                        .setOnClickListener(new DeleteMessageClickListener(position));
            } else {
                viewHolder.iv_msg_status.setVisibility(View.GONE);
            }
        }
        // 获取用户ICON
        if (StringUtils.isNotEmpty(userIconUrl)) {
            // 更新自己的Icon头像图片
            imageLoader.displayImage(viewHolder.iv_photo, userIconUrl);
        } else {
            viewHolder.iv_photo.setImageResource(2131165747);
        }
        // The text is set in every state; only the progress bar and the long-press listener depend
        // on the state.
        viewHolder.tv_chatcontent.setText(msg.getMsgData());
        // 显示Progress进度条
        if (msg.getState() == 1) {
            // State 1 shows the progress bar and attaches no long-press listener; any other state
            // hides the bar and enables the long-press dialog.
            viewHolder.pb_status.setVisibility(View.VISIBLE);
        } else {
            // 显示内容文本
            viewHolder.pb_status.setVisibility(View.GONE);
            // The listener captures this position, so the parent receives the index that was
            // current at bind time.
            viewHolder.tv_chatcontent.setOnLongClickListener(new MessageLongPressListener(position));
        }
    }

    /**
     * 绑定图文消息（自己发送）
     */
    public final void bindGoodsRight(FreeMsgTVO msg, GoodsRightViewHold viewHolder, int position) {
        // Same time-header rule as bindTextRight: always on row 0, otherwise only after a gap from
        // the previous message.
        if (position == 0) {
            viewHolder.tv_sendtime.setText(DateUtils.formatRelativeDateTime(msg.getCreateTime()));
            viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
        } else if (DateUtils.isGapOverFiveMinutes(msg.getCreateTime(),
                items.get(position - 1).getCreateTime())) {
            viewHolder.tv_sendtime.setText(DateUtils.formatRelativeDateTime(msg.getCreateTime()));
            viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_sendtime.setVisibility(View.GONE);
        }
        viewHolder.tv_username.setVisibility(View.GONE);
        // 显示圆角Icon
        viewHolder.iv_photo.setImageResource(2131165747);
        // 图片消息时的重发按钮
        if (viewHolder.iv_msg_status != null) {
            // 消息发送失败,显示重发按钮,绑定点击事件
            if (msg.getState() == 2) {
                viewHolder.iv_msg_status.setVisibility(View.VISIBLE);
                viewHolder.iv_msg_status
                        .setOnClickListener(new DeleteMessageClickListener(position));
            } else {
                viewHolder.iv_msg_status.setVisibility(View.GONE);
            }
        }
        // 获取用户ICON
        if (StringUtils.isNotEmpty(userIconUrl)) {
            // 更新自己的Icon头像图片
            imageLoader.displayImage(viewHolder.iv_photo, userIconUrl);
        } else {
            viewHolder.iv_photo.setImageResource(2131165747);
        }
        // The message data must be a JSON object for CustomerGoodsInfo. Image and name are reset
        // first so that a recycled row does not keep the previous goods when a field is empty.
        CustomerGoodsInfo goodsInfo = JsonUtils.fromJson(msg.getMsgData(), CustomerGoodsInfo.class);
        viewHolder.iv_goods.setImageResource(2131165985);
        viewHolder.tv_goods_name.setText("");
        if (StringUtils.isNotEmpty(goodsInfo.getPic())) {
            imageLoader.displayImage(viewHolder.iv_goods, goodsInfo.getPic());
        }
        if (StringUtils.isNotEmpty(goodsInfo.getName())) {
            viewHolder.tv_goods_name.setText(goodsInfo.getName());
        }
        // The price line is a string resource followed directly by getPrice(), with no formatting
        // of the number.
        viewHolder.tv_goods_price.setText(appContext.getString(2131493923)
                + goodsInfo.getPrice());
        // 显示Progress进度条
        if (msg.getState() == 1) {
            viewHolder.pb_status.setVisibility(View.VISIBLE);
        } else {
            // 显示内容文本
            viewHolder.pb_status.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定文本消息（别人发送过来的）
     */
    public final void bindTextLeft(FreeMsgTVO msg, TextLeftViewHold viewHolder, int position) {
        // Unsupported types have their data replaced in the model object itself, so every later
        // read of this message sees the fallback text, not the original data.
        if (!isSupportedMsgType(msg)) {
            msg.setMsgData(appContext.getString(2131494147));
        }
        if (position == 0) {
            viewHolder.tv_sendtime.setText(DateUtils.formatRelativeDateTime(msg.getCreateTime()));
            viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
        } else if (DateUtils.isGapOverFiveMinutes(msg.getCreateTime(),
                items.get(position - 1).getCreateTime())) {
            viewHolder.tv_sendtime.setText(DateUtils.formatRelativeDateTime(msg.getCreateTime()));
            viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_sendtime.setVisibility(View.GONE);
        }
        viewHolder.tv_username.setVisibility(View.GONE);
        // 显示圆角Icon
        viewHolder.iv_photo.setImageResource(2131165747);
        // 获取用户ICON
        // 更新对方的Icon头像图片
        imageLoader.displayImage(viewHolder.iv_photo, msg.getCustomerPic());
        // The avatar is loaded from getCustomerPic with no empty check, unlike the right-hand
        // rows, which fall back to a drawable.
        viewHolder.tv_chatcontent.setText(msg.getMsgData());

        // 显示内容文本
        viewHolder.pb_status.setVisibility(View.GONE);
        // Left text rows always get the long-press dialog; they have no sending state.
        viewHolder.tv_chatcontent.setOnLongClickListener(new MessageLongPressListener(position));
    }

    /**
     * 绑定图片消息（客服）
     */
    public final void bindImageLeft(FreeMsgTVO msg, final ImageLeftViewHold viewHolder, final int position) {
        // Placeholders are set first so that a recycled row never shows the previous message's
        // bitmap while the new one loads.
        viewHolder.iv_chat_item_content.setImageResource(2131165984);
        viewHolder.iv_chat_item_content_bg.setImageResource(2131165984);

        if (position == 0) {
            viewHolder.tv_sendtime.setText(DateUtils.formatRelativeDateTime(msg.getCreateTime()));
            viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
        } else if (DateUtils.isGapOverFiveMinutes(msg.getCreateTime(), items.get(position - 1).getCreateTime())) {
            viewHolder.tv_sendtime.setText(DateUtils.formatRelativeDateTime(msg.getCreateTime()));
            viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_sendtime.setVisibility(View.GONE);
        }
        viewHolder.tv_username.setVisibility(View.GONE);
        // 显示圆角Icon
        viewHolder.iv_photo.setImageResource(2131165747);
        // 获取用户ICON
        // 更新对方的Icon头像图片
        imageLoader.displayImage(viewHolder.iv_photo, msg.getCustomerPic());

        // 显示bitmap
        viewHolder.iv_chat_item_content.setVisibility(View.GONE);
        // The content view ends up visible; the GONE just above is overridden at once.
        viewHolder.iv_chat_item_content.setVisibility(View.VISIBLE);
        // 获取除默认显示外的图片
        int expectSize = DisplayUtils.getDimenPixelOffset(appContext,
                2131099648);
        // The tag records which message this holder now shows; the bitmap callbacks compare
        // against it by reference.
        viewHolder.fl_chat.setTag(msg);
        // Only http URLs get the size suffix. For example, if the two dimensions are 300 and 400
        // pixels, a remote URL gains "?imageView2/0/w/300/h/400", while a local path is loaded
        // unchanged.
        if (msg.getMsgData().startsWith("http")) {
            imageLoader.loadBitmap(appendImageSize(msg.getMsgData()), expectSize, expectSize, new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap content) {
                    // The callback writes into the holder captured at bind time, only while it
                    // still shows this message. What=6 is sent only when the image belongs to
                    // the last item in the list.
                    if (content != null && viewHolder.fl_chat.getTag() == msg) {
                        viewHolder.iv_chat_item_content.setImageBitmap(content);
                        viewHolder.iv_chat_item_content_bg.setImageBitmap(content);
                        if (position == items.size() - 1) {
                            handler.sendEmptyMessage(6);
                        }
                    }
                }
            });
        }else {
            // Same callback as the http branch, but the path is passed as is.
            imageLoader.loadBitmap(msg.getMsgData(), expectSize, expectSize, new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap content) {
                    if (content != null && viewHolder.fl_chat.getTag() == msg) {
                        viewHolder.iv_chat_item_content.setImageBitmap(content);
                        viewHolder.iv_chat_item_content_bg.setImageBitmap(content);
                        if (position == items.size() - 1) {
                            handler.sendEmptyMessage(6);
                        }
                    }
                }
            });
        }

        // 设置监听器
        viewHolder.fl_chat.setClickable(true);
        // Tapping opens CoolDetailImageActivity for the message data, with the content view passed
        // alongside it.
        viewHolder.fl_chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewHolder.iv_chat_item_content.setVisibility(View.VISIBLE);
                CoolDetailImageActivity.launchSingle(appContext, msg.getMsgData(),
                        viewHolder.iv_chat_item_content);
            }
        });

    }

    /**
     * 绑定图片消息(自己发送的)
     */
    public final void bindImageRight(final FreeMsgTVO msg, final ImageRightViewHold viewHolder,
            final int position) {
        // Placeholders are reset before any load, as in bindImageLeft, so recycled rows start
        // blank.
        viewHolder.iv_chat_item_content.setImageResource(2131165984);
        viewHolder.iv_chat_item_content_bg.setImageResource(2131165984);
        if (position == 0) {
            viewHolder.tv_sendtime.setText(DateUtils.formatRelativeDateTime(msg.getCreateTime()));
            viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
        } else if (DateUtils.isGapOverFiveMinutes(msg.getCreateTime(),
                items.get(position - 1).getCreateTime())) {
            viewHolder.tv_sendtime.setText(DateUtils.formatRelativeDateTime(msg.getCreateTime()));
            viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_sendtime.setVisibility(View.GONE);
        }
        viewHolder.tv_username.setVisibility(View.GONE);
        // 显示圆角Icon
        viewHolder.iv_photo.setImageResource(2131165747);
        // 图片消息时的重发按钮
        if (viewHolder.iv_msg_status != null) {
            // 消息发送失败,显示重发按钮,绑定点击事件
            if (msg.getState() == 2) {
                viewHolder.iv_msg_status.setVisibility(View.VISIBLE);
                viewHolder.iv_msg_status
                        .setOnClickListener(new DeleteMessageClickListener(position));
            } else {
                viewHolder.iv_msg_status.setVisibility(View.GONE);
            }
        }
        // 获取用户ICON
        if (StringUtils.isNotEmpty(userIconUrl)) {
            // 更新自己的Icon头像图片
            imageLoader.displayImage(viewHolder.iv_photo, userIconUrl);
        }else {
            viewHolder.iv_photo.setImageResource(2131165747);
        }

        // Tagging before loading lets the callback drop a bitmap that arrives after the row was
        // rebound to another message.
        viewHolder.fl_chat.setTag(msg);
        // States 1 and 2 load the bitmap through a callback with the canvas overlay shown; any
        // other state loads directly into the views further down.
        if (msg.getState() == 1 || msg.getState() == 2) {
            viewHolder.iv_chat_item_canvas.setVisibility(View.VISIBLE);
            // 获取bitmap
            if (StringUtils.isNotEmpty(msg.getMsgData())) {
                int expectSize = DisplayUtils.getDimenPixelOffset(appContext,
                        2131099648);
                String url = msg.getMsgData();
                // http URLs get the size suffix; other values are treated as local paths and
                // loaded as they are.
                if (url.startsWith("http")) {
                    url = appendImageSize(msg.getMsgData());
                }
                imageLoader.loadBitmap(url, expectSize, expectSize,
                        new ImageLoader.BitmapCallback() {
                            @Override
                            public void onBitmap(Bitmap content) {
                                // Only while the row still shows this message.
                                if (content != null && viewHolder.fl_chat.getTag() == msg) {
                                    viewHolder.iv_chat_item_content.setVisibility(View.VISIBLE);
                                    viewHolder.iv_chat_item_content.setImageBitmap(content);
                                    viewHolder.iv_chat_item_content_bg.setImageBitmap(content);
                                    // Unlike the left-hand image, code 6 is sent whenever the
                                    // bitmap lands, whatever the row position.
                                    handler.sendEmptyMessage(6);
                                }
                            }
                        });
            } else {
                viewHolder.iv_chat_item_canvas.setVisibility(View.GONE);
            }
        }
        // 显示Progress进度条
        if (msg.getState() == 1) {
            // While state 1 lasts, the progress bar is shown and tapping is disabled, so no detail
            // view opens before the image is sent.
            viewHolder.iv_chat_item_content.setVisibility(View.VISIBLE);
            viewHolder.pb_status.setVisibility(View.VISIBLE);
            viewHolder.fl_chat.setClickable(false);
            viewHolder.fl_chat.setOnClickListener(null);
        } else if (msg.getState() == 2) {
            // State 2 hides the progress bar but keeps the row unclickable; the failure icon above
            // is the only active control.
            viewHolder.iv_chat_item_content.setVisibility(View.VISIBLE);
            viewHolder.pb_status.setVisibility(View.GONE);
            viewHolder.fl_chat.setClickable(false);
            viewHolder.fl_chat.setOnClickListener(null);
        } else {
            // 显示内容文本
            viewHolder.pb_status.setVisibility(View.GONE);
            // In any other state the overlay is hidden and the image is displayed directly from
            // msgData, which must not be null here.
            viewHolder.iv_chat_item_canvas.setVisibility(View.GONE);
            // 显示bitmap
            viewHolder.iv_chat_item_content.setVisibility(View.VISIBLE);
            // 获取除默认显示外的图片
            int expectSize = DisplayUtils.getDimenPixelOffset(appContext,
                    2131099648);

            // Both the content view and its background view are given the same sized source.
            if (msg.getMsgData().startsWith("http")) {
                imageLoader.displayImageSized(viewHolder.iv_chat_item_content, appendImageSize(msg.getMsgData()), expectSize, expectSize);
                imageLoader.displayImageSized(viewHolder.iv_chat_item_content_bg, appendImageSize(msg.getMsgData()), expectSize, expectSize);
            }else {
                imageLoader.displayImageSized(viewHolder.iv_chat_item_content, msg.getMsgData(), expectSize, expectSize);
                imageLoader.displayImageSized(viewHolder.iv_chat_item_content_bg, msg.getMsgData(), expectSize, expectSize);
            }

            // Only rows in a state other than 1 or 2 open the full image on tap.
            viewHolder.fl_chat.setClickable(true);
            viewHolder.fl_chat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CoolDetailImageActivity.launchSingle(appContext, msg.getMsgData(),
                            viewHolder.iv_chat_item_content);
                }
            });
        }

    }

    /**
     * Colors from the first occurrence of price to the end of orderInfo, not only the price
     * itself. price must occur in orderInfo, because indexOf returns -1 otherwise and setSpan
     * rejects a negative start.
     */
    public final SpannableString buildHighlightedPrice(String orderInfo, String price) {
        SpannableString spannableString;
        // Example: orderInfo "Total X20" with price "X20" gives index 6, so characters 6 to 9 are
        // colored.
        int priceposition = orderInfo.indexOf(price);
        spannableString = new SpannableString(orderInfo);
        spannableString.setSpan(new ForegroundColorSpan(appContext.getResources()
                .getColor(2131034275)), priceposition, orderInfo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public final void bindGoodsNative(final FreeMsgTVO msg, GoodsNativeViewHold viewHolder, final int position) {
        // The message data must be goods JSON. This card has no time header or avatar and only
        // shows the goods with a send button.
        CustomerGoodsInfo goodsInfo = JsonUtils.fromJson(msg.getMsgData(), CustomerGoodsInfo.class);
        viewHolder.iv_goods.setImageResource(2131165985);
        viewHolder.tv_goods_name.setText("");
        if (StringUtils.isNotEmpty(goodsInfo.getPic())) {
            imageLoader.displayImage(viewHolder.iv_goods, goodsInfo.getPic());
        }
        if (StringUtils.isNotEmpty(goodsInfo.getName())) {
            viewHolder.tv_goods_name.setText(goodsInfo.getName());
        }
        viewHolder.tv_goods_price.setText(appContext.getString(2131493923)
                + goodsInfo.getPrice());
        // The button only reports the position; the parent decides what to send.
        viewHolder.btn_send_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 将消息发送到父界面
                Message msgSend = Message.obtain();
                // Code 5 asks the parent to send the goods at arg1.
                msgSend.what = 5;
                msgSend.arg1 = position;
                handler.sendMessage(msgSend);
            }
        });
    }

    public final void bindLocalOrder(final FreeMsgTVO msg, LocalOrderHold viewHolder, final int position) {
        // Order JSON is parsed from the message data; the image and code are reset so a recycled
        // card does not keep the previous order.
        GoodsOrderBase goodsOrder = JsonUtils.fromJson(msg.getMsgData(), GoodsOrderBase.class);
        viewHolder.iv_order.setImageResource(2131165985);
        viewHolder.tv_order_code.setText("");
        if (StringUtils.isNotEmpty(goodsOrder.getOrderSpecPic())) {
            imageLoader.displayImage(viewHolder.iv_order, goodsOrder.getOrderSpecPic());
        }
        // The code and creation time are passed as format arguments to string resources; the time
        // is shown raw, unlike in bindOrderRight.
        viewHolder.tv_order_code.setText(appContext.getString(2131494167,
                goodsOrder.getOrderCode()));
        viewHolder.tv_order_createtime.setText(appContext.getString(2131494168,
                goodsOrder.getCreateOrderTime()));
        // The price string is built once and reused, so that buildHighlightedPrice can find it
        // inside the formatted line.
        String price = appContext.getString(2131493923) + goodsOrder.getOrderPrice();
        String orderInfo = appContext.getString(2131494166, price);
        viewHolder.tv_order_price.setText(buildHighlightedPrice(orderInfo, price));
        viewHolder.send_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 将消息发送到父界面
                Message msgSend = Message.obtain();
                // Code 7 asks the parent to send the order at arg1.
                msgSend.what = 7;
                msgSend.arg1 = position;
                handler.sendMessage(msgSend);
            }
        });
    }

    /**
     * 绑定订单消息（自己发送）
     */
    public final void bindOrderRight(FreeMsgTVO msg, OrderRightViewHold viewHolder, int position) {
        // Own order card: same time-header, failure-icon and avatar handling as the other
        // right-hand rows.
        if (position == 0) {
            viewHolder.tv_sendtime.setText(DateUtils.formatRelativeDateTime(msg.getCreateTime()));
            viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
        } else if (DateUtils.isGapOverFiveMinutes(msg.getCreateTime(),
                items.get(position - 1).getCreateTime())) {
            viewHolder.tv_sendtime.setText(DateUtils.formatRelativeDateTime(msg.getCreateTime()));
            viewHolder.tv_sendtime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_sendtime.setVisibility(View.GONE);
        }
        viewHolder.tv_username.setVisibility(View.GONE);
        // 显示圆角Icon
        viewHolder.iv_photo.setImageResource(2131165747);
        // 图片消息时的重发按钮
        if (viewHolder.iv_msg_status != null) {
            // 消息发送失败,显示重发按钮,绑定点击事件
            if (msg.getState() == 2) {
                viewHolder.iv_msg_status.setVisibility(View.VISIBLE);
                viewHolder.iv_msg_status
                        .setOnClickListener(new DeleteMessageClickListener(position));
            } else {
                viewHolder.iv_msg_status.setVisibility(View.GONE);
            }
        }
        // 获取用户ICON
        if (StringUtils.isNotEmpty(userIconUrl)) {
            // 更新自己的Icon头像图片
            imageLoader.displayImage(viewHolder.iv_photo, userIconUrl);
        } else {
            viewHolder.iv_photo.setImageResource(2131165747);
        }
        GoodsOrderBase goodsOrder = JsonUtils.fromJson(msg.getMsgData(), GoodsOrderBase.class);
        String date = goodsOrder.getCreateOrderTime();
        // Rewrites a time in the pattern weekday, month, day, time, zone, year (parsed in the US
        // locale) to year/month/day hour:minute in the default locale and time zone. On
        // ParseException the raw string is kept and shown.
        try {
            Date convertedDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US)
                    .parse(date);
            date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The image and time are cleared before they are filled, so a recycled row never shows the
        // previous order.
        viewHolder.iv_order.setImageResource(2131165985);
        viewHolder.tv_order_time.setText("");
        if (StringUtils.isNotEmpty(goodsOrder.getOrderSpecPic())) {
            imageLoader.displayImage(viewHolder.iv_order, goodsOrder.getOrderSpecPic());
        }
        viewHolder.tv_order_time.setText(appContext.getString(2131494168, date));
        viewHolder.tv_order_code.setText(appContext.getString(2131494167,
                goodsOrder.getOrderCode()));
        String price = appContext.getString(2131493923) + goodsOrder.getOrderPrice();
        String orderInfo = appContext.getString(2131494166, price);
        // The highlight starts where the price occurs in the formatted line, as in bindLocalOrder.
        viewHolder.tv_order_price.setText(buildHighlightedPrice(orderInfo, price));
        // 显示Progress进度条
        if (msg.getState() == 1) {
            viewHolder.pb_status.setVisibility(View.VISIBLE);
        } else {
            // 显示内容文本
            viewHolder.pb_status.setVisibility(View.GONE);
        }
    }

    /**
     * 判断消息类型是否支持
     */
    public static boolean isSupportedMsgType(FreeMsgTVO msg) {
        // Seven types count as supported; everything else, including "7", returns false. Only
        // bindTextLeft consults this. msgType must not be null, because switching on a null String
        // throws.
        switch (msg.getMsgType()) {
            case "1":
                return true;
            case "2":
                return true;
            case "3":
                return true;
            case "4":
                return true;
            case "5":
                return true;
            case "10000":
                return true;
            case "1002":
                return true;
            default:
                return false;
        }
    }

    /**
     * Width and height come from two different dimension resources, while the callers request a
     * square bitmap of the width dimension.
     */
    public static String appendImageSize(String url) {
        int w = DisplayUtils.getDimenPixelOffset(CustomerChatMsgAdapter.appContext, 2131099648);
        int h = DisplayUtils.getDimenPixelOffset(CustomerChatMsgAdapter.appContext, 2131099649);
        // Each call rebuilds the suffix from the template, which itself is never changed.
        return url + thumbUrlTemplate.replace("{WIDTH}", String.valueOf(w)).replace("{HEIGHT}", String.valueOf(h));
    }

    /**
     * Holder for own text rows; iv_msg_status is the failure icon and is null-checked before use.
     */
    public class TextRightViewHold implements NoProguard {
        public TextView tv_sendtime, tv_username, tv_chatcontent;
        public com.talrenix.baselibrary.view.ImageView iv_photo;
        public ProgressBar pb_status;
        public ImageView iv_msg_status;
    }

    /**
     * Holder for incoming text rows; the layout has no failure icon.
     */
    public class TextLeftViewHold implements NoProguard {
        public TextView tv_sendtime, tv_username, tv_chatcontent;
        public com.talrenix.baselibrary.view.ImageView iv_photo;
        public ProgressBar pb_status;
    }

    /**
     * Holder for incoming image rows; fl_chat carries the message tag and the click that opens the
     * image.
     */
    public class ImageLeftViewHold implements  NoProguard{
        public TextView tv_sendtime, tv_username, tv_percent;
        public com.talrenix.baselibrary.view.ImageView iv_photo, iv_chat_item_content,
                iv_chat_item_content_bg;
        public ProgressBar pb_status;
        public LinearLayout ll_progress;
        public FrameLayout fl_chat;
        public RelativeLayout rl_pic_new_content;
    }

    /**
     * Holder for own image rows; fl_chat here is a RelativeLayout, unlike in the incoming holder.
     */
    public class ImageRightViewHold implements NoProguard{
        public TextView tv_sendtime, tv_username, tv_percent;
        public ImageView iv_msg_status;
        public com.talrenix.baselibrary.view.ImageView iv_photo, iv_chat_item_content,
                iv_chat_item_content_bg;
        public ProgressBar pb_status;
        public LinearLayout ll_progress;
        public RelativeLayout fl_chat;
        public RelativeLayout rl_pic_new_content;
        /**
         * Overlay shown while the image is in state 1 or 2, or hidden otherwise.
         */
        public ImageView iv_chat_item_canvas;
    }

    /**
     * Fields for a row with a custom message container.
     */
    public class CustomViewHold implements NoProguard{
        public TextView tv_sendtime, tv_username, tv_chatcontent;
        public com.talrenix.baselibrary.view.ImageView iv_photo;
        public ProgressBar pb_status;
        public LinearLayout ll_custom_message;
    }

    /**
     * Holder for own goods cards, with the same failure icon and progress bar as own text rows.
     */
    public class GoodsRightViewHold implements NoProguard {
        public TextView tv_sendtime, tv_username;
        public com.talrenix.baselibrary.view.ImageView iv_photo,iv_goods;
        public TextView tv_goods_name;
        public TextView tv_goods_price;
        public ProgressBar pb_status;
        public ImageView iv_msg_status;
    }

    /**
     * Holder for the goods card with a send button; it has no avatar or time header.
     */
    public class GoodsNativeViewHold implements NoProguard {
        public com.talrenix.baselibrary.view.ImageView iv_goods;
        public TextView tv_goods_name;
        public TextView tv_goods_price;
        public TextView btn_send_url;
    }

    /**
     * Holder for own order cards; tv_order_time receives the reformatted creation time.
     */
    public class OrderRightViewHold implements NoProguard {
        public TextView tv_sendtime, tv_username, tv_order_code, tv_order_time, tv_order_price;
        public com.talrenix.baselibrary.view.ImageView iv_photo, iv_order;
        public ProgressBar pb_status;
        public ImageView iv_msg_status;
    }

    /**
     * Holder for the order card with a send button; tv_order_createtime shows the time
     * unformatted.
     */
    public class LocalOrderHold implements NoProguard {
        public com.talrenix.baselibrary.view.ImageView iv_order;
        public TextView tv_order_code;
        public TextView tv_order_createtime;
        public TextView tv_order_price;
        public TextView send_order_tv;
    }

}
