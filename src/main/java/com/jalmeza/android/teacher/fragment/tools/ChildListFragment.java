/*
 * Shows a student list sorted and indexed by first letter, and returns the row the user taps to
 * the host activity as its result. setArguments caches the list and an optional preselected item,
 * and onViewCreated then runs initData, which builds letterIndexer, feeds the side letter bar,
 * marks the preselected child and fills the adapter. Tapping a letter scrolls to that letter's
 * first row; tapping a row hands it to modifyChildren.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.ObserverChildsAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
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

public class ChildListFragment extends BaseFragment {

    /**
     * Argument keys: CHILD_LIST carries a serialized StudentList, STUDENT_ITEM the item to show as
     * already chosen.
     */
    public static final String CHILD_LIST = "child_list_";
    public static final String STUDENT_ITEM = "student_item_";

    @BindView(R.id.llv_grade_list)
    LetterListView letterListView;
    @BindView(R.id.aslstview_grade_list)
    AutoScrollListView scrollListView;

    private StudentList studentList;

    private StudentItem childItem = null;


    /**
     * Maps each index letter, or "#", to the list position where its run of rows starts; filled by
     * initData and read by the letter bar listener.
     */
    private HashMap<String, Integer> letterIndexer = new HashMap<>();

    private ContactPopupWindow contactPopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gradelist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // A key absent from args leaves its field null; a null list makes initData show nothing,
        // and a null item just means no preselection.
        if (args != null ) {
            studentList = (StudentList) args.getSerializable(CHILD_LIST);
            childItem  = (StudentItem) args.getSerializable(STUDENT_ITEM) ;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        // Nothing is bound when the list is missing or empty, so the letter bar and the click
        // handlers stay unset.
        if (studentList != null && studentList.getResult().size() > 0) {
            final ObserverChildsAdapter listAdapter = new ObserverChildsAdapter(mContext);
            scrollListView.setAdapter(listAdapter);
            List<StudentItem> result = studentList.getResult();
            Collections.sort(result);
            // Records where each letter run starts: for short names Amy, Ann, Bob the map gets A
            // at 0 and B at 2. The first row always counts because previewStr starts as a space,
            // which getAlpha never returns; a letter that reappears after another run is
            // overwritten with the later start.
            for (int i = 0; i < result.size(); i++) {
                String currentStr = getAlpha(result.get(i).getShortName());
                String previewStr = (i - 1) >= 0 ? getAlpha(result.get(i - 1).getShortName()) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = getAlpha(result.get(i).getShortName());
                    letterIndexer.put(name, i);
                }
            }
            int size = (int) getResources().getDimension(R.dimen.space_13);
            letterListView.setDrawParams(size, mContext.getResources().getColor(R.color.text_949));
            letterDraw(letterIndexer);
            letterListView.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    if (letterIndexer != null && letterIndexer.get(s) != null) {
                        int position = letterIndexer.get(s);
                        scrollListView.setSelection(position);
                    }
                }
            });

            // Marks rows whose child_id equals the preselected item's, before the adapter receives
            // the data.
            if (childItem != null) {
                for (StudentItem item : result) {
                    if (item.getChild_id().equals(childItem.getChild_id())) {
                        item.setIsChoosed(true);
                    }
                }
            }

            listAdapter.addData(result);
            scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ObserverChildsAdapter childAdapter = (ObserverChildsAdapter)parent.getAdapter();
                    StudentItem item = childAdapter.getItem(position);
                    // Earlier choices are cleared through the adapter first so the tapped row is
                    // the one found marked when modifyChildren scans.
                    childAdapter.clearAllChoicedItem();
                    item.setIsChoosed(true);
                    childAdapter.notifyDataSetChanged();
                    modifyChildren(childAdapter);
                }
            });
        }

    }

    /**
     * Sends the last chosen item in the adapter back as extra "_child_data_back" with RESULT_OK
     * and closes the activity; with no chosen item, an empty new StudentItem is sent.
     */
    private void modifyChildren(ObserverChildsAdapter childAdapter) {
        Intent intent = new Intent();
        childItem = null;
        StudentItem choosedItem = new StudentItem();
        for ( StudentItem s : childAdapter.getChildItems()) {
            if (s.isChoosed()){
                choosedItem = s;
            }
        }
        intent.putExtra("_child_data_back", choosedItem);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Sorting the keys puts "#" ahead of A to Z, because its char code is lower.
     */
    private void letterDraw(HashMap<String, Integer> letterIndexer) {
        Set<String> allKey = letterIndexer.keySet();
        Iterator<String> keys = allKey.iterator();
        String[] k = new String[allKey.size()];
        int i = 0;
        while (keys.hasNext()) {
            k[i++] = keys.next();
        }
        Arrays.sort(k);
        letterListView.setLetters(k);
    }

    /**
     * 取sort_key的第一个字符
     */
    private String getAlpha(String str) {
        String sortStr = "";
        if (str == null) {
            sortStr = "#";
        } else if (str.trim().length() == 0) {
            sortStr = "#";
        } else {
            // Uses the first character after trimming: " zoe" gives "Z", while "3rd" or any
            // character outside A-Z and a-z gives "#".
            char c = str.trim().substring(0, 1).charAt(0);
            // 正则表达式，判断首字母是否是英文字母
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches()) {
                sortStr = (c + "").toUpperCase();
            } else {
                sortStr = "#";
            }
        }
        return sortStr;
    }

}
