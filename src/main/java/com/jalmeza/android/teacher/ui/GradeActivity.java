/*
 * Shows the members of a class in two pager tabs, children and teachers, each a GradeListFragment
 * given a serialized list. onCreate takes TeacherInfo from the intent or the cache, loads the
 * cached grade list and calls init, which resets the tab state and then runs initView and
 * initData. initData picks the class id, persists it, and has initStudents and initTeachers add
 * their tabs from ACache or from a network callback. Because the two results can arrive in either
 * order, sortTabs waits until two entries are recorded and then hands the tabs to the adapter,
 * children first. A successful return from class creation runs init again.
 */
package com.jalmeza.android.teacher.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.ViewPageFragmentAdapter;
import com.jalmeza.android.teacher.adapter.ViewPageInfo;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.ClassDetail;
import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.bean.GardenInfo;
import com.jalmeza.android.teacher.bean.Grade;
import com.jalmeza.android.teacher.bean.GradeListInfo;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.bean.tools.TeacherList;
import com.jalmeza.android.teacher.fragment.tools.GradeListFragment;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.ui.gallery.CommonGalleryActivity;
import com.jalmeza.android.teacher.utils.ACache;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;
import com.jalmeza.android.teacher.widget.dialog.CommonNoticeTipsDialog;

import java.util.ArrayList;
import java.util.List;

