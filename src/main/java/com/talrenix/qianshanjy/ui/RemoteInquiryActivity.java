package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.jsbridge.Callback;
import com.talrenix.qianshanjy.model.BaseCutomMessage;
import com.talrenix.qianshanjy.model.CustomMsgData;
import com.talrenix.qianshanjy.rsp.GetAppointDoctorRsp;
import com.talrenix.qianshanjy.model.DoctorImReplyCacheInfo;
import com.talrenix.qianshanjy.model.MallPictureInfo;
import com.talrenix.qianshanjy.req.GetDoctorListReq;
import com.talrenix.qianshanjy.req.GetImReplyReq;
import com.talrenix.qianshanjy.rsp.GetDoctorInfoRsp;
import com.talrenix.qianshanjy.rsp.GetImReplyRsp;
import com.talrenix.qianshanjy.rsp.GetMallPictureRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.AutoScrollViewPager;
import com.talrenix.qianshanjy.ui.view.ListViewForScrollView;
import com.talrenix.qianshanjy.ui.view.PagerIndicator;
import com.talrenix.third.tim.activity.FreeChatActivity;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import app.avim.AvCallManager;

import app.util.AndroidUtils;
import app.util.DateUtils;
import util.JsonUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;
import app.request.ImageLoader;

import org.json.JSONObject;

import app.ui.ReflectiveHolderAdapter;

public class RemoteInquiryActivity extends BaseActivity    implements TIMMessageListener {
    private AutoScrollViewPager bannerPager;
    private PagerIndicator pagerIndicator;
    private BannerPagerAdapter bannerAdapter;
    private List<MallPictureInfo> mallPictures;
    private ListViewForScrollView doctorListView;
    private List<GetAppointDoctorRsp> doctors;
    private DoctorListAdapter doctorListAdapter;
    private ImageLoader imageLoader;

    @Override
    public void initData() {
        bannerPager = (AutoScrollViewPager) findViewById(R.id.bannerPager);
        // Automatic scrolling is turned off, so pages change only by swiping.
        bannerPager.setAutoScroll(false);
        pagerIndicator = (PagerIndicator) findViewById(R.id.pagerIndicator);
        doctorListView = (ListViewForScrollView) findViewById(R.id.doctorList);
    }

