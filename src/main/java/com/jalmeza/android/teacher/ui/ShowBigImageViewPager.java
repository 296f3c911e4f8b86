/*
 * Pages full screen through a list of image URLs passed in the intent, starting at a given index.
 * The base activity's header shows a back button, an "n/total" counter and, unless the flag is
 * FLAG_JUST_DISPLAY, a menu button. initData copies the URLs into images and wires a
 * UrlPagerAdapter. The adapter's item-change callback keeps choicedposition and the counter in
 * step with the visible page. The menu's save and delete actions both act on choicedposition. A
 * confirmed delete is reported to the static OnImageListChangeListener, after which the page is
 * removed and the activity finishes.
 */
package com.jalmeza.android.teacher.ui;

import android.os.Bundle;
import android.view.View;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.PathUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.ImageViewMorePopupWindow;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;

import java.io.File;
import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class ShowBigImageViewPager extends BaseActivity {

    private UrlPagerAdapter pagerAdapter;
    /**
     * Filled from the intent's "images" list in initData and passed to the pager adapter.
     */
    private ArrayList<String> images = new ArrayList<String>();
    /**
     * Starting page index from the intent; it defaults to 0.
     */
    private int position;
    private GalleryViewPager mViewPager;
    private ImageViewMorePopupWindow imageViewMorePopupWindow;
    /**
     * Index of the page shown now. It is seeded from position and then updated on each page
     * change, and it decides which image save and delete act on.
     */
    private int choicedposition;
    public static final String FLAG_DISPLAY = "flag_display";
    /**
     * The only recognised flag value; any other value, including the default 0, shows the menu
     * button.
     */
    public static final int FLAG_JUST_DISPLAY = 100;
    private int display_flag;
    private CommonIsOrNoDialog commonisOrNotDialog;

    /**
     * Static, so one listener is shared by all instances until it is replaced.
     */
    public static OnImageListChangeListener onImageListChangeListener;

    public static OnImageListChangeListener getOnImageListChangeListener() {
        return onImageListChangeListener;
    }

    public static void setOnImageListChangeListener(OnImageListChangeListener onImageListChangeListener) {
        ShowBigImageViewPager.onImageListChangeListener = onImageListChangeListener;
    }



    @Override
    protected int provideContentViewId() {
        return R.layout.activity_showbigimage_vp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because the header views used by initView (ivHeadRightOne,
        // ivHeadLeft, tvHeadMiddle) are not declared here and come from the base activity.
        super.onCreate(savedInstanceState);
        display_flag = getIntent().getIntExtra(ShowBigImageViewPager.FLAG_DISPLAY,0);
        initView();
        initData();
    }
    private void initView() {
        // In display-only mode the right button is left as the base header set it.
        if(display_flag ==ShowBigImageViewPager.FLAG_JUST_DISPLAY){
            //do nothing
        }else{
            ivHeadRightOne.setVisibility(View.VISIBLE);
            ivHeadRightOne.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.observernote_toolbar_more_bg_selector));
            ivHeadRightOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToolbarMorePopupWindow();
                }
            });
        }

        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvHeadMiddle.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(commonisOrNotDialog!=null){
            commonisOrNotDialog.dismiss();
        }
    }

    private void showToolbarMorePopupWindow(){
        imageViewMorePopupWindow = new ImageViewMorePopupWindow(this, new ImageViewMorePopupWindow.OnPopwindowClickListener() {
            @Override
            public void action(int action) {
                switch (action) {
                    // Action 1 saves the current image under the root image path. Example:
                    // currentTimeMillis 1234567 becomes 1234 seconds and the name "JPEG1234.jpg",
                    // so two saves within the same second get the same name.
                    case 1:
                        if(images!=null&&!images.isEmpty()){
                            String imageurl = images.get(choicedposition);
                            String filename = "JPEG" + System.currentTimeMillis() / 1000 + ".jpg";
                            ImageLoadTool.getInstance().saveImage(mContext,new File(PathUtils.getInstance().getRootImageePath(),filename), imageurl);
                        }
                        break;
                    // Action 2 closes the popup and asks for confirmation before deleting.
                    case 2:
                        if (images != null && !images.isEmpty()) {
                            imageViewMorePopupWindow.dismiss();
                            commonisOrNotDialog = new CommonIsOrNoDialog(ShowBigImageViewPager.this,"ACTION_NOTE_DELETE_IMAGE");
                            commonisOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                                @Override
                                public void onTidDismiss() {
                                    GLogger.eSuper("action_delete: ","images.size: "+images.size()+" choicedposition: "+choicedposition+" pagerAdapter.getCount "+pagerAdapter.getCount());
                                    // The URL is read before removeItem so that the listener
                                    // receives the index and URL of the image being deleted.
                                    String imageurl = images.get(choicedposition);
                                    if(onImageListChangeListener !=null){
                                        onImageListChangeListener.delete(choicedposition,imageurl);
                                    }
                                    // The page is removed, the adapter is refreshed and the
                                    // activity closes. The success toast follows either way.
                                    if(pagerAdapter !=null&&images.size()>=1){
                                        pagerAdapter.removeItem(choicedposition);
                                        pagerAdapter.notifyDataSetChanged();
                                        finish();
                                    }
                                    ToastUtils.showToast("删除成功");
                                }

                                @Override
                                public void onCancelDismiss() {

                                }
                            });
                            commonisOrNotDialog.show();
                        }
                        break;
                }
            }
        });
        imageViewMorePopupWindow.show();
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        // SHOW makes the base activity provide the header views this class configures.
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void initData() {

        // The intent must carry an "images" list; if the extra is missing, addAll receives null
        // and throws NullPointerException.
        ArrayList<String> temps = getIntent().getStringArrayListExtra("images");
        images.clear();
        images.addAll(temps);

        position = getIntent().getIntExtra("position", 0);
        pagerAdapter = new UrlPagerAdapter(this, images);
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                // Example: moving to index 2 of 5 images sets choicedposition to 2 and the counter
                // to "3/5".
                choicedposition = currentPosition;
                tvHeadMiddle.setText((currentPosition + 1) + "/" + images.size());
                GLogger.eSuper("onItemChange: ","images.size: "+images.size()+" choicedposition: "+choicedposition+" pagerAdapter.getCount "+pagerAdapter.getCount());
            }
        });
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        mViewPager.setAdapter(pagerAdapter);
        // Seeded by hand so that save, delete and the counter point at the starting image before
        // any page change has been reported.
        choicedposition = position;
        tvHeadMiddle.setText((choicedposition + 1) + "/" + images.size());
        mViewPager.setCurrentItem(position);
    }
    /**
     * Receives the index and URL of the image being deleted, before the adapter removes it.
     */
    public interface OnImageListChangeListener {
        void delete(int position, String imageUrl);
    }


}