public class GradeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for CreateClassProcessActivity; onActivityResult rebuilds the tabs when that
	 * activity returns RESULT_OK.
	 */
	private static final int CREATE_CLASS_PROCESS = 100;
	@BindView(R.id.content_pager)
	ViewPager contentPager;

	@BindView(R.id.pager_tabstrip)
	PagerSlidingTabStrip tabStrip;

	@BindView(R.id.notice_class_create_ok_btn)
	Button notice_class_create_ok_btn;

	@BindView(R.id.create_class_llay)
	LinearLayout create_class_llay;


	@BindView(R.id.middle_title_llay)
	LinearLayout middle_title_llay;


	protected ViewPageFragmentAdapter adapter;

	/**
	 * Tab descriptions added by initStudents and initTeachers in whatever order their data
	 * arrives.
	 */
	private ArrayList<ViewPageInfo> mTabs = new ArrayList<ViewPageInfo>();


	/**
	 * Records which tab kinds are ready; sortTabs acts only once this holds two entries. The
	 * children path with an empty list adds a tab to mTabs without recording it here.
	 */
	private ArrayList<Integer> mTabsNum= new ArrayList<>();


	private GradeListInfo gradeListInfo;

	private TeacherInfo teacherInfo;

	private GardenInfo gardenInfo;
	private ClassDetail classDetail;
	private TeacherList teacherList;
	private StudentList studentList;
	private CommonNoticeTipsDialog commonTipsDialog;
	@Override
	protected int provideContentViewId() {
		return R.layout.activity_grade;
	}

	@Override
	protected HeadTabView.HeadView getHeadType() {
		return HeadTabView.HeadView.SHOW;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


        // The intent extra is preferred and the cached teacher info is the fallback; with neither,
        // the activity shows a toast and closes.
        teacherInfo = (TeacherInfo) getIntent().getSerializableExtra(ToolsFragment.PASSDATA_TEACHER_INFO);
        if (teacherInfo == null) {
            teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
        }
        if (teacherInfo == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        } else {
            gradeListInfo = (GradeListInfo) AppContext.getInstance().readCacheObject("_class_list");
            init();
        }
	}
    /**
     * 初始化
     */
    private void init() {
        // New lists drop the tabs of an earlier run, so a rerun from onActivityResult starts
        // counting from zero.
        mTabs = new ArrayList<>();
        mTabsNum = new ArrayList<>();
        initView();
        initData();
    }

	/**
	 * 初始化UI
	 */
	private void initView() {


		ivHeadLeft.setVisibility(View.VISIBLE);
		ivHeadLeft.setOnClickListener(this);
		itv_left_three.setVisibility(View.GONE);
		rl_head_right_sec.setVisibility(View.GONE);
		middle_title_llay.setVisibility(View.VISIBLE);
		tvHeadMiddle.setVisibility(View.VISIBLE);
		//创建班级
		create_class_llay.setVisibility(View.GONE);
		// Opens class creation and expects a result, which onActivityResult handles.
		notice_class_create_ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(GradeActivity.this.mContext, CreateClassProcessActivity.class), CREATE_CLASS_PROCESS);
			}
		});

	}


	/**
	 * 显示提示框
	 */
	private void showNoticeTipsDialog() {
		// Both the cancel callback and the tip-dismiss callback mark the ACTION_CLASS tool as
		// opened, so either way of closing records the first open.
		commonTipsDialog = new CommonNoticeTipsDialog(this.mContext, "ACTION_CLASS");
		commonTipsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				AppContext.SPTools.firstOpenedTools(mContext, "ACTION_CLASS");
			}
		});
		commonTipsDialog.setOnTipMiss(new CommonNoticeTipsDialog.OnTipMiss() {
			@Override
			public void onTidDismiss() {
				AppContext.SPTools.firstOpenedTools(mContext, "ACTION_CLASS");

			}
		});
		commonTipsDialog.setCancelable(true);
		commonTipsDialog.show();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (commonTipsDialog != null)
			commonTipsDialog.dismiss();
	}

	@Override
	protected void initData() {

		// The class id is resolved in this order: the id saved under _choosed_class_id, else the
		// teacher's own class if the cached grade list contains it, else the teacher's class with
		// a generic title. For example, with nothing saved, grades c1 and c2, and the teacher in
		// c2, c2 is marked chosen, its name becomes the title and classID becomes c2.
		String classID="";
		if (gradeListInfo != null && gradeListInfo.getGradeList().size() > 0) {
			List<Grade> list = gradeListInfo.getGradeList();
			SharedPreferences sp = mContext.getSharedPreferences("_choosed_class_id", MODE_PRIVATE);
			classID = sp.getString("_choosed_class_id", "");
			if (TextUtils.isEmpty(classID)) {
				for (Grade grade : list) {
					if (grade.getClass_id().equals(teacherInfo.getClass_id())) {
						grade.setChooesed(true);
						tvHeadMiddle.setText(grade.getName());
						classID = teacherInfo.getClass_id();
					}
				}
			} else {
				for (Grade grade : list) {
					if (grade.getClass_id().equals(classID)) {
						grade.setChooesed(true);
						tvHeadMiddle.setText(grade.getName());
					}
				}
			}
		}
		// A new adapter is bound to the strip and pager on every init, and removeAll empties it
		// before any tab arrives.
		adapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), tabStrip, contentPager);
		adapter.removeAll();


		if(TextUtils.isEmpty(classID)){
			classID = teacherInfo.getClass_id();
			tvHeadMiddle.setText("班级成员");

		}
		// Saves the chosen id so later launches and the gallery action in onClick use the same
		// class.
		SharedPreferences sp = getSharedPreferences("_choosed_class_id", MODE_PRIVATE);
		sp.edit().putString("_choosed_class_id", classID).apply();

		// Children are requested before teachers, but when either comes from the network the other
		// may finish first.
		initStudents(classID, TextUtils.equals(classID, teacherInfo.getClass_id()));
		initTeachers(classID);


	}

	private void initTeachers(String class_id) {
		// A cached teacher list with no entries still produces a teacher tab, backed by an empty
		// TeacherList so the bundle always carries a list object.
		TeacherList teacherList = (TeacherList) ACache.get(AppContext.getInstance()).getAsObject(AppContext.getClassTeacherListKey(class_id));
		if (teacherList != null) {
			if (teacherList.getResult() != null && teacherList.getResult().size() > 0) {
				mTabsNum.add(R.string.common_str_teacher);
				String temp =getResources().getString(R.string.common_str_teacher);
				mTabs.add(new ViewPageInfo(temp,
						temp, GradeListFragment.class, getBundle(teacherList,"teaNum_Str")));

				sortTabs(mTabs,mTabsNum);
			} else {
				mTabsNum.add(R.string.common_str_teacher);
				TeacherList teacherList1 = new TeacherList();
				String temp =getResources().getString(R.string.common_str_teacher);
				mTabs.add(new ViewPageInfo(temp,
						temp, GradeListFragment.class, getBundle(teacherList1,"teaNum_Str")));
				sortTabs(mTabs,mTabsNum);
			}
		} else {
			// On a cache miss the list is fetched. onError and onFailure call onSuccess(null),
			// which takes the empty branch, so a teacher tab is still recorded and added before
			// the error toast appears.
			AppContext.getInstance().getTeacherListByClassId(class_id, new CommonStatusListener<TeacherList>() {
				@Override
				public void onSuccess(TeacherList teacherList) {
					mTabsNum.add(R.string.common_str_teacher);
					if (teacherList != null && teacherList.getResult().size() != 0) {
						String temp =getResources().getString(R.string.common_str_teacher);
						mTabs.add(new ViewPageInfo(temp,
								temp, GradeListFragment.class, getBundle(teacherList,"teaNum_Str")));

						sortTabs(mTabs,mTabsNum);
					} else {
						TeacherList teacherList1 = new TeacherList();
						String temp =getResources().getString(R.string.common_str_teacher);
						mTabs.add(new ViewPageInfo(temp,
								temp, GradeListFragment.class, getBundle(teacherList1,"teaNum_Str")));
						sortTabs(mTabs,mTabsNum);
					}
				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
					onSuccess(null);
					ToastUtils.showToast(mContext.getString(R.string.error_try));
				}

				@Override
				public void onFailure(int statusCode, String msg) {
					onSuccess(null);
					ToastUtils.showToast(mContext.getString(R.string.error_try));
				}
			});
		}


	}

	private void initStudents(String class_id, final boolean isMyStudent) {
		// A children list with entries hides the create-class prompt and records its tab. An empty
		// cached list shows the prompt and adds an empty tab without recording it.
		final StudentList studentList = (StudentList) ACache.get(AppContext.getInstance()).getAsObject(AppContext.getClassChildListKey(class_id));
		if (studentList != null) {
			if (studentList.getResult() != null && !studentList.getResult().isEmpty()) {
				mTabsNum.add(R.string.common_str_children);
				create_class_llay.setVisibility(View.GONE);
				String string = getResources().getString(R.string.common_str_children);
				mTabs.add(new ViewPageInfo(string,
						string, GradeListFragment.class, getBundle(studentList,"stuNum_Str")));
				sortTabs(mTabs,mTabsNum);
			} else {
				create_class_llay.setVisibility(View.VISIBLE);
				StudentList studentList1 = new StudentList();
				String string = getResources().getString(R.string.common_str_children);
				mTabs.add(new ViewPageInfo(string,
						string, GradeListFragment.class, getBundle(studentList1,"stuNum_Str")));
				sortTabs(mTabs,mTabsNum);
			}
		} else {
			// On error or failure only a toast is shown, and no children tab is added or recorded.
			AppContext.getInstance().getChildListByClassId(class_id, new CommonStatusListener<StudentList>() {
				@Override
				public void onSuccess(StudentList studentList) {
					if (studentList != null && studentList.getResult() != null && !studentList.getResult().isEmpty()) {
						mTabsNum.add(R.string.common_str_children);
						create_class_llay.setVisibility(View.GONE);
						String temp = getResources().getString(R.string.common_str_children);
						mTabs.add(new ViewPageInfo(temp,
								temp, GradeListFragment.class, getBundle(studentList, "stuNum_Str")));
						sortTabs(mTabs, mTabsNum);
					} else {
						create_class_llay.setVisibility(View.VISIBLE);
						StudentList studentList1 = new StudentList();

						String temp = getResources().getString(R.string.common_str_children);
						mTabs.add(new ViewPageInfo(temp,
								temp, GradeListFragment.class, getBundle(studentList1, "stuNum_Str")));
						sortTabs(mTabs, mTabsNum);
					}

				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(mContext.getString(R.string.error_try));
				}

				@Override
				public void onFailure(int statusCode, String msg) {
					ToastUtils.showToast(mContext.getString(R.string.error_try));
				}
			});
		}
	}

	/**
	 * 对老师孩子的顺序进行排列
	 */
	private void sortTabs(ArrayList<ViewPageInfo> mTabs, ArrayList<Integer> nums){
		// Orders tabs children first, then teachers, by matching tab titles against the two string
		// resources; a tab whose title contains neither is left out. While nums holds fewer or
		// more than two entries, nothing is passed to the adapter.
		ArrayList<ViewPageInfo> sortTabList = new ArrayList<>();
		GLogger.eSuper(nums.toString());
		if(nums.size() == 2){
			for(ViewPageInfo info:mTabs){
				String stuStr = getResources().getString(R.string.common_str_children);
				if(info.title.contains(stuStr)){
					sortTabList.add(info);
				}
			}
			for(ViewPageInfo info:mTabs){
				String teaStr = getResources().getString(R.string.common_str_teacher);
				if(info.title.contains(teaStr)){
					sortTabList.add(info);
				}
			}
			adapter.addAllTab(sortTabList);
		}
	}

	/**
	 * Packs the label (stuNum_Str or teaNum_Str) under _name and the serializable list under
	 * grade_list_ into the arguments sent with each tab.
	 */
	private Bundle getBundle(Entity classDetail,String name) {
		Bundle bundle = new Bundle();
		bundle.putString("_name", name);
		bundle.putSerializable("grade_list_", classDetail);
		return bundle;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_head_left:
			finish();
			break;
			case R.id.tv_head_right_one:
				// Opens the class gallery for the class id that initData saved, read back from
				// preferences; the id is empty if nothing was saved.
				SharedPreferences sp1 = mContext.getSharedPreferences("_choosed_class_id", MODE_PRIVATE);
				String classID = sp1.getString("_choosed_class_id", "");

				Intent intent = new Intent(GradeActivity.this, CommonGalleryActivity.class);
				intent.putExtra("common_gallery_class_id", classID);
				intent.putExtra("common_gallery_type", "common_gallery_type_class");
				startActivity(intent);
				break;
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from either the create-class request or request code 101 reruns init, which
		// rebuilds the tabs with the gradeListInfo loaded in onCreate.
		if (requestCode == CREATE_CLASS_PROCESS && resultCode == RESULT_OK) {
			init();
		}
		if(101 == requestCode && resultCode == RESULT_OK){
			init();
		}
	}
}