    @Override
    public void bindViews() {
        imageLoader = new ImageLoader(this);
        AvCallManager.getInstance(this).fetchTimSig(this);
        loadDoctorList();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The banner is built here from one fixed picture, so the pager shows a single page and no
        // indicator.
        GetMallPictureRsp getMallPictureRsp = new GetMallPictureRsp();
        List<MallPictureInfo> mallPictures=new ArrayList<MallPictureInfo>();
        MallPictureInfo mallPictureInfo=new MallPictureInfo();
        mallPictureInfo.setUrl("http://image1.media.example/banne.jpg");
        mallPictures.add(mallPictureInfo);
        getMallPictureRsp.setMallPicture(mallPictures);
        showMallPictures(getMallPictureRsp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                startActivity(new Intent(this, DoctorListActivity.class));
                break;
                case R.id.image_text:
                    startActivity(new Intent(this, SimpleInquiryActivity.class));
                    break;
                case R.id.free_chat:
                    startActivity(new Intent(this, FreeChatActivity.class));
                    break;
        }
        // The base handler runs after the switch for every click, including the ids handled above.
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a "goto" extra this screen only redirects and closes. finish() does not end
        // onCreate, so the layout, listener and reply request below still run.
        if(getIntent().hasExtra("goto")) {
            // Opens the chat only for goto 1 with a non-empty doctor job number; anything else
            // fetches the signature again.
            if (1 == getIntent().getIntExtra("goto", 0) && StringUtils.isNotEmpty(AvCallManager.getInstance(this).getDoctorJobNumberValue())) {
                Intent intent = new Intent(this, FreeChatActivity.class);
                intent.putExtra("userName", AvCallManager.getInstance(this).getDoctorJobNumberValue());
                intent.putExtra("chatType", 0);
                intent.putExtra("title", getString(R.string.service_assistant_conversation));
                startActivity(intent);
            }else{
                AvCallManager.getInstance(this).fetchTimSig(this);
            }
            finish();
        }

        setContentView(R.layout.activity_remote_inquiry);
        AvCallManager.getInstance(this).addMessageListener(this);
        getTitleBar().setRightButton(R.string.history_inquiry,false,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemoteInquiryActivity.this, InquiryHistoryActivity.class));
            }
        });
        loadImReply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so messages no longer reach a destroyed
        // activity.
        AvCallManager.getInstance(this).removeMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // Only the first message and its first element are looked at; later messages in the same
        // batch are ignored.
        if (msgs != null && msgs.size() > 0) {
            TIMMessage msg = msgs.get(0);
            if (msg.getElement(0).getType() == TIMElemType.Custom) {
                TIMCustomElem elem = (TIMCustomElem) msg.getElement(0);
                String data = new String(elem.getData());
                try {
                    BaseCutomMessage baseCutomMessage = JsonUtils.fromJson(data, BaseCutomMessage.class);
                    // A CUSTOMER message only stores its flag, while a FREE message also updates
                    // the dot at once.
                    if (baseCutomMessage != null && baseCutomMessage.getEnumType() == CustomMsgData.CustomType.CUSTOMER) {
                        preferences.edit().putBoolean("hasCustomerMsg", true).apply();
                    } else
                    if (baseCutomMessage != null && baseCutomMessage.getEnumType() == CustomMsgData.CustomType.FREE) {
                        preferences.edit().putBoolean("hasFreeMsg", true).apply();
                        refreshFreeMsgDot();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFreeMsgDot();
    }

    private void loadDoctorList() {
        GetDoctorListReq getDoctorListReq = new GetDoctorListReq(11);
        getDoctorListReq.setPageNum(0);
        getDoctorListReq.setDoctorType("0");
        CachedRequest<GetDoctorInfoRsp> getDoctorListRequest = new CachedRequest<GetDoctorInfoRsp>(this, getDoctorListReq,true) {
            @Override
            public void handleError(GetDoctorInfoRsp resp) {
                super.handleError(resp);
                // Only error code 10005 shows the no-data message; other errors get just the base
                // handling.
                if (resp.getErrCode().intValue() == 10005) {
                    RemoteInquiryActivity.this.getLoadingDialog().showMessage(R.string.no_data);
                }
            }

            @Override
            public void notifyCachedResult(GetDoctorInfoRsp getDoctorInfoRsp) {
                super.notifyCachedResult(getDoctorInfoRsp);
                showDoctors(getDoctorInfoRsp);
            }

            @Override
            public void handleSuccess(GetDoctorInfoRsp data) {
                super.handleSuccess(data);
                showDoctors(data);
            }
        };
        getDoctorListRequest.setNormalPriority();
    }

    private void loadImReply() {
        String string = preferences.getString("imReplyInfo","");
        DoctorImReplyCacheInfo doctorImReplyCacheInfo = JsonUtils.fromJson(string,DoctorImReplyCacheInfo.class);
        // Request the replies only when no non-empty cache from today exists
        if (doctorImReplyCacheInfo == null || doctorImReplyCacheInfo.getTime() <= 0 || !DateUtils.formatDate(System.currentTimeMillis()).equals(DateUtils.formatDate(doctorImReplyCacheInfo.getTime())) || doctorImReplyCacheInfo.getReply() == null 
                || !AndroidUtils.isNotEmpty(doctorImReplyCacheInfo.getReply().getDoctorImReplyTVOs())) {
            GetImReplyReq getImReplyReq = new GetImReplyReq();
            new CachedRequest<GetImReplyRsp>(RemoteInquiryActivity.this,getImReplyReq) {

                @Override
                public void handleSuccess(GetImReplyRsp data) {
                    super.handleSuccess(data);
                    // Only a non-empty reply list is cached, so an empty answer leads to a new
                    // request on the next visit.
                    if(data != null && AndroidUtils.isNotEmpty(data.getDoctorImReplyTVOs())) {
                        DoctorImReplyCacheInfo doctorImReplyCacheInfo = new DoctorImReplyCacheInfo();
                        // The stored time is compared by formatted date, so the cache runs out
                        // when the day changes, not after a fixed span.
                        doctorImReplyCacheInfo.setTime(System.currentTimeMillis());
                        doctorImReplyCacheInfo.setReply(data);
                        preferences.edit().putString("imReplyInfo",JsonUtils.toJson(doctorImReplyCacheInfo)).apply();
                    }
                }
            }.setNormalPriority();
        }
    }

    private void refreshFreeMsgDot(){
        // The flag is only read here. INVISIBLE keeps the dot's space, so the layout does not
        // shift.
        if (preferences.getBoolean("hasFreeMsg", false)) {
            findViewById(R.id.redPoint2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.redPoint2).setVisibility(View.INVISIBLE);
        }
    }

    private void showDoctors(GetDoctorInfoRsp getDoctorInfoRsp) {
        doctors = getDoctorInfoRsp.getList();
        // Only more than 10 doctors shows the "all" entry, and the list is cut to the first 10; 11
        // doctors show 10 plus "all", and exactly 10 hide it.
        if(doctors != null && doctors.size() > 10){
            findViewById(R.id.all).setVisibility(View.VISIBLE);
            doctors = doctors.subList(0,10);
        }else{
            findViewById(R.id.all).setVisibility(View.GONE);
        }
        doctorListAdapter = new DoctorListAdapter(doctors);
        doctorListView.setAdapter(doctorListAdapter);
        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Looks up the doctor in the trimmed list, which is the same list the adapter
                // shows, so positions match.
                DoctorDetailActivity.start(RemoteInquiryActivity.this, doctors.get(position).getId());
            }
        });
    }

    private void showMallPictures(GetMallPictureRsp mallPictureRsp) {
        mallPictures = mallPictureRsp.getMallPicture();
        bannerAdapter = new BannerPagerAdapter(mallPictures, this, imageLoader);
        bannerPager.setAdapter(bannerAdapter);
        // A null list gives the indicator 0 pages, and its visibility is then left as it was.
        pagerIndicator.setPageCount(mallPictures != null ? mallPictures.size() : 0);
        pagerIndicator.setViewPage(bannerPager);
        if (mallPictures != null) {
            // A single picture does not scroll, so the indicator is hidden.
            pagerIndicator.setVisibility(mallPictures.size() <= 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * This class is static, so it holds only the context and loader it is given.
     */
    private static class BannerPagerAdapter extends PagerAdapter {
        private List<MallPictureInfo> mallPictures;
        private Context context;
        private ImageLoader imageLoader;
        public BannerPagerAdapter(List<MallPictureInfo> mallPictures, Context context, ImageLoader imageLoader) {
            this.mallPictures = mallPictures;
            this.context = context;
            this.imageLoader = imageLoader;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (mallPictures == null) {
                return 0;
            }
            // More than one picture scrolls endlessly
            return mallPictures.size() > 1 ? Integer.MAX_VALUE : mallPictures.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.cell_mall_picture, container, false);
            ImageView pic = (ImageView) view.findViewById(R.id.pic);
            // With more than one picture the count is Integer.MAX_VALUE, so the position wraps
            // onto the list; with 3 pictures, position 7 shows index 7 % 3 = 1.
            MallPictureInfo mallPictureInfo = mallPictures.get(position % mallPictures.size());
            imageLoader.displayImageSized(pic,mallPictureInfo.getUrl(),0,0);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * This adapter is an inner class because it uses the activity's imageLoader and resources.
     */
    public class DoctorListAdapter extends ReflectiveHolderAdapter<DoctorListAdapter.ViewHolder, GetAppointDoctorRsp> {

        public DoctorListAdapter(List<GetAppointDoctorRsp> dataList) {
            super(dataList, ViewHolder.class);
        }

        @Override
        public void onHolderCreated(View view, ViewHolder holder) {
            super.onHolderCreated(view, holder);
        }

        @Override
        public void bindView(int i, View view, final ViewHolder holder, final GetAppointDoctorRsp doctor) {
            imageLoader.displayImage(holder.image, doctor.getIconUrl());
            holder.level.setText(doctor.getLevel());
            holder.adeptAt.setText(doctor.getAdeptAt());
            view.post(new Runnable() {
                @Override
                public void run() {
                    // This runs in a posted task so the row has been laid out first; before layout
                    // getWidth() returns 0. The name gets the room the level text leaves: parent
                    // 600px, level 200px, padding 10px gives a max width of 390px.
                    float width = ((ViewGroup) holder.name.getParent()).getWidth() - holder.level.getWidth() - RemoteInquiryActivity.this.getResources().getDimensionPixelSize(R.dimen.padding_5dp);
                    holder.name.setMaxWidth((int) width);
                    holder.name.setText(doctor.getName());
                }
            });
        }

        @Override
        public View createView(ViewGroup p) {
            return RemoteInquiryActivity.this.getLayoutInflater().inflate(R.layout.cell_doctor, p, false);
        }

        @Override
        public void onViewClicked(View v, int position, GetAppointDoctorRsp item) {
            if(item != null) {
                DoctorDetailActivity.start(RemoteInquiryActivity.this, item.getId());
            }
        }

        public class ViewHolder implements NoProguard {
            public ImageView image;
            public TextView name;
            public TextView level;
            public TextView adeptAt;
        }
    }

    /**
     * Always puts goto 1, so the started screen goes straight to the assistant chat or refreshes
     * the signature, then finishes.
     */
    public static void start(Context context, JSONObject arg1, Callback callback) {
        Intent intent = new Intent(context,RemoteInquiryActivity.class);
        intent.putExtra("goto",1);
        context.startActivity(intent);
    }

}
