/*
 * A ListView adapter that shows report entries, each with an author name and head icon, an
 * optional cover, title, comment and update time. Data can only be appended with addData or
 * removed entirely with clearData, and each call refreshes the list. getView reuses row views by
 * keeping a ButterKnife-bound ViewHolderReport in the view's tag, then shows or hides each
 * optional part depending on whether its field is empty.
 */
package com.jalmeza.android.teacher.adapter.status;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.status.ReportItemList;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends BaseAdapter {

	ArrayList<ReportItemList.ReportItem> listItems;
	private final LayoutInflater inflater;
	private Context mContext;
	public ReportListAdapter(Context context) {
		inflater=LayoutInflater.from(context);
		listItems=new ArrayList<ReportItemList.ReportItem>();
	}
	
	public void addData(List<ReportItemList.ReportItem> data){
		if(listItems!=null && data!=null && !data.isEmpty()){
			listItems.addAll(data);
		}
		notifyDataSetChanged();
	}
	public void clearData(){
		if(listItems!=null)
			listItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public ReportItemList.ReportItem getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		return listItems.size()>position?listItems.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an entry's id changes whenever entries before it change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderReport holderReport;
		ReportItemList.ReportItem reportItem=listItems.get(position);
        // A new row is inflated and bound once, and recycled rows get their holder back from the
        // tag.
        if(convertView==null){
        	convertView=inflater.inflate(R.layout.student_status_report_item, null);
        	holderReport=new ViewHolderReport(convertView);
			convertView.setTag(holderReport);
        }else{
        	holderReport=(ViewHolderReport) convertView.getTag();
        }
        
        //set data to views
        holderReport.tv_status_name.setText(reportItem.getTeacher_name());
        ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(holderReport.iv_student_head, reportItem.getTeacher_head());
        // Each optional part is set to both VISIBLE and GONE in its branches, because a recycled
        // row would otherwise keep the previous entry's visibility.
        if(!TextUtils.isEmpty(reportItem.getCover())){
        	holderReport.iv_status_report.setVisibility(View.VISIBLE);
        	ImageLoadTool.getInstance().load(holderReport.iv_status_report,
        			reportItem.getCover(), ImageLoadTool.optionsdefault_picture);
        }else{
        	holderReport.iv_status_report.setVisibility(View.GONE);
        }
        // The title decides the visibility of both the title text and the report layout around it.
        if(!TextUtils.isEmpty(reportItem.getTitle())){
        	holderReport.tv_status_report_title.setVisibility(View.VISIBLE);
        	holderReport.ll_status_report.setVisibility(View.VISIBLE);
        	holderReport.tv_status_report_title.setText(reportItem.getTitle());
        }else{
        	holderReport.tv_status_report_title.setVisibility(View.GONE);
        	holderReport.ll_status_report.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(reportItem.getComment())){
        	holderReport.tv_status_report_content.setVisibility(View.VISIBLE);
        	holderReport.tv_status_report_content.setText(reportItem.getComment());
        }else{
        	holderReport.tv_status_report_content.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(reportItem.getUpdate_time())){
        	holderReport.tv_status_time.setVisibility(View.VISIBLE);
        	try {
				// update_time is read as seconds and multiplied into milliseconds; for example
				// "60" becomes 60000. A value that is not a number hides the time row.
				long operaterTime = Long.valueOf(reportItem.getUpdate_time());
				holderReport.tv_status_time.setText(DateUtils.translateDate3(operaterTime*1000));
			} catch (NumberFormatException e) {
				holderReport.tv_status_time.setVisibility(View.GONE);
			}
        	
        }else{
        	holderReport.tv_status_time.setVisibility(View.GONE);
        }
        // The delete control is hidden on every row of this list.
        holderReport.tv_status_del.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * ReportListAdapter$ViewHolderReport_ViewBinding writes these package-private fields directly
	 * when ButterKnife.bind runs in the constructor.
	 */
	static class ViewHolderReport {
		@BindView(R.id.iv_student_head)
		ImageView iv_student_head;//用户头像
		@BindView(R.id.tv_status_name)
		TextView tv_status_name;//用户名字
		@BindView(R.id.iv_status_report)
		ImageView iv_status_report;//封面图片
		@BindView(R.id.ll_status_report)
		LinearLayout ll_status_report;//报告布局
		@BindView(R.id.tv_status_report_title)
		TextView tv_status_report_title;//报告标题
		@BindView(R.id.tv_status_report_content)
		TextView tv_status_report_content;//报告内容
		@BindView(R.id.tv_status_time)
		TextView tv_status_time;//日期
		@BindView(R.id.tv_status_del)
		TextView tv_status_del;//删除
		public ViewHolderReport(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
