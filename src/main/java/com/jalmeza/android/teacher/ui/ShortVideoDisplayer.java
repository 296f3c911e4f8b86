/*
 * Shows one short video full screen, with a header bar that slides in or out when the video area
 * is touched. onCreate reads a display mode and a NoteResourceModel from the intent. It then
 * builds the video view and a hand-inflated header inside container_rlay, and calls initView and
 * initData. initView chooses the header's right-hand button for the mode, and initData passes the
 * video to the view. Delete goes through a confirmation dialog and reports to the static
 * OnVideoListChangeListener. Pause, resume and stop are forwarded from the activity lifecycle to
 * the video view.
 */
package com.jalmeza.android.teacher.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.gallery.GalleryItemBean;
import com.jalmeza.android.teacher.model.NoteDBHelper;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;

import ru.truba.touchgallery.GalleryWidget.ShortVideoDisplayView;

public class ShortVideoDisplayer extends BaseActivity{

    /**
     * Parent of both the video view and the header, which onCreate adds in code.
     */
    @BindView(R.id.container_rlay)
    RelativeLayout container_rlay;

    /**
     * Stays null when the intent carried no video, which is why every lifecycle method checks it
     * first.
     */
    private ShortVideoDisplayView videoDisplayView;
    /**
     * Inflated from head_bar and owned by this class, because getHeadType asks the base activity
     * for no header.
     */
    private RelativeLayout headerView;
    /**
     * Chooses the header's right button: FLAG_JUST_DISPLAY hides it and FLAG_JUST_DISPLAY_SAVE
     * makes it a save button. Any other value, including the default 0 when the extra is missing,
     * makes it a delete button.
     */
    private int display_flag;
    public static final String VIDEO_PLAY_MODEL = "video_play_model";
    public static final String FLAG_DISPLAY = "flag_display";

    /**
     * Parcelled in from the intent; initData may overwrite its URL and cover URL with values from
     * the local database.
     */
    private NoteResourceModel video;
    /**
     * Kept in a field only so onDetachedFromWindow can dismiss the last dialog shown.
     */
    private CommonIsOrNoDialog commonisOrNotDialog;
    public static final int FLAG_JUST_DISPLAY = 100;
    public static final int FLAG_JUST_DISPLAY_SAVE = 101;


    /**
     * Static, so a single listener is shared by every instance and stays in place until it is
     * replaced through the setter.
     */
    public static OnVideoListChangeListener onVideoListChangeListener;

    public static OnVideoListChangeListener getOnVideoListChangeListener() {
        return onVideoListChangeListener;
    }

    public static void setOnVideoListChangeListener(OnVideoListChangeListener onVideoListChangeListener) {
        ShortVideoDisplayer.onVideoListChangeListener = onVideoListChangeListener;
    }

