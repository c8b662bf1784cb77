/*
 * Shows one doctor's evaluations as a paged list that can be pulled to refresh and extended by
 * loading more. The doctor id comes from the "doctorId" extra that start puts on the intent.
 * onCreate builds the list and its adapter over the shared evaluations list. It then creates a
 * single EvaluationListReq, which every later call to loadPage reuses and only changes the page
 * number on. Refresh always asks for page 0, while load-more works out the next page from the
 * number of rows the adapter holds.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Evaluation;
import com.talrenix.qianshanjy.req.EvaluationListReq;
import com.talrenix.qianshanjy.rsp.EvaluationListRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.FlowLayout;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

import app.request.ImageLoader;
import app.request.CachedRequest;

import app.ui.ReflectiveHolderAdapter;
import app.ui.StringListAdapter;

import app.util.DateUtils;

public class  EvaluateListActivity extends BaseActivity implements ListView.OnLoadMoreListener,ListView.LoadMoreListener {
 public ListView listView = null;
 public EvaluationListReq request;
 public List<Evaluation> evaluations=new ArrayList<>();
 public ImageLoader imageLoader;
 public MyHolderListAdapter adapter;
 public int  doctorId;

 public static void start(Context context, int doctorId) {
  // The id travels as an int extra, which onCreate reads back with a default of 0 when it is
  // absent.
  Intent i = new Intent(context, EvaluateListActivity.class);
  i.putExtra("doctorId", doctorId);
  context.startActivity(i);
 }
 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_evaluate_list);
  getTitleBar().setTitleColor(R.color.white);
  imageLoader=new ImageLoader(this);
    // initViews must run before loadPage, because each request is built with listView; the request
    // object must likewise exist before the first loadPage.
    initViews();
  doctorId=getIntent().getIntExtra("doctorId", 0);
  request = new EvaluationListReq(20, 0);
  request.setDoctorId(doctorId);
    loadPage(0);
 }


 public final void initViews(){

  listView = (ListView) findViewById(R.id.list);
  listView.setPullRefreshEnabled(this);
  listView.setLoadMoreEnabled(this);
  adapter = new MyHolderListAdapter(evaluations);
  listView.setAdapter(adapter);
 }

 public final void loadPage(int page) {
  // Only the page number changes between calls; the doctor id set in onCreate stays on the shared
  // request.
  request.setPageNum(page);
  new CachedRequest<EvaluationListRsp>(this, request, listView) {
   @Override
   public void handleError(EvaluationListRsp rsp) {
    super.handleError(rsp);
   }

   @Override
   public void handleSuccess(EvaluationListRsp rsp) {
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
  // Page numbers count from 0, so with 40 rows and a page size of 20 this asks for page 2; integer
  // division means 45 rows also gives page 2.
  loadPage(adapter.getCount() / request.getPageSize());
 }

 @Override
 public void onClick(View v) {
  super.onClick(v);
  switch (v.getId()) {
   case R.drawable.back:
    finish();
    break;

  }
 }

 public class MyHolderListAdapter extends ReflectiveHolderAdapter<MyHolderListAdapter.ViewHolder, Evaluation> {

  public MyHolderListAdapter(List<Evaluation> list) {
   // ViewHolder.class is handed to the base adapter, and bindView receives holders of this type.
   super(list, ViewHolder.class);
  }

  public class ViewHolder implements NoProguard {
   public View top_line;
   public ImageView avatar_img;
   public TextView name_tv;
   public TextView time_tv;
   public TextView content_tv;
   public TextView evaluation_tv;
   public FlowLayout evaluateTagFl;
   public View divider;

  }

  @Override
  public View createView(ViewGroup parent) {
   return getLayoutInflater().inflate(R.layout.evaluate_list_item, parent, false);
  }

  @Override
  public void bindView(int position, View view, ViewHolder holder, Evaluation evaluation) {
   holder.name_tv.setTag(position);
   // Only the first row shows the top line, and the divider at the end of this method is hidden
   // only on the last row; with 3 rows, positions 0 and 1 keep their dividers.
   holder.top_line.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
   imageLoader.displayImage(holder.avatar_img, evaluation.getHeadPicture());
   holder.name_tv.setText(evaluation.getName());
   holder.time_tv.setText(DateUtils.formatRelativeDateTime(evaluation.getCreateTime()));
   holder.content_tv.setText(evaluation.getContent());
   // TextUtils.isEmpty treats null and "" alike, so an evaluation with no content collapses its
   // text view.
   holder.content_tv.setVisibility(TextUtils.isEmpty(evaluation.getContent()) ? View.GONE : View.VISIBLE);
   holder.evaluation_tv.setText(evaluation.getSatisfaction());
   // A new tag adapter is built on every bind, so a recycled row shows only the labels of the
   // evaluation now bound to it.
   StringListAdapter stringListAdapter=new StringListAdapter(evaluation.getLabelList(),EvaluateListActivity.this);
   holder.evaluateTagFl.setAdapter(stringListAdapter);
   holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
  }
 }
}
