/*
 * Edits one observation note: a title, body text, photos, at most one video, voice clips, the
 * children observed and an optional lesson plan with its observation points. initData reads the
 * launch Intent and either starts a new note, loads a saved note from the local database (falling
 * back to the server) or loads a note from the server; every loading path then runs the same init
 * methods that build the photo, video, voice and node lists. Edits raise the currentNoteIsNeedSave
 * flag, and on back press saveCurrentNoteStatus writes the note, its children, resources and
 * chosen nodes to the local database under the note's guid, then either asks the bound
 * NoteSyncService to sync or returns the guid to the caller. Publishing saves first, runs the
 * check that matches the child mode and then opens the publish screen.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.ObserverInfoPhotoAdapter;
import com.jalmeza.android.teacher.adapter.tools.ObserverInfoVideoAdapter;
import com.jalmeza.android.teacher.adapter.tools.VoiceRecordListAdapter;
import com.jalmeza.android.teacher.adapter.tools.observer.ObserverNoteContactNodesAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.observer.CategoryBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteDetailBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteDetailResourceBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteObserverCombins;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteObserverItem;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.model.NoteChildModel;
import com.jalmeza.android.teacher.model.NoteDBHelper;
import com.jalmeza.android.teacher.model.NoteModel;
import com.jalmeza.android.teacher.model.NoteObserverNodeModel;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.permission.AfterPermissionGranted;
import com.jalmeza.android.teacher.permission.EasyPermissions;
import com.jalmeza.android.teacher.service.NoteSyncService;
import com.jalmeza.android.teacher.ui.CourseListActivity;
import com.jalmeza.android.teacher.ui.CreateClassProcessActivity;
import com.jalmeza.android.teacher.ui.PhotoPickActivityForNote;
import com.jalmeza.android.teacher.ui.SelectCourseActivity;
import com.jalmeza.android.teacher.ui.ShortVideoDisplayer;
import com.jalmeza.android.teacher.ui.ShowBigImageViewPager;
import com.jalmeza.android.teacher.ui.camera.CameraActivity;
import com.jalmeza.android.teacher.utils.ACache;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.Utils;
import com.jalmeza.android.teacher.utils.VoicePlayer;
import com.jalmeza.android.teacher.utils.VoiceTranslater;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewListView;
import com.jalmeza.android.teacher.widget.ObserverNoteMorePopupWindow;
import com.jalmeza.android.teacher.widget.ObserverNotePhotoSelectPopupWindow;
import com.jalmeza.android.teacher.widget.VoiceOptPickerPopupWindow;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonNoticeTipsDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonObserverPublishDialog;
import com.jalmeza.android.teacher.widget.dialog.NoticeCreateClassDialog;
import com.jalmeza.android.teacher.widget.dialog.VoiceRecorderDialog;
import com.jalmeza.android.teacher.widget.dialog.VoiceTranslatedDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Serves as the click listener for the header icons and the contact row, and as the delete
 * callback for the full-screen image viewer and the video player. initView registers it with both
 * viewers through their static setters, so removals made there reach delete and deleteVideo.
 */
public class ObserverInfoActivity extends BaseActivity implements View.OnClickListener, ShowBigImageViewPager.OnImageListChangeListener, ShortVideoDisplayer.OnVideoListChangeListener {
    public static final String TAG = "ObserverInfoActivity";
    /**
     * Intent extra key for the ArrayList of ImageInfo handed in when a new note starts as
     * OBSERVER_PHOTO.
     */
    public static final String GET_PHOTO_FROM = "_imagelist_change_const";
    /**
     * Extra key for the CategoryItem lesson plan. It is read from the launch Intent for the
     * MENGTASORI types and from the results of RESULT_GET_CONTACT and RESULT_GET_CONTACT_DAILY.
     */
    public static final String OBSERVER_GET_Contact = "_observer_get_contact";
    /**
     * Request code shared by the single-child and multi-child pickers; onActivityResult tells them
     * apart by whether the returned extra is a StudentItem or a StudentList.
     */
    public static final int RESULT_GET_CHILD_LIST = 1011;
    /**
     * When the publish screen returns RESULT_OK under this code, onActivityResult calls
     * onBackPressed, which saves the note if it is dirty and closes this screen.
     */
    public static final int PUBLISH_FINISH_FLAG = 1013;
    /**
     * This code and RESULT_GET_CONTACT_DAILY share one branch in onActivityResult, so both kinds
     * of plan result are handled the same way.
     */
    public static final int RESULT_GET_CONTACT = 1012;
    public static final int RESULT_GET_CONTACT_DAILY = 1014;
    public static final String OBSERVER_PHOTO = "_observer_photo";
    public static final String OBSERVER_TEXT = "_observer_text";
    public static final String OBSERVER_RECORD = "_observer_record";
    /**
     * Extra key for a parcelable NoteResourceModel holding a voice clip; for a new OBSERVER_RECORD
     * note it becomes the first entry of voiceResourceModels.
     */
    public static final String OBSERVER_VOICE_RECORD = "_observer_voice_record";
    /**
     * Extra key whose value, one of OBSERVER_TEXT, OBSERVER_RECORD, OBSERVER_PHOTO,
     * OBSERVER_STUDENT_NEW or a MENGTASORI type, picks which sections a new note shows and how its
     * lesson plan is set. It is read only on the new-note path.
     */
    public static final String OBSERVER_TYPE = "_observer_type";
    public static final String OBSERVER_STUDENT_NEW = "observer_student_new";
    public static final String OBSERVER_MENGTASORI_NEW = "observer_mengtasori_new";
    public static final String OBSERVER_MENGTASORI_NEW_DAILY = "observer_mengtasori_new_daily";
    public static final String OBSERVER_MENGTASORI_NEW_MULTICHILD = "observer_mengtasori_new_multichild";
    /**
     * Request code for the class-creation screen. No branch in onActivityResult matches it, so
     * that result only reaches the superclass handler.
     */
    private static final int CREATE_CLASS_CHILDLIST = 100;
    public static final String OBSERVER_TYPE_CHILD = "_observer_type_child";//系统支持多孩子，单孩子，全班
    /**
     * Stored as the title when the title field is blank. initOthersView shows a note whose title
     * equals this constant as an empty field, so the default never appears as typed text.
     */
    public static final String OBSERVER_NOTE_DEFAULT_TITLE = "无标题";
    /**
     * The three child modes map to NoteModel type 1 (single), 2 (several) and 3 (whole class) in
     * initData and saveCurrentNoteStatus, and back again in getTypeChild.
     */
    public static final String OBSERVER_TYPE_CHILD_SINGLE = "_observer_type_child_single";
    public static final String OBSERVER_TYPE_CHILD_MULITI = "_observer_type_child_muliti";
    public static final String OBSERVER_TYPE_CHILD_ALLCLASSMATE = "_observer_type_child_allclassmate";
    public static final String OBSERVER_LIST_ITEM = "_observer_list_item";
    /**
     * Extra key that picks the loading path: NEW, LOCAL_LIST, NET_LIST or SINGLE_LIST. Any other
     * value, null included, leaves initData with only the database helper and spacing set up.
     */
    public static final String OBSERVER_NOTE_TYPE = "_observernote_type";
    public static final String OBSERVER_NOTE_TYPE_LOCAL_LIST = "_observernote_type_local_list";
    public static final String OBSERVER_NOTE_TYPE_NEW = "_observernote_type_new";
    public static final String OBSERVER_NOTE_TYPE_NET_LIST = "_observernote_type_net_list";
    /**
     * Loads from the server like OBSERVER_NOTE_TYPE_NET_LIST, but onBackPressed hands the saved
     * guid back to the caller under observer_transfer_guid.
     */
    public static final String OBSERVER_NOTE_TYPE_SINGLE_LIST = "_observernote_type_single_net_list";

    public static final String OBSERVER_NOTE_LOAD_TYPE = "observer_note_load_type";

    /**
     * Extra key naming where the note was started from. It is also the starting value of
     * note_from_flag until initData overwrites it with the extra.
     */
    public static final String OBSERVER_NOTE_CREATE_FROM_FLAG = "observer_note_create_from_flag";
    /**
     * TASKCARD and CHILDLIST starts preload one StudentItem and CLASSPLAN preloads a StudentList;
     * all three make onBackPressed sync the note instead of returning a result.
     */
    public static final String OBSERVER_NOTE_CREATE_FROM_TASKCARD = "observer_note_create_from_taskcard";
    public static final String OBSERVER_NOTE_CREATE_FROM_CLASSPLAN = "observer_note_create_from_class_plans";
    public static final String OBSERVER_NOTE_CREATE_FROM_CHILDLIST = "OBSERVER_NOTE_CREATE_FROM_CHILDLIST";
    /**
     * Lesson plan id given to the fixed plan built for OBSERVER_STUDENT_NEW. onClick compares
     * against it to choose the single-child picker over the multi-child one.
     */
    private static final String CONST_NEW_CHILD_ENTRY_ID = "80296";

    @BindView(R.id.tv_observer_contact)
    TextView tv_observer_contact;

    /**
     * Request code for PhotoPickActivityForNote; its result adds the picked images to imageInfos.
     */
    public static final int RESULT_REQUEST_PICK_PHOTO = 1010;


    /**
     * Sent to the photo picker as _EXTRA_MAX and used by candoOpt to decide whether another photo
     * fits.
     */
    public static final int PHOTO_MAX_COUNT = 9;
    /**
     * Once videoInfos holds this many entries, candoOpt returns -1 and the camera icon is hidden.
     */
    public static final int VIDEO_MAX_COUNT = 1;

    @BindView(R.id.rv_observer_photo)
    RecyclerView rv_observer_photo;


    @BindView(R.id.rv_observer_video)
    RecyclerView rv_observer_video;

    @BindView(R.id.rv_observer_voice_record)
    RecyclerView rv_observer_voice_record;

    @BindView(R.id.observer_content_et)
    EditText observer_content_et;

    @BindView(R.id.tv_observer_title)
    EditText tv_observer_title;

    /**
     * goCreateObserverNoteVoice refuses to open the recorder once the voice adapter holds this
     * many clips.
     */
    private static final int VOICE_MAXCOUNT = 5;


    /**
     * Photos in display order. It feeds the photo adapter, saveImageNoteResource and the publish
     * checks, and several methods replace it with a new empty list when it is empty.
     */
    private ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    /**
     * Collects the resource models written during a save. saveImageNoteResource clears it only
     * when there are images; the video and voice steps then append to it.
     */
    private ArrayList<NoteResourceModel> notereslist = new ArrayList<NoteResourceModel>();
    /**
     * Video resources of the note; saveVideoNoteResource writes each one with type "4", and
     * deleteVideo removes entries by position.
     */
    private ArrayList<NoteResourceModel> videoInfos = new ArrayList<>();
    private ObserverInfoPhotoAdapter photoAdapter;


    private ObserverInfoVideoAdapter videoAdapter;
    private VoiceRecordListAdapter voiceRecordListAdapter;

    /**
     * Built from the node adapter's data just before the publish screen opens and passed to it as
     * observer_note_model_node.
     */
    private ObserverNoteObserverCombins combins;
    /**
     * Children observed by the note. In single mode only the first entry is used, both for node
     * loading and for preselection in the picker.
     */
    private List<StudentItem> childItems = new ArrayList<>();
    /**
     * Dirty flag. onBackPressed saves, syncs or returns a result only when it is true; text
     * watchers, pickers, recordings and deletions set it.
     */
    private boolean currentNoteIsNeedSave = false;

    /**
     * Public and static; set to the index of the clip the user chose to play in the voice options
     * popup.
     */
    public static int playingpostion = -1;
    /**
     * Value of the OBSERVER_TYPE extra. It is read only for new notes, so it stays empty for notes
     * opened from a list, and onClick and onBackPressed branch on it.
     */
    private String type = "";
    /**
     * Voice clips of the note; handed to the voice adapter in initVoiceRecord and written by
     * saveVoiceRecordNoteResource.
     */
    private List<NoteResourceModel> voiceResourceModels = new ArrayList<>();
    private TeacherInfo teacherInfo;
    /**
     * Lesson plan attached to the note, or null when none is chosen. A has_observation value of
     * "1" makes the screen load observation points, and the code sets it to "0" when the child
     * mode becomes several children or whole class.
     */
    private CategoryItem lessonPlan;
    /**
     * Note model from the launch Intent or from the loaded detail. A non-empty note_id on it makes
     * the delete action call the server instead of deleting only locally.
     */
    private NoteModel observerNoteInfo;
    /**
     * Loading path read from OBSERVER_NOTE_TYPE. playClickedVoice downloads missing clips only
     * when it equals OBSERVER_NOTE_TYPE_NET_LIST.
     */
    private String note_type = OBSERVER_NOTE_TYPE_NEW;
    private String note_from_flag = OBSERVER_NOTE_CREATE_FROM_FLAG;

    @BindView(R.id.ll_observer_photo)
    LinearLayout ll_observer_photo;

    @BindView(R.id.ll_observer_video)
    LinearLayout ll_observer_video;

    @BindView(R.id.ll_observer_voice_record)
    LinearLayout llRecord;

    @BindView(R.id.ll_content_contact)
    LinearLayout llContentContact;

    @BindView(R.id.observer_contact_righticon_iv)
    ImageView observer_contact_righticon_iv;

    /*list note nodes*/
    @BindView(R.id.ll_observer_contact_node_llay)
    LinearLayout ll_observer_contact_node_llay;

    @BindView(R.id.observer_contact_node_loading_llay)
    LinearLayout observer_contact_node_loading_llay;

