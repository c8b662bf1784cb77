/*
 * Lets the user book one appointment slot with a doctor and attach uploaded images before
 * submitting. loadSchedule fetches the doctor's schedule, and bindSchedule groups its half-day
 * entries into one row per date for the horizontal day list. Tapping a morning or afternoon cell
 * opens a popup of time slots built from doctorAppointments, and picking a slot stores
 * selectedScheduleId and marks that half-day. Images go from the camera launcher through a preview
 * screen and upload into uploadedImages, which drives the image grid and supplies the examination
 * ids sent by submitAppointment. An existing booking in state 0, 1 or 2 hides the booking controls
 * and blocks slot selection.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.AppointmentSchedulingVO;
import com.talrenix.qianshanjy.model.AppointmentSchedulingWholeDay;
import com.talrenix.qianshanjy.model.UserAppointSchedsVO;
import com.talrenix.qianshanjy.req.DelMedRecExaminationReq;
import com.talrenix.qianshanjy.req.GetDoctorScheduleReq;
import com.talrenix.qianshanjy.req.GetMyAppointmentReq;
import com.talrenix.qianshanjy.req.UploadMedRecExamImgReq;
import com.talrenix.qianshanjy.rsp.GetDoctorScheduleRsp;
import com.talrenix.qianshanjy.rsp.GetMyAppointmentRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.UploadImgRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.NestGridView;
import com.talrenix.qianshanjy.ui.view.OrderTimeItem;
import com.talrenix.qianshanjy.ui.view.Preference;
import com.talrenix.qianshanjy.ui.view.RecycleViewHolder;
import com.talrenix.third.tim.activity.PhotoPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapter.RecyclerAdapter;
import app.dialog2.BaseDialog;
import app.dialog2.CameraLauncher;
import app.dialog2.ContainerDialog;
import app.dialog2.MessageDialog;
import permission.PermissionUtils;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.MultipartUploadRequest;
import app.util.AsyncRunner;
import app.util.DateUtils;
import app.util.ImageUtils;
import app.util.Logger;
import util.StringUtils;

public class AppointmentActivity extends BaseActivity implements PermissionUtils.PermissionCallback{
	
	/**
	 * Read from the launch intent on every loadSchedule call; it is compared with each user
	 * appointment's doctor id to decide whether its time is shown on a cell.
	 */
	public int doctorId;
	/**
	 * Only "1" and "0" change the type label; the value is also sent with the schedule and booking
	 * requests.
	 */
	public String appointType;
	
	public ImageView doctorAvatar;
	public TextView doctorName, doctorLevel, feeText, appointTypeText, emptyView;
	public Preference userInfoView;
	public RecyclerView dayList;
	public LinearLayout contentLayout, appointLayout, statusLayout;
	public TextView statusText, actionText;
	public EditText remarkInput;
	public Button submitButton;
	public NestGridView imageGrid;
	public View hintLayout;
	
	public ImageLoader imageLoader;
	public CameraLauncher photoPicker;
	/**
	 * Scratch list rebuilt from uploadedImages on every image tap, so it always matches the grid
	 * order at that moment.
	 */
	public ArrayList<String> imageUrls;
	/**
	 * Newest upload first, because uploads are inserted at index 0; grid position p shows entry
	 * p-1, since position 0 is the add tile.
	 */
	public List<UploadImgRsp> uploadedImages;
	public GridAdapter gridAdapter;
	public LayoutInflater inflater;
	
	/**
	 * Guards onWindowFocusChanged so the popup is built only once, on the first focus gain.
	 */
	public boolean popupCreated;
	public LinearLayout popupContainer;
	public TextView popupTitle;
	public ScrollView popupScroll;
	public ContainerDialog popup;
	
	public DayAdapter dayAdapter;
	
	/**
	 * Keyed by the same date strings as scheduleDays; each list holds the bookable time ranges for
	 * both halves of that day.
	 */
	public HashMap<String, ArrayList<UserAppointSchedsVO>> doctorAppointments;
	
	/**
	 * selectedScheduleId stays 0 until a popup row is picked, and 0 blocks submission;
	 * statusMessageRes holds the message resource chosen by bindUserAppointment.
	 */
	public int selectedScheduleId, statusMessageRes;
	/**
	 * Day whose checked time is currently shown, kept so clearSelection can undo that mark when a
	 * new slot is picked.
	 */
	public AppointmentSchedulingWholeDay selectedDay;
	public List<AppointmentSchedulingWholeDay> scheduleDays;
	
	/**
	 * Defaults to a 14-day schedule window.
	 */
	public static void start(Activity activity, int doctorId, String appointType) {
		start(activity, doctorId, appointType, 14);
	}
	
	public static void start(Activity activity, int doctorId, String appointType, int scheduleDays) {
		Intent intent = new Intent(activity, AppointmentActivity.class);
		intent.putExtra("doctorId", doctorId);
		intent.putExtra("appointType", appointType);
		intent.putExtra("days", scheduleDays);
		// Launched for a result; submitAppointment sets RESULT_OK just before finishing.
		activity.startActivityForResult(intent, 10001);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initViews must come before loadSchedule and setListeners, since both use the views it
		// looks up.
		setContentView(2131361887);
		
		initViews();
		
		loadSchedule();
		
		setListeners();
	}
	
	@Override
	public void onBackClicked() {
		super.onBackClicked();
		contentLayout.setVisibility(View.GONE);
		// Hides the content and fetches the schedule again, so the day list and booking marks are
		// rebuilt from the server.
		loadSchedule();
	}
	
	/**
	 * Clears only the checked (tapped) time, not the ordered time, on both halves of the
	 * previously selected day.
	 */
	public final void clearSelection() {
		if (selectedDay != null) {
			if (selectedDay.getAmVo() != null) {
				selectedDay.getAmVo().setCheckedTime(null);
			}
			if (selectedDay.getPmVo() != null) {
				selectedDay.getPmVo().setCheckedTime(null);
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The toolbar height is 0 before layout, so the popup is built on first focus, when the
		// height is known and can be passed as the dialog offset.
		if (!popupCreated && hasFocus) {
			int popupOffset = findViewById(R.id.toolBar).getHeight();
			popupCreated = true;
			createPopup(popupOffset);
		}
	}
	
	public final void createPopup(int popupOffset) {
		final View view = View.inflate(this, 2131362109, null);
		popupContainer = view.findViewById(R.id.popupContainer);
		popupTitle = view.findViewById(R.id.popupTitle);
		// The inflated layout's root is cast directly, so it must be a ScrollView.
		popupScroll = (ScrollView)view;
		popup = new ContainerDialog(this, popupOffset);
		popup.setContentView(view);
	}
	
	public final void setListeners() {
		imageGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Position 0 is the add tile from GridAdapter; returning false lets a long press
				// on it go unhandled.
				if (position == 0) {
					return false;
				}
				confirmDeleteImage(position);
				return true;
			}
		});
		
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					// The count includes the add tile, so with 9 uploaded images the count is 10
					// and further picks are refused, capping uploads at 9.
					if (imageGrid.getAdapter().getCount() > 9) {
						getLoadingDialog().showMessage(2131493982);
						return ;
					}
					// Replaces the launcher built in initViews with one using a different prompt;
					// the permission callbacks and onActivityResult use whichever instance is
					// current.
					photoPicker = new CameraLauncher(AppointmentActivity.this,
							1000, getString(2131493984)) {
						@Override
						public void onImageFile(File croppedFile) {
							// Picked images are compressed to fit 1080 by 1920 before the result
							// comes back.
							ImageUtils.compressImage(croppedFile, 1080, 1920);
						}
					};
					photoPicker.show();
				} else {
					imageUrls.clear();
					for(int i = 0 ; i < uploadedImages.size(); i ++){
						imageUrls.add(uploadedImages.get(i).getUrl());
					}
					
					GridView gridview = imageGrid;
					// With no third child, the grid holds only the add tile and one image, so the
					// single image is opened alone.
					if (gridview.getChildAt(2) == null) {
			            CoolDetailImageActivity.launchSingle(AppointmentActivity.this, imageUrls.get(0),
			                    findGridImage(view));
			        } else {
			            // Passes views from grid children 1 and 4 (or 2 when there is no fifth
			            // child), and position - 1 as the tapped image's index in imageUrls.
			            CoolDetailImageActivity.launchWithViews(AppointmentActivity.this, imageUrls,
			                    findGridImage(view), findGridImage(imageGrid.getChildAt(1)),
			                    findGridImage(imageGrid.getChildAt(imageGrid.getChildAt(4) != null ? 4 : 2)),
			                    4, 1, position - 1);
			        }
				}
			}
		});
	}
	
	public final void setDayClickListener() {
		dayAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerAdapter adapter, View view, int position) {
				// The popup exists only after the first window focus, so a tap before that is
				// ignored.
				if (popup == null) {
					return;
				}
				
				boolean am;
				popupContainer.removeAllViews();
				// A tap on the pm cell gives the afternoon; a tap on any other view counts as
				// morning.
				switch (view.getId()) {
				case R.id.pm:
					am = false;
					break;
				default:
					am = true;
					break;
				}
				
				popupTitle.setText(am ? 2131492940 : 2131493718);
				
				String date = scheduleDays.get(position).getAppointmentDate();
				if (doctorAppointments != null) {
					ArrayList<UserAppointSchedsVO> list = doctorAppointments.get(date);
					for (int i=0; i<list.size(); i++) {
						// Keeps only entries of the tapped half: dayInterval "0" matches morning,
						// any other value matches afternoon.
						if (am == "0".equals(list.get(i).getDayInterval())) {//0上午 1下午
							addScheduleItem(am, list.get(i).getId(), position,
									list.get(i).getStartTimeStr() + "-" + list.get(i).getEndTimeStr());
						}
					}
				}
				
				// Resets the popup scroll so a list scrolled earlier does not reopen part way
				// down.
				popupScroll.scrollTo(1, 1);
				
				popup.show();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.submitButton) {
			//立即挂号
			if (selectedScheduleId == 0) {
				getLoadingDialog().showMessage(getString(2131493707));
				return;
			}
			String remark = remarkInput.getText().toString();
			// A remark is required; an empty remark shows a message and stops before the request.
			if (!StringUtils.isNotEmpty(remark)) {
				getLoadingDialog().showMessage(getString(2131493167));
				return;
			}
			
			submitAppointment();
			
		} else if(v.getId() == R.id.actionText){
			//立即支付或者查看详情
			getLoadingDialog().showMessage("跳转立即支付或者查看详情");
		} else if (v.getTag() instanceof Bundle) {
			// statusLayout is visible only after bindUserAppointment found an existing booking, so
			// picking a new slot is refused with that booking's status message.
			if (statusLayout.getVisibility() == View.VISIBLE) {
				getLoadingDialog().showMessage(statusMessageRes);
				popup.dismiss();
				return;
			}
			
			// Popup rows built by addScheduleItem carry a Bundle tag; that is how this branch
			// recognises them.
			Bundle bundle = (Bundle)v.getTag();
			
			//记录选择的预约排班Id
			selectedScheduleId = bundle.getInt("appointScheduId");
			
			//清除之前的选择
			clearSelection();
			
			//设置点击过的标记时间---不操作服务端
			selectedDay = scheduleDays.get(bundle.getInt("position", 0));
			if (bundle.getBoolean("isAm", true)) {
				selectedDay.getAmVo().setCheckedTime(bundle.getString("checkedTime"));
			} else {
				selectedDay.getPmVo().setCheckedTime(bundle.getString("checkedTime"));
			}
			// Redraws the day list so bindOrderStatus shows the new checked time on the chosen
			// cell.
			dayAdapter.notifyDataChanged();
			
			popup.dismiss();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Routes the result to onPermissionGranted or onPermissionDenied below.
		PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
	}

	@Override public void onPermissionDenied(int requestCode, List<String> perms) {
		// 10012 gets the camera-denied tip and 10013 the storage-denied tip; any other denied code
		// is ignored.
		if (requestCode == 10012) {
			photoPicker.showCameraDeniedTip();
		} else if (requestCode == 10013) {
			photoPicker.showStorageDeniedTip();
		}
	}

	@Override public void onPermissionGranted(int requestCode, List<String> perms) {
		// All granted results go to the current photoPicker, which started the request.
		photoPicker.onPermissionGranted(requestCode, perms);
	}


 	public final void initViews() {
		doctorAvatar = findViewById(R.id.doctorAvatar);
		doctorName = findViewById(R.id.doctorName);
		doctorLevel = findViewById(R.id.doctorLevel);
		feeText = findViewById(R.id.feeText);
		appointTypeText = findViewById(R.id.appointTypeText);
		userInfoView = findViewById(R.id.userInfoView);
		emptyView = findViewById(R.id.emptyView);
		dayList = findViewById(R.id.dayList);
		remarkInput = findViewById(R.id.remarkInput);
		submitButton = findViewById(R.id.submitButton);
		imageGrid = findViewById(R.id.imageGrid);
		appointLayout = findViewById(R.id.appointLayout);
		statusLayout = findViewById(R.id.statusLayout);
		contentLayout = findViewById(R.id.contentLayout);
		statusText = findViewById(R.id.statusText);
		actionText = findViewById(R.id.actionText);
		hintLayout = findViewById(R.id.hintLayout);

		imageLoader = new ImageLoader(this, true, true);
		
		photoPicker = new CameraLauncher(this,
			1000, getString(2131493980)) {
			@Override public void onImageFile(File croppedFile) {
				ImageUtils.compressImage(croppedFile, 1080, 1920);
			}
		};
		imageUrls = new ArrayList<>();
		uploadedImages = new ArrayList<>(); 
		
		inflater = LayoutInflater.from(this);
		
		dayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		dayList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Adds a 1-pixel gap to the left of every day item except the first.
				outRect.left = parent.getChildAdapterPosition(view) != 0 ? 1 : 0;
			}
			
			@Override
			public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
				super.onDraw(c, parent, state);
				// The decoration paints the whole list background before the items draw, so the
				// 1-pixel gaps show this color as dividers.
				c.drawColor(getResources().getColor(2131034182));
			}
		});
	}
	
	public final void loadSchedule() {
		// A missing doctorId extra falls back to 1.
		doctorId = getIntent().getIntExtra("doctorId", 1);
		appointType = getIntent().getStringExtra("appointType");
		// Any appointType other than "1" or "0" leaves the type label and icon unchanged.
		if ("1".equals(appointType)) {
			appointTypeText.setText(getString(2131493995));
			appointTypeText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(2131165874), 
					null, null, null);
		} else if ("0".equals(appointType)) {
			appointTypeText.setText(getString(2131493699));
			appointTypeText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(2131165745), 
					null, null, null);
		}
		
		// Same 14-day default as start.
		int days = getIntent().getIntExtra("days", 14);
		new CachedRequest<GetDoctorScheduleRsp>(this, new GetDoctorScheduleReq(doctorId, appointType, days), true, getLoadingView()) {
			@Override
			public void handleSuccess(GetDoctorScheduleRsp rsp) {
				super.handleSuccess(rsp);
				// The content layout is revealed only on success; an error shows the empty view
				// instead.
				contentLayout.setVisibility(View.VISIBLE);
				bindSchedule(rsp);
			}
			
			@Override
			public void handleError(GetDoctorScheduleRsp rsp) {
				super.handleError(rsp);
				emptyView.setVisibility(View.VISIBLE);
			}
		}.setNormalPriority();
		
		// A new adapter is built on each call, but it reads the same uploadedImages list, so
		// images uploaded earlier stay in the grid after a reload.
		gridAdapter = new GridAdapter();
		imageGrid.setAdapter(gridAdapter);
	}
	
	public final void bindSchedule(GetDoctorScheduleRsp rsp) {
		imageLoader.displayImage(doctorAvatar, rsp.getIconUrl());
		doctorName.setText(rsp.getDoctorName());
		doctorLevel.setText(rsp.getLevel());
		feeText.setText(StringUtils.sizedText(this,
				getString(2131493672, getString(2131493923) + rsp.getFee()), 2131099810));
		
		String name = rsp.getUserName();
		// Name and mobile are joined with one space; with no name only the mobile is shown.
		if (TextUtils.isEmpty(name)) {
			name = "";
		} else {
			name += " ";
		}
		userInfoView.setValue(name + rsp.getMobile());
		userInfoView.setHintColor(getResources().getColor(2131034253));
		
		List<AppointmentSchedulingVO> vos = rsp.getAppointSchedues();
		// An empty schedule still runs the code below, leaving an empty day list with the empty
		// view shown.
		if (vos == null || vos.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
		
		scheduleDays = new ArrayList<>();
		// Merges an entry only into the last day built, so entries must arrive grouped by date;
		// for example (d1, "0"), (d1, "1"), (d2, "1") gives two days, d1 with morning and
		// afternoon and d2 with afternoon only, while a date that reappears later gets a second
		// day.
		for (int i=0; vos != null && i<vos.size(); i++) {
			AppointmentSchedulingVO vo = vos.get(i);
			AppointmentSchedulingWholeDay lastWholeDay = scheduleDays.size() == 0
					? null : scheduleDays.get(scheduleDays.size() - 1);
			if (lastWholeDay != null && lastWholeDay.getAppointmentDate().equals(vo.getAppointmentDate())) {
				if ("0".equals(vo.getDayInterval())) {//0上午 1下午
					lastWholeDay.setAmVo(vo);
				} else {
					lastWholeDay.setPmVo(vo);
				}
			} else {
				AppointmentSchedulingWholeDay wholeDay = new AppointmentSchedulingWholeDay();
				if ("0".equals(vo.getDayInterval())) {//0上午 1下午
					wholeDay.setAmVo(vo);
				} else {
					wholeDay.setPmVo(vo);
				}
				wholeDay.setAppointmentDate(vo.getAppointmentDate());
				wholeDay.setDayOfWeek(vo.getDayOfWeek());
				scheduleDays.add(wholeDay);
			}
		}
		
		// Runs before the adapter is created so the ordered times are already on the cells when
		// they first draw.
		markUserAppointments(rsp.getUserSchedulesList());
		
		dayAdapter = new DayAdapter(this, 2131361993, scheduleDays);
		dayList.setAdapter(dayAdapter);
		
		doctorAppointments = rsp.getDoctorAppointmentSchedus();
		// Registered after dayAdapter is created, since the listener is set on that adapter.
		setDayClickListener();
	}
	
	/**
	 * 添加用户已经预约的标记
	 * 
	 * @param userAppointSchedsVO 用户预约的排班
	 */
	public final void markUserAppointments(ArrayList<UserAppointSchedsVO> userAppointSchedsVO) {
		if (userAppointSchedsVO != null && userAppointSchedsVO.size() > 0) {
			for (UserAppointSchedsVO appoint : userAppointSchedsVO) {
				for (AppointmentSchedulingWholeDay wholeDay : scheduleDays) {
					// The appointment date is epoch milliseconds held as text; it is formatted as
					// an ISO date to match the schedule's date strings, and a non-numeric value
					// makes parseLong throw.
					if (DateUtils.formatIsoDate(Long.parseLong(appoint.getAppointmentDate())).equals(wholeDay.getAppointmentDate())) {
						AppointmentSchedulingVO vo;
						if ("0".equals(appoint.getDayInterval())) {
							vo = wholeDay.getAmVo();
						} else {
							vo = wholeDay.getPmVo();
						}
						// The ordered time is shown only for a booking with this doctor and
						// appointment type, and only if that half-day exists in the schedule.
						if(doctorId == appoint.getDoctorId() && appointType.equals(appoint.getAppointmentType())) {
							if (vo != null) {
								vo.setOrderedTime(DateUtils.formatTime(Long.parseLong(appoint.getStartTime())) + "-" + DateUtils.formatTime(Long.parseLong(appoint.getEndTime())));
							}
						}
						// Called for any booking whose date is shown, even one with another doctor
						// or type; the break stops at the first matching day.
						bindUserAppointment(appoint);
						break;
					}
				}
			}
		}
	}
	
	public final void bindUserAppointment(UserAppointSchedsVO appoint) {
		String state = appoint.getState();
		// Only states 0, 1 and 2 switch the screen to status mode; any other state leaves the
		// booking controls visible.
		if ("0".equals(state) || "1".equals(state)
				|| "2".equals(state)) {
			submitButton.setVisibility(View.GONE);
			appointLayout.setVisibility(View.GONE);
			hintLayout.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);
			
			actionText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// State 2 gets one message and action text, states 0 and 1 the other; the message is
			// also reused when onClick refuses a new slot.
			statusMessageRes = "2".equals(state) ? 2131492946 : 2131492947;
			statusText.setText(statusMessageRes);
			int action = "2".equals(state) ? 2131493862 : 2131493665;
			actionText.setText(action);
			
			actionText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the booking's order using the order id from this appointment.
					CloseAccountActivity.start(AppointmentActivity.this, appoint.getOrderId(),
							true);
				}
			});
		}
	}
	
	public final void bindOrderStatus(final OrderTimeItem item, AppointmentSchedulingVO vo, DayAdapter adapter, int position) {
		if (vo == null) {
			Logger.warn("showOrderStatus-->vo-->null" + position);
			return ;
		} 
		
		// 1. 用户已预约, 显示预约时间
		if (StringUtils.isNotEmpty(vo.getOrderedTime())) {
			item.showNote(vo.getOrderedTime());
			item.setOnClickListener(null);
		} else if (StringUtils.isNotEmpty(vo.getCheckedTime())) {
			// 2. 用户点击过, 显示选择的时间
			item.showRemark(vo.getCheckedTime());
			
			// Stores the day position on the cell before the adapter is set as its click listener.
			item.setTag(position);
			item.setOnClickListener(adapter);
			
		} else if ("1".equals(vo.getCanAppointment())) {	// 1 可以挂号
			// Booking is allowed but the count decides: above 0 gives the start look, 0 or less
			// the full look with no click.
			if (vo.getAppiontCount() > 0) {
				// 3. 可预约且有名额
				item.showStart();
				
				item.setTag(position);
				item.setOnClickListener(adapter);
			} else {
				// 4. 名额已满
				item.showMiddle();
				item.setOnClickListener(null);
			}
		} else {
			// 5. 不可预约
			item.showEnd();
			item.setOnClickListener(null);
		}
	}
	
	public class DayAdapter extends RecyclerAdapter<AppointmentSchedulingWholeDay> {
		
		public DayAdapter(Context context, int layoutId, List<AppointmentSchedulingWholeDay> data) {
			super(context, layoutId, data);
		}
		
		@Override
		public void convert(RecycleViewHolder holder, AppointmentSchedulingWholeDay item, int position) {
			OrderTimeItem am = (OrderTimeItem) holder.getView(R.id.am);
			OrderTimeItem pm = (OrderTimeItem) holder.getView(R.id.pm);
			// Both cells are reset first because holders are recycled and may still show a
			// previous day's state.
			am.hideAll();
			pm.hideAll();
			
			if(item == null){
				Logger.warn("convert-->item-->null"+position);
				return;
			}
			
			holder.setText(R.id.date, item.getAppointDataWhitoutYear());
			holder.setText(R.id.week, getAppointTypeLabel(item.getDayOfWeek()));
			
			bindOrderStatus(am, item.getAmVo(), this, position);
			
			bindOrderStatus(pm, item.getPmVo(), this, position);
		}
	}	
	
	/**
	 * Maps a day-of-week number from 1 to 6 to its own label; any other number gets the default
	 * label, and non-numeric text makes parseInt throw.
	 */
	public final String getAppointTypeLabel(String dayOfWeek) {
		switch (Integer.parseInt(dayOfWeek)) {
		
		case 1:
			return getString(2131494048);
			
		case 2:
			return getString(2131494042);

		case 3:
			return getString(2131494043);

		case 4:
			return getString(2131494044);

		case 5:
			return getString(2131494045);

		case 6:
			return getString(2131494046);

		default:
			return getString(2131494047);
		}
	}
	
	/**
	 * 预约挂号
	 */
	public final void submitAppointment() {
		new CachedRequest<GetMyAppointmentRsp>(this, 
				new GetMyAppointmentReq(doctorId, selectedScheduleId, 
						collectMedicalExaminationIds(uploadedImages), 
						remarkInput.getText().toString(), appointType), 
				getLoadingDialog()) {
			
			@Override
			public void handleError(GetMyAppointmentRsp rsp) { 
				super.handleError(rsp); 
				// Error code 26008 reloads the schedule so the day list reflects current
				// availability; other errors are left to the base handling.
				if (rsp != null && 26008 == rsp.getErrCode()) {
					//重新获取可预约的信息
					loadSchedule();
				}
			}
			
			@Override
			public void handleSuccess(GetMyAppointmentRsp rsp) {
				super.handleSuccess(rsp);
				
				// The result is set before finish so the activity that called start receives
				// RESULT_OK.
				setResult(RESULT_OK);
				CloseAccountActivity.start(AppointmentActivity.this, rsp.getOrderId(), true);
				finish();
			}
		}.setNormalPriority();
	}
	
	/**
	 * Keeps the order of the list passed in, which for uploadedImages is newest first.
	 */
	public final ArrayList<Integer> collectMedicalExaminationIds(List<UploadImgRsp> medicalExamination){
		ArrayList<Integer> medicalExaminationIds = new ArrayList<>();
		
		for(int i = 0 ; i < medicalExamination.size(); i ++){
			medicalExaminationIds.add(medicalExamination.get(i).getMedicalExaminationId());
		}
		
		return medicalExaminationIds;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result other than RESULT_OK shows one message for a cancel and another for every
		// other code, then returns.
		if(resultCode != RESULT_OK){
			getLoadingDialog().showMessage(getString(resultCode == RESULT_CANCELED ?
					2131493383 : 2131493384));
			return ;
		}
		
		if(resultCode == RESULT_OK){
			// 1000 is the request code given to the CameraLauncher; the picked image goes to the
			// preview screen first, and its result comes back under code 4.
			if(requestCode == 1000){
				// Before the first upload a view is hidden; once an image exists this step is
				// skipped.
				if(uploadedImages.size() == 0){
					findViewById(2131230752).setVisibility(View.GONE);
				}
				final File img = photoPicker.resolveImage(this, data, true);
				if(img == null || !img.exists()){
					Log.e("customer chat", "mStrPhotoPath file not exists");
					return;
				}
				Intent intent = new Intent(this, PhotoPreviewActivity.class);
				intent.putExtra("photo_url", img.getAbsolutePath());
				startActivityForResult(intent, 4);
			}else if(requestCode == 4){
				if(data == null)
					return;
				// The preview returns a file path and an original-picture flag; a missing path
				// ends the flow without uploading.
				final boolean picOrg = data.getBooleanExtra("pic_org", false);
				final String filePath = data.getStringExtra("filePath");
				if(filePath == null){
					return;
				}
				AsyncRunner.execute(new AsyncRunner.AsyncTask2() {
					@Override
					public Object doInBackground() {
						// The image is resolved off the main thread using the preview's flag; only
						// an existing file is uploaded, on the main thread.
						return photoPicker.resolveImage(AppointmentActivity.this, data,
								picOrg);
					}
					@Override
					public void onPostExecute(Object result) {
						final File file = (File) result;
						if(file != null && file.exists()){
							uploadImage(file);
						}
					}
				});
				
			}
		}
	}
	
	public final void uploadImage(final File file) {
		UploadMedRecExamImgReq req = new UploadMedRecExamImgReq(file);
		new MultipartUploadRequest<UploadImgRsp>(this, req, getLoadingDialog()) {
			@Override
			public void handleError(UploadImgRsp rsp) {
				super.handleError(rsp);
			}
			@Override
			public void handleSuccess(UploadImgRsp rsp) {
				super.handleSuccess(rsp);
				// Inserted at the front so the newest image appears right after the add tile; the
				// local file path is used as the thumbnail.
				uploadedImages.add(0, rsp);
				rsp.setThumbnail(file.getAbsolutePath());
				gridAdapter.notifyDataSetChanged();
			}
		}.setNormalPriority();
	}
	
	public void confirmDeleteImage(final int position) {
		BaseDialog dialog = new MessageDialog(AppointmentActivity.this, getString(2131493912)) {
			@Override
			public void onCancel() {
				super.onCancel();
				// Grid position minus 1 gives the index into uploadedImages, since position 0 is
				// the add tile.
				deleteMedicalExam((uploadedImages.get(position-1)).getMedicalExaminationId(), 
						position);
			} 
		};
		dialog.addButtons(getString(2131493125),
		getString(2131493624));
		dialog.show();
	}
	
	public final void deleteMedicalExam(int id, final int position) {
		new CachedRequest<Rsp> (this, new DelMedRecExaminationReq(id)) {
			@Override
			public void handleSuccess(Rsp rsp) {
				// Removes by the grid position captured when the dialog opened, again shifted by 1
				// for the add tile.
				uploadedImages.remove(position - 1);
				gridAdapter.notifyDataSetChanged();
			}  

			@Override
			public void handleError(Rsp rsp) {
				super.handleError(rsp);
			}
		}.setNormalPriority();
	}
	
	public final View findGridImage(View parent){
		return parent.findViewById(R.id.imageView);
	}
	
	public final Preference addScheduleItem(boolean isAm, int appointScheduId, 
			int position, String checkedTime) {
		Preference view = new Preference(this);
		view.setBackgroundResource(2131165413);
		view.setIcon(ContextCompat.getDrawable(this, 2131165471));
		// These keys are read back in onClick's Bundle branch to record the chosen slot and mark
		// the day cell.
		Bundle bundle = new Bundle();
		bundle.putInt("appointScheduId", appointScheduId);
		bundle.putString("checkedTime", checkedTime);
		bundle.putInt("position", position);
		bundle.putBoolean("isAm", isAm);
		view.setTag(bundle);
		view.setTimeText(checkedTime);
		
		// Rows fill the popup width and wrap their height (-1 and -2 are MATCH_PARENT and
		// WRAP_CONTENT).
		popupContainer.addView(view, new LinearLayout.LayoutParams(-1, -2));
		// The activity is the click listener, so a tap on a row reaches onClick, which recognises
		// it by its Bundle tag.
		view.setOnClickListener(this);
		
		return view;
	}
	
	public class GridAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// One more than the number of images, for the add tile at position 0.
			return uploadedImages.size() + 1;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(position != 0){
				ViewHolder holder;
				// A recycled view tagged with an Integer is the add tile, so it is inflated again
				// instead of being reused as an image cell.
				if (convertView == null || (convertView.getTag() instanceof Integer)) {
					convertView = inflater.inflate(2131361979, parent, false);
					holder = new ViewHolder();
					holder.imageView = convertView.findViewById(R.id.imageView);
					holder.tvTime = convertView.findViewById(R.id.tvTime);
					holder.tvTime.setVisibility(View.GONE);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				imageLoader.displayImage(holder.imageView, uploadedImages.get(position-1).getThumbnail());
			}else {
				// The add tile is always inflated fresh and tagged 0, which is how image positions
				// tell it apart when views are recycled.
				convertView = inflater.inflate(2131361982, parent, false);
				convertView.setTag(0);
			}
			return convertView;
		}
		public class ViewHolder implements NoProguard{
			public ImageView imageView;
			public TextView tvTime;
		}
		
	}
}
