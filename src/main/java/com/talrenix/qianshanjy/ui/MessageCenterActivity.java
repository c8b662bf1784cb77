/*
 * Shows the user's push messages as a paged list, ten per request. Pull-to-refresh, load-more,
 * creation and a type-10 push all go through loadMessages, which replaces the shared messages list
 * on page 0 and appends on later pages. Tapping a row opens a page for it, then marks the message
 * read locally and on the server. Long-pressing asks for confirmation and deletes the message on
 * the server, removing the row only after the request succeeds.
 */
package com.talrenix.qianshanjy.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.UserPushMsgLogTVO;
import com.talrenix.qianshanjy.req.DeleteMessageStateReq;
import com.talrenix.qianshanjy.req.GetMessageCenterListReq;
import com.talrenix.qianshanjy.req.UpdateMessageStateReq;
import com.talrenix.qianshanjy.rsp.GetMessageCenterListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import request.ParamEncoder;
import app.request.UriRouter;
import app.ui.ReflectiveHolderAdapter;
import app.util.DateUtils;
import util.StringUtils;

public class MessageCenterActivity extends BaseActivity implements ListView.OnLoadMoreListener,ListView.LoadMoreListener {
    @Override
    public void onRefresh() {
        loadMessages(0);
    }

    @Override
    public void onLoadMore() {
        // Pages are zero-based and hold ten items, so the next page index is the loaded count
        // divided by ten; with 20 messages loaded, page 2 is requested.
        loadMessages(messages.size() / 10);
    }

    /**
     * Each constant pairs a server message-type code with the string resource shown as the row's
     * title.
     */
    public enum MessageType {
        OTHER(0, R.drawable.message_list_icon_health, R.string.message_center_other),
        HEALTH(1, R.drawable.message_list_icon_question, R.string.message_center_health),
        NEWS(2, R.drawable.message_list_icon_health_tips, R.string.message_center_news),
        REPORT(3, R.drawable.message_list_icon_report, R.string.message_center_report),
        DOCTOR(4, R.drawable.message_list_icon_doctor, R.string.message_center_doctor),
        ACTIVITY(5, R.drawable.message_list_icon_health_class, R.string.message_center_activity),
        FAMILY(-1000, 0, R.string.message_center_family);

        private int labelRes;

        private MessageType(int type, int iconRes, int labelRes) {
            this.labelRes = labelRes;
        }

        public int getLabelRes() {
            return labelRes;
        }

        /**
         * Any code not listed, including 0, falls back to OTHER. The -1000 code marks
         * family-binding messages, which onViewClicked handles apart from the others.
         */
        public static MessageType fromMsgType(int msgType) {
            switch (msgType) {
                case 1:
                    return HEALTH;
                case 2:
                    return NEWS;
                case 3:
                    return REPORT;
                case 4:
                    return DOCTOR;
                case 5:
                    return ACTIVITY;
                case -1000:
                    return FAMILY;
                default:
                    return OTHER;
            }
        }
    }

    /**
     * Binds each UserPushMsgLogTVO to a row of item_message_center_list and acts as the list's
     * item click listener.
     */
    public class MyAdapter extends ReflectiveHolderAdapter<MyAdapter.ViewHolder, UserPushMsgLogTVO> {
        public MyAdapter(List<UserPushMsgLogTVO> items) {
            super(items, ViewHolder.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_message_center_list, null);
        }


        /**
         * The title and time are set only when present, so a message with an empty title or a
         * createTime of zero or less leaves those views as they were.
         */
        @Override
        public void bindView(int i, View view, ViewHolder viewHolder, UserPushMsgLogTVO model) {
            //已读是1
            if (model.getReceiveStatus() == 1) {
                // Any receiveStatus other than 1 counts as unread and shows the red marker.
                viewHolder.vRed.setVisibility(View.GONE);
            } else {
                viewHolder.vRed.setVisibility(View.VISIBLE);
            }
            viewHolder.tvName.setText(getString(MessageType.fromMsgType(model.getMsgType()).getLabelRes()));
            if (StringUtils.hasText(model.getMsgTitle())) {
                viewHolder.tvDetail.setText(model.getMsgTitle());
            }
            if (model.getCreateTime() > 0) {
                viewHolder.tvTime.setText(DateUtils.formatRelativeDateTime(model.getCreateTime()));
            }
        }

        public class ViewHolder implements NoProguard {
            public View vRed;
            public TextView tvDetail;
            public TextView tvName;
            public TextView tvTime;
        }

