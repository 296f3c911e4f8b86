/*
 * Shows a read-only preview of an observation note that is stored locally, and publishes it.
 * initData reads the note guid and the selected observation combinations from the intent, loads
 * the note detail from NoteDBHelper, and hands it to fillViewData. fillViewData splits the note's
 * resources into voice, image and video lists and gathers all of them into notereslist, then fills
 * each section of the screen; the lesson-plan section also fetches plan details from the server.
 * Pressing publish uploads every resource in notereslist. The handler counts the successes down in
 * noteresSize, calls publish() when the count reaches zero, and then routes by type_child. Every
 * upload and publish callback reaches the screen only through the handler, so views are changed on
 * the main thread.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.ObserverNotePublishPreviewPhotoAdapter;
import com.jalmeza.android.teacher.adapter.tools.VoiceRecordListAdapter;
import com.jalmeza.android.teacher.adapter.tools.observer.ObserverNoteContactNodesAdapterForPreview;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.bean.category.CategoryDetailsCategoryItem;
import com.jalmeza.android.teacher.bean.discover.CategoryDetailItem;
import com.jalmeza.android.teacher.bean.discover.CategoryDetailList;
import com.jalmeza.android.teacher.bean.discover.CategoryDetailResult;
import com.jalmeza.android.teacher.bean.tasklist.TaskCardRecommandBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteDetailBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteDetailResourceBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteLessonPlan;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteObserverCombins;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteObserverItem;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.model.NoteChildModel;
import com.jalmeza.android.teacher.model.NoteDBHelper;
import com.jalmeza.android.teacher.model.NoteModel;
import com.jalmeza.android.teacher.model.NoteObserverNodeModel;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.ShortVideoDisplayer;
import com.jalmeza.android.teacher.ui.ShowBigImageViewPager;
import com.jalmeza.android.teacher.ui.student.StudentStatusActivity;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.VoicePlayer;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewGridView;
import com.jalmeza.android.teacher.widget.NewListView;
import com.jalmeza.android.teacher.widget.dialog.CommonSquareLoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The activity is its own click listener only for the publish button; the header close icon uses
 * its own listener, which just finishes.
 */
