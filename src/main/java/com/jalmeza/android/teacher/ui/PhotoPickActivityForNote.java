package com.jalmeza.android.teacher.ui;

/**
 * 观察笔记选图
 * <br>The picker of the observation notes and the gallery: PhotoPickActivity's folders, picking
 * and result ("_data_back", an ArrayList of ImageInfo), with its own binding.
 */
public class PhotoPickActivityForNote extends PhotoPickActivity {
}
