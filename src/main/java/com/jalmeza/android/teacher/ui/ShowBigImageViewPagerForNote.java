/*
 * Pages full screen through a list of image URLs from the intent, starting at a given index, with
 * the same pager and counter wiring as ShowBigImageViewPager. Here the header's right button
 * always saves the current image directly through saveimg2local. initData copies the URLs into
 * images and builds a UrlPagerAdapter. The adapter's item-change callback keeps choicedposition
 * and the "n/total" counter in step with the visible page. showToolbarMorePopupWindow offers save
 * and a confirmed delete. A delete is reported to the static OnImageListChangeListener, after
 * which the page is removed and the activity finishes.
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

public class ShowBigImageViewPagerForNote extends BaseActivity {

    private UrlPagerAdapter pagerAdapter;
    /**
     * Filled from the intent's "images" list in initData and passed to the pager adapter.
     */
    private ArrayList<String> images = new ArrayList<String>();
    private int position;
    private GalleryViewPager mViewPager;
    private ImageViewMorePopupWindow imageViewMorePopupWindow;
    /**
     * Index of the visible page. It is seeded from position and then updated on each page change,
     * and it decides which image is saved or deleted.
     */
    private int choicedposition;
    public static final String FLAG_DISPLAY = "flag_display";
    public static final int FLAG_JUST_DISPLAY = 100;
    /**
     * Read from the intent in onCreate; initView sets up the right button the same way whatever
     * its value.
     */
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
        ShowBigImageViewPagerForNote.onImageListChangeListener = onImageListChangeListener;
    }



    @Override
    protected int provideContentViewId() {
        return R.layout.activity_showbigimage_vp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because the header views used by initView come from the base
        // activity.
        super.onCreate(savedInstanceState);
        display_flag = getIntent().getIntExtra(ShowBigImageViewPagerForNote.FLAG_DISPLAY,0);
        initView();
        initData();
    }
    private void initView() {
        // The right button is always a save button on this screen.
        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_observernote_images_preview_save_selector));
        ivHeadRightOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveimg2local();
            }
        });

        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen directly without any other cleanup.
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
                    // Save in the menu uses the same path as the header button.
                    case 1:
                        saveimg2local();
                        break;
                    case 2:
                        if (images != null && !images.isEmpty()) {
                            imageViewMorePopupWindow.dismiss();
                            commonisOrNotDialog = new CommonIsOrNoDialog(ShowBigImageViewPagerForNote.this,"ACTION_NOTE_DELETE_IMAGE");
                            commonisOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                                @Override
                                public void onTidDismiss() {
                                    GLogger.eSuper("action_delete: ","images.size: "+images.size()+" choicedposition: "+choicedposition+" pagerAdapter.getCount "+pagerAdapter.getCount());
                                    // The URL is read before removeItem so that the listener
                                    // receives the deleted image's index and URL.
                                    String imageurl = images.get(choicedposition);
                                    if(onImageListChangeListener !=null){
                                        onImageListChangeListener.delete(choicedposition,imageurl);
                                    }
                                    // The page is removed, the adapter is refreshed and the
                                    // activity closes; the success toast follows either way.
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

    /**
     * Does nothing when the list is empty. Otherwise the file name is built from whole seconds,
     * for example 1234567 ms gives "JPEG1234.jpg", so two saves within the same second get the
     * same name.
     */
    private void saveimg2local(){
        if(images!=null&&!images.isEmpty()){
            String imageurl = images.get(choicedposition);
            String filename = "JPEG" + System.currentTimeMillis() / 1000 + ".jpg";
            ImageLoadTool.getInstance().saveImage(mContext,new File(PathUtils.getInstance().getRootImageePath(),filename), imageurl);
        }
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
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
                // Example: showing index 0 of 3 images sets choicedposition to 0 and the counter
                // to "1/3".
                choicedposition = currentPosition;
                tvHeadMiddle.setText((currentPosition + 1) + "/" + images.size());
                GLogger.eSuper("onItemChange: ","images.size: "+images.size()+" choicedposition: "+choicedposition+" pagerAdapter.getCount "+pagerAdapter.getCount());
            }
        });
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        mViewPager.setAdapter(pagerAdapter);
        // Seeded by hand so that save and the counter point at the starting image before any page
        // change has been reported.
        choicedposition = position;
        tvHeadMiddle.setText((choicedposition + 1) + "/" + images.size());
        mViewPager.setCurrentItem(position);
    }
    public interface OnImageListChangeListener {
        void delete(int position, String imageUrl);
    }


}
