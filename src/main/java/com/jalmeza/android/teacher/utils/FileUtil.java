package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.jalmeza.android.teacher.network.CommonStatusListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {

    private static final String FILE_PREFIX = "file://";
    /** 压缩图片的边界和质量 */
    private static final int COMPRESS_WIDTH = 480;
    private static final int COMPRESS_HEIGHT = 800;
    private static final int COMPRESS_QUALITY = 80;

    /**
     * A path naming an existing, non-empty regular file (a "file://" prefix is allowed).
     */
    public static boolean isLegalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return isLegalFile(new File(stripPrefix(path)));
    }

    public static boolean isLegalFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean isExists(String path) {
        return !TextUtils.isEmpty(path) && new File(stripPrefix(path)).exists();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * Deletes each given file or folder with everything inside; null entries are skipped.
     */
    public static void deleteFiles(File... files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file == null || !file.exists()) {
                continue;
            }
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    deleteFiles(children);
                }
            }
            file.delete();
        }
    }

    /**
     * Uri for handing file to another app (camera, cropper): a content Uri from the app's
     * FileProvider (authority: package name + ".fileprovider") from Android 7 on, a file Uri
     * before. The receiving app needs intentAddFlag on the intent.
     */
    public static Uri getUriByFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Lets the app started by intent read (and with canWrite write) the content Uris it carries.
     */
    public static void intentAddFlag(Intent intent, boolean canWrite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (canWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    /**
     * A file in the image folder (PathUtils) named by the MD5 of path, for a copy of that picture.
     */
    public static File createImageFileMD5(String path) {
        File dir = PathUtils.getInstance().getImagePath();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, StringUtils.string2md5(path) + ".jpg");
    }

    /**
     * Copies src to dest; the listener (may be null) gets onSuccess(dest) or onError.
     */
    public static void copyFile(File src, File dest, CommonStatusListener listener) {
        try {
            copy(src, dest);
            if (listener != null) {
                listener.onSuccess(dest);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * Writes bitmap to file as a JPEG.
     */
    public static void saveBitmapForCompress(File file, Bitmap bitmap) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
        } finally {
            out.close();
        }
    }

    /**
     * The picture src reduced to about 480x800 (upright) and saved as a JPEG in dest; the
     * listener gets onSuccess(dest), onFailure when src cannot be decoded, or onError.
     */
    public static void saveBitmapForCompress(File src, File dest, CommonStatusListener<File> listener) {
        Bitmap bitmap = ImageUtils.getSmallBitmap(src.getAbsolutePath(), COMPRESS_WIDTH, COMPRESS_HEIGHT);
        if (bitmap == null) {
            listener.onFailure(0, "cannot decode " + src);
            return;
        }
        try {
            saveBitmapForCompress(dest, bitmap);
            listener.onSuccess(dest);
        } catch (IOException e) {
            listener.onError(e);
        }
    }

    /**
     * The video src made ready for upload in dest. No video encoder is on hand, so the video is
     * copied as it is; the listener gets onSuccess(dest) or onError.
     */
    public static void saveVideoForCompress(File src, File dest, CommonStatusListener<File> listener) {
        try {
            copy(src, dest);
            listener.onSuccess(dest);
        } catch (IOException e) {
            listener.onError(e);
        }
    }

    private static void copy(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static String stripPrefix(String path) {
        return path.startsWith(FILE_PREFIX) ? path.substring(FILE_PREFIX.length()) : path;
    }
}
