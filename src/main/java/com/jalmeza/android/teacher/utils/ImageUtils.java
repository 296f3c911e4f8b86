package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * 图片处理
 */
public class ImageUtils {

    private static final String FILE_PREFIX = "file://";

    /**
     * Rotation in degrees (0, 90, 180, 270) recorded in a photo's EXIF orientation; 0 when unknown.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(stripPrefix(path));
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A copy of bitmap turned clockwise by degree (bitmap itself is left as it was); the same bitmap when degree is 0 or bitmap is null.
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The picture at path (a "file://" prefix is allowed) decoded at the largest power-of-two
     * reduction that still covers reqWidth x reqHeight, turned upright by its EXIF orientation;
     * null when it cannot be decoded.
     */
    public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
        String file = stripPrefix(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        return rotate(bitmap, readPictureDegree(file));
    }

    /**
     * 通知媒体库有新图片，让相册能看到
     */
    public static void galleryAddPic(Context context, String path) {
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(new File(stripPrefix(path))));
        context.sendBroadcast(scan);
    }

    private static String stripPrefix(String path) {
        if (path != null && path.startsWith(FILE_PREFIX)) {
            return path.substring(FILE_PREFIX.length());
        }
        return path;
    }
}
