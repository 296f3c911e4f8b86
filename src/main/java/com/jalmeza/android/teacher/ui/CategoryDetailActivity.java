/*
 * Shows the detail of one lesson plan and lets the caller choose, replace or delete it. It reads
 * the launching intent's extras to pick a mode: browsing from discover or the time record,
 * choosing an item for a note or plan, replacing a plan, or viewing a plan the teacher owns. It
 * then fetches the plan detail and fills the content, question, observation, photo and tag
 * sections. In plan mode it also loads the class's children and shows the ones listed in the plan.
 * The header menu can delete the plan, or open ObserverDiscoversActivity to pick a replacement
 * whose result is passed back with IS_PLAN_CHANGE.
 */
package com.jalmeza.android.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.CategoryDetailAdapter;
import com.jalmeza.android.teacher.adapter.category.CategoryObserverAdapter;
import com.jalmeza.android.teacher.adapter.category.CategoryQuestionAdapter;
import com.jalmeza.android.teacher.adapter.category.DetailPagerAdapter;
import com.jalmeza.android.teacher.adapter.plans.PlansChildAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.Category;
import com.jalmeza.android.teacher.bean.discover.CategoryDetailList;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.discover.CategoryList;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.plans.LessonPlanItem;
import com.jalmeza.android.teacher.bean.tools.CriticalDetail;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.fragment.discover.DiscoverContentFragment;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.tools.ObserverDiscoversActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewGridView;
import com.jalmeza.android.teacher.widget.NewListView;
import com.jalmeza.android.teacher.widget.PlanDelPopupWindow;
import com.jalmeza.android.teacher.widget.input.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gujun.android.taggroup.TagGroup;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back arrow, the header menu icon and the choose button;
 * onClick tells them apart by view id.
 */
