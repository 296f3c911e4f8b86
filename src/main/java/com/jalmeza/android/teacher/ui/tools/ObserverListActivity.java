/*
 * Lists a teacher's observation notes page by page, newest first, with a title row starting each
 * calendar day. Pages are read from a local note database first; when a local page comes back
 * empty, the next page is requested from the server, using the time of the oldest note shown as
 * the cut-off. The paging fields, the shared bean list and its guid map are read and written by
 * the scroll listener, onResume, the two loaders and the sync callbacks. A bound sync service
 * reports whole-sync status, which spins the header icon, and per-note status, which updates each
 * row's sync flag. Header buttons open the note editor for new notes, and long-press deletes a
 * note locally and on the server.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.ObserverNoteIndexListAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.observer.CategoryBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteLessonPlan;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteListBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteSyncStatus;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.model.NoteChildModel;
import com.jalmeza.android.teacher.model.NoteDBHelper;
import com.jalmeza.android.teacher.model.NoteModel;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.network.NoteSyncStatusListener;
import com.jalmeza.android.teacher.permission.AfterPermissionGranted;
import com.jalmeza.android.teacher.permission.EasyPermissions;
import com.jalmeza.android.teacher.service.NoteDetailsPagerService;
import com.jalmeza.android.teacher.service.NoteSyncService;
import com.jalmeza.android.teacher.ui.CourseListActivity;
import com.jalmeza.android.teacher.ui.PhotoPickActivityForNote;
import com.jalmeza.android.teacher.ui.SelectCourseActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.TimeZoneUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.Utils;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.ObserverNoteMorePopupWindow;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonNoticeTipsDialog;
import com.jalmeza.android.teacher.widget.dialog.VoiceRecorderDialog;
import com.jalmeza.android.teacher.widget.menudrawer.PullTopMenuDrawer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Implements both sync listener interfaces so that onServiceConnected can register this one object
 * for whole-sync callbacks and per-note callbacks alike.
 */
public class ObserverListActivity extends BaseActivity implements View.OnClickListener, NoteSyncStatusListener.NotesSyncStatusListener, NoteSyncStatusListener {

    /**
     * The note list, also set as the scroll target of the pull-down top menu in initView.
     */
    @BindView(R.id.pull_loadmore_listview)
    ListView pull_loadmore_listview;
    @BindView(R.id.observer_list_top_menu)
    PullTopMenuDrawer pullTopMenuDrawer;
    @BindView(R.id.menu_fllay)
    FilterFlowLayout menu_fllay;

    @BindView(R.id.observer_note_indexlist_italy_montessori_tv)
    TextView observer_note_indexlist_italy_montessori_tv;
    @BindView(R.id.observer_note_indexlist_liferule_tv)
    TextView observer_note_indexlist_liferule_tv;
    @BindView(R.id.observer_note_indexlist_studentnew_tv)
    TextView observer_note_indexlist_studentnew_tv;
    @BindView(R.id.observer_note_indexlist_whitenew_tv)
    TextView observer_note_indexlist_whitenew_tv;
    @BindView(R.id.observernote_nonote_llay)
    LinearLayout observernote_nonote_llay;

    private ObserverNoteIndexListAdapter observerNoteIndexListAdapter;
    /**
     * Request code for every editor started from this screen. On RESULT_OK, onActivityResult reads
     * the saved note's guid from the result and syncs just that note.
     */
    public static int FOR_SYNCSTATUS_RESULT = 100;

    /**
     * One-based page counter. Local loads pass pagerIndex - 1 to the database helper. Network
     * loads page by timestamp instead, so there pagerIndex only decides whether the list is
     * cleared and a loading dialog is shown.
     */
    private int pagerIndex = 1;
    /**
     * Row count sent to the server as page_size, while local database pages use localpageSize, so
     * a network page and a local page differ in size.
     */
    private int pageSize = 30;
    private int localpageSize = 50;
    /**
     * Guards the scroll trigger against scheduling a second page while one is pending. The delayed
     * runnable clears it, loadDataFromNetWork sets it again and onRequestAfter clears it when the
     * request ends.
     */
    private boolean isLoadingMore = false;
    /**
     * Cleared only when the server returns an empty page, which stops scroll-triggered paging;
     * onResume sets it back to true.
     */
    private boolean hasMoreData = true;
    private TeacherInfo teacherInfo;

