/*
 * Shows a day-grouped photo album for either a class or a single child, pages it in from the
 * server, and lets the user upload, delete or save photos. onCreate reads the intent extras and
 * calls initData, which resolves the teacher, binds galleryItems to the sectioned adapter and
 * calls loadData. loadData fetches the page older than an add_time cursor and appends it to
 * galleryItems, joining a day that spans two pages. Uploads run through doUpload, whose callbacks
 * post to the handler, and uploadSuccess puts the finished photos at the top. Edit mode, the
 * adapter's static choicedPhotos map and onChange decide which bottom actions work.
 */
package com.jalmeza.android.teacher.ui.gallery;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Grade;
import com.jalmeza.android.teacher.bean.GradeListInfo;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.gallery.GalleryItem;
import com.jalmeza.android.teacher.bean.gallery.GalleryItemBean;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.permission.AfterPermissionGranted;
import com.jalmeza.android.teacher.permission.EasyPermissions;
import com.jalmeza.android.teacher.ui.PhotoPickActivityForNote;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.NetUtil;
import com.jalmeza.android.teacher.utils.PathUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.GradesPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonUploadNoteDialog;
import com.jalmeza.android.teacher.widget.dialog.UpLoadingPhotoDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Request;

import org.apache.http.conn.ConnectTimeoutException;

///班级圈

public class CommonGalleryActivity extends BaseActivity implements View.OnClickListener, TestSectionedAdapter.CheckedChangeListener  {

    /**
     * Cap on photos waiting to upload; takePics passes the remaining room to the picker.
     */
    private static final int PHOTO_MAX_COUNT = 9;
    /**
     * Message code the upload callbacks post to the handler when one image has uploaded.
     */
    private static final int UPLAOD_SUCCESS = 100;

    /**
     * True when the shown class_id equals the teacher's own class id; the upload header button and
     * the delete action both check it first.
     */
    private boolean is_same_class ;



    /**
     * Error codes the upload and compress callbacks post to the handler, which dismisses the
     * uploading dialog and picks a toast or retry dialog from msg.obj.
     */
    private static final int UPLOAD_ERROR = -100;
    private static final int COMPRESS_ERROR = -101;
    /**
     * Values of the COMMON_GALLERY_TYPE extra; the CLASS type sends class_id and enables the class
     * picker, the CHIILD type sends child_id.
     */
    public static final String COMMON_GALLERY_TYPE_CLASS = "common_gallery_type_class";
    public static final String COMMON_GALLERY_TYPE_CHIILD = "common_gallery_type_chiild";

    @BindView(R.id.class_gallery_lv)
    ListView class_gallery_lv;

    @BindView(R.id.class_gallery_clear_tv)
    TextView class_gallery_clear_tv;
    @BindView(R.id.clear_icon_tv)
    TextView clear_icon_tv;

    @BindView(R.id.save_icon_tv)
    TextView save_icon_tv;
    @BindView(R.id.class_gallery_save_tv)
    TextView class_gallery_save_tv;


    @BindView(R.id.bottom_opt_llay)
    LinearLayout bottom_opt_llay;
    @BindView(R.id.clear_llay)
    LinearLayout clear_llay;
    @BindView(R.id.save_llay)
    LinearLayout save_llay;

    /**
     * Draws galleryItems as sections; its static isEditionModel and choicedPhotos hold the edit
     * mode and selection that this activity reads.
     */
    private TestSectionedAdapter sectionedAdapter;

    public static final String COMMON_GALLERY_TYPE = "common_gallery_type";
    public static final String COMMON_GALLERY_CHILD_ID = "common_gallery_child_id";
    public static final String COMMON_GALLERY_CLASS_ID = "common_gallery_class_id";

    /**
     * Read in onCreate from the extras keyed by the three strings above; class_id can later be
     * replaced by initGradesList or by a pick in the class popup.
     */
    private String type_flag ;
    private String child_id ;
    private String class_id ;


    /**
     * Images picked but not yet uploaded; removeUploadedImage drops each one once it has uploaded,
     * so after a failure this list holds just what is left to retry.
     */
    private ArrayList<ImageInfo> imageInfos = new ArrayList<>();

    ///分割
    private List<GalleryItem> galleryItems = new ArrayList<>();

    /**
     * Kept so a second delete tap is ignored while its confirm dialog is up, and so onDestroy can
     * dismiss it.
     */
    private CommonIsOrNoDialog commonDelDialog;

    private TeacherInfo teacherInfo;

    /**
     * Retry dialog shown after a network error while uploading, and the non-cancelable progress
     * dialog shown while uploading.
     */
    private CommonUploadNoteDialog commonPauseUploadingDialog;
    private UpLoadingPhotoDialog commonpUploadingDialog;

    @BindView(R.id.rl_main_mid)
    RelativeLayout rl_main_mid;
    @BindView(R.id.tv_galler_middle)
    TextView tv_galler_middle;
    @BindView(R.id.tv_class_name)
    TextView tv_class_name;
    @BindView(R.id.iv_gallery_arrow)
    ImageView iv_gallery_arrow;

