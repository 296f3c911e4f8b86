/*
 * Shows a two-column grid of time-record items for one child and lets the teacher add minutes to
 * an item. The query fields must be set through the setters before onActivityCreated, which sizes
 * the images, builds the adapter and fetches the list with a GET carrying the child, the category
 * and optional age and observation filters. Picking a time in the popup sends a POST and, on
 * success, adds the minutes to the local item. A result from an activity started with
 * TIME_RECORD_POSITION_REQ overwrites an item's minutes.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.TimeRecordChildTeachToolsAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.tools.TimeRecordTeachToolsChildBean;
import com.jalmeza.android.teacher.bean.tools.TimeRecordTeachToolsDetailBean;
import com.jalmeza.android.teacher.bean.tools.TimeRecordTeachToolsDetailResultBean;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.GridViewWithHeaderAndFooter;
import com.jalmeza.android.teacher.widget.TimePickerPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class TimeRecordChildToolsFragment extends BaseFragment{
	@BindView(R.id.time_record_child_teachtools_gv)
	GridViewWithHeaderAndFooter time_record_child_teachtools_gv;

	private TimeRecordChildTeachToolsAdapter mAdapter;

	private List<TimeRecordTeachToolsDetailBean> detailsEntities = new ArrayList<>();

	private TimeRecordTeachToolsChildBean child;

	private String childId;
	private String categoryId;
	private String age_begin;
	private String age_end;
	/**
	 * Sent as has_observation by initData unless replaced through the setter.
	 */
	private String has_observeration = "0";

	private TimePickerPopupWindow timePickerPopupWindow;

	private float image_w = 0,image_h = 0,screenW = 0;

	/**
	 * Request code that onActivityResult checks before applying a returned minute value.
	 */
	public static final int TIME_RECORD_POSITION_REQ = 1000;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_timerecord_child_teachtools;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		screenW = getResources().getDisplayMetrics().widthPixels;
		// Two columns share the width left after 55dp, and height is 9/16 of width. Example: with
		// 1080px width and 165px for 55dp, width is (1080−165)/2 = 457.5 and height about 257.3.
		image_w = (screenW - DensityUtils.dp2px(getResources(), 55))/2;
		image_h = image_w * 9 / 16;

		// initData runs after the sizing because the adapter takes the sizes in its constructor.
		initData();
	}

	@Override
	public void initData() {
		mAdapter = new TimeRecordChildTeachToolsAdapter(this, image_w, image_h);
		time_record_child_teachtools_gv.setAdapter(mAdapter);

		loadData(childId, categoryId, age_begin, age_end, has_observeration);
	}

	public void scrollToTop(){
		// Posting defers the scroll until after the grid's pending layout.
		time_record_child_teachtools_gv.post(new Runnable() {
			@Override
			public void run() {
				time_record_child_teachtools_gv.scrollTo(0, 0);
			}
		});
	}

	public void loadData(final String child_id, final String category_id){
		// This form passes nulls, so no age or observation filter is sent, not even the stored
		// "0".
		loadData(child_id, category_id, null, null, null);
	}

	public void loadData(final String child_id, final String category_id, final String age_begin, final String age_end, final String has_observeration){
		Map<String, String> params = new HashMap<>();
		// The age range is sent only when both ends are non-empty.
		if(!TextUtils.isEmpty(age_begin) && !TextUtils.isEmpty(age_end)){
			params.put("age_begin", age_begin);
			params.put("age_end", age_end);
		}

		if(!TextUtils.isEmpty(has_observeration)){
			params.put("has_observation", has_observeration);
		}

		params.put("child_id", child_id);
		params.put("category_id", category_id);
		NetworkUtils.getUrl("https://teacher-app-api.example/v1/timerecord/recordlist", params, new HttpRespondBack(){

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				try {
					JSONUtil.respResultParse(response, TimeRecordTeachToolsDetailResultBean.class, new JSONUtil.OnRespResultListener<TimeRecordTeachToolsDetailResultBean>() {
						@Override
						public void success(TimeRecordTeachToolsDetailResultBean result) throws Exception {
							// An empty or missing detail list clears the grid.
							if(result != null){
								// detailsEntities is the list that onActivityResult and doAdd
								// later index by position.
								detailsEntities = result.getDetail() != null ? result.getDetail() : new ArrayList<TimeRecordTeachToolsDetailBean>();
								child = result.getChild();
								mAdapter.clearList();
								mAdapter.setDataSrc(child, detailsEntities);
							}
						}

						@Override
						public void failure(int code, String message) {
							ToastUtils.showToast(R.string.error_try);
						}
					});
				} catch (Exception e) {
					// Parse exceptions are printed and otherwise dropped, leaving the grid as it
					// was.
					e.printStackTrace();
				}
			}

			// The retry carries the same child, category, age range and observation filter.
			@Override
			protected void onRetrieveRequest(boolean refreshTokenIsDead) {
				if(!refreshTokenIsDead){
					loadData(child_id, category_id, age_begin, age_end, has_observeration);
				} else {
					// With a dead refresh token there is no retry; the login state is checked
					// instead.
					checkUserLoggedStatus();
				}
			}

			@Override
			public void onBefore(Request request) {
				// The loading dialog is shown before the request and dismissed after it.
				showLoadingDialog();
			}

			@Override
			protected void onRequestAfter() {
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * 显示时间选择弹窗
	 */
	public void showTimePickerPopupWindow(final int position, final String child_id, final String lesson_plan_id, final String lesson_title){
		timePickerPopupWindow = new TimePickerPopupWindow(getActivity(), lesson_title);
		timePickerPopupWindow.setOnPopwindowClickListener(new TimePickerPopupWindow.OnPopwindowClickListener() {
			@Override
			public void onSelectBackData(int selectedhour, int selectminute) {

				// The picker's hours and minutes become total minutes; for example 1 h 25 m is
				// sent as "85".
				int allminute = selectedhour * 60 + selectminute;
				doAdd(position, child_id, lesson_plan_id, "" + allminute);
			}
		});

		timePickerPopupWindow.show();
	}
	public void doTimeRecordDetails(int position, TimeRecordTeachToolsChildBean childBean, String lesson_plan_id, String title){
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The -1 defaults mark missing extras, and such results are skipped.
		if(requestCode == TIME_RECORD_POSITION_REQ && resultCode == Activity.RESULT_OK && data != null){
			int position = data.getIntExtra("position", -1);
			int afterminute = data.getIntExtra("afterminute", -1);

			if(position != -1 && afterminute != -1){
				// Sets an absolute value, whereas doAdd adds to the stored one.
				detailsEntities.get(position).setMinute(afterminute + "");
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 添加数据
	 * @param position
	 * @param child_id
	 * @param lesson_plan_id
	 * @param minute
	 */
	private void doAdd(final int position, final String child_id, final String lesson_plan_id, final String minute){
		Map<String, String> params = new HashMap<>();
		params.put("child_id", child_id);
		params.put("lesson_plan_id", lesson_plan_id);
		params.put("minute", minute);

		NetworkUtils.postUrl("https://teacher-app-api.example/v1/timerecord/add", params, new HttpRespondBack(){

			@Override
			public void onResponse(String response) {
				JSONUtil.isOptSuccess(response, new JSONUtil.OptResultListener() {
					@Override
					public void success(String data) {

						if(timePickerPopupWindow != null){
							// The popup is closed only on success, so after a failure it stays
							// open.
							timePickerPopupWindow.dismiss();
						}

						// 如果添加成功，则提示用户
						ToastUtils.showToast(getString(R.string.common_tools_timerecord_add_success));
						if(detailsEntities != null){
							// The stored minute must be a decimal integer string. Example: stored
							// "40" plus "85" becomes "125".
							int afterminute = Integer.parseInt(detailsEntities.get(position).getMinute());
							afterminute += (Integer.valueOf(minute));

							detailsEntities.get(position).setMinute(afterminute + "");
							mAdapter.notifyDataSetChanged();
								}
					}

					@Override
					public void failure(int code, String message) {
						ToastUtils.showToast(getString(R.string.error_try));
					}
				});
			}

			@Override
			protected void onRetrieveRequest(boolean refreshTokenIsDead) {
				if(!refreshTokenIsDead){
					// The retry resends the same child, lesson plan and minute.
					doAdd(position, child_id, lesson_plan_id, minute);
				} else {
					checkUserLoggedStatus();
				}
			}
		});
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getAge_begin() {
		return age_begin;
	}

	public void setAge_begin(String age_begin) {
		this.age_begin = age_begin;
	}

	public String getAge_end() {
		return age_end;
	}

	public void setAge_end(String age_end) {
		this.age_end = age_end;
	}

	public String gethas_observeration(){
		return has_observeration;
	}

	public void sethas_observeration(String has_observeration){

		this.has_observeration = has_observeration;
	}
}
