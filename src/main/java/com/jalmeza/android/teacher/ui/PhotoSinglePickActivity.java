package com.jalmeza.android.teacher.ui;

import android.content.Intent;

import com.jalmeza.android.teacher.bean.ImageInfo;

/**
 * 选择一张图片(头像)
 * <br>The same folders and photos as PhotoPickActivity, but the first tap returns RESULT_OK with
 * that image's file path (without the file:// prefix) as a String under "_data_back".
 */
public class PhotoSinglePickActivity extends PhotoPickActivity {

    @Override
    protected void initData() {
        singlePick = true;
        super.initData();
    }

    @Override
    protected void onPhotoClick(ImageInfo item) {
        Intent data = new Intent();
        data.putExtra("_data_back", ImageInfo.removePreFix(item.path));
        setResult(RESULT_OK, data);
        finish();
    }
}