    /**
     * Class list from the app cache and the popup built from it; the popup stays null when the
     * cache is empty, so showPop does nothing.
     */
    private GradeListInfo gradeListInfo;
    private GradesPopupWindow gradesPopupWindow;

    /**
     * Created on the thread that builds the activity, so upload and compress results from
     * doUpload's callbacks are handled there and can touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                // Each successful upload carries its GalleryItemBean; uploadSuccess counts it down
                // and merges the batch once all have arrived.
                case UPLAOD_SUCCESS:
                    GalleryItemBean galleryItemBean = (GalleryItemBean) msg.obj;
                    uploadSuccess(galleryItemBean);
                    break;

                // Error toasts and dialogs depend on the exception type in msg.obj; a missing file
                // gets a toast, a timeout or a host or TLS failure opens the retry dialog, and
                // anything else gets a generic toast.
                case UPLOAD_ERROR:
                    dismissUploadingPhotoDialog();

                    // onFailure posts an empty message, so obj is null there and only the generic
                    // toast is shown.
                    if(null != msg.obj){
                        if(msg.obj instanceof FileNotFoundException){
                            ToastUtils.showToast("上传失败：资源文件找不到");
                            return;
                        } else if(msg.obj instanceof ConnectTimeoutException
                                || msg.obj instanceof SocketTimeoutException){
                            // Retry keeps imageInfos as they are, so continuing re-runs doUpload
                            // on the images that have not uploaded yet.
                            showPauseUploadingDialog(getString(R.string.common_sys_str_network_poor_retry));
                            return;
                        } else if(msg.obj instanceof UnknownHostException
                                || msg.obj instanceof SSLException){
                            showPauseUploadingDialog(getString(R.string.common_str_photo_uploading_error_retry));
                            return;
                        }
                        ToastUtils.showToast("上传失败：资源文件上传失败");
                    } else {
                        ToastUtils.showToast("上传失败：资源文件上传失败");
                    }
                    break;

                // Compress failures close the uploading dialog and show a toast; no retry dialog
                // is offered here.
                case COMPRESS_ERROR:
                    dismissUploadingPhotoDialog();
                    if(null != msg.obj){
                        if(msg.obj instanceof FileNotFoundException){
                            ToastUtils.showToast("资源压缩失败：资源文件找不到");
                            return;
                        }
                        ToastUtils.showToast("资源压缩失败：资源文件上传失败");
                    } else {
                        ToastUtils.showToast("上传失败：资源压缩失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_class_gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These literal keys equal COMMON_GALLERY_TYPE, COMMON_GALLERY_CHILD_ID and
        // COMMON_GALLERY_CLASS_ID; callers must put the same keys in the intent.
        type_flag = getIntent().getStringExtra("common_gallery_type");
        child_id = getIntent().getStringExtra("common_gallery_child_id");
        class_id = getIntent().getStringExtra("common_gallery_class_id");

        initView();

        // May be null when nothing is cached; initGradesList then returns early and the class
        // popup is never built.
        gradeListInfo =  (GradeListInfo)AppContext.getInstance().readCacheObject("_class_list");

        // The child type shows a plain title; the class type with a class id swaps it for the
        // clickable class-name title that opens the grade popup.
        if(TextUtils.equals(type_flag, COMMON_GALLERY_TYPE_CHIILD)){

            tvHeadMiddle.setText(mContext.getString(R.string.common_str_class_gallery_child));
            tvHeadMiddle.setVisibility(View.VISIBLE);
            rl_main_mid.setVisibility(View.GONE);

        }else if(TextUtils.equals(type_flag, COMMON_GALLERY_TYPE_CLASS)){

            // With no class id the plain title stays and no popup is set up.
            if(!TextUtils.isEmpty(class_id)){
                rl_main_mid.setVisibility(View.VISIBLE);

                tv_galler_middle.setText(mContext.getString(R.string.class_gallery));

                rl_main_mid.setOnClickListener(this);

                tvHeadMiddle.setVisibility(View.GONE);
                // May overwrite class_id with the saved choice before initData runs, so the first
                // page loads for that class.
                initGradesList(gradeListInfo);

            }else{
                tvHeadMiddle.setVisibility(View.VISIBLE);
                rl_main_mid.setVisibility(View.GONE);
            }

        }

        // Runs after initView so the header and scroll listener are in place before the adapter is
        // set and data arrives.
        initData();


    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void initData() {

        // The first page uses the current time in seconds as its add_time cursor, so it asks for
        // the newest photos.
        teacherInfo = AppContext.getTeacherInfo();
        final long timeStamp = System.currentTimeMillis() / 1000;

        // With no cached teacher, the teacher is fetched first and loadData runs in the callback;
        // a failed fetch closes the screen.
        if(teacherInfo == null){
            AppContext.getTeacherInfo(true, new CommonStatusListener<TeacherInfo>() {
                @Override
                public void onSuccess(TeacherInfo commonresp) {
                    teacherInfo = commonresp;
                    is_same_class = TextUtils.equals(class_id, teacherInfo.getClass_id());
                    loadData(""+timeStamp);
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                    finish();
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.showToast(R.string.error_try);
                    finish();
                }
            });
        }
        // Recomputed on every initData, so picking another class in the popup updates the
        // permission to upload and delete.
        if(teacherInfo != null){
            is_same_class = TextUtils.equals(class_id, teacherInfo.getClass_id());
        }

        // A new adapter is built each time over the shared galleryItems list, and it is set on the
        // list view before any page arrives.
        sectionedAdapter = new TestSectionedAdapter(this,this);
        sectionedAdapter.initData(galleryItems);
        class_gallery_lv.setAdapter(sectionedAdapter);

        // Only the cached-teacher path loads here; the fetch path loads from its own callback, so
        // a page is loaded once either way.
        if(teacherInfo != null){
            loadData("" + timeStamp);
        }

    }

    /**
     * Fetches one page of day sections older than timeStamp and appends it to galleryItems; the
     * first call passes now, later calls pass the add_time of the last photo shown.
     */
    private void loadData(final String timeStamp) {

        HashMap<String,String> params = new HashMap<>();
        // Only one filter is sent, and only when its id is non-empty; a class page with an empty
        // class_id sends just add_time.
        if(TextUtils.equals(type_flag, COMMON_GALLERY_TYPE_CHIILD)
                && !TextUtils.isEmpty(child_id)){
            params.put("child_id",child_id);
        }

        if(TextUtils.equals(type_flag, COMMON_GALLERY_TYPE_CLASS)
                && !TextUtils.isEmpty(class_id)){
            params.put("class_id",class_id);
        }

        // Paging cursor in seconds, for example the last photo's add_time from the scroll
        // listener.
        params.put("add_time", timeStamp);

        // Album list endpoint; the response is a list of day sections, each with a time string and
        // its photos.
        NetworkUtils.getUrl("https://app-api.example/v1/Photoalbum/getPhotoAlbum", params, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
            }

            // Called after a token refresh; the same page is asked for again unless the refresh
            // token itself has expired.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if(!refreshTokenIsDead){
                    loadData( timeStamp);
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    // Parses the body into GalleryItem sections; a parse failure throws into the
                    // catch below and shows the retry toast.
                    JSONUtil.respResultParseList(s, GalleryItem.class, new JSONUtil.OnRespResultListener<List<GalleryItem>>() {
                        @Override
                        public void success(List<GalleryItem> respresult) throws Exception {

                            // An empty page after some rows are already shown means there are no
                            // older photos: a toast, then a 15dp white footer.
                            if(sectionedAdapter.getCount() > 0 && (respresult == null || respresult.isEmpty())) {
                                ToastUtils.showToast("没有了");
                                // The footer is added only once, so further scrolls to the bottom
                                // keep showing the toast without stacking spacers.
                                if(class_gallery_lv.getFooterViewsCount() > 0) return;
                                View v = new View(CommonGalleryActivity.this);
                                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                                        AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.convertDpToPixel(CommonGalleryActivity.this,15)
                                );
                                v.setLayoutParams(lp);
                                v.setBackgroundColor(getResources().getColor(R.color.white));
                                class_gallery_lv.addFooterView(v);
                            }else {
                                ///同步新数据和 旧数据的分组
                                if(galleryItems.size() > 0){
                                    // A day can be split over two pages: if the last loaded
                                    // section and the first new one share a time string, the new
                                    // photos go into the old section. For example, 5 photos for
                                    // day A, then a page that starts with 3 more for day A, gives
                                    // one section of 8.
                                    GalleryItem lastItem = galleryItems.get(galleryItems.size() - 1);
                                    GalleryItem firstItem = respresult.get(0);
                                    if(TextUtils.equals(lastItem.getTime(), firstItem.getTime())){
                                        lastItem.getData().addAll(firstItem.getData());
                                        respresult.remove(0);
                                    }
                                }
                                // Appending keeps sections in the server's newest-to-oldest order,
                                // which the paging cursor relies on.
                                galleryItems.addAll(respresult);

                                sectionedAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            ToastUtils.showToast(R.string.error_try);
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }


            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });

    }

