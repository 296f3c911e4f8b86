/*
 * Searches the time records of one child by keyword, keeps a short list of recent keywords, and
 * lets the teacher add minutes to a found lesson plan. onCreate reads child_id from the intent,
 * then initView wires the search box and buttons, and initData attaches the result grid adapter
 * with all panels hidden. Three panels share the screen: ll_search_history, ll_search_result and
 * ll_search_nothing. The show and hide helpers switch between them as the user clears the box,
 * searches or gets an empty reply. search updates and saves the history, then issues the request
 * and fills detailsEntities. The time picker and onActivityResult later change the minute of an
 * entry in that list by its index.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.TimeRecordSearchAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.tools.TimeRecordSHBean;
import com.jalmeza.android.teacher.bean.tools.TimeRecordTeachToolsChildBean;
import com.jalmeza.android.teacher.bean.tools.TimeRecordTeachToolsDetailBean;
import com.jalmeza.android.teacher.bean.tools.TimeRecordTeachToolsDetailResultBean;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.Utils;
import com.jalmeza.android.teacher.widget.GridViewWithHeaderAndFooter;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.TimePickerPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class TimeRecordSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 请求码为1000
     */
    public static final int TIME_RECORD_POSITION_REQ=1000;

    @BindView(R.id.iv_head_left)
    ImageView iv_head_left;
    @BindView(R.id.tv_head_right_one)
    TextView tv_head_right_one;

    @BindView(R.id.tv_search_key)
    EditText tv_search_key;
    @BindView(R.id.iv_search_del)
    ImageView iv_search_del;
    @BindView(R.id.time_record_child_search_gv)
    GridViewWithHeaderAndFooter time_record_child_search_gv;
    @BindView(R.id.time_record_child_search_num_tv)
    TextView time_record_child_search_num_tv;

    @BindView(R.id.time_record_child_history_lv)
    ListView time_record_child_history_lv;
    /**
     * Not bound by ButterKnife; initSH sets it each time from the footer view it inflates.
     */
    private LinearLayout ll_clean_history;

    @BindView(R.id.ll_search_history)
    LinearLayout ll_search_history;

    @BindView(R.id.ll_search_result)
    LinearLayout ll_search_result;

    @BindView(R.id.ll_search_nothing)
    LinearLayout ll_search_nothing;



    private SearchStringAdapter searchStringAdapter;
    private ViewGroup footView;

    /**
     * Upper bound on saved history entries; search trims the list to this many after adding a
     * keyword.
     */
    private final int HISTORY_NUM = 5;
    private String child_id;

    private TimeRecordSearchAdapter mAdapter;
    /**
     * Replaced by the reply list on each non-empty search and handed to mAdapter, so the positions
     * used by onActivityResult and doAdd index into this list.
     */
    private List<TimeRecordTeachToolsDetailBean> detailsEntities=new ArrayList<>();
    private TimeRecordTeachToolsChildBean child;
    private float image_w;
    private float image_h;
    private int screenW;
    /**
     * Newest keyword first; loaded from and saved to AppContext.SPTools.
     */
    private List<TimeRecordSHBean> searchHistoryList=new ArrayList<>();
    private TimePickerPopupWindow timePickerPopupWindow;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_timerecord_child_search;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Grid cell size is derived from screen width. For example, a 1080px screen with 55dp =
        // 165px gives image_w of about 457, and image_h = 457 * 9 / 16, about 257, a 16:9 cell.
        screenW = getResources().getDisplayMetrics().widthPixels;
        // (屏幕宽度 - 55dp) / 2
        image_w = (screenW-(DensityUtils.dp2px(getResources(),55f)))/2;
        image_h = image_w * 9 / 16;

        // finish() does not return from onCreate, so initView and initData still run after the
        // error toast.
        if (getIntent() != null) {
            child_id = getIntent().getStringExtra("child_id");
            if (TextUtils.isEmpty(child_id)) {
                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                finish();
            }
        } else {
            ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
            finish();
        }
        // initView wires the listeners; initData must follow the image size lines above because
        // the adapter takes image_w and image_h.
        initView();
        initData();

    }

    private void initView() {
        iv_search_del.setOnClickListener(this);
        tv_head_right_one.setOnClickListener(this);
        iv_search_del.setOnClickListener(this);


        iv_head_left.setVisibility(View.VISIBLE);
        iv_head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        // Shows history only when the box is empty at finger-up; returning false lets the EditText
        // still take focus and place the cursor.
        tv_search_key.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(tv_search_key.getText().toString())) {
                        initSH();
                    }
                }

                return false;
            }
        });

        // The keyboard's search key runs the same path as the right header button.
        tv_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
                }
        });

        tv_search_key.addTextChangedListener(new TextWatcher() {
            //在文本改变之前触发
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //当文本发生改变得时候触发
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //如果文本等于空的时候
                if (TextUtils.isEmpty(s.toString())) {
                    // Emptying the box, by typing or by setText(""), drops current results and
                    // shows the history panel again.
                    showhistory();
                }
            }

            //在文本改变之后触发
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void initData() {
        mAdapter=new TimeRecordSearchAdapter(this,image_w,image_h);
        time_record_child_search_gv.setAdapter(mAdapter);
        // Starts with every panel hidden; history is loaded only on the first touch of an empty
        // box or when the text becomes empty.
        clearAllView();
    }

    /**
     * Rebuilds the history panel from storage on each call: it inflates a new footer, reloads the
     * list and creates a new adapter over it. The footer and panel are shown only when the list
     * has entries.
     */
    private void initSH() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        footView = (ViewGroup) layoutInflater.inflate(R.layout.search_history_foot, null);
        ll_clean_history = (LinearLayout) footView.findViewById(R.id.ll_clean_history);
        ll_clean_history.setOnClickListener(this);
        this.searchHistoryList = AppContext.SPTools.getTimeRecordSHList(mContext);
        searchStringAdapter = new SearchStringAdapter(mContext, R.layout.search_history_item, searchHistoryList);
        time_record_child_history_lv.setAdapter(searchStringAdapter);
        time_record_child_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a history entry fills the box, moves the cursor to the end and searches
                // that keyword directly.
                TimeRecordSHBean historyItem = searchHistoryList.get(i);
                tv_search_key.setText(historyItem.getSearchKey());
                tv_search_key.setSelection(historyItem.getSearchKey().length());
                hideHistory();
                search(historyItem.getSearchKey());
            }
        });
        if (searchStringAdapter.getCount() > 0) {

            // The check keeps repeated initSH calls from stacking more than one footer on the
            // list.
            if (time_record_child_history_lv.getFooterViewsCount() <= 0) {
                time_record_child_history_lv.addFooterView(footView);
            }
            ll_search_history.setVisibility(View.VISIBLE);
        } else {
            time_record_child_history_lv.removeFooterView(footView);
            ll_search_history.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_record_child_search_gv:
                hideHistory();
                Utils.hideInputMethod(this);
                break;
            case R.id.iv_search_del:
                tv_search_key.setText("");
                showhistory();
                break;
            case R.id.tv_head_right_one:
                performSearch();
                break;
            // Clears memory and storage, then initSH hides the now-empty panel.
            case R.id.ll_clean_history:
                searchHistoryList.clear();
                AppContext.SPTools.saveTimeRecordSHList(mContext, searchHistoryList);
                initSH();
                break;

        }

    }

    /**
     * Blocks empty keywords with a toast; a search runs only with text in the box.
     */
    private void performSearch() {
        if (TextUtils.isEmpty(tv_search_key.getText().toString())) {
            ToastUtils.showToast("搜索内容不能为空");
        } else {
            search(tv_search_key.getText().toString());
        }
    }

    public void search(String keywords) {
        Utils.hideInputMethod(this);
        /*隐藏输入法*/

        TimeRecordSHBean timeRecordSHBean = new TimeRecordSHBean(System.currentTimeMillis(), keywords);

        // contains and remove go through TimeRecordSHBean.equals, so a matching entry is moved to
        // the front rather than listed twice.
        if (searchHistoryList.contains(timeRecordSHBean)) {
            searchHistoryList.remove(timeRecordSHBean);
        }

        // Example: with 5 entries, adding one makes 6, and subList(0, 5) keeps the five newest,
        // dropping the oldest.
        searchHistoryList.add(0, timeRecordSHBean);
        if (searchHistoryList.size() > HISTORY_NUM) {
            searchHistoryList = new ArrayList<>(searchHistoryList.subList(0, HISTORY_NUM));
        }
        // The adapter stays null until initSH has run at least once.
        if (searchStringAdapter != null) {
            searchStringAdapter.notifyDataSetChanged();
        }
        AppContext.SPTools.saveTimeRecordSHList(mContext, searchHistoryList);

        // Only child_id and keywords are sent; child_id was checked non-empty in onCreate.
        Map<String, String> params = new HashMap<String, String>();
        params.put("child_id", child_id);
        params.put("keywords", keywords);

        NetworkUtils.getUrl("https://api.example/v1/timerecord/recordlist", params, new HttpRespondBack() {

            @Override
            public void onResponse(String s) {
                super.onResponse(s);

                try {

                    JSONUtil.respResultParse(s, TimeRecordTeachToolsDetailResultBean.class,new JSONUtil.OnRespResultListener<TimeRecordTeachToolsDetailResultBean>(){

                        @Override
                        public void success(TimeRecordTeachToolsDetailResultBean result) throws Exception {
                            // A null result, a null detail list or an empty one all lead to the
                            // "nothing found" panel.
                            if (result==null||result.getDetail()==null||result.getDetail().isEmpty()){
                                shownothing();
                            }else {
                                showresult();
                                detailsEntities=result.getDetail();
                                child = result.getChild();
                                // Clears the old rows before setting the new child and list so
                                // earlier results do not remain.
                                mAdapter.clearList();;
                                mAdapter.setDataSrc(child,detailsEntities);
                                // Shows the count of lesson plans found, taken from the size of
                                // the new list.
                                time_record_child_search_num_tv.setText("找到"+detailsEntities.size()+"个"+"教案");
                            }

                        }

                        @Override
                        public void failure(int code, String message) {
                            ToastUtils.showToast(R.string.error_try);
                        }
                    });

                }catch (Exception e){
                    // A parse or callback exception is only printed; the panels keep their
                    // previous state.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // If the refresh token is still valid, the whole search is repeated, including
                // another history update; otherwise the login state is checked.
                if (!refreshTokenIsDead) {
                    search(keywords);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onBefore(Request request) {
                // The loading dialog opens before the request and closes in onRequestAfter.
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Used when the box becomes empty: clears the results, hides both result panels and reloads
     * history.
     */
    private void showhistory(){
        this.detailsEntities.clear();
        mAdapter.notifyDataSetChanged();
        ll_search_result.setVisibility(View.GONE);
        ll_search_nothing.setVisibility(View.GONE);
        initSH();
    }

    /**
     * Same reset as showhistory, but also hides history without reloading it.
     */
    private void clearAllView(){
        hideHistory();
        this.detailsEntities.clear();
        mAdapter.notifyDataSetChanged();
        ll_search_result.setVisibility(View.GONE);
        ll_search_nothing.setVisibility(View.GONE);
    }

    private void hideHistory(){
        // The view checks are null guards; these panels are set by the view binding.
        if (ll_search_history!=null){
        ll_search_history.setVisibility(View.GONE);}
    }

    /**
     * Exactly one of the three panels is visible after this or showresult.
     */
    private void shownothing(){
        if (ll_search_history!=null){
            ll_search_history.setVisibility(View.GONE);}
        if (ll_search_result!=null){
            ll_search_result.setVisibility(View.GONE);}
        if (ll_search_nothing!=null){
            ll_search_nothing.setVisibility(View.VISIBLE);}
    }

    private void showresult(){
        if (ll_search_history!=null){
            ll_search_history.setVisibility(View.GONE);}
        if (ll_search_result!=null){
            ll_search_result.setVisibility(View.VISIBLE);}
        if (ll_search_nothing!=null){
            ll_search_nothing.setVisibility(View.GONE);}
    }

    public void doTimeRecordDetails(int position, TimeRecordTeachToolsChildBean child, String lesson_plan_id, String lesson_title) {
    }

    /**
     * Converts the picked time to total minutes. For example, 1 h 30 min gives 1 * 60 + 30 = 90,
     * which is passed to doAdd as "90".
     */
    public void showTimePickerPopupWindow(int position, String child_id,String lesson_plan_id,String lesson_title) {
        timePickerPopupWindow = new TimePickerPopupWindow(mContext,lesson_title);
        timePickerPopupWindow.setOnPopwindowClickListener(new TimePickerPopupWindow.OnPopwindowClickListener() {
            @Override
            public void onSelectBackData(int selectedhour, int selectminute) {
                int allminute = selectedhour * 60 + selectminute;
                doAdd(position, child_id, lesson_plan_id, "" + allminute);
            }
        });
        timePickerPopupWindow.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TIME_RECORD_POSITION_REQ) {
            // 判断结果
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // -1 is the default for a missing extra; both extras must be present before
                    // the entry at position gets its new minute value.
                    int position = data.getIntExtra("position", -1);
                    int afterminute = data.getIntExtra("afterminute", -1);
                    if (position != -1 && afterminute != -1) {
                        this.detailsEntities.get(position).setMinute("" + afterminute);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * Posts the added minutes. On success it closes the picker and adds the minutes to the entry's
     * shown total: an entry at "45" plus "90" becomes "135". The minute is parsed from the stored
     * string.
     */
    private void doAdd(int position, String child_id, String lesson_plan_id,final String minute) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("child_id", child_id);
        params.put("lesson_plan_id", lesson_plan_id);
        params.put("minute", minute);
        NetworkUtils.postUrl("https://api.example/v1/timerecord/add", params, new HttpRespondBack() {


            @Override
            public void onResponse(String s) {

                JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {

                    public void success(String string) {
                        if (timePickerPopupWindow != null) {
                            timePickerPopupWindow.dismiss();
                        }
                        ToastUtils.showToast(getString(R.string.common_tools_timerecord_add_success));

                        if (detailsEntities != null) {
                            int afterminute = Integer.parseInt(detailsEntities.get(position).getMinute());
                            afterminute += Integer.valueOf(minute);
                            detailsEntities.get(position).setMinute("" + afterminute);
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
                if (!refreshTokenIsDead) {
                    // Repeats the same add with the same arguments after a token refresh;
                    // otherwise checks login.
                    doAdd(position, child_id, lesson_plan_id, minute);
                } else {
                    checkUserLoggedStatus();
                }
            }
        });
    }



    /**
     * Each row inflates a new view and shows the entry's search key; a null item leaves the row's
     * text as inflated.
     */
    class SearchStringAdapter extends ArrayAdapter<TimeRecordSHBean> {
        private int mResourceId;

        public SearchStringAdapter(Context context, int textViewResourceId, List<TimeRecordSHBean> objects) {
            super(context, textViewResourceId, objects);
            mResourceId = textViewResourceId;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TimeRecordSHBean historyItem = getItem(position);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(mResourceId, null);
            TextView tv_search_name = (TextView) view.findViewById(R.id.tv_search_name);
            if (historyItem != null) {
                tv_search_name.setText(historyItem.getSearchKey());
            }
            return view;
        }
    }

}
