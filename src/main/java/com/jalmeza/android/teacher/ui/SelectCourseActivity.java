/*
 * Shows a screen where a teacher picks course content and returns the selected items to the
 * calling screen, with the layout and data source chosen by the caller's fromType. Startup loads
 * the list of theories from the app cache or the server. Depending on fromType, it then loads
 * either a theory's category tree (in-memory map, then disk cache, then network) or the plan
 * categories followed by the lesson plans of the current category. Tapping a theory or category
 * radio button changes currentTheory or currentCategory and refreshes the expandable list. Tapping
 * a list entry opens CourseListActivity. Its results are either passed straight back or collected
 * into selectCategoryList, which the confirm button returns.
 */
package com.jalmeza.android.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.SelectCourseAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.discover.Theory;
import com.jalmeza.android.teacher.bean.observer.CategoryBean;
import com.jalmeza.android.teacher.bean.observer.TheoryBean;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.category.CategorySearchActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverDiscoversActivity;
import com.jalmeza.android.teacher.utils.ACache;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.Utils;
import com.jalmeza.android.teacher.widget.FlowLayout;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SelectCourseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The radio buttons now checked in the category and lesson-library rows; the click listeners
     * use them to uncheck the previous choice, so both must be set by addCategory or
     * addLibraryLessons before any tap.
     */
    private RadioButton currentCategoryRb;
    private RadioButton currentLessonRb;
    private FlowLayout categoryFfl;
    private FlowLayout lessonFfl;
    private Theory currentTheory;
    private CategoryBean currentCategory;

    @BindView(R.id.content_lv)
    ExpandableListView contentLv;
    private View headerView;
    private SelectCourseAdapter adapter;

    /**
     * Last parsed server or cache response; for fromType above TYPE_FROM_NEW_PLAN its children
     * feed the list and the group and child click handlers.
     */
    private TheoryBean theoryBean;
    private List<Theory> theoryList = new ArrayList<>();
    /**
     * Caller types passed through KEY_TYPE_FROM; several branches compare with >= or >
     * TYPE_FROM_NEW_PLAN, so the numeric order of these constants matters.
     */
    public static final int TYPE_FROM_NEW_OBSERVER_NOTE = 1;//new observer note
    public static final int TYPE_FROM_OBSERVER_NOTE_MONTESSORI = 2;
    public static final int TYPE_FROM_OBSERVER_NOT_LIFE_RULE = 3;
    public static final int TYPE_FROM_NEW_PLAN = 4;//plan.
    private static final String KEY_TYPE_FROM = "type_from";
    private int fromType;
    private LinearLayout libraryOfLessonsParent;
    private View line;
    private RelativeLayout autoFilterParent;
    private SwitchCompat autoFilterSc;
    private boolean autoFilterChecked = false;
    /**
     * Items gathered from results with request code 1001; stays null until the first such result
     * and is returned on confirm.
     */
    private List<CategoryItem> selectCategoryList;
    /**
     * In-memory theory trees keyed by theory id, so switching back to a theory that was already
     * loaded needs no disk read or request; cleared in onDestroy.
     */
    private Map<Integer, TheoryBean> cacheTheory;

    /**
     * Puts the caller type in the extras; onCreate reads it without a null check, so this is the
     * expected way to start the screen.
     */
    public static void openActivityForResult(BaseActivity activity, int type) {
        Intent intent = new Intent(activity, SelectCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE_FROM, type);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1012);
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_select_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because initHeaderView and the list listeners branch on
        // fromType.
        fromType = getIntent().getExtras().getInt(KEY_TYPE_FROM);
        cacheTheory = new HashMap<>(5);
        initView();
        initData();
    }

    private void initView() {
        head_left_two_tv.setVisibility(View.VISIBLE);
        head_left_two_tv.setText(R.string.common_str_cancel);
        head_left_two_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        ivHeadLeft.setVisibility(View.GONE);
        tv_head_right_one.setVisibility(View.VISIBLE);
        tv_head_right_one.setText(R.string.btg_global_confirm);
        tv_head_right_one.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tv_head_right_one.setTextColor(getResources().getColor(R.color.text_52b));
        head_left_two_tv.setTextColor(getResources().getColor(R.color.text_52b));
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(R.string.common_str_select_course_content);
        initHeaderView();
        // The header is added after setAdapter; group positions in the click callbacks are still
        // indexes into the adapter's children list, which is the same list the handlers index.
        contentLv.setGroupIndicator(null);
        adapter = new SelectCourseAdapter(this);
        contentLv.setAdapter(adapter);
        contentLv.addHeaderView(headerView);
        contentLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                CategoryBean categoryBean;
                // Types above TYPE_FROM_NEW_PLAN fill the list from theoryBean and the others from
                // currentCategory (see notifyAdapter), so the lookup must use the same source the
                // adapter was given.
                if (fromType > TYPE_FROM_NEW_PLAN) {
                    categoryBean = theoryBean.getChildren().get(groupPosition);
                } else {
                    categoryBean = currentCategory.getChildren().get(groupPosition);
                }
                openCourseListActivity(categoryBean);
                // Returning true consumes the group click, so the list does not collapse the group
                // that notifyAdapter expanded.
                return true;
            }
        });
        contentLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CategoryBean categoryBean;
                if (fromType > TYPE_FROM_NEW_PLAN) {
                    categoryBean = theoryBean.getChildren().get(groupPosition).getChildren().get(childPosition);
                } else {
                    categoryBean = currentCategory.getChildren().get(groupPosition).getChildren().get(childPosition);
                }
                openCourseListActivity(categoryBean);
                return false;
            }
        });
    }

    private void openCourseListActivity(CategoryBean categoryBean) {
        // Entries with no lesson plans open nothing.
        if (categoryBean.getLesson_plan() == null || categoryBean.getLesson_plan().isEmpty()) {
            return;
        }
        int isSingleChoose = 0;
        // Plan callers (type 4 and up) get single choice (1); observer-note callers get 0.
        if (fromType >= TYPE_FROM_NEW_PLAN) {
            isSingleChoose = 1;
        }
        // CourseListActivity also receives the bean through a static field, set before it is
        // started.
        CourseListActivity.categoryBean = categoryBean;
        CourseListActivity.openActivityForResult(this, categoryBean, isSingleChoose);
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_select_course, null);
        lessonFfl = (FlowLayout) headerView.findViewById(R.id.lesson_ffl);
        libraryOfLessonsParent = (LinearLayout) headerView.findViewById(R.id.library_of_lessons_parent);
        line = headerView.findViewById(R.id.line);
        categoryFfl = (FlowLayout) headerView.findViewById(R.id.category_ffl);
        autoFilterSc = (SwitchCompat) headerView.findViewById(R.id.auto_filter_sc);
        // The saved flag is applied before the listener is attached, so restoring it does not fire
        // a request during setup.
        autoFilterSc.setChecked(AppContext.SPTools.getSelectCourseFilterFlag());
        autoFilterChecked = autoFilterSc.isChecked();
        autoFilterSc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoFilterChecked = isChecked;
                AppContext.SPTools.saveSelectCourseFilterFlag(isChecked);
                // Toggling the filter reloads lesson plans for currentCategory with or without
                // is_filter=1.
                getCategoryContent();
            }
        });
        autoFilterParent = (RelativeLayout) headerView.findViewById(R.id.auto_filter_parent);
        // Types 1 and 3 hide only the auto-filter row. Type 2 also hides the lesson-library row
        // and its divider. Plan types keep all three.
        if (fromType == TYPE_FROM_NEW_OBSERVER_NOTE || fromType == TYPE_FROM_OBSERVER_NOT_LIFE_RULE) {
            autoFilterParent.setVisibility(View.GONE);
        } else if (fromType == TYPE_FROM_OBSERVER_NOTE_MONTESSORI) {
            line.setVisibility(View.GONE);
            libraryOfLessonsParent.setVisibility(View.GONE);
            autoFilterParent.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_head_right_one, R.id.head_left_two_tv, R.id.search_parent})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_two_tv:
                finish();
                break;
            case R.id.tv_head_right_one:
                // Confirm sets RESULT_OK only when at least one item was collected; otherwise the
                // caller gets the default cancel result.
                if (selectCategoryList != null && !selectCategoryList.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("itemList", (Serializable) selectCategoryList);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.search_parent:
                Intent intent = new Intent(mContext, CategorySearchActivity.class);
                intent.putExtra(ObserverDiscoversActivity.CHOOSE_DISCOVER, true);
                intent.putExtra(ObserverDiscoversActivity.CHOOSE_PLANS, true);
                // The search result comes back under 1102 and onActivityResult forwards it
                // unchanged.
                startActivityForResult(intent, 1102);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        getTheory();
    }

    private void getTheory() {
        // A cached theory list skips the request; the network branch below writes the same cache
        // file after a successful parse.
        theoryList = (List<Theory>) AppContext.getInstance().readCacheObject("_theory_file");
        if (theoryList != null && !theoryList.isEmpty()) {
            // Montessori loads only the first theory's tree without building the library row. Plan
            // types go through the plan category request. The remaining types build the library
            // row, which also selects the first theory, and load that theory.
            if (fromType == TYPE_FROM_OBSERVER_NOTE_MONTESSORI) {
                getTheoryContent(theoryList.get(0).getTheory_id(), true);
            } else if (fromType >= TYPE_FROM_NEW_PLAN) {
                getPlanTheoryContent();
            } else {
                addLibraryLessons();
                getTheoryContent(theoryList.get(0).getTheory_id(), true);
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("type", "theory");
            NetworkUtils.getUrl("https://courses.example/v1/category/get", params, new HttpRespondBack(false) {
                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    theoryList = Theory.parseTheory(s);
                    // An empty or unparseable response leaves the screen empty and is not cached.
                    if (theoryList == null || theoryList.isEmpty()) {
                        return;
                    }
                    if (fromType == TYPE_FROM_OBSERVER_NOTE_MONTESSORI) {
                        getTheoryContent(theoryList.get(0).getTheory_id(), true);
                    } else if (fromType >= TYPE_FROM_NEW_PLAN) {
                        getPlanTheoryContent();
                    } else {
                        addLibraryLessons();
                        getTheoryContent(theoryList.get(0).getTheory_id(), true);
                    }
                    AppContext.getInstance().saveCacheObject((Serializable) theoryList, "_theory_file");
                }
            });
        }
    }

    private void getPlanTheoryContent() {
        Map<String, String> params = new HashMap<>();
        // The server receives the numeric caller type, for example type=4 for a new plan.
        params.put("type", fromType + "");
        // This dialog stays up on success and is dismissed only by getCategoryContent's request,
        // which always follows; on an empty response or an error it is dismissed here.
        showLoadingDialog();
        NetworkUtils.getUrl("https://courses.example/v1/lessonplan/searchCategory", params, new HttpRespondBack() {
            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                // A dead refresh token sends the user to the login check; otherwise the same
                // request is retried.
                if (refreshTokenIsDead) {
                    checkUserLoggedin();
                } else {
                    getPlanTheoryContent();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
            }

            @Override
            protected void doRefreshAccessToken() {
                super.doRefreshAccessToken();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                List<Theory> theories = Theory.parseTheory(s);
                if (theories == null || theories.isEmpty()) {
                    dismissLoadingDialog();
                    return;
                }
                theoryList = theories;
                // The first theory and its first category become current, so the first
                // getCategoryContent call has a category to query.
                currentTheory = theories.get(0);
                addLibraryLessons();
                addCategory(currentTheory.getCategory());
                currentCategory = currentTheory.getCategory().get(0);
                getCategoryContent();
            }

        });
    }

    /**
     * Requires currentCategory to be set, as done by getPlanTheoryContent, addCategory or the
     * category click handler.
     */
    private void getCategoryContent() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + fromType);
        params.put("theory_id", currentCategory.getTheory_id() + "");
        params.put("category_id", currentCategory.getCategory_id() + "");
        if (autoFilterChecked) {
            params.put("is_filter", "1");
        }
        GLogger.eSuper("params = " + params.toString());
        showLoadingDialog();
        NetworkUtils.getUrl("https://courses.example/v1/lessonplan/searchType", params, new HttpRespondBack() {
            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                // The dialog is dismissed once the request finishes, including the one left open
                // by getPlanTheoryContent.
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (refreshTokenIsDead) {
                    checkUserLoggedin();
                } else {
                    getCategoryContent();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                theoryBean = TheoryBean.parseTheory(s);
                // Only ret_code 200 refreshes the list; any other code keeps the old items and
                // shows a retry toast.
                if (theoryBean.getRet_code() == 200) {
                    notifyAdapter();
                } else {
                    ToastUtils.showToast(R.string.error_try);
                }
            }
        });
    }

    /**
     * Looks up the theory tree in three tiers: cacheTheory, then the ACache file mapped from the
     * id, then the server. For example, id 5 maps to _theory_montessori; if that file exists, it
     * is parsed, stored under key 5 and shown without a request.
     */
    private void getTheoryContent(final int theory_id, final boolean isUseCache) {
        String fileName = "";
        switch (theory_id) {
            case 2:
                fileName = "_theory_happy_and_develop";
                break;
            case 4:
                fileName = "_theory_lesson_plans";
                break;
            case 5:
                fileName = "_theory_montessori";
                break;
            case 6:
                fileName = "_theory_grown_level";
                break;
            case 7:
                fileName = "_theory_jalmeza_course";
                break;
            default:
                break;
        }
        theoryBean = cacheTheory.get(theory_id);
        // With isUseCache false both cache tiers are skipped and the request only refreshes the
        // disk copy without touching the screen.
        if (theoryBean != null && isUseCache) {
            addCategory(theoryBean.getChildren());
            notifyAdapter();
        } else {
            theoryBean = getTheoryBean(fileName);
            if (theoryBean != null && isUseCache) {
                cacheTheory.put(theory_id, theoryBean);
                addCategory(theoryBean.getChildren());
                notifyAdapter();
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("theory_id", theory_id + "");
                final String finalFileName = fileName;
                NetworkUtils.getUrl("https://courses.example/v1/lessonplan/searchTheory", params, new HttpRespondBack() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        if (isUseCache) {
                            theoryBean = TheoryBean.parseTheory(s);
                            if (theoryBean.getRet_code() == 200) {
                                addCategory(theoryBean.getChildren());
                                notifyAdapter();
                                cacheTheory.put(theory_id, theoryBean);
                            } else {
                                ToastUtils.showToast(R.string.error_try);
                            }
                        }
                        // The raw response is written to disk whatever its ret_code or isUseCache,
                        // and getTheoryBean later parses it again.
                        saveData(finalFileName, s);
                    }
                });
            }
        }
    }

    private void saveData(String finalFileName, String s) {
        ACache aCache = ACache.get(this);
        aCache.put(finalFileName, s);
    }

    private TheoryBean getTheoryBean(String fileName) {
        ACache aCache = ACache.get(this);
        String s = aCache.getAsString(fileName);
        // A missing cache entry returns null, which makes getTheoryContent fall through to the
        // network.
        if (s == null) {
            return null;
        }
        long time = System.currentTimeMillis();
        TheoryBean tmpTheoryBean = TheoryBean.parseTheory(s);
        // Logs how long parsing the cached string took, in milliseconds.
        GLogger.eSuper("time", (System.currentTimeMillis() - time) + "");

        return tmpTheoryBean;
    }

    private void notifyAdapter() {
        // For fromType 4 the list shows currentCategory's children even though getCategoryContent
        // also fills theoryBean; only types above 4 show theoryBean's children.
        if (fromType > TYPE_FROM_NEW_PLAN) {
            adapter.setItems(theoryBean.getChildren());
        } else {
            adapter.setItems(currentCategory.getChildren());
        }
        adapter.notifyDataSetChanged();
        int groupCount = adapter.getGroupCount();
        // Every group is expanded after each refresh, and the group click handler returns true so
        // groups cannot be collapsed.
        for (int i = 0; i < groupCount; i++) {
            contentLv.expandGroup(i);
        }
    }

    private void addLibraryLessons() {
        // Rebuilds the library row from theoryList. Each button carries its Theory as its tag, and
        // the first one is checked and made current.
        lessonFfl.removeAllViews();
        for (int i = 0; i < theoryList.size(); i++) {
            Theory theory = theoryList.get(i);
            RadioButton lessonRb = (RadioButton) getRadioButton(lessonFfl);
            lessonRb.setText(theory.getName());
            lessonRb.setBackgroundResource(R.drawable.select_course_lesson_library_bg);
            lessonRb.setTag(theory);
            lessonFfl.addView(lessonRb);
            lessonRb.setOnClickListener(lessonLibraryOnClickListener);
            if (i == 0) {
                currentLessonRb = lessonRb;
                lessonRb.setChecked(true);
                currentTheory = theory;
            }
        }
    }

    private void addCategory(List<CategoryBean> categoryList) {
        // Rebuilds the category row. The first category becomes currentCategory, so the callers
        // that follow with notifyAdapter or getCategoryContent use it.
        categoryFfl.removeAllViews();
        for (int i = 0; i < categoryList.size(); i++) {
            CategoryBean category = categoryList.get(i);
            RadioButton titleRb = (RadioButton) getRadioButton(categoryFfl);
            titleRb.setText(category.getName());
            categoryFfl.addView(titleRb);
            titleRb.setTag(category);
            titleRb.setOnClickListener(categoryOnClickListener);
            if (i == 0) {
                currentCategoryRb = titleRb;
                currentCategory = category;
                currentCategoryRb.setChecked(true);
            }
        }
    }

    private View getRadioButton(FlowLayout categoryFfl) {
        // Inflated with the parent but not attached, so the layout params come from the FlowLayout
        // and the caller adds the view itself.
        return LayoutInflater.from(this).inflate(R.layout.common_select_course, categoryFfl, false);
    }

    private View.OnClickListener categoryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the already selected button does nothing and sends no request.
            if (v != currentCategoryRb) {
                RadioButton titleRb = (RadioButton) v;
                currentCategoryRb.setChecked(false);
                titleRb.setChecked(true);
                currentCategory = (CategoryBean) v.getTag();
                currentCategoryRb = titleRb;
                // Types above TYPE_FROM_NEW_PLAN fetch the category's lesson plans from the
                // server; the others already hold the tree and only rebind the list.
                if (fromType > TYPE_FROM_NEW_PLAN) {
                    getCategoryContent();
                } else {
                    notifyAdapter();
                }
            }
        }
    };

    private View.OnClickListener lessonLibraryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != currentLessonRb) {
                RadioButton titleRb = (RadioButton) v;
                currentLessonRb.setChecked(false);
                titleRb.setChecked(true);
                currentTheory = (Theory) v.getTag();
                currentLessonRb = titleRb;
                // For types above TYPE_FROM_NEW_PLAN the categories come from the Theory tag and
                // the first one is queried; otherwise the theory tree is loaded through the cache
                // tiers, and its callers rebuild the category row.
                if (fromType > TYPE_FROM_NEW_PLAN) {
                    addCategory(currentTheory.getCategory());
                    getCategoryContent();
                } else {
                    getTheoryContent(currentTheory.getTheory_id(), true);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Results under 1102 and 1002 are passed back to this screen's caller unchanged and
            // end the selection.
            if (requestCode == 1102 || requestCode == 1002) {
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == 1001) {
                // Results under 1001 accumulate: the first batch is copied in as is, and later
                // batches are added after Utils.removeRepeat has been applied to the existing list
                // and the new one.
                if (selectCategoryList == null) {
                    selectCategoryList = new ArrayList<>();
                }
                List<CategoryItem> itemList = (List<CategoryItem>) data.getSerializableExtra("itemList");
                if (itemList != null) {
                    if (selectCategoryList.isEmpty()) {
                        selectCategoryList.addAll(itemList);
                    } else {
                        Utils.removeRepeat(selectCategoryList, itemList);
                        selectCategoryList.addAll(itemList);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        theoryBean = null;
        // Clears the in-memory trees; the disk copies written by saveData remain for the next
        // visit.
        cacheTheory.clear();
    }

}
