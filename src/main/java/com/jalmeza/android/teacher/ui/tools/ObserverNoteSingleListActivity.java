/*
 * Shows a paged list of observer notes fetched from the server, filtered to one child when a
 * student is passed in the launching intent, and grouped under day headers. onCreate reads the
 * student and builds the header, then initData wires the ListView and requests the first page.
 * Scrolling to the bottom requests the next page, using the update_time of the last loaded row as
 * its max_time cursor. Each page is appended to observerNoteListBeans, re-sorted and re-headed by
 * sortAGroupByDay, indexed by guid in guidANoteListMap, and written to the local database on a
 * worker thread. Taps open ObserverInfoActivity to edit a note, long presses offer deletion, and
 * an edited note is read back from the local database by its guid.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.ObserverNoteIndexListAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteLessonPlan;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteListBean;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.model.NoteChildModel;
import com.jalmeza.android.teacher.model.NoteDBHelper;
import com.jalmeza.android.teacher.model.NoteModel;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.permission.AfterPermissionGranted;
import com.jalmeza.android.teacher.permission.EasyPermissions;
import com.jalmeza.android.teacher.service.NoteDetailsPagerService;
import com.jalmeza.android.teacher.ui.PhotoPickActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.TimeZoneUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.ObserverNoteMorePopupWindow;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.VoiceRecorderDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Also the click listener for the header back icon and the create buttons; photo and voice
 * creation pass through a permission check before anything opens.
 */
public class ObserverNoteSingleListActivity extends BaseActivity implements View.OnClickListener {

