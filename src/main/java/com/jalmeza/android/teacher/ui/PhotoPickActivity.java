/*
 * initData reads the pick limit, wires the head and folder views, loads every MediaStore image
 * into the folder map, and then fills the folder list and photo grid. The grid adapter reads
 * shownImages, which is the list of the chosen folder. Taps change pickedImages, and the
 * checkboxes, the done label, the returned result and the preview all read that list. The order
 * matters: singlePick has to be set before initData runs, as the single-pick subclass does.
 * loadImages has to finish before the folder labels are built, and photoAdapter has to exist
 * before the first showFolder.
 */
package com.jalmeza.android.teacher.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从相册选择图片
 * <br>Lists the images of the MediaStore, newest first, by folder (the folder list opens from the
 * folder name; the first entry holds every image). Taps pick and unpick images, at most
 * "_EXTRA_MAX" less the "_EXTRA_PICKED" already held by the caller; "done" in the head returns them
 * as RESULT_OK with an ArrayList of ImageInfo (path with the file:// prefix, imgtype
 * IMG_TYPE_GALLERY) under "_data_back". The preview shows the picked ones large.
 */
public class PhotoPickActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the view binding; initData dereferences all of these, so binding has to happen
     * before it runs.
     */
    @BindView(R.id.gridView)
    GridView mGridView;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.foldName)
    TextView mFoldName;
    @BindView(R.id.preView)
    TextView preView;
    /**
     * The parent that wraps the folder list; a tap on it, outside the list, hides the list.
     */
    @BindView(R.id.listViewParent)
    View mListViewGroup;

    /**
     * 本次最多还能选的张数
     */
    protected int maxCount;
    /**
     * 单选：点一张即返回，不显示勾选、完成和预览
     */
    protected boolean singlePick;
    /**
     * Holds the picks in tap order. contains and remove rely on ImageInfo's equals, so the same
     * image from two folders counts as one pick.
     */
    protected final ArrayList<ImageInfo> pickedImages = new ArrayList<>();
    /**
     * Folder name to its images, in the order the folders first appear; the "all" entry is first.
     */
    private final LinkedHashMap<String, List<ImageInfo>> folders = new LinkedHashMap<>();
    /**
     * The same list object as the one held in folders, not a copy; the adapter reads it on every
     * refresh.
     */
    private List<ImageInfo> shownImages = new ArrayList<>();
    private PhotoAdapter photoAdapter;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_photo_pick;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        // "_EXTRA_PICKED" is a count; a caller passing something else (a list) counts as 0 picked.
        maxCount = getIntent().getIntExtra("_EXTRA_MAX", 9) - getIntent().getIntExtra("_EXTRA_PICKED", 0);
        // Worked example: with a limit of 9 and 3 already held, maxCount is 6. With 9 held it is
        // 0, and then every tap only shows the limit toast.
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(R.string.photo_pick_title);
        // singlePick hides done, preview and the checkboxes; a subclass must set it before this
        // line runs.
        tv_head_right_one.setVisibility(singlePick ? View.GONE : View.VISIBLE);
        tv_head_right_one.setOnClickListener(this);
        preView.setVisibility(singlePick ? View.GONE : View.VISIBLE);
        preView.setOnClickListener(this);
        mFoldName.setOnClickListener(this);
        mListViewGroup.setOnClickListener(this);

        // The folder list is built once from this load, so photos added later do not appear until
        // the activity restarts.
        loadImages();
        // The names are snapshotted in map order, "all" first, so a click position maps to the
        // same folder as its label.
        final List<String> folderNames = new ArrayList<>(folders.keySet());
        List<String> folderLabels = new ArrayList<>();
        for (String name : folderNames) {
            // For example, a folder of 12 images gets a label like "Camera (12)".
            folderLabels.add(name + " (" + folders.get(name).size() + ")");
        }
        mListView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, folderLabels));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(folderNames.get(position));
                mListViewGroup.setVisibility(View.GONE);
            }
        });

        // Created before showFolder, because showFolder calls notifyDataSetChanged on it.
        photoAdapter = new PhotoAdapter();
        mGridView.setAdapter(photoAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoClick(photoAdapter.getItem(position));
            }
        });
        // The "all" key is always put by loadImages, even when the query fails, so this lookup is
        // never null.
        showFolder(getString(R.string.photo_pick_all));
        updatePickedCount();
    }

    /**
     * Reads every image row of the MediaStore into the folders, newest first. Rows without a file
     * path are skipped.
     */
    private void loadImages() {
        // This label also serves as the folder for images with no bucket name.
        String all = getString(R.string.photo_pick_all);
        folders.put(all, new ArrayList<ImageInfo>());
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // query may return null; in that case the loop does not run and only the empty "all"
            // folder remains.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                ImageInfo item = new ImageInfo(path);
                item.photoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                item.width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                item.height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                item.setUrl(item.path);
                String folder = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // An empty bucket sends the image to "all" only. The equals check below also stops
                // a bucket named like the "all" label from adding each image twice.
                if (TextUtils.isEmpty(folder)) {
                    folder = all;
                }
                folders.get(all).add(item);
                if (!folders.containsKey(folder)) {
                    folders.put(folder, new ArrayList<ImageInfo>());
                }
                if (!TextUtils.equals(folder, all)) {
                    folders.get(folder).add(item);
                }
            }
        } catch (Exception e) {
            GLogger.eSuper("PhotoPickActivity", "loadImages " + e);
        } finally {
            // The cursor is closed on both the normal and the failing path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void showFolder(String folder) {
        mFoldName.setText(folder);
        // For a name that is not a key this is null, and getCount then reports 0.
        shownImages = folders.get(folder);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Picks or unpicks the image; a pick beyond maxCount only shows the limit.
     */
    protected void onPhotoClick(ImageInfo item) {
        // An unpick is handled before the limit check, so images can be dropped even when the
        // limit is reached.
        if (pickedImages.contains(item)) {
            pickedImages.remove(item);
        } else if (pickedImages.size() >= maxCount) {
            ToastUtils.showToast(String.format(getString(R.string.photo_pick_max), maxCount));
            return;
        } else {
            pickedImages.add(item);
        }
        photoAdapter.notifyDataSetChanged();
        updatePickedCount();
    }

    private void updatePickedCount() {
        // Fills the picked count and maxCount into the done label each time the picks change.
        tv_head_right_one.setText(String.format(getString(R.string.photo_pick_done), pickedImages.size(), maxCount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.tv_head_right_one:
                // With nothing picked, done only toasts; no result is set and the activity stays
                // open.
                if (pickedImages.isEmpty()) {
                    ToastUtils.showToast(R.string.photo_pick_none);
                    return;
                }
                Intent data = new Intent();
                // The caller reads the whole list back under "_data_back".
                data.putExtra("_data_back", pickedImages);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.foldName:
                // The folder name toggles the folder list open and closed.
                mListViewGroup.setVisibility(mListViewGroup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.listViewParent:
                mListViewGroup.setVisibility(View.GONE);
                break;
            case R.id.preView:
                if (pickedImages.isEmpty()) {
                    ToastUtils.showToast(R.string.photo_pick_none);
                    return;
                }
                ArrayList<String> images = new ArrayList<>();
                // The preview gets the URLs in pick order and opens at the first one.
                for (ImageInfo item : pickedImages) {
                    images.add(item.getUrl());
                }
                Intent intent = new Intent(mContext, ShowBigImageViewPager.class);
                intent.putStringArrayListExtra("images", images);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against a folder lookup that returned null.
            return shownImages == null ? 0 : shownImages.size();
        }

        @Override
        public ImageInfo getItem(int position) {
            return shownImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only inflates when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_pick_item, parent, false);
            }
            ImageInfo item = getItem(position);
            ImageView iv_photo_pick = (ImageView) convertView.findViewById(R.id.iv_photo_pick);
            CheckBox cb_photo_pick = (CheckBox) convertView.findViewById(R.id.cb_photo_pick);
            ImageLoadTool.getInstance().loadImageDefaultPicture(iv_photo_pick, item.getUrl());
            // Set on every bind, so a recycled cell does not keep another image's check state.
            cb_photo_pick.setChecked(pickedImages.contains(item));
            cb_photo_pick.setVisibility(singlePick ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