    private void initView(){

        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);

        tvHeadMiddle.setVisibility(View.VISIBLE);

        if(TextUtils.equals(type_flag, COMMON_GALLERY_TYPE_CLASS))
            tvHeadMiddle.setText(R.string.common_str_class_gallery);
        else
            tvHeadMiddle.setText(R.string.common_str_class_gallery_child);

        tv_head_right_one.setVisibility(View.VISIBLE);
        tv_head_right_one.setText(R.string.common_str_select);
        tv_head_right_one.setOnClickListener(this);

        // Header row holding the upload button; it is a list header, so it scrolls with the
        // photos.
        LinearLayout header1 = (LinearLayout)View.inflate(this,R.layout.class_gallery_header_uploading,null);

        header1.findViewById(R.id.header_btn).setOnClickListener(this);

        class_gallery_lv.addHeaderView(header1);


        // Infinite scroll: when scrolling stops with the last row visible, the page older than the
        // last shown photo is loaded.
        class_gallery_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // reached the bottom: load the page older than the last shown item
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // Posted so the load runs after this scroll callback returns, reading
                            // galleryItems as it stands then.
                            class_gallery_lv.post(new Runnable() {
                                @Override
                                public void run() {

                                    int size = galleryItems.size();
                                    if(size > 0){
                                        // The cursor is the add_time of the very last photo in the
                                        // last section, so the next page starts just before it.
                                        GalleryItem lastTSBean = galleryItems.get(size - 1);
                                        List<GalleryItemBean> itembeans = lastTSBean.getData();
                                        // Assumes the last section holds at least one photo;
                                        // galleryDel drops emptied sections, which keeps this true
                                        // after deletes.
                                        String timestamp = itembeans.get(itembeans.size() - 1).getAdd_time();
                                        loadData(timestamp);
                                    }
                                }
                            });
                        }
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }

    @Override
    public void onClick(View v) {

        // Besides the header buttons, the upload header, the delete and save bars (listened to
        // only while something is selected) and the class title all route here.
        switch (v.getId()){

            case R.id.iv_head_left:
                finish();
                break;

            case R.id.tv_head_right_one:
                ///编辑状态  非编辑状态

                if(galleryItems == null || galleryItems.isEmpty()) return;

                // Edit mode is a static flag on the adapter; both branches call
                // change2EditionView, which reads that flag to show or hide the bottom bar.
                if(!TestSectionedAdapter.isEditionModel){
                    ///切换到 编辑
                    tv_head_right_one.setText(R.string.common_sys_str_cancel);
                    sectionedAdapter.change2EditModel();
                    change2EditionView();
                }else{
                    ///切换到 浏览
                    tv_head_right_one.setText(R.string.common_str_select);
                    sectionedAdapter.change2PreviewModel();
                    change2EditionView();
                }
                break;

            case R.id.header_btn:

                // Uploading needs the shown class to be the teacher's own class and a live
                // network; on mobile data the user is asked first.
                if(!is_same_class){
                    ToastUtils.showToast(R.string.only_del_my_class_task);
                    return;
                }

                if(!NetUtil.checkNetWorkInfo(this)){
                    ToastUtils.showToast("请连接网络后重试");
                    return;
                }

                // On mobile data the network-type dialog opens and takePics runs only if the user
                // continues; on other networks the picker opens at once.
                NetUtil netUtil = new NetUtil(this);
                if(netUtil.getConnectState() == NetUtil.NetWorkState.MOBILE){
                    showNetworkTypeDialog();
                } else {
                    takePics();
                }
                break;
            case R.id.clear_llay:
                //删除

                if(!is_same_class){
                    ToastUtils.showToast(R.string.only_del_my_class_task);
                    return;
                }

                // choicedPhotos maps a section index to the photos picked in it; the total across
                // all sections is checked against a limit of 9.
                if(null == TestSectionedAdapter.choicedPhotos || TestSectionedAdapter.choicedPhotos.isEmpty()) return;

                int choicedCount = 0;
                for (List<GalleryItemBean> choicedBeans : TestSectionedAdapter.choicedPhotos.values()) {
                    choicedCount += choicedBeans.size();
                }
                // For example, 4 photos picked in one day and 6 in another gives 10, which is
                // refused with a toast.
                if(choicedCount > 9){
                    ToastUtils.showToast("最多可一次删除9张照片");
                    return;
                }


                // A delete dialog already on screen blocks another one.
                if(commonDelDialog != null && commonDelDialog.isShowing()) return;
                commonDelDialog = new CommonIsOrNoDialog(this, "ACTION_GALLERY_DELETE_PHOTO");

                commonDelDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                    @Override
                    public void onTidDismiss() {

                        // 调用删除接口
                        StringBuilder sb = new StringBuilder();

                        // Collects the user_resource_id of every selected photo into one
                        // comma-separated string.
                        for (Map.Entry<Integer, List<GalleryItemBean>> itementry : TestSectionedAdapter.choicedPhotos.entrySet()) {
                            for (GalleryItemBean itemBean : itementry.getValue()) {
                                GLogger.dSuper("clear_llay","itementry.getKey()-->>>" + String.valueOf(itementry.getKey())
                                +" getUser_resource_id--->>>"+itemBean.getUser_resource_id());
                                sb.append("" + itemBean.getUser_resource_id()).append(",");
                            }

                        }
                        // Drops the trailing comma, so ids 4, 7 and 9 become "4,7,9".
                        if(sb.length() > 0){
                            sb.setLength(sb.length() - 1);
                        }
                        // An empty string is refused by galleryDel with a toast before any
                        // request.
                        galleryDel(sb.toString());

                    }

                    @Override
                    public void onCancelDismiss() {

                    }
                });
                commonDelDialog.show();

                break;


            case R.id.save_llay:
                //保存

                for (Map.Entry<Integer, List<GalleryItemBean>> itementry : TestSectionedAdapter.choicedPhotos.entrySet()) {
                    for (GalleryItemBean item : itementry.getValue()) {
                        GLogger.dSuper("save_llay","itementry.getKey() "+itementry.getKey() + " value: " + item);
                        // Each saved photo gets a name from the current milliseconds and its
                        // resource id. After saving, the screen returns to browse mode and the
                        // selection UI is hidden.
                        String filename = "JPEG_" + System.currentTimeMillis() + "_" + item.getUser_resource_id() + ".jpg";
                        // Each photo goes to the root image path; ImageLoadTool fetches it from
                        // its url.
                        ImageLoadTool.getInstance().saveImage2SysGallery(CommonGalleryActivity.this,new File(PathUtils.getInstance().getRootImageePath(),filename) ,item.getUrl());
                    }
                }

                tv_head_right_one.setText(R.string.common_str_select);
                sectionedAdapter.change2PreviewModel();
                change2EditionView();
                break;

            case R.id.rl_main_mid:
                showPop();
                break;
        }

    }




    /**
     * Retry prompt after an upload error; cancel or decline throws away the pending images,
     * continue re-runs doUpload on what is left.
     */
    private void showPauseUploadingDialog(String content) {
        if (isFinishing()) return;
        if(commonPauseUploadingDialog != null && commonPauseUploadingDialog.isShowing()) {
            GLogger.dSuper("showCommonUploadNoteDialog", " return isShowing--->>" + commonPauseUploadingDialog.isShowing());
            return;
        }

        commonPauseUploadingDialog = new CommonUploadNoteDialog(CommonGalleryActivity.this, content, getString(R.string.common_str_continue_upload), getString(R.string.common_str_cancel));
        commonPauseUploadingDialog.setCancelable(true);
        // Cancel by back press or outside touch is treated like declining: the pending list and
        // counter are reset.
        commonPauseUploadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                imageInfos.clear();
                imageInfosize = 0;
            }
        });

        // Confirm checks the network again; when there is none it takes the decline path and
        // clears the pending images.
        commonPauseUploadingDialog.setOnTipMiss(new CommonUploadNoteDialog.OnTipMiss() {
            @Override
            public void onTidDismiss() {

                if(!NetUtil.checkNetWorkInfo(getApplication())){
                    ToastUtils.showToast("请连接网络后重试");
                    onCancelDismiss();
                } else {
                    // galleryTempItem is still set, so retried uploads join the same temporary day
                    // section as the ones that already went through.
                    doUpload();
                }
            }

            @Override
            public void onCancelDismiss() {
                imageInfos.clear();
                imageInfosize = 0;
            }
        });

        commonPauseUploadingDialog.show();

    }


    /**
     * Warning shown before picking photos on mobile data; continuing opens the picker.
     */
    private CommonUploadNoteDialog commonNetworkTypeDialog;
    private void showNetworkTypeDialog() {

        if (isFinishing()) return;
        if(commonNetworkTypeDialog != null && commonNetworkTypeDialog.isShowing()){
            GLogger.dSuper("showCommonUploadNoteDialog", " return isShowing--->>" + commonNetworkTypeDialog.isShowing());
            return;
        }

        commonNetworkTypeDialog = new CommonUploadNoteDialog(CommonGalleryActivity.this,
                getResources().getString(R.string.common_sys_str_current_network_type_mobile_3g), "继续上传",
                "取消");

        commonNetworkTypeDialog.setCancelable(true);


        // Every dismissal clears the pending images and resets the counter, so picking starts from
        // an empty list.
        commonNetworkTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                imageInfos.clear();
                imageInfosize = 0;
            }
        });
        commonNetworkTypeDialog.setOnTipMiss(new CommonUploadNoteDialog.OnTipMiss() {
            @Override
            public void onTidDismiss() {
                // takePics still checks permissions and the 9-photo cap before opening the picker.
                takePics();
            }

            @Override
            public void onCancelDismiss() {
                //移除所有图片
                if(imageInfos != null){
                    imageInfos.clear();
                    imageInfosize = 0;
                }

            }
        });

        commonNetworkTypeDialog.show();

    }


    private void dismissNetworkTypeDialog() {
        if(commonNetworkTypeDialog != null){
            commonNetworkTypeDialog.dismiss();
        }
    }

    /**
     * Section collecting the photos of the current upload batch, dated today by doUpload; it is
     * merged into galleryItems and reset to null when the batch ends.
     */
    private GalleryItem galleryTempItem;
    private void uploadSuccess(GalleryItemBean galleryItemBean) {

        // imageInfosize counts uploads still outstanding; for 3 images it goes 3, 2, 1, 0, and the
        // merge below runs at 0.
        if(imageInfosize > 0)
            imageInfosize --;

        // The section's data list is created in doUpload; with no list, the photo cannot be
        // recorded and a retry toast is shown.
        if(galleryTempItem.getData() == null) {
            ToastUtils.showToast(R.string.error_try);
            return;
        }

        galleryTempItem.getData().add(galleryItemBean);
        removeUploadedImage(galleryItemBean);


        // The whole batch is placed only after the last upload, so the list changes once per
        // batch.
        if(imageInfosize == 0){


            if(!galleryItems.isEmpty()){
                //判断时间 是否在同一天
                /// 同一天的包在同一data 数组中
                if(TextUtils.equals(galleryItems.get(0).getTime(),galleryTempItem.getTime())){
                    // Same day as the top section: the new photos go in front of that section's
                    // photos, keeping the newest first.
                    galleryItems.get(0).getData().addAll(0, galleryTempItem.getData());
                }else{
                    // Different day: the batch becomes a new top section.
                    galleryItems.add(0,galleryTempItem);
                }

            }else{
                galleryItems.add(0,galleryTempItem);
            }

            sectionedAdapter.notifyDataSetChanged();

            imageInfos.clear();
            galleryTempItem = null;
            dismissUploadingPhotoDialog();
            ToastUtils.showToast("上传完成");

        }

    }

    /**
     * Drops from imageInfos every image whose compress path matches the uploaded bean, so only
     * unsent images are kept for a retry.
     */
    private void removeUploadedImage(GalleryItemBean galleryItemBean) {
        //遍历 imageInfos
        ArrayList<ImageInfo> w2moveImg = new ArrayList<>();
        for (ImageInfo imageInfo : imageInfos) {
            if(TextUtils.equals(galleryItemBean.getCompresspath() ,imageInfo.getCompresspath())){
                w2moveImg.add(imageInfo);
            }
        }

        // Removal happens in a second loop because removing from imageInfos while iterating over
        // it would throw ConcurrentModificationException.
        for (ImageInfo img : w2moveImg) {
            imageInfos.remove(img);
            GLogger.dSuper("removeUploadedImage","imgItem : "+img + "imageSize : "+imageInfos.size());
        }
    }

    /**
     * Compresses and uploads every pending image at once; each result comes back to the handler as
     * a Message.
     */
    private void doUpload() {

        // The counter starts at the number of pending images; an empty list does nothing, with no
        // dialog.
        imageInfosize = imageInfos.size();
        if(imageInfosize > 0){
            showUploadingPhotoDialog();

            // An existing temporary section is kept, so a retry adds to the same batch instead of
            // making a second section for today.
            if(galleryTempItem == null){
                galleryTempItem = new GalleryItem();
                long timestamp = System.currentTimeMillis()/1000;
                galleryTempItem.setTime(paserTimeToYMD(timestamp));
                galleryTempItem.setData(new ArrayList<GalleryItemBean>());
            }
            for (final ImageInfo img : imageInfos) {
                // Compression comes first; only a compressed image is uploaded, and both stages
                // report failures through the handler with their own code.
                img.compress(img, new CommonStatusListener<ImageInfo>() {
                    @Override
                    public void onSuccess(final ImageInfo commonresp) {
                        // The upload carries both child_id and class_id, whichever was set for
                        // this screen.
                        commonresp.uploadImage(commonresp,child_id,class_id,new CommonStatusListener<GalleryItemBean>() {
                            @Override
                            public void onSuccess(GalleryItemBean commonresp) {
                                Message msg = Message.obtain();
                                msg.what = UPLAOD_SUCCESS;
                                msg.obj = commonresp;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onError(Exception e) {
                                Message errorMsg = Message.obtain();
                                errorMsg.obj = e;
                                errorMsg.what = UPLOAD_ERROR;
                                handler.sendMessage(errorMsg);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                GLogger.dSuper("onFailure"," code--> "+code + " message--> "+message);
                                handler.sendEmptyMessage(UPLOAD_ERROR);

                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        Message errorMsg = Message.obtain();
                        errorMsg.obj = e;
                        errorMsg.what = COMPRESS_ERROR;
                        handler.sendMessage(errorMsg);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        GLogger.dSuper("onFailure"," code--> "+code + " message--> "+message);

                        handler.sendEmptyMessage(COMPRESS_ERROR);
                    }
                });

            }

        }

    }

    /**
     * Non-cancelable progress dialog; showing it again while it is visible does nothing.
     */
    private void showUploadingPhotoDialog() {
        if (isFinishing()) return;
        if(commonpUploadingDialog != null && commonpUploadingDialog.isShowing()){
            GLogger.dSuper("showUploadingDialog", " return isShowing--->>" + commonpUploadingDialog.isShowing());
            return;
        }

        commonpUploadingDialog = new UpLoadingPhotoDialog(mContext,"");
        // Cannot be dismissed by the user; the handler closes it when the batch ends or fails.
        commonpUploadingDialog.setCancelable(false);

        commonpUploadingDialog.show();
        GLogger.dSuper("showUploadingDialog","isShowing--->>"+commonpUploadingDialog.isShowing());

    }

    private void dismissUploadingPhotoDialog() {
        if(commonpUploadingDialog != null){
            commonpUploadingDialog.dismiss();
        }
    }

    /**
     * Counter of uploads still outstanding in the current batch; set by doUpload, counted down by
     * uploadSuccess, reset when pending images are discarded.
     */
    private int imageInfosize = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the request code takePics uses for the photo picker; the picked images come back
        // under the "_data_back" extra.
        if(requestCode == 1010 && resultCode == RESULT_OK){

            try {
                ArrayList<ImageInfo> pickPhots  = (ArrayList<ImageInfo>) data.getSerializableExtra("_data_back");
                for(final ImageInfo item:pickPhots){
                    // Images of type 11 are first copied to a new file named from an MD5 of their
                    // path, and path and url are switched to the copy before the image is queued.
                    if(item.imgtype == 11){
                        final File dest = FileUtil.createImageFileMD5(item.path);
                        FileUtil.copyFile(new File(ImageInfo.removePreFix(item.path)), dest, new CommonStatusListener() {
                            @Override
                            public void onSuccess(Object commonresp) {

                                item.path = dest.getAbsolutePath();
                                item.setUrl(ImageInfo.pathAddPreFix(item.path));
                                GLogger.dSuper("copyFile","copy success item.path : "+dest.getAbsolutePath());
                                // imageInfos gets each image once the copy reports success.
                                imageInfos.add(item);
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                                // If the copy fails, the image is still queued with its original
                                // path.
                                imageInfos.add(item);
                            }

                            @Override
                            public void onFailure(int code, String message) {

                            }
                        });
                    }else {
                        imageInfos.add(item);
                    }
                }

                GLogger.eSuper("data"+imageInfos.size());

                // Starts the upload right after the picked images are queued.
                doUpload();


            }catch (Exception e){
                ToastUtils.showToast("缩放图片失败");
            }

        }
    }


    /**
     * 131 is the same request code passed to requestPermissions below and checked in
     * onPermissionsDenied.
     */
    @AfterPermissionGranted(131)
    private void takePics() {
        //拍照权限
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //判断是否还能添加图片
            int count = PHOTO_MAX_COUNT - imageInfos.size();
            // For example, with 2 images still pending the picker is opened with a limit of 7; at
            // 9 pending it is not opened.
            if(count <= 0){
                ToastUtils.showToast(String.format("最多能添加%d张图片",PHOTO_MAX_COUNT));
                return;
            }
            //拉起照片对话框
            Intent intent = new Intent(CommonGalleryActivity.this, PhotoPickActivityForNote.class);
            // Tells the picker how many photos it may return.
            intent.putExtra("_EXTRA_MAX", count);
            startActivityForResult(intent, 1010);

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_take_photo),
                    131, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }


    /**
     * Maps each request code to its own toast: 131 is the camera and storage request made by
     * takePics.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        if(requestCode == 100){
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_record_audio));
        }else if(requestCode == 131){
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_take_camera));
        }
    }


    /**
     * Shows the bottom delete and save bar only in edit mode, then refreshes its enabled state
     * from the current selection.
     */
    public void change2EditionView(){

        if(TestSectionedAdapter.isEditionModel){
            bottom_opt_llay.setVisibility(View.VISIBLE);
        }else{
            bottom_opt_llay.setVisibility(View.GONE);
        }

        onChange();
    }


    /**
     * Turns seconds since the epoch into the day text used as a section key, year then month then
     * day with no zero padding.
     */
    public static String paserTimeToYMD(long time){

        // Sets the process-wide default time zone and the user.timezone property, which also
        // changes every later date format in the app that relies on the default.
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        // Merging with the top section happens only when the server's time string equals this text
        // exactly.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
        return format.format(new Date(time * 1000));
    }

    /**
     * Deletes the photos with the given comma-separated resource ids on the server, then removes
     * the selected photos from the local sections.
     */
    public void galleryDel(String galleryUsrresids) {
        if(TextUtils.isEmpty(galleryUsrresids)){
            ToastUtils.showToast(R.string.error_try);
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("user_resource_id", galleryUsrresids);

        // Shows a loading dialog for the request's duration, and calls itself again with the same
        // ids after a token refresh.
        NetworkUtils.postUrl("https://app-api.example/v1/photoalbum/remove", params, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if(!refreshTokenIsDead) {
                    galleryDel(galleryUsrresids);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s) {

                super.onResponse(s);

                JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                    @Override
                    public void success(String result) {

                        // Each selected key is used as an index into galleryItems. The chosen
                        // photos are removed from that section, and sections left with no photos
                        // are removed after the loop.
                        List<GalleryItem> emptiedItems = new ArrayList<>();
                        // Uses choicedPhotos as it stands when the response arrives, so the
                        // selection must not change while the request is in flight.
                        for (Map.Entry<Integer, List<GalleryItemBean>> itementry : TestSectionedAdapter.choicedPhotos.entrySet()) {
                            GalleryItem galleryItem = galleryItems.get(itementry.getKey());
                            GLogger.dSuper("clear_llay","itementry.getKey()-->>>" + String.valueOf(itementry.getKey()));
                            if(galleryItem.getData() != null){
                                galleryItem.getData().removeAll(itementry.getValue());
                            }
                            if(galleryItem.getData() == null || galleryItem.getData().isEmpty()){
                                emptiedItems.add(galleryItem);
                            }

                        }
                        // Emptied sections are removed after the loop, so removing one cannot move
                        // the indices of sections still to be looked up.
                        galleryItems.removeAll(emptiedItems);

                        ToastUtils.showToast("删除成功");

                        sectionedAdapter.notifyDataSetChanged();

                        tv_head_right_one.setText(R.string.common_str_select);
                        sectionedAdapter.change2PreviewModel();
                        change2EditionView();

                    }

                    @Override
                    public void failure(int code, String message) {
                        // Codes above 100000 fail without a toast.
                        if(code <= 100000)
                            ToastUtils.showToast("删除失败");
                    }
                });

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    /**
     * Adapter callback whenever the selection changes; with nothing selected, both actions are
     * greyed out and their listeners removed so taps do nothing.
     */
    @Override
    public void onChange() {

        //检测notifydatachanged 后 是否有选中的 图片
        if (null == TestSectionedAdapter.choicedPhotos || TestSectionedAdapter.choicedPhotos.isEmpty()) {
            clear_icon_tv.setEnabled(false);
            class_gallery_clear_tv.setEnabled(false);

            save_icon_tv.setEnabled(false);
            class_gallery_save_tv.setEnabled(false);

            // Removing the listeners, not only disabling the text, is what makes the bars ignore
            // taps.
            save_llay.setOnClickListener(null);
            clear_llay.setOnClickListener(null);

        } else {

            clear_icon_tv.setEnabled(true);
            class_gallery_clear_tv.setEnabled(true);

            save_icon_tv.setEnabled(true);
            class_gallery_save_tv.setEnabled(true);

            save_llay.setOnClickListener(this);
            clear_llay.setOnClickListener(this);

        }

    }


    /**
     * Dismisses any open dialog so none outlives the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (commonDelDialog != null) {
            commonDelDialog.dismiss();
        }

        if (commonpUploadingDialog != null) {
            commonpUploadingDialog.dismiss();
        }
        if (commonPauseUploadingDialog != null) {
            commonPauseUploadingDialog.dismiss();
        }

        dismissNetworkTypeDialog();

    }

    /**
     * Picks the class to show from the saved choice or the teacher's own class, marks it chosen,
     * shows its name and builds the popup.
     */
    private void initGradesList(GradeListInfo gradeListInfo) {

        if(gradeListInfo == null)
            return;

        if( gradeListInfo.getGradeList().size() > 0){

            List<Grade> gradeList = gradeListInfo.getGradeList();
            SharedPreferences choosedClassID = mContext.getSharedPreferences("_choosed_class_id", Context.MODE_PRIVATE);
            // The saved choice replaces the class_id from the intent; with no saved choice, the
            // class matching the teacher's class id is used.
            class_id = choosedClassID.getString("_choosed_class_id", "");

            // With no saved choice, class_id is set only if a grade matches the teacher's class,
            // and nothing is saved here.
            if(TextUtils.isEmpty(class_id)){

                for (Grade grade : gradeList) {
                    if(grade.getClass_id().equals(teacherInfo.getClass_id())){
                        grade.setChooesed(true);
                        tv_class_name.setText(grade.getName());
                        class_id = teacherInfo.getClass_id();
                    }

                }
            }else{
                // With a saved choice, the matching grade is marked and the id is written back to
                // the same preference.
                for (Grade grade : gradeList) {
                    if(grade.getClass_id().equals(class_id)){
                        grade.setChooesed(true);
                        tv_class_name.setText(grade.getName());
                        choosedClassID.edit().putString("_choosed_class_id",grade.getClass_id()).commit();

                    }

                }
            }

            // Anchored to the title row and its arrow icon, over the same Grade objects whose
            // chosen flag was set above.
            gradesPopupWindow = new GradesPopupWindow(mContext, rl_main_mid, iv_gallery_arrow, gradeList);

        }
    }

    /**
     * Changing class replaces class_id, clears the adapter and reruns initData, which recomputes
     * is_same_class, rebuilds the adapter and loads the newest page.
     */
    private void showPop() {

        if(gradesPopupWindow != null){
            gradesPopupWindow.setOnPopwindowClickListener(new GradesPopupWindow.OnPopwindowClickListener() {
                @Override
                public void onSelectBackData(PassData v) {
                    if (v != null)
                        if (v.getGrade() != null){
                            tv_class_name.setText(v.getGrade().getName());
                            class_id = v.getGrade().getClass_id();

                            if(sectionedAdapter != null){
                                sectionedAdapter.clearData();
                            }
                            // The new class id is not saved to the preference here.
                            initData();
                        }
                }
            });
            gradesPopupWindow.show();
        }
    }
}
