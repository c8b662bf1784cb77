/*
 * Shows the user's WeChat, QQ and Weibo bindings as three list rows, and binds or unbinds each one
 * against the server. The logged-in user's LoginRsp is read from the "userInfo" preference and
 * copied into the identities list, which ListAdapter draws. Tapping an unbound row runs a social
 * login through resultListener and then bindThirdAccount. Long-pressing a row and confirming the
 * dialog runs unbindThirdAccount. Both request handlers store the changed LoginRsp back into
 * "userInfo" and rebuild identities, so the list and the saved profile stay in step.
 */
package com.talrenix.qianshanjy.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.BindUserThirdReq;
import com.talrenix.qianshanjy.req.UnbindThirdReq;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.SwipeMenuListView;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.ui.ReflectiveHolderAdapter;
import app.util.ActivityResultListener;
import app.util.ActivityUtils;
import app.util.AndroidUtils;
import util.JsonUtils;
import app.util.LifecycleListener;
import app.util.Logger;
import util.StringUtils;

import org.json.JSONObject;

/**
 * 绑定第三方
 */
public class BindSocialActivity extends BaseActivity implements ActivityResultListener.LoginListener {

    /**
     * Always holds three entries in a fixed order: index 0 is the WeChat identity, 1 is QQ and 2
     * is Weibo. A null entry means the account is not bound. bindView, the long-press mapping and
     * the click tags all depend on this order.
     */
    public List<String> identities = new ArrayList<String>();
    public ListAdapter adapter;
    /**
     * Local copy of the saved profile. Bind and unbind results are written into it before it is
     * serialised back to preferences.
     */
    public LoginRsp loginInfo;
    public SwipeMenuListView listView = null;
    // 1 = QQ, 2 = WeChat, 3 = Weibo
    public int bindType = 2;
    /**
     * Set by each auth callback just before bindThirdAccount reads it. It is also the identity
     * value stored when a bind succeeds.
     */
    public String openId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_social);

        // With no saved profile, the default "{}" still parses, so loginInfo has every identity
        // set to null and all three rows show as unbound.
        loginInfo = JsonUtils.fromJson(preferences.getString("userInfo", "{}"), LoginRsp.class);
        getTitleBar().setTitle(getString(R.string.social_bind));

        // Must be created before any row is tapped, because startAuth calls resultListener to run
        // the provider login and to read the WeChat open id.
        resultListener = new LifecycleListener(this, this);

        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills identities in the WeChat, QQ, Weibo order that ListAdapter expects. The adapter also
     * handles row clicks through onViewClicked.
     */
    public final void initListView() {
        identities.add(loginInfo.getWxIdentity());
        identities.add(loginInfo.getQqIdentity());
        identities.add(loginInfo.getSnIdentity());
        listView = (SwipeMenuListView) findViewById(R.id.recipe_list);
        adapter = new ListAdapter(identities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // The unbind runs from the dialog's onCancel callback. The row position is turned
                // into a bindType first: 0 becomes 2, 1 becomes 1, and anything else becomes 3.
                // For example, long-pressing the QQ row at position 1 sends an unbind request with
                // type 1.
                BaseDialog dialog = new MessageDialog(BindSocialActivity.this, getString(R.string.sure_unbind_account)) {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        if (position == 0) {
                            bindType = 2;
                        } else if (position == 1) {
                            bindType = 1;
                        } else {
                            bindType = 3;
                        }
                        unbindThirdAccount();
                    }
                };
                dialog.setDefaultButtons();
                dialog.show();
                return true;
            }
        });
    }

    /**
     * Sends an unbind for whatever bindType currently holds, so callers must set bindType first.
     * On success it clears that provider's identity, saves the profile, shows a message and
     * redraws the list.
     */
    public final void unbindThirdAccount() {

        UnbindThirdReq req = new UnbindThirdReq(bindType);
        new CachedRequest<Rsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                SharedPreferences.Editor editor = preferences.edit();
                // Any bindType other than 1, 2 or 3 leaves loginInfo unchanged, but the profile is
                // still saved and the list refreshed.
                switch (bindType) {
                    case 3:
                        loginInfo.setSnIdentity(null);
                        break;
                    case 1:
                        loginInfo.setQqIdentity(null);
                        break;
                    case 2:
                        loginInfo.setWxIdentity(null);
                        break;
                }

                // commit writes synchronously, so "userInfo" already holds the change when the
                // list is rebuilt below.
                editor.putString("userInfo", JsonUtils.toJson(loginInfo));
                editor.commit();
                getLoadingDialog().showMessage(getString(R.string.unbindsuccess));
                // Rebuilt from loginInfo in the same three-slot order, so row positions keep
                // matching providers.
                identities.clear();
                identities.add(loginInfo.getWxIdentity());
                identities.add(loginInfo.getQqIdentity());
                identities.add(loginInfo.getSnIdentity());
                adapter.notifyDataSetChanged();
            }
        }.setNormalPriority();

    }

    /**
     * Draws one row per entry of identities. Row clicks go to onViewClicked, which starts binding
     * only for rows that are not yet bound.
     */
    public class ListAdapter extends ReflectiveHolderAdapter<ListAdapter.ViewHolder, String> {

        public ListAdapter(List<String> datas) {
            super(datas, ViewHolder.class);
        }

        @Override
        public void onHolderCreated(View view, ViewHolder holder) {
            super.onHolderCreated(view, holder);
        }

        @Override
        public void bindView(int position, View contentView, ViewHolder holder, String data) {

            // Each of the three branches handles one provider, picked by position: 2 is Weibo, 0
            // is WeChat, and everything else is QQ. Any non-null identity counts as bound. A bound
            // row gets the coloured icon, the "already bound" label and long-click enabled. An
            // unbound row gets the "_2" icon, the bind prompt and long-click disabled.
            if (position == 2) {
                // The tag stores the row index. onViewClicked reads it back and passes it to
                // startAuth.
                holder.ivBand.setTag(2);
                if (identities.get(position) != null) {
                    holder.ivBand.setImageResource(R.drawable.sina);
                    // INVISIBLE is used here rather than GONE, so the bind prompt still takes up
                    // its space and the row layout keeps its size.
                    holder.llBand.setVisibility(View.INVISIBLE);
                    holder.tv_already_bind.setVisibility(View.VISIBLE);
                    holder.tvBandText.setTextColor(getResources().getColor(R.color.c_0f2));
                    holder.tvBandText.setText(getString(R.string.bindsuccess_sina));
                    holder.ivBand.setLongClickable(true);
                } else {
                    holder.ivBand.setImageResource(R.drawable.sina_2);
                    holder.llBand.setVisibility(View.VISIBLE);
                    holder.tv_already_bind.setVisibility(View.GONE);
                    holder.tvBandText.setTextColor(getResources().getColor(R.color.c_0f7));
                    holder.tvBandText.setText(getString(R.string.tobind));
                    holder.ivBand.setLongClickable(false);
                }
            } else if (position == 0) {
                holder.ivBand.setTag(0);
                if (identities.get(position) != null) {
                    holder.ivBand.setImageResource(R.drawable.weixin);
                    holder.llBand.setVisibility(View.INVISIBLE);
                    holder.tv_already_bind.setVisibility(View.VISIBLE);
                    holder.tvBandText.setTextColor(getResources().getColor(R.color.c_0f2));
                    holder.tvBandText.setText(getString(R.string.bindsuccess_wechat));
                    holder.ivBand.setLongClickable(true);
                } else {
                    holder.ivBand.setImageResource(R.drawable.weixin_2);
                    holder.llBand.setVisibility(View.VISIBLE);
                    holder.tv_already_bind.setVisibility(View.GONE);
                    holder.tvBandText.setTextColor(getResources().getColor(R.color.c_0f7));
                    holder.tvBandText.setText(getString(R.string.tobind));
                    holder.ivBand.setLongClickable(false);
                }
            } else {
                holder.ivBand.setTag(1);
                if (identities.get(position) != null) {
                    holder.ivBand.setImageResource(R.drawable.qq);
                    holder.llBand.setVisibility(View.INVISIBLE);
                    holder.tv_already_bind.setVisibility(View.VISIBLE);
                    holder.tvBandText.setTextColor(getResources().getColor(R.color.c_0f2));
                    holder.tvBandText.setText(getString(R.string.bindsuccess_qq));
                    holder.ivBand.setLongClickable(true);
                } else {
                    holder.ivBand.setImageResource(R.drawable.qq_2);
                    holder.llBand.setVisibility(View.VISIBLE);
                    holder.tv_already_bind.setVisibility(View.GONE);
                    holder.tvBandText.setTextColor(getResources().getColor(R.color.c_0f7));
                    holder.tvBandText.setText(getString(R.string.tobind));
                    holder.ivBand.setLongClickable(false);
                }
            }
        }

        public class ViewHolder implements NoProguard {
            public ImageView ivBand;
            public LinearLayout llBand;
            public TextView tv_already_bind;
            public TextView tvBandText;
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.layout_bindthird_item, parent, false);
        }

        @Override
        public void onViewClicked(View view, int position, String data) {
            // data is this row's identity. A non-null value means the row is already bound, so a
            // tap does nothing.
            if (data != null) {
                return;
            }
            // The tag set in bindView is the row index (0, 1 or 2), which is the identity code
            // that startAuth expects.
            int type = (Integer) view.findViewById(R.id.iv_band).getTag();
            startAuth(type);
        }

    }

    /**
     * Takes a row index and turns it into a bindType: 0 becomes 2, 1 becomes 1, and 2 becomes 3.
     * It only starts a login if that provider's stored identity is empty, and it stops with a
     * message when there is no network. Each provider callback puts the provider's id into openId
     * and then calls bindThirdAccount.
     */
    public void startAuth(int identity) {
        Logger.log("开始授权" + identity);
        switch (identity) {
            case 0:
                bindType = 2;
                if (!StringUtils.isNotEmpty(loginInfo.getWxIdentity())) {
                    if (!AndroidUtils.isNetworkAvailable(this)) {
                        getLoadingDialog().showMessage(getString(R.string.error_sync_no_net));
                        return;
                    }
                    getLoadingDialog().showLoading(getString(R.string.tip_wait_moment));
                    resultListener.authWechat(new ActivityResultListener.SocialAuthListener() {

                        @Override
                        public void onComplete(Object obj) {
                            // bindType is shared by every row, so the callback sets it again here.
                            // This makes sure a later tap on another row cannot leave the wrong
                            // type in place when the request is sent.
                            bindType = 2;
                            openId = resultListener.getOpenId();
                            // For WeChat, the request also carries the "unionid" from the returned
                            // JSON. The open id itself comes from resultListener. An absent key
                            // gives an empty string, not null.
                            bindThirdAccount(JSONObject.class.cast(obj).optString("unionid"));
                        }
                    });
                }
                break;
            case 1:
                bindType = 1;
                if (!StringUtils.isNotEmpty(loginInfo.getQqIdentity())) {
                    if (!AndroidUtils.isNetworkAvailable(this)) {
                        getLoadingDialog().showMessage(getString(R.string.error_sync_no_net));
                        return;
                    }
                    getLoadingDialog().showLoading(getString(R.string.tip_wait_moment));
                    resultListener.authQq(new ActivityResultListener.SocialAuthListener() {

                        @Override
                        public void onComplete(Object obj) {
                            JSONObject jObj = JSONObject.class.cast(obj);
                            // An absent "openid" gives an empty string, which bindThirdAccount
                            // rejects with the network-wait message.
                            openId = jObj.optString("openid");
                            bindType = 1;
                            bindThirdAccount(null);
                        }
                    });
                }
                break;
            case 2:
                bindType = 3;
                if (!StringUtils.isNotEmpty(loginInfo.getSnIdentity())) {
                    if (!AndroidUtils.isNetworkAvailable(this)) {
                        getLoadingDialog().showMessage(getString(R.string.error_sync_no_net));
                        return;
                    }
                    getLoadingDialog().showLoading(getString(R.string.tip_wait_moment));
                    resultListener.authWeibo(new ActivityResultListener.SocialAuthListener() {

                        @Override
                        public void onComplete(Object obj) {
                            Bundle values = (Bundle) obj;
                            // The Weibo result is a Bundle. It is parsed into an access token and
                            // saved, and the token's uid becomes openId.
                            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
                            ActivityUtils.saveAccessToken(BindSocialActivity.this, accessToken);
                            openId = accessToken.getUid();
                            bindType = 3;
                            bindThirdAccount(null);
                        }
                    });
                }
                break;
        }
    }


    /**
     * The success flag and loginRsp are ignored. Every auth result just posts message 7, which
     * shows the network-wait message.
     */
    @Override
    public void onAuthResult(boolean success, LoginRsp loginRsp) {
        handler.sendEmptyMessage(7);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess() {

    }

    /**
     * Created on the thread that builds the activity, so the message from onAuthResult is shown on
     * that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    getLoadingDialog().showMessage(getString(R.string.error_wait_network));
                    break;
            }
        }
    };

    public final void bindThirdAccount(String unionid) {
        // This guard covers auth callbacks that produced no id, for example a QQ result with no
        // "openid".
        if (TextUtils.isEmpty(openId)) {
            getLoadingDialog().showMessage(R.string.error_wait_network);
            return;
        }
        // unionid is only non-null for WeChat. QQ and Weibo pass null.
        BindUserThirdReq req = new BindUserThirdReq(openId, bindType, unionid);
        new CachedRequest<Rsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                SharedPreferences.Editor editor = preferences.edit();
                // The bound id stored locally is openId for every provider, including WeChat, even
                // though the WeChat request also sent a unionid.
                switch (bindType) {
                    case 3:
                        loginInfo.setSnIdentity(openId);
                        break;
                    case 1:
                        loginInfo.setQqIdentity(openId);
                        break;
                    case 2:
                        loginInfo.setWxIdentity(openId);
                        break;
                }
                editor.putString("userInfo", JsonUtils.toJson(loginInfo));
                editor.commit();
                // Shows success, then rebuilds identities so the newly bound row switches to its
                // bound look.
                getLoadingDialog().showMessage(getString(R.string.bindsuccess));
                identities.clear();
                identities.add(loginInfo.getWxIdentity());
                identities.add(loginInfo.getQqIdentity());
                identities.add(loginInfo.getSnIdentity());
                adapter.notifyDataSetChanged();
            }
        }.setNormalPriority();

    }

}
