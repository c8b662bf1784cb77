/*
 * Shows one doctor's profile under a zoomable header with up to three of their evaluations, and
 * prepares an audio/video context so that a call room can be opened from this screen. onCreate
 * binds the views, reads the doctorId extra and starts the doctor and evaluation requests, then
 * registers a broadcast receiver and starts the AV context. Both request callbacks write into
 * shared fields (evaluations, evaluationCount) that the list adapter reads while binding rows.
 * Room-creation results arrive through the receiver, which opens the call screen on success. When
 * that screen returns, onActivityResult sends the exit-room request and stops the audio service,
 * and handler message 1 acts as a room-creation timeout that the receiver cancels.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Evaluation;
import com.talrenix.qianshanjy.req.EnterExitLiveRoomReq;
import com.talrenix.qianshanjy.req.EvaluationListReq;
import com.talrenix.qianshanjy.req.GetAppointDoctorReq;
import com.talrenix.qianshanjy.rsp.EvaluationListRsp;
import com.talrenix.qianshanjy.rsp.GetAppointDoctorRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.DoctorDetailHeadView;
import com.talrenix.qianshanjy.ui.view.FlowLayout;
import com.talrenix.third.pulltozoomview.PullToZoomListViewEx;
import com.talrenix.third.tav.vedio.AvActivity;

import app.avim.AvCallManager;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.ui.ReflectiveHolderAdapter;
import app.ui.StringListAdapter;
import app.util.DateUtils;
import app.util.Logger;
import util.StringUtils;

import listener.ScrollAlphaListener;
import app.avcore.AvContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生详情
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DoctorDetailActivity extends BaseActivity implements ScrollAlphaListener {

    public TextView titleView;
    public PullToZoomListViewEx listView;
    public DoctorDetailHeadView headView;
    public ImageLoader imageLoader;
    //头像
    public ImageView zoomImage;
    //名称
    public TextView nameView;
    //等级
    public TextView levelView;
    //介绍
    public TextView descriptionView;
    public LinearLayout infoLayout;
    public LinearLayout serviceLayout;
    public LinearLayout emptyLayout;

    /**
     * Read from the "doctorId" extra and defaulting to 0 when the extra is absent; it is used in
     * both requests and appended to both cache keys.
     */
    public int doctorId;
    
    /**
     * Holds at most three evaluations, and the adapter is built on this same list instance, so
     * clearing and refilling it and then calling notifyDataSetChanged is what updates the rows.
     */
    public List<Evaluation> evaluations = new ArrayList<>();
    public MyHolderListAdapter adapter;
    public EvaluationListReq evaluationReq;
    /**
     * The server's total evaluation count, not the size of evaluations: above 0 it hides the empty
     * layout, and above 3 it shows the link to the full list.
     */
    public int evaluationCount = 0;
    public AvContext avControl;
    /**
     * The result code from initContext or from the start-context broadcast, where 0 means success.
     */
    public int contextResult = 0;
    /**
     * The error code carried by the room-create broadcast; 0 opens the call screen and anything
     * else shows an error.
     */
    public int roomError = 0;
	public int relationId;
    /**
     * The last value read from avControl.getRoomState() in onActivityResult; a nonzero value
     * clears the closing flag.
     */
    public int roomState = 0;
    /**
     * Message what == 1 is handled as a room-creation timeout: it dismisses the loading dialog,
     * clears the creating and closing flags and shows the timeout text. The receiver removes
     * pending message 1 when room creation completes, so the timeout only takes effect if no
     * completion arrived first.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
        
        	if(msg.what==1){
        		getLoadingDialog().dismiss();
        		if(avControl!=null){
        			avControl.setCreatingRoom(false);
        			avControl.setClosingRoom(false);
        			getLoadingDialog().showMessage(R.string.open_ava_timeout);
        		}
        	}
	        return false;
        }
        
    });
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        // initViews must run first, because initData3 sets the adapter on listView and the request
        // callbacks use emptyLayout.
        initViews();
        initData3();
        registerAvReceiver();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in registerAvReceiver, so the receiver does not outlive this
        // activity.
        unregisterReceiver(avReceiver);
    }
       /**
     * 广播接收者
     */
    public BroadcastReceiver avReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
        	// Every broadcast this receiver gets dismisses the loading dialog first, whatever its
        	// action.
        	getLoadingDialog().dismiss();
            String broadcastAction = i.getAction();
            Logger.debug(broadcastAction);
            if (broadcastAction.equals("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE")) {
            	//创建Context完成
                contextResult = i.getIntExtra("av_error_result", 0);
                
            } else if (broadcastAction.equals("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE")) {
            	//关闭Context完成
            	avControl.setStoppingContext(false);
            } else if (broadcastAction.equals("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE")) {
            	//创建音视频房间完成
            	handler.removeMessages(1);
                // With 0, the call screen is started with request code 0, so when it returns,
                // onActivityResult takes the exit-room path rather than the 10001 branch.
                roomError = i.getIntExtra("av_error_result", 0);
                Logger.debug(roomError+"");
                if(roomError ==0){
                	startActivityForResult(new Intent(DoctorDetailActivity.this, AvActivity.class)
                		.putExtra("relationId", relationId)
	                	.putExtra("selfIdentifier", AvCallManager.getInstance(DoctorDetailActivity.this).getIdentifierValue())
	                	, 0);
                	
                }else{
                	// On failure, the audio service is stopped only when the context and its audio
                	// controller both exist.
                	if(avControl!=null && avControl.getTencentContext()!=null && avControl.getTencentContext().getAudioCtrl()!=null){
                		avControl.getTencentContext().getAudioCtrl().stopTRAEService();
                	}
                	getLoadingDialog().showMessage(R.string.create_room_error);
                	
                }
                
            } else if (broadcastAction.equals("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE")) {
            	Logger.info("关闭房间success");
            } 
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 10001 is handled apart from room cleanup: RESULT_OK (-1) finishes this
    	// screen, and any other result just returns.
    	if(requestCode==10001){
    		if(resultCode==-1){
    			finish();
    		}
    		return;
    	}
    	// Every other request code, including 0 from the call screen, sends the exit request and
    	// stops the audio service.
    	exitRoom();
    	if(avControl!=null && avControl.getTencentContext()!=null && avControl.getTencentContext().getAudioCtrl()!=null){
    		avControl.getTencentContext().getAudioCtrl().stopTRAEService();
    	}
    	// Result code 101 skips the room-state check; any other code reads the room state, and a
    	// nonzero state clears the closing flag.
    	if(101==resultCode){
        	
        }else{
        	roomState=avControl.getRoomState();
            if (roomState!=0) {
            	if(avControl!=null){
	            	avControl.setClosingRoom(false);
            	}
			}
        }
    }

    
    /**
     * Builds the request from doctorId, relationId and the "exitRoom" action and sends it without
     * handling the response.
     */
    public final void exitRoom() {
    	//退出房间
    	EnterExitLiveRoomReq req = new EnterExitLiveRoomReq(doctorId, relationId, "exitRoom");
        new CachedRequest<>(this, req).setNormalPriority();
	}
	@Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
    
    /**
     * Uses the doctor id both for the evaluation request and for loading the doctor, so the
     * adapter must exist before loadEvaluations can notify it.
     */
    public final void initData3() {
        doctorId = getIntent().getIntExtra("doctorId", 0);

        evaluationReq = new EvaluationListReq(20, 0);
//        评价请求
        evaluationReq.setDoctorId(doctorId);

        adapter = new MyHolderListAdapter(evaluations);
        listView.setAdapter(adapter);
        loadEvaluations(0);
        loadDoctor(doctorId);
    }

    public final void registerAvReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE");
        registerReceiver(avReceiver, intentFilter);
        // avControl is fetched after the receiver is registered and before startAvContext, which
        // dereferences it, so the context's completion broadcasts already have a receiver.
        avControl=AvCallManager.getInstance(this).getAvContext();
        startAvContext();
    }

    public final void initViews() {
        listView = (PullToZoomListViewEx) findViewById(R.id.list_view);
        listView.setZoomEnabled(true);
        titleView = (TextView) findViewById(R.id.title);
        headView = (DoctorDetailHeadView) listView.getContentView();
        zoomImage = (ImageView) listView.getZoomView().findViewById(R.id.icon);
        nameView = (TextView) headView.findViewById(R.id.name);
        descriptionView = (TextView) headView.findViewById(R.id.description);
        levelView = (TextView) headView.findViewById(R.id.level);
        serviceLayout = (LinearLayout) headView.findViewById(R.id.service_layout);
        infoLayout = (LinearLayout) headView.findViewById(R.id.info_layout);
        emptyLayout = (LinearLayout) headView.findViewById(R.id.evaluation_empty_layout);
        listView.setAlphaListener(this);
        
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
        // The header is full screen width and 5.5/16 of the screen height; for example, a 1920 px
        // tall screen gives a 660 px header.
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(
                screenWidth, (int) (screenHeight / 16F * 5.5F));

        listView.setHeaderLayoutParams(headerParams);
        imageLoader = new ImageLoader(this, false, true);

    }
    
    /**
	 * 启动Context
	 */
	public final void startAvContext(){
		Logger.debug("mQavsdkControl.hasAVContext()" + avControl.hasAVContext());
		// This only runs when no context exists yet. With both identifier and signature present,
		// initContext returns its code into contextResult right away. Otherwise fetchTimSig is
		// called, contextResult keeps its earlier value, and the log line below reports that
		// earlier value.
		if (avControl.hasAVContext() == false) {
			if(StringUtils.isNotEmpty(AvCallManager.getInstance(this).getIdentifierValue()) && StringUtils.isNotEmpty(AvCallManager.getInstance(this).getUserSignValue())){
				contextResult = avControl.initContext(AvCallManager.getInstance(this).getIdentifierValue(), AvCallManager.getInstance(this).getUserSignValue());
			}else{
				AvCallManager.getInstance(this).fetchTimSig(this);
			}
			
			if (contextResult != 0) {
				Logger.debug("startContext 失败");

			} else {
				Logger.debug("startContext 成功");

			}

		}
	}

    

    public final void loadDoctor(int doctorId) {
        GetAppointDoctorReq req = new GetAppointDoctorReq(doctorId);
        // The cached result and the network result both call showDoctor, so the header can be
        // filled twice, first from the cache. Appending doctorId to the cache key keeps each
        // doctor's cached entry separate.
        new CachedRequest<GetAppointDoctorRsp>(this, req, true) {
            @Override
            public void notifyCachedResult(GetAppointDoctorRsp result) {
                super.notifyCachedResult(result);
                showDoctor(result);
            }

            @Override
            public void handleSuccess(GetAppointDoctorRsp result) {
                super.handleSuccess(result);
                showDoctor(result);
            }

            @Override
            public String getCacheKey() {
                return super.getCacheKey() + doctorId;
            }
        }.setNormalPriority();
    }

    /**
     * Both callbacks act alike: a non-empty list replaces evaluations with its first three items,
     * while an empty or null list keeps the old entries. The count is always taken, and the empty
     * layout is only ever hidden here, never shown again.
     */
    public final void loadEvaluations(int pageNum) {
        evaluationReq.setPageNum(pageNum);
        new CachedRequest<EvaluationListRsp>(this, evaluationReq, true, null, false) {
            @Override
            public void handleError(EvaluationListRsp result) {
                super.handleError(result);
            }

           

			@Override
            public String getCacheKey() {
                return super.getCacheKey() + doctorId;
            }

            @Override
            public void notifyCachedResult(EvaluationListRsp result) {
                super.notifyCachedResult(result);
                if (result.getList() != null && result.getList().size() > 0) {
                    evaluations.clear();
                    // The loop bound is min(size, 3); for example, 5 items copy 3 and 2 items copy
                    // 2.
                    for (int i = 0; i < (result.getList().size() > 3 ? 3 : result.getList().size()); i++) {
                        evaluations.add(result.getList().get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                evaluationCount = result.getCount();
                if (evaluationCount > 0) emptyLayout.setVisibility(View.GONE);
            }

            @Override
            public void handleSuccess(EvaluationListRsp result) {
                super.handleSuccess(result);
                if (result.getList() != null && result.getList().size() > 0) {
                    evaluations.clear();
                    for (int i = 0; i < (result.getList().size() > 3 ? 3 : result.getList().size()); i++) {
                        evaluations.add(result.getList().get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                evaluationCount = result.getCount();
                if (evaluationCount > 0) emptyLayout.setVisibility(View.GONE);
            }
        }.setNormalPriority();
    }

    /**
     * The extra key "doctorId" must match what initData3 reads.
     */
    public static void start(Context context, int doctorId) {
        Intent intent = new Intent(context, DoctorDetailActivity.class);
        intent.putExtra("doctorId", doctorId);
        context.startActivity(intent);
    }

    public final void showDoctor(GetAppointDoctorRsp result) {
        zoomImage.measure(0,0);
        headView.setData(result);
        nameView.setText(result.getName());
        levelView.setText(result.getLevel());
        descriptionView.setText(result.getDescription());

        // The large icon loads only for a non-empty URL; otherwise zoomImage keeps whatever it
        // showed before.
        if (StringUtils.isNotEmpty(result.getBigIconUrl())) {
            imageLoader.displayImage(zoomImage, result.getBigIconUrl());
        }
    }

    /**
     * The list reports an alpha for its header scroll position, and the title fades with it.
     */
    @Override
    public void onAlphaChanged(float alpha) {
        if (titleView != null) {
            titleView.setAlpha(alpha);
        }
    }

    /**
     * Binds each evaluation row, and the row at position 0 also carries the section title, the
     * count and the link to the full list.
     */
    public class MyHolderListAdapter extends ReflectiveHolderAdapter<MyHolderListAdapter.ViewHolder, Evaluation> {

        public MyHolderListAdapter(List<Evaluation> data) {
            // ViewHolder.class is handed to the base adapter, which creates the holders from that
            // class.
            super(data, ViewHolder.class);
        }

        @Override
        public View createView(ViewGroup viewGroup) {
            return getLayoutInflater().inflate(R.layout.evaluate_item, viewGroup, false);
        }

        @Override
        public void bindView(final int position, View parent, final ViewHolder holder, final Evaluation model) {
            // name_tv's tag stores the position it was last bound to, and binding the same
            // position again into that view returns early.
            if (holder.name_tv.getTag() != null) {
                if (Integer.parseInt("" + holder.name_tv.getTag()) == position) {
                    return;
                }
            }
            holder.name_tv.setTag(position);
            // Only row 0 shows the title block, and its link appears only when evaluationCount >
            // 3.
            if (position == 0) {
                holder.title_tv.setVisibility(View.VISIBLE);
                holder.title_num.setVisibility(View.VISIBLE);
                holder.top_line.setVisibility(View.VISIBLE);
                holder.tv_all_evaluate.setVisibility(evaluationCount > 3 ? View.VISIBLE : View.GONE);
            } else {
                holder.title_tv.setVisibility(View.GONE);
                holder.title_num.setVisibility(View.GONE);
                holder.top_line.setVisibility(View.GONE);
                holder.tv_all_evaluate.setVisibility(View.GONE);
            }

            // With a count of 0, title_num keeps its old text; for example, a count of 12 sets
            // "(12)".
            if (evaluationCount != 0) {
                if (evaluationCount > 3) {
                    holder.tv_all_evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EvaluateListActivity.start(DoctorDetailActivity.this, doctorId);
                        }
                    });
                }

                holder.title_num.setText("(" + evaluationCount + ")");
            }


            imageLoader.displayImage(holder.avatar_img, model.getHeadPicture());
            holder.name_tv.setText(model.getName());
            holder.time_tv.setText(DateUtils.formatRelativeDateTime(model.getCreateTime()));
            holder.content_tv.setText(model.getContent());
            holder.content_tv.setVisibility(TextUtils.isEmpty(model.getContent()) ? View.GONE : View.VISIBLE);
            holder.evaluation_tv.setText(model.getSatisfaction());
            
            /**
             * 标签
             */
            StringListAdapter myAdapter = new StringListAdapter(model.getLabelList(), DoctorDetailActivity.this);
            // A new tag adapter is made on each bind from that row's label list.
            holder.evaluateTagFl.setAdapter(myAdapter);

            // The divider is hidden on the last row only.
            holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        }

        public class ViewHolder implements NoProguard {
            public TextView title_tv;
            public TextView title_num;
            public View top_line;
            public TextView tv_all_evaluate;
            public ImageView avatar_img;
            public TextView name_tv;
            public TextView time_tv;
            public FlowLayout evaluateTagFl;
            public TextView content_tv;
            public TextView evaluation_tv;
            public View divider;

        }
    }


}
