/*
 * Lets a teacher pick children from a class roster, either exactly one (single mode) or several
 * (multi modes), where the multi modes add a header with a whole-class toggle and a list of saved
 * child groups. setArguments reads the roster, any earlier selection, the mode and the whole-class
 * visibility flag, and initData then wires the children adapter, the header and the group adapter.
 * The three selection sources (whole class, groups and individual children) are kept mutually
 * exclusive by the clear helpers. complete() builds a StudentList from whichever source is active
 * and returns it to the host activity under the "_child_data_back" extra.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.ObserverChildMultiChooseAdapter;
import com.jalmeza.android.teacher.adapter.tools.ObserverChildMultiChooseAdapterForHeader;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.ChildGroupList;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.ACache;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.dialog.CommonOKDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Part of the selection state lives in the fields below and part inside the two adapters, and
 * complete() reads the adapters rather than choosedItems.
 */
public class MultiChildListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys for the roster, the earlier selection, the mode and whether the whole-class row
     * is shown.
     */
    public static final String CHILD_LIST = "child_list_";
    public static final String STUDENT_ITEM = "student_item_";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SHOW_ALL = "show_all";
    /**
     * Mode values read from KEY_TYPE; because getInt returns 0 when the key is absent, a missing
     * mode behaves as TYPE_MULTI.
     */
    public static int TYPE_SINGLE = 1;
    public static int TYPE_MULTI = 0;
    public static int TYPE_MULTI_MUST = 2;// 多选学生，至少选择两个学生
    private RadioButton observernote_child_rbtn;
    private LinearLayout all_classmate_choosed_llay;
    private CommonOKDialog multiChooseMust;//至少选择两个学生的提示

    @BindView(R.id.aslstview_grade_list)
    ListView aslstview_grade_list;
    private ListView  aslstview_grade_header_list;
    private ObserverChildMultiChooseAdapter listAdapter;
    private ObserverChildMultiChooseAdapterForHeader listAdapterForHeader;
    /**
     * Filled from the earlier selection in setArguments, replaced by the whole roster in
     * choiceAllItems and emptied in clearAllChoicedItem.
     */
    public List<StudentItem> choosedItems = new ArrayList<>();// 已选择的孩子
    public boolean is_all_choosed = false; //是否已全选
    private StudentList studentList;
    private int mType;
    /**
     * Tracks the currently checked child and its radio button in single mode, so that checking
     * another child can uncheck the previous one.
     */
    private StudentItem mSingleStudent;
    private RadioButton mRadioButton;
    private StudentList choicedList;
    /**
     * True when the earlier selection has as many entries as the roster; initData uses it to
     * pre-check the whole-class button.
     */
    private boolean choosedAllClassmate;
    private View headerview;
    private StudentList choosedGroup = new StudentList();
    private String classID;
    private ChildGroupList childGroupList = new ChildGroupList();
    /**
     * Defaults to true when KEY_SHOW_ALL is absent from the arguments.
     */
    private boolean isShowAll;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_childlist_multichoose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Arguments are parsed here rather than in onCreate, so the fields are ready before
     * onViewCreated runs initData. Example: with a roster of 30 and an earlier selection of 30,
     * choosedAllClassmate becomes true and choosedItems stays empty; with an earlier selection of
     * 5, it becomes false and those 5 are copied in.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            studentList = (StudentList) bundle.getSerializable(CHILD_LIST);
            isShowAll = bundle.getBoolean(KEY_SHOW_ALL, true);
            choicedList = (StudentList) bundle.getSerializable(STUDENT_ITEM);
            mType = bundle.getInt(KEY_TYPE);
            choosedItems.clear();
            if (choicedList != null) {
                if (choicedList.getResult() != null) {
                    List<StudentItem> result = choicedList.getResult();
                    // Only the sizes are compared, so any earlier selection with the roster's
                    // count is treated as the whole class.
                    if (studentList.getResult().size() == result.size()) {
                        choosedAllClassmate = true;
                    } else {
                        choosedAllClassmate = false;
                        choosedItems.addAll(choicedList.getResult());
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists because initData needs the bound ListView.
        initData();
    }

    @Override
    protected void initData() {
        // The adapter receives the mode so it can render and report single or multi choice.
        listAdapter = new ObserverChildMultiChooseAdapter(mContext, mType);
        listAdapter.setOnChoosedChangeListener(new ObserverChildMultiChooseAdapter.OnChoosedChangeListener() {
            @Override
            public void onChange(int choosedPosition, StudentItem changedItem, List<StudentItem> allChoosedItems) {
                // Choosing an individual child cancels any chosen group and the whole-class
                // toggle.
                clearGroupsAndAllClassmate();
            }

            @Override
            public void onSingleChecked(int choosedPosition, StudentItem changedItem, RadioButton radiobutton) {
                // Trace: child A with button rA is checked, then the user checks B. Since rB
                // differs from rA, A's flag is toggled off and rA is set to match. Tracking then
                // moves to B, and if B ended up unchosen, mSingleStudent becomes null, so
                // complete() returns a null child.
                if (mRadioButton != null && mSingleStudent != null) {
                    if (radiobutton != mRadioButton) {
                        mSingleStudent.setIsChoosed(!mSingleStudent.isChoosed());
                        mRadioButton.setChecked(mSingleStudent.isChoosed());
                    }
                }
                mRadioButton = radiobutton;
                mSingleStudent = changedItem;
                if (mSingleStudent != null) {
                    if (!mSingleStudent.isChoosed()) {
                        mSingleStudent = null;
                    }
                }
            }
        });
        aslstview_grade_list.setAdapter(listAdapter);

        // Fills the list straight away; loadChildGroup calls addStudentList again in each of its
        // callbacks.
        addStudentList();

        // The header is always inflated so its views can be looked up, but it is attached to the
        // list only in the multi modes.
        headerview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_childlist_multichoose_header, null);

        // Keeps the header from being added twice if initData runs again on the same list.
        if (aslstview_grade_list.getHeaderViewsCount() <= 0) {
            if (mType == TYPE_MULTI || mType == TYPE_MULTI_MUST) {
                aslstview_grade_list.addHeaderView(headerview);
            }
        }

        aslstview_grade_header_list = (ListView) headerview.findViewById(R.id.aslstview_grade_header_list);
        listAdapterForHeader = new ObserverChildMultiChooseAdapterForHeader(mContext);
        aslstview_grade_header_list.setAdapter(listAdapterForHeader);
        listAdapterForHeader.setOnChoosedChangeListener(new ObserverChildMultiChooseAdapterForHeader.OnChoosedChangeListener() {
            @Override
            public void onChange(int choosedPosition, StudentList changedItem, List<StudentList> allChoosedItems) {
                // Choosing a group cancels individual children and the whole-class toggle.
                clearChildsAndAllClassmate();
            }
        });
        TeacherInfo teacherInfo = AppContext.getTeacherInfo();
        // Groups are fetched only when the class id saved in preferences equals the logged-in
        // teacher's class id.
        SharedPreferences classPre = mContext.getSharedPreferences("_choosed_class_id", Context.MODE_PRIVATE);
        classID = classPre.getString("_choosed_class_id", "");
        if (mType == TYPE_MULTI || mType == TYPE_MULTI_MUST) {
            if (teacherInfo != null && classID != null) {
                if (TextUtils.equals(teacherInfo.getClass_id(), classID)) {
                    loadChildGroup();
                }
            }
            all_classmate_choosed_llay = (LinearLayout) headerview.findViewById(R.id.all_classmate_choosed_llay);
            // Hiding the row does not reset the button, which is still set from
            // choosedAllClassmate below.
            if (!isShowAll) {
                all_classmate_choosed_llay.setVisibility(View.GONE);
                headerview.findViewById(R.id.tv_item_head).setVisibility(View.GONE);
            }
            observernote_child_rbtn = (RadioButton) headerview.findViewById(R.id.observernote_child_rbtn);
            observernote_child_rbtn.setChecked(choosedAllClassmate);
            all_classmate_choosed_llay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click toggles the button itself; checking it clears groups and
                    // children, while unchecking leaves the other sources as they are.
                    observernote_child_rbtn.setChecked(!observernote_child_rbtn.isChecked());
                    boolean selected = observernote_child_rbtn.isChecked();
                    if (selected) {
                        clearGroupAndChilds();
                    }
                }
            });
        }
    }

    /**
     * On success, non-empty groups are added to the header adapter; on success, error and failure
     * alike the roster is reloaded.
     */
    private void loadChildGroup() {
        AppContext.getInstance().getAllGroup(new CommonStatusListener<ChildGroupList>() {
            @Override
            public void onSuccess(ChildGroupList commonresp) {
                childGroupList = commonresp;
                if (childGroupList != null && null != childGroupList.getStudentList() && childGroupList.getStudentList().size() > 0) {
                    List<StudentList> groups = childGroupList.getStudentList();
                    listAdapterForHeader.addData(groups);
                }
                addStudentList();
            }

            @Override
            public void onError(Exception exceptionResp) {
                addStudentList();
                exceptionResp.printStackTrace();
            }

            @Override
            public void onFailure(int code, String message) {
                addStudentList();
            }

        });
    }

    /**
     * The roster is reordered by StudentItem.getSortAgeRangeList before it reaches the adapter; an
     * empty roster leaves the adapter unchanged.
     */
    private void addStudentList() {
        if (studentList != null) {
            if (studentList.getResult().size() > 0) {
                List<StudentItem> result = studentList.getResult();
                result = StudentItem.getSortAgeRangeList(getActivity(), result);
                listAdapter.setData(result);
            }
        }
    }

    /**
     * Returns an empty list when the adapter is missing, so callers can always test the size.
     */
    private List<StudentList> getChoosedGroup() {
        if (listAdapterForHeader != null) {
            return listAdapterForHeader.getChoosedChildItems();
        }
        return new ArrayList<>();
    }

    private List<StudentItem> getChoosedStudentItems() {
        if (listAdapter != null) {
            return listAdapter.getChoosedChildItems();
        }
        return new ArrayList<>();
    }

    /**
     * Each of the three clear helpers clears two of the three sources, leaving the one the user
     * just touched.
     */
    private void clearGroupsAndAllClassmate() {
        if (listAdapterForHeader != null) {
            listAdapterForHeader.clearAllChoicedItem();
            listAdapterForHeader.notifyDataSetChanged();
        }
        // Relies on observernote_child_rbtn, which initData assigns only in the multi modes.
        observernote_child_rbtn.setChecked(false);
    }

    private void clearGroupAndChilds() {
        if (listAdapterForHeader != null) {
            listAdapterForHeader.clearAllChoicedItem();
            listAdapterForHeader.notifyDataSetChanged();
        }
        clearAllChoicedItem();
    }

    private void clearChildsAndAllClassmate() {
        clearAllChoicedItem();
        observernote_child_rbtn.setChecked(false);
    }

    /**
     * Resets the adapter, the mirrored list and is_all_choosed together, and does nothing at all
     * when listAdapter is null.
     */
    public void clearAllChoicedItem() {
        if (listAdapter != null) {
            listAdapter.clearAllChoicedItem();
            choosedItems.clear();
            listAdapter.notifyDataSetChanged();
            is_all_choosed = false;
        }
    }

    /**
     * 选择所有数据
     */
    public void choiceAllItems() {
        // Marks every row in the adapter and copies the full roster into choosedItems; it does
        // nothing when the adapter is missing or the roster is empty.
        List<StudentItem> result = studentList.getResult();
        if (listAdapter != null && result != null && !result.isEmpty()) {
            listAdapter.choicedAllItems();
            listAdapter.notifyDataSetChanged();
            choosedItems.clear();
            choosedItems.addAll(result);
            is_all_choosed = true;
        }
    }

    /**
     * Single mode returns mSingleStudent, which may be null. Multi modes return a whole-class
     * result at once without the two-child check, show a toast when nothing is chosen, and in
     * TYPE_MULTI_MUST stay open with a dialog when fewer than two children are chosen.
     */
    public void complete() {
        if (mType == TYPE_SINGLE) {
            Intent intent = new Intent();
            intent.putExtra("_child_data_back", mSingleStudent);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            StudentList choosedList = hasChoosed();
            if (choosedList.isAllclassmate()) {//全选多个小朋友
                Intent intent = new Intent();
                intent.putExtra("_child_data_back", choosedList);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                // Nothing is chosen when neither result nor child_list holds an entry.
                if(!choosedList.isAllclassmate() && (choosedList.getResult() == null || choosedList.getResult().size() <= 0) && (choosedList.getChild_list() == null || choosedList.getChild_list().size() <= 0)){
                    ToastUtils.showToast("请选择幼儿");
                }else {
                    if (mType == TYPE_MULTI_MUST){// 多选且至少选择两个学生
                        // Example: one child picked gives result size 1, so the dialog shows and
                        // nothing is returned. A chosen group with a null child_list keeps result
                        // null, and then this check is skipped.
                        if (choosedList.getResult() != null && choosedList.getResult().size() < 2){
                            // The dialog is created once and reused on later attempts.
                            if (multiChooseMust == null){
                                multiChooseMust = new CommonOKDialog(mContext, R.string.common_str_must_choose_multichild);
                            }
                            multiChooseMust.show();
                            return;
                        }
                    }
                    returnChosenList(choosedList);
                }
            }
        }
    }

    /**
     * Sets RESULT_OK with the selection under "_child_data_back" and closes the host activity.
     */
    private void returnChosenList(StudentList choosedList) {
        Intent intent = new Intent();
        intent.putExtra("_child_data_back", choosedList);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Posts the chosen children's ids, comma-joined, together with the access-token parameters.
     * onRetrieveRequest repeats the same call while the refresh token is still valid. On success,
     * the returned id becomes a new group that is put at the front of childGroupList, and the
     * updated list is cached under "_grouplist_info".
     */
    private void createGroup(final List<StudentItem> items) {
        Map<String, String> map = HttpConfig.getAccessTokenMap();
        map.put("child_id", getChildIds(items));
        NetworkUtils.postUrl("https://teacher-app-api.example/v1/childgroup/create", map, new HttpRespondBack() {
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    createGroup(items);
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                JSONUtil.isOptSuccess(response, new JSONUtil.OptResultListener() {
                    @Override
                    public void success(String result) {
                        GLogger.dSuper("createGroup", "result: " + result);
                        List<StudentList> groupList = childGroupList.getStudentList();
                        StudentList groupitem = new StudentList();
                        TeacherInfo teacherInfo = AppContext.getTeacherInfo();
                        if (teacherInfo != null) {
                            groupitem.setTeacher_id(teacherInfo.getTeacher_id());
                        }
                        groupitem.setChild_group_id(result);
                        groupitem.setChild_list(items);
                        // Index 0 places the newly created group first.
                        groupList.add(0, groupitem);
                        childGroupList.setStudentList(groupList);
                        ACache.get(AppContext.getInstance()).put("_grouplist_info", childGroupList);
                    }

                    @Override
                    public void failure(int errorCode, String msg) {

                    }
                });

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A network error shows a string resource toast; a failure reported in the
                // response body has an empty handler.
                ToastUtils.showToast(R.string.common_str_child_group_delfail);
            }
        });
    }

    /**
     * Example: ids 3, 7 and 9 build "3,7,9," and the trailing comma is cut to give "3,7,9"; a null
     * or empty list returns "".
     */
    private String getChildIds(List<StudentItem> items) {
        StringBuilder builder = new StringBuilder();
        String ids = "";
        if (items != null && items.size() > 0) {
            for (StudentItem item : items) {
                builder.append(item.getChild_id()).append(",");
            }
            ids = builder.substring(0, builder.length() - 1);
        }
        return ids;
    }

    /**
     * Priority runs whole-class button first, then individual children, then chosen groups. In the
     * whole-class case the adapter is told to select every row before its selection is read, so
     * result holds the full list.
     */
    private StudentList hasChoosed() {
        StudentList studentList = new StudentList();
        if (observernote_child_rbtn.isChecked()) {
            studentList.setAllclassmate(true);
            if (listAdapter != null) {
                listAdapter.choicedAllItems();
            }
            List<StudentItem> choosedItems = getChoosedStudentItems();
            studentList.setResult(choosedItems);
        } else {
            List<StudentItem> choosedItems = getChoosedStudentItems();
            if (choosedItems != null && choosedItems.size() > 0) {
                studentList.setAllclassmate(false);
                studentList.setResult(choosedItems);
                studentList.setChild_list(null);
                return studentList;
            } else {
                List<StudentList> choosedGroup = getChoosedGroup();
                if (choosedGroup != null && choosedGroup.size() > 0) {
                    // Only the first chosen group is used; its child_list is moved into result,
                    // and child_list is set to null.
                    studentList = choosedGroup.get(0);
                    studentList.setAllclassmate(false);
                    if (studentList.getChild_list() != null) {
                        studentList.setResult(studentList.getChild_list());
                    }
                    studentList.setChild_list(null);
                    return studentList;
                }
            }
        }
        // With nothing chosen, a new StudentList with default fields is returned, which complete()
        // treats as empty.
        return studentList;
    }


    @Override
    public void onClick(View view) {
        // Only the choiced_llay view leads to complete(); any other id is ignored.
        switch (view.getId()) {
            case R.id.choiced_llay:
                complete();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes the two-child dialog, if one was ever created, when the fragment leaves its
        // activity.
        if (multiChooseMust != null){
            multiChooseMust.dismiss();
        }
    }
}