public class ObserverInfoPublishActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ObserverInfoPublishActivity.class.getSimpleName();
    /**
     * Intent key for the note guid. loadNoteData uses it to find the note in the local database.
     */
    public static final String OBSERVER_NOTE_MODEL_GUID = "observer_note_model_guid";
    /**
     * Intent key for a serialized ObserverNoteObserverCombins. Its itemList supplies the
     * observation items that getfilterObserverNodeList matches against the note's stored nodes.
     */
    public static final String OBSERVER_NOTE_MODEL_NODE = "observer_note_model_node";
    /**
     * This key and OBSERVER_NOTE_ID are written by transfer2dest onto the intent for
     * ObserverInfoPublishAfterActivity; this screen never reads them.
     */
    public static final String OBSERVER_NOTE_LESSON_PLAN = "observer_note_lesson_plan";
    public static final String OBSERVER_NOTE_ID = "observer_note_id";

    /**
     * Created by showPublishDialog for each publish attempt. The success and error paths in the
     * handler complete or dismiss it.
     */
    private CommonSquareLoadingDialog commonPublishDialog;

    /**
     * What codes for the handler. Each resource upload that succeeds sends one UPLAOD_SUCCESS.
     * When there are no resources, a single one is sent. The negative codes end the attempt and
     * re-enable the publish button.
     */
    private static final int UPLAOD_SUCCESS = 1;
    private static final int UPLOAD_ERROR = -1;
    private static final int PUBLISH_SUCCESS = 2;
    private static final int PUBLISH_ERROR = -2;

    @BindView(R.id.observer_note_publish_permission_llay)
    LinearLayout observer_note_publish_permission_llay;
    // respectively for a contact & teaching plan
    @BindView(R.id.fflay_status_info_teachplan_category)FilterFlowLayout fflay_status_info_teachplan_category;
    @BindView(R.id.tv_status_info_teach_target)TextView tv_status_info_teach_target;
    @BindView(R.id.tv_status_info_teach_content)TextView tv_status_info_teach_content;
    // respectively for a nodes selected
    @BindView(R.id.observer_contact_node_progressbar)ProgressBar observer_contact_node_progressbar;
    @BindView(R.id.observer_contact_node_loading_iv)ImageView observer_contact_node_loading_iv;

    // respectively for a photo content
    @BindView(R.id.observer_photo_publish_llay)LinearLayout observer_photo_publish_llay;
    @BindView(R.id.observer_photo_publish_ngv)NewGridView observer_photo_publish_ngv;
    @BindView(R.id.observer_photo_publish_single_iv)ImageView observer_photo_publish_single_iv;
    // respectively for a video content
    @BindView(R.id.observer_video_publish_llay)LinearLayout observer_video_publish_llay;
    @BindView(R.id.observer_video_publish_ngv)NewGridView observer_video_publish_ngv;
    @BindView(R.id.observer_video_publish_single_iv)ImageView observer_video_publish_single_iv;
    @BindView(R.id.observer_video_publish_play_iv)ImageView observer_video_publish_play_iv;
    // respectively for voice records
    @BindView(R.id.ll_observer_voice_record_publish_llay)LinearLayout ll_observer_voice_record_publish_llay;
    @BindView(R.id.rv_observer_voice_record_publish_rview)RecyclerView rv_observer_voice_record;
    @BindView(R.id.observer_note_publish_grandeds_tv)TextView observer_note_publish_grandeds_tv;

    // respectively for a contact content
    @BindView(R.id.observer_contact_publish_llay)LinearLayout observer_contact_publish_llay;
    @BindView(R.id.tv_observer_contact_publish_tv)TextView tv_observer_contact_publish_tv;
    @BindView(R.id.observer_contact_child_name_publish_tv)TextView observer_contact_child_name_publish_tv;
    @BindView(R.id.ll_observer_contact_node_llay)LinearLayout ll_observer_contact_node_llay;
    @BindView(R.id.observernote_contact_nodes_publish_nlv)NewListView observernote_contact_nodes_publish_nlv;
    @BindView(R.id.observer_contact_node_loading_llay)LinearLayout observer_contact_node_loading_llay;
    @BindView(R.id.observer_contact_node_loading_tv)TextView observer_contact_node_loading_tv;
    private ObserverNoteContactNodesAdapterForPreview nodesAdapter;
    // respectively for a note content
    @BindView(R.id.observer_content_publish_llay)LinearLayout observer_content_publish_llay;
    @BindView(R.id.observer_title_publish_tv)TextView observer_title_publish_tv;
    @BindView(R.id.observer_content_publish_tv)TextView observer_content_publish_tv;
    @BindView(R.id.observer_publish_btn)Button observer_publish_btn;
    /**
     * Starts empty and is replaced by loadContactNodes with the filtered items. setEmptyNodes
     * clears it. getfilterObserverNodeList never returns null, so this stays non-null.
     */
    private List<ObserverNoteObserverItem> observerNodeList = new ArrayList<>();
    private String unqueguid;
    /**
     * Set first from the intent. initChildList overwrites it to the all-classmates, single or
     * multi value depending on the note. The PUBLISH_SUCCESS branch reads it to choose where to go
     * next.
     */
    private String type_child;
    private NoteDBHelper noteDBHelper;
    /**
     * Preview entries built from the image resources, with null resources skipped. The photo grid
     * and the big-image viewer both read their URLs from this list.
     */
    private ArrayList<ImageInfo> imageInfos = new ArrayList<>(); // photo frames
    /**
     * Every resource that doPublish uploads, in the order audio, images, video. Its size becomes
     * the starting value of noteresSize.
     */
    private ArrayList<NoteResourceModel> notereslist = new ArrayList<>();
    /**
     * Children of the note as StudentItems. Its size picks single or multi display, createGroup
     * runs only when it has more than one entry, and its first entry is the student passed on
     * after a single-child publish.
     */
    private List<StudentItem> childItems = new ArrayList<>();
    private ObserverNotePublishPreviewPhotoAdapter photoAdapter;
    private VoiceRecordListAdapter voiceRecordListAdapter;
    /**
     * Replaced by the note's audio list in fillViewData. This same list backs the voice adapter,
     * so click positions index into it.
     */
    private List<NoteResourceModel> voiceResourceModels = new ArrayList<>();  // voice resource list
    private List<NoteResourceModel> videoResourceModels = new ArrayList<>(); // video resource list

    private NoteModel observerNoteInfo;
    private ObserverNoteLessonPlan plan;
    private VoicePlayer voicePlayer;
    private ObserverNoteObserverCombins combins;
    @BindView(R.id.observer_container_sv)ScrollView observer_container_sv;
    /**
     * Pixel size of R.dimen.space_3, read once in initData. It is used as the right gap between
     * voice items.
     */
    private int spacingInPixels;
    /**
     * Observation nodes stored with the note. initOthersView must assign this before it calls
     * loadContactNodes, because the filtering reads it.
     */
    private List<NoteObserverNodeModel> observernodes = new ArrayList<>();

    @Override protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_observer_info_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets up the header and the publish listener. initData then loads the note and
        // fills the content.
        initView();initData();
    }

    private void initView() {
        // iv head left
        ivHeadLeft.setVisibility(View.INVISIBLE);
        // tv head middle
        tvHeadMiddle.setVisibility(View.VISIBLE);tvHeadMiddle.setText(R.string.common_str_observernote_publish_preview);
        // iv head right
        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_observernote_preview_title_close));
        ivHeadRightOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        observer_publish_btn.setOnClickListener(this);
    }

    /**
     *
     * [init data]
     */
    @Override protected void initData() {
        // Without this guid the database lookup finds nothing, and the screen stays blank.
        unqueguid = getIntent().getStringExtra(OBSERVER_NOTE_MODEL_GUID);
        // Only a starting value. initChildList replaces it when the note is of type 3 or has
        // children.
        type_child = getIntent().getStringExtra("_observer_type_child");
        combins = (ObserverNoteObserverCombins) getIntent().getSerializableExtra(OBSERVER_NOTE_MODEL_NODE);
        noteDBHelper = new NoteDBHelper(mContext);
        spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space_3);
        // Kept invisible until fillViewData has filled every section. If no note is found, it
        // stays invisible.
        observer_container_sv.setVisibility(View.INVISIBLE);
        // The nested lists and grids are made non-focusable so they do not take focus inside the
        // enclosing ScrollView.
        observernote_contact_nodes_publish_nlv.setFocusable(false);
        observer_photo_publish_ngv.setFocusable(false);
        observer_video_publish_ngv.setFocusable(false);
        rv_observer_voice_record.setFocusable(false);
        loadNoteData();
    }

    /**
     *
     * [load note data from local db]
     */
    private void loadNoteData() {
        // A null result skips all filling. Every list then stays at its empty default, and
        // observerNoteInfo stays null.
        ObserverNoteDetailBean respresult = noteDBHelper.getObserverNoteDetailBeanByGuId(unqueguid);
        if (respresult != null) { // fill view data
            fillViewData(respresult);
        }
    }

    /**
     *
     * [fill view data]
     */
    private void fillViewData(ObserverNoteDetailBean respresult) {
        // 1.voice resource
        ObserverNoteDetailResourceBean resource = respresult.getResource();
        // With no resource bean, the voice and video lists keep their empty defaults and
        // notereslist stays empty. doPublish then goes straight to a single success message.
        if (resource != null) {
            voiceResourceModels = resource.getAudio();
            // Audio is added to the upload list first, so uploads are started for audio, then
            // images, then video.
            notereslist.addAll(voiceResourceModels);
            for (NoteResourceModel nres : voiceResourceModels) {
                if (!TextUtils.isEmpty(nres.getUrl())) {
                    try {
                        String url = nres.getUrl();
                        // The clip length is read from the URL. For a URL ending in "clip.amr?15",
                        // i points at "amr?", substring(i + 4) is "15", and the resource length
                        // becomes 15. A non-numeric tail throws; the exception is caught and
                        // printed, and the length is left as it was.
                        int i = url.lastIndexOf("amr?");
                        if (i != -1) {
                            String reslength = url.substring(i + 4);
                            if (!TextUtils.isEmpty(reslength)) nres.setResource_length(Integer.parseInt(reslength));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 2.image resource
            List<NoteResourceModel> resourceImages = resource.getImage();
            notereslist.addAll(resourceImages);
            for (NoteResourceModel img : resourceImages) {
                // A null image is skipped for the preview. It was still added to notereslist by
                // the addAll above.
                if (img != null) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setUrl(img.getUrl());imageInfo.path = img.getResource_local();imageInfo.setIsCompressed(img.getIscompressed());
                    imageInfo.setResid(img.getResource_id());imageInfo.setCompresspath(img.getResource_compress());
                    imageInfos.add(imageInfo);
                }
            }
            // 3.video resource
            videoResourceModels = resource.getVideo();
            if (videoResourceModels != null && videoResourceModels.size() > 0) {
                notereslist.addAll(videoResourceModels);
            }
        }
        // 4.selected children
        List<NoteChildModel> respresultChild = respresult.getChild();
        // childItems is rebuilt only when the note has children. Otherwise it keeps its current
        // contents, which is empty on the first fill.
        if (respresultChild != null && respresultChild.size() > 0) {
            childItems.clear();
            for (NoteChildModel noteChildModel : respresultChild) {
                childItems.add(noteChildModel.convertSimpleStudentItem());
            }
        }
        // 5.initializing observer nodes
        initObserverNodes();
        // 6.showing other view data fragment
        initOthersView(respresult);
        // 7.showing child list
        initChildList(respresult.getNote(), respresultChild);
        // 8.showing voice records
        initVoiceRecord();
        // 9.showing note images
        initNoteImages();
        // 10.showing videoframes
        initVideoframes();
        // last.set visibility for container view
        observer_container_sv.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the lesson-plan, title and content sections from the note. Nothing is shown for a null
     * note. A plan with an id shows its title and then starts the detail request and the node
     * filtering.
     */
    private void initOthersView(ObserverNoteDetailBean respresult) {
        observerNoteInfo = respresult.getNote();
        if (observerNoteInfo != null) {
            plan = respresult.getLesson_plan();
            if (plan != null && !TextUtils.isEmpty(plan.getLesson_plan_id())) {
                tv_observer_contact_publish_tv.setText(plan.getTitle());
                observer_contact_publish_llay.setVisibility(View.VISIBLE);
                // Must be assigned before loadContactNodes, which filters against these stored
                // nodes.
                observernodes = respresult.getObservernodes();
                // Asynchronous. The target text and tags are filled in later by the listener,
                // while the node filtering on the next line runs at once from local data.
                loadLessonPlanDetails(plan.getLesson_plan_id());
                loadContactNodes(plan.getLesson_plan_id());
            } else {
                observer_contact_publish_llay.setVisibility(View.GONE);
            }
            // An empty title hides only the title view. The content block is handled separately
            // below.
            if (TextUtils.isEmpty(observerNoteInfo.getTitle())) {
                observer_title_publish_tv.setVisibility(View.GONE);
                observer_title_publish_tv.setVisibility(View.GONE);
            } else {
                observer_title_publish_tv.setText(observerNoteInfo.getTitle());
                observer_title_publish_tv.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(observerNoteInfo.getContent())) {
                observer_content_publish_llay.setVisibility(View.VISIBLE);
                observer_content_publish_tv.setText(observerNoteInfo.getContent());
            } else {
                observer_content_publish_llay.setVisibility(View.GONE);
            }
        }
    }


    /**
     * [load the lesson plan given by id, id in plan.getLesson_plan_id]
     */
    private void loadLessonPlanDetails(String lesson_plan_id) {
        // On success, the teaching target and content are filled first, then the tag labels. A 403
        // failure sends the user through checkUserLoggedStatus, other failures are ignored, and
        // exceptions are only printed.
        AppContext.getInstance().getCategoryDetails(lesson_plan_id, new CommonStatusListener<CategoryDetailList>() {
            @Override public void onSuccess(CategoryDetailList detailList) {
                if (detailList != null && detailList.getResult() != null) {
                    CategoryDetailResult result = detailList.getResult();
                    // 1.teach target & content
                    List<CategoryDetailItem> content = result.getContent();
                    loadTeachTarget(content);
                    // 2.tags
                    List<CategoryDetailsCategoryItem> categorys = result.getCategory();
                    loadTagsItem(categorys);
                }
            }
            @Override public void onError(Exception e) {
                e.printStackTrace();
            }
            @Override public void onFailure(int code, String message) {
                if (code == 403) checkUserLoggedStatus();
            }
        });
    }

    /**
     * Looks for the item whose key is "target" and shows its desc as the target and its value as
     * the content. If several items match, the last one wins. If none match, both texts keep
     * whatever they already had.
     */
    private void loadTeachTarget(List<CategoryDetailItem> detailItems) {
        for (CategoryDetailItem item : detailItems) {
            if (TextUtils.equals(item.getKey(), "target")) {
                tv_status_info_teach_target.setText(item.getDesc());tv_status_info_teach_content.setText(item.getValue());
            }
        }
    }

    /**
     * Removes old labels first, so a repeated load does not duplicate tags. Then it inflates one
     * label per category with no parent, so the flow layout's addView supplies the layout params.
     */
    private void loadTagsItem(List<CategoryDetailsCategoryItem> items) {
        fflay_status_info_teachplan_category.removeAllViews();
        LayoutInflater from = LayoutInflater.from(mContext);
        if (items.size() > 0) {
            for (CategoryDetailsCategoryItem categoryitem : items) {
                TextView tagtv = (TextView) from.inflate(R.layout.common_discover_content_item_label, null);
                tagtv.setText(categoryitem.getName());fflay_status_info_teachplan_category.addView(tagtv);
            }
        }
    }

    /**
     * Builds the observed-object line and the who-can-see line. A note of type 3 always shows all
     * classmates. Otherwise one child gives the single format and several give the multi format.
     * If there are no children and the type is not 3, both texts and type_child are left
     * unchanged.
     */
    private void initChildList(NoteModel note, List<NoteChildModel> respresultChild) {
        StringBuilder sb = new StringBuilder();
        if (note.getType() == 3) {
            type_child = "_observer_type_child_allclassmate";
            sb.append(getString(R.string.common_str_allclassmate));
            observer_contact_child_name_publish_tv.setText(String.format(getString(R.string.common_str_note_info_publish_observerobject), sb.toString()));
            observer_note_publish_grandeds_tv.setText(R.string.common_str_allclassmate_family_cansee);
        } else if (childItems != null && !childItems.isEmpty()) {
            // One child shows "nickname-name". For example, nickname "Mom" and name "Lily" give
            // "Mom-Lily".
            if (respresultChild.size() == 1) {
                NoteChildModel noteChildModel = respresultChild.get(0);
                sb = getCombinSB(noteChildModel);
                type_child = "_observer_type_child_single";
            } else if (respresultChild.size() > 1) {
                for (NoteChildModel noteChildModel : respresultChild) {
                    sb.append(getCombinSB2(noteChildModel)).append("、");
                }
                sb = new StringBuilder(sb.substring(0, sb.length() - 1));
                type_child = "_observer_type_child_muliti";
            }
            observer_contact_child_name_publish_tv.setText(String.format(getString(R.string.common_str_note_info_publish_observerobject), sb.toString()));
            observer_note_publish_grandeds_tv.setText(String.format(getString(R.string.common_str_note_info_publish_family_members), sb.toString()));
        }
    }

    /**
     * Nickname, a dash, then name, each part only when non-empty. Both present gives "Mom-Lily",
     * only the name gives "Lily", and only the nickname gives "Mom-". A null child gives an empty
     * builder.
     */
    private StringBuilder getCombinSB(NoteChildModel noteChildModel) {
        StringBuilder sb = new StringBuilder();
        if (noteChildModel != null) {
            if (!TextUtils.isEmpty(noteChildModel.getNickname())) {
                sb.append(noteChildModel.getNickname()).append("-");
            }
            if (!TextUtils.isEmpty(noteChildModel.getName())) {
                sb.append(noteChildModel.getName());
            }
        }
        return sb;
    }

    /**
     * Prefers the nickname and falls back to the name. If both are empty, or the child is null,
     * the result is an empty builder.
     */
    private StringBuilder getCombinSB2(NoteChildModel noteChildModel) {
        StringBuilder sb = new StringBuilder();
        if (noteChildModel != null) {
            if (!TextUtils.isEmpty(noteChildModel.getNickname())) {
                sb.append(noteChildModel.getNickname());
            } else {
                if (!TextUtils.isEmpty(noteChildModel.getName())) {
                    sb.append(noteChildModel.getName());
                }
            }
        }
        return sb;
    }

    /**
     * One image is shown in the single ImageView. Two or more go into a three-column grid. No
     * images hides the whole photo section.
     */
    private void initNoteImages() {
        if (imageInfos != null && imageInfos.size() > 0) {
            observer_photo_publish_llay.setVisibility(View.VISIBLE);
            if (imageInfos.size() == 1) {
                observer_photo_publish_ngv.setVisibility(View.GONE);
                observer_photo_publish_single_iv.setVisibility(View.VISIBLE);
                observer_photo_publish_single_iv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowBigImageViewPager.class);
                        // The viewer gets a one-element URL list opened at position 0.
                        // flag_display 100 is also what playShortVideo passes to the video viewer.
                        ArrayList<String> pickImages = new ArrayList<>();pickImages.add(imageInfos.get(0).getUrl());
                        intent.putExtra("images", pickImages);intent.putExtra("position", 0);
                        intent.putExtra("flag_display", 100);startActivity(intent);
                    }
                });
                ImageLoadTool.getInstance().loadBitmapWithPercentPublish(mContext, observer_photo_publish_single_iv, imageInfos.get(0).getUrl());
            } else { // last.may be multi-photo
                int widthPixels = getResources().getDisplayMetrics().widthPixels;
                // Cell width in dp is the screen width in dp, minus 30 and 6, divided into three
                // columns. The cast applies before the division. A 360 dp screen gives (int)324.0
                // / 3 = 108, and a 411.4 dp screen gives (int)375.4 / 3 = 125.
                int imgwparamsdp = (int) (DensityUtils.px2dp(mContext, widthPixels) - 30.0F - 6.0F) / 3;
                photoAdapter = new ObserverNotePublishPreviewPhotoAdapter(mContext, imageInfos, imgwparamsdp, imgwparamsdp);
                observer_photo_publish_ngv.setAdapter(photoAdapter);observer_photo_publish_ngv.setNumColumns(3);
                observer_photo_publish_ngv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext, ShowBigImageViewPager.class);
                        ArrayList<String> pickImages = new ArrayList<>();
                        // Every image URL is passed so the viewer can swipe across them. It opens
                        // at the tapped cell, whose position matches the order of imageInfos.
                        for (ImageInfo item : imageInfos) pickImages.add(item.getUrl());
                        intent.putExtra("images", pickImages);intent.putExtra("position", position);
                        intent.putExtra("flag_display", 100);startActivity(intent);
                    }
                });
                observer_photo_publish_ngv.setVisibility(View.VISIBLE);observer_photo_publish_single_iv.setVisibility(View.GONE);
            }
        } else {
            observer_photo_publish_llay.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first video is previewed, as its cover with a play icon. The video grid is always
     * hidden here, and no videos hides the whole section.
     */
    private void initVideoframes() {
        if (videoResourceModels != null && videoResourceModels.size() > 0) {
            observer_video_publish_llay.setVisibility(View.VISIBLE);
            if (videoResourceModels.size() >= 1) {
                // Final so both click listeners below can capture it. Tapping either the cover or
                // the play icon opens the same video.
                final NoteResourceModel video = videoResourceModels.get(0);
                observer_video_publish_ngv.setVisibility(View.GONE);
                observer_video_publish_play_iv.setVisibility(View.VISIBLE);
                observer_video_publish_single_iv.setVisibility(View.VISIBLE);
                observer_video_publish_single_iv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        playShortVideo(video);
                    }
                });
                observer_video_publish_play_iv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        playShortVideo(video);
                    }
                });
                ImageLoadTool.getInstance().loadBitmapWithPercentPublish(mContext, observer_video_publish_single_iv, video.getCover_url());
            }
        } else {
            observer_video_publish_llay.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the video player with the whole resource model. The player is given the model, not
     * just a URL.
     */
    private void playShortVideo(NoteResourceModel video) {
        Intent intent = new Intent(mContext, ShortVideoDisplayer.class);
        intent.putExtra("video_play_model", video);
        intent.putExtra("flag_display", 100);
        startActivity(intent);
    }

    /**
     * Shows the clips in a horizontal RecyclerView. Each tap goes to playClickedVoice with the
     * item's view, so the player can animate that item's play icon.
     */
    private void initVoiceRecord() {
        if (voiceResourceModels != null && !voiceResourceModels.isEmpty()) {
            voiceRecordListAdapter = new VoiceRecordListAdapter(mContext);
            rv_observer_voice_record.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // The decoration is added on every call. This method runs once per fillViewData, which
            // onCreate triggers once.
            rv_observer_voice_record.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
            rv_observer_voice_record.setAdapter(voiceRecordListAdapter);
            voiceRecordListAdapter.setData(voiceResourceModels);
            voiceRecordListAdapter.setOnItemClickListener(new VoiceRecordListAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // Position indexes voiceResourceModels, the same list handed to the adapter by
                    // setData above.
                    NoteResourceModel clickedVoiceResourceModel = voiceResourceModels.get(postion);
                    playClickedVoice(view, clickedVoiceResourceModel);
                    GLogger.dSuper("" + this.getClass().getSimpleName(), " onItemClick " + postion + " " + clickedVoiceResourceModel);
                }
            });ll_observer_voice_record_publish_llay.setVisibility(View.VISIBLE);
        } else {
            ll_observer_voice_record_publish_llay.setVisibility(View.GONE);
        }
    }


    /**
     * Creates the nodes adapter and shows the current node state. Called from fillViewData, this
     * sees observerNodeList still at its empty default, so the empty state shows until
     * loadContactNodes supplies items.
     */
    private void initObserverNodes() {
        // The adapter has to exist before loadContactNodes runs, since that method adds data to it
        // directly.
        nodesAdapter = new ObserverNoteContactNodesAdapterForPreview(this, true);
        observernote_contact_nodes_publish_nlv.setAdapter(nodesAdapter);
        if (observerNodeList != null && !observerNodeList.isEmpty()) {
            nodesAdapter.addData(observerNodeList);
            observernote_contact_nodes_publish_nlv.setVisibility(View.VISIBLE);
            observer_contact_node_loading_llay.setVisibility(View.GONE);
        } else if (observerNodeList != null && observerNodeList.isEmpty()) {
            setEmptyNodes();
        } else {
            setObserverNodeLoadingFail();
        }
    }

    /**
     * [load contact nodes]
     */
    private void loadContactNodes(String lesson_plan_id) {
        // There are two ways to reach the empty state: with no plan id, or with no observation
        // items from the intent.
        if (TextUtils.isEmpty(lesson_plan_id)) {
            setEmptyNodes();return;
        }
        if (combins == null || combins.itemList == null || combins.itemList.isEmpty()) {
            setEmptyNodes();return;
        }
        // Replaces the field with a new list of matched items. The adapter receives the same
        // items, so both hold them.
        observerNodeList = getfilterObserverNodeList(observernodes, combins.itemList);
        if (observerNodeList != null && !observerNodeList.isEmpty()) {
            nodesAdapter.addData(observerNodeList);
            setObserverNodeLoadingSuccess();
        } else {
            setEmptyNodes();
        }
    }

    /**
     * Keeps the intent's observation items that have a stored node with the same observation_id
     * and a sort other than "0". In each kept item, the option whose observation_item_id matches
     * that node is selected, and the others are cleared; this changes the option objects inside
     * combins in place. For example, item A with options a1 and a2, plus stored node (A, a2, sort
     * "1"), keeps A with only a2 selected. An item matched by two nodes is added twice, with the
     * later node's option selected. No stored nodes gives an empty list.
     */
    private List<ObserverNoteObserverItem> getfilterObserverNodeList(List<NoteObserverNodeModel> observernodes, List<ObserverNoteObserverItem> respresult) {
        List<ObserverNoteObserverItem> observerItems = new ArrayList<>();
        if (observernodes != null && !observernodes.isEmpty()) {
            for (ObserverNoteObserverItem resp : respresult) {
                for (NoteObserverNodeModel node : observernodes) {
                    if (!TextUtils.equals(node.getSort(), "0")) {
                        if (TextUtils.equals(node.getObservation_id(), resp.getObservation_id())) {
                            List<ObserverNoteObserverItem.OptionsEntity> options = resp.getOptions();
                            for (ObserverNoteObserverItem.OptionsEntity entity : options) {
                                if (TextUtils.equals(entity.getObservation_item_id(), node.getObservation_item_id())) {
                                    entity.setSelected(true);
                                } else {
                                    entity.setSelected(false);
                                }
                            }
                            observerItems.add(resp);
                        }
                    }
                }
            }
        }
        return observerItems;
    }

    /**
     * Shows the retry state. The label stays clickable and re-runs loadContactNodes for the
     * current plan; with no plan, the click does nothing.
     */
    private void setObserverNodeLoadingFail() {
        ll_observer_contact_node_llay.setVisibility(View.VISIBLE);
        observernote_contact_nodes_publish_nlv.setVisibility(View.GONE);
        observer_contact_node_loading_llay.setVisibility(View.VISIBLE);
        observer_contact_node_progressbar.setVisibility(View.GONE);
        observer_contact_node_loading_iv.setVisibility(View.VISIBLE);
        observer_contact_node_loading_tv.setVisibility(View.VISIBLE);
        observer_contact_node_loading_tv.setText(R.string.common_str_observernode_retryloading);
        observer_contact_node_loading_tv.setEnabled(true);
        observer_contact_node_loading_tv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (plan != null) loadContactNodes(plan.getLesson_plan_id());
            }
        });
    }

    /**
     * Shows the node list and hides the loading area.
     */
    private void setObserverNodeLoadingSuccess() {
        ll_observer_contact_node_llay.setVisibility(View.VISIBLE);
        observer_contact_node_loading_llay.setVisibility(View.GONE);
        observernote_contact_nodes_publish_nlv.setVisibility(View.VISIBLE);
    }

    /**
     * Clears observerNodeList, hides the node list, and shows the empty message. The label is
     * disabled, so unlike the failure state it offers no retry.
     */
    private void setEmptyNodes() {
        observerNodeList.clear();
        ll_observer_contact_node_llay.setVisibility(View.GONE);
        observernote_contact_nodes_publish_nlv.setVisibility(View.GONE);
        observer_contact_node_loading_llay.setVisibility(View.VISIBLE);
        observer_contact_node_progressbar.setVisibility(View.GONE);
        observer_contact_node_loading_iv.setVisibility(View.VISIBLE);
        observer_contact_node_loading_tv.setVisibility(View.VISIBLE);
        observer_contact_node_loading_tv.setText(R.string.common_str_observernode_empty);
        observer_contact_node_loading_tv.setEnabled(false);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.observer_publish_btn:
                doPublish();
                break;default:
            break;
        }
    }

    /**
     * [query recommended lesson plans for the note, then open the after-publish page or the student status page]
     */
    private void transfer2dest(final String noteId, final StudentItem studentItem) {
        // Asks the server for lesson plans recommended for the published note. Then either opens
        // the after-publish page or the student's status page, and finishes this screen either
        // way.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("note_id", "" + noteId);
        NetworkUtils.getUrl("https://api.example/v1/note/recommendlp", hashMap, new HttpRespondBack() {
            // onRequestAfter runs after the request ends. It re-enables the button that the
            // PUBLISH_SUCCESS branch disabled before calling here.
            @Override protected void onRequestAfter() {
                super.onRequestAfter();
                observer_publish_btn.setEnabled(true);
            }

            // While the refresh token is still valid, the same request is simply sent again with
            // the same note and student. A dead token goes to the login check instead.
            @Override protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (!refreshTokenIsDead) {
                    transfer2dest(noteId, studentItem);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override public void onResponse(String s) {
                super.onResponse(s);
                try {
                    // A non-empty recommendation list opens ObserverInfoPublishAfterActivity with
                    // the student, the note id and the plan. An empty list opens
                    // StudentStatusActivity for that student. A failed parse shows a retry toast
                    // and leaves the screen open.
                    JSONUtil.respResultParseList(s, TaskCardRecommandBean.class, new JSONUtil.OnRespResultListener<List<TaskCardRecommandBean>>() {
                        @Override public void success(List<TaskCardRecommandBean> respresult) throws Exception {
                            if (respresult != null && !respresult.isEmpty()) {
                                Intent intent = new Intent(mContext, ObserverInfoPublishAfterActivity.class);
                                intent.putExtra("_student_info", studentItem);
                                intent.putExtra(OBSERVER_NOTE_ID, noteId);
                                intent.putExtra(OBSERVER_NOTE_LESSON_PLAN, plan);
                                startActivity(intent);finish();
                            } else { // jump to student status page
                                Intent intent = new Intent(mContext, StudentStatusActivity.class);
                                intent.putExtra("_student_info", studentItem);
                                startActivity(intent);finish();
                            }
                        }

                        @Override public void failure(int code, String message) {
                            ToastUtils.showToast(R.string.error_try);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });

    }

    /**
     * Number of resource uploads still pending. doPublish sets it to notereslist's size, and each
     * UPLAOD_SUCCESS takes one off.
     */
    private int noteresSize = 0;

    /**
     * Publishes the note once the last pending upload has succeeded. With 3 resources the count
     * goes 3, 2, 1, 0, and publish runs on the third success. With no resources, doPublish sends
     * one message while the count is 0, and the else branch publishes at once. If any upload
     * fails, the count does not reach zero in that round, so the note is not published.
     */
    private void uploadSuccess() {
        if (noteresSize > 0) {
            noteresSize--;
            if (noteresSize == 0) {
                publish();
            }
        } else {
            if (noteresSize == 0) {
                publish();
            }
        }
    }

    /**
     * [submit the note itself] The reply goes to the handler: PUBLISH_SUCCESS with the note id, or
     * PUBLISH_ERROR.
     */
    private void publish() {
        // The publish result is not handled here. Both outcomes are posted to the handler, which
        // owns the dialog and the button state.
        observerNoteInfo.publish(observerNoteInfo, new CommonStatusListener<String>() {
            @Override public void onSuccess(String noteId) {
                Message msg = Message.obtain();
                msg.what = PUBLISH_SUCCESS;
                msg.obj = noteId;
                handler.sendMessage(msg);
            }
            @Override public void onFailure(int code, String message) {
                handler.sendEmptyMessage(PUBLISH_ERROR);
            }
            @Override public void onError(Exception e) {
                handler.sendEmptyMessage(PUBLISH_ERROR);
            }
        });
    }

    /**
     * Created with no Looper argument while the activity is built, so it binds to the main
     * thread's Looper. Messages posted from upload or network callbacks are therefore handled
     * where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                // Counts down the pending uploads and publishes after the last one; see
                // uploadSuccess.
                case UPLAOD_SUCCESS:
                    uploadSuccess();
                    break;
                case UPLOAD_ERROR:
                    // An upload error with a FileNotFoundException gets its own toast. Any other
                    // exception, or a failure code with no exception, gets the generic
                    // upload-failed toast.
                    if (msg.obj != null) {
                        if (msg.obj instanceof FileNotFoundException) {
                            ToastUtils.showToast("发布失败：资源文件找不到");
                        } else {
                            ToastUtils.showToast("发布失败：资源文件上传失败");
                        }
                    } else {
                        ToastUtils.showToast("发布失败：资源文件上传失败");
                    }
                    // Re-enables the button and closes the dialog so the user can try again. The
                    // next doPublish resets noteresSize.
                    observer_publish_btn.setEnabled(true);
                    dismissPublishDialog();
                    break;
                case PUBLISH_ERROR:
                    dismissPublishDialog();
                    observer_publish_btn.setEnabled(true);
                    ToastUtils.showToast(R.string.common_str_publish_error);
                    break;
                case PUBLISH_SUCCESS:
                    // Switches the progress dialog to its completed state first. The routing below
                    // may finish the activity right after.
                    completePublishDialog();
                    String noteId = (String) msg.obj;
                    GLogger.dSuper("PUBLISH_SUCCESS", "noteId-->" + noteId);
                    // Multi-child and all-classmates notes return RESULT_OK to the caller. A
                    // single-child note goes on through transfer2dest: the lesson plans
                    // recommended after it, or that child's status page when there are none. If
                    // childItems is empty, neither path runs and the activity stays open with the
                    // dialog showing completion.
                    if ((TextUtils.equals(type_child, "_observer_type_child_muliti") || TextUtils.equals(type_child, "_observer_type_child_allclassmate"))) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (childItems != null && !childItems.isEmpty()) {
                            StudentItem sItem = childItems.get(0);
                            // Disabled again while transfer2dest waits for the recommendation
                            // request. That request's onRequestAfter turns it back on.
                            observer_publish_btn.setEnabled(false);
                            transfer2dest(noteId, sItem);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Updates only a dialog that is already showing, changing it to the completed text and icon.
     * If it was dismissed, nothing happens.
     */
    private void completePublishDialog() {
        if (commonPublishDialog != null && commonPublishDialog.isShowing()) {
            commonPublishDialog.loadingComplete("发布成功", R.drawable.icon_common_gallery_uploading_complete);
            commonPublishDialog.show();
        }
    }

    /**
     * Creates and shows a new dialog only when the activity is not finishing and no dialog is
     * currently showing. This avoids stacking dialogs on repeated presses.
     */
    private void showPublishDialog() {
        if (!isFinishing()) {
            if (commonPublishDialog == null || !commonPublishDialog.isShowing()) {
                commonPublishDialog = new CommonSquareLoadingDialog(mContext, "正在发布");
                commonPublishDialog.show();
            }
        }
    }

    /**
     * Safe to call before any dialog exists, because the null check skips dismiss. onDestroy
     * relies on this.
     */
    private void dismissPublishDialog() {
        if (commonPublishDialog != null) {
            commonPublishDialog.dismiss();
        }
    }


    /**
     * [upload all note resources, then publish the note]
     */
    private void doPublish() {
        // The button is disabled straight away, so a second press cannot start a second round of
        // uploads while this one runs.
        showPublishDialog();
        observer_publish_btn.setEnabled(false);
        // The child group is created only for more than one child. That request runs alongside the
        // uploads, publishing does not wait for it, and its result is only logged.
        if (childItems != null && childItems.size() > 1) {
            createGroup(childItems);
        }
        // The count is set before any upload starts. Upload callbacks reach uploadSuccess only
        // through the main-thread handler, which runs after doPublish returns, so no decrement can
        // happen before this assignment.
        noteresSize = notereslist.size();
        if (notereslist != null && notereslist.size() > 0) {
            for (NoteResourceModel resourceModel : notereslist) {
                resourceModel.uploadSmart(resourceModel, new CommonStatusListener() {
                    @Override public void onSuccess(Object commonresp) {
                        handler.sendEmptyMessage(UPLAOD_SUCCESS);
                    }
                    @Override public void onError(Exception e) {
                        e.printStackTrace();
                        Message errorMsg = Message.obtain();
                        errorMsg.obj = e;
                        errorMsg.what = UPLOAD_ERROR;
                        handler.sendMessage(errorMsg);
                    }
                    @Override public void onFailure(int code, String message) {
                        GLogger.dSuper("onFailure", " code--> " + code + " message--> " + message);
                        handler.sendEmptyMessage(UPLOAD_ERROR);
                    }
                });
            }
        } else {
            // With nothing to upload, one success message is sent while noteresSize is 0.
            // uploadSuccess then publishes directly.
            handler.sendEmptyMessage(UPLAOD_SUCCESS);
        }
    }

    /**
     * [create child group, only invoked when choosing multi-kids]
     */
    private void createGroup(final List<StudentItem> items) {
        // Sends the access-token parameters plus child_id, which holds the children's ids joined
        // by commas. A token refresh that is still valid repeats the request; a request error
        // shows a toast.
        Map<String, String> map = HttpConfig.getAccessTokenMap();
        map.put("child_id", getChildIds(items));
        NetworkUtils.postUrl("https://api.example/v1/childgroup/create", map, new HttpRespondBack() {
            @Override protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    createGroup(items);
                }
            }
            @Override public void onResponse(String s) {
                super.onResponse(s);
                JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                    @Override public void success(String result) {
                        GLogger.dSuper("createGroup", "result: " + result);
                    }
                    @Override public void failure(int code, String message) {
                    }
                });
            }
            @Override public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.common_str_child_group_delfail);
            }
        });
    }

    /**
     * Joins child ids with commas and removes the trailing comma. Ids 11 and 12 give "11,12," and
     * then "11,12". A null or empty list gives "".
     */
    private String getChildIds(List<StudentItem> items) {
        StringBuilder stringBuilder = new StringBuilder();
        if (items != null && items.size() > 0) {
            for (StudentItem item : items) {
                stringBuilder.append(item.getChild_id()).append(",");
            }
            stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
        }
        return stringBuilder.toString();
    }

    /**
     * Works as a toggle. Tapping the clip that is playing stops it and plays nothing. Tapping
     * another clip stops the current one and plays the new one. Clips are matched by their local
     * file path.
     */
    private void playClickedVoice(final View clickedView, NoteResourceModel clickedVoiceResourceModel) {
        // 1.if the voice is playing
        if (voicePlayer != null && voicePlayer.voiceisPlaying()) {
            // 2.if click consistent play note model
            if (TextUtils.equals(voicePlayer.getNoteResourceModel().getResource_local(), clickedVoiceResourceModel.getResource_local())) {
                voicePlayer.stop();
                voicePlayer.reset();
                voicePlayer = null;
                return;
            } else {
                voicePlayer.stop();
                voicePlayer.reset();
                voicePlayer = null;
            }
        }
        // A local file that exists is played at once. Otherwise a clip with a URL is downloaded
        // and played from the downloaded model. A clip with neither shows the broken-file toast.
        if (clickedVoiceResourceModel != null && !TextUtils.isEmpty(clickedVoiceResourceModel.getResource_local()) && new File(clickedVoiceResourceModel.getResource_local()).exists()) {
            // playClickedVoice local audiofile
            voicePlayer = new VoicePlayer(mContext, clickedVoiceResourceModel, (ImageView) clickedView.findViewById(R.id.voice_record_play_iv));
            voicePlayer.play();
        } else {
            if (clickedVoiceResourceModel != null && !TextUtils.isEmpty(clickedVoiceResourceModel.getUrl())) {
                // download remote audiofile
                clickedVoiceResourceModel.download(clickedVoiceResourceModel, 2, new CommonStatusListener<NoteResourceModel>() {
                    @Override public void onSuccess(NoteResourceModel commonresp) {
                        // The player is made with the model returned by download and the tapped
                        // item's play icon, so the icon belongs to the item that was tapped.
                        voicePlayer = new VoicePlayer(mContext, commonresp, (ImageView) clickedView.findViewById(R.id.voice_record_play_iv));
                        voicePlayer.play();
                    }
                    @Override public void onError(Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(getString(R.string.common_observernote_sys_voicefile_download_error));
                    }
                    @Override public void onFailure(int code, String message) {
                        ToastUtils.showToast(getString(R.string.common_observernote_str_voicefile_broken));
                    }
                });
            } else {
                ToastUtils.showToast(getString(R.string.common_observernote_str_voicefile_broken));
            }
        }
    }

    /**
     * [right spacing between voice record items]
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Right-hand gap in pixels. Every item gets the same gap, with no offset on the other
         * three sides.
         */
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = space;outRect.bottom = 0;outRect.top = 0;
        }
    }

    /**
     * Releases the voice player and dismisses the publish dialog, so neither outlives the
     * activity.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (voicePlayer != null)
            voicePlayer.releasePlayer();
        dismissPublishDialog();
    }

    /**
     * [player.stop]
     */
    @Override protected void onStop() {
        super.onStop();
        // Playback stops when the screen leaves view, but only if the player finished
        // initializing. The player itself is kept until onDestroy.
        if (voicePlayer != null && voicePlayer.isInitlizaled())
            voicePlayer.stop();
    }
}
