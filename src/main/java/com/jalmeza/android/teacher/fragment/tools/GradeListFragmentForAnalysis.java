/*
 * Shows one grade's roster as teachers or students, with a side letter index for students that
 * jumps the list to each initial. Argument parsing and the teacher branch work as in the plain
 * grade list. For students, the sorted list is scanned to record the first position of each
 * initial, and those letters are drawn in sorted order on the LetterListView. Touching a letter
 * scrolls the AutoScrollListView to that position. A student tap opens either the growth analysis
 * screen or the student home, depending on a flag set through setTransfer2Analysis.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.StudentListAdapterForAnalysis;
import com.jalmeza.android.teacher.adapter.TeacherListAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.bean.tools.TeacherItem;
import com.jalmeza.android.teacher.bean.tools.TeacherList;
import com.jalmeza.android.teacher.ui.student.GrowthAnalysisActivity;
import com.jalmeza.android.teacher.ui.student.StudentHomeActivity;
import com.jalmeza.android.teacher.widget.ContactPopupWindow;
import com.jalmeza.android.teacher.widget.index.AutoScrollListView;
import com.jalmeza.android.teacher.widget.index.LetterListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 年级列表（带字母索引）：展示StudentList或TeacherList
 */
public class GradeListFragmentForAnalysis extends BaseFragment{

    public static final String GRADE_LIST   = "grade_list_";
    public static final String NAME         = "_name";
    public static final String stuNum_Str   = "stuNum_Str";
    public static final int stuNum          = R.string.common_str_children;
    public static final String teaNum_Str   = "teaNum_Str";
    public static final int teaNum          = R.string.common_str_teacher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gradelist;
    }

    @BindView(R.id.aslstview_grade_list)
    AutoScrollListView scrollListView;

    @BindView(R.id.llv_grade_list)
    LetterListView letterListView;

    private StudentList studentList;
    private TeacherList teacherList;
    /**
     * Maps an initial (an uppercase letter or "#") to the list position where it starts; filled in
     * initData and read by the index touch listener.
     */
    private HashMap<String, Integer> letterIndexer = new HashMap<String, Integer>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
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
        initData();
    }

    @Override
    protected void initData() {


        if ( teacherList!= null && teacherList.getResult().size() >0 ){
            final TeacherListAdapter listAdapter    = new TeacherListAdapter( mContext );
           scrollListView.setAdapter( listAdapter );
           final List<TeacherItem> result  = teacherList.getResult();
           Collections.sort( result );
           listAdapter.addData(result);
           scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   TeacherItem item = (TeacherItem) parent.getAdapter().getItem(position);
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


       if ( studentList!= null && studentList.getResult().size() >0 ){
           final StudentListAdapterForAnalysis listAdapter    = new StudentListAdapterForAnalysis( mContext);
           scrollListView.setAdapter( listAdapter );

           List<StudentItem> result  = studentList.getResult();

           // Sorted by StudentItem's own ordering before indexing, because the recorded positions
           // must match the order later handed to the adapter.
           Collections.sort( result );
           for (int i=0 ; i<result.size();i++){
               StudentItem student= result.get(i);
               String root=student.getShortName();
               String currentStr=getAlpha(root);
               // For i = 0 the previous initial is a space, which getAlpha never returns, so the
               // first student's initial is always recorded at position 0. Example: short names
               // "an", "bo", "bu" give A→0 and B→1. If an initial reappears after a different one,
               // put overwrites its entry with the later run's start.
               String previouStr = (i-1) >= 0 ? getAlpha(result.get(i-1).getShortName())  :" ";// 上一个首字母
               if(!previouStr.equals(currentStr)){
                   String name= getAlpha(student.getShortName());
                   letterIndexer.put(name, i);
               }
           }
           // getDimension returns pixels as a float; the int cast drops the fraction.
           int textSize = (int) getResources().getDimension(R.dimen.space_13);
           letterListView.setDrawParams(textSize,mContext.getResources().getColor(R.color.text_949));
           // Called after the scan so the strip shows exactly the initials present in this list.
           letterDraw(letterIndexer);
           letterListView.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
            @Override

            public void onTouchingLetterChanged(String letters) {
                // A letter with no entry in the map leaves the list where it is.
                if (null != letterIndexer && null!= letterIndexer.get(letters)) {
                    int index = letterIndexer.get(letters);
                    // 该字母首次出现的位置
                    scrollListView.setSelection(index);
                }
            }
        });
           listAdapter.addData( result );

           scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  final StudentItem item= (StudentItem) parent.getAdapter().getItem(position);

                   // The flag is read at tap time, so a later setTransfer2Analysis call changes
                   // where the next tap goes.
                   if(transfer2Analysis) {
                       Intent growthIntent = new Intent(mContext, GrowthAnalysisActivity.class);
                       growthIntent.putExtra("_growth_student_info", item);
                       getActivity().startActivity(growthIntent);
                   }else {
                       //  此视图跳转相应学生的档案页面
                       Intent intent = new Intent(mContext, StudentHomeActivity.class);
                       intent.putExtra("_student_info", item);
                       // As in the plain list, the result for request code 101 goes to the host
                       // activity.
                       getActivity().startActivityForResult(intent, 101);
                   }
               }
           });
       }

    }

    /**
     * Copies the index keys into an array and sorts it in String order, so "#" (a lower character
     * code than 'A') comes before the letters. Only the labels reach the strip, not the positions.
     */
    private void letterDraw(HashMap<String, Integer> letterIndexer) {
        Set<String> allKey = letterIndexer.keySet();
        int i = 0;
        String k[] = new String[allKey.size()];
        for(Iterator<String> it = allKey.iterator(); it.hasNext();){
            k[i]=it.next();
            i++;
        }
        Arrays.sort(k);
        letterListView.setLetters(k);
    }

    /**
     * 获取首字母
     */
    private String getAlpha(String str) {
        // Returns "#" for null, blank or non-letter input, otherwise the upper-cased first
        // non-space character. Example: " wang" trims to "wang", gives 'w', matches, and returns
        // "W"; "3b" returns "#".
        String tmp;
        if (str == null) {
            tmp = "#";
        }else if(str.trim().length() == 0){
            tmp = "#";
        }else{           //如果全拼的首字母为非字母，（比如数字啊，符号啊等）返回'#'
            char c = (str.trim().substring(0, 1)).charAt(0);
            // Only one character is tested, so this reduces to an ASCII letter check; accented or
            // CJK characters fall to "#".
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if(pattern.matcher(c+"").matches()){
                tmp = (c+"").toUpperCase();
            }else{
                tmp = "#";
            }
        }
        return tmp;
    }


    private ContactPopupWindow contactPopupWindow;
    /**
     * False by default, so unless setTransfer2Analysis(true) is called, student taps open the home
     * screen.
     */
    private boolean transfer2Analysis=false;
    public void setTransfer2Analysis(boolean transfer2Analysis){
        this.transfer2Analysis=transfer2Analysis;
    }
}