    @BindView(R.id.observernote_contact_nodes_nlv)
    NewListView observernote_contact_nodes_nlv;

    @BindView(R.id.observer_contact_node_progressbar)
    ProgressBar observer_contact_node_progressbar;

    @BindView(R.id.observer_contact_node_loading_iv)
    ImageView observer_contact_node_loading_iv;

    @BindView(R.id.observer_contact_node_loading_tv)
    TextView observer_contact_node_loading_tv;

    @BindView(R.id.observer_children_add_iv)
    ImageView observer_children_add_iv;

    @BindView(R.id.observer_contact_child_name_tv)
    TextView observer_contact_child_name_tv;

    /**
     * Adapter for the observation points. initObserverNodes creates it, and its
     * getNoteObserverNodeResult supplies the choices that are saved and checked before publishing.
     */
    private ObserverNoteContactNodesAdapter nodesAdapter;
    /**
     * Observation points shown for the current plan; it is replaced by each successful node load
     * and cleared by setEmptyNodes.
     */
    private List<ObserverNoteObserverItem> observerNodeList = new ArrayList<>();

    /**
     * Current child mode, one of the three OBSERVER_TYPE_CHILD constants. It picks the NoteModel
     * type, the label shown, the publish check and which picker opens.
     */
    private String type_child = "";
    private ObserverNoteMorePopupWindow observerNoteMorePopupWindow;
    private VoiceRecorderDialog voiceRecorderDialog;

    private VoicePlayer voicePlayer;

    /**
     * Note row being written. initData creates it for new notes; for loaded notes
     * saveCurrentNoteStatus creates it on first save. onBackPressed reads its guid after saving.
     */
    private NoteModel noteModelInstance;
    /**
     * Server id of the note, set only for notes opened from a list. A non-empty value lets
     * initObserverNodes and the retry click load points by note id.
     */
    private String unqueNoteId;
    /**
     * Local guid that ties together every database row of the note (children, resources, nodes).
     * It is a static field, so every instance of this activity in the process reads and writes the
     * same value.
     */
    private static String unqueNoteGuId;
    private NoteDBHelper noteDBHelper;
    private CommonIsOrNoDialog commonIsOrNotDialog;
    private NoticeCreateClassDialog createClassNoticeDialog;
    /**
     * Pixel gap to the right of each item in the photo, video and voice rows, read from a
     * dimension resource in initData.
     */
    private int spacingInPixels;
    private CommonObserverPublishDialog commonObserverPublishDialog;
    private CommonNoticeTipsDialog commonTipsDialog;

    /**
     * Keeps the NoteSyncService instance once binding completes. onServiceDisconnected only logs,
     * so the last reference stays in noteSyncService.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            GLogger.dSuper("uploadNoteSyncStatus", "onServiceDisconnected  ComponentName: " + name);

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            noteSyncService = ((NoteSyncService.NoteSyncBinder) service).getService();
        }
    };
    /**
     * Null until onServiceConnected runs; onBackPressed checks for null and skips the sync if
     * binding has not finished yet.
     */
    private NoteSyncService noteSyncService;
    private VoiceOptPickerPopupWindow voiceOptPickerPopupWindow;
    private View clickedView;
    private NoteResourceModel clickedVoiceResourceModel;
    private VoiceTranslatedDialog voiceTranslatedDialog;
    private ObserverNotePhotoSelectPopupWindow observernotephotoselectpopupwindow;

    /**
     * BIND_AUTO_CREATE starts the service if it is not running; onDestroy unbinds with the same
     * connection.
     */
    private void bindService() {
        Intent intent = new Intent(this, NoteSyncService.class);
        bindService(intent, conn, BIND_AUTO_CREATE);
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_observer_info_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService();
        initView();
        initData();
    }

