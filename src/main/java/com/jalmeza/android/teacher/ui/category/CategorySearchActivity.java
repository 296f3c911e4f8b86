/*
 * Searches lesson-plan categories by keyword and pages the results into a list, showing the saved
 * keyword history while the search box is empty. A search starts from the keyboard search action,
 * the header button or a history row; each one resets to page 1 and goes through loadData, and
 * scrolling to the end of the list requests the next page with the same keyword. The fields page,
 * isLoadMore, keyWork and searchSeq are shared between the scroll listener, these search entry
 * points and the network callbacks. Picking a result opens the detail screen, and when that screen
 * returns a chosen item under request code 1012, the item is relayed to this screen's caller.
 */
package com.jalmeza.android.teacher.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.DiscoverContentAdapter;
import com.jalmeza.android.teacher.adapter.category.SearchHistoryAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.discover.CategoryItemList;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.fragment.discover.DiscoverContentFragment;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CategoryDetailActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverDiscoversActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Acts as its own click listener for the back, clear-text, search and clear-history views, all
 * handled in onClick.
 */
public class CategorySearchActivity extends BaseActivity implements View.OnClickListener{


    @BindView(R.id.iv_head_left)
    ImageView iv_head_left;
    @BindView(R.id.tv_search_key)
    EditText tv_search_key;
    @BindView(R.id.iv_search_del)
    ImageView iv_search_del;
    @BindView(R.id.tv_head_right_one)
    TextView tv_head_right_one;
    @BindView(R.id.tv_search_num)
    TextView tv_search_num;
    /**
     * Holds the search results list, bound to the lv_search_content id; it shows the rows of
     * contentAdapter and the load-more footer.
     */
    @BindView(R.id.lv_search_content)
    ListView lv_mong_fragment;
    @BindView(R.id.lv_search_history)
    ListView lv_search_history;
    @BindView(R.id.ll_search_history)
    LinearLayout ll_search_history;
    @BindView(R.id.ll_search_result)
    LinearLayout ll_search_result;
    /**
     * Empty-state panel shown instead of the results list when no items are loaded.
     */
    @BindView(R.id.ll_search_no)
    LinearLayout ll_search_no;


    /**
     * Saved keywords, newest first; initSearchHistory replaces it from the cache and always leaves
     * it non-null, as an empty list when nothing is stored.
     */
    private ArrayList<String> searchHistoryKeys = null;
    /**
     * Cap on stored keywords; performSearch trims the list to this many after adding.
     */
    private final int HISTORY_NUM = 5;
    private ViewGroup footViewHistory;
    private LinearLayout ll_clean_history;
    //发现内容的适配器
    private DiscoverContentAdapter contentAdapter;
    private SearchHistoryAdapter historyAdapter;

    //笔记选择分享
    private boolean chooseForNote = false;
    private boolean chooseForPlans = false;

    //计划修改分类
    private boolean changePlan = false;
    /**
     * Loaded from the intent only when changePlan is set; the item click writes the chosen item
     * into it before passing it on.
     */
    private PassData changePlanData;

    //加载更多的foot
    private View footView;
    private TextView tv_load_text;
    private ProgressBar progressbar;


    /**
     * Page the next loadData asks for: reset to 1 by every new search, raised by one per load-more
     * scroll, and lowered again when that page fails.
     */
    private int page = 1;
    private final int pagesize = 20;
    /**
     * Blocks the scroll listener from requesting another page: true while a load-more request is
     * pending or after a short page marked the end, false once a full page arrives or a request
     * fails.
     */
    private boolean isLoadMore = false;

    /**
     * Last submitted keyword; load-more pages reuse it, so scrolling continues that search even if
     * the box text has been edited since.
     */
    private String keyWork = "";

