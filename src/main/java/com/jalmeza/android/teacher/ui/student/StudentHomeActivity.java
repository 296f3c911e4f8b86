/*
 * Shows the home screen for one student: a header with the student's avatar and name, a two-page
 * grid of feature entries, and a list of recommended task cards loaded from the server. The
 * student arrives as a serialized StudentItem in the launching intent and is held in studentItem.
 * Grid taps, card actions and the add button all read that field, and it is replaced when
 * StudentRelationActivity returns an edited copy. Each server call shows the loading dialog before
 * it is sent, hides it afterwards, and calls itself again when onRetrieveRequest reports that the
 * token is still usable. Adding cards goes through a calendar dialog whose date callback sends the
 * chosen ids and time to the server.
 */
package com.jalmeza.android.teacher.ui.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.status.HomePagerAdapter;
import com.jalmeza.android.teacher.adapter.status.HomeTaskCardRecommandAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.HomeItemsBean;
import com.jalmeza.android.teacher.bean.status.HomeSuggestList;
import com.jalmeza.android.teacher.bean.status.SuggestItem;
import com.jalmeza.android.teacher.bean.student.ScheduleItem;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.StudentRelationActivity;
import com.jalmeza.android.teacher.ui.gallery.CommonGalleryActivity;
import com.jalmeza.android.teacher.ui.tasklist.GradePlansActivity;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.HomeInfoPopupWindow;
import com.jalmeza.android.teacher.widget.NewGridView;
import com.jalmeza.android.teacher.widget.dialog.HomeInfoCalendarDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeShowInfoDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeSuggestIgnoreDialog;
import com.jalmeza.android.teacher.widget.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to three sources: header and add-bar clicks, per-card actions from the recommendation
 * adapter, and the date picked in HomeInfoCalendarDialog.
 */