public class CategoryDetailActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.lv_category_detail)
	NewListView listView;
	@BindView(R.id.lv_category_test)
	NewListView listViewTest;//问题和计划
	@BindView(R.id.tv_category_name)
	TextView tvCategoryName;//标题
	@BindView(R.id.tv_category_age)
	TextView tvCategoryAge;//年龄阶段
	@BindView(R.id.tv_category_from)
	TextView tvCategoryFrom;//来源
	@BindView(R.id.lv_category_observer)
	NewListView lv_category_observer;
	//总布局
	@BindView(R.id.scrollView)
	ScrollView scrollView;
	//计划标题
	@BindView(R.id.tv_plan_des)
	TextView tvPlanDes;

	//计划孩子标题
	@BindView(R.id.tv_child_top)
	TextView tvChildTop;

	//获取到的数据
	private PassData passData;
	//包含图片的ll
	@BindView(R.id.ll_contain_pic)
	LinearLayout llContainPic;
	//ViewPager
	@BindView(R.id.pic_view_pager)
	ViewPager picViewPager;
	//图片适配器
	private DetailPagerAdapter pagerAdapter;
	//observerdiscovers  keys from that activity
	private boolean chooseForNote = false;
	/**
	 * Read from CHOOSE_PLANS; either this or chooseForNote shows the choose button and loads the
	 * item that the button hands back.
	 */
	private boolean chooseForPlan = false;
	//发现进入
	private boolean isFromDiscover = false;
	//育儿时间表进入
	private boolean isFromTimeRecord = false;
	//来自计划的key
	private boolean isFromPlan = false;
	/**
	 * The three list adapters are created in initData before getCategoryDetail runs, because its
	 * response callback calls addData on them.
	 */
	private CategoryDetailAdapter detailAdapter;
	private CategoryQuestionAdapter questionAdapter;
	private CategoryObserverAdapter observerAdapter;
	//来自observerdiscover 传递的item
	private CategoryItem item;
	/**
	 * Read from the app cache under "_teacher_info" and may be null; then the detail request goes
	 * out without class_id and initStudents sends nothing.
	 */
	private TeacherInfo teacherInfo;
	//计划传过来的item
	LessonPlanItem.Data planItem;
	//如果来自计划的话，传递进来的计划标题
	private String isFromPlanTitle;
	/**
	 * Created only in plan mode; the initStudents response uses it.
	 */
	private PlansChildAdapter childAdapter;
	@BindView(R.id.ll_plan_child)
	LinearLayout llPlanChild;
	@BindView(R.id.gv_plan_child)
	NewGridView gvPlanChild;
	/**
	 * Created on the first menu tap and reused after that; the delete callbacks check it for null
	 * before dismissing.
	 */
	private PlanDelPopupWindow delPopupWindow;
	@BindView(R.id.iv_discover_observer)
	ImageView iv_discover_observer;
	//包含孩子的items
	private List<CriticalDetail.ChildItem> childItems = new ArrayList<>();

	/**
	 * Shows the tags from passData first, then is refilled with the category path by initTagGroup
	 * when the category cache is present.
	 */
	@BindView(R.id.tag_discover_group)
	TagGroup tagGroup;

	//整体标签
	List<String> tags;
	//所有category数据
	CategoryList categoryList;
	@BindView(R.id.ll_detail_observer)
	LinearLayout ll_detail_observer;
	@BindView(R.id.ll_question_plan)
	LinearLayout llQuestionPlan;

    /**
     * Intent extra key that turns on replace mode; getCategory also sets it on the intent it
     * starts.
     */
    public static String CATEGORYDETAIL_PLANS_CHANGED = "_categorydetail_plans_changed";
    /**
     * When true, the choose button sends a replacement request through delAndChange instead of
     * returning the item at once.
     */
    private boolean changePlan = false;
	private PassData changePlanData;
	LessonPlanItem.Data changePlanItem;

	@BindView(R.id.ll_plan_name)
	LinearLayout llPlanName;//计划标题区

	public static final String IS_FROM_TIMERECORD = "is_from_timerecord";
	//返回的计划资源id
	public static final String PLAN_RESOURCE_ID = "_Plan_resource_id";
	/**
	 * Result code used instead of RESULT_OK, so the caller can tell a replacement apart from a
	 * deletion, which returns RESULT_OK.
	 */
	public static final int IS_PLAN_CHANGE = 1002;

	@Override
	protected HeadTabView.HeadView getHeadType() {
		return HeadTabView.HeadView.SHOW;
	}

	@Override
	protected int provideContentViewId() {
		return R.layout.activity_category_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
	}

	/**
	 * Reads every mode flag from the intent, sets up the header and sections for each mode, and
	 * creates the adapters. It starts the detail request last. The scroll view stays invisible
	 * until a detail response arrives.
	 */
	@Override
	protected void initData() {
		teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
		scrollView.setVisibility(View.INVISIBLE);
		// The lists inside the scroll view are made non-focusable so they do not take focus inside
		// it.
		listView.setFocusable(false);
		listViewTest.setFocusable(false);
		lv_category_observer.setFocusable(false);
		ivHeadLeft.setVisibility(View.VISIBLE);
		llContainPic.setVisibility(View.GONE);
		ivHeadLeft.setOnClickListener(this);
		// The plan being shown; when it is null, getCategoryDetail sends no request and the page
		// stays invisible.
		passData = (PassData) getIntent().getSerializableExtra("CategoryDetailActivity");
		//for note key
		chooseForNote = getIntent().getBooleanExtra(ObserverDiscoversActivity.CHOOSE_DISCOVER, false);
		//for plan key
		chooseForPlan = getIntent().getBooleanExtra(ObserverDiscoversActivity.CHOOSE_PLANS, false);
		//来自plan
		isFromPlan = getIntent().getBooleanExtra("_is_plans_from", false);
		//来自发现
		isFromDiscover = getIntent().getBooleanExtra(DiscoverContentFragment.IS_FROM_DISCOVER, false);
		//育儿时间表进入
		isFromTimeRecord = getIntent().getBooleanExtra(IS_FROM_TIMERECORD, false);

		// When passData is non-null, its getTags() is expected to be non-null, because size() is
		// called on it.
		if (passData != null) {
			if (passData.getTags().size() > 0) {
				tagGroup.setVisibility(View.VISIBLE);
				tagGroup.setTags(passData.getTags());
			} else {
				tagGroup.setVisibility(View.GONE);
			}
		} else {
			tagGroup.setVisibility(View.GONE);
		}

		// The discover and time-record entries both give the header the same "details" title.
		if (isFromDiscover) {
			tvHeadMiddle.setVisibility(View.VISIBLE);
			tvHeadMiddle.setText(mContext.getString(R.string.details));
		}
		if (isFromTimeRecord){
			tvHeadMiddle.setVisibility(View.VISIBLE);
			tvHeadMiddle.setText(mContext.getString(R.string.details));
		}

		// The item under "_observer_get_contact" is returned unchanged when the choose button is
		// pressed.
		if (chooseForNote || chooseForPlan) {
			btnChoose.setVisibility(View.VISIBLE);
			btnChoose.setOnClickListener(this);

			item = (CategoryItem) getIntent().getSerializableExtra("_observer_get_contact");
		}
		//changePlan
		changePlan = getIntent().getBooleanExtra(CATEGORYDETAIL_PLANS_CHANGED, false);
		// Replace mode reads the same item, plus the PassData of the plan it replaces.
		if (changePlan) {
			btnChoose.setVisibility(View.VISIBLE);
			btnChoose.setOnClickListener(this);

			item = (CategoryItem) getIntent().getSerializableExtra("_observer_get_contact");
			changePlanData = (PassData) getIntent().getSerializableExtra("_plan_for_change");
		}

		// Plan mode needs a non-null planItem, because getFlaw_name is called on it right away.
		if (isFromPlan) {
			planItem = (LessonPlanItem.Data) getIntent().getSerializableExtra("_is_plans_from_data");
			tvHeadMiddle.setVisibility(View.VISIBLE);
			//标题
			String headTitle = getIntent().getStringExtra("_is_plans_from_head");
			tvHeadMiddle.setText(headTitle);
			ivHeadRightOne.setVisibility(View.VISIBLE);
			ivHeadRightOne.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.observernote_toolbar_more_bg_selector));
			ivHeadRightOne.setOnClickListener(this);
			llPlanName.setVisibility(View.VISIBLE);
			isFromPlanTitle = getIntent().getStringExtra("_is_plans_from_title");
			tvPlanDes.setText(isFromPlanTitle);

			// The HTML is built before the emptiness check and is used only when the flaw name is
			// non-empty. A flaw name F renders F in bold green, followed by the fixed suffix.
			String flawTitleHtml = "<font color='#52BC71'><strong>" + planItem.getFlaw_name() + "</strong></font>领域需要加强的小朋友";
			if (TextUtils.isEmpty(planItem.getFlaw_name())) {
				tvChildTop.setVisibility(View.GONE);
				findViewById(R.id.tv_child_top_bottom).setVisibility(View.GONE);
			} else {
				tvChildTop.setText(Html.fromHtml(flawTitleHtml));
			}

			//内层child list
			childAdapter = new PlansChildAdapter(mContext);
			gvPlanChild.setAdapter(childAdapter);
			// The student request starts here, before the detail request at the end of initData,
			// so the two run in parallel.
			initStudents();
		} else {
			llPlanName.setVisibility(View.GONE);
			llQuestionPlan.setVisibility(View.GONE);
			llPlanChild.setVisibility(View.GONE);
		}

		detailAdapter = new CategoryDetailAdapter(AppContext.getInstance());
		listView.setAdapter(detailAdapter);

		observerAdapter = new CategoryObserverAdapter(AppContext.getInstance());
		lv_category_observer.setAdapter(observerAdapter);

		// Hidden in every mode, so the question section appears only when the response has
		// questions.
		llQuestionPlan.setVisibility(View.GONE);
		questionAdapter = new CategoryQuestionAdapter(AppContext.getInstance());
		listViewTest.setAdapter(questionAdapter);
		getCategoryDetail();
	}

	/**
	 * data for categoryDetail
	 */
	private void getCategoryDetail() {
		// Builds the request parameters. class_id is added only when the user is logged in and a
		// teacher is cached. The lesson plan id is made a string by joining it with "".
		Map<String, String> params = new HashMap<>();
		if (passData != null) {
			if (AppContext.getInstance().isLogined() && teacherInfo != null) {
				params.put("class_id", teacherInfo.getClass_id());
			}
			params.put("id", passData.getLesson_plan_id() + "");
			GLogger.eSuper("data", params.toString());
			NetworkUtils.getUrlCategory("https://teacher-app-api.example/v1/lessonplan/detail", params, new HttpRespondBack() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					showLoadingDialog();
				}

				@Override
				protected void onRequestAfter() {
					dismissLoadingDialog();
				}

				// If the callback reports that the token refresh worked, the same detail request
				// is sent again; otherwise the login status is checked.
				@Override
				protected void onRetrieveRequest(boolean refreshTokenIsDead) {
					if (!refreshTokenIsDead) {
						getCategoryDetail();
					} else {
						checkUserLoggedStatus();
					}
				}

				@Override
				public void onResponse(String s) {
					super.onResponse(s);
					GLogger.eSuper("detail", s);
					CategoryDetailList detailList = CategoryDetailList.parseCategoryDetailList(s);
					// A null parse result or a null result leaves the page invisible. Otherwise
					// the content list is always added, and the question and observation sections
					// are toggled by size.
					if (detailList != null && detailList.getResult() != null) {
						scrollView.setVisibility(View.VISIBLE);
						detailAdapter.addData(detailList.getResult().getContent());
						// getQuestion and getObservation are expected to be non-null, because
						// size() is called on them without a check.
						if (detailList.getResult().getQuestion().size() > 0) {
							questionAdapter.addData(detailList.getResult().getQuestion());
							llQuestionPlan.setVisibility(View.VISIBLE);
						} else {
							llQuestionPlan.setVisibility(View.GONE);
						}

						if (detailList.getResult().getObservation().size() > 0) {
							observerAdapter.addData(detailList.getResult().getObservation());
							ll_detail_observer.setVisibility(View.VISIBLE);
							iv_discover_observer.setVisibility(View.VISIBLE);
						} else {
							ll_detail_observer.setVisibility(View.GONE);
							iv_discover_observer.setVisibility(View.GONE);
						}
						// Replaces the passData tags with the category path when the cache allows
						// it.
						initTagGroup(detailList.getResult().getCategory_id());

						//年龄阶段
						String age = detailList.getResult().getAge_bracket();
						//年级阶段
						String grade = detailList.getResult().getGrade();
						// Age wins over grade. With age A and grade G, A is shown; with only G, G
						// is shown; with neither, the view is hidden.
						if (TextUtils.isEmpty(age) && TextUtils.isEmpty(grade)) {
							tvCategoryAge.setVisibility(View.GONE);
						} else if (!TextUtils.isEmpty(age)) {
							tvCategoryAge.setVisibility(View.VISIBLE);
							tvCategoryAge.setText(age);
						} else if (!TextUtils.isEmpty(grade)) {
							tvCategoryAge.setVisibility(View.VISIBLE);
							tvCategoryAge.setText(grade);
						}
						//计划标题
						String title = detailList.getResult().getTitle();
						if (StringUtils.isEmpty(title)) {
							// INVISIBLE rather than GONE keeps the title's space in the layout.
							tvCategoryName.setVisibility(View.INVISIBLE);
						} else {
							tvCategoryName.setVisibility(View.VISIBLE);
							tvCategoryName.setText(title);
						}
						//计划来源
						String from = detailList.getResult().getAuthor();
						if (StringUtils.isEmpty(from)) {
							tvCategoryFrom.setVisibility(View.INVISIBLE);
						} else {
							tvCategoryFrom.setVisibility(View.VISIBLE);
							tvCategoryFrom.setText("来源：" + from);
						}
						//process_photo
						if (detailList.getResult().getProcess_photo() != null && detailList.getResult().getProcess_photo().size() > 0) {
							llContainPic.setVisibility(View.VISIBLE);
							//设置图片数据
							initPicData(detailList.getResult().getProcess_photo());
						} else {
							llContainPic.setVisibility(View.GONE);
						}
					}
				}
			});

		}
	}

	/**
	 * Refills tags from the cached category tree. tags is reset only when the cache holds a
	 * category list; otherwise the method returns and the passData tags stay shown. A category_id
	 * that is null or not numeric throws NumberFormatException, which is caught and leaves the tag
	 * group unchanged.
	 */
	private void initTagGroup(String category_id) {
		categoryList = (CategoryList) AppContext.getInstance().readCacheObject("_category_list");
		if (categoryList != null) {
			if (categoryList.getResult() != null && categoryList.getResult().getCategory() != null) {
				tags = new ArrayList<>();
			} else {
				return;
			}

		} else {
			return;
		}

		try {
			int categoryId = Integer.valueOf(category_id);
			getTag(categoryId);
			// getTag adds names from the leaf upward, so reversing puts the higher level first.
			// Take category 5 with parent 3, 3 with parent 1, and 1 with parent 0: the names of 5
			// and then 3 are added, 1 is skipped, and the reversed list is [3, 5].
			Collections.reverse(tags);
			if (tags.size() > 0) {
				tagGroup.setVisibility(View.VISIBLE);
				tagGroup.setTags(tags);
			} else {
				tagGroup.setVisibility(View.GONE);
			}
		} catch (NumberFormatException e) {
			return;
		}
	}

	/**
	 * Climbs the parent links recursively. It finds the category with this id; if its parent is
	 * not 0, it adds the category's name and recurses on the parent. A category whose parent is 0,
	 * or an id not in the list, ends the climb. The parent links must end in one of these ways for
	 * the recursion to finish.
	 */
	public void getTag(int categoryId) {
		for (Category category : categoryList.getResult().getCategory()) {
			if (category.getCategory_id() == categoryId) {
				// Reuses the parameter to hold the parent id for the check and the recursive call.
				categoryId = category.getParent();
				if (categoryId != 0) {
					tags.add(category.getName());
					getTag(categoryId);
				}
				return;
			}
		}
	}

	/**
	 * Builds the photo pager from the image URLs or paths in the list.
	 */
	private void initPicData(List<String> images) {
		pagerAdapter = new DetailPagerAdapter(mContext, images);
		picViewPager.setAdapter(pagerAdapter);
		// Keeps two pages on each side of the current one alive.
		picViewPager.setOffscreenPageLimit(2);
		// With a single image, the pager is removed and added again with a fixed 157dp height and
		// 10dp side and 15dp top and bottom margins. addView without an index places it at the end
		// of the container.
		if (images != null && images.size() == 1) {
			llContainPic.removeView(picViewPager);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dipToPx(mContext, 157));
			params.setMargins(UIHelper.dipToPx(mContext, 10), UIHelper.dipToPx(mContext, 15), UIHelper.dipToPx(mContext, 10), UIHelper.dipToPx(mContext, 15));
			llContainPic.addView(picViewPager, params);
		}
		picViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.space_10));
		MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
		picViewPager.addOnPageChangeListener(myOnPageChangeListener);
		// Forwards touches on the container to the pager, so swipes on the container area also
		// move the pages.
		llContainPic.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return picViewPager.dispatchTouchEvent(event);
			}
		});

	}

	/**
	 * Redraws the photo container on every scroll step and logs the selected page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (llContainPic != null) {
				llContainPic.invalidate();
			}
		}

		@Override
		public void onPageSelected(int position) {
			GLogger.dSuper("MyOnPageChangeListener ", "onPageSelected : " + position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * Fetches the class's children and keeps those whose ids are in planItem's child list. With
	 * class children a, b and c and a plan list of [b], only b goes to the grid. Nothing is sent
	 * without a cached teacher.
	 */
	private void initStudents() {
		if (teacherInfo != null) {
			Map<String, String> map = HttpConfig.getHttpMap();
			GLogger.eSuper(map.toString());
			map.put("class_id", teacherInfo.getClass_id());
			NetworkUtils.getUrl("https://teacher-app-api.example/v1/class/childlist", map, new HttpRespondBack() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					showLoadingDialog();
				}

				@Override
				protected void onRequestAfter() {
					dismissLoadingDialog();
				}

				@Override
				protected void onRetrieveRequest(boolean refreshTokenIsDead) {
					if (!refreshTokenIsDead) {
						initStudents();
					} else {
						checkUserLoggedStatus();
					}
				}

				@Override
				public void onResponse(String s) {
					super.onResponse(s);
					GLogger.eSuper(s);
					StudentList studentList = StudentList.parseStudentList(s, true);
					// studentList.getResult() is expected to be non-null once studentList is
					// non-null.
					if (studentList == null || studentList.getResult().size() == 0) {
						llPlanChild.setVisibility(View.GONE);
					} else {
						List<StudentItem> result = studentList.getResult();
						if (planItem.getChild_list() != null && planItem.getChild_list().size() > 0) {
							for (StudentItem studentItem : result) {
								if (planItem.getChild_list().contains(studentItem.getChild_id())) {
									CriticalDetail.ChildItem item = new CriticalDetail.ChildItem();
									item.setName(studentItem.getName());
									item.setHead(studentItem.getHead());
									item.setGender(studentItem.getGender());
									item.setChild_id(studentItem.getChild_id());

									childItems.add(item);
								}
							}
						}

						// Called even when no child matched, so the adapter is given the empty
						// list.
						childAdapter.addFilterData(childItems);
						// With no matched children, the grid and both divider views are hidden.
						if (childItems.size() == 0) {
							gvPlanChild.setVisibility(View.GONE);
							findViewById(R.id.gv_plan_child_bottom).setVisibility(View.GONE);
							findViewById(R.id.tv_child_top_bottom).setVisibility(View.GONE);
						}
						// The whole child block is hidden only when no child matched and the flaw
						// header is already hidden.
						if (childItems.size() == 0 && tvChildTop.getVisibility() == View.GONE) {
							llPlanChild.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//后退
			case R.id.iv_head_left:
				finish();
				break;
			// The menu icon only gets this listener in plan mode; the check keeps delPlan, which
			// uses planItem, tied to that mode.
			case R.id.iv_head_right_one:
				if (isFromPlan) {
					delPlan();
				}
				break;
			//for Plans or Note Click
			case R.id.btn_discover_choose:
				// Replace mode waits for the server, and returning here keeps the activity open
				// until delChangeData finishes it.
				if (changePlan) {
					delAndChange(changePlanData);
					return;
				}
				// Plain choose mode hands the item back with RESULT_OK and closes.
				Intent intent = new Intent();
				intent.putExtra("_observer_get_contact", item);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	/**
	 * Sends the replacement only when the plan data, the lesson plan item and the category item
	 * are all present; otherwise nothing happens and the activity stays open.
	 */
	private void delAndChange(PassData changePlanData) {
		if (changePlanData.getData() != null && changePlanData.getLessonPlanItem() != null && changePlanData.getCategoryItem() != null) {
			//向服务端发送更换请求
			delChangeData(item);
		}
	}

	/**
	 * Posts the replaced plan's resource id together with the new item's lesson plan id. On
	 * ret_code 200 it returns the item and that resource id with RESULT_OK. Any other code shows a
	 * retry toast, and malformed JSON is only printed.
	 */
	private void delChangeData(CategoryItem item) {
		Map<String, String> params = new HashMap<>();
		params.put("plan_resource_id", changePlanData.getData().getPlan_resource_id());
		params.put("lesson_plan_id", item.getLesson_plan_id());
		GLogger.eSuper("item", params.toString());
		NetworkUtils.postUrl("https://teacher-app-api.example/v1/plan/replaceplan", params, new HttpRespondBack() {
			@Override
			public void onResponse(String s) {
				GLogger.eSuper(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					// optInt gives 0 when ret_code is missing, which falls into the failure
					// branch.
					int retCode = jsonObject.optInt("ret_code");
					if (retCode == 200) {
						GLogger.eSuper("item", "==" + changePlanData.getData().getPlan_resource_id());
						ToastUtils.showToast(mContext.getString(R.string.common_sys_net_200));
						Intent intent = new Intent();
						intent.putExtra("_observer_get_contact", item);
						intent.putExtra(PLAN_RESOURCE_ID, changePlanData.getData().getPlan_resource_id());
						setResult(RESULT_OK, intent);
						finish();
					} else {
						ToastUtils.showToast(mContext.getString(R.string.error_try));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onRetrieveRequest(boolean refreshTokenIsDead) {
				// Resends only when the token refresh worked; otherwise the callback does nothing.
				if (!refreshTokenIsDead) {
					delChangeData(item);
				}
			}
		});
	}

	/**
	 * Shows the delete/change popup and connects its two actions, deleting the plan or picking a
	 * replacement.
	 */
	private void delPlan() {
		if (delPopupWindow == null) {
			delPopupWindow = new PlanDelPopupWindow(mContext);
		}
		delPopupWindow.show();
		delPopupWindow.setOnPlanPopClick(new PlanDelPopupWindow.OnPlanPopClick() {
			@Override
			public void onDelPlan() {
				// Deletes the plan resource that this activity was opened for.
				Map<String, String> params = new HashMap<>();
				params.put("plan_resource_id", planItem.getPlan_resource_id());
				NetworkUtils.postUrl("https://teacher-app-api.example/v1/plan/delres", params, new HttpRespondBack() {
					@Override
					public void onResponse(String s) {
						GLogger.eSuper(s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							int retCode = jsonObject.optInt("ret_code");
							// On success the deleted planItem goes back with RESULT_OK through
							// setDataBacKToPlan.
							if (retCode == 200) {
								ToastUtils.showToast(getString(R.string.common_tools_timerecord_delete_success));
								if (delPopupWindow != null) {
									delPopupWindow.dismiss();
								}
								setDataBacKToPlan();
							} else {
								if (delPopupWindow != null) {
									delPopupWindow.dismiss();
								}
								ToastUtils.showToast(getString(R.string.error_try));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Dismisses the popup after the request ends, whatever the response.
					@Override
					protected void onRequestAfter() {
						super.onRequestAfter();
						if (delPopupWindow != null) {
							delPopupWindow.dismiss();
						}
					}

					@Override
					protected void onRetrieveRequest(boolean refreshTokenIsDead) {
						if (!refreshTokenIsDead) {
							// Calls onDelPlan again, which sends the delete request again.
							onDelPlan();
						} else {
							ToastUtils.showToast(getString(R.string.common_sys_str_logstatus_conflict));
							checkUserLoggedStatus();
						}
					}
				});
			}

			@Override
			public void onChangePlan() {
				getCategory();
			}
		});
	}

	/**
	 * Opens ObserverDiscoversActivity in replace mode with the current passData as the plan to
	 * change. Request code 1102 links it to onActivityResult.
	 */
	private void getCategory() {
		Intent intent = new Intent(mContext, ObserverDiscoversActivity.class);
		intent.putExtra("_is_plans_from", true);
        intent.putExtra(CATEGORYDETAIL_PLANS_CHANGED, true);
		intent.putExtra("_plan_for_change", passData);
		startActivityForResult(intent,1102);
	}

	/**
	 * Returns the deleted plan and its title to the plan screen with RESULT_OK.
	 */
	private void setDataBacKToPlan() {
		Intent ret = new Intent();
		ret.putExtra("_is_back_plans_data", planItem);
		ret.putExtra("_is_plans_from_title", isFromPlanTitle);
		setResult(RESULT_OK, ret);
		finish();
	}

	/**
	 * A successful replacement builds changePlanItem from the returned item's id and title plus
	 * the resource id. data is expected to be non-null on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1102 && resultCode == RESULT_OK) {
			changePlanItem = new LessonPlanItem.Data();
			CategoryItem item = (CategoryItem) data.getSerializableExtra("_observer_get_contact");
			changePlanItem.setLesson_plan_id(item.getLesson_plan_id());
			changePlanItem.setTitle(item.getTitle());
			changePlanItem.setPlan_resource_id(data.getStringExtra(PLAN_RESOURCE_ID));
			setDataChangeToPlan();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the old plan, the replacement and the title with IS_PLAN_CHANGE, then closes.
	 */
	private void setDataChangeToPlan() {
		Intent ret = new Intent();
		ret.putExtra("_is_back_plans_data", planItem);
		ret.putExtra("_is_change_plans_data", changePlanItem);
		ret.putExtra("_is_plans_from_title", isFromPlanTitle);
		setResult(IS_PLAN_CHANGE, ret);
		finish();
	}
}