    private ObserverNoteIndexListAdapter observerNoteIndexListAdapter;
    /**
     * Every loaded row, ordered newest first after each sort; its last element supplies the
     * max_time of the next page request.
     */
    private List<ObserverNoteListBean> observerNoteListBeans = new ArrayList<ObserverNoteListBean>();
    private TeacherInfo teacherInfo;
    @BindView(R.id.pull_loadmore_listview)
    ListView pull_loadmore_listview;
    private StudentItem studentItem;
    /**
     * Maps a note guid to its row object in observerNoteListBeans, so a note edited in
     * ObserverInfoActivity can be updated in place; rows whose note is null get no entry.
     */
    private HashMap<String, ObserverNoteListBean> guidANoteListMap = new HashMap<String, ObserverNoteListBean>();
    private NoteDBHelper noteDBHelper;
    /**
     * Sent as the _observernote_type extra whenever an existing note is opened from the list.
     */
    private String note_type = "_observernote_type_single_net_list";
    /**
     * Request code for opening an existing note; a RESULT_OK reply carrying OBSERVER_TRANSFER_GUID
     * makes onActivityResult reload that note from the local database.
     */
    public static final int OBSERVER_TRANSFER_MODEIFY_FLAG = 100;
    public static final String OBSERVER_TRANSFER_GUID = "observer_transfer_guid";
    /**
     * Sent as page_size on every list request, so each page asks for up to 30 notes.
     */
    private int pageSize = 30;
    /**
     * True while a page request is in flight.
     */
    private boolean isLoadingPage;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_observer_singlelist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noteDBHelper = new NoteDBHelper(mContext);
        // The student extra is optional; without it no child_id is sent and the header shows only
        // the generic observer note title.
        studentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");
        if (studentItem != null) {
            note_type = "_observernote_type_single_net_list";
        }
        initView();
        initData();
    }

    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        if (studentItem != null) {
            iv_head_icon.setVisibility(View.VISIBLE);
            // The student's head image is shown beside the title, and the name becomes the title
            // when it is not empty.
            ImageLoadTool.getInstance().load(iv_head_icon, studentItem.getHead(), ImageLoadTool.optionsdefaultChild_Roundsmall);

            if (!TextUtils.isEmpty(studentItem.getName())) {
                tvHeadMiddle.setText(studentItem.getName());
            } else {
                tvHeadMiddle.setText(R.string.common_sys_str_observernote);
            }
        } else {
            iv_head_icon.setVisibility(View.GONE);
            tvHeadMiddle.setText(R.string.common_sys_str_observernote);
        }
    }

    @Override
    protected void initData() {
        // Teacher info comes from the launch intent first, then from AppContext; it is forwarded
        // to every ObserverInfoActivity launch and supplies the teacher id for voice recording.
        teacherInfo = (TeacherInfo) getIntent().getSerializableExtra(ToolsFragment.PASSDATA_TEACHER_INFO);
        if (teacherInfo == null) {
            teacherInfo = AppContext.getTeacherInfo();
            if (teacherInfo == null) {
                checkUserLoggedStatus();
                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                finish();
            }
        }

        noteDBHelper = new NoteDBHelper(mContext);
        observerNoteIndexListAdapter = new ObserverNoteIndexListAdapter(mContext);
        pull_loadmore_listview.setAdapter(observerNoteIndexListAdapter);
        observerNoteIndexListAdapter.setData(observerNoteListBeans);
        // Paging trigger: when scrolling stops with the last row visible, loadData runs 1000 ms
        // later. With 30 rows, getCount is 30, so the last visible position must be 29. Repeated
        // idle events while a page is loading are dropped by the isLoadingPage check in loadData.
        pull_loadmore_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            pull_loadmore_listview.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            }, 1000);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        pull_loadmore_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ObserverNoteListBean observerNoteListBean = observerNoteIndexListAdapter.getItem(position);
                Intent intent = new Intent(mContext, ObserverInfoActivity.class);
                intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
                intent.putExtra("_observernote_type", note_type);
                // Only the NoteModel is passed along; the edited result comes back through
                // onActivityResult as a guid.
                intent.putExtra("_observer_list_item", observerNoteListBean.getNote());
                startActivityForResult(intent, OBSERVER_TRANSFER_MODEIFY_FLAG);
            }
        });
        pull_loadmore_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the item click listener does not also
                // open the note.
                ObserverNoteListBean observerNoteListBean = observerNoteIndexListAdapter.getItem(position);
                if (observerNoteListBean != null) {
                    showObserverNoteMorePopupWindow(position, observerNoteListBean.getNote());
                }
                return true;
            }
        });

        // First page request; the list is still empty here, so the cursor is the current time.
        loadData();
    }

    private void loadData() {
        if (isLoadingPage) {
            return;
        }
        // 只从网络加载
        loadSingleFromNetWork();
    }

    /**
     * Works out the max_time cursor. An empty list uses the current time in seconds, e.g.
     * 1234567890123 ms gives "1234567890". Otherwise the last, oldest row's update_time is sent as
     * it is. If that row has a note with an empty update_time, an error toast is shown and no
     * request is made, and if it has no note the current time is used.
     */
    private void loadSingleFromNetWork() {
        String notetimeStamp;
        int observernoteListSize = observerNoteListBeans.size();
        if (observerNoteListBeans != null && observernoteListSize >= 1) {
            ObserverNoteListBean observerNoteListBean = observerNoteListBeans.get(observernoteListSize - 1);
            NoteModel note = observerNoteListBean.getNote();
            if (note != null && !TextUtils.isEmpty(note.getUpdate_time())) {
                notetimeStamp = note.getUpdate_time();
            } else if (note != null && TextUtils.isEmpty(note.getUpdate_time())) {
                ToastUtils.showToast(R.string.common_sys_str_data_error);
                return;
            } else {
                notetimeStamp = System.currentTimeMillis() / 1000 + "";
            }
        } else {
            notetimeStamp = System.currentTimeMillis() / 1000 + "";
        }
        loadDataFromNetWork(notetimeStamp);
    }

    /**
     * A null or empty page leaves the list untouched; otherwise the page is appended and the whole
     * list is re-sorted and regrouped.
     */
    private void addData2list(List<ObserverNoteListBean> tempNoteList) {
        if (tempNoteList != null && !tempNoteList.isEmpty() && observerNoteListBeans != null) {
            observerNoteListBeans.addAll(tempNoteList);
            sortAGroupByDay();
        }
    }

    /**
     * Runs after every loaded page, after an edit comes back and after a delete, so sort order and
     * day headers are always recomputed over the whole list rather than patched.
     */
    private void sortAGroupByDay() {
        if (observerNoteListBeans != null && observerNoteListBeans.size() >= 1) {
            // Sorts newest first. With update_time 200 against 100 the comparator returns -1, so
            // 200 comes earlier, and equal times return 0. A missing note or an empty time sorts
            // before the dated notes, as newest, and two such notes compare as equal.
            Collections.sort(observerNoteListBeans, new Comparator<ObserverNoteListBean>() {
                @Override
                public int compare(ObserverNoteListBean lhs, ObserverNoteListBean rhs) {
                    // The times are parsed as int, so both must be decimal strings that fit in an
                    // int or the parse throws out of the sort.
                    int compareTo = -1;
                    NoteModel notelhs = lhs.getNote();
                    NoteModel noterhs = rhs.getNote();
                    boolean hasTimelhs = notelhs != null && !TextUtils.isEmpty(notelhs.getUpdate_time());
                    boolean hasTimerhs = noterhs != null && !TextUtils.isEmpty(noterhs.getUpdate_time());
                    if (!hasTimelhs || !hasTimerhs) {
                        return hasTimelhs ? 1 : (hasTimerhs ? -1 : 0);
                    }

                    if (notelhs != null && noterhs != null) {
                        String update_timelhs = notelhs.getUpdate_time();
                        String update_timerhs = noterhs.getUpdate_time();
                        if (!TextUtils.isEmpty(update_timelhs) && !TextUtils.isEmpty(update_timerhs)) {
                            int lhsTime = Integer.valueOf(update_timelhs);
                            int rhsTime = Integer.valueOf(update_timerhs);
                            if (lhsTime <= rhsTime) {
                                compareTo = 1;
                            }
                            if (lhsTime == rhsTime) {
                                compareTo = 0;
                            }
                        }
                    }
                    return compareTo;
                }
            });
            // Marks day headers. The first row is always a title, and each following row becomes a
            // title when it falls on a different day from the row before it, otherwise content.
            // Times are seconds, so they are multiplied by 1000 for the millisecond day check. A
            // missing time counts as now. The first row is marked before the loop, so a single
            // item is also a title.
            int size = observerNoteListBeans.size();
            observerNoteListBeans.get(0).setNoteListType("NOTE_LIST_TITLE");
            // Walks each adjacent pair once, so row i+1 is always judged against row i. With three
            // rows whose times fall on day A, day A and day B, row 0 is a title, row 1 is content
            // and row 2 is a title. The last row is never the left side of a pair, which is why
            // the loop body is guarded by i + 1 < size.
            for (int i = 0; i < size; i++) {
                if (i + 1 < size) {
                    ObserverNoteListBean noteListBean = observerNoteListBeans.get(i);
                    long afterTime = System.currentTimeMillis();
                    if (noteListBean.getNote() != null && !TextUtils.isEmpty(noteListBean.getNote().getUpdate_time())) {
                        afterTime = 1000L * Integer.parseInt(noteListBean.getNote().getUpdate_time());
                    }
                    if (i == 0) {
                        noteListBean.setNoteListType("NOTE_LIST_TITLE");
                    }
                    ObserverNoteListBean beforeListBean = observerNoteListBeans.get(i + 1);
                    long beforeTime = System.currentTimeMillis();
                    if (beforeListBean.getNote() != null && !TextUtils.isEmpty(beforeListBean.getNote().getUpdate_time())) {
                        beforeTime = 1000L * Integer.parseInt(beforeListBean.getNote().getUpdate_time());
                    }
                    if (!TimeZoneUtil.isSameDayOfMillis(afterTime, beforeTime)) {
                        beforeListBean.setNoteListType("NOTE_LIST_TITLE");
                    } else {
                        beforeListBean.setNoteListType("NOTE_LIST_CONTENT");
                    }
                }
            }
            // One refresh after both the sort and the header marks are set, so the adapter redraws
            // with the final grouping.
            observerNoteIndexListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isLoadingPage is set before the request and cleared only in onRequestAfter, so loadData
     * ignores scroll triggers until this request finishes.
     */
    private void loadDataFromNetWork(final String notestamp) {
        isLoadingPage = true;
        Map<String, String> params = new HashMap<>();
        params.put("max_time", (notestamp + ""));
        params.put("page_size", "" + pageSize);
        // child_id is added only for a single student; without it the request carries just
        // max_time and page_size.
        if (studentItem != null) {
            params.put("child_id", studentItem.getChild_id());
        }
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/note/list", params, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading dialog opened here is closed in onRequestAfter together with the
                // paging flag.
                showLoadingDialog("正在从网络加载笔记...");
            }

            @Override
            protected void onRequestAfter() {
                isLoadingPage = false;
                dismissLoadingDialog();
            }

            // After a token refresh the same page is requested again with the same cursor, which
            // sets isLoadingPage again; if the refresh token is dead, the login status check runs
            // instead.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    loadDataFromNetWork(notestamp);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    // A non-empty page is appended and regrouped, then the guid map is rebuilt,
                    // then the page is saved in the background. An empty page shows the no-notes
                    // toast only when nothing has been loaded yet, so reaching the end of a list
                    // is silent.
                    JSONUtil.respResultParseList(s, ObserverNoteListBean.class, new JSONUtil.OnRespResultListener<List<ObserverNoteListBean>>() {
                        @Override
                        public void success(List<ObserverNoteListBean> respresult) throws Exception {
                            if (respresult != null && !respresult.isEmpty()) {
                                addData2list(respresult);
                                copyMapping(respresult);
                                // The worker thread gets only this page, not the whole list, so
                                // each note is saved once per page that brings it.
                                new Save2LocalTask(respresult).start();
                            } else {
                                if (observerNoteListBeans == null || observerNoteListBeans.size() <= 0) {
                                    ToastUtils.showToast(getString(R.string.common_observernote_str_haveno_note));
                                }
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            // A failure result from the server is only logged; the list and cursor
                            // stay as they were, so the next scroll to the bottom retries the same
                            // page.
                            GLogger.dSuper("" + getClass().getSimpleName(), message + "");
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The page argument only decides whether to rebuild; the entries come from the whole loaded
     * list. If two rows share a guid, the one later in list order wins.
     */
    private void copyMapping(List<ObserverNoteListBean> respresult) {
        if (respresult != null && !respresult.isEmpty()) {
            // The mapping is rebuilt from scratch from the whole loaded list after each page.
            guidANoteListMap.clear();
            for (ObserverNoteListBean observerNoteListBean : observerNoteListBeans) {
                if (observerNoteListBean.getNote() != null) {
                    guidANoteListMap.put(observerNoteListBean.getNote().getGuid(), observerNoteListBean);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The intent is prepared up front but only the text branch uses it; photo and voice
        // creation build their own intents once a result is ready.
        Intent intent = new Intent(mContext, ObserverInfoActivity.class);
        intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
        switch (v.getId()) {
            case R.id.iv_observer_photo:
                takePics();
                break;
            case R.id.iv_observer_recorde:
                goCreateObserverNoteVoice();
                break;
            case R.id.iv_observer_text:
            case R.id.observer_note_createnote_tv:
                // Text creation needs no permission and no result, so ObserverInfoActivity is
                // started straight away as a new text note.
                intent.putExtra("_observernote_type", "_observernote_type_new");
                intent.putExtra("_observer_type", "_observer_text");
                startActivity(intent);
                break;
            case R.id.iv_head_left:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Request code 131 links this method to the camera and storage request below, and
     * onPermissionsDenied uses the same code to choose its message.
     */
    @AfterPermissionGranted(131)
    private void takePics() {
        if (EasyPermissions.hasPermissions(ObserverNoteSingleListActivity.this, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Intent intent = new Intent(this, PhotoPickActivity.class);
            // Allows up to 9 photos, starting with an empty picked list; the picker answers with
            // request code 1010, handled in onActivityResult.
            intent.putExtra("_EXTRA_MAX", 9);
            ArrayList<ImageInfo> pickImages = new ArrayList<ImageInfo>();
            intent.putExtra("_EXTRA_PICKED", pickImages);
            startActivityForResult(intent, 1010);
        } else {
            // Ask for both permissions
            EasyPermissions.requestPermissions(ObserverNoteSingleListActivity.this, getString(R.string.common_sys_str_permission_take_photo), 131, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The codes match the annotations on goCreateObserverNoteVoice (100) and takePics (131);
        // any other code shows nothing.
        if (requestCode == 100) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_record_audio));
        } else if (requestCode == 131) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_take_camera));
        }
    }

    @AfterPermissionGranted(100)
    private void goCreateObserverNoteVoice() {
        if (EasyPermissions.hasPermissions(ObserverNoteSingleListActivity.this, "android.permission.RECORD_AUDIO")) {
            // Have permission, do the thing!
            doVoiceRecord();
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(ObserverNoteSingleListActivity.this, getString(R.string.common_sys_str_permission_record_audio), 100, "android.permission.RECORD_AUDIO");
        }
    }

    /**
     * Opens a recorder dialog for the current teacher id. Only a successful recording starts
     * ObserverInfoActivity as a new record note carrying the voice model, while a failure is only
     * logged and prepare does nothing.
     */
    private void doVoiceRecord() {
        final TeacherInfo teacherInfo = ObserverNoteSingleListActivity.this.teacherInfo;
        final Intent intent = new Intent(mContext, ObserverInfoActivity.class);
        VoiceRecorderDialog voiceRecorderDialog = new VoiceRecorderDialog(mContext, teacherInfo.getTeacher_id());
        voiceRecorderDialog.setOnAudioStatusListener(new VoiceRecorderDialog.OnAudioStatusListener() {
            @Override
            public void prepare() {
            }

            @Override
            public void success(NoteResourceModel voiceModel) {
                GLogger.dSuper("success", "audiopath--> " + voiceModel);
                intent.putExtra("_observernote_type", "_observernote_type_new");
                intent.putExtra("_observer_type", "_observer_record");
                intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
                intent.putExtra("_observer_voice_record", voiceModel);
                startActivity(intent);
            }

            @Override
            public void failure(int code, String error) {
                GLogger.dSuper("failure", "code--> " + code + " " + "error--> " + error);
            }
        });
        voiceRecorderDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Copies the picked images into a new list and opens ObserverInfoActivity as a new photo
        // note; any exception while reading the result shows a toast instead.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            try {
                ArrayList<ImageInfo> mData = new ArrayList<ImageInfo>();
                ArrayList<ImageInfo> pickPhots = (ArrayList<ImageInfo>) data.getSerializableExtra("_data_back");
                for (ImageInfo item : pickPhots) {
                    mData.add(item);
                }
                Intent intent = new Intent(mContext, ObserverInfoActivity.class);
                intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
                intent.putExtra("_imagelist_change_const", mData);
                intent.putExtra("_observernote_type", "_observernote_type_new");
                intent.putExtra("_observer_type", "_observer_photo");
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast("缩放图片失败");
            }
        }
        // Reloads the edited note from the local database by guid and copies its fields into the
        // existing row object found through guidANoteListMap, then regroups because the
        // update_time may have changed. Nothing changes if the database has no such note or the
        // map has no row for it.
        if (requestCode == ObserverNoteSingleListActivity.OBSERVER_TRANSFER_MODEIFY_FLAG && resultCode == RESULT_OK) {
            if (data != null) {
                String guid = data.getStringExtra(ObserverNoteSingleListActivity.OBSERVER_TRANSFER_GUID);
                ObserverNoteListBean noteListBeanByGuid = noteDBHelper.getNoteListBeanByGuid(guid);
                if (noteListBeanByGuid != null && noteListBeanByGuid.getNote() != null) {
                    ObserverNoteListBean observerNoteListBean = guidANoteListMap.get(noteListBeanByGuid.getNote().getGuid());
                    // the map holds every loaded note
                    if (observerNoteListBean != null) {
                        observerNoteListBean.setChild(noteListBeanByGuid.getChild());
                        observerNoteListBean.setLesson_plan(noteListBeanByGuid.getLesson_plan());
                        observerNoteListBean.setNote(noteListBeanByGuid.getNote());
                        observerNoteListBean.setNoteListType(noteListBeanByGuid.getNoteListType());
                        observerNoteListBean.setResource(noteListBeanByGuid.getResource());
                        sortAGroupByDay();
                    }
                }
            }
        }
        // The base class is called after both request codes are handled, so it also sees every
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Kept as fields so onDestroy can dismiss whichever popup and dialog were last shown.
     */
    private ObserverNoteMorePopupWindow observerNoteMorePopupWindow;
    private CommonIsOrNoDialog commonIsOrNotDialog;

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-open popup or confirmation dialog from outliving the
        // activity's window.
        super.onDestroy();
        if (observerNoteMorePopupWindow != null) {
            observerNoteMorePopupWindow.dismiss();
        }
        if (commonIsOrNotDialog != null) commonIsOrNotDialog.dismiss();
    }

    /**
     * position and noteModel come from the long press. Only action 2 does anything: it asks for
     * confirmation and deletes on accept, while cancel does nothing and other actions are ignored.
     */
    public void showObserverNoteMorePopupWindow(final int position, final NoteModel noteModel) {
        observerNoteMorePopupWindow = new ObserverNoteMorePopupWindow(this, false, new ObserverNoteMorePopupWindow.OnPopwindowClickListener() {
            @Override
            public void action(int action) {
                switch (action) {
                    case 2:
                        commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_NOTE_DELETE_NOTE");
                        commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                            @Override
                            public void onTidDismiss() {
                                delete(position, noteModel);
                            }

                            @Override
                            public void onCancelDismiss() {
                            }
                        });
                        commonIsOrNotDialog.show();
                        break;
                }
            }
        });

        observerNoteMorePopupWindow.show();
    }

    /**
     * The local row, the list item and the day grouping are updated, and the success toast shown,
     * before any server call. The server delete is sent with note_id only when syncstauts is not
     * 1. A server failure shows a failure toast, but the note stays gone from the list and the
     * local database.
     */
    public void delete(final int position, final NoteModel noteModel) {
        noteDBHelper.deleteNoteModelByguId(noteModel.getGuid());
        observerNoteIndexListAdapter.removeItem(position);
        sortAGroupByDay();
        ToastUtils.showToast(getString(R.string.common_observernote_sys_delete_success));
        if (noteModel.getSyncstauts() != 1) {
            // 网络删除
            final HashMap<String, String> map = new HashMap<>();
            map.put("note_id", noteModel.getNote_id());
            final String deleteUrl = "https://teacher-app-api.example/v1/note/delete";
            NetworkUtils.postUrl(deleteUrl, map, new HttpRespondBack() {
                @Override
                protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                    // After a token refresh only the server request is sent again.
                    if (!refreshTokenIsDead) {
                        NetworkUtils.postUrl(deleteUrl, map, this);
                    } else {
                        checkUserLoggedStatus();
                    }
                }

                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                        @Override
                        public void success(String result) {
                        }

                        @Override
                        public void failure(int code, String message) {
                            ToastUtils.showToast(getString(R.string.common_observernote_sys_delete_failed));
                        }
                    });
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    ToastUtils.showToast(getString(R.string.common_observernote_sys_delete_failed));
                }
            });
        }
    }


    /**
     * Worker thread that writes one page of notes to the local database and then starts
     * NoteDetailsPagerService with their note ids.
     */
    class Save2LocalTask extends Thread {
        private List<ObserverNoteListBean> obsernoteList;

        public Save2LocalTask(List<ObserverNoteListBean> observerNoteListBeans) {
            this.obsernoteList = observerNoteListBeans;
        }

        @Override
        public void run() {
            save2localdb(obsernoteList);
        }

        private void save2localdb(List<ObserverNoteListBean> respresult) {
            // Collects note_id for each row that has a note, in page order, to hand to the service
            // once the loop is done.
            ArrayList<String> noteIds = new ArrayList<String>();
            for (ObserverNoteListBean observerNoteListBean : respresult) {
                if (observerNoteListBean != null && observerNoteListBean.getNote() != null) {
                    noteIds.add(observerNoteListBean.getNote().getNote_id());
                    List<NoteChildModel> childs = observerNoteListBean.getChild();
                    if (childs != null && noteDBHelper != null) {
                        for (NoteChildModel childModel : childs) {
                            // Each child row is stamped with its note's guid before saving,
                            // linking the children to that note in the database.
                            childModel.setGuid(observerNoteListBean.getNote().getGuid());

                        }
                        noteDBHelper.saveNoteChildList(childs);
                    }
                    NoteModel note = observerNoteListBean.getNote();
                    ObserverNoteLessonPlan lesson_plan = observerNoteListBean.getLesson_plan();
                    // The lesson plan's id and title are copied onto the note itself, so the saved
                    // note carries them without the separate plan object.
                    if (lesson_plan != null) {
                        note.setLesson_plan_id(lesson_plan.getLesson_plan_id());
                        note.setLesson_plan_title(lesson_plan.getTitle());
                    }
                    observerNoteListBean.getNote().sync(note, 2, null);
                }
            }
            // The service starts once every row has been handled, even when the id list is empty.
            Intent intent = new Intent(mContext, NoteDetailsPagerService.class);
            intent.putStringArrayListExtra("execute_task_noteid_list", noteIds);
            startService(intent);
        }

    }


}