        /**
         * Navigation happens first and the read mark second, so the page opens even if the state
         * update later fails.
         */
        @Override
        public void onViewClicked(View view, int position, UserPushMsgLogTVO item) {
            super.onViewClicked(view, position, item);
            if (item != null) {
                if (MessageType.fromMsgType(item.getMsgType()) == MessageType.FAMILY) {
                    // Family-binding messages open a web notice page whose appid parameter is the
                    // encoded id of the signed-in user, not anything from the message.
                    WebViewActivity.start(MessageCenterActivity.this, getString(R.string.global_bind_notice), "/wechat/notice?appid=" + ParamEncoder.encode(String.valueOf(auth.getId())));
                } else if (StringUtils.hasText(item.getExecuteContent())) {
                    // A non-empty executeContent is treated as a route URI; only messages without
                    // one fall through to the detail screen.
                    UriRouter.openRoute(MessageCenterActivity.this, Uri.parse(item.getExecuteContent()));
                } else {
                    MessageDetailActivity.start(MessageCenterActivity.this, item);
                }
                // indexOf relies on the item's equals. The server update is sent only for a
                // message found in the list and not yet read, so tapping a read message again
                // sends nothing.
                if (messages.indexOf(item) > -1) {
                    if (messages.get(messages.indexOf(item)).getReceiveStatus() != 1) {
                        messages.get(messages.indexOf(item)).setReceiveStatus(1);

                        updateMessageState(item.getId());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }


    }
    private MyAdapter adapter;
    /**
     * Backing list for the adapter. It is filled by the list requests and reset on each page-0
     * load.
     */
    private List<UserPushMsgLogTVO> messages;

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        bindViews();
        setupListView();
        // The first page is requested as soon as the list is wired up. setupListView must run
        // before this, because the request callbacks use messages and adapter.
        loadMessages(0);

    }
    /**
     * A push of this type reloads from the first page so that new messages appear at the top.
     */
    @Override
    public void onPushType10() {
        super.onPushType10();
        loadMessages(0);

    }

    private void setupListView() {
        listView.setPullRefreshEnabled(this);
        listView.setLoadMoreEnabled(this);

        // messages is created here, before the adapter is built over it and before any request can
        // touch it.
        messages = new ArrayList<UserPushMsgLogTVO>();
        adapter = new MyAdapter(messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The click position counts header rows, so they are subtracted to get the adapter
                // index; with one header, tapping position 3 targets item 2.
                final int index = position - listView.getHeaderViewsCount();
                BaseDialog dialog = new MessageDialog(MessageCenterActivity.this, getString(R.string.dialog_delete_selected_message)) {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        // The delete is started from the dialog's onCancel callback. It uses the
                        // index captured when the dialog opened, so it refers to the row as it was
                        // at the long press.
                        deleteMessage(adapter.getItems().get(index).getId(), index);
                    }
                };
                dialog.setDefaultButtons();
                dialog.show();
                return true;
            }
        });
    }

    public void bindViews() {
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyTip(R.string.message_center_message_empty, R.drawable.ic_list_empty);
    }




    /**
     * A page is full at ten items. The server is asked for page number page with that size.
     */
    private void loadMessages(final int page) {
        GetMessageCenterListReq msgReq = new GetMessageCenterListReq(null, page, 10);

        new CachedRequest<GetMessageCenterListRsp>(this, msgReq, true, listView) {
            @Override
            public void handleError(GetMessageCenterListRsp getMessageCenterListRsp) {
                super.handleError(getMessageCenterListRsp);
                if (page == 0) {
                    // On the first page, error code 10005 empties the list. Other errors, and any
                    // error on later pages, leave the shown messages in place.
                    if (getMessageCenterListRsp.getErrCode() == 10005) {
                        messages.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void notifyCachedResult(GetMessageCenterListRsp getMessageCenterListRsp) {
                super.notifyCachedResult(getMessageCenterListRsp);
                if (page == 0) {
                    if (getMessageCenterListRsp.getMsgLogs() != null) {
                        messages.clear();
                        List<UserPushMsgLogTVO> list = getMessageCenterListRsp.getMsgLogs();
                        messages.addAll(list);
                        adapter.notifyDataSetChanged();
                        // More pages are assumed only when exactly ten came back; 10 items enables
                        // load-more, 7 disables it.
                        listView.setHasMore(getMessageCenterListRsp.getMsgLogs() != null && getMessageCenterListRsp.getMsgLogs().size() == 10);
                    }
                }
            }

            @Override
            public void handleSuccess(GetMessageCenterListRsp rsp) {
                super.handleSuccess(rsp);
                List<UserPushMsgLogTVO> list = rsp.getMsgLogs();
                // Page 0 replaces the list, and later pages append to it. A null list still clears
                // on page 0, leaving the list empty.
                if (page == 0) {
                    messages.clear();
                }
                // Appends only when the server returned a list.
                if (list != null) {
                    messages.addAll(list);
                }
                adapter.notifyDataSetChanged();
                listView.setHasMore(rsp.getMsgLogs() != null && rsp.getMsgLogs().size() == 10);
            }
        }.setNormalPriority();
    }
    /**
     * Tells the server a message was read. Nothing changes on success because the row was already
     * marked read locally before this call.
     */
    private void updateMessageState(int id) {
        UpdateMessageStateReq updateMessageStateReq = new UpdateMessageStateReq(id);

        new CachedRequest<Rsp>(this, updateMessageStateReq) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
            }
        }.setNormalPriority();

    }
    /**
     * index is the adapter position captured at the long press. The row is removed only after the
     * server confirms the delete, so a failed request leaves the list unchanged.
     */
    private void deleteMessage(int id, final int index) {
        DeleteMessageStateReq req = new DeleteMessageStateReq(id);
        new CachedRequest<Rsp>(this, req) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                adapter.getItems().remove(index);
                adapter.notifyDataSetChanged();
            }
        }.setNormalPriority();
    }
}
