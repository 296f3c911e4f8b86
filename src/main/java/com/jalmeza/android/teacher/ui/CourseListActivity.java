/*
 * Shows a category's lesson plans in a list and returns the user's pick to the screen that opened
 * it. A caller starts it through openActivityForResult. onCreate reads the category, sets up the
 * list and header, and starts loading the config. A plain item tap returns that one item at once.
 * Check changes build up a list that the back button returns. The filter popup narrows the list by
 * age range or grade. The category lives in a public static field that onDestroy clears.
 */
package com.jalmeza.android.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.CourseListAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Config;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.observer.AgeBracketBean;
import com.jalmeza.android.teacher.bean.observer.CategoryBean;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.plans.CreatePlanActivity;
import com.jalmeza.android.teacher.widget.ClassPlanDivider;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.SelectPopupWindow2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle keys that openActivityForResult writes and onCreate reads back.
     */
    private static final String KEY_CATEGORY="category";
    private static final String KEY_TYPE="type";

   /**
    * Request codes passed to startActivityForResult, so the caller can tell which flow a result
    * belongs to.
    */
   public static final int REQUEST_CODE_CLASS_PLAN=1001;
   public static final int REQUEST_CODE_OBSERVER_NOTE=1002;

   /**
    * Caller types stored under KEY_TYPE. Only TYPE_FROM_CLASS_PLAN changes how onCreate gets the
    * category and which flag the adapter receives.
    */
   public static final int TYPE_FROM_OBSERVER_NOTE=0;
   public static final int TYPE_FROM_CLASS_PLAN=1;
   public static final int TYPE_FROM_CLASS_PLAN_DAILY=2;


    /**
     * Type read from the intent in onCreate; it defaults to 0 (observer note) when the key is
     * absent.
     */
    private int fromType;
    @BindView(R.id.course_list_rv)
    RecyclerView courseListRv;
    private CourseListAdapter adapter;
    //观察笔记category
    public static   CategoryBean categoryBean;

    /**
     * Copied from the category in onCreate and handed to the filter popup when it is first built.
     */
    private int theory_id;
    //提供给外接的入口
    public static void openActivityForResult(BaseActivity activity,CategoryBean categoryBean,int type) {
        Intent intent = new Intent(activity, CourseListActivity.class);
        Bundle bundle = new Bundle();
        // Observer note is the default code, so any type other than the two plan types keeps it.
        // The daily type uses the literal 1014 instead of a named constant.
        int requestCode=REQUEST_CODE_OBSERVER_NOTE;
        if(type==TYPE_FROM_CLASS_PLAN){
            requestCode=REQUEST_CODE_CLASS_PLAN;
        }
        else if(type==TYPE_FROM_CLASS_PLAN_DAILY)
        {
            requestCode=1014;
        }
        bundle.putInt(KEY_TYPE,type);
        // The category goes into the bundle for every type, although onCreate reads it back only
        // when the type is not class plan.
        bundle.putSerializable(KEY_CATEGORY, categoryBean);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,requestCode);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        fromType=bundle.getInt(KEY_TYPE);
        // For the class-plan type the bundle value is ignored, so the static field must already
        // hold the category before the activity starts.
        if(fromType!=TYPE_FROM_CLASS_PLAN)
        {
            categoryBean = (CategoryBean)getIntent().getExtras().getSerializable(KEY_CATEGORY);
        }
        // A missing category or an empty lesson list closes the screen before any view or data
        // setup, and no result is set.
        if(categoryBean==null||categoryBean.getLesson_plan()==null||categoryBean.getLesson_plan().isEmpty())
        {
            finish();
            return;
        }
        theory_id = categoryBean.getTheory_id();
        initView();
        initData();
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW ;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_course_list;
    }
    /**
     * Single-pick result: the item goes back under "_observer_get_contact" with RESULT_OK.
     */
    private CourseListAdapter.IOnClickListener itemClickListener=new CourseListAdapter.IOnClickListener() {
        @Override
        public void onClick(CategoryItem item) {
            Intent intent=new Intent();
            intent.putExtra("_observer_get_contact",item);
            setResult(RESULT_OK,intent);
            finish();
        }
    };
    /**
     * Keeps categoryItems in step with the checkboxes and never adds the same item twice. When an
     * unchecked item is not in the local list, every entry in CreatePlanActivity.selectCategorys
     * with the same lesson plan id is marked unchecked instead.
     */
    private CourseListAdapter.IOnCheckedChangeListener changeListener=new CourseListAdapter.IOnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(boolean isChecked, CategoryItem item) {
           if(categoryItems==null)
           {
               categoryItems=new ArrayList<>();
           }
           if(isChecked)
           {
               if(!categoryItems.contains(item))
               {
                   categoryItems.add(item);
               }
           }
           else{
               if(item!=null)
               {
                   boolean flag= categoryItems.remove(item);
                   if(!flag&& CreatePlanActivity.selectCategorys!=null)
                   {
                       int size=CreatePlanActivity.selectCategorys.size();
                       for(int i=0;i<size;)
                       {
                           if(TextUtils.equals(item.getLesson_plan_id(),CreatePlanActivity.selectCategorys.get(i).getLesson_plan_id()))
                           {
                               CreatePlanActivity.selectCategorys.get(i).setChecked(false);
                           }
                           i++;
                       }
                   }
               }
           }

        }

    };
    /**
     * The adapter's constructor flag is true only for the class-plan type. The list starts with
     * the full, unfiltered lesson plan list, and filterData later replaces it.
     */
    private void initView()
    {
        categoryFilters=new ArrayList<>();
       adapter=new CourseListAdapter(fromType==TYPE_FROM_CLASS_PLAN);
        ClassPlanDivider divider=new ClassPlanDivider(this,true);
        adapter.setIOnCheckedChangeListener(changeListener);
        adapter.setIOnClickListener(itemClickListener);
        adapter.addData(categoryBean.getLesson_plan());
        courseListRv.setLayoutManager(new LinearLayoutManager(this));
        courseListRv.addItemDecoration(divider);
        courseListRv.setAdapter(adapter);

        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);

        ivHeadRightOne.setOnClickListener(this);

        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(categoryBean.getName());

        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setImageResource(R.drawable.tab_head_select);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                // A result is set only if at least one check change has happened. Otherwise the
                // screen finishes without calling setResult, so the caller sees RESULT_CANCELED.
                if(categoryItems!=null)
                {
                    Intent intent=new Intent();
                    intent.putExtra("itemList",(Serializable) categoryItems);
                    setResult(RESULT_OK,intent);
                }
                finish();
                break;
            case R.id.iv_head_right_one: //筛选
                showSelectPopup();
                break;
        }
    }
    private SelectPopupWindow2 selectPopupWindow2;
    /**
     * The popup is built once, on first open, with the config as it is at that moment, and is
     * reused on later opens.
     */
    private void showSelectPopup(){
        if (selectPopupWindow2==null){
            selectPopupWindow2 = new SelectPopupWindow2(CourseListActivity.this, ivHeadLeft,theory_id, config);
            selectPopupWindow2.setSelectClickListener(new SelectPopupWindow2.OnSelectClickListener() {
                @Override
                public void onSelectBackData(PassData passData) {
                    if(passData!=null)
                    {
                        // A null left by an earlier pick is reset to the default before comparing.
                        // This keeps equals from being called on null.
                        if(age_end==null)
                        {
                            age_end="6.0";
                        }
                        if(age_begin==null)
                        {
                            age_begin="1.0";
                        }
                        // The list is re-filtered only when the age range or grade differs from
                        // the last applied values.
                        if(!age_end.equals(passData.getAge_end())|| !age_begin.equals(passData.getAge_begin())|| grade_id!=passData.getGrade_id())
                        {
                            age_begin=passData.getAge_begin();
                            age_end=passData.getAge_end();
                            grade_id=passData.getGrade_id();
                            age_beginD=convertDouble(age_begin);
                            age_endD=convertDouble(age_end);
                            filterData();
                        }
                    }
                }
                @Override
                public void onDismiss() {
                }
            });
        }
        selectPopupWindow2.show();
    }
    /**
     * Default age range used until the popup returns one. Only the String forms are compared to
     * decide whether to re-filter.
     */
    private String age_begin="1.0";
    private String age_end="6.0";
    /**
     * Numeric bounds that isContains uses. They stay 0.0 until the first changed popup result sets
     * them.
     */
    private double age_beginD;
    private double age_endD;

    /**
     * Returns 0.0 for null or unparsable text and prints the stack trace, e.g. "3.5" gives 3.5 and
     * "abc" gives 0.0.
     */
    private double convertDouble(String number)
    {
        double numberD=0.0d;
        if(number==null)
        {
            numberD=0.0d;
        }
        else{
            try
            {
                numberD=Double.parseDouble(number);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return  numberD;
    }
    private String grade_id;

    /**
     * Rebuilds categoryFilters from the full lesson plan list every time, so earlier filters never
     * stack. If the item has an age bracket and theory id is not 2, it is kept by age overlap. An
     * empty bracket id always passes. Otherwise it is kept by grade match.
     */
    private void filterData()
    {
        if(categoryFilters==null)
        {
            categoryFilters=new ArrayList<>();
        }
        else{
            categoryFilters.clear();
        }
        List<CategoryItem> items=categoryBean.getLesson_plan();
        for(int i=0;i<items.size();i++)
        {
            CategoryItem item=items.get(i);
            AgeBracketBean bean=item.getAgeBracket();
            if(bean!=null&& categoryBean.getTheory_id()!=2)
            {
                if(TextUtils.isEmpty(bean.getAge_bracket_id()))
                {
                    categoryFilters.add(item);
                }
                else{
                    if(isContains(bean))
                    {
                        categoryFilters.add(item);
                    }
                }
            }
            else{
                String class_grade=item.getClass_grade();
                // With no grade chosen, the item is added without a grade check.
                if(grade_id==null)
                {
                    categoryFilters.add(item);
                    continue;
                }
                if(class_grade!=null&&class_grade.equals(grade_id))
                {
                    categoryFilters.add(item);
                }
            }
        }
        // The adapter is given the reused categoryFilters list object, which the next filterData
        // call clears and refills.
        adapter.setData(categoryFilters);
    }


    /**
     * Null until the first check change, which lets the back button tell "nothing touched" from
     * "touched but emptied".
     */
    private List<CategoryItem> categoryItems;
    private List<CategoryItem> categoryFilters;

    /**
     * Inclusive overlap test between the item's bracket and the chosen range. With range 1.0–6.0,
     * bracket 2.0–3.0 is kept, bracket 7.0–8.0 fails because 7.0 > 6.0, and bracket 6.0–7.0 is
     * kept because the edges touch.
     */
    private boolean isContains(AgeBracketBean bean)
    {
        if(bean.getAge_beginD()>age_endD)
        {
            return  false;
        }
        if(bean.getAge_endD()<age_beginD)
        {
            return false;
        }
        return  true;
    }
    @Override
    protected void initData() {
        getConfig();
    }



    private Config config;
    /**
     * Reads the config from the app cache first. On a miss it fetches and caches it, and config
     * stays null until that response arrives.
     */
    private void getConfig() {
        config = (Config) AppContext.getInstance().readCacheObject("_config_info");
        if (config == null) {
            String url = "https://api.example/v1/config/get";
            NetworkUtils.getUrlCategory(url, new HttpRespondBack(false) {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    config = Config.parseConfig(response);
                    AppContext.getInstance().saveCacheObject(config, "_config_info");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static category so it does not outlive this screen.
        categoryBean=null;
    }
}
