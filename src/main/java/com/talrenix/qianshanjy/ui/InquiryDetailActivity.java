/*
 * Shows one past inquiry. Once initData has bound the views, initListeners fetches the inquiry by
 * the "inquiryId" intent extra, and bindInquiry fills in the doctor, status, type, patient name,
 * time, complaint and any attached pictures. A failed fetch closes the screen. Pictures go into a
 * grid, and tapping one opens CoolDetailImageActivity with the collected picture URLs.
 */
package com.talrenix.qianshanjy.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.AppointmentPics;
import com.talrenix.qianshanjy.req.GetMyInquiryReq;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.getMyInquiryRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.NestGridView;
import com.talrenix.qianshanjy.ui.view.Preference;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;
import app.request.ImageLoader;
import app.util.DateUtils;
import util.JsonUtils;
import util.StringUtils;

public class InquiryDetailActivity extends BaseActivity {

	public TextView complaintText, inquiryTypeText;
	public ImageView doctorIcon;
	public ImageLoader imageLoader;
	public TextView doctorNameText, statusText;
	public TextView levelText;
	public TextView actionButton;
	public Preference nameItem, timeItem;
	public NestGridView picGrid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry_detail);
	}

	@Override
	public void initData() {
		super.initData();
		// Views are looked up here, and bindInquiry, reached through initListeners, writes into
		// them, so they must already be bound.
		doctorNameText = (TextView) findViewById(R.id.name);
		levelText = (TextView) findViewById(R.id.level);
		inquiryTypeText = (TextView) findViewById(R.id.inquiry_type);
		statusText = (TextView) findViewById(R.id.status);
		complaintText = (TextView) findViewById(R.id.complaint);
		actionButton = (TextView) findViewById(R.id.action_button);
		doctorIcon = (ImageView) findViewById(R.id.head_image);
		nameItem = (Preference) findViewById(R.id.prefrence_name);
		timeItem = (Preference) findViewById(R.id.prefrence_time);
		picGrid = (NestGridView) findViewById(R.id.grid);

		imageLoader = new ImageLoader(this);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		requestInquiry();
	}

	public void requestInquiry() {
		// A missing extra reads as -1 and is passed as null instead of an id; when the extra is
		// present, its int is boxed by the ternary.
		GetMyInquiryReq req = new GetMyInquiryReq(getIntent().getIntExtra("inquiryId", -1) == -1 ? null : getIntent().getIntExtra("inquiryId", -1));
		new CachedRequest<getMyInquiryRsp>(this, req, this.getLoadingView()) {

			@Override
			public void handleError(getMyInquiryRsp rsp) {
				super.handleError(rsp);
				// With no inquiry data there is nothing to show, so any error closes the screen.
				InquiryDetailActivity.this.finish();
			}

			@Override
			public void handleSuccess(getMyInquiryRsp rsp) {
				super.handleSuccess(rsp);
				bindInquiry(rsp);
			}

		}.setNormalPriority();

	}

	/**
	 * Maps the type code to a label with two leading spaces: 0 gives image-text, 1 gives voice and
	 * any other value the remaining string. For example, 1 gives "  " followed by voice_inquiry.
	 */
	public final String getInquiryTypeText(int type) {
		String result = null;
		switch (type) {
		case 0:
			result = "  " + getString(R.string.image_text_inquiry);
			break;
		case 1:
			result = "  " + getString(R.string.voice_inquiry);
			break;
		default:
			result = "  " + getString(R.string.true_inquiry);
			break;
		}
		return result;
	}

	public final void bindInquiry(getMyInquiryRsp rsp) {
		// The name is replaced only when it is non-empty; otherwise the layout's text stays.
		if (StringUtils.isNotEmpty(rsp.getDoctorName())) doctorNameText.setText(rsp.getDoctorName());
		levelText.setText(rsp.getLevel());
		imageLoader.displayImage(doctorIcon, rsp.getDoctorIconUrl());
		// Only status "2" (green text, action button hidden) and "6" (red text, button shown)
		// change these views; other codes leave them as the layout set them.
		if ("2".equals(rsp.getInquireStatus())) {
			statusText.setText(getString(R.string.inquiryed));
			statusText.setTextColor(getResources().getColor(R.color.apply_green));
			actionButton.setVisibility(View.GONE);
		} else if ("6".equals(rsp.getInquireStatus())) {
			statusText.setText(getString(R.string.inquiry_calcel));
			statusText.setTextColor(getResources().getColor(R.color.inquiry_cancel_red));
			actionButton.setVisibility(View.VISIBLE);
		}
		// getInquiryType must be non-null and numeric: equals is called on it, and
		// Integer.parseInt follows, which throws NumberFormatException for other text.
		if (rsp.getInquiryType().equals("1")) {
			inquiryTypeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.related_to_draught, 0, 0, 0);
		} else if (rsp.getInquiryType().equals("0")) {
			inquiryTypeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.not_related_to_draught, 0, 0, 0);
		}
		inquiryTypeText.setText(getInquiryTypeText(Integer.parseInt(rsp.getInquiryType())));
		// The patient name comes from the userInfo JSON kept in preferences and falls back to the
		// mobile number when the name is empty.
		LoginRsp loginRsp = JsonUtils.fromJson(preferences.getString("userInfo", ""), LoginRsp.class);
		nameItem.setValue((CharSequence) (StringUtils.isNotEmpty(loginRsp.getName()) ? loginRsp.getName() : loginRsp.getMobile()));
		// Date, start and end are numeric strings parsed with Long.parseLong; the text reads as
		// the formatted date, a space, then start-end.
		timeItem.setValue((CharSequence) (DateUtils.formatMonthDayOrFull(Long.parseLong(rsp.getAppointmentDate())) + " " + DateUtils.formatTime(Long.parseLong(rsp.getStartTime())) + "-" + DateUtils.formatTime(Long.parseLong(rsp.getEndTime()))));
		complaintText.setText(rsp.getChiefComplaint());

		// The grid and its click handler are set up only when pictures exist; otherwise the grid
		// keeps the visibility the layout gave it.
		if (rsp.getAppointmentPics() != null && rsp.getAppointmentPics().size() > 0) {
			picGrid.setAdapter(new GridAdapter(rsp.getAppointmentPics()));
			// URLs are collected in grid order, so the clicked position indexes the same picture.
			final ArrayList<String> picUrls = new ArrayList<String>();
			for (int i = 0; i < rsp.getAppointmentPics().size(); i++) {
				picUrls.add(rsp.getAppointmentPics().get(i).getPicUrl());
			}
			picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// A single picture opens the single viewer. With several, the call passes the
					// clicked view, the second child, the fifth child (or the first when no fifth
					// is laid out) and the clicked position.
					if (picUrls.size() == 1) {
						CoolDetailImageActivity.launchSingle(InquiryDetailActivity.this, picUrls.get(0), findImageViewOf(itemView));
					} else {
						CoolDetailImageActivity.launchWithViews(InquiryDetailActivity.this, picUrls, findImageViewOf(itemView), findImageViewOf(picGrid.getChildAt(1)), findImageViewOf(picGrid.getChildAt(
								picGrid.getChildAt(4) != null ? 4 : 0)), 4, 0, position);
					}
				}
			});
			picGrid.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the child with id image inside a grid cell.
	 */
	public final View findImageViewOf(View itemView) {
		return itemView.findViewById(R.id.image);
	}

	/**
	 * Thumbnail grid that keeps a holder in each cell's tag, so recycled cells skip the view
	 * lookups.
	 */
	public class GridAdapter extends BaseAdapter {

		public GridAdapter(List<AppointmentPics> pics) {
			this.pics = pics;
		}

		public List<AppointmentPics> pics;

		@Override
		public int getCount() {
			return pics == null ? 0 : pics.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class ViewHolder implements NoProguard {
			public ImageView imageView;
			public TextView tvTime;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_cover_image, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.tvTime = (TextView) convertView.findViewById(R.id.time);
				// The time label is hidden once, when the cell is created; cells here show only
				// the image.
				holder.tvTime.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Cells show the thumbnail, while a tap opens the full URLs collected in bindInquiry.
			imageLoader.displayImage(holder.imageView, pics.get(position).getThumbnail());
			return convertView;
		}
	}
}