    private CommonIsOrNoDialog commonIsOrNotDialog;
    private CommonNoticeTipsDialog commonTipsDialog;
    private ObserverNoteMorePopupWindow observerNoteMorePopupWindow;
    /**
     * Backing list handed to the adapter in initData. addData2list appends to it, sortAGroupByDay
     * sorts it in place and marks its rows, and the empty-state checks read its size.
     */
    private List<ObserverNoteListBean> observerNoteListBeans = new ArrayList<ObserverNoteListBean>();
    /**
     * Maps each note guid to its list bean so per-note sync callbacks can find a row without a
     * scan. addData2list rebuilds it from the whole list after every page.
     */
    private HashMap<String, ObserverNoteListBean> guidmapping = new HashMap<String, ObserverNoteListBean>();
    private NoteDBHelper noteDBHelper;
    /**
     * Chooses the source in loadData: "_observernote_type_net_list" goes to the network and any
     * other value goes to the local database. It is also passed to the editor when a row is
     * opened.
     */
    private String note_type = "_observernote_type_local_list";

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_observer_list_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DB helper first, then the service bind, which completes later through conn, then views
        // before data, because initData sets the adapter on the list view that initView prepared.
        super.onCreate(savedInstanceState);
        noteDBHelper = new NoteDBHelper(mContext);
        guidmapping = new HashMap<String, ObserverNoteListBean>();
        bindService();
        initView();//视图初始化
        initData();//数据初始化
    }

    /**
     * 绑定同步服务
     */
    private void bindService() {
        Intent mIntent = new Intent(this, NoteSyncService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. Until onServiceConnected runs,
        // noteSyncService is null, so the sync button and the editor-result handler both check it
        // before use. The binding is released in onDestroy.
        bindService(mIntent, conn, BIND_AUTO_CREATE);
    }

    private void initView() {
        // Shows the back button and title, registers this activity for the four new-note buttons
        // and the header sync icon, and starts with the list visible and the empty view hidden.
        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(R.string.common_sys_str_observernote);

        observer_note_indexlist_whitenew_tv.setOnClickListener(this);
        observer_note_indexlist_studentnew_tv.setOnClickListener(this);
        observer_note_indexlist_italy_montessori_tv.setOnClickListener(this);
        observer_note_indexlist_liferule_tv.setOnClickListener(this);

        ivHeadLeft.setOnClickListener(this);
        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setImageDrawable(getResources().getDrawable(R.drawable.icon_observernote_title_sync_selector));
        ivHeadRightOne.setOnClickListener(this);
        // The create button inside the empty view shares the plain-text new-note case in onClick.
        observernote_nonote_llay.findViewById(R.id.observer_note_createnote_tv).setOnClickListener(this);

        pull_loadmore_listview.setVisibility(View.VISIBLE);
        observernote_nonote_llay.setVisibility(View.GONE);
        pullTopMenuDrawer.setTouchMode(2);
        // The drawer is attached to the list as its scroll target and opened at start.
        pullTopMenuDrawer.setmTarget(pull_loadmore_listview);
        pullTopMenuDrawer.openMenu();
        // Posted to the decor view so the runnable runs after layout. Before layout the filter
        // menu's measured height is 0, and in that case the drawer keeps its own size.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                menuHeight = menu_fllay.getMeasuredHeight();
                if (menuHeight != 0) {
                    pullTopMenuDrawer.setMenuSize(menuHeight);
                }
            }
        });
    }

    /**
     * 显示添加案例提示框
     */
    private void showNoticeTipsDialog() {
        // Both the cancel callback and the tip-dismissed callback record the same
        // "ACTION_OBSERVERNOTE" key, so the tip is marked as seen however the dialog is closed.
        commonTipsDialog = new CommonNoticeTipsDialog(mContext, "ACTION_OBSERVERNOTE");
        commonTipsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppContext.SPTools.firstOpenedTools(mContext, "ACTION_OBSERVERNOTE");
            }
        });
        commonTipsDialog.setOnTipMiss(new CommonNoticeTipsDialog.OnTipMiss() {
            @Override
            public void onTidDismiss() {
                AppContext.SPTools.firstOpenedTools(mContext, "ACTION_OBSERVERNOTE");
            }
        });
        commonTipsDialog.setCancelable(true);
        commonTipsDialog.show();
    }

    @Override
    protected void initData() {

        // The teacher comes from the launching intent first, then from the app-wide login state.
        // If neither has one, login status is checked, an error is shown and the activity is
        // finished.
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

        // The adapter gets the same list object that addData2list and sortAGroupByDay work on, so
        // notifyDataSetChanged is enough to show their changes.
        observerNoteIndexListAdapter.setData(observerNoteListBeans);
        pull_loadmore_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:// 滚动停止时
                        // Reaching the last row when scrolling stops schedules the next page after
                        // 1 second. A stop while a page is still loading, or after the end of the
                        // data, schedules nothing.
                        if (!isLoadingMore && hasMoreData && view.getLastVisiblePosition() == view.getCount() - 1) {
                            // The flag is set before posting so that further idle events during
                            // the one-second delay fail the guard and do not schedule a second
                            // page.
                            isLoadingMore = true;
                            pull_loadmore_listview.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The page number advances only when the delayed load runs.
                                    // The flag is released first, and a network load sets it again
                                    // until its request ends.
                                    pagerIndex = pagerIndex + 1;
                                    isLoadingMore = false;
                                    loadData();
                                }
                            }, 1000);
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:// 滑动时

                        break;
                    case SCROLL_STATE_FLING:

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
                // Opens the editor on the tapped note and passes the current note_type, so the
                // editor knows whether the list came from the database or the network.
                ObserverNoteListBean observerNoteListBean = observerNoteIndexListAdapter.getItem(position);
                Intent intent = new Intent(mContext, ObserverInfoActivity.class);
                intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
                intent.putExtra("_observernote_type", note_type);
                intent.putExtra("_observer_list_item", observerNoteListBean.getNote());
                startActivityForResult(intent, FOR_SYNCSTATUS_RESULT);
            }
        });
        pull_loadmore_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ObserverNoteListBean observerNoteListBean = observerNoteIndexListAdapter.getItem(position);
                if (observerNoteListBean != null) {
                    showObserverNoteMorePopupWindow(position, observerNoteListBean.getNote());
                }
                // Returning true consumes the long press, so the item click listener does not also
                // open the editor.
                return true;
            }
        });
        // onResume runs after onCreate in the activity lifecycle, and it also resets paging to
        // page 1 and calls loadData.
        loadData();
    }

    private void loadData() {
        // Only the network value goes to the network. Both the local value and
        // "_observernote_type_single_net_list" take the local path, which itself falls back to the
        // network on an empty page.
        if (TextUtils.equals(note_type, "_observernote_type_net_list")) {
            loadFromNetWork();
        } else {
            loadFromLocal();
        }
    }

    /**
     * 从网络上拉取
     */
    private void loadFromNetWork() {
        // Once switched to network, later scroll pages also come from the server until onResume or
        // a non-empty local page sets note_type back to local.
        note_type = "_observernote_type_net_list";
        String notetimeStamp = "";
        int observernoteListSize = observerNoteListBeans.size();
        // With nothing shown yet, the cut-off comes from the note that
        // getNoteModelLastItemOrderByUpdateTimeasc returns. If there is no such note or it has no
        // update time, the current time in whole seconds is used, e.g. 12,345,678 ms gives
        // "12345".
        if (observerNoteListBeans == null || observernoteListSize < 1) {
            NoteModel noteModelLastItem = noteDBHelper.getNoteModelLastItemOrderByUpdateTimeasc();
            if (noteModelLastItem != null) {
                if (!TextUtils.isEmpty(noteModelLastItem.getUpdate_time())) {
                    notetimeStamp = noteModelLastItem.getUpdate_time();
                } else {
                    notetimeStamp = (System.currentTimeMillis() / 1000) + "";
                }
            } else {
                notetimeStamp = (System.currentTimeMillis() / 1000) + "";
            }
        } else {
            // With rows shown, the cut-off is the last row's update_time, or its add_time when
            // update_time is empty. If that row has no note, the empty string is sent as max_time.
            ObserverNoteListBean observerNoteListBean = observerNoteListBeans.get(observernoteListSize - 1);
            NoteModel note = observerNoteListBean.getNote();
            if (note != null && !TextUtils.isEmpty(note.getUpdate_time())) {
                notetimeStamp = note.getUpdate_time();
            } else {
                if (note != null) notetimeStamp = note.getAdd_time();
            }
        }
        loadDataFromNetWork(notetimeStamp);
    }

    /**
     * 从本地分页加载，本地没有数据时改从网络加载
     */
    private void loadFromLocal() {
        // Page 1 starts from scratch: a loading dialog is shown and the adapter is cleared before
        // the first local page is added.
        if (pagerIndex == 1) {
            showLoadingDialog("正在从本地加载笔记...");
            if (observerNoteIndexListAdapter != null) {
                observerNoteIndexListAdapter.clearList();
            }
        }
        // Page 2 asks the helper for (1, 50), page 3 for (2, 50), and so on.
        List<ObserverNoteListBean> tempNoteList = noteDBHelper.getNoteListOrderByTimeDesc(pagerIndex - 1, localpageSize);
        if (!tempNoteList.isEmpty()) {
            // A non-empty local page sets the source back to local, even after an earlier fallback
            // to the network.
            note_type = "_observernote_type_local_list";
            addData2list(tempNoteList);
            dismissLoadingDialog();
        } else {
            // The loading dialog shown above stays up here and is dismissed by the network
            // request's onRequestAfter.
            loadFromNetWork();
        }
    }

    /**
     * 加载到的数据结果
     *
     * @param tempNoteList
     */
    private void addData2list(List<ObserverNoteListBean> tempNoteList) {
        // A null or empty page changes nothing, so sorting and the empty-state check run only when
        // rows were added.
        if (tempNoteList != null && !tempNoteList.isEmpty() && observerNoteListBeans != null) {
            observerNoteListBeans.addAll(tempNoteList);
            //清空缓存的所有信息
            guidmapping.clear();
            //再次全部添加全部ID,以ID为主键缓存
            for (ObserverNoteListBean bean : observerNoteListBeans) {
                // Each bean must have a non-null note here. If two beans share a guid, the one
                // later in the list wins the map entry.
                guidmapping.put(bean.getNote().getGuid(), bean);
            }
            // The whole list is sorted and regrouped after each page, so new rows can land between
            // older rows and day titles are recomputed.
            sortAGroupByDay();
        }
    }

    /**
     * 按更新时间倒序排序，并按天标记标题和内容
     */
    private void sortAGroupByDay() {
        // An empty list swaps the list view for the empty-state layout and leaves the adapter
        // untouched.
        if (observerNoteListBeans == null || observerNoteListBeans.size() < 1) {
            pull_loadmore_listview.setVisibility(View.GONE);
            observernote_nonote_llay.setVisibility(View.VISIBLE);
        } else {
            // Sorts newest first by update_time parsed as an int. A note with an empty time sorts
            // as newest. A pair where either note is null keeps the default of
            // -1. A non-numeric time makes parseInt throw.
            Collections.sort(observerNoteListBeans, new Comparator<ObserverNoteListBean>() {
                // Example: update times "200" and "100" make lhsTime greater than rhsTime, so the
                // result is -1 and "200" comes first. "100" against "100" returns 0.
                @Override
                public int compare(ObserverNoteListBean lhs, ObserverNoteListBean rhs) {
                    //更新时间是后的就排在前面
                    int result = -1;//-1在前， 0相等， 1在后
                    NoteModel notelhs = lhs.getNote();
                    NoteModel noterhs = rhs.getNote();
                    if (null != notelhs && null != noterhs) {
                        String update_timelhs = notelhs.getUpdate_time();
                        String update_timerhs = noterhs.getUpdate_time();
                        int lhsTime = TextUtils.isEmpty(update_timelhs) ? Integer.MAX_VALUE : Integer.parseInt(update_timelhs);
                        int rhsTime = TextUtils.isEmpty(update_timerhs) ? Integer.MAX_VALUE : Integer.parseInt(update_timerhs);
                        if (lhsTime <= rhsTime) {
                            result = (lhsTime == rhsTime) ? 0 : 1;
                        } else {
                            result = -1;
                        }
                    }
                    return result;
                }
            });
            //对标题  和内容进行标记
            int size = observerNoteListBeans.size();
            //第一个为标题，之后与前一条不在同一天的为标题
            observerNoteListBeans.get(0).setNoteListType("NOTE_LIST_TITLE");
            // Each adjacent pair (i, i+1) is compared: row i+1 becomes a title if it falls on a
            // different day from row i, and content otherwise. A one-row list skips the loop and
            // keeps only the first row's title.
            for (int i = 0; i < size; i++) {
                if (i + 1 < size) {
                    ObserverNoteListBean noteListBean = observerNoteListBeans.get(i);
                    // A row without an update time is dated as now, matching the comparator, which
                    // sorts such rows to the top.
                    long afterTime = System.currentTimeMillis();
                    if (noteListBean.getNote() != null && !TextUtils.isEmpty(noteListBean.getNote().getUpdate_time())) {
                        // Update times are in seconds. Multiplying by 1000L makes the product a
                        // long, so "86400" becomes 86,400,000 ms without int overflow.
                        afterTime = Integer.parseInt(noteListBean.getNote().getUpdate_time()) * 1000L;
                    }
                    if (i == 0) {
                        noteListBean.setNoteListType("NOTE_LIST_TITLE");
                    }
                    ObserverNoteListBean beforeListBean = observerNoteListBeans.get(i + 1);
                    long beforeTime = System.currentTimeMillis();
                    if (beforeListBean.getNote() != null && !TextUtils.isEmpty(beforeListBean.getNote().getUpdate_time())) {
                        beforeTime = Integer.parseInt(beforeListBean.getNote().getUpdate_time()) * 1000L;
                    }
                    if (!TimeZoneUtil.isSameDayOfMillis(afterTime, beforeTime)) {
                        beforeListBean.setNoteListType("NOTE_LIST_TITLE");
                    } else {
                        beforeListBean.setNoteListType("NOTE_LIST_CONTENT");
                    }
                }
            }
            // One refresh after all rows are marked, so the adapter redraws titles and content
            // together.
            observerNoteIndexListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从网络加载列表数据
     *
     * @param notestamp 分页所用的最大时间戳
     */
    private void loadDataFromNetWork(final String notestamp) {
        // The server pages by time: max_time is the cut-off found by loadFromNetWork, and
        // page_size is pageSize.
        Map<String, String> params = new HashMap<String, String>();
        params.put("max_time", "" + notestamp);
        params.put("page_size", "" + pageSize);
        // Set before the request so the scroll listener cannot start another page until
        // onRequestAfter clears it.
        isLoadingMore = true;
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/note/list", params, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading dialog is shown only for the first page. Later pages load in the
                // background as the user scrolls.
                if (pagerIndex == 1) {
                    showLoadingDialog("正在从网络加载笔记...");
                }
            }

            @Override
            protected void onRequestAfter() {
                isLoadingMore = false;
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // When the token could be refreshed, the same request is sent again with the same
                // cut-off. Otherwise the login state is checked.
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
                    JSONUtil.respResultParseList(s, ObserverNoteListBean.class, new JSONUtil.OnRespResultListener<List<ObserverNoteListBean>>() {
                        @Override
                        public void success(List<ObserverNoteListBean> respresult) throws Exception {
                            if (null != respresult && !respresult.isEmpty()) {
                                if (pagerIndex == 1) {
                                    // On the first page the adapter is cleared before the server
                                    // rows are added, replacing anything shown.
                                    observerNoteIndexListAdapter.clearList();
                                }
                                // Server rows are added only to the in-memory list and the guid
                                // map; nothing here writes them to the local database.
                                addData2list(respresult);
                            } else {
                                // An empty page ends scroll paging. The empty view and the notice
                                // appear only if nothing at all is shown.
                                hasMoreData = false;
                                if (observerNoteListBeans == null || observerNoteListBeans.size() <= 0) {
                                    //没有笔记时显示空白页
                                    pull_loadmore_listview.setVisibility(View.GONE);
                                    observernote_nonote_llay.setVisibility(View.VISIBLE);
                                    ToastUtils.showToast(getString(R.string.common_observernote_str_havenote_note));
                                }

                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            // A failed request leaves hasMoreData unchanged, so the next scroll to
                            // the bottom tries again. The empty view is shown only when no rows
                            // exist.
                            GLogger.dSuper("" + getClass().getSimpleName(), "" + message);
                            if (observerNoteListBeans == null || observerNoteListBeans.size() <= 0) {
                                pull_loadmore_listview.setVisibility(View.GONE);
                                observernote_nonote_llay.setVisibility(View.VISIBLE);
                            }
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showToast(message);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded from page 1 on every resume, e.g. after returning from the editor,
        // so edits and new notes appear.
        if (!checkUserLoggedin()) {
            finish();
        } else {
            pull_loadmore_listview.setVisibility(View.VISIBLE);
            observernote_nonote_llay.setVisibility(View.GONE);
            pagerIndex = 1;
            hasMoreData = true;
            // The source is reset to local on every resume except when it is
            // "_observernote_type_single_net_list", which is kept.
            if (!TextUtils.equals(note_type, "_observernote_type_single_net_list")) {
                note_type = "_observernote_type_local_list";
            }
            loadData();
        }
    }

    /**
     * 笔记同步状态回调接口
     *
     * @param syncStatus 同步状态
     */
    @Override
    public void onNoteSyncStatus(int syncStatus) {
        // START spins the header icon. Each PAUSE variant shows its own message and stops the
        // spin, and the permission-conflict variant also checks the login state. UPLOADING does
        // nothing, and DOWNLOADING only shows a message.
        GLogger.dSuper("uploadNoteSyncStatus", "onNoteSyncStatus : " + syncStatus);
        // currentThreadTimeMillis is the calling thread's own running time, not wall-clock time.
        // Since startTime is taken in this same call, the logged "used" value covers only this
        // call, not the whole sync.
        long startTime = SystemClock.currentThreadTimeMillis();
        if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_START) {
            startSyncTitle();
            if (observerNoteIndexListAdapter != null) {
                observerNoteIndexListAdapter.notifyDataSetChanged();
            }
            GLogger.dSuper("uploadNoteSyncStatus", "start  : " + startTime);
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_UPLOADING) {
            //上传中不做处理
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_DOWNLOADING) {
            ToastUtils.showToast("笔记正在下载中");
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE) {
            ToastUtils.showToast("网络不可用同步已中断");
            stopSyncTitle();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_NOTE_RESOURCE) {
            //笔记资源异常同步已中断
            ToastUtils.showToast("笔记资源异常同步已中断");
            stopSyncTitle();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_NOTE_SERVERERROR) {
            //服务器状态异常同步已中断
            ToastUtils.showToast("服务器状态异常同步已中断");
            stopSyncTitle();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_PERMISSION_CONFLICT) {
            //登录状态过期同步已中断
            ToastUtils.showToast("登录状态过期同步已中断");
            stopSyncTitle();
            checkUserLoggedStatus();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_PERMISSION) {
            //服务器请求异常同步已中断
            ToastUtils.showToast("服务器请求异常同步已中断");
            stopSyncTitle();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_SUCCESS) {
            GLogger.dSuper("uploadNoteSyncStatus", "end  : " + SystemClock.currentThreadTimeMillis());
            GLogger.dSuper("uploadNoteSyncStatus", "used  : " + (SystemClock.currentThreadTimeMillis() - startTime));
            // The success message is shown only for a sync started from the header button, and
            // only once. Syncs started elsewhere, such as after the editor returns, finish
            // silently.
            if (showToasting) {
                showToasting = false;
                ToastUtils.showToast(R.string.common_str_uploading_success);
            }
            stopSyncTitle();
            if (observerNoteIndexListAdapter != null) {
                observerNoteIndexListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 单条笔记同步状态回调
     *
     * @param singleNoteSyncStatus 单条笔记的同步状态
     */
    @Override
    public void onSyncStatusChange(ObserverNoteSyncStatus singleNoteSyncStatus) {
        // Looks up the row by guid and sets its note's sync flag: 1 on START and 2 on SUCCESS.
        // Other statuses leave the flag but still refresh. A guid with no loaded row is ignored.
        GLogger.dSuper("uploadNoteSyncStatus", "onSyncStatusChange : " + singleNoteSyncStatus);
        if (null != singleNoteSyncStatus && !TextUtils.isEmpty(singleNoteSyncStatus.getGuid())) {
            ObserverNoteListBean mapingedBean = guidmapping.get(singleNoteSyncStatus.getGuid());
            if (mapingedBean != null && mapingedBean.getNote() != null) {
                long startTime = SystemClock.currentThreadTimeMillis();
                if (singleNoteSyncStatus.getSyncstatus() == ObserverNoteSyncStatus.SYNCSTATUS_START) {
                    // delete reads the value 1 and skips the server delete for a note marked this
                    // way.
                    mapingedBean.getNote().setSyncstauts(1);
                    GLogger.dSuper("uploadNoteSyncStatus", "guId  : " + singleNoteSyncStatus.getGuid() + " start : " + startTime);
                } else if (singleNoteSyncStatus.getSyncstatus() == ObserverNoteSyncStatus.SYNCSTATUS_SUCCESS) {
                    mapingedBean.getNote().setSyncstauts(2);
                    GLogger.dSuper("uploadNoteSyncStatus", "guId  : " + singleNoteSyncStatus.getGuid() + " end : " + SystemClock.currentThreadTimeMillis());
                    GLogger.dSuper("uploadNoteSyncStatus", "guId  : " + singleNoteSyncStatus.getGuid() + " used : " + (SystemClock.currentThreadTimeMillis() - startTime));
                }
                observerNoteIndexListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Set by the header sync button and cleared by the first SUCCESS status, which then shows a
     * message.
     */
    private boolean showToasting = false;
    ServiceConnection conn = new ServiceConnection() {
        /**
         * 与Service的连接断开时回调
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs. noteSyncService keeps its last reference, and the listeners are still
            // cleared in onDestroy.
            GLogger.dSuper("uploadNoteSyncStatus", "onServiceDisconnected  ComponentName: " + name);
        }

        /**
         * 绑定服务的时候被回调，在这个方法获取绑定Service传递过来的IBinder对象，
         * 通过这个IBinder对象，实现宿主和Service的交互
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the binder to be NoteSyncService's own NoteSyncBinder. This
            // activity is then registered for both kinds of sync callback until onDestroy removes
            // it.
            noteSyncService = ((NoteSyncService.NoteSyncBinder) service).getService();
            noteSyncService.setNoteSyncStatusListener(ObserverListActivity.this);
            noteSyncService.setNoteItemSyncStatusListener(ObserverListActivity.this);//单条数据的回调
        }
    };
    private NoteSyncService noteSyncService;
    /**
     * The filter menu's measured height, filled by the runnable posted in initView.
     */
    private int menuHeight;
    /**
     * The most recent rotation from startSyncTitle, kept so stopSyncTitle can cancel it.
     */
    private RotateAnimation animation;

    @Override
    public void onClick(View v) {
        // Built up front with the teacher info for the cases that open the editor. The course,
        // back and sync cases do not use it.
        Intent intent = new Intent(mContext, ObserverInfoActivity.class);
        intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
        switch (v.getId()) {
            // The three ids share one path: a new plain-text note, saved with the editor request
            // code.
            case R.id.observer_note_indexlist_whitenew_tv:
            case R.id.observer_note_createnote_tv:
            case R.id.iv_observer_text:
                intent.putExtra("_observernote_type", "_observernote_type_new");
                intent.putExtra("_observer_type", "_observer_text");
                startActivityForResult(intent, FOR_SYNCSTATUS_RESULT);
                break;
            case R.id.observer_note_indexlist_studentnew_tv:
                intent.putExtra("_observernote_type", "_observernote_type_new");
                intent.putExtra("_observer_type", "observer_student_new");
                startActivityForResult(intent, FOR_SYNCSTATUS_RESULT);
                break;
            case R.id.observer_note_indexlist_italy_montessori_tv:
                // Course picking happens in other activities. Their results reach
                // onActivityResult, where codes 1012 and 1014 open the editor with the chosen
                // CategoryItem.
                SelectCourseActivity.openActivityForResult(this, 2);
                break;
            case R.id.observer_note_indexlist_liferule_tv:
                // Opens the course list from Utils.getLifeCourse when that returns a category.
                // When it returns null, only an error is logged.
                CategoryBean result = Utils.getLifeCourse(this);
                if (result != null) {
                    CourseListActivity.openActivityForResult(this, result, 2);
                } else {
                    GLogger.eSuper("没有缓存内容，这是什么情况？？？？？？？？？");
                }
                break;

            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_head_right_one:
                // A manual sync needs a logged-in user and a bound service. showToasting makes the
                // matching SUCCESS show a message.
                if (AppContext.getInstance().isLogined()) {
                    if (noteSyncService != null) {
                        showToasting = true;
                        noteSyncService.sync();
                    }
                } else {
                    checkUserLoggedStatus();
                }
                break;
            case R.id.iv_observer_recorde:
                goCreateObserverNoteVoice();
                break;
            case R.id.iv_observer_photo:
                takePics();
                break;
            default:
                break;
        }
    }

    private void startSyncTitle() {
        ivHeadRightOne.setVisibility(View.VISIBLE);
        // Swaps to the sync icon and spins it about its centre: one full turn per 800 ms, repeated
        // without end, at linear speed. Restart mode makes the spin look continuous.
        ivHeadRightOne.setImageDrawable(getResources().getDrawable(R.drawable.icon_observernote_title_sync_save_n));
        animation = new RotateAnimation(0.0f, +360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        ivHeadRightOne.setAnimation(animation);
        ivHeadRightOne.startAnimation(animation);
    }

    private void stopSyncTitle() {
        // The null check lets this run before any sync has started. clearAnimation detaches the
        // rotation from the view, and the normal selector icon is put back.
        if (animation != null) {
            animation.cancel();
        }
        ivHeadRightOne.clearAnimation();
        ivHeadRightOne.setImageDrawable(getResources().getDrawable(R.drawable.icon_observernote_title_sync_selector));
    }

    /**
     * 获取相机权限
     */
    @AfterPermissionGranted(131)
    private void takePics() {
        // Both camera and storage access are needed. The annotation's code 131 is the same request
        // code used below and in onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(this, PhotoPickActivityForNote.class);
            // The picker allows up to 9 photos, none picked yet. Its result comes back as request
            // code 1010.
            intent.putExtra("_EXTRA_MAX", 9);
            intent.putExtra("_EXTRA_PICKED", 0);
            startActivityForResult(intent, 1010);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_take_photo),
                    131, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    //录音或相机权限被拒绝时提示
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 100 is the audio request code and 131 the camera code, both used by the annotated
        // methods here.
        if (requestCode == 100) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_record_audio));
        } else if (requestCode == 131) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_take_camera));
        }
    }

    /**
     * 获取录音权限
     */
    @AfterPermissionGranted(100)
    private void goCreateObserverNoteVoice() {
        // With audio permission granted, recording starts right away; otherwise permission is
        // requested under code 100.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            doVoiceRecord();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_record_audio),
                    100, Manifest.permission.RECORD_AUDIO);
        }
    }

    private void doVoiceRecord() {
        // Uses the teacher from the app-wide login state, not the teacherInfo field, both for the
        // recorder and for the editor extra.
        final TeacherInfo teacherInfo = AppContext.getTeacherInfo();
        final Intent intent = new Intent(mContext, ObserverInfoActivity.class);
        final VoiceRecorderDialog voiceRecorderDialog = new VoiceRecorderDialog(mContext, teacherInfo.getTeacher_id());
        voiceRecorderDialog.setOnAudioStatusListener(new VoiceRecorderDialog.OnAudioStatusListener() {
            @Override
            public void prepare() {
            }

            @Override
            public void success(NoteResourceModel voiceModel) {
                // A finished recording opens the editor as a new voice note and passes the
                // recorded resource. A failure is only logged.
                GLogger.dSuper("success", "audiopath--> " + voiceModel);
                intent.putExtra("_observernote_type", "_observernote_type_new");
                intent.putExtra("_observer_type", "_observer_record");
                intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
                intent.putExtra("_observer_voice_record", voiceModel);
                startActivityForResult(intent, FOR_SYNCSTATUS_RESULT);
            }

            @Override
            public void failure(int code, String error) {
                GLogger.dSuper("failure", "code--> " + code + " error--> " + error);
            }
        });
        voiceRecorderDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked photos are copied into a new list and passed to the editor as a new photo note.
        // Any exception, such as a missing result, only shows a message.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            try {
                ArrayList<ImageInfo> mData = new ArrayList<>();
                ArrayList<ImageInfo> pickPhots = (ArrayList<ImageInfo>) data.getSerializableExtra("_data_back");
                for (ImageInfo item : pickPhots) {
                    mData.add(item);
                }
                Intent intent = new Intent(mContext, ObserverInfoActivity.class);
                intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
                intent.putExtra("_imagelist_change_const", mData);
                intent.putExtra("_observernote_type", "_observernote_type_new");
                intent.putExtra("_observer_type", "_observer_photo");
                startActivityForResult(intent, FOR_SYNCSTATUS_RESULT);
            } catch (Exception e) {
                ToastUtils.showToast("缩放图片失败");
            }
        }
        // Codes 1012 and 1014 read the same CategoryItem extra and differ only in the note type
        // sent to the editor. An item without a title shows an error and opens nothing.
        if (requestCode == 1012 && resultCode == RESULT_OK) {
            if (data == null) return;
            CategoryItem lessonPlan = (CategoryItem) data.getSerializableExtra("_observer_get_contact");
            if (lessonPlan == null) {
                return;
            }
            GLogger.eSuper(lessonPlan.getLesson_plan_id() + "kkkk");
            if (lessonPlan != null && !TextUtils.isEmpty(lessonPlan.getTitle())) {
                Intent intent = new Intent(mContext, ObserverInfoActivity.class);
                intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
                intent.putExtra("_observernote_type", "_observernote_type_new");
                intent.putExtra("_observer_type", "observer_mengtasori_new");
                intent.putExtra("_observer_get_contact", lessonPlan);
                startActivityForResult(intent, FOR_SYNCSTATUS_RESULT);
            } else {
                ToastUtils.showToast(R.string.error_try);
            }
        }
        if (requestCode == 1014 && resultCode == RESULT_OK) {
            if (data == null) return;
            CategoryItem lessonPlan = (CategoryItem) data.getSerializableExtra("_observer_get_contact");
            if (lessonPlan == null) {
                return;
            }
            GLogger.eSuper(lessonPlan.getLesson_plan_id() + "kkkk");
            if (lessonPlan != null && !TextUtils.isEmpty(lessonPlan.getTitle())) {
                Intent intent = new Intent(mContext, ObserverInfoActivity.class);
                intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
                intent.putExtra("_observernote_type", "_observernote_type_new");
                intent.putExtra("_observer_type", "observer_mengtasori_new_daily");
                intent.putExtra("_observer_get_contact", lessonPlan);
                startActivityForResult(intent, FOR_SYNCSTATUS_RESULT);
            } else {
                ToastUtils.showToast(R.string.error_try);
            }
        }

        // The editor returns the saved note's guid. If the service is bound and the guid is not
        // empty, only that note is synced.
        if (requestCode == FOR_SYNCSTATUS_RESULT && resultCode == RESULT_OK) {
            String guid = data.getStringExtra("observer_note_model_guid");
            if (null != noteSyncService && !TextUtils.isEmpty(guid)) {
                noteSyncService.sync(guid);
            }
        }
        // The base class is called after this handling, so it also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before unbinding so the service does not call back into a
        // destroyed activity. Open dialogs and the popup are dismissed after that.
        if (null != noteSyncService) {
            noteSyncService.setNoteItemSyncStatusListener(null);
            noteSyncService.setNoteSyncStatusListener(null);
        }
        //将Activity与Service解除绑定
        unbindService(conn);
        super.onDestroy();
        if (null != commonTipsDialog) {
            commonTipsDialog.dismiss();
        }
        if (null != observerNoteMorePopupWindow) {
            observerNoteMorePopupWindow.dismiss();
        }
        if (null != commonIsOrNotDialog) {
            commonIsOrNotDialog.dismiss();
        }
    }

    public void showObserverNoteMorePopupWindow(final int position, final NoteModel noteModel) {
        // Only action 2 is handled. It asks for confirmation, and the confirming dismiss calls
        // delete with the position and note captured at the long press.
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
     * 删除记录
     *
     * @param position  列表中的位置
     * @param noteModel 要删除的笔记
     */

    public void delete(final int position, final NoteModel noteModel) {
        // Local removal happens first: database, adapter row, then regrouping of day titles. The
        // success message appears before any server reply.
        noteDBHelper.deleteNote(noteModel);
        observerNoteIndexListAdapter.removeItem(position);
        sortAGroupByDay();
        ToastUtils.showToast(getString(R.string.common_observernote_sys_delete_success));
        // A note whose sync flag is 1 (mid-sync, per onSyncStatusChange) is deleted only locally.
        // So is a note with an empty note_id.
        if (noteModel.getSyncstauts() != 1) {
            //不在上传中的笔记才请求服务端删除
            final HashMap<String, String> map = new HashMap<String, String>();
            if (!TextUtils.isEmpty(noteModel.getNote_id())) {
                map.put("note_id", noteModel.getNote_id());
                // The server's success or failure reply is parsed and ignored. Only a transport
                // error from onError shows the delete-failed message.
                NetworkUtils.postUrl("https://teacher-app-api.example/v1/note/delete", map, new HttpRespondBack() {
                    @Override
                    protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                        if (!refreshTokenIsDead) {
                            // After a token refresh, the delete request is sent again for the same
                            // note.
                            NetworkUtils.postUrl("https://teacher-app-api.example/v1/note/delete", map, this);
                        } else {
                            checkUserLoggedStatus();
                        }
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                            @Override
                            public void success(String respresult) {
                            }

                            @Override
                            public void failure(int code, String message) {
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
    }

    //保存到本地数据库
    class Save2LocalTask extends Thread {
        /**
         * Holds a list of server note beans to write to the local database on its own thread.
         */
        private List<ObserverNoteListBean> obsernoteList;

        public Save2LocalTask(List<ObserverNoteListBean> observerNoteListBeans) {
            this.obsernoteList = observerNoteListBeans;
        }

        @Override
        public void run() {
            save2localdb(obsernoteList);
        }

        /**
         * Skips null beans and beans without a note. For each other note it collects note_id,
         * points child rows at the note's guid and saves them, and copies the lesson plan's id and
         * title onto the note.
         */
        private void save2localdb(List<ObserverNoteListBean> respresult) {
            GLogger.dSuper("Save2LocalTask", "save2localdb");
            ArrayList<String> noteIds = new ArrayList<>();
            for (ObserverNoteListBean observerNoteListBean : respresult) {
                if (observerNoteListBean != null && observerNoteListBean.getNote() != null) {
                    noteIds.add(observerNoteListBean.getNote().getNote_id());

                    //设置子项关联主guid
                    List<NoteChildModel> childs = observerNoteListBean.getChild();
                    // Children get the parent note's guid first, so the saved child rows link to
                    // that note.
                    if (childs != null && noteDBHelper != null) {
                        for (NoteChildModel childModel : childs) {
                            childModel.setGuid(observerNoteListBean.getNote().getGuid());
                        }
                        noteDBHelper.saveNoteChildList(childs);
                    }
                    //设置课程计划
                    NoteModel note = observerNoteListBean.getNote();
                    ObserverNoteLessonPlan lesson_plan = observerNoteListBean.getLesson_plan();
                    if (null != lesson_plan) {
                        note.setLesson_plan_id(lesson_plan.getLesson_plan_id());
                        note.setLesson_plan_title(lesson_plan.getTitle());
                    }
                    note.download(note, 2, null);
                }
            }

            //通过启动service下载笔记详情
            Intent intent = new Intent(mContext, NoteDetailsPagerService.class);
            // After the loop, the collected note ids, one per non-null note, are handed to
            // NoteDetailsPagerService to fetch each note's details.
            intent.putStringArrayListExtra("execute_task_noteid_list", noteIds);
            startService(intent);
        }
    }
}
