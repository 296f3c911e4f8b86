/*
 * Displays one recorded status note: the child's name and avatar, the observations with at least
 * one selected option, the recording teacher and time, and the linked lesson plan's title,
 * teaching target and category tags. initData reads a StatusNoteBase from the intent extra keyed
 * by StatusNoteInfo and fills most views from it directly. When the note has a lesson plan,
 * loadLessonPlanDetails fetches its details asynchronously and hands the content to
 * loadTeachTarget and the categories to loadTagsItem. The head-left button finishes the activity.
 */
package com.jalmeza.android.teacher.ui.student;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.status.StatusInfoAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.category.CategoryDetailsCategoryItem;
import com.jalmeza.android.teacher.bean.discover.CategoryDetailItem;
import com.jalmeza.android.teacher.bean.discover.CategoryDetailList;
import com.jalmeza.android.teacher.bean.discover.CategoryDetailResult;
import com.jalmeza.android.teacher.bean.status.StatusNoteBase;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class StatusInfoActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.iv_status_info_head)
	ImageView iv_status_info_head;
	@BindView(R.id.tv_status_info_name)
	TextView tv_status_info_name;
	@BindView(R.id.tv_status_info_time)
	TextView tv_status_info_time;
	@BindView(R.id.lv_status_info)
	NewListView lv_status_info;
	@BindView(R.id.tv_status_info_teachername)
	TextView tv_status_info_teachername;
	@BindView(R.id.tv_status_info_teachplan_name)
	TextView tv_status_info_teachplan_name;
	@BindView(R.id.tv_status_info_teach_target)
	TextView tv_status_info_teach_target;
	@BindView(R.id.tv_status_info_teach_content)
	TextView tv_status_info_teach_content;
	@BindView(R.id.fflay_status_info_teachplan_category)
	FilterFlowLayout fflay_status_info_teachplan_category;
	@BindView(R.id.llay_status_info_observer)
	LinearLayout llay_status_info_observer;
	private StatusInfoAdapter mStatusInfoAdapter;

	/**
	 * Intent extra key under which callers must put a serializable StatusNoteBase.
	 */
	public static final String StatusNoteInfo = "_statusnotinfo";
	private StatusNoteBase mStatusNoteBase;

	@Override
	protected HeadTabView.HeadView getHeadType() {
		return HeadTabView.HeadView.SHOW;
	}

	@Override
	protected int provideContentViewId() {
		return R.layout.activity_status_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_status_info.setFocusable(false);
		initData();
	}

	@Override
	protected void initData() {
		mStatusNoteBase = (StatusNoteBase) getIntent().getSerializableExtra(StatusNoteInfo);
		ivHeadLeft.setVisibility(View.VISIBLE);
		ivHeadLeft.setOnClickListener(this);
		// The title, plan name and detail request depend on the lesson plan being present; without
		// it those views keep their layout defaults.
		if (mStatusNoteBase.getLessonPlan() != null) {
			// 课程名
			tvHeadMiddle.setVisibility(View.VISIBLE);
			tvHeadMiddle.setText(R.string.common_str_status_info_title);
			tv_status_info_teachplan_name.setText(mStatusNoteBase.getLessonPlan().getTitle());
			loadLessonPlanDetails(mStatusNoteBase.getLessonPlan().getLesson_plan_id());
		}
		// Name and avatar are filled only when a child id is set.
		if (!TextUtils.isEmpty(mStatusNoteBase.getChild_id())) {
			// 宝宝头像和名字
			tv_status_info_name.setText(mStatusNoteBase.getChild_name());
			ImageLoadTool.getInstance().loadImageChildIconSmall(iv_status_info_head,mStatusNoteBase.getChild_head());
		}
		mStatusInfoAdapter = new StatusInfoAdapter(mContext);
		lv_status_info.setAdapter(mStatusInfoAdapter);
		// An observation is kept when any of its options has selected equal to "1", and the break
		// adds it only once; for example, A with options "0","1", B with option "0" and C with no
		// options yield just A.
		if (mStatusNoteBase.getObservations() != null) {
			ArrayList<StatusNoteBase.NoteObservation> datas = new ArrayList<>();
			for (StatusNoteBase.NoteObservation item : mStatusNoteBase.getObservations()) {
				// 过滤掉未选中的
				if (item.getOptions() != null && item.getOptions().size()>0){
					for (StatusNoteBase.NoteObservationOptions bean :item.getOptions()){
						if (TextUtils.equals(bean.getSelected(),"1")){
							datas.add(item);
							break;
						}
					}
				}
			}
			// With no selected observations both the list and its observer section are hidden; if
			// observations is null neither branch runs, and the list stays visible but empty.
			if (datas.size()<1){//无已选中的数据，隐藏
				lv_status_info.setVisibility(View.GONE);
				llay_status_info_observer.setVisibility(View.GONE);
			}else {
				mStatusInfoAdapter.addData(datas);
			}
		}
		if (mStatusNoteBase.getNote() != null) {
			// 老师名字 和 时间
			if (!TextUtils.isEmpty(mStatusNoteBase.getNote().getOperater_name())){
				tv_status_info_teachername.setText(mStatusNoteBase.getNote().getOperater_name());
			}else {
				tv_status_info_teachername.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(mStatusNoteBase.getNote().getOperater_time())){
				try {
					// The stored time is treated as seconds and multiplied by 1000 for
					// milliseconds, so "1500" becomes 1500000; text that is not a number hides the
					// time view instead of throwing.
					long operaterTime = Long.valueOf(mStatusNoteBase.getNote().getOperater_time());
					tv_status_info_time.setText(DateUtils.translateDate2(operaterTime*1000));
				} catch (NumberFormatException e) {
					tv_status_info_time.setVisibility(View.GONE);
				}
			}else {
				tv_status_info_time.setVisibility(View.GONE);
			}
		}
	}

	private void loadLessonPlanDetails(String lesson_plan_id) {
		AppContext.getInstance().getCategoryDetails(lesson_plan_id, new CommonStatusListener<CategoryDetailList>() {
			@Override
			public void onSuccess(CategoryDetailList detailList) {
				// A null list or result leaves the target and tag views untouched.
				if (detailList != null && detailList.getResult() != null) {
					CategoryDetailResult result = detailList.getResult();
					List<CategoryDetailItem> content = result.getContent();
					loadTeachTarget(content);
					List<CategoryDetailsCategoryItem> categorys = result.getCategory();
					loadTagsItem(categorys);
				}
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onFailure(int code, String msg) {
				// Only HTTP 403 triggers the login status check; other failure codes are ignored.
				if (code == HttpURLConnection.HTTP_FORBIDDEN){
					checkUserLoggedStatus();
				}
			}
		});
	}


	private void loadTeachTarget(List<CategoryDetailItem> detailItems) {
		// 设置教学目标
		for (CategoryDetailItem item : detailItems) {
			// Every item keyed "target" writes both views, so if several match, the last one wins.
			if (TextUtils.equals(item.getKey(), "target")){
				tv_status_info_teach_target.setText(item.getDesc());
				tv_status_info_teach_content.setText(item.getValue());
			}
		}
	}

	private void loadTagsItem(List<CategoryDetailsCategoryItem> items) {
		// 加载课程分类标签
		fflay_status_info_teachplan_category.removeAllViews();
		LayoutInflater from = LayoutInflater.from(mContext);
		if (items.size() > 0) {
			for (final CategoryDetailsCategoryItem categoryitem : items) {
				// Each tag is inflated without a parent, so the flow layout's default layout
				// params apply rather than those of the XML root.
				TextView tagtv = (TextView) from.inflate(R.layout.common_discover_content_item_label, null);
				tagtv.setText(categoryitem.getName());
				fflay_status_info_teachplan_category.addView(tagtv);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// ivHeadLeft gets this listener in initData; tapping it closes the screen.
			case R.id.iv_head_left:
				finish();
				break;
		}
	}
}