public class StudentHomeActivity extends BaseActivity implements
        View.OnClickListener, HomePagerAdapter.OnItemActionListener, HomeInfoCalendarDialog.onDateSelectedBack {
    @BindView(R.id.student_home_item_vpager)
    ViewPager student_home_item_vpager;
    @BindView(R.id.student_home_item_vpager_indicator)
    CirclePageIndicator student_home_item_vpager_indicator;
    @BindView(R.id.rv_task_card)
    RecyclerView rv_task_card;

    /**
     * Current student, taken from the "_student_info" extra in onCreate and replaced in
     * onActivityResult. Every launch and request reads it at call time, so they always use the
     * latest copy.
     */
    private StudentItem studentItem;
    @BindView(R.id.ll_has_no_data)
    LinearLayout ll_has_no_data;
    @BindView(R.id.add_task_card_llay)
    LinearLayout add_task_card_llay;
    @BindView(R.id.task_card_recommand_num_tv)
    TextView task_card_recommand_num_tv;
    @BindView(R.id.add_task_card_tv)
    TextView add_task_card_tv;
    /**
     * Created in initData. It holds the displayed cards and the set the user has ticked, and the
     * add button reads that ticked set.
     */
    private HomeTaskCardRecommandAdapter homeTaskCardRecommandAdapter;
    /**
     * Cards returned by the last recommendation fetch; its size drives the counter label and the
     * empty state in initSuggSize. The fetch replaces this reference, which stays null if the
     * parser returns no items.
     */
    private List<SuggestItem> suggList = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can dismiss the popup if it is still showing.
     */
    private HomeInfoPopupWindow homeInfoPopupWindow;
    private HomeShowInfoDialog homeShowInfoDialog;
    private HomeSuggestIgnoreDialog homeSuggestIgnoreDialog;

    /**
     * Fixed order of the grid entries. getGridChildView splits it by position, so the order
     * decides which page each entry appears on.
     */
    public static final List<HomeItemsBean> home_items_res = new ArrayList<>();

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_student_home;
    }

    static {
        // Runs once when the class loads and adds seven entries. Indices 0 to 4 go to page one and
        // 5 to 6 go to page two. Adding an entry after index 4 puts it on page two; inserting one
        // earlier pushes an entry across the split.
        home_items_res.add(new HomeItemsBean(R.drawable.home_top_task, R.string.home_task));
        home_items_res.add(new HomeItemsBean(R.drawable.icon_common_student_home_task_progress, R.string.home_class_progress));
        home_items_res.add(new HomeItemsBean(R.drawable.home_top_status, R.string.home_status));
        home_items_res.add(new HomeItemsBean(R.drawable.home_top_photo, R.string.home_gallery));
        home_items_res.add(new HomeItemsBean(R.drawable.home_growth_analysis, R.string.growth_analysis));
        home_items_res.add(new HomeItemsBean(R.drawable.home_top_ability, R.string.common_str_home_item_critical));
        home_items_res.add(new HomeItemsBean(R.drawable.home_top_info, R.string.common_str_student_baseinfo));

    }

    /**
     * Without a StudentItem extra the screen cannot work, so it shows a toast and finishes before
     * any view or network setup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentItem = (StudentItem) getIntent()
                .getSerializableExtra("_student_info");
        if (studentItem == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        } else {
            initView();
            initData();
        }
    }

    /**
     * Builds both grid pages up front and hands them to the pager as a fixed list, so pages are
     * never rebuilt while the pager is scrolled.
     */
    private void initView() {
        List<View> views = new ArrayList<>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        student_home_item_vpager.setAdapter(new HomeItemsPagerAdapter(views));
        student_home_item_vpager_indicator.setViewPager(student_home_item_vpager);
        // Converts 5 dp to pixels for the current screen density before passing it to the
        // indicator.
        student_home_item_vpager_indicator.setPadding(DensityUtils.dp2px(getResources(), 5));
        add_task_card_llay.setOnClickListener(this);
    }

    /**
     * Pager adapter over a fixed list of ready-made views. Each page's key object is the view
     * itself.
     */
    public class HomeItemsPagerAdapter extends PagerAdapter {
        private List<View> views;

        public HomeItemsPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Matches by identity because instantiateItem returns the very view it adds.
            return arg0 == arg1;
        }

        /**
         * Puts the prebuilt view for this position into the pager and returns that same view as
         * the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));

            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }

    /**
     * Inflates one grid page. pageType 1 takes the first five home items and pageType 2 takes the
     * rest; any other value yields an empty grid. Each tap opens the matching screen with this
     * student's data.
     */
    private View getGridChildView(final int pageType) {
        View view = View.inflate(this, R.layout.student_home_items_gridview_lay, null);
        NewGridView gv = (NewGridView) view.findViewById(R.id.home_item_gv);
        List<HomeItemsBean> list = new ArrayList<>();
        if (pageType == 1) {
            // subList(0, 5) needs at least five entries; the static list has seven, so page one
            // gets indices 0 through 4.
            List<HomeItemsBean> list1 = home_items_res.subList(0, 5);
            list.addAll(list1);
        } else if (pageType == 2) {
            list.addAll(home_items_res.subList(5, home_items_res.size()));
        }
        // The 1 passed here never reaches the rows, because HomeSubItemPagerAdapter.getView
        // inflates its own layout.
        final HomeSubItemPagerAdapter subItemsAdapter = new HomeSubItemPagerAdapter(this, 1, list);
        gv.setAdapter(subItemsAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeItemsBean homeItem = subItemsAdapter.getItem(position);
                if (homeItem == null) {
                    ToastUtils.showToast(R.string.error_try);
                } else {
                    // Chooses the target by the entry's label resource rather than its position,
                    // so moving an entry between pages does not change where it leads. A label
                    // with no case does nothing.
                    switch (homeItem.getHome_item_name_res()) {
                        case R.string.home_task:
                            Intent taskIntent = new Intent(mContext, GradePlansActivity.class);
                            taskIntent.putExtra("_CLASS_ID", studentItem.getClass_id());
                            taskIntent.putExtra("_child_id_", studentItem.getChild_id());
                            taskIntent.putExtra("grade_from_flag", "grade_from_flag_child");
                            mContext.startActivity(taskIntent);
                            break;
                        case R.string.home_gallery:
                            Intent intentphoto = new Intent(mContext,
                                    CommonGalleryActivity.class);
                            intentphoto.putExtra("common_gallery_child_id",
                                    studentItem.getChild_id());
                            intentphoto.putExtra("common_gallery_class_id",
                                    studentItem.getClass_id());
                            intentphoto.putExtra("common_gallery_type",
                                    "common_gallery_type_chiild");
                            startActivity(intentphoto);
                            break;
                        case R.string.common_str_home_item_critical:
                            Intent intentAbility = new Intent(mContext, CriticalActivity.class);
                            intentAbility.putExtra("_student_info", studentItem);
                            startActivity(intentAbility);
                            break;
                        case R.string.home_class_progress:
                            Intent scheduleIntent = new Intent(mContext, ScheduleActivity.class);
                            scheduleIntent.putExtra("_student_info", studentItem);
                            startActivity(scheduleIntent);
                            break;
                        case R.string.growth_analysis:
                            // This screen takes the student under "_growth_student_info", unlike
                            // the "_student_info" key used by the other student screens here.
                            Intent growthIntent = new Intent(mContext, GrowthAnalysisActivity.class);
                            growthIntent.putExtra("_growth_student_info", studentItem);
                            startActivity(growthIntent);
                            break;
                        case R.string.common_str_student_baseinfo:
                            Intent intentHomInfo = new Intent(mContext,
                                    StudentRelationActivity.class);
                            intentHomInfo.putExtra("_student_relation",
                                    studentItem);
                            // Request code 101 is the one onActivityResult checks to pick up an
                            // edited StudentItem.
                            startActivityForResult(intentHomInfo, 101);
                            break;
                        case R.string.home_status:
                            Intent intent = new Intent(mContext, StudentStatusActivity.class);
                            intent.putExtra("_student_info", studentItem);
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
        return view;
    }

    /**
     * Grid adapter that shows an icon and a label for each HomeItemsBean.
     */
    public class HomeSubItemPagerAdapter extends ArrayAdapter<HomeItemsBean> {

        public HomeSubItemPagerAdapter(Context context,
                                       int textViewResourceId, List<HomeItemsBean> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * Reuses convertView when the grid supplies one and inflates common_student_home_item only
         * on first use. Views are looked up again on every call because no holder is kept.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.common_student_home_item, null);
            }
            ImageView student_home_item_icon_iv = (ImageView) convertView.findViewById(R.id.student_home_item_icon_iv);
            TextView student_home_item_name_tv = (TextView) convertView.findViewById(R.id.student_home_item_name_tv);
            // If the item is null, the recycled row keeps whatever icon and label it showed
            // before.
            HomeItemsBean itemsBean = getItem(position);
            if (itemsBean != null) {
                student_home_item_icon_iv
                        .setImageResource(itemsBean.getHome_item_iv_res());
                student_home_item_name_tv
                        .setText(itemsBean.getHome_item_name_res());
            }
            return convertView;
        }
    }

    /**
     * Called from onCreate only after studentItem has been set. It fills the header, wires the
     * card list and starts the first recommendation fetch.
     */
    @Override
    protected void initData() {
        // The back icon, title and avatar all route to onClick, which tells them apart by view id.
        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setOnClickListener(this);
        iv_head_icon.setOnClickListener(this);
        ivHeadLeft.setOnClickListener(this);
        iv_head_icon.setVisibility(View.VISIBLE);
        ImageLoadTool.getInstance().load(iv_head_icon, studentItem.getHead(),
                ImageLoadTool.optionsdefaultChild_Roundsmall);
        // StringUtils.makeUpName builds the header title from the nickname and the name.
        tvHeadMiddle.setText(StringUtils.makeUpName(studentItem.getNickname(), studentItem.getName()));
        // The empty state stays hidden until the fetch finishes. initSuggSize or onError then
        // decides whether it is shown.
        ll_has_no_data.setVisibility(View.GONE);
        homeTaskCardRecommandAdapter = new HomeTaskCardRecommandAdapter(this);
        homeTaskCardRecommandAdapter.setOnItemActionListener(this);
        // Enables the add label only while at least one card is ticked. onClick reads that enabled
        // state to decide whether the add bar responds.
        homeTaskCardRecommandAdapter.setItemChoosedChangeListener(new HomeTaskCardRecommandAdapter.ItemChoosedChangeListener() {
            @Override
            public void onItemChange() {
                List<SuggestItem> choosedItems = homeTaskCardRecommandAdapter.getChoosedItems();
                if (choosedItems != null && !choosedItems.isEmpty()) {
                    add_task_card_tv.setEnabled(true);
                } else {
                    add_task_card_tv.setEnabled(false);
                }
            }
        });
        // Cards are listed vertically from top to bottom.
        rv_task_card.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rv_task_card.setAdapter(homeTaskCardRecommandAdapter);
        // Recommendations are fetched by child id. The result feeds both the adapter and suggList.
        initStudentSuggest(studentItem.getChild_id());
    }

    /**
     * Loads the recommended task cards for one child. Every call sends a fresh parameter map from
     * HttpConfig.getHttpMap, with child_id added to it.
     */
    private void initStudentSuggest(final String child_id) {
        Map<String, String> map = HttpConfig.getHttpMap();
        GLogger.eSuper(map.toString());
        map.put("child_id", child_id);
        NetworkUtils.getUrl("https://api.example/v1/teachplan/getrecommendation", map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                StudentHomeActivity.this.showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                StudentHomeActivity.this.dismissLoadingDialog();
            }

            // With a usable token the same request is simply sent again with the same child id.
            // Otherwise the session check takes over.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    StudentHomeActivity.this.initStudentSuggest(child_id);
                } else {
                    StudentHomeActivity.this.checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                // The response is parsed into HomeSuggestList, and its item list becomes the new
                // suggList reference.
                HomeSuggestList homeSuggestList = HomeSuggestList.parseHomeSuggestList(s);
                suggList = homeSuggestList.getReportItems();
                // Cards are appended only when some arrived; a null or empty result leaves the
                // adapter as it was.
                if (suggList != null && !suggList.isEmpty()) {
                    homeTaskCardRecommandAdapter.addData(suggList);
                }
                // Runs even when the list is empty, so that the empty state and hidden add bar are
                // shown.
                initSuggSize();
            }

            // On a failed request the screen shows the empty state and removes the add bar, so
            // nothing can be added.
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ll_has_no_data.setVisibility(View.VISIBLE);
                add_task_card_llay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Syncs the counter label, the empty view and the add bar with suggList. It runs after the
     * fetch and again after a successful add.
     */
    private void initSuggSize() {
        // Each call starts again from the bare label, so repeated calls never stack counts.
        StringBuilder sb = new StringBuilder(getString(R.string.common_str_recommand));
        if (suggList.size() > 0) {
            // With three cards the label reads the recommendation string followed by " · 3".
            sb.append(" · " + suggList.size());
            task_card_recommand_num_tv.setText(sb);
            task_card_recommand_num_tv.setVisibility(View.VISIBLE);
            ll_has_no_data.setVisibility(View.GONE);
            add_task_card_llay.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the label's space in the layout is kept while it is
            // hidden.
            task_card_recommand_num_tv.setVisibility(View.INVISIBLE);
            ll_has_no_data.setVisibility(View.VISIBLE);
            add_task_card_llay.setVisibility(View.GONE);
        }
    }


    /**
     * Asks the server to hold back one card by its teach_plan_id. On ret_code "200" it shows an
     * info dialog; the card list and suggList are left as they are.
     */
    private void initDelaySuggest(final SuggestItem item, final View playWithAnimator) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/delay", map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                StudentHomeActivity.this.showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                StudentHomeActivity.this.dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    StudentHomeActivity.this.initDelaySuggest(item, playWithAnimator);
                } else {
                    StudentHomeActivity.this.checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // ret_code arrives as a string, so it is compared as text to "200". Any other
                    // code shows ret_msg as a toast.
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        homeShowInfoDialog = new HomeShowInfoDialog(mContext, StudentHomeActivity.this.getString(R.string.home_next_week_suggest));
                        homeShowInfoDialog.show();
                    } else {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures show only the generic retry toast.
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    /**
     * Asks the server to remove one card by its teach_plan_id. A success is not reported on screen
     * and leaves the card list unchanged; only a non-200 ret_code shows ret_msg.
     */
    private void initDelSuggest(final SuggestItem item, final View playWithAnimator) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/delteachplan", map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                StudentHomeActivity.this.showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                StudentHomeActivity.this.dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    StudentHomeActivity.this.initDelSuggest(item, playWithAnimator);
                } else {
                    StudentHomeActivity.this.checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing ret_code reads as an empty string and so also counts as a failure.
                    if (!TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    /**
     * Adds the chosen cards to the plan in one request. It sends their ids joined with commas and
     * the chosen time in seconds, then drops the cards from the screen if the server accepts them.
     */
    private void initAddSuggest(final HomeSuggestList homeSuggestList, final long execute_time) {
        // The cards are taken from the list once, before the request. A retry goes through
        // onRetrieveRequest and sends the same cards and time.
        final List<SuggestItem> sugg = homeSuggestList.getReportItems();
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", getItemIds(sugg));
        // Concatenating with "" turns the long into its decimal text, for example 90 becomes "90".
        map.put("execute_time", execute_time + "");
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/addtoplan", map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                StudentHomeActivity.this.showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                StudentHomeActivity.this.dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    StudentHomeActivity.this.initAddSuggest(homeSuggestList, execute_time);
                } else {
                    StudentHomeActivity.this.checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a "200" ret_code counts as success; any other code leaves the cards in
                    // place and shows ret_msg.
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        ToastUtils.showToast("添加成功");
                        // Several cards are removed as a list. A single card is removed by the
                        // position it stored, so that it is taken out at that exact index.
                        if (sugg.size() > 1) {
                            homeTaskCardRecommandAdapter.removeDatas(sugg);
                        } else if (sugg.size() == 1) {
                            homeTaskCardRecommandAdapter.removeData(sugg.get(0).getItemPosition());
                        }
                        // Keeps suggList in step with the adapter so that the count initSuggSize
                        // shows matches what remains.
                        suggList.removeAll(sugg);
                        initSuggSize();
                    } else {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    /**
     * Joins teach_plan_ids with commas. For ids a, b, c the builder holds "a,b,c," and the last
     * comma is then cut off. A null or empty list returns an empty string.
     */
    private String getItemIds(List<SuggestItem> suggestItems) {
        String itemids = "";
        if (suggestItems != null && suggestItems.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (SuggestItem suggestItem : suggestItems) {
                sb.append(suggestItem.getTeach_plan_id()).append(",");
            }
            // Safe from index errors because this branch only runs when at least one id, and so
            // one comma, was appended.
            itemids = sb.substring(0, sb.length() - 1);
        }
        GLogger.dSuper("getItemIds", "itemids: " + itemids);
        return itemids;
    }

    /**
     * Becomes true once StudentRelationActivity has returned an edited student. After that, the
     * header back button passes the new copy back to whoever opened this screen.
     */
    private boolean isStartResult = false;

    /**
     * Handles the header back icon, the title and avatar, and the add-task bar, telling them apart
     * by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                // Returns RESULT_OK with the current student only when it was edited here.
                // Otherwise the screen just closes without setting a result.
                if (isStartResult) {
                    Intent intent = new Intent();
                    intent.putExtra("_student_relation", studentItem);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            // The title and the avatar both open the relation editor with request code 101, the
            // same code used by the info grid entry.
            case R.id.tv_head_middle:
            case R.id.iv_head_icon:
                Intent intentHomInfo = new Intent(mContext,
                        StudentRelationActivity.class);
                intentHomInfo.putExtra("_student_relation",
                        studentItem);
                startActivityForResult(intentHomInfo, 101);
                break;
            case R.id.add_task_card_llay:
                // The add bar does nothing while the add label is disabled, meaning no card is
                // ticked.
                if (add_task_card_tv.isEnabled()) {
                    // Only the teacher's own students may get cards added. For any other student
                    // an explanatory dialog is shown and nothing is sent.
                    if (!studentItem.isMyStudent()) {
                        homeShowInfoDialog = new HomeShowInfoDialog(mContext, StudentHomeActivity.this.getString(R.string.only_add_my_class_task));
                        homeShowInfoDialog.show();
                    } else {
                        // The ticked cards are wrapped in a fresh HomeSuggestList and passed to
                        // the calendar dialog. onDateBack later casts its item back to that type
                        // before sending the request.
                        List<SuggestItem> suggestItems = homeTaskCardRecommandAdapter.getChoosedItems();
                        if (suggestItems != null && suggestItems.size() > 0) {

                            for (SuggestItem item : suggestItems) {
                                GLogger.dSuper("add_task_card_llay", "item: " + item);
                            }
                            HomeSuggestList homeSuggestList = new HomeSuggestList();
                            homeSuggestList.setReportItems(suggestItems);
                            showCalendarDialog(homeSuggestList);
                        } else {
                            ToastUtils.showToast("请选择任务卡片");
                        }
                    }

                }
                break;
        }


    }

    /**
     * Takes back the edited student from the relation screen (request 101). It refreshes the
     * header and marks isStartResult so the edit is passed on when this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // The iv_head_icon check keeps a missing header view from being used during the
            // refresh.
            if (data != null && iv_head_icon != null) {
                StudentItem studentItem1 = (StudentItem) data
                        .getSerializableExtra("_student_relation");
                if (studentItem1 != null) {
                    isStartResult = true;
                    // Replacing the field means later grid launches and card requests use the
                    // edited data.
                    studentItem = studentItem1;
                    ImageLoadTool.getInstance().load(iv_head_icon, studentItem.getHead(), ImageLoadTool.optionsdefaultChild_Roundsmall);
                    tvHeadMiddle.setText(StringUtils.makeUpName(studentItem.getNickname(), studentItem.getName()));
                }
            }
        }
    }

    /**
     * Called by the card adapter. type 1001 opens the hold-back and ignore menu, which is allowed
     * only for the teacher's own students. Types 1003 and 1004 open the card's detail screen; any
     * other type does nothing.
     */
    @Override
    public void OnItemAction(final View dataView, final LinearLayout parentView, int type) {
        if (type == 1001) {
            if (!studentItem.isMyStudent()) {
                homeShowInfoDialog = new HomeShowInfoDialog(mContext, StudentHomeActivity.this.getString(R.string.only_del_my_class_suggest));
                homeShowInfoDialog.show();
            } else {
                // Each card is read from dataView's tag when the menu choice is made, not when the
                // menu opens. A null tag shows the retry toast instead of sending a request.
                homeInfoPopupWindow = new HomeInfoPopupWindow(mContext, true,
                        new HomeInfoPopupWindow.OnPopwindowClickListener() {
                            @Override
                            public void action(int action) {
                                if (action == 1) {//下周再推荐
                                    SuggestItem suggestItem = (SuggestItem) dataView.getTag();
                                    if (suggestItem != null) {
                                        initDelaySuggest(suggestItem, parentView);
                                    } else {
                                        ToastUtils.showToast(mContext.getString(R.string.error_try));
                                    }
                                } else if (action == 2) {//忽略推荐
                                    // Ignoring asks for a second confirmation in
                                    // HomeSuggestIgnoreDialog before initDelSuggest runs.
                                    homeSuggestIgnoreDialog = new HomeSuggestIgnoreDialog(mContext,
                                            new HomeSuggestIgnoreDialog.OnIgnoreActionClickListener() {
                                                @Override
                                                public void OnIgnoreAction(View v) {
                                                    SuggestItem suggestItem = (SuggestItem) dataView.getTag();
                                                    if (suggestItem != null) {
                                                        initDelSuggest(suggestItem, parentView);
                                                    } else {
                                                        ToastUtils.showToast(mContext.getString(R.string.error_try));
                                                    }
                                                }
                                            });
                                    homeSuggestIgnoreDialog.show();
                                }
                            }
                        });
                homeInfoPopupWindow.show();
            }
        } else if ((type == 1004)
                || (type == 1003)) {
            // Builds a ScheduleItem for the detail screen from two sources: the student's identity
            // fields and the card's lesson plan and recommendation fields.
            SuggestItem suggestItem = (SuggestItem) dataView.getTag();
            ScheduleItem item = new ScheduleItem();
            item.setNickname(studentItem.getNickname());
            item.setName(studentItem.getName());
            item.setEnglish_name(studentItem.getEnglish_name());
            item.setChild_id(studentItem.getChild_id());
            item.setClass_id(studentItem.getClass_id());
            item.setLesson_plan_id(suggestItem.getLesson_plan_id());
            item.setIs_optional(suggestItem.getLesson_plan().getIs_optional());
            item.setAge_bracket(suggestItem.getLesson_plan().getScope());
            item.setTitle(suggestItem.getLesson_plan().getTitle());
            item.setHas_observation(suggestItem.getLesson_plan().getHas_observation());

            item.setIs_show(suggestItem.getIs_show());
            item.setAdd_time(suggestItem.getAdd_time());
            item.setRecommend_source(suggestItem.getRecommend_source());
            item.setIs_interest(suggestItem.getIs_interest());


            // Opened with startActivity, so nothing from the detail screen comes back to update
            // this list.
            Intent intent = new Intent(mContext, ScheduleDetailActivity.class);
            intent.putExtra(ScheduleDetailActivity.SCHEDULE_PASS, item);
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens the date picker for the chosen cards; it can be dismissed by back or by tapping
     * outside. The picked date comes back through onDateBack.
     */
    private void showCalendarDialog(HomeSuggestList homeSuggestList) {
        HomeInfoCalendarDialog dialog = new HomeInfoCalendarDialog(mContext, homeSuggestList);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDateSelectedBack(this);
        dialog.show();

    }

    /**
     * An open popup is dismissed so that it does not outlive the activity window it is attached
     * to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeInfoPopupWindow != null) {
            homeInfoPopupWindow.dismiss();
        }
    }

    /**
     * The millisecond value is divided with integer division, so the fraction is dropped: 90,500
     * ms becomes 90. The item is cast to HomeSuggestList, the type showCalendarDialog hands to the
     * dialog.
     */
    @Override
    public void onDateBack(long time, Base item) {
        // the server expects the execute time in seconds
        initAddSuggest((HomeSuggestList) item, time / 1000);
    }
}
