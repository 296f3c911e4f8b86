/*
 * Wraps Universal Image Loader's singleton in an app-wide singleton and pairs each kind of image
 * slot with a prebuilt DisplayImageOptions preset that sets placeholders, memory and disk caching,
 * EXIF handling and circular or rounded-corner display. Most load methods are one-line
 * displayImage calls that choose a preset. A few attach listeners that resize the target view, or
 * its container, from the decoded bitmap's size and cap the longer side at a fraction of the
 * screen width. The save methods either write a bitmap as JPEG or copy the disk-cached file, then
 * hand the path to ImageUtils.galleryAddPic. All presets and corner radii are static and built
 * when the class loads, so every call shares them.
 */
package com.jalmeza.android.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载管理类
 */
public class ImageLoadTool {
    // 图片加载单例
    private volatile static ImageLoadTool imageLoadTool = null;
    /**
     * Corner radius for the observer-note and home presets and for the rounded drawable built in
     * loadImageObserverNote. DensityUtils.dp2px computes it once at class load from the
     * application's resources, so AppContext.getInstance() must return a usable context before
     * this class is first touched. The float is cast to int, which truncates it, wherever a radius
     * is passed on.
     */
    private static float cornerObserverNote = DensityUtils.dp2px(AppContext.getInstance().getResources(), 2);
    /**
     * Radius for the discover, discover-list and category presets, computed under the same
     * class-load timing rule as cornerObserverNote.
     */
    private static float cornerDiscover = DensityUtils.dp2px(AppContext.getInstance().getResources(), 3);
    /**
     * Radius used only by timerecord_picture.
     */
    private static float cornerTimerecord = DensityUtils.dp2px(AppContext.getInstance().getResources(), 2);

