/*
 * Shows one grade's roster in a plain ListView, either teachers or students, depending on the
 * arguments bundle. setArguments copies a serialized TeacherList or StudentList from the bundle
 * into a field. Once the view exists, initData fills the list. Teachers are sorted, and tapping
 * one pops up their cellphone number. Students are reordered by StudentItem.getSortAgeRangeList,
 * and tapping one opens that student's home screen. Callers must put the list under GRADE_LIST and
 * the kind marker under NAME.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.StudentListAdapter;
import com.jalmeza.android.teacher.adapter.TeacherListAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.bean.tools.TeacherItem;
import com.jalmeza.android.teacher.bean.tools.TeacherList;
import com.jalmeza.android.teacher.ui.student.StudentHomeActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.ContactPopupWindow;

import java.util.Collections;
import java.util.List;

/**
 * 年级列表：展示StudentList或TeacherList
 */
public class GradeListFragment extends BaseFragment{

    /**
     * Bundle key for the serialized list; the value stored under NAME, stuNum_Str or teaNum_Str,
     * tells setArguments which type to cast it to.
     */
    public static final String GRADE_LIST   = "grade_list_";
    public static final String NAME         = "_name";
    public static final String stuNum_Str   = "stuNum_Str";
    public static final int stuNum          = R.string.common_str_children;
    public static final String teaNum_Str   = "teaNum_Str";
    public static final int teaNum          = R.string.common_str_teacher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gradelist_sort_byage;
    }

    @BindView(R.id.aslstview_grade_list)
    ListView aslstview_grade_list;

    private StudentList studentList;
    private TeacherList teacherList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The lists are read as soon as arguments arrive, so initData later finds them in fields.
        // A NAME value matching neither marker leaves both lists null and the screen empty.
        if ( args != null ){
            if ( args.get(NAME).equals(stuNum_Str) ){
                studentList = (StudentList) args.getSerializable(GRADE_LIST);
            } else if ( args.get(NAME).equals( teaNum_Str )){
                teacherList = (TeacherList) args.getSerializable(GRADE_LIST);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData touches the bound ListView, so it runs only after the view has been created.
        initData();
    }

    @Override
    protected void initData() {

        // An absent or empty teacher list skips this branch and leaves the ListView without an
        // adapter. Collections.sort below reorders the TeacherList's own result list in place.
        if ( teacherList!= null && teacherList.getResult().size() >0 ){
            final TeacherListAdapter listAdapter    = new TeacherListAdapter( mContext );
           aslstview_grade_list.setAdapter( listAdapter );
           final List<TeacherItem> result  = teacherList.getResult();
           Collections.sort( result );
           for ( TeacherItem item: result){
               GLogger.dSuper("initData","item: " + item);
           }
           listAdapter.addData(result);
           aslstview_grade_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   TeacherItem item = (TeacherItem) parent.getAdapter().getItem(position);
                   // One popup is created on the first tap and reused for every later tap; each
                   // tap only changes the number it shows.
                   if ( contactPopupWindow == null ){
                       contactPopupWindow = new ContactPopupWindow(mContext);
                   }
                   contactPopupWindow.setCancelable(true);
                   contactPopupWindow.setCanceledOnTouchOutside(true);
                   contactPopupWindow.setShow( item.getCellphone() );
                   contactPopupWindow.show();
               }
           });
       }


       // Runs after the teacher branch, so if both lists are held, this adapter and click listener
       // replace the teacher ones.
       if ( studentList!= null && studentList.getResult().size() >0 ){
           final StudentListAdapter listAdapter    = new StudentListAdapter( mContext);
           aslstview_grade_list.setAdapter( listAdapter );
           List<StudentItem> result  = studentList.getResult();

            // Reordering is delegated to StudentItem; the adapter and clicks use the returned
            // list, not the original.
            result = StudentItem.getSortAgeRangeList( getActivity(),result);

           listAdapter.addData( result );

           aslstview_grade_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // The row position maps straight to the local adapter because this class adds no
                  // header rows to the list.
                  final StudentItem item= listAdapter.getItem(position);
                  GLogger.dSuper("onItemClick","position: "+ position + " item "+ item);

                   //  此视图跳转相应学生的档案页面
                  Intent intent = new Intent(mContext,StudentHomeActivity.class);
                  intent.putExtra("_student_info", item);
                  // Launched through the host activity, so the result for request code 101 arrives
                  // in the activity's onActivityResult, not in this fragment.
                  getActivity().startActivityForResult(intent, 101);
               }
           });
       }

    }

    private ContactPopupWindow contactPopupWindow;
}
