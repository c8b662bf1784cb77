/*
 * Lets the user rate a finished inquiry. It shows the doctor passed in the launching bundle,
 * fetches the label dictionary and splits it into three satisfaction categories. Tapping one of
 * the three tabs picks a satisfaction key, points the shared adapter at that category's labels and
 * drops earlier ticks. Tapping a label toggles its id in selectedLabelIds, a list the adapter
 * shares by reference with the activity. Submitting sends the ticked ids, inquiry id, key and
 * trimmed free text, then returns result code 1001 and closes; tab clicks and label results both
 * need the adapter that renderDoctor builds.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.rsp.GetAppointDoctorRsp;
import com.talrenix.qianshanjy.model.InquiryEvaluation;
import com.talrenix.qianshanjy.req.AddEvaluationReq;
import com.talrenix.qianshanjy.req.GetInquiryEvaluationReq;
import com.talrenix.qianshanjy.rsp.AddEvaluationRsp;
import com.talrenix.qianshanjy.rsp.GetInquiryEvaluationRsp;
import com.talrenix.qianshanjy.ui.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.ViewFinder;

public class InquiryCommentActivity extends BaseActivity {
	public EditText contentInput;
	public ImageView doctorIcon;
	public ImageLoader imageLoader;
	public FlowLayout labelLayout;
	public TextView doctorName, doctorLevel, doctorDescription;
	public InquiryEvaluationAdapter adapter;
	public View tabCategory0, tabCategory1, tabCategory2;

	/**
	 * Label lists per category, filled by showEvaluations; they are cleared and refilled in place,
	 * so the adapter can keep holding the same list references.
	 */
	public List<InquiryEvaluation> labelsCategory0 = new ArrayList<InquiryEvaluation>();
	public List<InquiryEvaluation> labelsCategory1 = new ArrayList<InquiryEvaluation>();
	public List<InquiryEvaluation> labelsCategory2 = new ArrayList<InquiryEvaluation>();

	/**
	 * Ids of ticked labels. The same list object is handed to the adapter, which changes it on
	 * clicks, and it goes as is into the add-evaluation request.
	 */
	public ArrayList<Integer> selectedLabelIds = new ArrayList<Integer>();
	public ScrollView scrollView;
	/**
	 * Category key "0", "1" or "2" of the chosen tab, looked up in satisfactionKeys; stays null
	 * until a tab is picked.
	 */
	public String satisfaction;
	public HashMap<Integer, String> satisfactionKeys = new HashMap<Integer, String>();
	/**
	 * Set on the first tab choice, so the auto-scroll in scrollToBottomIfNeeded runs only once.
	 */
	public boolean userSelected = false;
	public GetAppointDoctorRsp doctor;
	/**
	 * Stays 0 when there is no bundle, and becomes -1 when the bundle has no "id" entry.
	 */
	public int inquiryId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry_comment);
		// Reads the extras, fills the tab keys and starts the label request; it must run before
		// renderDoctor, which uses imageLoader and doctor.
		loadIntentData();
		bindViews();
		renderDoctor();
	}

	public final void renderDoctor() {
		if (doctor != null) {
			imageLoader.displayImage(doctorIcon, doctor.getIconUrl());
			doctorName.setText(doctor.getName());
			doctorLevel.setText(doctor.getLevel());
			doctorDescription.setText(doctor.getDescription());
		}
		// The adapter starts with no labels (count 0) until a tab or the label response hands it a
		// category list.
		adapter = new InquiryEvaluationAdapter(null, this, selectedLabelIds);
		labelLayout.setAdapter(adapter);
	}

	public final void bindViews() {
		doctorIcon = (ImageView) findViewById(R.id.head);
		doctorName = (TextView) findViewById(R.id.doctorName);
		doctorLevel = (TextView) findViewById(R.id.doctorLevel);
		labelLayout = (FlowLayout) findViewById(R.id.labelGridView);
		doctorDescription = (TextView) findViewById(R.id.doctorDescription);
		scrollView = (ScrollView) findViewById(R.id.fillViewport);
		tabCategory0 = findViewById(R.id.tab_0);
		tabCategory1 = findViewById(R.id.tab_1);
		tabCategory2 = findViewById(R.id.tab_2);
		contentInput = (EditText) findViewById(R.id.contentInput);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each tab first shows its own category and then records the choice; setLabels does
		// nothing when that list is already shown.
		switch (v.getId()) {
		case R.id.tab_0:
			adapter.setLabels(labelsCategory0);
			selectSatisfaction(R.id.tab_0);
			break;
		case R.id.tab_1:
			adapter.setLabels(labelsCategory1);
			selectSatisfaction(R.id.tab_1);
			break;
		case R.id.tab_2:
			adapter.setLabels(labelsCategory2);
			selectSatisfaction(R.id.tab_2);
			break;
		case R.id.upload_evaluation:// 提交评价
			AddEvaluationReq req = new AddEvaluationReq();
			// Request fields are the ticked label ids, the inquiry id, the satisfaction key and
			// the free text with surrounding whitespace removed.
			req.setLabels(selectedLabelIds);
			req.setInquiryId(inquiryId);
			req.setSatisfaction(satisfaction);
			req.setCustomContent(contentInput.getText().toString().trim());
			new CachedRequest<AddEvaluationRsp>(this, req, this.getLoadingView()) {

				@Override
				public void handleError(AddEvaluationRsp rsp) {
					super.handleError(rsp);
				}

				@Override
				public void notifyCachedResult(AddEvaluationRsp rsp) {
					super.notifyCachedResult(rsp);
				}

				@Override
				public void handleSuccess(AddEvaluationRsp rsp) {
					super.handleSuccess(rsp);
					// Result code 1001 tells the caller that the evaluation was saved.
					InquiryCommentActivity.this.setResult(1001);
					InquiryCommentActivity.this.finish();
				}
			}.setNormalPriority();
			break;
		}
	}

	public final void selectSatisfaction(int id) {
		// Called before userSelected is set, so only the very first tab choice scrolls down to the
		// labels and upload area.
		scrollToBottomIfNeeded();
		userSelected = true;
		View tab = findViewById(id);
		// Tapping the tab that is already selected changes nothing. Switching tabs clears the
		// ticked ids, because they came from another category's labels.
		if (!tab.isSelected()) {
			selectedLabelIds.clear();
			tabCategory0.setSelected(false);
			tabCategory1.setSelected(false);
			tabCategory2.setSelected(false);
			tab.setSelected(true);
			// Maps the tab id to its key; for example, R.id.tab_1 gives "1".
			satisfaction = satisfactionKeys.get(id);
			findViewById(R.id.upload_layout).setVisibility(View.VISIBLE);
		}
	}

	public final void loadIntentData() {
		if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
			doctor = getIntent().getBundleExtra("bundle").getParcelable("doctor");
			inquiryId = getIntent().getBundleExtra("bundle").getInt("id", -1);
		}
		imageLoader = new ImageLoader(this);
		satisfactionKeys.put(R.id.tab_0, "0");
		satisfactionKeys.put(R.id.tab_1, "1");
		satisfactionKeys.put(R.id.tab_2, "2");
		// The label request starts here, ahead of bindViews and renderDoctor in onCreate.
		requestEvaluations();
	}

	public final void requestEvaluations() {
		GetInquiryEvaluationReq req = new GetInquiryEvaluationReq();
		// Both a cached response and the live one are shown, so showEvaluations may run twice and
		// must rebuild the lists from scratch.
		new CachedRequest<GetInquiryEvaluationRsp>(this, req, true) {
			@Override
			public void handleError(GetInquiryEvaluationRsp rsp) {
				super.handleError(rsp);
			}

			@Override
			public void notifyCachedResult(GetInquiryEvaluationRsp rsp) {
				super.notifyCachedResult(rsp);
				showEvaluations(rsp);
			}

			@Override
			public void handleSuccess(GetInquiryEvaluationRsp rsp) {
				super.handleSuccess(rsp);
				showEvaluations(rsp);
			}
		}.setNormalPriority();
	}

	/**
	 * 检测scrollView是否需要滚动到底端
	 */
	public final void scrollToBottomIfNeeded() {
		if (userSelected) {
			return;
		}
		// Posted to run 100 ms later on the scroll view's queue, where it jumps to the bottom.
		scrollView.postDelayed(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		}, 100);
	}

	public final void showEvaluations(GetInquiryEvaluationRsp rsp) {
		// A response without a label list leaves the current lists and the adapter untouched.
		if (rsp.getDoctorLabelDictList() == null) {
			return;
		}
		// The lists are emptied first, so a second delivery does not add the labels again.
		labelsCategory0.clear();
		labelsCategory1.clear();
		labelsCategory2.clear();
		for (int i = 0; i < rsp.getDoctorLabelDictList().size(); i++) {
			InquiryEvaluation evaluation = rsp.getDoctorLabelDictList().get(i);
			// Labels are routed by their category string; any category other than "0", "1" or "2"
			// is dropped.
			if ("0".equals(evaluation.getLabelCategory())) {
				labelsCategory0.add(evaluation);
			} else if ("1".equals(evaluation.getLabelCategory())) {
				labelsCategory1.add(evaluation);
			} else if ("2".equals(evaluation.getLabelCategory())) {
				labelsCategory2.add(evaluation);
			}
		}

		// If a tab was chosen before the labels arrived, the adapter is pointed at that category's
		// list.
		if ("0".equals(satisfaction)) {
			adapter.setLabels(labelsCategory0);
		} else if ("1".equals(satisfaction)) {
			adapter.setLabels(labelsCategory1);
		} else if ("2".equals(satisfaction)) {
			adapter.setLabels(labelsCategory2);
		}
		// Needed because setLabels skips notifying when the list reference is unchanged, while its
		// contents were just rebuilt in place.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Adapter for the label chips. It holds one category list at a time and writes ticks into the
	 * activity's shared id list.
	 */
	public static class InquiryEvaluationAdapter extends BaseAdapter {

		public List<InquiryEvaluation> labels;
		public Context context;
		public ArrayList<Integer> selectedIds;

		public InquiryEvaluationAdapter(List<InquiryEvaluation> labels, Context context, ArrayList<Integer> selectedIds) {
			this.labels = labels;
			this.context = context;
			this.selectedIds = selectedIds;
		}

		@Override
		public int getCount() {
			// A null list, as at construction, counts as empty.
			return labels != null ? labels.size() : 0;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_inquiry_evaluation, parent, false);
			}
			// The label text view is found through ViewFinder's cached lookup on the possibly
			// recycled row.
			TextView content = (TextView) ViewFinder.findCachedView(convertView, R.id.label);
			content.setText(labels.get(position).getContent());
			final View itemView = convertView;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The label is read at click time from whatever list the adapter holds then.
					final InquiryEvaluation evaluation = labels.get(position);
					// The row shows as selected exactly when the id was not yet in selectedIds;
					// the list is then updated with add when the id is absent, and otherwise with
					// remove.
					itemView.setSelected(!selectedIds.contains(evaluation.getId()));
					if (selectedIds.contains(evaluation.getId())) {
						selectedIds.remove(evaluation.getId());
					} else {
						selectedIds.add(evaluation.getId());
					}
				}
			});
			return convertView;
		}

		public void setLabels(List<InquiryEvaluation> labels) {
			// Null lists and the list already shown are ignored, so neither triggers a refresh.
			if (labels != null && this.labels != labels) {
				this.labels = labels;
				notifyDataSetChanged();
			}
		}
	}
}
