/*
 * Shows a paged list of lesson-plan search results, filtered by category, theory and optional age,
 * grade and observation values read from the fragment's bundle. initData wires up the
 * swipe-refresh view, adapter, header, footer and scroll listeners, then calls onRefresh, which
 * clears the adapter and loads page 1. Reaching the end of the list asks loadData for the next
 * page. The page counter and isLoadMore flag are shared by the scroll listener and the network
 * callbacks, which stop paging or roll the page back. Tapping a row opens CategoryDetailActivity,
 * either plainly or, in note, plan or plan-change mode, for a result.
 */
package com.jalmeza.android.teacher.fragment.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.DiscoverContentAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.discover.CategoryItemList;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CategoryDetailActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverDiscoversActivity;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.widget.input.UIHelper;
import com.jalmeza.android.teacher.widget.quickreturn.QuickReturnListViewOnScrollListener;

import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 内容主页
 */
public class DiscoverContentFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	private DiscoverContentAdapter contentAdapter;

	@BindView(R.id.lv_discover_content)
	ListView lv_mong_fragment;

	private QuickReturnListViewOnScrollListener onScrollListener;
	private QuickReturnListViewOnScrollListener.OnScrollListenerY onScrollListenerY;
	/**
	 * Only handed to the quick-return listener built in initData, never set on the list directly.
	 */
	private AbsListView.OnScrollListener loadMoreScrollListener;

	/**
	 * footView is the one row that shows "loading" or "no more"; removeFooterView only works when
	 * given the same instance that was added.
	 */
	private View headView,footView;
	private ProgressBar progressbar;
	private TextView tv_load_text;
	/**
	 * 1-based page number; the scroll listener increments it and onError rolls it back.
	 */
	private int page = 1;
	private final int pagesize = 20;

	private String theory_id;
	private int category_id;
	private String age_begin,age_end,grade_id;
	/**
	 * Copied from category_id only in setArguments and passed to the adapter's constructor.
	 */
	private int category_id_select;
	public static String IS_FROM_DISCOVER = "_is_from_discover";
	public static String DISCOVER_CONTENT = "_discover_content_";
	public static String CHECK_OBSERVER = "_check_observer";
	private String has_observer;
	/**
	 * Set while a page request is in flight, or after a short page ends paging; the scroll
	 * listener does nothing while it is true.
	 */
	private boolean isLoadMore = false;
	private PassData passData;

	@BindView(R.id.loading_no_content)
	ViewGroup loading_no_content;// 无内容界面

	@BindView(R.id.srl_pull_push)
	SwipeRefreshLayout srl_pull_push;//下拉刷新

	private boolean chooseForNote = false;//加入笔记
	private boolean chooseForPlans = false;//加入计划
	private boolean changePlan = false;//变更计划
	private PassData changePlanData;
	/**
	 * Header height in dp; initData converts it to pixels and negates it to get the quick-return
	 * minimum header translation.
	 */
	private float minHeader = 89.5f;

	public void setArguments(Bundle bundle) {
		super.setArguments(bundle);
		GLogger.eSuper("data","===setArguments");
		if (null != bundle) {
			chooseForNote = bundle.getBoolean(ObserverDiscoversActivity.CHOOSE_DISCOVER);
			// Defaults to "0" when the key is absent, so loadData normally sends has_observation.
			has_observer = bundle.getString(CHECK_OBSERVER,"0");
			chooseForPlans = bundle.getBoolean(ObserverDiscoversActivity.CHOOSE_PLANS);
			passData = (PassData) bundle.getSerializable(DISCOVER_CONTENT);
			if (passData != null) {
				category_id = passData.getCategory_id();
				category_id_select = category_id;
				// Concatenation turns the theory id into the String that loadData sends.
				theory_id = passData.getTheory_id() + "";
				age_begin = passData.getAge_begin();
				age_end = passData.getAge_end();
			}

			changePlan =  bundle.getBoolean(CategoryDetailActivity.CATEGORYDETAIL_PLANS_CHANGED,false);
			if (changePlan){
				changePlanData = (PassData) bundle.getSerializable("_plan_for_change");
			}
		}
	}

	/**
	 * Same extraction as setArguments, but it also reads grade_id, leaves category_id_select alone
	 * and reloads the list straight away through initData.
	 */
	public void bindBundle(Bundle bundle){

		GLogger.eSuper("data","===bindBundle");

		if (null != bundle) {
			chooseForNote = bundle.getBoolean(ObserverDiscoversActivity.CHOOSE_DISCOVER);
			chooseForPlans = bundle.getBoolean(ObserverDiscoversActivity.CHOOSE_PLANS);
			has_observer = bundle.getString(CHECK_OBSERVER,"0");
			passData = (PassData) bundle.getSerializable(DISCOVER_CONTENT);
			if (passData != null) {
				category_id = passData.getCategory_id();
				theory_id = passData.getTheory_id() + "";
				age_begin = passData.getAge_begin();
				age_end = passData.getAge_end();
				grade_id = passData.getGrade_id();
			}

			changePlan =  bundle.getBoolean(CategoryDetailActivity.CATEGORYDETAIL_PLANS_CHANGED,false);
			if (changePlan){
				changePlanData = (PassData) bundle.getSerializable("_plan_for_change");
			}

			initData();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_discover_content;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loading_no_content.setVisibility(View.GONE);
		// Runs only after the empty-content view is hidden, so a reload starts with the list
		// visible.
		initData();
	}

    /**
	 * 获取数据
	 */
	@Override
	protected void initData() {
		//下拉刷新
		srl_pull_push.setProgressViewEndTarget(true, DensityUtils.convertDpToPixel(mContext, 195f));
		srl_pull_push.setColorSchemeResources(R.color.text_84c);
		// A user pull calls onRefresh, which restarts from page 1.
		srl_pull_push.setOnRefreshListener(this);

		// A new adapter is created on every initData call, so a rebind never keeps rows from an
		// earlier filter.
		contentAdapter = new DiscoverContentAdapter(getActivity(),category_id_select);
		contentAdapter.setChooseForNote(chooseForNote);
		contentAdapter.setChooseForPlans(chooseForPlans);

		contentAdapter.setChangeForPlans(changePlan);
		if (changePlan){
			contentAdapter.setChangePlanData(changePlanData);
		}

		// initData can run more than once (from bindBundle), so the header is added only if none
		// is present.
		if (lv_mong_fragment.getHeaderViewsCount() == 0) {
			headView = LayoutInflater.from(mContext).inflate(R.layout.discover_head_view, null);
			lv_mong_fragment.addHeaderView(headView);
		}

		//滑到底部时加载下一页
		loadMoreScrollListener = new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Example: firstVisibleItem 15 and visibleItemCount 6 with totalItemCount 21 give
				// 21 == 21, so the next page is requested. The header counts toward
				// totalItemCount, so requiring more than 1 skips a list that holds only the
				// header.
				int last_item_num = firstVisibleItem + visibleItemCount;
				// 数据集的总数等于最出现的item索引
				if (last_item_num == totalItemCount && totalItemCount>1 && !isLoadMore) {
					// Set before the request so further scroll callbacks during the load cannot
					// fire duplicate page requests.
					isLoadMore = true;

					if (lv_mong_fragment.getFooterViewsCount() == 0) {
						lv_mong_fragment.addFooterView(footView);
						progressbar.setVisibility(View.VISIBLE);
						tv_load_text.setText(getString(R.string.loading));
					}
					// The page is advanced before loading; if the request fails, onError restores
					// it.
					page++;
					GLogger.eSuper("size", "firstVisibleItem==" + firstVisibleItem);
					GLogger.eSuper("size", "visibleItemCount==" + visibleItemCount);
					GLogger.eSuper("size", "totalItemCount==" + totalItemCount);
					loadData(page);
				}
			}
		};

		if(getParentFragment() != null){
			// The parent fragment must implement OnScrollListenerY, otherwise this cast throws.
			onScrollListenerY = (QuickReturnListViewOnScrollListener.OnScrollListenerY)getParentFragment();
			onScrollListener = new QuickReturnListViewOnScrollListener.Builder()
					.onScrollListenerY(onScrollListenerY)
					.minHeaderTranslation(-UIHelper.dipToPx(mContext,minHeader))
					.addOnScrollListener(loadMoreScrollListener)
					.build();
			lv_mong_fragment.setOnScrollListener(onScrollListener);
		}

		lv_mong_fragment.setAdapter(contentAdapter);
		lv_mong_fragment.setOnItemClickListener(this);
		// 添加底部加载更多
		if (footView != null && lv_mong_fragment.getFooterViewsCount() != 0) {
			// The old footer instance is removed before footView is replaced, because a new
			// instance could not be removed later.
			lv_mong_fragment.removeFooterView(footView);
		}
		footView = LayoutInflater.from(mContext).inflate(R.layout.listview_foot,null);
		tv_load_text = (TextView) footView.findViewById(R.id.tv_load_text);
		progressbar = (ProgressBar) footView.findViewById(R.id.progressbar);
		// Must come last: onRefresh uses contentAdapter and footView, which are set above.
		onRefresh();
	}

	//获取数据
	private void loadData(final int page) {

		// Both loadData and onResponse check isAdded, because getString and the bound views need
		// an attached fragment.
		if (isAdded()){
			// LinkedHashMap keeps the parameters in insertion order in the request. Each optional
			// filter below is added only when it is non-empty.
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("theory_id", theory_id);
			params.put("category_id", category_id + "");
			params.put("page", page + "");
			params.put("pagesize", pagesize + "");
			if (!StringUtils.isEmpty(age_begin)){
				params.put("age_begin", age_begin);
			}
			if (!StringUtils.isEmpty(age_end)){
				params.put("age_end", age_end);
			}
			if (!StringUtils.isEmpty(grade_id)){
				params.put("grade_id", grade_id);
			}

			if (!StringUtils.isEmpty(has_observer)){
				params.put("has_observation", has_observer);
			}

			GLogger.eSuper("pa", params.toString());
			if (isAdded()){
				NetworkUtils.getUrlCategory("https://teacher-app-api.example/v1/lessonplan/search", params, new HttpRespondBack() {
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					protected void onRequestAfter() {
						// Runs after each request finishes, to stop the spinner and re-enable
						// pull-to-refresh.
						setSwipeRefreshLoadedState();//停止刷新
					}

					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						if (!isAdded()) {
							return;
						}
						CategoryItemList categoryItemList = CategoryItemList.parseCategoryItemList(response);
						// A page of four or more items is appended and paging stays open.
						if (categoryItemList != null && categoryItemList.getResult() != null && categoryItemList.getResult().size() >= 4) {
							// 上啦加载更多
							loading_no_content.setVisibility(View.GONE);
							lv_mong_fragment.setVisibility(View.VISIBLE);
							contentAdapter.addData(categoryItemList.getResult());
							isLoadMore = false;
							if (lv_mong_fragment.getFooterViewsCount() != 0) {
								lv_mong_fragment.removeFooterView(footView);
							}

						} else if (categoryItemList != null && categoryItemList.getResult() != null && categoryItemList.getResult().size() >= 0){
							// Reached by any non-null result list with fewer than four items,
							// including an empty one. Paging stays closed (isLoadMore true) and
							// the footer switches to the "no more" text.
							loading_no_content.setVisibility(View.GONE);
							lv_mong_fragment.setVisibility(View.VISIBLE);
							contentAdapter.addData(categoryItemList.getResult());
							isLoadMore = true;
							if (lv_mong_fragment.getFooterViewsCount() != 0) {
								progressbar.setVisibility(View.GONE);
								tv_load_text.setText(getString(R.string.loading_no_more));
							} else if (lv_mong_fragment.getFooterViewsCount() == 0) {
								lv_mong_fragment.addFooterView(footView);
								progressbar.setVisibility(View.GONE);
								tv_load_text.setText(getString(R.string.loading_no_more));
								// Example: page 1 returning 0 items shows the empty-content view
								// and hides the list; page 1 returning 2 items keeps the list with
								// a "no more" footer.
								if (page == 1 && categoryItemList.getResult().size() == 0) {
									loading_no_content.setVisibility(View.VISIBLE);
									if (lv_mong_fragment.getFooterViewsCount() != 0) {
										lv_mong_fragment.removeFooterView(footView);
									}
									lv_mong_fragment.setVisibility(View.GONE);
								} else {
									loading_no_content.setVisibility(View.GONE);
									lv_mong_fragment.setVisibility(View.VISIBLE);
								}
							}
						} else {
							// The result list is null or could not be parsed: the footer is
							// dropped, and on page 1 only the empty-content view is shown.
							if (lv_mong_fragment.getFooterViewsCount() != 0) {
								lv_mong_fragment.removeFooterView(footView);
							}
							if (page==1) {
								loading_no_content.setVisibility(View.VISIBLE);
								lv_mong_fragment.setVisibility(View.GONE);
							} else {
								loading_no_content.setVisibility(View.GONE);
								lv_mong_fragment.setVisibility(View.VISIBLE);
							}
						}

					}

					@Override
					public void onError(Call call, Exception e) {
						super.onError(call, e);
						// Example: if the request for page 3 fails, the counter goes back to 2, so
						// the next scroll to the end requests page 3 again.
						if (page > 1) DiscoverContentFragment.this.page = page - 1;
						isLoadMore = false;
					}

					@Override
					protected void onRetrieveRequest(boolean isTokenExpired) {

						// If the token is not expired, the same page is requested again; if it is
						// expired, the login check runs instead.
						if (isTokenExpired == false) {
							loadData(page);
						} else {
							checkUserLoggedStatus();
						}
					}

				});
			}
		}
	}


	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// getItemAtPosition counts the header view, and a header or footer row yields null, so
		// only data rows open the detail screen.
		CategoryItem categoryItem = (CategoryItem) lv_mong_fragment
				.getItemAtPosition(position);
		if (categoryItem != null) {

			Intent intent = new Intent(mContext, CategoryDetailActivity.class);
			PassData passData = new PassData();
			passData.setLesson_plan_id(categoryItem.getLesson_plan_id());
			passData.setTags(categoryItem.getTags());

			intent.putExtra("CategoryDetailActivity",passData);
			// In note or plan mode, and in change-plan mode, the detail screen starts for a result
			// under request code 1012, which onActivityResult matches. Otherwise it starts without
			// a result and is flagged as coming from discover.
			if (chooseForNote || chooseForPlans){
				intent.putExtra(ObserverDiscoversActivity.CHOOSE_DISCOVER,chooseForNote);
				intent.putExtra(ObserverDiscoversActivity.CHOOSE_PLANS,chooseForPlans);
				intent.putExtra("_observer_get_contact",categoryItem);
				startActivityForResult(intent,1012);
			}else if (changePlan){
				intent.putExtra("_observer_get_contact",categoryItem);
				intent.putExtra(CategoryDetailActivity.CATEGORYDETAIL_PLANS_CHANGED,changePlan);
				// changePlanData is only read from the bundle when changePlan is true, so this
				// branch depends on that bundle having carried "_plan_for_change".
				changePlanData.setCategoryItem(categoryItem);
				intent.putExtra("_plan_for_change",changePlanData);
				startActivityForResult(intent,1012);
			}else{
				intent.putExtra(IS_FROM_DISCOVER,true);
				startActivity(intent);
			}
		}

	}

	public String getTheory_id() {
		return theory_id;
	}

	public void setTheory_id(String theory_id) {
		this.theory_id = theory_id;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1012 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				GLogger.eSuper("test", "DiscoverContentFragment=Activity.RESULT_OK=");

				CategoryItem categoryItem = (CategoryItem) data.getSerializableExtra("_observer_get_contact");
				// On success, the chosen item and "_Plan_resource_id" are passed on to the hosting
				// activity, which is then finished. This is skipped when that static reference is
				// null.
				if (ObserverDiscoversActivity.mActivity != null) {
					Intent intent = new Intent();
					intent.putExtra("_observer_get_contact", categoryItem);
					intent.putExtra("_Plan_resource_id",data.getStringExtra("_Plan_resource_id"));
					ObserverDiscoversActivity.mActivity.setResult(Activity.RESULT_OK, intent);

					ObserverDiscoversActivity.mActivity.finish();
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	public void onRefresh() {
		// The adapter is cleared and the footer removed before page 1 loads, so a refresh never
		// mixes old rows or a stale "no more" row with new results.
		contentAdapter.clearData();
		if (lv_mong_fragment.getFooterViewsCount() != 0) {
			lv_mong_fragment.removeFooterView(footView);
		}
		page=1;
		loadData(1);
		// The swipe view is disabled while loading, so a second pull cannot start an overlapping
		// page-1 request.
		setSwipeRefreshLoadingState();
	}


	protected void setSwipeRefreshLoadingState() {
		if (srl_pull_push != null) {
			// Posted to the view's message queue so the refreshing state is applied on a later UI
			// pass rather than inside the current call.
			srl_pull_push.post(new Runnable() {
				@Override
				public void run() {
					srl_pull_push.setRefreshing(true);
					srl_pull_push.setEnabled(false);
				}
			});
		}
	}

	protected void setSwipeRefreshLoadedState() {
		// Null-checked because onRequestAfter can run after the view bindings have been cleared.
		if (srl_pull_push != null) {
			srl_pull_push.setRefreshing(false);
			srl_pull_push.setEnabled(true);
		}
	}
}