    /**
     * Sets up the header: back, the more menu, the camera icon and the voice icon. The camera and
     * voice icons and the child add icon route to onClick.
     */
    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText("");
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Static registration: whichever ObserverInfoActivity ran initView most recently receives
        // the delete callbacks from these viewers.
        ShowBigImageViewPager.setOnImageListChangeListener(this);
        ShortVideoDisplayer.setOnVideoListChangeListener(this);
        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.observernote_toolbar_more_bg_selector));
        ivHeadRightOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showObserverNoteMorePopupWindow();
            }
        });
        iv_head_right_three.setVisibility(View.VISIBLE);
        iv_head_right_three.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_observernote_title_takephoto_selector));
        iv_head_right_three.setOnClickListener(this);
        ivHeadRightTwo.setVisibility(View.VISIBLE);
        ivHeadRightTwo.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_observernote_title_voicerecord_selector));
        ivHeadRightTwo.setOnClickListener(this);


        observer_children_add_iv.setOnClickListener(this);
        llContentContact.setOnClickListener(this);
        tv_observer_contact.setOnClickListener(this);
    }

    /**
     * Creates a new dialog only when none exists or the last one is not showing, so repeated calls
     * do not stack dialogs.
     */
    private void showNoticeTipsDialog() {
        if (commonTipsDialog == null || !commonTipsDialog.isShowing()) {
            commonTipsDialog = new CommonNoticeTipsDialog(mContext, "ACTION_MULTI_CHILD");
            commonTipsDialog.setCancelable(true);
            commonTipsDialog.show();
        }
    }

    @Override
    protected void initData() {
        // Either extra may be missing; a null note_type matches none of the branches below.
        note_type = getIntent().getStringExtra(OBSERVER_NOTE_TYPE);
        note_from_flag = getIntent().getStringExtra(OBSERVER_NOTE_CREATE_FROM_FLAG);

        teacherInfo = (TeacherInfo) getIntent().getSerializableExtra(ToolsFragment.PASSDATA_TEACHER_INFO);
        if (teacherInfo == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        } else {
            noteDBHelper = new NoteDBHelper(mContext);
            //子条目的间距
            spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space_3);
            if (TextUtils.equals(note_type, OBSERVER_NOTE_TYPE_NEW)) {
                type = getIntent().getStringExtra(OBSERVER_TYPE);

                //增加了是否有多孩子的观察
                type_child = getIntent().getStringExtra(OBSERVER_TYPE_CHILD);
                // Any child mode other than several children or whole class, null included,
                // becomes single. The tips dialog appears only on the first opening recorded for
                // the ACTION_MULTI_CHILD key.
                if (TextUtils.equals(type_child, ObserverInfoActivity.OBSERVER_TYPE_CHILD_MULITI) || TextUtils.equals(type_child, ObserverInfoActivity.OBSERVER_TYPE_CHILD_ALLCLASSMATE)) {
                    if (AppContext.SPTools.isFirstOpenTool(mContext, "ACTION_MULTI_CHILD")) {
                        showNoticeTipsDialog();
                    }
                } else {
                    type_child = OBSERVER_TYPE_CHILD_SINGLE;
                }
                // Read before the type branch because the OBSERVER_RECORD branch adds this clip to
                // the list.
                voiceRecordModel = getIntent().getParcelableExtra(OBSERVER_VOICE_RECORD);
                noteModelInstance = new NoteModel();
                // Timestamps are whole seconds as text; for example a currentTimeMillis of
                // 12345678 becomes "12345".
                noteModelInstance.setAdd_time(System.currentTimeMillis() / 1000 + "");
                noteModelInstance.setUpdate_time(System.currentTimeMillis() / 1000 + "");
                // Type code written to the note: 2 for several children, 3 for whole class and 1
                // otherwise. saveCurrentNoteStatus derives it again from type_child on every save.
                if (TextUtils.equals(type_child, OBSERVER_TYPE_CHILD_MULITI)) {
                    //多孩子
                    noteModelInstance.setType(2);
                } else if (TextUtils.equals(type_child, OBSERVER_TYPE_CHILD_ALLCLASSMATE)) {
                    //全班
                    noteModelInstance.setType(3);
                } else {
                    //1为单孩笔记
                    noteModelInstance.setType(1);

                }

                // Generated from the teacher id; every row saved for this note is keyed by it.
                unqueNoteGuId = NoteModel.generatorLocalNoteId(teacherInfo.getTeacher_id());
                // A text-only note hides the photo, video and voice sections and shows the plus
                // icon for adding a plan.
                if (TextUtils.equals(type, OBSERVER_TEXT)) {
                    ll_observer_photo.setVisibility(View.GONE);
                    ll_observer_video.setVisibility(View.GONE);

                    llRecord.setVisibility(View.GONE);
                    observer_contact_righticon_iv.setImageResource(R.drawable.icon_observerinfo_menu_plus);
                    observer_contact_righticon_iv.setOnClickListener(this);

                } else if (TextUtils.equals(type, OBSERVER_RECORD)) {
                    ll_observer_photo.setVisibility(View.GONE);
                    ll_observer_video.setVisibility(View.GONE);

                    llRecord.setVisibility(View.VISIBLE);
                    // voiceResourceModels is created with the field, so this effectively tests
                    // whether the clip extra was present. Only then is the clip added and the note
                    // marked dirty.
                    if (voiceResourceModels != null && voiceRecordModel != null) {
                        currentNoteIsNeedSave = true;
                        GLogger.dSuper("OBSERVER_NOTE_TYPE_NEW  voiceResourceModels ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);
                        voiceResourceModels.add(voiceRecordModel);
                    }
                    observer_contact_righticon_iv.setImageResource(R.drawable.icon_observerinfo_menu_plus);
                    observer_contact_righticon_iv.setOnClickListener(this);

                } else if (TextUtils.equals(type, OBSERVER_PHOTO)) {
                    ll_observer_photo.setVisibility(View.VISIBLE);
                    ll_observer_video.setVisibility(View.GONE);
                    llRecord.setVisibility(View.GONE);
                    // The note arrives with content, so it counts as dirty even if the user
                    // changes nothing.
                    currentNoteIsNeedSave = true;
                    GLogger.dSuper("OBSERVER_NOTE_TYPE_NEW  OBSERVER_PHOTO ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);

                    imageInfos = new ArrayList<>();
                    final ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) getIntent().getSerializableExtra(GET_PHOTO_FROM);
                    // Items with imgtype 11 are copied to a file from createImageFileMD5 and
                    // repointed to the copy; if the copy reports onError the item is added
                    // unchanged, and onFailure adds nothing. Other items are added as they are.
                    for (final ImageInfo item : images) {
                        if (item.imgtype == 11) {
                            // 裁剪后的图片先复制一份再加入列表
                            final File dest = FileUtil.createImageFileMD5(item.path);
                            FileUtil.copyFile(new File(ImageInfo.removePreFix(item.path)), dest, new CommonStatusListener() {
                                @Override
                                public void onSuccess(Object commonresp) {
                                    item.path = dest.getAbsolutePath();
                                    item.setUrl(ImageInfo.pathAddPreFix(item.path));
                                    GLogger.dSuper("copyFile", "copy success item.path : " + dest.getAbsolutePath());
                                    imageInfos.add(item);
                                }

                                @Override
                                public void onError(Exception e) {
                                    e.printStackTrace();
                                    imageInfos.add(item);
                                }

                                @Override
                                public void onFailure(int code, String message) {

                                }
                            });
                        } else {
                            imageInfos.add(item);
                        }
                    }
                    observer_contact_righticon_iv.setImageResource(R.drawable.icon_observerinfo_menu_plus);
                    observer_contact_righticon_iv.setOnClickListener(this);
                } else if (TextUtils.equals(type, OBSERVER_STUDENT_NEW)) {
                    /*学生笔记 必须选择一个孩子*/
                    ll_observer_photo.setVisibility(View.GONE);
                    ll_observer_video.setVisibility(View.GONE);

                    llRecord.setVisibility(View.GONE);
                    llContentContact.setClickable(false);
                    llContentContact.setEnabled(false);
                    tv_observer_contact.setClickable(false);
                    tv_observer_contact.setEnabled(false);

                    lessonPlan= new CategoryItem();
                    lessonPlan.setLesson_plan_id(CONST_NEW_CHILD_ENTRY_ID);
                    lessonPlan.setTitle("新生入园");
                    lessonPlan.setHas_observation("1");

                    currentNoteIsNeedSave = true;
                    childItems.clear();//每次都是单孩
                    type_child = OBSERVER_TYPE_CHILD_SINGLE;

                    // lessonPlan was just given a title, so the first branch runs: the plan title
                    // fills both the contact and the title fields and the delete icon stays
                    // hidden.
                    if (lessonPlan != null && !TextUtils.isEmpty(lessonPlan.getTitle())) {
                        observer_contact_righticon_iv.setVisibility(View.GONE);
                        observer_contact_righticon_iv.setImageResource(R.drawable.icon_observernote_del);
                        observer_contact_righticon_iv.setOnClickListener(this);
                        tv_observer_title.setText(lessonPlan.getTitle());
                        tv_observer_title.setSelection(lessonPlan.getTitle().length());
                        tv_observer_contact.setText(lessonPlan.getTitle());
                    } else {
                        observer_contact_righticon_iv.setVisibility(View.GONE);
                        observer_contact_righticon_iv.setImageResource(R.drawable.icon_observerinfo_menu_plus);
                        observer_contact_righticon_iv.setOnClickListener(this);
                    }
                    /**********走观察点*************/
                    loadContactNodesByLessonPlanId();
                } else if (TextUtils.equals(type, OBSERVER_MENGTASORI_NEW)) {
                    // The plan comes from the Intent. Observation points load only when it reports
                    // has_observation "1"; otherwise the point area shows its empty state.
                    ll_observer_photo.setVisibility(View.GONE);
                    ll_observer_video.setVisibility(View.GONE);
                    llRecord.setVisibility(View.GONE);
                    lessonPlan = (CategoryItem) getIntent().getSerializableExtra(OBSERVER_GET_Contact);
                    currentNoteIsNeedSave = true;
                    if (lessonPlan != null && !TextUtils.isEmpty(lessonPlan.getTitle())) {
                        observer_contact_righticon_iv.setVisibility(View.VISIBLE);
                        observer_contact_righticon_iv.setImageResource(R.drawable.icon_observernote_del);
                        observer_contact_righticon_iv.setOnClickListener(this);
                        tv_observer_contact.setText(lessonPlan.getTitle());
                        tv_observer_title.setText(lessonPlan.getTitle());
                        // Moves the cursor to the end of the prefilled title.
                        if (lessonPlan.getTitle() != null) {
                            tv_observer_title.setSelection(lessonPlan.getTitle().length());
                        }
                    } else {
                        observer_contact_righticon_iv.setImageResource(R.drawable.icon_observerinfo_menu_plus);
                        observer_contact_righticon_iv.setOnClickListener(this);
                    }
                    if (lessonPlan != null && TextUtils.equals(lessonPlan.getHas_observation(), "1")) {
                        loadContactNodesByLessonPlanId();
                    } else {
                        setEmptyNodes();
                    }

                } else if (TextUtils.equals(type, OBSERVER_MENGTASORI_NEW_DAILY)) {
                    // Set up the same way as OBSERVER_MENGTASORI_NEW. The type matters later in
                    // onClick, where it opens the single-child picker and the life course list.
                    ll_observer_photo.setVisibility(View.GONE);
                    ll_observer_video.setVisibility(View.GONE);
                    llRecord.setVisibility(View.GONE);
                    lessonPlan = (CategoryItem) getIntent().getSerializableExtra(OBSERVER_GET_Contact);
                    currentNoteIsNeedSave = true;
                    if (lessonPlan != null && !TextUtils.isEmpty(lessonPlan.getTitle())) {
                        observer_contact_righticon_iv.setVisibility(View.VISIBLE);
                        observer_contact_righticon_iv.setImageResource(R.drawable.icon_observernote_del);
                        observer_contact_righticon_iv.setOnClickListener(this);
                        tv_observer_contact.setText(lessonPlan.getTitle());
                        tv_observer_title.setText(lessonPlan.getTitle());
                        if (lessonPlan.getTitle() != null) {
                            tv_observer_title.setSelection(lessonPlan.getTitle().length());
                        }
                    } else {
                        observer_contact_righticon_iv.setImageResource(R.drawable.icon_observerinfo_menu_plus);
                        observer_contact_righticon_iv.setOnClickListener(this);
                    }
                    if (lessonPlan != null && TextUtils.equals(lessonPlan.getHas_observation(), "1")) {
                        loadContactNodesByLessonPlanId();
                    } else {
                        setEmptyNodes();
                    }

                } else if (TextUtils.equals(type, OBSERVER_MENGTASORI_NEW_MULTICHILD)) {
                    // Same title handling as the other MENGTASORI types, but no observation points
                    // are loaded for it.
                    ll_observer_photo.setVisibility(View.GONE);
                    ll_observer_video.setVisibility(View.GONE);
                    llRecord.setVisibility(View.GONE);
                    lessonPlan = (CategoryItem) getIntent().getSerializableExtra(OBSERVER_GET_Contact);
                    currentNoteIsNeedSave = true;
                    if (lessonPlan != null && !TextUtils.isEmpty(lessonPlan.getTitle())) {
                        observer_contact_righticon_iv.setVisibility(View.VISIBLE);
                        observer_contact_righticon_iv.setImageResource(R.drawable.icon_observernote_del);
                        observer_contact_righticon_iv.setOnClickListener(this);
                        tv_observer_contact.setText(lessonPlan.getTitle());
                        tv_observer_title.setText(lessonPlan.getTitle());
                        if (lessonPlan.getTitle() != null) {
                            tv_observer_title.setSelection(lessonPlan.getTitle().length());
                        }
                    } else {
                        observer_contact_righticon_iv.setImageResource(R.drawable.icon_observerinfo_menu_plus);
                        observer_contact_righticon_iv.setOnClickListener(this);
                    }
                    //不走观察点
                }
                // Attached after the branches above filled the title, so those setText calls do
                // not mark the note dirty; later setText calls, such as a plan chosen in
                // onActivityResult, do.
                tv_observer_title.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        currentNoteIsNeedSave = true;
                        GLogger.dSuper("tv_observer_title  onTextChanged ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                observer_content_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        currentNoteIsNeedSave = true;
                        GLogger.dSuper("observer_content_et  onTextChanged ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });



                // Task-card and child-list starts pass one StudentItem under _child_data_back,
                // which replaces the child list. A cast failure is caught and logged.
                if (TextUtils.equals(OBSERVER_NOTE_CREATE_FROM_TASKCARD, note_from_flag)
                        || TextUtils.equals(OBSERVER_NOTE_CREATE_FROM_CHILDLIST, note_from_flag)) {
                    try {
                        StudentItem childItem = (StudentItem) getIntent().getSerializableExtra("_child_data_back");
                        childItems.clear();
                        childItems.add(childItem);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after the type branch, so a class-plan start can override the child mode
                // and point state set above. For example, three children give the several-children
                // mode with no points, and one child gives single mode, which loads points when
                // the plan has observations.
                if (TextUtils.equals(OBSERVER_NOTE_CREATE_FROM_CLASSPLAN, note_from_flag)) {
                    try {
                        Serializable childsFromClassPlan = getIntent().getSerializableExtra("_child_data_back");
                        if (childsFromClassPlan != null && childsFromClassPlan instanceof StudentList) {
                            StudentList fromClassPlan = (StudentList) childsFromClassPlan;
                            // Whole class empties the child list; no observation points apply in
                            // that mode.
                            if (fromClassPlan.isAllclassmate()) {
                                childItems.clear();
                                type_child = OBSERVER_TYPE_CHILD_ALLCLASSMATE;
                                setEmptyNodes();

                            } else {
                                List<StudentItem> result = fromClassPlan.getResult();
                                childItems.clear();
                                childItems.addAll(result);
                                if (childItems.size() > 1) {
                                    type_child = OBSERVER_TYPE_CHILD_MULITI;
                                    setEmptyNodes();
                                } else {
                                    type_child = OBSERVER_TYPE_CHILD_SINGLE;
                                    //单孩有可能走观察点
                                    if (lessonPlan != null && TextUtils.equals(lessonPlan.getHas_observation(), "1")) {
                                        loadContactNodesByLessonPlanId();

                                    } else {
                                        setEmptyNodes();

                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Builds the display from the state gathered above. initObserverNodes comes last
                // because it creates nodesAdapter; node requests started earlier in this method
                // rely on it existing when their responses arrive.
                initNoteImages();
                setChildItem();

                initVoiceRecord();
                initNoteVideos();
                initObserverNodes();

            } else if (TextUtils.equals(note_type, OBSERVER_NOTE_TYPE_LOCAL_LIST)) {

                /*本地存储*/
                observerNoteInfo = (NoteModel) getIntent().getSerializableExtra(OBSERVER_LIST_ITEM);
                type_child = getTypeChild(observerNoteInfo);

                unqueNoteGuId = observerNoteInfo.getGuid();
                unqueNoteId = observerNoteInfo.getNote_id();
                loadNoteData();

            } else if (TextUtils.equals(note_type, OBSERVER_NOTE_TYPE_NET_LIST)) {
                note_type=OBSERVER_NOTE_TYPE_NET_LIST;
                /*网络请求*/
                observerNoteInfo = (NoteModel) getIntent().getSerializableExtra(OBSERVER_LIST_ITEM);

                type_child = getTypeChild(observerNoteInfo);
                unqueNoteGuId = observerNoteInfo.getGuid();
                unqueNoteId = observerNoteInfo.getNote_id();
                loadNoteDataFromNetWork();
            } else if (TextUtils.equals(note_type, OBSERVER_NOTE_TYPE_SINGLE_LIST)) {
                // Handled like the server list entry; onBackPressed treats this type differently
                // by returning the guid.
                observerNoteInfo = (NoteModel) getIntent().getSerializableExtra(OBSERVER_LIST_ITEM);
                type_child = getTypeChild(observerNoteInfo);
                unqueNoteGuId = observerNoteInfo.getGuid();
                unqueNoteId = observerNoteInfo.getNote_id();
                loadNoteDataFromNetWork();
            }


        }
    }

    /**
     * Inverse of the type mapping: 3 gives whole class, 2 gives several children, and any other
     * value gives single.
     */
    private String getTypeChild(NoteModel observerNoteInfo) {
        return observerNoteInfo.getType() == 3
                ? ObserverInfoActivity.OBSERVER_TYPE_CHILD_ALLCLASSMATE :
                observerNoteInfo.getType() == 2
                        ? ObserverInfoActivity.OBSERVER_TYPE_CHILD_MULITI : OBSERVER_TYPE_CHILD_SINGLE;
    }

    private void goChoiceChild() {

        Intent intent = new Intent(mContext, ObserverChildListActivity.class);
        if (childItems != null && !childItems.isEmpty()) {
            intent.putExtra("_child_data_back", childItems.get(0));
        }
        currentNoteIsNeedSave = true;
        startActivityForResult(intent, RESULT_GET_CHILD_LIST);
    }
    /**
     * Lets code outside this class set or clear the dirty flag that onBackPressed checks.
     */
    public void changeCurrentNoteIsNeedSave(boolean isNeedSave){
        currentNoteIsNeedSave=isNeedSave;
    }


    private void loadStudentList() {
        StudentList studentList = (StudentList) ACache.get(AppContext.getInstance()).getAsObject(AppContext.getClassChildListKey(teacherInfo.getClass_id()));
        AppContext.getAllStudent(new CommonStatusListener<StudentList>() {
            @Override
            public void onSuccess(StudentList commonresp) {
                //子列表获取成功
                Intent intent;
                if (!TextUtils.equals(type_child, ObserverInfoActivity.OBSERVER_TYPE_CHILD_MULITI)) {
                    intent = new Intent(mContext, ObserverChildListActivity.class);
                    if (childItems != null && !childItems.isEmpty()) {
                        intent.putExtra("_child_data_back", childItems.get(0));
                    }
                } else {
                    intent = new Intent(mContext, ObserverForMultiChildListActivity.class);
                    StudentList choicedBean = new StudentList();
                    choicedBean.setResult(childItems);
                    intent.putExtra("_child_data_back", choicedBean);

                }

                currentNoteIsNeedSave = true;
                GLogger.dSuper("loadStudentList", "currentNoteIsNeedSave " + currentNoteIsNeedSave);
                startActivityForResult(intent, RESULT_GET_CHILD_LIST);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onFailure(int code, String message) {
                /*创建班级*/
                createClassNoticeDialog = new NoticeCreateClassDialog(mContext, new CommonStatusListener() {
                    @Override
                    public void onSuccess(Object commonresp) {
                        startActivityForResult(new Intent(mContext, CreateClassProcessActivity.class), CREATE_CLASS_CHILDLIST);
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
                createClassNoticeDialog.setCancelable(true);
                createClassNoticeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        createClassNoticeDialog.dismiss();
                    }
                });
                createClassNoticeDialog.show();
            }
        });
    }

    /**
     * Shows the photo row only when there are images and replaces a null or empty list with a new
     * one. The click handler collects image URLs at click time, so photos added later appear in
     * the viewer.
     */
    private void initNoteImages() {
        if (imageInfos != null && imageInfos.size() > 0) {
            ll_observer_photo.setVisibility(View.VISIBLE);
        } else {
            imageInfos = new ArrayList<>();
            ll_observer_photo.setVisibility(View.GONE);
        }
        //图片
        photoAdapter = new ObserverInfoPhotoAdapter(mContext);
        rv_observer_photo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_observer_photo.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        rv_observer_photo.setAdapter(photoAdapter);
        // The adapter receives the whole list; later additions reach it through further
        // addFiterData calls.
        photoAdapter.addFiterData(imageInfos);
        photoAdapter.setOnItemClickListener(new ObserverInfoPhotoAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(mContext, ShowBigImageViewPager.class);
                ArrayList<String> pickImages = new ArrayList<>();
                for (ImageInfo item : imageInfos) {
                    pickImages.add(item.getUrl());
                }
                intent.putExtra("images", pickImages);
                intent.putExtra("position", postion);
                startActivity(intent);
            }
        });
    }


    private void initNoteVideos() {
        // Shows the camera icon when candoOpt reports room for a photo (257) or a video (259), and
        // hides it when it returns -1. Passing false keeps these checks from showing toasts.
        if (candoOpt(false) == 259 || candoOpt(false) == 257) {
            iv_head_right_three.setVisibility(View.VISIBLE);
        } else {
            iv_head_right_three.setVisibility(View.GONE);
        }
        // An empty or null video list hides the row and is replaced by a new list, so later code
        // can add to it.
        if (videoInfos != null && videoInfos.size() > 0) {
            ll_observer_video.setVisibility(View.VISIBLE);
        } else {
            videoInfos = new ArrayList<>();
            ll_observer_video.setVisibility(View.GONE);
        }
        //视频
        videoAdapter = new ObserverInfoVideoAdapter(mContext);
        rv_observer_video.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_observer_video.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        rv_observer_video.setAdapter(videoAdapter);
        videoAdapter.addFiterData(videoInfos);

        videoAdapter.setOnItemClickListener(new ObserverInfoVideoAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(mContext, ShortVideoDisplayer.class);
                // The first video is opened whatever position was tapped, since a note holds at
                // most VIDEO_MAX_COUNT videos.
                if (videoInfos != null && videoInfos.size() > 0) {
                    NoteResourceModel videomodel = videoInfos.get(0);
                    intent.putExtra("video_play_model", videomodel);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Hands the clip list to a new adapter and shows the row only when it has clips. A tap stores
     * the tapped view and clip and opens the options popup for that position.
     */
    private void initVoiceRecord() {
        if (voiceResourceModels != null) {
            voiceRecordListAdapter = new VoiceRecordListAdapter(mContext);
            rv_observer_voice_record.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rv_observer_voice_record.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
            rv_observer_voice_record.setAdapter(voiceRecordListAdapter);

            voiceRecordListAdapter.setData(voiceResourceModels);
            voiceRecordListAdapter.setOnItemClickListener(new VoiceRecordListAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    clickedView = view;
                    // The tapped position indexes voiceResourceModels directly, the same list
                    // given to the adapter through setData.
                    clickedVoiceResourceModel = voiceResourceModels.get(postion);

                    GLogger.dSuper(getClass().getSimpleName() + "", " onItemClick " + postion + " " + clickedVoiceResourceModel);
                    showVoiceOptPickerPopupWindow(clickedView, postion, clickedVoiceResourceModel);
                }
            });
            if (voiceResourceModels.size() > 0) {
                llRecord.setVisibility(View.VISIBLE);
            } else {
                llRecord.setVisibility(View.GONE);
            }
        } else {
            llRecord.setVisibility(View.GONE);
        }
    }


    /*数据装载*/
    private void loadNoteData() {
        // Uses the locally saved copy when one exists for the guid; a null result falls back to
        // the server detail.
        ObserverNoteDetailBean respresult = noteDBHelper.getObserverNoteDetailBeanByGuId(observerNoteInfo.getGuid());
        if (respresult == null) {
            loadNoteDataFromNetWork();
        } else {
            fillViewData(respresult);
        }

    }

    private void fillViewData(ObserverNoteDetailBean respresult) {
        /*内容*/
        ObserverNoteDetailResourceBean resource = respresult.getResource();
        if (resource != null) {
            ///音频
            voiceResourceModels = resource.getAudio();
            for (NoteResourceModel nres : voiceResourceModels) {
                if (!TextUtils.isEmpty(nres.getUrl())) {
                    //设置音频时长
                    try {
                        /*剪切*/

                        String url = nres.getUrl();
                        // The clip length is parsed from the text after "amr?" in the URL. For
                        // example, for "file.amr?12", i points at "amr?" and substring(i + 4)
                        // gives "12", so the length becomes 12; text that is not a number throws
                        // and is caught below.
                        int i = url.lastIndexOf("amr?");

                        if (i != -1) {
                            String reslength = url.substring(i + 4);
                            if (!TextUtils.isEmpty(reslength)) {
                                nres.setResource_length(Integer.parseInt(reslength));

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            ///照片
            List<NoteResourceModel> resourceImages = resource.getImage();
            if (imageInfos == null) {
                imageInfos = new ArrayList<>();
            }
            // Each image resource becomes an ImageInfo carrying the remote URL, local path,
            // compression state, resource id and compressed path, and is appended to any images
            // already held.
            for (NoteResourceModel img : resourceImages) {
                if (img != null) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setUrl(img.getUrl());
                    imageInfo.path = img.getResource_local();
                    imageInfo.setIsCompressed(img.getIscompressed());
                    imageInfo.setResid(img.getResource_id());
                    imageInfo.setCompresspath(img.getResource_compress());
                    imageInfos.add(imageInfo);
                }
            }
            ///视频
            videoInfos = (ArrayList<NoteResourceModel>) resource.getVideo();


        }
        //观察对象
        List<NoteChildModel> respresultChild = respresult.getChild();
        // Each saved child is turned into a StudentItem so the pickers and labels work with one
        // type.
        if (respresultChild != null && respresultChild.size() > 0) {
            childItems.clear();

            for (NoteChildModel noteChildModel : respresultChild) {
                childItems.add(noteChildModel.convertSimpleStudentItem());
            }
        }
        //观察项目
        initOthersView(respresult);

        //观察对象展现
        setChildItem();

        /*内容展现*/
        initNoteImages();
        initNoteVideos();
        initVoiceRecord();

        //观察点展现
        initObserverNodes();
    }

    private void initObserverNodes() {
        // Creates a new adapter on each call and shows the current points, or the empty state when
        // there are none. In single mode it then picks one of two loads; their conditions on the
        // child id exclude each other, so at most one request starts. The other modes load
        // nothing.
        nodesAdapter = new ObserverNoteContactNodesAdapter(ObserverInfoActivity.this,false);
        observernote_contact_nodes_nlv.setAdapter(nodesAdapter);
        if (observerNodeList != null && !observerNodeList.isEmpty()) {
            nodesAdapter.addData(observerNodeList);
            observernote_contact_nodes_nlv.setVisibility(View.VISIBLE);
            observer_contact_node_loading_llay.setVisibility(View.GONE);
        } else if (observerNodeList != null && observerNodeList.isEmpty()) {
            setEmptyNodes();
        } else {
            //net error
            setObserverNodeLoadingFail();
        }
        if (TextUtils.equals(type_child, OBSERVER_TYPE_CHILD_SINGLE)) {
            //单个孩子
            StudentItem studentItem=null;
            if (childItems != null && !childItems.isEmpty()) {
                 studentItem = childItems.get(0);

            }
            // A saved note with a plan and an identified child loads the points already recorded
            // for the note by its id.
            if (!TextUtils.isEmpty(unqueNoteId) && lessonPlan != null && studentItem != null && !TextUtils.isEmpty(studentItem.getChild_id())) {
                //走网络
                loadContactNodesByNoteId(unqueNoteId);
            }
            // With a plan but no identified child, the plan's points are fetched and merged with
            // the choices saved locally for this guid.
            if (lessonPlan != null && !TextUtils.isEmpty(lessonPlan.getLesson_plan_id())&& (studentItem ==null || TextUtils.isEmpty(studentItem.getChild_id()))) {
                //拼数据
                loadContactNodeCombinChoicedByLessonPlanIdAndGuid(unqueNoteGuId, lessonPlan.getLesson_plan_id());
            }
        } else {
            //多孩子
            if (TextUtils.equals(type_child, ObserverInfoActivity.OBSERVER_TYPE_CHILD_MULITI) || TextUtils.equals(type_child, ObserverInfoActivity.OBSERVER_TYPE_CHILD_ALLCLASSMATE)) {
                //多孩子不做处理没有观察点当然影藏
                GLogger.dSuper("initObserverNodes", "OBSERVER_TYPE_CHILD_MULITI returned ");
            }
        }
    }

    private void initOthersView(ObserverNoteDetailBean respresult) {
        // Takes the note from the detail and rebuilds lessonPlan from the response's plan id and
        // title only. The text watchers are attached after setText, so filling the fields does not
        // mark the note dirty.
        observerNoteInfo = respresult.getNote();
        if (observerNoteInfo != null) {
            lessonPlan = new CategoryItem();
            lessonPlan.setLesson_plan_id(respresult.getLesson_plan().getLesson_plan_id());
            lessonPlan.setTitle(respresult.getLesson_plan().getTitle());
            //主题展现

            if (lessonPlan != null && !TextUtils.isEmpty(lessonPlan.getTitle())) {
                observer_contact_righticon_iv.setImageResource(R.drawable.icon_observernote_del);
                observer_contact_righticon_iv.setOnClickListener(this);
                tv_observer_contact.setText(lessonPlan.getTitle());
            } else {
                observer_contact_righticon_iv.setImageResource(R.drawable.icon_observerinfo_menu_plus);
                observer_contact_righticon_iv.setOnClickListener(this);
            }

            // A note saved with the default title shows an empty title field.
            if (TextUtils.equals(OBSERVER_NOTE_DEFAULT_TITLE, observerNoteInfo.getTitle())) {
                tv_observer_title.setText("");
            } else {
                tv_observer_title.setText(observerNoteInfo.getTitle());
                if (observerNoteInfo.getTitle() != null) {
                    tv_observer_title.setSelection(observerNoteInfo.getTitle().length());
                }
            }
            tv_observer_title.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    currentNoteIsNeedSave = true;
                    GLogger.dSuper("tv_observer_title  onTextChanged ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            //备注内容
            observer_content_et.setText(observerNoteInfo.getContent());
            if (observerNoteInfo.getContent() != null) {
                observer_content_et.setSelection(observerNoteInfo.getContent().length());
            }
            observer_content_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    currentNoteIsNeedSave = true;
                    GLogger.dSuper("observer_content_et onTextChanged", "currentNoteIsNeedSave " + currentNoteIsNeedSave);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void clearAllContact() {
        // Removes the plan and its points and marks the note dirty; the title text stays as the
        // user left it.
        lessonPlan = null;
        currentNoteIsNeedSave = true;
        tv_observer_contact.setText("");
        observerNodeList.clear();
        setEmptyNodes();
    }


    private void loadNoteDataFromNetWork() {
        // Fetches the note detail by note_id with a loading dialog around the request. When the
        // token was refreshed the whole request repeats; otherwise the login state is checked. A
        // parsed result goes to fillViewData, and any failure shows the generic error toast.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("note_id", observerNoteInfo.getNote_id() + "");

        NetworkUtils.getUrl("https://api.observer-notes.example/v1/note/detail", hashMap, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("正在加载笔记详情...");
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    loadNoteDataFromNetWork();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.respResultParse(s, ObserverNoteDetailBean.class, new JSONUtil.OnRespResultListener<ObserverNoteDetailBean>() {
                        @Override
                        public void success(ObserverNoteDetailBean r) throws Exception {
                            //填充数据
                            fillViewData(r);
                        }

                        @Override
                        public void failure(int code, String message) {
                            ToastUtils.showToast(mContext.getString(R.string.error_try));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext.getString(R.string.error_try));

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });

    }

    private void loadContactNodesByNoteId(String noteId) {
        // Passing a null plan id makes loadContactNodes send only note_id.
        loadContactNodes(noteId, null);
    }

    private void loadContactNodesByLessonPlanId(){
        // With no plan the point area is emptied; otherwise the points are requested by the plan
        // id alone.
        if(lessonPlan == null){
            GLogger.dSuper("loadContactNodes", "loadContactNodes "+lessonPlan);
            setEmptyNodes();

        }else{
            loadContactNodes(null,lessonPlan.getLesson_plan_id());
        }
    }

    private void loadContactNodeCombinChoicedByLessonPlanIdAndGuid(final String guid, final String lesson_plan_id) {
        // Requests the plan's observation points, then uses combinWithGuid to mark the options
        // this note already chose locally before showing them. An empty response shows the empty
        // state; errors show the retry state.
        Map<String, String> hashMap = new HashMap<>();

        if (!TextUtils.isEmpty(lesson_plan_id)) {
            hashMap.put("lesson_plan_id", lesson_plan_id + "");
        } else {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            setObserverNodeLoadingFail();
        }
        NetworkUtils.getUrl("https://api.observer-notes.example/v1/observation/getlist", hashMap, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setObserverNodeLoading();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    loadContactNodeCombinChoicedByLessonPlanIdAndGuid(guid, lesson_plan_id);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.respResultParseList(s, ObserverNoteObserverItem.class, new JSONUtil.OnRespResultListener<List<ObserverNoteObserverItem>>() {
                        @Override
                        public void success(List<ObserverNoteObserverItem> respresult) throws Exception {
                            // The merged list replaces observerNodeList and is added to the
                            // adapter before the list becomes visible.
                            if (respresult != null && !respresult.isEmpty()) {
                                /*1拿到拼网络和本地的list*/
                                observerNodeList = combinWithGuid(guid, lesson_plan_id, respresult);
                                nodesAdapter.addData(observerNodeList);
                                /*2进行UI展示*/
                                setObserverNodeLoadingSuccess();


                            } else {
                                setEmptyNodes();
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            ToastUtils.showToast(mContext.getString(R.string.error_try));
                            setObserverNodeLoadingFail();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext.getString(R.string.error_try));
                    setObserverNodeLoadingFail();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
                setObserverNodeLoadingFail();
            }
        });
    }

    private List<ObserverNoteObserverItem> combinWithGuid(final String guid, final String lesson_plan_id, List<ObserverNoteObserverItem> respresult) {
        /*拼选中*/
        HashMap<String, NoteObserverNodeModel> savedChoicedMap = noteDBHelper.getAllObserveNodeChoicedMap(guid, lesson_plan_id);
        for (ObserverNoteObserverItem item : respresult) {
            NoteObserverNodeModel savedBean = savedChoicedMap.get(item.getObservation_id());
            List<ObserverNoteObserverItem.OptionsEntity> netoptions = item.getOptions();
            if (savedBean == null || netoptions == null || netoptions.isEmpty()) {

                continue;
            } else {
                /*找到这里都说明是存在已经选择的对应的数据，需要一一的进行比较*/
                for (ObserverNoteObserverItem.OptionsEntity entity : netoptions) {
                    if (TextUtils.equals(entity.getObservation_item_id(), savedBean.getObservation_item_id())) {
                        //如果相等，需要显示的选择状态进行修改
                        entity.setSort(savedBean.getSort());
                        entity.setSelected(true);
                    } else {
                        entity.setSelected(false);
                    }
                }
            }
        }
        return respresult;
    }

    private void loadContactNodes(final String noteid, final String lesson_plan_id) {
        // Sends note_id when only a note id is given and lesson_plan_id when only a plan id is
        // given; with both or neither set, the map stays empty. On a refreshed token the same call
        // repeats with the same arguments.
        Map<String, String> hashMap = new HashMap<>();
        if (TextUtils.isEmpty(noteid) && !TextUtils.isEmpty(lesson_plan_id)) {
            hashMap.put("lesson_plan_id", lesson_plan_id + "");
        } else if (!TextUtils.isEmpty(noteid) && TextUtils.isEmpty(lesson_plan_id)) {
            hashMap.put("note_id", noteid + "");
        }


        NetworkUtils.getUrl("https://api.observer-notes.example/v1/observation/getlist", hashMap, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setObserverNodeLoading();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    loadContactNodes(noteid,lesson_plan_id);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.respResultParseList(s, ObserverNoteObserverItem.class, new JSONUtil.OnRespResultListener<List<ObserverNoteObserverItem>>() {
                        @Override
                        public void success(List<ObserverNoteObserverItem> respresult) throws Exception {
                            if (respresult != null && !respresult.isEmpty()) {
                                // Records on the plan whether points exist, so the child-mode
                                // switches in onActivityResult and the publish checks see the
                                // latest answer.
                                observerNodeList = respresult;
                                if(lessonPlan!=null){
                                    if(respresult.size()>0){
                                        lessonPlan.setHas_observation("1");

                                    }else{
                                        lessonPlan.setHas_observation("0");

                                    }
                                }

                                nodesAdapter.addData(observerNodeList);
                                setObserverNodeLoadingSuccess();
                            } else {
                                // No points for this plan: the empty state is shown and the plan
                                // is marked as having none.
                                setEmptyNodes();
                                if(lessonPlan!=null){
                                    lessonPlan.setHas_observation("0");
                                }
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            ToastUtils.showToast(mContext.getString(R.string.error_try));
                            setObserverNodeLoadingFail();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext.getString(R.string.error_try));
                    setObserverNodeLoadingFail();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
                setObserverNodeLoadingFail();
            }
        });
    }

    private void setObserverNodeLoading() {
        // Loading state: the container and spinner show, the list hides, and the text is disabled
        // so it cannot trigger a retry.
        ll_observer_contact_node_llay.setVisibility(View.VISIBLE);
        observernote_contact_nodes_nlv.setVisibility(View.GONE);
        observer_contact_node_loading_llay.setVisibility(View.VISIBLE);
        observer_contact_node_progressbar.setVisibility(View.VISIBLE);
        observer_contact_node_loading_iv.setVisibility(View.GONE);
        observer_contact_node_loading_tv.setVisibility(View.VISIBLE);
        observer_contact_node_loading_tv.setText(R.string.common_str_observernode_loading);
        observer_contact_node_loading_tv.setEnabled(false);
    }

    private void setObserverNodeLoadingFail() {
        // Failure state: the icon and text become clickable retry controls. onClick reloads by
        // note id only when a note id and a plan exist.
        ll_observer_contact_node_llay.setVisibility(View.VISIBLE);
        observernote_contact_nodes_nlv.setVisibility(View.GONE);
        observer_contact_node_progressbar.setVisibility(View.GONE);
        observer_contact_node_loading_iv.setVisibility(View.VISIBLE);
        observer_contact_node_loading_tv.setVisibility(View.VISIBLE);
        observer_contact_node_loading_tv.setText(R.string.common_str_observernode_retryloading);
        observer_contact_node_loading_tv.setEnabled(true);
        observer_contact_node_loading_iv.setOnClickListener(this);
        observer_contact_node_loading_tv.setOnClickListener(this);
    }

    private void setObserverNodeLoadingSuccess() {
        ll_observer_contact_node_llay.setVisibility(View.VISIBLE);
        observer_contact_node_loading_llay.setVisibility(View.GONE);
        observernote_contact_nodes_nlv.setVisibility(View.VISIBLE);
    }

    private void setEmptyNodes() {
        // Clears the list and the adapter, which may not exist yet when initData calls this, then
        // hides the whole point container.
        observerNodeList.clear();
        if(nodesAdapter!=null){
            nodesAdapter.clearList();
        }
        ll_observer_contact_node_llay.setVisibility(View.GONE);
        observernote_contact_nodes_nlv.setVisibility(View.GONE);
        observer_contact_node_loading_llay.setVisibility(View.VISIBLE);
        observer_contact_node_progressbar.setVisibility(View.GONE);
        observer_contact_node_loading_iv.setVisibility(View.VISIBLE);
        observer_contact_node_loading_tv.setVisibility(View.VISIBLE);
        observer_contact_node_loading_tv.setText(R.string.common_str_observernode_empty);
        observer_contact_node_loading_tv.setEnabled(false);
    }


    private int saveCurrentNoteStatus(boolean ispublish) {
        // Writes everything under the note guid and returns 1, or with ispublish the result of the
        // check for the current child mode: 1 to proceed, negative codes to show a tip. The images
        // are saved before video and voice because saveImageNoteResource clears notereslist, which
        // the later steps append to. For example, single mode with no child returns -1 from
        // checkPublishCondition.
        if (noteModelInstance == null) {
            // Notes opened from a list reach here without an instance, so one is created with the
            // current time.
            noteModelInstance = new NoteModel();
            noteModelInstance.setAdd_time(System.currentTimeMillis() / 1000 + "");
            noteModelInstance.setUpdate_time(System.currentTimeMillis() / 1000 + "");
        }
        if (TextUtils.equals(type_child, OBSERVER_TYPE_CHILD_MULITI)) {
            //多孩子
            noteModelInstance.setType(2);
        } else if (TextUtils.equals(type_child, OBSERVER_TYPE_CHILD_ALLCLASSMATE)) {
            //全班
            noteModelInstance.setType(3);
        } else {
            //1为单孩笔记
            noteModelInstance.setType(1);
        }
        if (noteDBHelper == null) {
            noteDBHelper = new NoteDBHelper();
        }
        // Guarantees a guid before any row is written, since every save step keys its rows by it.
        if (TextUtils.isEmpty(unqueNoteGuId)) {
            unqueNoteGuId = NoteModel.generatorLocalNoteId(teacherInfo.getTeacher_id());
        }
        //保存孩子列表
        saveChildItems();
        //保存图片
        saveImageNoteResource();
        //保存视频
        saveVideoNoteResource();
        //保存录音
        saveVoiceRecordNoteResource();
        //保存观察点
        saveObserverNodeChoiced();
        //保存观察项目
        if (lessonPlan != null && !TextUtils.isEmpty(lessonPlan.getLesson_plan_id())) {
            noteModelInstance.setLesson_plan_id(lessonPlan.getLesson_plan_id());
            noteModelInstance.setLesson_plan_title(lessonPlan.getTitle());
        } else {
            noteModelInstance.setLesson_plan_id("");
            noteModelInstance.setLesson_plan_title("");
        }

        // note_id stays null for a note never loaded from a list.
        noteModelInstance.setNote_id(unqueNoteId);
        noteModelInstance.setGuid(TextUtils.isEmpty(unqueNoteGuId) ? "" : unqueNoteGuId);
        noteModelInstance.setContent(observer_content_et.getText().toString());
        String title = tv_observer_title.getText().toString();
        // A blank title is replaced by the default constant before saving; initOthersView turns it
        // back into an empty field on reload.
        if (TextUtils.isEmpty(title)) {
            title = OBSERVER_NOTE_DEFAULT_TITLE;
        }
        noteModelInstance.setTitle(title);
        // Every save writes sync status 1 on the note, the same value the video and image steps
        // write on their resources.
        noteModelInstance.setSyncstauts(1);
        noteModelInstance.setUpdate_time(System.currentTimeMillis() / 1000 + "");
        noteModelInstance.setAdd_time(System.currentTimeMillis() / 1000 + "");
        noteDBHelper.saveNoteModel(noteModelInstance);
        // Nested choice by mode: single runs checkPublishCondition, several children runs
        // checkMultipleChildPublishCondition and any other mode runs
        // checkAllClassMateTypePublishCondition. Without ispublish the result is 1.
        return ispublish ? TextUtils.equals(type_child, OBSERVER_TYPE_CHILD_SINGLE) ? checkPublishCondition() :
                TextUtils.equals(type_child, OBSERVER_TYPE_CHILD_MULITI) ? checkMultipleChildPublishCondition() :
                        checkAllClassMateTypePublishCondition() : 1;

    }

    private void saveVideoNoteResource() {
        // Stamps each video with the guid, sync status 1 and type "4" inside one ActiveAndroid
        // transaction; if a save throws before setTransactionSuccessful, endTransaction in the
        // finally block rolls the batch back.
        if (videoInfos != null && videoInfos.size() > 0) {
            try {

                ActiveAndroid.beginTransaction();
                for (NoteResourceModel noteResourceModel : videoInfos) {
                    noteResourceModel.setGuid(unqueNoteGuId);
                    noteResourceModel.setResource_syncstauts(1);
                    noteResourceModel.setType("4");
                    noteDBHelper.saveNoteResourceModel(noteResourceModel);
                }
                notereslist.addAll(videoInfos);
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }


    private void saveObserverNodeChoiced() {
        // With an adapter and a plan, each chosen point is written with the guid, the plan id and
        // the first child's id, or "0" when there is no identified child. With no adapter or no
        // plan, every saved point for the guid is deleted. With a plan but no choices, nothing is
        // written or deleted.
        if (nodesAdapter != null && lessonPlan != null) {
            List<NoteObserverNodeModel> noteObserverNodeResult = nodesAdapter.getNoteObserverNodeResult();
            if (noteObserverNodeResult != null && !noteObserverNodeResult.isEmpty()) {
                StudentItem studentItem = null;
                if (childItems != null && !childItems.isEmpty()) {
                    studentItem = childItems.get(0);

                }
                try {
                    ActiveAndroid.beginTransaction();
                    for (NoteObserverNodeModel nodeModel : noteObserverNodeResult) {
                        nodeModel.setGuid(unqueNoteGuId);
                        nodeModel.setLesson_plan_id(lessonPlan.getLesson_plan_id());
                        nodeModel.setChild_id(studentItem != null && !TextUtils.isEmpty(studentItem.getChild_id()) ? studentItem.getChild_id() : "0");
                        noteDBHelper.saveNoteObserverNode(nodeModel);
                    }

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
        } else {
            noteDBHelper.deleteNoteNodeByguId(unqueNoteGuId);
        }

    }

    //保存语音笔记
    private void saveVoiceRecordNoteResource() {
        // Stamps each clip with the guid and the current time, appends it to notereslist and saves
        // it, all in one transaction that rolls back if a save throws.
        if (notereslist != null && voiceResourceModels != null) {
            try {
                ActiveAndroid.beginTransaction();
                for (NoteResourceModel voiceResourceModel : voiceResourceModels) {
                    voiceResourceModel.setGuid(unqueNoteGuId);
                    voiceResourceModel.setAdd_time(System.currentTimeMillis() / 1000 + "");
                    notereslist.add(voiceResourceModel);
                    /*音频保存*/
                    noteDBHelper.saveNoteResourceModel(voiceResourceModel);
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    private void saveChildItems() {
        // Deletes the saved children for the guid and inserts the current list, so the stored set
        // mirrors childItems; an empty list just clears them.
        if (childItems != null && !childItems.isEmpty()) {
            //清除旧数据
            noteDBHelper.clearAllChildByGuid(unqueNoteGuId);
            ActiveAndroid.beginTransaction();
            for (StudentItem studentItem : childItems) {
                NoteChildModel childModel = new NoteChildModel();
                childModel.setGuid(unqueNoteGuId);
                childModel.setAdd_time(System.currentTimeMillis() / 1000 + "");
                childModel.setChild_id(studentItem.getChild_id());
                childModel.setHead(studentItem.getHead());
                childModel.setName(studentItem.getName());
                childModel.setNickname(studentItem.getNickname());
                noteDBHelper.saveNoteChildModel(childModel);
            }
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        } else {
            noteDBHelper.clearAllChildByGuid(unqueNoteGuId);
        }
    }


    private void saveImageNoteResource() {
        // Builds a fresh type "2" resource for each image: the URL prefers the remote url and
        // falls back to the local path, the local path is stored with its prefix removed, and the
        // length is the file size in bytes. Removed images are not deleted here; delete handles
        // that when the viewer reports them.
        if (imageInfos != null && imageInfos.size() > 0) {
            /*图片保存*/
            notereslist.clear();
            try {
                ActiveAndroid.beginTransaction();
                for (ImageInfo imageInfo : imageInfos) {
                    if (imageInfo != null) {
                        NoteResourceModel noteResourceModel = new NoteResourceModel();
                        noteResourceModel.setIscompressed(imageInfo.getIsCompressed());
                        noteResourceModel.setResource_compress(imageInfo.getCompresspath());
                        noteResourceModel.setType("2");
                        noteResourceModel.setContent(imageInfo.photoId + "");
                        noteResourceModel.setResource_syncstauts(1);
                        noteResourceModel.setGuid(unqueNoteGuId);
                        noteResourceModel.setCover_url("");
                        noteResourceModel.setCover("");
                        noteResourceModel.setAdd_time(System.currentTimeMillis() / 1000 + "");
                        if (!TextUtils.isEmpty(imageInfo.url)) {
                            noteResourceModel.setUrl(imageInfo.url);
                        } else if (!TextUtils.isEmpty(imageInfo.path)) {
                            noteResourceModel.setUrl(imageInfo.path);
                        }
                        noteResourceModel.setResource_id(imageInfo.getResid());
                        noteResourceModel.setResource_local(ImageInfo.removePreFix(imageInfo.path));
                        File image = new File(ImageInfo.removePreFix(imageInfo.path));

                        // File.length returns 0 for a missing file, so an image without a local
                        // copy gets length 0.
                        noteResourceModel.setResource_length((int) image.length());//bytes

                        notereslist.add(noteResourceModel);
                        noteDBHelper.saveNoteResourceModel(noteResourceModel);
                    }
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                onBackPressed();
                break;
            case R.id.iv_head_right_three:
                // Guards against the icon while it is hidden, since initNoteVideos and
                // onActivityResult hide it when no more media fits.
                if (iv_head_right_three.getVisibility() == View.VISIBLE) {
                    showObserverNotePhotoSelectPopupWindow();
                }
                break;
            case R.id.iv_head_right_two:
                goCreateObserverNoteVoice();
                break;
            case R.id.observer_children_add_iv:
                // The single-child picker opens for the fixed new-child plan or a daily note;
                // every other note gets the multi-child picker.
                if ((lessonPlan != null && TextUtils.equals(lessonPlan.getLesson_plan_id(), CONST_NEW_CHILD_ENTRY_ID)) || TextUtils.equals(type, OBSERVER_MENGTASORI_NEW_DAILY)) {
                    goChoiceChild();
                } else {
                    goChoiceMultiChild();

                }
                break;
            case R.id.observer_contact_righticon_iv:
                //选中的时候是删除
                if (lessonPlan != null && !TextUtils.isEmpty(lessonPlan.getTitle())) {
                        clearAllContact();
                        observer_contact_righticon_iv.setImageResource(R.drawable.icon_observerinfo_menu_plus);
                } else {
                    //未选中的时候是添加
                    if (TextUtils.equals(type, OBSERVER_MENGTASORI_NEW_DAILY)) {
                        CategoryBean lifeCourse = Utils.getLifeCourse(this);
                        if (lifeCourse != null) {
                            CourseListActivity.openActivityForResult(this, lifeCourse, 2);
                        }
                    } else if (TextUtils.equals(type, OBSERVER_MENGTASORI_NEW)) {
                        SelectCourseActivity.openActivityForResult(this, 2);
                    } else {
                        chooseDiscovers();
                    }
                }
                break;
            case R.id.observer_contact_node_loading_iv:
            case R.id.observer_contact_node_loading_tv:
                //retry
                if (!TextUtils.isEmpty(unqueNoteId) && lessonPlan != null) {
                    loadContactNodesByNoteId(unqueNoteId);
                }
                break;
            default:
                break;
        }
    }

    private void goChoiceMultiChild() {
        // Passes the current children as a StudentList so the picker can preselect them, and marks
        // the note dirty before launching it.
        currentNoteIsNeedSave = true;
        Intent intent = new Intent(mContext, ObserverForMultiChildListActivity.class);
        if (childItems != null && !childItems.isEmpty()) {
            StudentList choicedBean = new StudentList();
            choicedBean.setResult(childItems);

            intent.putExtra("_child_data_back", choicedBean);

        }
        startActivityForResult(intent, RESULT_GET_CHILD_LIST);
    }

    @AfterPermissionGranted(131)
    private void takePics() {
        if (EasyPermissions.hasPermissions(ObserverInfoActivity.this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(this, PhotoPickActivityForNote.class);
            //设置最大照片选择数
            intent.putExtra("_EXTRA_MAX", PHOTO_MAX_COUNT);
            //初始已经选取的照片数量
            int pickedCount = imageInfos.size();
            intent.putExtra("_EXTRA_PICKED", pickedCount);
            startActivityForResult(intent, RESULT_REQUEST_PICK_PHOTO);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(ObserverInfoActivity.this,
                    getString(R.string.common_sys_str_permission_take_photo),
                    131, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 100) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_record_audio));
        } else if (requestCode == 131) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_take_camera));
        }

    }


    @AfterPermissionGranted(100)
    private void goCreateObserverNoteVoice() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            if (voiceRecordListAdapter.getItemCount() >= VOICE_MAXCOUNT) {
                String str = String.format(getString(R.string.common_str_less_than_nvoice), VOICE_MAXCOUNT);
                ToastUtils.showToast(str);
            } else {
                showVoiceRecordDialog();
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_record_audio), 100, Manifest.permission.RECORD_AUDIO);
        }

    }


    /**
     * Clip handed in through OBSERVER_VOICE_RECORD for a new recording note.
     */
    private NoteResourceModel voiceRecordModel;

    private void showVoiceRecordDialog() {
        // prepare stops any clip that is playing before recording starts. Both branches of success
        // insert at the current item count, which is 0 when the list is empty, so a new clip
        // always goes last and the row becomes visible. A failed recording still marks the note
        // dirty.
        voiceRecorderDialog = new VoiceRecorderDialog(mContext, teacherInfo.getTeacher_id());

        voiceRecorderDialog.setOnAudioStatusListener(new VoiceRecorderDialog.OnAudioStatusListener() {
            @Override
            public void prepare() {
                if (voicePlayer != null && voicePlayer.isInitlizaled()) {
                    voicePlayer.stop();
                }
            }

            @Override
            public void success(NoteResourceModel voiceModel) {
                GLogger.dSuper("success", "audiopath--> " + voiceModel);
                if (voiceRecordListAdapter.getItemCount() > 0) {
                    voiceRecordListAdapter.addData(voiceRecordListAdapter.getItemCount(), voiceModel);
                } else {
                    voiceRecordListAdapter.addData(0, voiceModel);
                }
                if (llRecord != null && llRecord.getVisibility() != View.VISIBLE) {
                    llRecord.setVisibility(View.VISIBLE);
                }
                currentNoteIsNeedSave = true;
                GLogger.dSuper("showVoiceRecordDialog success ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);

            }

            @Override
            public void failure(int code, String error) {
                GLogger.dSuper("failure", "code--> " + code + " error--> " + error);
                currentNoteIsNeedSave = true;
                GLogger.dSuper("showVoiceRecordDialog failure ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);
            }
        });

        voiceRecorderDialog.show();
    }

    private void chooseDiscovers() {
        // Opens course selection with request value 1 for notes that are neither daily nor
        // MENGTASORI.
        SelectCourseActivity.openActivityForResult(this, 1);
    }

    @Override
    public void delete(int position, String imgurl) {
        if (imageInfos != null && imageInfos.size() > 0 && imageInfos.size() > position) {
            imageInfos.remove(position);
            if (photoAdapter != null) {
                photoAdapter.removeData(position);
            }
            if (imageInfos != null && imageInfos.size() > 0) {
                ll_observer_photo.setVisibility(View.VISIBLE);
            } else {
                imageInfos = new ArrayList<>();
                ll_observer_photo.setVisibility(View.GONE);
            }
            new Delete().from(NoteResourceModel.class).where("url = ?", imgurl).execute();
            currentNoteIsNeedSave = true;
            GLogger.dSuper("showBigImageViewPager delete ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);

        }


    }

    @Override
    public void deleteVideo(int position, String videourl) {
        if (videoInfos != null && videoInfos.size() > 0 && videoInfos.size() > position) {
            NoteResourceModel remove = videoInfos.remove(position);
            if (videoAdapter != null) {
                videoAdapter.removeData(position);

            }
            if (videoInfos != null && videoInfos.size() > 0) {
                ll_observer_video.setVisibility(View.VISIBLE);
            } else {
                videoInfos = new ArrayList<>();
                ll_observer_video.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(remove.getResource_local())) {
                new Delete().from(NoteResourceModel.class).where("resource_local = ? ", remove.getResource_local()).execute();
                if (!TextUtils.isEmpty(remove.getResource_local())) {
                    FileUtil.deleteFiles(new File(remove.getResource_local()));
                }
                if (!TextUtils.isEmpty(remove.getResource_translate())) {
                    FileUtil.deleteFiles(new File(remove.getResource_translate()));

                }
            }
            if (!TextUtils.isEmpty(remove.getResource_id())) {
                new Delete().from(NoteResourceModel.class).where("resource_id = ? ", remove.getResource_id()).execute();
            }
            if (!TextUtils.isEmpty(remove.getUrl())) {
                new Delete().from(NoteResourceModel.class).where("url = ? ", remove.getUrl()).execute();
            }
            if (candoOpt(false) == 259 || candoOpt(false) == 257) {
                iv_head_right_three.setVisibility(View.VISIBLE);
            }
            currentNoteIsNeedSave = true;
            GLogger.dSuper("shortVideoplayer delete ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 4097 is the camera started from the photo popup. A photo is copied and appended
        // like picked images; a video becomes a type "4" resource keyed by the guid with its cover
        // frame. After a video is added, the icon stays only if candoOpt still returns 259; for
        // example, with one video held, it returns -1 and the icon hides.
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            if (TextUtils.equals(data.getStringExtra("camera_back_datatype_type"), "camera_back_datatype_image")) {
                currentNoteIsNeedSave = true;
                String imagepath = data.getStringExtra("camera_back_datatype_imgpath");
                final ImageInfo item = new ImageInfo(imagepath);
                final File dest = FileUtil.createImageFileMD5(item.path);
                FileUtil.copyFile(new File(ImageInfo.removePreFix(item.path)), dest, new CommonStatusListener() {
                    @Override
                    public void onSuccess(Object commonresp) {
                        item.path = dest.getAbsolutePath();
                        item.setUrl(ImageInfo.pathAddPreFix(item.path));
                        GLogger.dSuper("copyFile", "copy success item.path : " + dest.getAbsolutePath());
                        imageInfos.add(item);
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        imageInfos.add(item);
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
                ll_observer_photo.setVisibility(View.VISIBLE);


                // The adapter receives the whole list again after the new item was appended.
                photoAdapter.addFiterData(imageInfos);
            } else if (TextUtils.equals(data.getStringExtra("camera_back_datatype_type"), "camera_back_datatype_video")) {
                currentNoteIsNeedSave = true;
                String videopath = data.getStringExtra("camera_back_datatype_videopath");
                String fframepath = data.getStringExtra("camera_back_datatype_video_fframe_path");
                if (videoInfos != null) {
                    NoteResourceModel videoResoureModel = new NoteResourceModel();
                    videoResoureModel.setType("4");
                    videoResoureModel.setGuid(unqueNoteGuId);
                    videoResoureModel.setContent("observervideo_" + unqueNoteGuId);
                    videoResoureModel.setResource_local(videopath);
                    videoResoureModel.setResource_translate(ImageInfo.removeAfterFix(fframepath));
                    videoResoureModel.setUrl(ImageInfo.pathAddPreFix(videopath));
                    videoResoureModel.setCover_url(ImageInfo.pathAddPreFix(fframepath));
                    videoResoureModel.setResource_syncstauts(1);
                    videoResoureModel.setAdd_time(System.currentTimeMillis() / 1000 + "");
                    videoInfos.add(videoResoureModel);
                }
                ll_observer_video.setVisibility(View.VISIBLE);
                videoAdapter.addFiterData(videoInfos);
                if (candoOpt(false) != 259) {
                    iv_head_right_three.setVisibility(View.GONE);
                }

            }
        }
        // Picked photos are appended with the same copy step as at launch; any exception, such as
        // missing result data, shows the scaling-failed toast.
        if (requestCode == RESULT_REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {
            currentNoteIsNeedSave = true;
            GLogger.dSuper("onActivityResult RESULT_REQUEST_PICK_PHOTO ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);

            try {
                ArrayList<ImageInfo> pickPhots = (ArrayList<ImageInfo>) data.getSerializableExtra("_data_back");

                for (final ImageInfo item : pickPhots) {
                    if (item.imgtype == 11) {
                        // 裁剪后的图片先复制一份再加入列表
                        final File dest = FileUtil.createImageFileMD5(item.path);
                        FileUtil.copyFile(new File(ImageInfo.removePreFix(item.path)), dest, new CommonStatusListener() {
                            @Override
                            public void onSuccess(Object commonresp) {
                                item.path = dest.getAbsolutePath();
                                item.setUrl(ImageInfo.pathAddPreFix(item.path));
                                GLogger.dSuper("copyFile", "copy success item.path : " + dest.getAbsolutePath());
                                imageInfos.add(item);
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                                imageInfos.add(item);
                            }

                            @Override
                            public void onFailure(int code, String message) {

                            }
                        });
                    } else {
                        imageInfos.add(item);
                    }
                }
                GLogger.eSuper("data" + imageInfos.size());
                ll_observer_photo.setVisibility(View.VISIBLE);


                photoAdapter.addFiterData(imageInfos);
            } catch (Exception e) {
                ToastUtils.showToast("缩放图片失败");
            }

        }
        // A StudentItem replaces the children and sets single mode. A StudentList empties the list
        // first: whole class drops the plan's points and their saved rows, while a list with
        // children goes to addChildList to set the mode.
        if (requestCode == RESULT_GET_CHILD_LIST && resultCode == Activity.RESULT_OK) {
            //子列表获取成功
            try {
                Serializable choicedbean = data.getSerializableExtra("_child_data_back");
                if (choicedbean instanceof StudentItem) {
                    childItems.clear();
                    childItems.add((StudentItem) choicedbean);
                    type_child = OBSERVER_TYPE_CHILD_SINGLE;
                } else if (choicedbean instanceof StudentList) {
                    childItems.clear();
                    StudentList studentList = (StudentList) choicedbean;
                    if (studentList.isAllclassmate()) {
                        //全班
                        type_child = OBSERVER_TYPE_CHILD_ALLCLASSMATE;
                        if (lessonPlan != null && TextUtils.equals(lessonPlan.getHas_observation(), "1")) {
                            lessonPlan.setHas_observation("0");
                            observer_contact_righticon_iv.setOnClickListener(this);
                            observer_contact_righticon_iv.setImageResource(R.drawable.icon_observerinfo_menu_plus);
                            setEmptyNodes();
                            noteDBHelper.deleteNoteNodeByguId(unqueNoteGuId);
                        }
                    } else {
                        List<StudentItem> result = studentList.getResult();
                        if (result != null && result.size() > 0) {
                            addChildList(result);
                        }
                    }
                }

                currentNoteIsNeedSave = true;
                GLogger.dSuper("onActivityResult RESULT_GET_CHILD_LIST ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);
                setChildItem();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // A chosen plan with observations is forced to "0" in the several-children and whole-class
        // modes, since those modes show no points. The plan title is copied into both the contact
        // and title fields, and then the points are reloaded or cleared together with their saved
        // rows.
        if ((requestCode == RESULT_GET_CONTACT || requestCode == RESULT_GET_CONTACT_DAILY) && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            } else {
                CategoryItem backplan = (CategoryItem) data.getSerializableExtra(OBSERVER_GET_Contact);
                GLogger.eSuper(backplan.getLesson_plan_id() + "kkkk");

                if (TextUtils.equals(backplan.getHas_observation(), "1") && (TextUtils.equals(type_child, OBSERVER_TYPE_CHILD_MULITI) || TextUtils.equals(type_child, OBSERVER_TYPE_CHILD_ALLCLASSMATE))) {
                      backplan.setHas_observation("0");
                }
                currentNoteIsNeedSave = true;
                GLogger.dSuper("onActivityResult RESULT_GET_CONTACT ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);
                lessonPlan = backplan;
                //主题展现

                if (lessonPlan != null && !TextUtils.isEmpty(lessonPlan.getTitle())) {
                        observer_contact_righticon_iv.setImageResource(R.drawable.icon_observernote_del);
                        observer_contact_righticon_iv.setOnClickListener(this);
                        tv_observer_contact.setText(lessonPlan.getTitle());
                        tv_observer_title.setText(lessonPlan.getTitle());
                        if (lessonPlan.getTitle() != null) {
                            tv_observer_title.setSelection(lessonPlan.getTitle().length());
                        }
                } else {
                    observer_contact_righticon_iv.setOnClickListener(this);
                    observer_contact_righticon_iv.setImageResource(R.drawable.icon_observerinfo_menu_plus);
                }
            }
            /*选择完活动后，先清空之前的状态，再去根据选择的状态进行走网络或者本地操作*/
            if(lessonPlan != null && TextUtils.equals(lessonPlan.getHas_observation(), "1")){
                loadContactNodesByLessonPlanId();
            } else {
                setEmptyNodes();
                    noteDBHelper.deleteNoteNodeByguId(unqueNoteGuId);
            }

        }

        // A finished publish closes the screen through onBackPressed, so the dirty-save logic runs
        // first.
        if (requestCode == PUBLISH_FINISH_FLAG && resultCode == Activity.RESULT_OK) {
            //发布成功后返回
            onBackPressed();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addChildList(List<StudentItem> child_list) {


        if (child_list.size() > 1) {
            type_child = OBSERVER_TYPE_CHILD_MULITI;
            if (lessonPlan != null && TextUtils.equals(lessonPlan.getHas_observation(), "1")) {
                lessonPlan.setHas_observation("0");
                observer_contact_righticon_iv.setOnClickListener(this);
                observer_contact_righticon_iv.setImageResource(R.drawable.icon_observerinfo_menu_plus);
                setEmptyNodes();
                noteDBHelper.deleteNoteNodeByguId(unqueNoteGuId);
            }

        } else {
            type_child = OBSERVER_TYPE_CHILD_SINGLE;
        }

        childItems.addAll(child_list);
    }

    private void setChildItem() {

        if (TextUtils.equals(type_child, ObserverInfoActivity.OBSERVER_TYPE_CHILD_ALLCLASSMATE)) {
            setAllClassmateChildItem();
        } else {
            setMultiChildItems();
        }

    }

    private void setMultiChildItems() {
        // Joins nicknames, or names when a child has no nickname, with a separator, skipping
        // children without an id, and drops the final separator. For example, nickname "Mia" and
        // name "Leo" give "Mia、Leo". Five or more children widen the label to 300dp, fewer to
        // 200dp, and the label is then trimmed to three lines with a count suffix.
        if (childItems != null && !childItems.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (StudentItem item : childItems) {
                if (item == null || TextUtils.isEmpty(item.getChild_id())) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.getNickname())) {
                    sb.append(item.getNickname());
                } else if (!TextUtils.isEmpty(item.getName())) {
                    sb.append(item.getName());
                }
                sb.append("、");
            }
            if (!TextUtils.isEmpty(sb)) {
                if (childItems.size() >= 5) {
                    observer_contact_child_name_tv.setMinWidth(DensityUtils.convertDpToPixel(this,300));
                }else{
                    observer_contact_child_name_tv.setMinWidth(DensityUtils.convertDpToPixel(this,200));

                }
                observer_contact_child_name_tv.setText(sb.substring(0, sb.length() - 1));
            }
            setLabelAfterEllipsis(observer_contact_child_name_tv, childItems.size(), 3);
        } else {
            setEmptyMulitChildItem();
        }
    }

    private void setLabelAfterEllipsis(final TextView textView, int num, final int maxLines) {
        // After the next layout, if the text spans more than maxLines lines, it keeps the text up
        // to the end of the last allowed line and removes characters from the end until the rest
        // fits the width minus 10dp and the label width, then appends the label. For example,
        // 600px wide with 30px for 10dp and an 80px label leaves 490px. If no prefix fits, the
        // whole cut text is kept. The listener removes itself after one pass.
        String srcstr = textView.getResources().getString(R.string.common_str_observerinfo_choosed_formate);
        final String strLabel = String.format(srcstr, num);

        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        GLogger.eSuper("PA", "====");
                        if (textView.getLineCount() > maxLines) {
                            GLogger.eSuper("PA", "====");
                            String finaltext;
                            TextPaint textPaint = textView.getPaint();
                            float labelwidth = textPaint.measureText(strLabel);
                            int contentWidth = textView.getMeasuredWidth() - DensityUtils.convertDpToPixel(textView.getContext(), 10);
                            float realcontentWidth = contentWidth - labelwidth;
                            //最后一行结束的index
                            int lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
                            String text = (String) textView.getText().subSequence(0, lineEndIndex);
                            char[] chars = text.toCharArray();
                            finaltext = text;
                            for (int i = chars.length - 1; i > 0; i--) {
                               String trytxt = text.substring(0, i);
                                GLogger.dSuper("trytxt", "--->>> " + trytxt);
                                float trywidth = textPaint.measureText(trytxt);
                                if (trywidth <= realcontentWidth) {
                                    finaltext = trytxt;
                                    GLogger.dSuper("finaltext", "--->>> " + finaltext);
                                    break;
                                }
                            }
                            textView.setText(finaltext + strLabel);
                        }
                        removeGlobalOnLayoutListener(textView.getViewTreeObserver(), this);
                    }
                });
    }

    @SuppressLint("NewApi")
    public void removeGlobalOnLayoutListener(ViewTreeObserver obs, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (obs == null)
            return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            obs.removeGlobalOnLayoutListener(listener);
        } else {
            obs.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Calculates text width in pixels
     */
    private int getTextWidth(String text, float textSize) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        return (int) Math.ceil(bounds.width());
    }

    private void setSingleChildItem() {
        if (childItems != null && !childItems.isEmpty()) {
            StudentItem childItem = childItems.get(0);
            StringBuilder sb = new StringBuilder();
            if (childItem == null || TextUtils.isEmpty(childItem.getChild_id())) {
                ;
            } else {
                if (!TextUtils.isEmpty(childItem.getNickname())) {
                    sb.append(childItem.getNickname()).append("-");
                }
                if (!TextUtils.isEmpty(childItem.getName())) {
                    sb.append(childItem.getName());
                }
            }
            observer_contact_child_name_tv.setText(sb.toString());

        } else {
            setEmptySingleChildItem();
        }
    }

    private void setEmptySingleChildItem() {
        observer_contact_child_name_tv.setText("");
    }

    private void setEmptyMulitChildItem() {
        observer_contact_child_name_tv.setText("");
    }

    private void setAllClassmateChildItem() {
        observer_contact_child_name_tv.setText(R.string.common_str_observerinfo_allclassmate);
    }

    /**
     * Adds space only on the right of each item, so items in the horizontal rows are separated and
     * the last one also gets a trailing gap.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {

            outRect.left = 0;
            outRect.right = space;
            outRect.bottom = 0;
            outRect.top = 0;
        }

    }

    private void showVoiceOptPickerPopupWindow(View clickedView, final int position, final NoteResourceModel clickedVoiceResourceModel) {
        // Popup actions: 0 stops playback if a clip is playing, 1 stops any clip and plays the
        // chosen one, 2 opens speech-to-text, and 3 asks for confirmation and then deletes the
        // clip.
        voiceOptPickerPopupWindow = new VoiceOptPickerPopupWindow(this, position, voicePlayer, new VoiceOptPickerPopupWindow.OnPopwindowClickListener() {
            @Override
            public void action(int action) {
                switch (action) {
                    case 0:
                        if (voicePlayer != null && voicePlayer.voiceisPlaying()) {
                            voicePlayer.stop();
                        }
                        break;
                    case 1:
                        if (voicePlayer != null) {
                            voicePlayer.stop();
                        }
                        playingpostion = position;
                        GLogger.dSuper(getClass().getSimpleName() + "", " showVoiceOptPickerPopupWindow " + clickedVoiceResourceModel);

                        playClickedVoice(clickedView, clickedVoiceResourceModel);
                        break;
                    case 2:
                        showTranslatePopupWindow(clickedVoiceResourceModel);
                        break;
                    case 3:
                        commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_NOTE_DELETE_VOICE");
                        commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                            @Override
                            public void onTidDismiss() {
                                deleteVoice(clickedVoiceResourceModel, position);
                            }

                            @Override
                            public void onCancelDismiss() {

                            }
                        });
                        commonIsOrNotDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });

        voiceOptPickerPopupWindow.show();
    }

    private void deleteVoice(NoteResourceModel clickedVoiceResourceModel, int position) {
        /*先停掉播放器*/
        if (voicePlayer != null && voicePlayer.isInitlizaled()) {
            voicePlayer.stop();
        }

        if (!TextUtils.isEmpty(clickedVoiceResourceModel.getResource_local())) {
            new Delete().from(NoteResourceModel.class).where("resource_local = ?", clickedVoiceResourceModel.getResource_local()).execute();
            FileUtil.deleteFile(new File(clickedVoiceResourceModel.getResource_local()));
            if (voiceRecordListAdapter != null) {
                voiceRecordListAdapter.removeData(position);
            }
            if (voiceRecordListAdapter != null && voiceRecordListAdapter.getItemCount() == 0) {
                if (llRecord != null) {
                    llRecord.setVisibility(View.GONE);
                }
            }
            currentNoteIsNeedSave = true;
            GLogger.dSuper("deleteVoice  ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);

        } else if (!TextUtils.isEmpty(clickedVoiceResourceModel.getUrl())) {
            new Delete().from(NoteResourceModel.class).where("url = ?", clickedVoiceResourceModel.getUrl()).execute();
            if (!TextUtils.isEmpty(clickedVoiceResourceModel.getResource_local())) {
                FileUtil.deleteFile(new File(clickedVoiceResourceModel.getResource_local()));
            }
            if (voiceRecordListAdapter != null) {
                voiceRecordListAdapter.removeData(position);
            }
            if (voiceRecordListAdapter != null && voiceRecordListAdapter.getItemCount() == 0) {
                if (llRecord != null) {
                    llRecord.setVisibility(View.GONE);
                }
            }
            currentNoteIsNeedSave = true;
            GLogger.dSuper("deleteVoice  ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);
        } else {
            /*异常也走通*/

            if (voiceRecordListAdapter != null) {
                voiceRecordListAdapter.removeData(position);
            }
            if (voiceRecordListAdapter != null && voiceRecordListAdapter.getItemCount() == 0) {
                if (llRecord != null) {
                    llRecord.setVisibility(View.GONE);
                }
            }
            currentNoteIsNeedSave = true;
            GLogger.dSuper("deleteVoice  ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);
        }
    }

    ///音频转文字///
    private void showTranslatePopupWindow(NoteResourceModel clickedVoiceResourceModel) {
        // The translated text is inserted at the body field's cursor, which fires the body watcher
        // and marks the note dirty.
        voiceTranslatedDialog = new VoiceTranslatedDialog(mContext, clickedVoiceResourceModel);
        voiceTranslatedDialog.setOnTranslaterListener(new VoiceTranslater.OnTranslaterListener() {
            @Override
            public void uploading() {

            }

            @Override
            public void before() {

            }

            @Override
            public void success(NoteResourceModel noteResourceModel) {
                if (observer_content_et != null) {
                    int selectionStart = observer_content_et.getSelectionStart();
                    Editable editableText = observer_content_et.getEditableText();
                    editableText.insert(selectionStart, noteResourceModel.getResource_translate());
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void failure(int code, String message) {

            }
        });
        voiceTranslatedDialog.show();
    }


    private void playClickedVoice(View clickedView, NoteResourceModel clickedVoiceResourceModel) {
        // Plays the local file when it exists. Otherwise, only for notes opened as
        // OBSERVER_NOTE_TYPE_NET_LIST with a URL, it downloads the clip and plays the result;
        // anything else shows the broken-file toast. Each play creates a new VoicePlayer bound to
        // the tapped row's icon.
        if (clickedVoiceResourceModel != null && !TextUtils.isEmpty(clickedVoiceResourceModel.getResource_local()) && new File(clickedVoiceResourceModel.getResource_local()).exists()) {
            /*加载本地音频*/
            voicePlayer = new VoicePlayer(mContext, clickedVoiceResourceModel, (ImageView) clickedView.findViewById(R.id.voice_record_play_iv));
            voicePlayer.play();
        } else if (clickedVoiceResourceModel != null && TextUtils.equals(note_type, OBSERVER_NOTE_TYPE_NET_LIST) && !TextUtils.isEmpty(clickedVoiceResourceModel.getUrl())) {
            clickedVoiceResourceModel.download(clickedVoiceResourceModel, 2, new CommonStatusListener<NoteResourceModel>() {
                @Override
                public void onSuccess(NoteResourceModel commonresp) {
                    //播放该资源
                    voicePlayer = new VoicePlayer(mContext, commonresp, (ImageView) clickedView.findViewById(R.id.voice_record_play_iv));
                    voicePlayer.play();
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.common_observernote_sys_voicefile_download_error));
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.showToast(getString(R.string.common_observernote_str_voicefile_broken));
                }
            });
        } else {
            ToastUtils.showToast(getString(R.string.common_observernote_str_voicefile_broken));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(conn);
        if (voiceOptPickerPopupWindow != null) {
            voiceOptPickerPopupWindow.dismiss();
        }
        if (observerNoteMorePopupWindow != null) {
            observerNoteMorePopupWindow.dismiss();
        }
        if (observernotephotoselectpopupwindow != null) {
            observernotephotoselectpopupwindow.dismiss();
        }
        if (voiceTranslatedDialog != null) {
            voiceTranslatedDialog.dismiss();
        }
        if (voiceRecorderDialog != null) {
            voiceRecorderDialog.dismiss();
        }
        if (createClassNoticeDialog != null) {
            createClassNoticeDialog.dismiss();
        }
        if (commonIsOrNotDialog != null) {
            commonIsOrNotDialog.dismiss();
        }
        if (commonObserverPublishDialog != null) {
            commonObserverPublishDialog.dismiss();
        }
        if (commonTipsDialog != null) {
            commonTipsDialog.dismiss();
        }
        if (voicePlayer != null) {
            voicePlayer.releasePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (voicePlayer != null && voicePlayer.isInitlizaled()) {
            voicePlayer.stop();
        }
    }

    @Override
    public void onBackPressed() {
        if (currentNoteIsNeedSave) {
            saveCurrentNoteStatus(false);
            if (TextUtils.equals(OBSERVER_NOTE_TYPE_SINGLE_LIST, note_type)) {
                Intent data = getIntent();
                data.putExtra("observer_transfer_guid", noteModelInstance.getGuid());
                setResult(Activity.RESULT_OK, data);
            } else if (TextUtils.equals(type, OBSERVER_PHOTO) || TextUtils.equals(type, OBSERVER_RECORD)) {
                if (noteSyncService != null) {
                    noteSyncService.sync();
                }
            } else {
                if (TextUtils.equals(note_from_flag, OBSERVER_NOTE_CREATE_FROM_TASKCARD) || TextUtils.equals(note_from_flag, OBSERVER_NOTE_CREATE_FROM_CLASSPLAN) || TextUtils.equals(note_from_flag, OBSERVER_NOTE_CREATE_FROM_CHILDLIST)) {
                    if (noteSyncService != null) {
                        noteSyncService.sync();
                    }
                } else {
                    Intent data = getIntent();
                    data.putExtra("observer_note_model_guid", noteModelInstance.getGuid());
                    setResult(Activity.RESULT_OK, data);
                }
            }
        }
        finish();
    }

    public void showObserverNotePhotoSelectPopupWindow() {
        // The popup receives candoOpt without toasts. Camera (1) and gallery (2) check again with
        // a toast and proceed only when the result is not -1; the camera gets that code as
        // request_type.
        observernotephotoselectpopupwindow = new ObserverNotePhotoSelectPopupWindow(this, candoOpt(false), new ObserverNotePhotoSelectPopupWindow.OnPopwindowClickListener() {
            @Override
            public void action(int action) {
                switch (action) {
                    case 1:
                        int candoOptionCode = candoOpt(true);
                        if (candoOptionCode != -1) {
                            Intent intent = new Intent(mContext, CameraActivity.class);
                            intent.putExtra("request_type",candoOptionCode);
                            startActivityForResult(intent, 4097);
                        }
                        break;
                    case 2:
                        int canopt1 = candoOpt(true);
                        if (canopt1 != -1) {
                            takePics();
                        }
                        break;
                    case 3:
                        if (observernotephotoselectpopupwindow != null) {
                            observernotephotoselectpopupwindow.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }

        });

        observernotephotoselectpopupwindow.show();

    }

    public int candoOpt(boolean showToast) {
        // Images come first. With images, it returns 257 while fewer than PHOTO_MAX_COUNT are
        // held, and otherwise -1, with an optional toast. With no images, it returns 259 unless
        // VIDEO_MAX_COUNT videos are held, in which case it returns -1. For example, 3 images give
        // 257, 9 images give -1, and 0 images with 1 video give -1.
        int i = -1;

            if (imageInfos != null && imageInfos.size() > 0) {
                //先图片
                int count = PHOTO_MAX_COUNT - imageInfos.size();
                if (count <= 0) {
                    if (showToast) {
                        ToastUtils.showToast(String.format("最多能添加%d张图片", PHOTO_MAX_COUNT));
                    }
                } else {
                    return 257;
                }
            } else {
                if (videoInfos != null && videoInfos.size() > 0) {
                    int count = VIDEO_MAX_COUNT - videoInfos.size();
                    if (count <= 0) {
                        return i;
                    } else {
                        return 259;
                    }
                } else {
                    return 259;
                }
            }



        return i;
    }

    public void showObserverNoteMorePopupWindow() {

        // Action 2 confirms and deletes the note, on the server when it has a server id and
        // otherwise only locally before finishing. Action 1 saves and checks: a negative result
        // shows the single or several-children tip, otherwise the publish screen opens with the
        // guid, the point data and the mode.
        observerNoteMorePopupWindow = new ObserverNoteMorePopupWindow(this, true, new ObserverNoteMorePopupWindow.OnPopwindowClickListener() {
            @Override
            public void action(int action) {
                switch (action) {
                    case 2:
                        commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_NOTE_DELETE_NOTE");

                        commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                            @Override
                            public void onTidDismiss() {
                                currentNoteIsNeedSave = true;
                                GLogger.dSuper("showObserverNoteMorePopupWindow onTidDismiss ", "currentNoteIsNeedSave :" + currentNoteIsNeedSave);

                                if (observerNoteInfo != null && !TextUtils.isEmpty(observerNoteInfo.getNote_id())) {
                                    //网络删除
                                    delete(observerNoteInfo.getGuid(), observerNoteInfo.getNote_id());

                                } else {
                                    noteDBHelper.deleteNoteModelByguId(unqueNoteGuId);
                                    finish();
                                }
                            }

                            @Override
                            public void onCancelDismiss() {

                            }
                        });
                        commonIsOrNotDialog.show();

                        break;
                    case 1:
                        //首先保存
                        int i = saveCurrentNoteStatus(true);
                        //条件检查不通过时提示
                        if (i < 0) {
                            if (TextUtils.equals(type_child, ObserverInfoActivity.OBSERVER_TYPE_CHILD_SINGLE)) {
                                commonObserverPublishDialog = new CommonObserverPublishDialog(mContext, "publish_tips_action_single");

                            } else {
                                commonObserverPublishDialog = new CommonObserverPublishDialog(mContext, "publish_tips_action_multiple");

                            }
                            commonObserverPublishDialog.show();
                        } else {
                            combins = new ObserverNoteObserverCombins(nodesAdapter.getNoteObserverData());
                            Intent publishintent = new Intent(mContext, ObserverInfoPublishActivity.class);
                            publishintent.putExtra("observer_note_model_guid", unqueNoteGuId);
                            publishintent.putExtra("observer_note_model_node", combins);
                            publishintent.putExtra("_observer_type_child", type_child);
                            startActivityForResult(publishintent, PUBLISH_FINISH_FLAG);
                        }

                        break;
                    case 3:
                        if (observerNoteMorePopupWindow != null) {
                            observerNoteMorePopupWindow.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        );
        observerNoteMorePopupWindow

                .show();
    }

    private int checkPublishCondition() {
        // Single mode: no child gives -1. Otherwise it returns 1 unless the note has no valid
        // point choice, no photo, no video, no clip and an empty body. In that case it returns -21
        // when the plan has observations and -22 otherwise.
        int back = 1;
        //1孩
        if (childItems == null || childItems.isEmpty()) {
            back = -1;
            return back;
        }
        String observer_content = observer_content_et.getText().toString();
        boolean observerNodeResult = false;
        List<NoteObserverNodeModel> noteObserverNodeResult = nodesAdapter.getNoteObserverNodeResult();
        if (lessonPlan != null && (noteObserverNodeResult != null && !noteObserverNodeResult.isEmpty())) {

            for (NoteObserverNodeModel noteObserverNodeModel : noteObserverNodeResult) {
                // A choice with item id "0" does not count as a valid point.
                if (!TextUtils.equals(noteObserverNodeModel.getObservation_item_id(), "0")) {//无效观察点进行筛选
                    observerNodeResult = true;
                }
            }
            /*用户没有选择*/
        } else if (lessonPlan != null && (noteObserverNodeResult == null || noteObserverNodeResult.isEmpty())) {
            observerNodeResult = false;
        } else {
            observerNodeResult = false;
        }

        if (!observerNodeResult && (imageInfos == null || imageInfos.isEmpty()) && (videoInfos == null || videoInfos.isEmpty()) && (voiceResourceModels == null || voiceResourceModels.isEmpty()) && TextUtils.isEmpty(observer_content)) {
            if (!observerNodeResult && lessonPlan != null && TextUtils.equals(lessonPlan.getHas_observation(), "1")) {
                back = -21;
            } else if ((imageInfos != null && !imageInfos.isEmpty()) || (videoInfos != null && !videoInfos.isEmpty())) {
                if (voiceResourceModels != null && !voiceResourceModels.isEmpty()) {
                    if (TextUtils.isEmpty(observer_content)) {
                        back = -24;
                    }
                } else {
                    back = -23;
                }
            } else {
                back = -22;
            }
        }

        return back;
    }


    private int checkAllClassMateTypePublishCondition() {
        // Returns -1 outside whole-class mode. The empty-content test matches the single check but
        // ignores points: -21 when the plan has observations, -22 otherwise.
        int back = 1;

        if (!TextUtils.equals(type_child, ObserverInfoActivity.OBSERVER_TYPE_CHILD_ALLCLASSMATE)) {
            back = -1;
            return back;
        }

        String observer_content = observer_content_et.getText().toString();

        if ((imageInfos == null || imageInfos.isEmpty()) && (videoInfos == null || videoInfos.isEmpty()) && (voiceResourceModels == null || voiceResourceModels.isEmpty()) && TextUtils.isEmpty(observer_content)) {
            if (lessonPlan != null && TextUtils.equals(lessonPlan.getHas_observation(), "1")) {
                back = -21;
            } else if ((imageInfos != null && !imageInfos.isEmpty()) || (videoInfos != null && !videoInfos.isEmpty())) {
                if (voiceResourceModels != null && !voiceResourceModels.isEmpty()) {
                    if (TextUtils.isEmpty(observer_content)) {
                        back = -24;
                    }
                } else {
                    back = -23;
                }
            } else {
                back = -22;
            }
        }

        return back;
    }

    private int checkMultipleChildPublishCondition() {
        // Needs at least two children, so one child gives -1. The content test then matches the
        // whole-class check.
        int back = 1;
        //至少2孩
        if (childItems == null || childItems.isEmpty() || childItems.size() < 2) {
            back = -1;
            return back;
        }

        String observer_content = observer_content_et.getText().toString();

        if ((imageInfos == null || imageInfos.isEmpty()) && (videoInfos == null || videoInfos.isEmpty()) && (voiceResourceModels == null || voiceResourceModels.isEmpty()) && TextUtils.isEmpty(observer_content)) {
            if (lessonPlan != null && TextUtils.equals(lessonPlan.getHas_observation(), "1")) {
                back = -21;
            } else if ((imageInfos != null && !imageInfos.isEmpty()) || (videoInfos != null && !videoInfos.isEmpty())) {
                if (voiceResourceModels != null && !voiceResourceModels.isEmpty()) {
                    if (TextUtils.isEmpty(observer_content)) {
                        back = -24;
                    }
                } else {
                    back = -23;
                }
            } else {
                back = -22;
            }
        }

        return back;
    }

    public void delete(final String guid, final String noteId) {
        // Posts note_id for deletion and finishes the screen once the request completes, whatever
        // the outcome. The local rows are deleted on success or when the server answers with code
        // 400; on a refreshed token the call repeats.
        HashMap<String, String> map = new HashMap<>();
        map.put("note_id", noteId);
        NetworkUtils.postUrl("https://api.observer-notes.example/v1/note/delete", map, new HttpRespondBack() {
            @Override
            protected void onRequestAfter() {
                finish();

            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    delete(guid, noteId);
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
                        noteDBHelper.deleteNoteModelByguId(guid);
                    }

                    @Override
                    public void failure(int code, String message) {
                        if (code == 400) {
                            noteDBHelper.deleteNoteModelByguId(guid);

                        }

                    }
                });
            }
        });
    }

}