    /**
     * Called after the user confirms deletion; this screen always passes position 0 and an empty
     * string.
     */
    public interface OnVideoListChangeListener {
        void deleteVideo(int position, String videoUrl);
    }
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_shortvideo_displayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and full screen are set before super.onCreate, because Android rejects
        // requestWindowFeature once the content view has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which matches neither flag and so leads to the delete button.
        display_flag = getIntent().getIntExtra(FLAG_DISPLAY,0);
        video = getIntent().getParcelableExtra(VIDEO_PLAY_MODEL);
        // Without a model nothing else is built, so videoDisplayView and headerView stay null and
        // the activity closes after the toast.
        if(video==null){
            ToastUtils.showToast(R.string.error_try);
            finish();
        }else{
            videoDisplayView = new ShortVideoDisplayView(mContext);
            videoDisplayView.setGravity(Gravity.CENTER);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            videoDisplayView.setLayoutParams(layoutParams);
            videoDisplayView.setOnVideoViewTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the initial press toggles the header, so one tap triggers one toggle.
                    // Returning false leaves the touch to the video view as well.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        toogleTitle();
                    }
                    return false;
                }
            });
            // -1, -1 are MATCH_PARENT for width and height, so the video fills the container.
            container_rlay.addView(videoDisplayView,-1,-1);
            // Inflated without a parent, so layoutParams1 alone sets its full width, wrap height
            // and top alignment. Because it is added after the video, it is drawn over it.
            headerView= (RelativeLayout) View.inflate(mContext, R.layout.head_bar,null);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            container_rlay.addView(headerView,layoutParams1);
            initView();
            initData();
        }

    }
    private void initView(){

        // INVISIBLE rather than GONE keeps the header laid out, so getMeasuredHeight is already
        // known when the first tap runs the show animation.
        headerView.setVisibility(View.INVISIBLE);

        // Each of the three modes sets up the same right-hand ImageView differently.
        if(display_flag ==FLAG_JUST_DISPLAY){
            ImageView ivHeadRightOne = (ImageView) headerView.findViewById(R.id.iv_head_right_one);
            ivHeadRightOne.setVisibility(View.GONE);
        }else if(display_flag ==FLAG_JUST_DISPLAY_SAVE){
            ImageView ivHeadRightOne = (ImageView) headerView.findViewById(R.id.iv_head_right_one);
            ivHeadRightOne.setVisibility(View.VISIBLE);
            ivHeadRightOne.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_common_gallery_save_bg_p));
            ivHeadRightOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Save is left to the video view, which already holds the data source set in
                    // initData.
                    if(videoDisplayView!=null){
                        videoDisplayView.saveVideo();
                    }

                }
            });
        }else{
            ImageView ivHeadRightOne = (ImageView) headerView.findViewById(R.id.iv_head_right_one);
            ivHeadRightOne.setVisibility(View.VISIBLE);
            ivHeadRightOne.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_common_msglist_rightop_clean_selector));
            ivHeadRightOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion happens only after confirmation in the dialog.
                    showIsOrNotDialog();

                }
            });
        }



        ImageView ivHeadLeft = (ImageView) headerView.findViewById(R.id.iv_head_left);
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed rather than finish so that the video is stopped.
                onBackPressed();
            }
        });

        TextView tvHeadMiddle = (TextView) headerView.findViewById(R.id.tv_head_middle);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        // The screen holds a single video, so the counter is fixed.
        tvHeadMiddle.setText("1/1");

    }

    /**
     * The branch is picked from the current visibility, which changes when the 300 ms hide
     * animation ends or when the show animation starts.
     */
    private void toogleTitle() {
        // Both animations move the header by their current value.
        ValueAnimator.AnimatorUpdateListener moveHeader = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                headerView.setTranslationY((Integer) animation.getAnimatedValue());
            }
        };
        if (headerView.getVisibility() == View.VISIBLE) {
            // Example: with a measured height of 120 px, translationY runs linearly from 0 to -120
            // over 300 ms. The header then becomes GONE, so the next tap takes the show branch.
            ValueAnimator animHide = ValueAnimator.ofInt(0, -headerView.getMeasuredHeight());
            animHide.addUpdateListener(moveHeader);
            animHide.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    headerView.setVisibility(View.GONE);
                }
            });
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            animHide.setInterpolator(linearInterpolator);
            animHide.setDuration(300);
            animHide.start();
        } else {
            // Runs the reverse path, from -height back to 0, for example from -120 to 0.
            ValueAnimator animShow = ValueAnimator.ofInt(-headerView.getMeasuredHeight(), 0);
            animShow.addUpdateListener(moveHeader);
            animShow.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The header is placed off-screen before it becomes visible, so the first
                    // frame does not draw it at its resting position.
                    headerView.setTranslationY(-headerView.getMeasuredHeight());
                    headerView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    headerView.setVisibility(View.VISIBLE);
                }
            });
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            animShow.setInterpolator(linearInterpolator);
            animShow.setDuration(300);
            animShow.start();
        }
    }


    /**
     * NONE because this activity inflates and manages its own header bar.
     */
    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected void initData() {
        GalleryItemBean galleryItemBean = new GalleryItemBean();
        galleryItemBean.setType(4);
        if(video!=null){
            // Applies only to a video that has a server id but no local path. It looks up the
            // stored record by that id. Only if the record's local file passes isLegalFile are
            // that record's URL and cover URL used instead of the intent's.
            if(!TextUtils.isEmpty(video.getResource_id())&&TextUtils.isEmpty(video.getResource_local())){
                NoteDBHelper db = new NoteDBHelper();
                NoteResourceModel dbvideo = db.getVideoResourceModelByResid(video.getResource_id());
                if(dbvideo!=null&&FileUtil.isLegalFile(dbvideo.getResource_local())){
                    video.setUrl(dbvideo.getUrl());
                    video.setCover_url(dbvideo.getCover_url());
                }
            }
            // The gallery item is always built from the model's values, whether or not the
            // database lookup replaced them.
            galleryItemBean.setCover_url(video.getCover_url());
            galleryItemBean.setUrl(video.getUrl());
            videoDisplayView.setDataSource(galleryItemBean, true);
        }

    }

    @Override
    public void onBackPressed() {
        // Playback is stopped after the default back handling. onDestroy also calls stopAndEnd, so
        // the video is stopped on both paths.
        super.onBackPressed();
        if(videoDisplayView!=null){
            videoDisplayView.stopAndEnd();
        }
        finish();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here keeps the confirmation dialog from outliving the window it is attached
        // to.
        if(commonisOrNotDialog!=null){
            commonisOrNotDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(videoDisplayView!=null){
            videoDisplayView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(videoDisplayView!=null){
            videoDisplayView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(videoDisplayView!=null){
            videoDisplayView.stopAndEnd();
        }
    }

    /**
     * A new dialog is built on each tap and replaces the one in the field.
     */
    private void showIsOrNotDialog(){
        commonisOrNotDialog = new CommonIsOrNoDialog(this, "ACTION_NOTE_DELETE_VIDEO");
        commonisOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
            // On confirm, the listener is told first, then the toast is shown and the activity
            // closes; cancel leaves the screen as it is.
            @Override
            public void onTidDismiss() {
                if(onVideoListChangeListener!=null){
                    onVideoListChangeListener.deleteVideo(0,"");
                }
                ToastUtils.showToast(getString(R.string.common_str_shortvideo_videodel_success));
                finish();
            }

            @Override
            public void onCancelDismiss() {

            }
        });
        commonisOrNotDialog.show();
    }
}
