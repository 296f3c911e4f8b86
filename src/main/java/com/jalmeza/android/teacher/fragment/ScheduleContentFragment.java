/*
 * Lists the sub-categories of one course category and opens the syllabus screen for the one
 * tapped. setArguments keeps the chosen category, the full category result and the student. After
 * the activity is created, initCategorys filters the result's second-level categories down to the
 * chosen one's children, fills the list, and either hides or fills the empty-state view. The
 * student and the tapped category travel on to SyllabusItemsActivity through intent extras.
 */
package com.jalmeza.android.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.ScheduleContenAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.student.CourseCategory;
import com.jalmeza.android.teacher.bean.student.CourseCategoryResult;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.ui.student.SyllabusItemsActivity;

import java.util.ArrayList;
import java.util.List;

public class ScheduleContentFragment extends BaseFragment {

    /**
     * Key shared by the incoming arguments and the outgoing intent, so the next screen reads the
     * category under the same name.
     */
    public static final String CURRENT_CATEGORY = "_current_category";
    public static final String CATEGORY_LIST = "_categorylist_";
    @BindView(R.id.lv_schedule_content)
    ListView lv_schedule_content;
    @BindView(R.id.loading_no_content)
    ViewGroup loading_no_content;

    private CourseCategory currentCategory;
    /**
     * Holds only the children of currentCategory; it is filled in initCategorys and handed to the
     * adapter.
     */
    private List<CourseCategory> dataCategorys = new ArrayList<>();
    private CourseCategoryResult courseCategoryResult;
    private ScheduleContenAdapter contenAdapter;
    private StudentItem studentItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule_content;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            currentCategory = (CourseCategory) args.getSerializable(CURRENT_CATEGORY);
            courseCategoryResult = (CourseCategoryResult) args.getSerializable(CATEGORY_LIST);
            studentItem = (StudentItem) args.getSerializable("_student_info");
        }
    }

    @Override
    protected void initData() {
        initCategorys();
    }

    private void initCategorys() {
        // Without both the category and the result, nothing is set up: no adapter, no empty-state
        // change and no click handling.
        if (currentCategory == null || courseCategoryResult == null) {
            return;
        }
        List<CourseCategory> categories = courseCategoryResult.getFloorTwoCategorys();
        for (CourseCategory c : categories) {
            // TextUtils.equals compares the parent id with the chosen category's id and treats two
            // nulls as equal. Example: with chosen id "3" and children whose parents are "3", "3"
            // and "7", two rows are kept.
            if (TextUtils.equals(c.getParent(), currentCategory.getCourse_category_id())) {
                dataCategorys.add(c);
            }
        }
        contenAdapter = new ScheduleContenAdapter(mContext);
        lv_schedule_content.setAdapter(contenAdapter);
        contenAdapter.addData(dataCategorys);
        // An empty filter result shows the empty-state group with the no-data image and hint text;
        // otherwise the group is hidden.
        if (dataCategorys != null && dataCategorys.size() > 0) {
            loading_no_content.setVisibility(View.GONE);
        } else {
            loading_no_content.setVisibility(View.VISIBLE);
            ((ImageView) loading_no_content.findViewById(R.id.schedule_no_content_iv)).setImageResource(R
                    .drawable.status_no_data);
            ((TextView) loading_no_content.findViewById(R.id.schedule_no_content_tv)).setText(R.string
                    .common_str_schedule_no_content_hint);
        }
        lv_schedule_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row back through the list, which relies on the adapter returning the
                // CourseCategory placed at that position.
                CourseCategory category = (CourseCategory) lv_schedule_content.getItemAtPosition(position);
                Intent intent = new Intent(mContext, SyllabusItemsActivity.class);
                // Uses the same "_student_info" key that setArguments reads here.
                intent.putExtra("_student_info", studentItem);
                intent.putExtra(CURRENT_CATEGORY, category);
                mContext.startActivity(intent);
            }
        });
    }
}