    /**
     * 大图使用默认显示
     */
    public final static DisplayImageOptions optionsdefaultChild_Big = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_default_icon_child_big)
            .showImageForEmptyUri(R.drawable.common_default_icon_child_big)
            .showImageOnFail(R.drawable.common_default_icon_child_big)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Uses the same placeholders and caching as optionsdefaultChild_Big, but CircleBitmapDisplayer
     * draws the loaded bitmap clipped to a circle. Placeholders are set as drawables directly and
     * do not pass through the displayer.
     */
    public final static DisplayImageOptions optionsdefaultChild_RoundBig = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_default_icon_child_big)
            .showImageForEmptyUri(R.drawable.common_default_icon_child_big)
            .showImageOnFail(R.drawable.common_default_icon_child_big)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /**
     * Circular preset that uses the small child drawable for the loading, empty-URI and failure
     * states. Every setting matches optionsdefaultChildIcon_Small.
     */
    public final static DisplayImageOptions optionsdefaultChild_Roundsmall = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_default_icon_child_small)
            .showImageForEmptyUri(R.drawable.common_default_icon_child_small)
            .showImageOnFail(R.drawable.common_default_icon_child_small)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /**
     * Non-circular small child preset. No displayer is set, so UIL's default displayer simply sets
     * the bitmap.
     */
    public final static DisplayImageOptions optionsdefaultChild_Small = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_default_icon_child_small)
            .showImageForEmptyUri(R.drawable.common_default_icon_child_small)
            .showImageOnFail(R.drawable.common_default_icon_child_small)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Used by loadImageChildIconSmall. It is a separate object with the same settings as
     * optionsdefaultChild_Roundsmall, so an edit to one does not carry over to the other.
     */
    public final static DisplayImageOptions optionsdefaultChildIcon_Small = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_default_icon_child_small)
            .showImageForEmptyUri(R.drawable.common_default_icon_child_small)
            .showImageOnFail(R.drawable.common_default_icon_child_small)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /**
     * Plain teacher preset that uses the small teacher drawable for all three placeholder states.
     */
    public final static DisplayImageOptions optionsdefaultTeacher_Small = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_default_icon_teacher_small)
            .showImageForEmptyUri(R.drawable.common_default_icon_teacher_small)
            .showImageOnFail(R.drawable.common_default_icon_teacher_small)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Same as the small teacher preset but with the big teacher drawable. default_teacher_headicon
     * adds circular clipping to this same drawable.
     */
    public final static DisplayImageOptions optionsdefaultTeacher_Big = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_default_icon_teacher_big)
            .showImageForEmptyUri(R.drawable.common_default_icon_teacher_big)
            .showImageOnFail(R.drawable.common_default_icon_teacher_big)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Generic picture preset used by loadImageDefaultPicture. No scale type is set, so UIL's
     * default scale type applies.
     */
    public final static DisplayImageOptions optionsdefault_picture = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_default_icon_picture)
            .showImageForEmptyUri(R.drawable.common_default_icon_picture)
            .showImageOnFail(R.drawable.common_default_icon_picture)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Preset tuned for memory. RGB_565 stores 2 bytes per pixel instead of the 4 used by
     * ARGB_8888, so a 1000x1000 bitmap takes about 2 MB instead of 4 MB, and alpha is dropped.
     * Power-of-two subsampling decodes at 1/2, 1/4 and so on of the source size, and loading
     * starts after a 100 ms delay. EXIF orientation is ignored, so rotated photos show as stored.
     */
    public final static DisplayImageOptions optionsdefault_picture_loadgallery = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.f3f)
            .showImageForEmptyUri(R.drawable.f3f)
            .showImageOnFail(R.drawable.f3f)
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//默认ImageScaleType.IN_SAMPLE_POWER_OF_2
            .delayBeforeLoading(100)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .build();

    /**
     * Banner preset; the tools_banner drawable covers the loading, empty-URI and failure states.
     */
    public final static DisplayImageOptions optionsbanner_picture = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.tools_banner)
            .showImageForEmptyUri(R.drawable.tools_banner)
            .showImageOnFail(R.drawable.tools_banner)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Video-cover preset with corners rounded to cornerObserverNote. ImageScaleType.NONE decodes
     * the bitmap at full source size with no subsampling, so a large cover costs its full pixel
     * memory.
     */
    public final static DisplayImageOptions options_observerNote_video = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.f3f)
            .showImageForEmptyUri(R.drawable.f3f)
            .showImageOnFail(R.drawable.f3f)
            .imageScaleType(ImageScaleType.NONE)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer((int) cornerObserverNote))
            .build();

    /**
     * Picture variant of the observer-note preset. It keeps the same corner radius, but
     * power-of-two subsampling keeps the decoded size down, and the generic picture drawable is
     * the placeholder.
     */
    public final static DisplayImageOptions options_observerNote_picture = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_default_icon_picture)
            .showImageForEmptyUri(R.drawable.common_default_icon_picture)
            .showImageOnFail(R.drawable.common_default_icon_picture)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer((int) cornerObserverNote))
            .build();

    /**
     * Rounded-corner preset using cornerDiscover, with pic_discovers_icon for every placeholder
     * state.
     */
    public final static DisplayImageOptions discover_picture = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pic_discovers_icon)
            .showImageForEmptyUri(R.drawable.pic_discovers_icon)
            .showImageOnFail(R.drawable.pic_discovers_icon)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer((int) cornerDiscover))
            .build();

    /**
     * Unlike most presets, the loading state and the empty or failed state use different
     * drawables, so a pending image can be told apart from a missing one. loadImageDiscovers and
     * loadStudentHomeItemTaskCard share it.
     */
    public final static DisplayImageOptions discover_list_picture = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_category_list_placeholder_loading)
            .showImageForEmptyUri(R.drawable.icon_category_list_placeholder)
            .showImageOnFail(R.drawable.icon_category_list_placeholder)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer((int) cornerDiscover))
            .build();

    /**
     * EXACTLY_STRETCHED scales the decoded bitmap to exactly the target view size, enlarging it if
     * the source is smaller, and then the corners are rounded with cornerTimerecord. Separate
     * drawables mark loading versus no image.
     */
    public final static DisplayImageOptions timerecord_picture = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_timerecord_ph_loadimg)
            .showImageForEmptyUri(R.drawable.common_timerecord_ph_noimg)
            .showImageOnFail(R.drawable.common_timerecord_ph_noimg)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer((int) cornerTimerecord))
            .build();

    /**
     * Same as timerecord_picture except that its corners use cornerObserverNote. Both radii come
     * from dp2px of 2, so they currently draw alike.
     */
    public final static DisplayImageOptions home_picture = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_timerecord_ph_loadimg)
            .showImageForEmptyUri(R.drawable.common_timerecord_ph_noimg)
            .showImageOnFail(R.drawable.common_timerecord_ph_noimg)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer((int) cornerObserverNote))
            .build();

    /**
     * Category preset rounded with cornerDiscover, with pic_categary_icon for every placeholder
     * state.
     */
    public final static DisplayImageOptions category_picture = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pic_categary_icon)
            .showImageForEmptyUri(R.drawable.pic_categary_icon)
            .showImageOnFail(R.drawable.pic_categary_icon)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer((int) cornerDiscover))
            .build();

    /**
     * Circular head icon that uses the big teacher drawable as its placeholder; used by
     * loadImageTeacherHeadiconBig.
     */
    public final static DisplayImageOptions default_teacher_headicon = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_default_icon_teacher_big)
            .showImageForEmptyUri(R.drawable.common_default_icon_teacher_big)
            .showImageOnFail(R.drawable.common_default_icon_teacher_big)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /**
     * Circular main-screen head icon with the big drawable. It differs from
     * main_teacher_headicon_small only in the drawable.
     */
    public final static DisplayImageOptions main_teacher_headicon_big = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_main_head_big)
            .showImageForEmptyUri(R.drawable.icon_main_head_big)
            .showImageOnFail(R.drawable.icon_main_head_big)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    public final static DisplayImageOptions main_teacher_headicon_small = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_main_head_small)
            .showImageForEmptyUri(R.drawable.icon_main_head_small)
            .showImageOnFail(R.drawable.icon_main_head_small)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /**
     * Plain preset with f3f as every placeholder; used by loadF3f.
     */
    public final static DisplayImageOptions default_f3f = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.f3f)
            .showImageForEmptyUri(R.drawable.f3f)
            .showImageOnFail(R.drawable.f3f)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * A separate object with the same settings as optionsdefault_picture_loadgallery.
     * loadBitmapWithPercentPublish passes it to both loadBitmapWithPercent overloads, whose
     * listeners read its loading, failure and empty-URI drawables by hand.
     */
    public final static DisplayImageOptions optionsdefault_picture_loadmsglist = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.f3f)
            .showImageForEmptyUri(R.drawable.f3f)
            .showImageOnFail(R.drawable.f3f)
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//默认ImageScaleType.IN_SAMPLE_POWER_OF_2
            .delayBeforeLoading(100)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .build();


    /**
     * The library's process-wide loader, fetched when the singleton is built. Every load, save and
     * cache call here goes through it. UIL requires ImageLoader.init to have run with a
     * configuration before its display, load or cache methods are used.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * Lazily creates the single instance with double-checked locking. The unsynchronized null test
     * keeps the common path lock-free, and the volatile field makes the fully constructed object
     * visible to other threads.
     */
    public static ImageLoadTool getInstance() {
        if (imageLoadTool == null) {
            synchronized (ImageLoadTool.class) {
                // This second test inside the lock stops two threads that both passed the first
                // test from each building an instance.
                if (imageLoadTool == null) {
                    imageLoadTool = new ImageLoadTool();
                }
            }
        }
        return imageLoadTool;
    }

    /**
     * UIL loads asynchronously and shows the preset's loading drawable meanwhile. A newer request
     * for the same view supersedes an older one, so recycled list rows do not show stale images.
     */
    public void loadImageChildbig(ImageView imageView, String imge_url) {
        imageLoader.displayImage(imge_url, imageView, optionsdefaultChild_Big);
    }

    /**
     * Displays a big child image while resizing its RelativeLayout container. On start the
     * container becomes full width and as tall as the screen is wide, and the placeholder is
     * shown. On completion the container gets the same size again before the bitmap is set.
     */
    public void loadImageChildbigGrowth(final ImageView imageView, final RelativeLayout relativeLayout, String imge_url) {
        imageLoader.displayImage(imge_url, imageView, optionsdefaultChild_Big, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // A null bitmap leaves the start-time size and placeholder in place.
                if (loadedImage != null) {
                    int widthPixels = relativeLayout.getContext().getResources().getDisplayMetrics().widthPixels;
                    GLogger.dSuper("loadImageChildbigGrowth", "onLoadingComplete widthPixels-->>>" + widthPixels);
                    //高度根据图片比例缩小
                    GLogger.dSuper("loadImageChildbigGrowth", "onLoadingComplete width-->>> " + loadedImage.getWidth() + " height-->>> " + loadedImage.getHeight());
                    int relative_width = loadedImage.getWidth();
                    int relative_height = loadedImage.getHeight() * widthPixels / relative_width;
                    // The new RelativeLayout.LayoutParams replace the container's old ones, so any
                    // earlier margins or layout rules are dropped. The container's parent is
                    // expected to accept that params class.
                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthPixels));
                    // UIL calls onLoadingComplete after its own displayer has run, so this call
                    // leaves the view showing the decoded bitmap.
                    imageView.setImageBitmap(loadedImage);
                }

            }

            // UIL calls onLoadingStarted on the calling thread before the load is queued, so the
            // container is resized right away.
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                // 占位宽高
                int widthPixels = relativeLayout.getContext().getResources().getDisplayMetrics().widthPixels;
                int relative_height = widthPixels;

                GLogger.dSuper("loadImageChildbigGrowth", "onLoadingStarted widthPixels-->>>" + widthPixels + " heightPixels-->>>" + relative_height);
                relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, relative_height));
                // The failure drawable stands in for the loading image; in optionsdefaultChild_Big
                // both are the same big child drawable.
                imageView.setImageDrawable(optionsdefaultChild_Big.getImageOnFail(view.getResources()));
            }
        });
    }

    public void loadImageChildbigRound(ImageView imageView, String imge_url) {
        imageLoader.displayImage(imge_url, imageView, optionsdefaultChild_RoundBig);
    }

    public void loadImageChildSmall(ImageView imageView, String imge_url) {
        imageLoader.displayImage(imge_url, imageView, optionsdefaultChild_Small);
    }

    public void loadImageChildIconSmall(ImageView imageView, String imge_url) {
        imageLoader.displayImage(imge_url, imageView, optionsdefaultChildIcon_Small);
    }

    public void loadImageTeacherSmall(ImageView imageView, String imge_url) {
        imageLoader.displayImage(imge_url, imageView, optionsdefaultTeacher_Small);
    }

    public void loadImageTeacherBig(ImageView imageView, String imge_url) {
        imageLoader.displayImage(imge_url, imageView, optionsdefaultTeacher_Big);
    }

    public void loadImageTeacherHeadiconBig(ImageView imageView, String imge_url) {
        imageLoader.displayImage(imge_url, imageView, default_teacher_headicon);
    }

    public void loadImageMainTeacherHeadIconBig(ImageView imageView, String imge_url) {
        imageLoader.displayImage(imge_url, imageView, main_teacher_headicon_big);
    }

    public void loadImageMainTeacherHeadIconSmall(ImageView imageView, String imge_url) {
        imageLoader.displayImage(imge_url, imageView, main_teacher_headicon_small);
    }

    public void loadImageDefaultPicture(ImageView imageView, String imge_url) {
        imageLoader.displayImage(imge_url, imageView, optionsdefault_picture);
    }

    public void loadImageBannerPicture(ImageView imageView, String imge_url) {
        imageLoader.displayImage(imge_url, imageView, optionsbanner_picture);
    }

    /**
     * Shows a cover with a caller-chosen preset, then replaces UIL's result with a copy
     * center-cropped to the view's layout size and wrapped in a rounded drawable. On failure this
     * listener does nothing, so the failure drawable that UIL sets from the preset stays.
     */
    public void loadImageObserverNote(final ImageView imageView, final String imge_url, final DisplayImageOptions options) {
        imageLoader.displayImage(imge_url, imageView, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ImageView iv = (ImageView) view;
                // FIT_CENTER scales the placeholder uniformly so that it fits inside the view.
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setImageDrawable(options.getImageOnLoading(imageView.getResources()));
                iv.setAdjustViewBounds(true);//视频封面，这样图片就不拉伸

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                ImageView iv = (ImageView) view;
                iv.setAdjustViewBounds(true);//视频封面，这样图片就不拉伸
                if (loadedImage != null) {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // extractThumbnail scales the bitmap to cover width by height and keeps the
                    // center. For example, a 1280x720 cover into a 300x300 box is scaled to
                    // 533x300 and its middle 300x300 is kept. The size comes straight from the
                    // layout params, so they must hold explicit positive pixel sizes rather than
                    // MATCH_PARENT or WRAP_CONTENT.
                    Bitmap croppedBitmap = ThumbnailUtils.extractThumbnail(loadedImage, layoutParams.width, layoutParams.height);
                    // Wraps the crop in UIL's RoundedDrawable with the cornerObserverNote radius
                    // and a zero margin, replacing whatever the preset's displayer drew.
                    iv.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(croppedBitmap, (int) cornerObserverNote, 0));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Pass-through for callers that supply their own preset.
     */
    public void load(final ImageView imageview, String imge_url, final DisplayImageOptions options) {
        imageLoader.displayImage(imge_url, imageview, options);
    }

    public void loadF3f(final ImageView imageview, String imge_url) {
        imageLoader.displayImage(imge_url, imageview, default_f3f);
    }

    public void loadImageDiscovers(ImageView imageview, String imge_url) {
        imageLoader.displayImage(imge_url, imageview, discover_list_picture);
    }

    public void loadImageTimeRecord(ImageView imageview, String imge_url) {
        imageLoader.displayImage(imge_url, imageview, timerecord_picture);
    }

    public void loadImageCategory(ImageView imageview, String imge_url) {
        imageLoader.displayImage(imge_url, imageview, category_picture);
    }

    public void loadStudentHomeItem(ImageView imageview, String imge_url) {
        imageLoader.displayImage(imge_url, imageview, home_picture);
    }

    /**
     * Uses the same discover_list_picture preset as loadImageDiscovers, so both show identical
     * placeholders and corners.
     */
    public void loadStudentHomeItemTaskCard(ImageView imageview, String imge_url) {
        imageLoader.displayImage(imge_url, imageview, discover_list_picture);
    }

    /**
     * Sizes a message-list picture so that its longer side is at most 60% of the screen width.
     * When ImageInfo.getAfterFix returns text for the URL, getAfterFixWidthArr supplies the width
     * and height and removeAfterFix gives the URL that is fetched. Otherwise the view gets the
     * five-argument overload's 9:16 placeholder box until the bitmap arrives.
     */
    public void loadBitmapWithPercentPublish(final Context context, final ImageView imageview, String imge_url) {
        if (TextUtils.isEmpty(ImageInfo.getAfterFix(imge_url))) {
            loadBitmapWithPercent(context, imageview, imge_url, optionsdefault_picture_loadmsglist, 0.6f);
        } else {
            // Index 0 is passed as the width and index 1 as the height. A zero in either one makes
            // the seven-argument overload fall back to the five-argument one.
            final int[] urlWH = ImageInfo.getAfterFixWidthArr(imge_url);
            loadBitmapWithPercent(context, imageview, ImageInfo.removeAfterFix(imge_url), optionsdefault_picture_loadmsglist, 0.6f, urlWH[0], urlWH[1]);
        }
    }

    /**
     * Loads with loadImage, which binds no view, so the listener alone sizes and fills imageview.
     * The known source size shapes the view at start, failure and cancel, and on completion the
     * decoded bitmap's own size decides the final box. All of these go through
     * loadImageViewLPByWH, which caps the longer side at percent of the screen width.
     */
    public void loadBitmapWithPercent(final Context context, final ImageView imageview, String imge_url, final DisplayImageOptions options, final float percent, final int widthsrc, final int heightsrc) {
        // Without both dimensions there is no aspect ratio, so the five-argument overload's fixed
        // portrait box is used instead.
        if (widthsrc == 0 || heightsrc == 0) {
            loadBitmapWithPercent(context, imageview, imge_url, options, percent);
            return;
        }

        int sceenWidhtPiexl = context.getResources().getDisplayMetrics().widthPixels;
        // Pixel cap for the longer side, truncated to int; a 1080 px screen at 0.6 gives 648.
        final int maxwidthScreenByPercent = (int) (sceenWidhtPiexl * percent);
        GLogger.dSuper("loadBitmapWithPercent", "maxwidthScreenByPercent--->>>" + maxwidthScreenByPercent);
        // With loadImage, UIL sets no placeholder on any view, so each callback sets the drawable
        // itself from options.
        imageLoader.loadImage(imge_url, options, new SimpleImageLoadingListener() {

            // This fires when loadImage is called, so the view takes its box from the source
            // dimensions before the fetch starts.
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ImageView imageView = loadImageViewLPByWH(imageview, widthsrc, heightsrc);
                imageView.setImageDrawable(options.getImageOnLoading(context.getResources()));
            }

            // On failure the view is still sized from the known source dimensions, and the
            // preset's failure drawable is set by hand.
            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                ImageView imageView = loadImageViewLPByWH(imageview, widthsrc, heightsrc);
                imageView.setImageDrawable(options.getImageOnFail(context.getResources()));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {

                if (loadedImage != null) {
                    // The final box follows the decoded bitmap, which can be smaller than widthsrc
                    // by heightsrc when the preset subsamples.
                    ImageView imageView = loadImageViewLPByWH(imageview, loadedImage.getWidth(), loadedImage.getHeight());
                    imageView.setImageBitmap(loadedImage);
                }
            }

            // Sizes iv so that its longer side is at most maxwidthScreenByPercent, then returns
            // iv. With a cap of 648, a landscape 2000x1000 gives 648x324, a portrait 600x1200
            // gives 324x648 and a square 700x700 gives 648x648. Anything already within the cap,
            // such as 400x300, keeps its own size. Integer division truncates the scaled side.
            ImageView loadImageViewLPByWH(ImageView iv, int width, int height) {
                GLogger.dSuper("loadBitmapWithPercent", "width--->>> " + width + " height--->>> " + height);
                ViewGroup.LayoutParams lp;
                if (width > height) {//宽度大于高度，宽度定在最大值，高度算出一个值
                    if (width >= maxwidthScreenByPercent) {
                        // Multiplying before dividing keeps precision. The product stays inside
                        // int while the cap times the other side is under about 2.1 billion.
                        int maxheightByPercent = maxwidthScreenByPercent * (height) / width;

                        ViewParent parent = iv.getParent();

                        // The params class follows the parent's type because RelativeLayout and
                        // LinearLayout cast a child's params to their own subclass during layout.
                        // A fresh object replaces the old params, so margins, weights or rules set
                        // earlier on the view are not kept.
                        if (parent instanceof RelativeLayout) {
                            lp = new RelativeLayout.LayoutParams(maxwidthScreenByPercent, maxheightByPercent);
                        } else if (parent instanceof LinearLayout) {
                            lp = new LinearLayout.LayoutParams(maxwidthScreenByPercent, maxheightByPercent);
                        } else {// ViewGroup
                            lp = new ViewGroup.LayoutParams(maxwidthScreenByPercent, maxheightByPercent);
                        }
                        iv.setLayoutParams(lp);
                    } else {
                        ViewParent parent = iv.getParent();

                        if (parent instanceof RelativeLayout) {
                            lp = new RelativeLayout.LayoutParams(width, height);
                        } else if (parent instanceof LinearLayout) {
                            lp = new LinearLayout.LayoutParams(width, height);
                        } else {//ViewGroup
                            lp = new ViewGroup.LayoutParams(width, height);
                        }
                        iv.setLayoutParams(lp);
                    }

                } else if (width < height) {//高度大于宽度，高度定在最大值，宽度算出一个值

                    // The portrait case mirrors the landscape one with the roles swapped: height
                    // is capped and width is scaled.
                    if (height >= maxwidthScreenByPercent) {
                        int maxWdithByPercent = maxwidthScreenByPercent * (width) / height;

                        ViewParent parent = iv.getParent();

                        if (parent instanceof RelativeLayout) {
                            lp = new RelativeLayout.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                        } else if (parent instanceof LinearLayout) {
                            lp = new LinearLayout.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                        } else {//ViewGroup
                            lp = new ViewGroup.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                        }
                        iv.setLayoutParams(lp);
                    } else {
                        ViewParent parent = iv.getParent();

                        if (parent instanceof RelativeLayout) {
                            lp = new RelativeLayout.LayoutParams(width, height);
                        } else if (parent instanceof LinearLayout) {
                            lp = new LinearLayout.LayoutParams(width, height);
                        } else {//ViewGroup
                            lp = new ViewGroup.LayoutParams(width, height);
                        }
                        iv.setLayoutParams(lp);
                    }

                } else {//宽高相等


                    // Equal sides become a cap-by-cap square or keep their own size.
                    if (width >= maxwidthScreenByPercent) {
                        ViewParent parent = iv.getParent();

                        if (parent instanceof RelativeLayout) {
                            lp = new RelativeLayout.LayoutParams(maxwidthScreenByPercent, maxwidthScreenByPercent);
                        } else if (parent instanceof LinearLayout) {
                            lp = new LinearLayout.LayoutParams(maxwidthScreenByPercent, maxwidthScreenByPercent);
                        } else {//ViewGroup
                            lp = new ViewGroup.LayoutParams(maxwidthScreenByPercent, maxwidthScreenByPercent);
                        }
                        iv.setLayoutParams(lp);

                    } else {
                        ViewParent parent = iv.getParent();

                        if (parent instanceof RelativeLayout) {
                            lp = new RelativeLayout.LayoutParams(width, height);
                        } else if (parent instanceof LinearLayout) {
                            lp = new LinearLayout.LayoutParams(width, height);
                        } else {//ViewGroup
                            lp = new ViewGroup.LayoutParams(width, height);
                        }
                        iv.setLayoutParams(lp);
                    }


                }
                return iv;
            }

            // On cancel the box still follows the known source size, but the empty-URI drawable is
            // shown instead of the failure one.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                ImageView imageView = loadImageViewLPByWH(imageview, widthsrc, heightsrc);
                imageView.setImageDrawable(options.getImageForEmptyUri(context.getResources()));
            }


        });
    }

    /**
     * Works like the seven-argument overload when no source size is known. Until a bitmap arrives,
     * the view is a portrait 9:16 box whose height is the cap; a 648 px cap gives 364x648, since
     * 648*9/16 = 364.5 is truncated. On completion the bitmap's own size is capped by the same
     * rules as loadImageViewLPByWH.
     */
    public void loadBitmapWithPercent(final Context context, final ImageView imageview, String imge_url, final DisplayImageOptions options, final float percent) {

        int sceenWidhtPiexl = context.getResources().getDisplayMetrics().widthPixels;
        final int maxwidthScreenByPercent = (int) (sceenWidhtPiexl * percent);
        GLogger.dSuper("loadBitmapWithPercent", "maxwidthScreenByPercent--->>>" + maxwidthScreenByPercent);
        imageLoader.loadImage(imge_url, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                int maxWdithByPercent = maxwidthScreenByPercent * (9) / 16;

                ViewParent parent = imageview.getParent();
                ViewGroup.LayoutParams lp;

                // The params class follows the parent's type, for the same reason as in
                // loadImageViewLPByWH.
                if (parent instanceof RelativeLayout) {
                    lp = new RelativeLayout.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                } else if (parent instanceof LinearLayout) {
                    lp = new LinearLayout.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                } else {//ViewGroup
                    lp = new ViewGroup.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                }
                imageview.setLayoutParams(lp);
                imageview.setImageDrawable(options.getImageOnLoading(context.getResources()));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                int maxWdithByPercent = maxwidthScreenByPercent * (9) / 16;
                ViewParent parent = imageview.getParent();
                ViewGroup.LayoutParams lp;

                if (parent instanceof RelativeLayout) {
                    lp = new RelativeLayout.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                } else if (parent instanceof LinearLayout) {
                    lp = new LinearLayout.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                } else {//ViewGroup
                    lp = new ViewGroup.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                }
                imageview.setLayoutParams(lp);
                imageview.setImageDrawable(options.getImageOnFail(context.getResources()));
            }

            // A null bitmap leaves the placeholder box and drawable as they are.
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                if (loadedImage != null) {

                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    GLogger.dSuper("loadBitmapWithPercent", "width--->>> " + width + " height--->>> " + height);
                    ViewGroup.LayoutParams lp;

                    // This repeats loadImageViewLPByWH branch for branch, so any change to a
                    // sizing rule has to be made in both copies.
                    if (width > height) {//宽度大于高度，宽度定在最大值，高度算出一个值
                        if (width >= maxwidthScreenByPercent) {
                            int maxheightByPercent = maxwidthScreenByPercent * (height) / width;
                            ViewParent parent = imageview.getParent();

                            if (parent instanceof RelativeLayout) {
                                lp = new RelativeLayout.LayoutParams(maxwidthScreenByPercent, maxheightByPercent);
                            } else if (parent instanceof LinearLayout) {
                                lp = new LinearLayout.LayoutParams(maxwidthScreenByPercent, maxheightByPercent);
                            } else {//ViewGroup
                                lp = new ViewGroup.LayoutParams(maxwidthScreenByPercent, maxheightByPercent);
                            }
                            imageview.setLayoutParams(lp);
                            imageview.setImageBitmap(loadedImage);

                        } else {
                            ViewParent parent = imageview.getParent();

                            if (parent instanceof RelativeLayout) {
                                lp = new RelativeLayout.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
                            } else if (parent instanceof LinearLayout) {
                                lp = new LinearLayout.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
                            } else {//ViewGroup
                                lp = new ViewGroup.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
                            }
                            imageview.setLayoutParams(lp);
                            imageview.setImageBitmap(loadedImage);
                        }


                    } else if (width < height) {//高度大于宽度，高度定在最大值，宽度算出一个值

                        if (height >= maxwidthScreenByPercent) {
                            int maxWdithByPercent = maxwidthScreenByPercent * (width) / height;
                            ViewParent parent = imageview.getParent();

                            if (parent instanceof RelativeLayout) {
                                lp = new RelativeLayout.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                            } else if (parent instanceof LinearLayout) {
                                lp = new LinearLayout.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                            } else {//ViewGroup
                                lp = new ViewGroup.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                            }
                            imageview.setLayoutParams(lp);
                            imageview.setImageBitmap(loadedImage);
                        } else {
                            ViewParent parent = imageview.getParent();

                            if (parent instanceof RelativeLayout) {
                                lp = new RelativeLayout.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
                            } else if (parent instanceof LinearLayout) {
                                lp = new LinearLayout.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
                            } else {//ViewGroup
                                lp = new ViewGroup.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
                            }
                            imageview.setLayoutParams(lp);
                            imageview.setImageBitmap(loadedImage);
                        }

                    } else {//宽高相等


                        if (width >= maxwidthScreenByPercent) {
                            ViewParent parent = imageview.getParent();

                            if (parent instanceof RelativeLayout) {
                                lp = new RelativeLayout.LayoutParams(maxwidthScreenByPercent, maxwidthScreenByPercent);
                            } else if (parent instanceof LinearLayout) {
                                lp = new LinearLayout.LayoutParams(maxwidthScreenByPercent, maxwidthScreenByPercent);
                            } else {//ViewGroup
                                lp = new ViewGroup.LayoutParams(maxwidthScreenByPercent, maxwidthScreenByPercent);
                            }
                            imageview.setLayoutParams(lp);
                            imageview.setImageBitmap(loadedImage);

                        } else {
                            ViewParent parent = imageview.getParent();

                            if (parent instanceof RelativeLayout) {
                                lp = new RelativeLayout.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
                            } else if (parent instanceof LinearLayout) {
                                lp = new LinearLayout.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
                            } else {//ViewGroup
                                lp = new ViewGroup.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
                            }
                            imageview.setLayoutParams(lp);
                            imageview.setImageBitmap(loadedImage);
                        }


                    }


                }


            }

            // On cancel the view gets the same placeholder box, showing the empty-URI drawable.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                int maxWdithByPercent = maxwidthScreenByPercent * (9) / 16;
                ViewParent parent = imageview.getParent();
                ViewGroup.LayoutParams lp;

                if (parent instanceof RelativeLayout) {
                    lp = new RelativeLayout.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                } else if (parent instanceof LinearLayout) {
                    lp = new LinearLayout.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                } else {//ViewGroup
                    lp = new ViewGroup.LayoutParams(maxWdithByPercent, maxwidthScreenByPercent);
                }
                imageview.setLayoutParams(lp);
                imageview.setImageDrawable(options.getImageForEmptyUri(context.getResources()));
            }


        });
    }

    /**
     * Fetches imge_url through UIL from memory, disk or network with the loader's default options,
     * and writes the decoded bitmap to filepath_name as JPEG at quality 80. On success it shows a
     * toast with the path and calls ImageUtils.galleryAddPic. Any IOException, including one from
     * opening the file, shows a failure toast instead.
     */
    public void saveImage(final Context context, final File filepath_name, String imge_url) {
        // displayImage needs a target view; this one is not added to any layout here.
        ImageView temp = new ImageView(context);
        imageLoader.displayImage(imge_url, temp, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap ends the callback silently, with no toast.
                if (loadedImage == null) {
                    return;
                }
                try {
                    FileOutputStream out = new FileOutputStream(filepath_name);
                    try {
                        loadedImage.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    Log.e("", "已经保存");
                    ToastUtils.showToast("已保存至：" + filepath_name.getAbsolutePath());
                    ImageUtils.galleryAddPic(context, filepath_name.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("保存失败:" + e.getMessage());
                }
            }
        });
        temp.setVisibility(View.GONE);

    }

    /**
     * Saves imge_url to filepath_name, preferring the file UIL already holds in its disk cache and
     * otherwise downloading with NetworkUtils. Either way, success shows the saved path and calls
     * ImageUtils.galleryAddPic. Errors show the exception message, and other failures show
     * R.string.error_try.
     */
    public void saveImage2SysGallery(final Activity context, final File filepath_name, String imge_url) {
        // getCacheFile returns the disk-cache entry for this URL; a null result sends the method
        // to the download branch.
        File cachePath = getInstance().getCacheFile(imge_url);
        if (cachePath != null) {
            GLogger.dSuper("saveImage2SysGallery", "cachePath " + cachePath.getAbsolutePath());
            // Toasts in this branch are shown on whatever thread delivers the callback, unlike the
            // download branch.
            FileUtil.copyFile(cachePath, filepath_name, new CommonStatusListener() {
                @Override
                public void onSuccess(Object commonresp) {
                    Log.e("", "已经保存 " + filepath_name.getAbsolutePath());
                    ToastUtils.showToast("已保存至：" + filepath_name.getAbsolutePath());
                    ImageUtils.galleryAddPic(context, filepath_name.getAbsolutePath());

                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("保存失败：" + e.getMessage());
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.showToast(R.string.error_try);
                }
            });
        } else {
            GLogger.dSuper("saveImage2SysGallery", "cachePath " + cachePath);
            NetworkUtils.downloadFile(imge_url, filepath_name, new CommonStatusListener() {
                @Override
                public void onSuccess(Object commonresp) {
                    // Download-branch toasts are posted with runOnUiThread, which is why this
                    // method takes an Activity. galleryAddPic still runs on the thread that
                    // delivered onSuccess.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("已保存至：" + filepath_name.getAbsolutePath());
                        }
                    });
                    ImageUtils.galleryAddPic(context, filepath_name.getAbsolutePath());
                }

                @Override
                public void onError(final Exception e) {
                    e.printStackTrace();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("保存失败：" + e.getMessage());
                        }
                    });
                }

                @Override
                public void onFailure(int code, final String message) {
                    GLogger.dSuper("onFailure", "code-->>" + code + " message: " + message);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(R.string.error_try);
                        }
                    });
                }
            });
        }


    }

    /**
     * Writes loadedImage to file_path_name as JPEG at quality 80, replacing any existing file. An
     * IOException is only printed, so the caller gets no signal that the save failed.
     */
    public void saveImage2Local(Bitmap loadedImage, File file_path_name) {
        try {
            FileOutputStream out = new FileOutputStream(file_path_name);
            try {
                loadedImage.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
            } finally {
                out.close();
            }
            Log.e("", "已经保存");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveImage2Local but at JPEG quality 100, the highest quality Bitmap.compress
     * accepts.
     */
    public void saveImage2LocalNoSample(Bitmap loadedImage, File file_path_name) {
        try {
            FileOutputStream out = new FileOutputStream(file_path_name);
            try {
                loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            Log.e("", "已经保存");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only UIL's disk cache; bitmaps already in the memory cache remain and can still be
     * shown.
     */
    public void clearDiskCache() {
        imageLoader.clearDiskCache();
    }

    /**
     * Returns UIL's disk-cache entry for imge_url. saveImage2SysGallery treats a null result as
     * not cached and downloads instead.
     */
    public File getCacheFile(String imge_url) {
        return imageLoader.getDiskCache().get(imge_url);
    }

    /**
     * Loads with the loader's default options and no target view, so the caller's listener
     * receives the bitmap and must place it wherever it is needed.
     */
    public void loadVideoPreview(final String video_cover_url, final SimpleImageLoadingListener simpleImageLoadingListener) {
        imageLoader.loadImage(video_cover_url, simpleImageLoadingListener);
    }
}