    /**
     * Raised on every first-page request; responses from an earlier search are ignored.
     */
    private int searchSeq = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Reads the selection mode from the intent, wires the listeners and both footers, loads the
     * history, and passes the same mode flags to the content adapter.
     */
    @Override
    protected void initData() {
        chooseForNote = getIntent().getBooleanExtra(ObserverDiscoversActivity.CHOOSE_DISCOVER, false);
        chooseForPlans = getIntent().getBooleanExtra(ObserverDiscoversActivity.CHOOSE_PLANS, false);
        //计划修改
        changePlan = getIntent().getBooleanExtra(CategoryDetailActivity.CATEGORYDETAIL_PLANS_CHANGED, false);
        if (changePlan) {
            changePlanData = (PassData) getIntent().getSerializableExtra("_plan_for_change");
        }


        ivHeadLeft.setOnClickListener(this);
        iv_search_del.setOnClickListener(this);
        tv_head_right_one.setOnClickListener(this);
        // The history footer holds the clear-history row, whose click is handled in onClick.
        footViewHistory = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.search_history_foot,null);
        ll_clean_history = footViewHistory.findViewById(R.id.ll_clean_history);
        ll_clean_history.setOnClickListener(this);
        //初始化显示搜索历史记录
        initSearchHistory();
        //点击搜索键盘的搜索时间监听
        tv_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false so the
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        //添加搜索框文本监听，当文本为空时显示搜索历史记录
        tv_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reloading history on an empty box hides the results pane, so clearing the text
                // returns to the history view; non-empty edits leave the current results in place
                // until a new search.
                if (TextUtils.isEmpty(s.toString())) {
                    initSearchHistory();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });




        contentAdapter = new DiscoverContentAdapter(this,0);

        contentAdapter.setChooseForNote(chooseForNote);
        contentAdapter.setChooseForPlans(chooseForPlans);
        //是否为计划修改
        contentAdapter.setChangeForPlans(changePlan);
        if (changePlan) {
            contentAdapter.setChangePlanData(changePlanData);
        }


        //listView滚动监听
        lv_mong_fragment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滚动到最下面时觉得是否加载更多
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Fires when the last row is on screen. Example: 10 as first visible, 10 visible
                // and 20 in total gives 20 == 20, so page goes from 1 to 2 and loadData asks for
                // page 2. isLoadMore is set first, so further scroll events cannot send a second
                // request before this one returns, and the > 1 test keeps an empty or one-row list
                // from triggering.
                if (lastInScreen == totalItemCount && totalItemCount > 1 && !isLoadMore) {
                    isLoadMore = true;
                    // The footer is added only if it is missing, and it shows the spinner with the
                    // loading text while the next page is fetched.
                    if (lv_mong_fragment.getFooterViewsCount() == 0) {
                        lv_mong_fragment.addFooterView(footView);
                        progressbar.setVisibility(View.VISIBLE);
                        tv_load_text.setText(getString(R.string.loading));
                    }
                    page++;
                    GLogger.eSuper("size","firstVisibleItem=="+firstVisibleItem);
                    GLogger.eSuper("size","visibleItemCount=="+visibleItemCount);
                    GLogger.eSuper("size","totalItemCount=="+totalItemCount);
                    loadData(keyWork,page);
                }
            }
        });


        lv_mong_fragment.setAdapter(contentAdapter);
        lv_mong_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryItem item = contentAdapter.getItem(position);
                // A null item leaves the click without effect.
                if (item == null)
                    return;
                Intent intent = new Intent(mContext, CategoryDetailActivity.class);
                PassData passData = new PassData();
                passData.setLesson_plan_id(item.getLesson_plan_id());
                passData.setTags(item.getTags());
                intent.putExtra("CategoryDetailActivity",passData);
                // In a choose mode, the detail screen gets the mode flags and the item and is
                // started for a result under code 1012, which onActivityResult relays to this
                // screen's caller.
                if (chooseForNote || chooseForPlans) {
                    intent.putExtra(ObserverDiscoversActivity.CHOOSE_DISCOVER, chooseForNote);
                    intent.putExtra(ObserverDiscoversActivity.CHOOSE_PLANS, chooseForPlans);
                    intent.putExtra("_observer_get_contact", item);
                    startActivityForResult(intent,1012);
                } else {
                    // Change-plan mode stores the chosen item in changePlanData and forwards it,
                    // also under code 1012; changePlanData is only touched here under the same
                    // flag that made initData load it.
                    if (changePlan) {
                        intent.putExtra("_observer_get_contact", item);
                        intent.putExtra(CategoryDetailActivity.CATEGORYDETAIL_PLANS_CHANGED, changePlan);
                        changePlanData.setCategoryItem(item);
                        intent.putExtra("_plan_for_change",changePlanData);
                        startActivityForResult(intent, 1012);
                    } else {
                        // Plain browsing opens the detail screen without waiting for a result.
                        intent.putExtra(DiscoverContentFragment.IS_FROM_DISCOVER, true);
                        startActivity(intent);
                    }
                }
            }
        });
        //添加foot
        footView = LayoutInflater.from(mContext).inflate(R.layout.listview_foot,null);
        tv_load_text = footView.findViewById(R.id.tv_load_text);
        progressbar = footView.findViewById(R.id.progressbar);
    }


    /**
     * 搜索，先查看搜索内容不能为空，在更新搜索栏
     */
    private void performSearch() {
        // An empty box only shows a toast; nothing is loaded or stored.
        if (TextUtils.isEmpty(tv_search_key.getText().toString())) {
            ToastUtils.showToast("搜索内容不能为空");
        } else {
            keyWork = tv_search_key.getText().toString();
            // The assignment resets the page field to 1, so later load-more scrolls count up from
            // the new search's first page.
            loadData(keyWork,page = 1);

            //加载记录
            if (searchHistoryKeys != null) {
                // A keyword already stored is not added again and keeps its old position; a new
                // one goes to the front. Example: with five stored keys, a new one makes six, and
                // the trim below drops the last, oldest entry.
                if (!searchHistoryKeys.contains(tv_search_key.getText().toString())) {
                    searchHistoryKeys.add(0, tv_search_key.getText().toString());
                }
            }
            if (searchHistoryKeys.size() > HISTORY_NUM) {
                // subList is a view backed by the longer list, so it is copied into a new
                // ArrayList before caching.
                searchHistoryKeys = new ArrayList<>(searchHistoryKeys.subList(0,HISTORY_NUM));
            }
            // The cache is rewritten on every search, even when the list did not change.
            AppContext.getInstance().saveCacheObject(searchHistoryKeys, "_search_history_list");
        }

    }

    /**
     * 初始化搜索历史
     */
    private void initSearchHistory() {
        // Rebuilds the history view from the cache on each call; a new adapter is created every
        // time and filled with the stored keywords.
        searchHistoryKeys = (ArrayList<String>) AppContext.getInstance().readCacheObject("_search_history_list");
        // With nothing stored, both panes are hidden and an empty list is kept so performSearch
        // can add to it.
        if (searchHistoryKeys == null || searchHistoryKeys.size() == 0) {
            ll_search_history.setVisibility(View.GONE);
            ll_search_result.setVisibility(View.GONE);
            searchHistoryKeys = new ArrayList<>();
        } else {
            ll_search_history.setVisibility(View.VISIBLE);
            ll_search_result.setVisibility(View.GONE);
            // The clear-history footer is added only once, however often this runs.
            if (lv_search_history.getFooterViewsCount() == 0) {
                lv_search_history.addFooterView(footViewHistory);

            }
            historyAdapter = new SearchHistoryAdapter(mContext);
            historyAdapter.clearData();

            lv_search_history.setAdapter(historyAdapter);
            historyAdapter.addData(searchHistoryKeys);
            lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a history keyword fills the box, moves the cursor to its end and
                    // starts page 1 of that search; the text is non-empty, so the text watcher
                    // does not reload history.
                    keyWork = historyAdapter.getItem(position);
                    tv_search_key.setText(keyWork);
                    int pos = tv_search_key.getText().length();
                    tv_search_key.setSelection(pos);
                    loadData(keyWork,page=1);
                }
            });
        }
    }


    /**
     * Requests one page of results for searchKey from the search endpoint. Page 1 empties the
     * adapter and starts a new search sequence, while later pages append. The final page parameter
     * shadows the field, so the callbacks see the page this request was for, not the field's
     * current value.
     */
    private void loadData(String searchKey,final int page) {

        if (page == 1) {
            contentAdapter.clearData();
            searchSeq++;
        }
        // Load-more requests keep the sequence of the search they continue, since only page 1
        // raises it.
        final int seq = searchSeq;



        Utils.hideInputMethod(this);
        // Keyword, page and page size are sent as string parameters in insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("keywords", searchKey);
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        GLogger.eSuper("map",params.toString());
        NetworkUtils.getUrlCategory("https://app-api.example/v1/lessonplan/search", params, new HttpRespondBack() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                if (seq != searchSeq) {
                    return;
                }

                // A current response always switches from the history pane to the results pane.
                ll_search_history.setVisibility(View.GONE);
                ll_search_result.setVisibility(View.VISIBLE);


                CategoryItemList categoryItemList = CategoryItemList.parseCategoryItemList(s);
                // Four or more items count as a full page: they are appended, the footer is
                // dropped and isLoadMore is cleared, so the next scroll to the end asks for the
                // next page. Example: 20 items on page 1 leave the list open for page 2.
                if (categoryItemList != null && categoryItemList.getResult() != null && categoryItemList.getResult().size() >= 4) {
                    ll_search_no.setVisibility(View.GONE);

                    contentAdapter.addData(categoryItemList.getResult());
                    isLoadMore = false;
                    if (lv_mong_fragment.getFooterViewsCount() != 0) {
                        lv_mong_fragment.removeFooterView(footView);
                    }
                } else if (categoryItemList == null || categoryItemList.getResult() == null || categoryItemList.getResult().size() < 0) {
                    if (lv_mong_fragment.getFooterViewsCount() != 0) {
                        lv_mong_fragment.removeFooterView(footView);
                    }
                    if (page == 1) {
                        ll_search_no.setVisibility(View.VISIBLE);
                        lv_mong_fragment.setVisibility(View.GONE);
                    } else {
                        ll_search_no.setVisibility(View.GONE);
                        lv_mong_fragment.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Fewer than four items mark the end: they are appended, isLoadMore stays true
                    // so scrolling sends no further requests, and the footer shows the no-more
                    // text without the spinner. Example: a page of 3 items ends the paging.
                    ll_search_no.setVisibility(View.GONE);

                    contentAdapter.addData(categoryItemList.getResult());
                    isLoadMore = true;
                    if (lv_mong_fragment.getFooterViewsCount() != 0) {
                        progressbar.setVisibility(View.GONE);
                        tv_load_text.setText(getString(R.string.loading_no_more));
                    } else if (lv_mong_fragment.getFooterViewsCount() == 0) {
                        //footview
                        lv_mong_fragment.addFooterView(footView);
                        progressbar.setVisibility(View.GONE);
                        tv_load_text.setText(getString(R.string.loading_no_more));
                        if (page == 1) {
                            if (categoryItemList.getResult().size() == 0) {
                                ll_search_no.setVisibility(View.VISIBLE);
                                lv_mong_fragment.setVisibility(View.GONE);

                            } else {
                                ll_search_no.setVisibility(View.GONE);
                                lv_mong_fragment.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ll_search_no.setVisibility(View.GONE);
                            lv_mong_fragment.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The final visibility depends only on how many items the adapter now holds and
                // overrides the choices above; the count shown is the number of items loaded so
                // far, not a server total.
                if (contentAdapter.getCount() == 0) {
                    tv_search_num.setVisibility(View.GONE);
                    ll_search_no.setVisibility(View.VISIBLE);
                    lv_mong_fragment.setVisibility(View.GONE);
                } else {
                    tv_search_num.setText(String.format(mContext.getString(R.string.search_category), "" + contentAdapter.getCount()));
                    tv_search_num.setVisibility(View.VISIBLE);
                    ll_search_no.setVisibility(View.GONE);
                    lv_mong_fragment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBefore(Request request) {
                // Only the first page shows the blocking loading dialog; load-more uses the list
                // footer instead.
                if (page == 1) {
                    showLoadingDialog();
                }
            }

            @Override
            protected void onRequestAfter() {


                // Uses the same page test as onBefore, so the dialog is dismissed only for
                // requests that showed it.
                if (page == 1) {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Errors from a replaced search are dropped without a toast.
                if (seq != searchSeq) {
                    return;
                }
                // The failed page is asked for again on the next scroll to the end.
                isLoadMore = false;
                // Example: page 3 fails while the field is still 3, so the field drops to 2 and
                // the next scroll raises it to 3 again. A page-1 failure leaves the field at 1,
                // and if the field has moved on to another page it is left alone.
                if (CategorySearchActivity.this.page == page && page > 1) {
                    CategorySearchActivity.this.page--;
                }
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires the text watcher, which brings the history back.
        switch (v.getId()) {
            case R.id.iv_search_del:
                tv_search_key.setText("");
                break;
            case R.id.iv_head_left:
                Utils.hideInputMethod(this);
                CategorySearchActivity.this.finish();
                break;
            case R.id.tv_head_right_one:
                performSearch();
                break;
            // Clearing history removes the footer first and saves an empty list, so
            // initSearchHistory then hides the history pane.
            case R.id.ll_clean_history:
                lv_search_history.removeFooterView(footViewHistory);
                searchHistoryKeys = new ArrayList<>();
                AppContext.getInstance().saveCacheObject(searchHistoryKeys, "_search_history_list");
                initSearchHistory();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result from the detail screen under code 1012 carries the chosen item and a plan
        // resource id; both are copied into this screen's own result before it finishes, so the
        // choice reaches whoever opened the search. Other results only go to the superclass.
        if (requestCode == 1012 && resultCode == RESULT_OK) {
            GLogger.eSuper("test","DiscoverContentFragment=Activity.RESULT_OK=");
            CategoryItem item = (CategoryItem) data.getSerializableExtra("_observer_get_contact");
            Intent intent = new Intent();

            intent.putExtra("_observer_get_contact", item);
            intent.putExtra("_Plan_resource_id",data.getStringExtra("_Plan_resource_id"));
            setResult(RESULT_OK,intent);
            //同时关闭此页
            finish();
        }
        super.onActivityResult(requestCode,resultCode,data);
    }
}
