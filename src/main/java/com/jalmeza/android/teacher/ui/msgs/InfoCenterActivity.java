package com.jalmeza.android.teacher.ui.msgs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.msg.InfoCenterItemAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.infocenter.InfoCenterItemBean;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.tasklist.GradePlanDetailActivity;
import com.jalmeza.android.teacher.ui.tasklist.MongDetailActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.NetUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 消息中心列表
 */
public class InfoCenterActivity extends BaseActivity implements
		View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.infocenter_lv)
	ListView infocenter_lv;
	@BindView(R.id.infocenter_empty_llay)
	LinearLayout infocenter_empty_llay;
	@BindView(R.id.infocenter_msgcleared_tv)
	TextView infocenter_msgcleared_tv;//无内容
	@BindView(R.id.observer_contact_node_loading_iv)
	ImageView observer_contact_node_loading_iv;
	@BindView(R.id.infocenter_retry_tv)
	TextView infocenter_retry_tv;//重试
	private InfoCenterItemAdapter infoCenterItemAdapter;
	private int pageSize = 10;
	// load time stamp, sent as max_time
	private String loadTime;
	/**
	 * True means the next list response replaces the adapter contents and puts a blank
	 * discussion-circle row back at position 0.
	 */
	private boolean isFirstPage = true;
	// footerListView
	private View footView;
	private LinearLayout common_infocenter_list_loading_llay;
	private TextView common_infocenter_list_nomore_tv;//已加载全部

	private AbsListView.OnScrollListener loadMoreScrollListener;//加载更多事件

	//讨论圈消息是否有未读消息
	private boolean hasDiscussMsg = false;

	/**
	 * Cleared as soon as a page request starts, so onScroll triggers only one load until a
	 * non-empty page sets it back to true.
	 */
	private boolean isLoadMore = true; // 没数据不加载更多
	@BindView(R.id.infocenter_pull_srl)
	SwipeRefreshLayout infocenter_pull_srl;

	@Override
	protected int provideContentViewId() {
		return R.layout.activity_infocenter_list;
	}

	@Override
	protected HeadTabView.HeadView getHeadType() {
		return HeadTabView.HeadView.SHOW;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		ivHeadLeft.setVisibility(View.VISIBLE);
		ivHeadLeft.setOnClickListener(this);
		tvHeadMiddle.setText(R.string.common_str_infocenter_notification);
		tvHeadMiddle.setVisibility(View.VISIBLE);
		ivHeadRightOne.setVisibility(View.INVISIBLE);
		infocenter_pull_srl.setColorSchemeResources(R.color.text_84c);
		infocenter_pull_srl.setOnRefreshListener(this);
		footView = View.inflate(this, R.layout.activity_infocenter_list_for_loadmore, null);
		//默认隐藏，显示加载更多的loading action
		common_infocenter_list_loading_llay = (LinearLayout) footView.findViewById(R.id.common_infocenter_list_loading_llay);
		common_infocenter_list_loading_llay.setVisibility(View.GONE);
		common_infocenter_list_nomore_tv = (TextView) footView.findViewById(R.id.common_infocenter_list_nomore_tv);
		infoCenterItemAdapter = new InfoCenterItemAdapter(this);
		infocenter_lv.setAdapter(infoCenterItemAdapter);
		//Add infoMoreList footView
		infocenter_lv.addFooterView(footView);
		//listView items click events
		infocenter_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InfoCenterItemBean infoBean = infoCenterItemAdapter.getItem(position);
				// Position 0 is the blank row added on the first page. Opening it clears its
				// unread flag locally before showing the discussion list.
				if (position == 0) {
					if (infoBean.isHasdiscuss()) {
						infoBean.setHasdiscuss(false);
						setDiscussMsgHasRead();
						infoCenterItemAdapter.notifyDataSetChanged();
					}
					mContext.startActivity(new Intent(mContext, MsgListActivity.class));
				} else {
					InfoCenterItemBean.BodyEntity body = infoBean.getBody();
					if (body != null) {
						if (TextUtils.equals(infoBean.getMethod(), "301001")
								| TextUtils.equals(infoBean.getMethod(), "301002")
								| TextUtils.equals(infoBean.getMethod(), "301003")
								| TextUtils.equals(infoBean.getMethod(), "301004")
								| TextUtils.equals(infoBean.getMethod(), "301005")) {
							//call gradePlan module
							Intent plan_detail_intent = new Intent(mContext, GradePlanDetailActivity.class);
							plan_detail_intent.putExtra("_teach_plan_id", body.getTeach_plan_id());
							plan_detail_intent.putExtra("plancard_timestamp_", Integer.parseInt(infoBean.getAdd_time()));
							mContext.startActivity(plan_detail_intent);
						} else if (TextUtils.equals(infoBean.getMethod(), "311001")) {
							Intent detail_intent = new Intent(mContext, MongDetailActivity.class);
							detail_intent.putExtra("_teach_plan_id", body.getTeach_plan_id());
							mContext.startActivity(detail_intent);
						}
					} else {
						ToastUtils.showToast(R.string.error_try);
					}
				}
			}
		});
		loadMoreScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: firstVisibleItem 5 plus visibleItemCount 6 gives 11. If totalItemCount
				// is also 11, the last row, which is the footer, is on screen.
				int lastIndexOfShowingItem = firstVisibleItem + visibleItemCount;
				if (lastIndexOfShowingItem == totalItemCount
						&& totalItemCount > 1
						&& isLoadMore) { // 滑到底部且数据还有更多时需要加载
					isLoadMore = false;
					if (infocenter_lv.getFooterViewsCount() == 0) {//被隐藏或者被清空的需要重加
						infocenter_lv.addFooterView(footView);
					}
					// Paging goes by time. The add_time of the last loaded item becomes max_time
					// for the next request.
					InfoCenterItemBean infoBean = infoCenterItemAdapter.getItem(infoCenterItemAdapter.getCount() - 1);
					loadTime = infoBean.getAdd_time();
					isFirstPage = false;
					initMsgsList();
					//更多
					common_infocenter_list_loading_llay.setVisibility(View.VISIBLE);
					common_infocenter_list_nomore_tv.setVisibility(View.GONE);
				}
			}
		};
		infocenter_lv.setOnScrollListener(loadMoreScrollListener);
	}

	@Override
	protected void initData() {
		infocenter_empty_llay.setOnClickListener(this);
		//网络判断
		if (!NetUtil.checkNetWorkInfo(mContext)) {
			infocenter_empty_llay.setVisibility(View.VISIBLE);
			infocenter_lv.setVisibility(View.GONE);
		} else {
			infocenter_empty_llay.setVisibility(View.GONE);
			infocenter_lv.setVisibility(View.VISIBLE);
			isFirstPage = true;
			refreshUnReadMsg();
			initMsgsList();
		}
	}

	//设置讨论圈消息已读
	public void setDiscussMsgHasRead() {
		hasDiscussMsg = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUnReadMsg();
	}

	//获取讨论圈是否有未读消息
	private void refreshUnReadMsg() {
		// Only the first page asks the server. Later calls, including onResume after returning
		// from the discussion list, reuse the cached flag, which setDiscussMsgHasRead may have
		// cleared.
		if (!isFirstPage) {
			GLogger.dSuper("refreshUnReadMsg", "hasDiscussMsg-->> " + hasDiscussMsg);
			if (infoCenterItemAdapter.getItem(0) != null) {
				infoCenterItemAdapter.getItem(0).setHasdiscuss(hasDiscussMsg);
				infoCenterItemAdapter.notifyDataSetChanged();
			}
		} else {
			//加载讨论圈是否有未读消息
			AppContext.getHasDiscussUnread(new CommonStatusListener<Boolean>() {
				@Override
				public void onSuccess(Boolean commonresp) {
					hasDiscussMsg = commonresp;
					GLogger.dSuper("getHasDiscussUnread", "hasDiscussMsg-->> " + hasDiscussMsg);
					if (infoCenterItemAdapter.getItem(0) != null) {
						infoCenterItemAdapter.getItem(0).setHasdiscuss(hasDiscussMsg);
						infoCenterItemAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
				}

				@Override
				public void onFailure(int statusCode, String failMsg) {
					// Only status 100000 leads to the login check. Any other failure leaves the
					// row unchanged.
					if (statusCode == 100000) {
						checkUserLoggedStatus();
					}
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		setSwipeRefreshLoadingState();
		isFirstPage = true;
		refreshUnReadMsg();
		initMsgsList();
	}

	protected void setSwipeRefreshLoadingState() {
		if (infocenter_pull_srl != null) {
			// Posted to the view's queue so it runs on the UI thread after pending work. Disabling
			// the layout blocks a second pull while a request is in flight.
			infocenter_pull_srl.post(new Runnable() {
				@Override
				public void run() {
					infocenter_pull_srl.setRefreshing(true);
					infocenter_pull_srl.setEnabled(false);
				}
			});
		}
	}

	protected void setSwipeRefreshLoadedState() {
		if (infocenter_pull_srl != null) {
			infocenter_pull_srl.post(new Runnable() {
				@Override
				public void run() {
					infocenter_pull_srl.setRefreshing(false);
					infocenter_pull_srl.setEnabled(true);
				}
			});
		}
	}

	/**
	 * 获取消息列表
	 */
	private void initMsgsList() {
		Map<String, String> map = HttpConfig.getHttpMap();
		if (TextUtils.isEmpty(loadTime)) {
			// With no cursor yet, the current time in whole seconds is used, e.g. 12345678 ms
			// gives "12345".
			loadTime = System.currentTimeMillis() / 1000 + "";
		}
		map.put("max_time", loadTime);
		map.put("page_size", pageSize + "");
		NetworkUtils.getUrl("https://app-api.example/v1/message/getMsgList", map, new HttpRespondBack() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				setSwipeRefreshLoadingState();
			}

			@Override
			protected void onRequestAfter() {
				setSwipeRefreshLoadedState();
			}

			@Override
			protected void onRetrieveRequest(boolean refresh_token_die) {
				// false repeats the same request with the same max_time. true sends the user
				// through the login check instead.
				if (!refresh_token_die) {
					initMsgsList();
				} else {
					checkUserLoggedStatus();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				if (infocenter_empty_llay != null) {
					infocenter_lv.setVisibility(View.GONE);
					infocenter_empty_llay.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				GLogger.eSuper(response);
				try {
					JSONUtil.respResultParseList(response, InfoCenterItemBean.class, new JSONUtil.OnRespResultListener<List<InfoCenterItemBean>>() {
						@Override
						public void success(List<InfoCenterItemBean> respresult)
								throws Exception {
							infocenter_lv.setVisibility(View.VISIBLE);
							infocenter_empty_llay.setVisibility(View.GONE);
							if (respresult != null && respresult.size() > 0) {
								isLoadMore = true;
								// The first page clears old rows and prepends a blank item
								// carrying the unread flag, so it ends up at position 0.
								if (isFirstPage) {
									infoCenterItemAdapter.clearAllData();
									InfoCenterItemBean infoCenterItemBean = new InfoCenterItemBean();
									infoCenterItemBean.setHasdiscuss(hasDiscussMsg);
									respresult.add(0, infoCenterItemBean);
								}
								infoCenterItemAdapter.addData(respresult);
								common_infocenter_list_loading_llay.setVisibility(View.GONE);
								footView.setVisibility(View.VISIBLE);
							} else {
								isLoadMore = false;
								// "All loaded" is shown only when the list holds more than the
								// blank row.
								if (infoCenterItemAdapter.getCount() > 1) {
									common_infocenter_list_loading_llay.setVisibility(View.GONE);
									common_infocenter_list_nomore_tv.setVisibility(View.VISIBLE);
									footView.setVisibility(View.VISIBLE);
								}
							}
							//避免都没有
							if (infoCenterItemAdapter.getCount() <= 0) {
								if (isFirstPage) {
									infoCenterItemAdapter.clearAllData();
									InfoCenterItemBean infoCenterItemBean = new InfoCenterItemBean();
									infoCenterItemBean.setHasdiscuss(hasDiscussMsg);
									List<InfoCenterItemBean> infoAllList = new ArrayList<InfoCenterItemBean>();
									infoAllList.add(0, infoCenterItemBean);
									infoCenterItemAdapter.addData(infoAllList);
									common_infocenter_list_loading_llay.setVisibility(View.GONE);
									footView.setVisibility(View.GONE);
								} else {
									infocenter_lv.setVisibility(View.GONE);
								}
							} else {
								infocenter_lv.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void failure(int errorCode, String errorMsg) {
							if (infocenter_empty_llay != null) {
								infocenter_lv.setVisibility(View.GONE);
								infocenter_empty_llay.setVisibility(View.VISIBLE);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(R.string.error_try);
					if (infocenter_empty_llay != null) {
						infocenter_lv.setVisibility(View.GONE);
						infocenter_empty_llay.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_head_left:
				finish();
				break;
			case R.id.infocenter_empty_llay:
				// The empty layout acts as the retry button by rerunning the network check and
				// load.
				initData();
				break;
		}
	}

}
