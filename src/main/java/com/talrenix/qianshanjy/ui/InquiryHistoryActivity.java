/*
 * Lists the user's past inquiries in a list with pull-to-refresh and load-more, paging through one
 * reused request with six records per page. Each row shows the doctor, the appointment time, the
 * inquiry type and a status label. Tapping a row stores it as currentRecord and opens
 * MyInquiryActivity or InquiryDetailActivity, depending on its status. When that screen returns
 * RESULT_OK, the stored record is marked with status "5" and the list is redrawn.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.DoctorInquiryRecord;
import com.talrenix.qianshanjy.req.GetInquiryListReq;
import com.talrenix.qianshanjy.rsp.GetInquiryListRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;
import app.request.ImageLoader;
import app.ui.ReflectiveHolderAdapter;
import app.util.DateUtils;

public class InquiryHistoryActivity extends BaseActivity implements ListView.OnLoadMoreListener, ListView.LoadMoreListener {

	public ListView listView;
	public LinearLayout.LayoutParams itemLayoutParams;
	public InquiryAdapter adapter;
	public List<DoctorInquiryRecord> records;
	public LayoutInflater inflater;
	/**
	 * Page size, used both in the request and to work out the next page number in onLoadMore.
	 */
	public Integer pageSize = 6;
	public GetInquiryListReq request;
	public ImageLoader imageLoader;
	/**
	 * Row last opened from onViewClicked; onActivityResult uses it and then clears it.
	 */
	public DoctorInquiryRecord currentRecord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_inquiry_history);
		inflater = LayoutInflater.from(this);
		// initViews must come first, because it creates the list view, adapter and request that
		// initListView and loadPage use.
		initViews();
		initListView();
		loadPage(0);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public final void initListView() {
		// The activity itself serves as the refresh listener and the load-more listener.
		listView.setPullRefreshEnabled(this);
		listView.setLoadMoreEnabled(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}

	public final void initViews() {
		getTitleBar().setTitle(getString(R.string.service_record));
		imageLoader = new ImageLoader(this);
		listView = (ListView) findViewById(R.id.listview);
		records = new ArrayList<DoctorInquiryRecord>();
		adapter = new InquiryAdapter(records);
		// A single request object is reused for every page; loadPage changes only its page number.
		request = new GetInquiryListReq(pageSize, 0);
		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemLayoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.divider_thin), 0);
		itemLayoutParams.weight = 1;
	}

	public final void loadPage(int pageNum) {
		request.setPageNum(pageNum);
		// The list view is passed to CachedRequest together with the reused request.
		new CachedRequest<GetInquiryListRsp>(InquiryHistoryActivity.this, request, listView) {
			@Override
			public void handleError(GetInquiryListRsp rsp) {
				super.handleError(rsp);
			}

			@Override
			public void handleSuccess(GetInquiryListRsp rsp) {
				super.handleSuccess(rsp);
			}
		}.setNormalPriority();
	}

	@Override
	public void onRefresh() {
		loadPage(0);
	}

	@Override
	public void onLoadMore() {
		// The next page number is the row count divided by pageSize using integer division: 12
		// rows give page 2, and 13 rows also give 2, so a partly filled last page is requested
		// again.
		loadPage(adapter.getCount() / pageSize);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10011 matches the one used in onViewClicked; status "5" makes bindView show
		// the service_timeout text.
		if (requestCode == 10011 && resultCode == RESULT_OK) {
			if (currentRecord != null) {
				currentRecord.setInquireStatus("5");
				adapter.refresh();
				currentRecord = null;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Row adapter built on ReflectiveHolderAdapter with InquiryHolder; it is also registered as
	 * the list's item click listener.
	 */
	public class InquiryAdapter extends ReflectiveHolderAdapter<InquiryAdapter.InquiryHolder, DoctorInquiryRecord> {

		public InquiryAdapter(List<DoctorInquiryRecord> mHolders) {
			super(mHolders, InquiryHolder.class);
		}

		public class InquiryHolder implements NoProguard {
			public ImageView ivIcon;
			public TextView tvName;
			public TextView tvLevel;
			public TextView tvTime;
			public TextView tvType;
			public TextView tvState;
		}

		@Override
		public View createView(ViewGroup parent) {
			return inflater.inflate(R.layout.item_inquiry_record, parent, false);
		}

		@Override
		public void bindView(int pos, View convertView, InquiryHolder holder, DoctorInquiryRecord t) {
			// A null record leaves the recycled row as it was.
			if (t == null) {
				return;
			}
			if (t.getDoctor() != null) {
				holder.tvName.setText(t.getDoctor().getName());
				holder.tvLevel.setText(t.getDoctor().getLevel());
				imageLoader.displayImage(holder.ivIcon, t.getDoctor().getIconUrl());
			}
			// Appointment date, start and end are numeric strings parsed with Long.parseLong; the
			// text is the inquiry_time prefix, the date, a space, then start-end.
			holder.tvTime.setText(getString(R.string.inquiry_time) + DateUtils.formatMonthDayOrFull(Long.parseLong(t.getDoctorAppointmentScheduling().getAppointmentDate())) + " " + DateUtils.formatTime(Long.parseLong(t.getDoctorAppointmentScheduling().getStartTime())) + "-" + DateUtils.formatTime(Long.parseLong(t.getDoctorAppointmentScheduling().getEndTime())));
			if (t.getInquiryType() == 1) {
				holder.tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.related_to_draught, 0, 0, 0);
			} else if (t.getInquiryType() == 0) {
				holder.tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.not_related_to_draught, 0, 0, 0);
			}
			holder.tvType.setText(getTypeLabel(t.getInquiryType()));
			// Orange is set again for each row, so a recycled row does not keep the green or red
			// of a previous status; every branch below also sets the text.
			holder.tvState.setTextColor(getResources().getColor(R.color.font_orange));
			if ("4".equals(t.getInquireStatus())) {
				holder.tvState.setText(getString(R.string.service_refused));
			} else if ("5".equals(t.getInquireStatus())) {
				holder.tvState.setText(getString(R.string.service_timeout));
			} else if ("2".equals(t.getInquireStatus())) {
				holder.tvState.setText(getString(R.string.inquiryed));
				holder.tvState.setTextColor(getResources().getColor(R.color.apply_green));
			} else if ("6".equals(t.getInquireStatus())) {
				holder.tvState.setText(getString(R.string.inquiry_calcel));
				holder.tvState.setTextColor(getResources().getColor(R.color.inquiry_cancel_red));
			} else {
				holder.tvState.setText("");
			}
		}

		@Override
		public void onViewClicked(View v, int position, DoctorInquiryRecord data) {
			currentRecord = data;
			Intent intent = null;
			// Statuses "4" and "5" open MyInquiryActivity, while "2" and "6" open
			// InquiryDetailActivity; any other status does nothing, although currentRecord has
			// already been set.
			if (data.getInquireStatus().equals("4") || data.getInquireStatus().equals("5")) {
				intent = new Intent(InquiryHistoryActivity.this, MyInquiryActivity.class);
			} else if (data.getInquireStatus().equals("2") || data.getInquireStatus().equals("6")) {
				intent = new Intent(InquiryHistoryActivity.this, InquiryDetailActivity.class);
			} else {
				return;
			}
			// Passed under "inquiryId", the key that InquiryDetailActivity reads.
			intent.putExtra("inquiryId", data.getId());
			startActivityForResult(intent, 10011);
		}
	}

	/**
	 * Same mapping as in InquiryDetailActivity: 0 gives image-text, 1 gives voice and any other
	 * value the last string, each with two leading spaces.
	 */
	public final String getTypeLabel(int type) {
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
}
