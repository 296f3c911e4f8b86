package com.jalmeza.android.teacher.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jalmeza.android.teacher.bean.gallery.GalleryItemBean;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpUploadRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageUtils;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.PathUtils;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageInfo extends Base {


    /**
     * Scheme marker that pathAddPreFix adds and that removePreFix and getLocalFile strip;
     * convert2GalleryItemBean also prepends it to build a local url.
     */
    private final static String prefix = "file://";
    /**
     * Compared in equals and folded into hashCode together with path, width and height.
     */
    public long photoId;
    public String path;//本地 应该带 file://
    /**
     * Gallery by default; the only other value defined here is IMG_TYPE_TAKE, and nothing in this
     * class reads the field.
     */
    public int imgtype = IMG_TYPE_GALLERY;
    public static final int IMG_TYPE_TAKE = 10;
    public static final int IMG_TYPE_GALLERY = 11;
    //添加进来的时候的大的宽度
    public int width;
    //添加进来的时候的高度
    public int height;
    //服务端返回的地址
    public String url;

    /**
     * Id from the upload reply, set in uploadImage only when the first array element is not "0".
     */
    private String resid;


    /**
     * Cache file written by compress; uploadImage sends this file, not path.
     */
    private String compresspath;


    /**
     * 是否已经压缩
     */
    private int isCompressed;

    public static String pathAddPreFix(String path) {
        if (path == null) {
            path = "";
        }
        if (!path.startsWith(prefix)) {
            path = prefix + path;
        }

        return path;
    }

    /**
     * 将服务端返回的地址  去掉参数
     *
     * @param netpath
     * @return
     */
    public static String removeAfterFix(String netpath) {
        String tempPath;
        if (TextUtils.isEmpty(netpath)) {
            tempPath = "";
        } else {
            // Cuts at the last '?', so "a.jpg?480&800" becomes "a.jpg" and only the final query is
            // dropped.
            if (netpath.contains("?")) {
                int lastindxeofwenhao = netpath.lastIndexOf("?");
                String suburl = netpath.substring(0, lastindxeofwenhao);
                GLogger.dSuper("removeAfterFix", "suburl-->> " + suburl);
                tempPath = suburl;
            } else {
                tempPath = netpath;
            }
        }

        return tempPath;

    }


    /**
     * 获取服务端返回的地址的高宽
     *
     * @param netpath
     * @return
     */
    public static String getAfterFix(String netpath) {
        String retAfterfix;
        if (TextUtils.isEmpty(netpath)) {
            retAfterfix = "";
        } else {
            // A '?', digits, '&' and digits must end the string, and the match keeps the '?'.
            // "a.jpg?480&800" gives "?480&800", while "a.jpg?480&800&x" gives "". Either number
            // may be empty, so "a.jpg?&" gives "?&".
            String pattPatternstr = "\\?\\d*&\\d*$";
            Pattern pattern = Pattern.compile(pattPatternstr);
            Matcher matcher = pattern.matcher(netpath);
            if (matcher.find()) {
                retAfterfix = matcher.group();
            } else {
                retAfterfix = "";
            }
        }

        return retAfterfix;
    }

    /**
     * 返回服务端返回的宽高 int[0] 为w  int[1]为h
     *
     * @param netpath
     * @return
     */
    public static int[] getAfterFixWidthArr(String netpath) {
        int[] wh = null;
        String strwidth, strheight;
        if (TextUtils.isEmpty(netpath)) {
            wh = new int[]{0, 0};
        } else {

            // Takes the text after the last '?' and splits it at its first '&'; "a.jpg?480&800"
            // yields "480" and "800", hence {480, 800}.
            if (netpath.contains("?")) {
                int lastindxeofwenhao = netpath.lastIndexOf("?");
                String suburl = netpath.substring(lastindxeofwenhao + 1, netpath.length());
                GLogger.dSuper("getAfterFixWidthArr", "sub after fix -->> " + suburl);

                if (!TextUtils.isEmpty(suburl) && suburl.contains("&")) {
                    int andindex = suburl.indexOf("&");
                    // At least three characters are needed to have a digit on each side of '&';
                    // shorter text such as "4&" falls to {0, 0}.
                    if(suburl.length()>=3){
                        strwidth = suburl.substring(0, andindex);
                        strheight = suburl.substring(andindex + 1, suburl.length());
                        int w = 0, h = 0;
                        try {
                            w = Integer.parseInt(strwidth);
                            h = Integer.parseInt(strheight);
                        } catch (NumberFormatException e) {
                            w = 0;
                        }

                        GLogger.dSuper("getAfterFixWidthArr", "sub after w -->> " + w + " h -->> " + h);
                        wh = new int[]{w, h};
                    }else{
                        wh = new int[]{0, 0};
                    }

                } else {
                    wh = new int[]{0, 0};
                }
            } else {
                wh = new int[]{0, 0};
            }
        }

        return wh;

    }

    public static String removePreFix(String filepath) {
        String result;

        if (TextUtils.isEmpty(filepath)) {
            result = "";
        } else {
            if (filepath.startsWith(prefix)) {
                result = filepath.replaceAll(prefix, "");
            } else {
                result = filepath;
            }
        }

        return result;
    }

    public ImageInfo() {

    }

    public ImageInfo(String filepath) {

        this.path = pathAddPreFix(filepath);
    }

    /**
     * Case-sensitive test for the exact prefix; a null argument throws.
     */
    public static boolean isLocalFile(String filepath) {
        return filepath.startsWith("file://");
    }

    public static File getLocalFile(String filepath) {

        return new File(isLocalFile(filepath) ? filepath.substring("file://".length(), filepath.length()) : filepath);
    }

    /**
     * Identity rests on photoId, width, height and path; imgtype, url, resid and compresspath are
     * ignored, as in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageInfo imageInfo = (ImageInfo) o;
        if (photoId != imageInfo.photoId) return false;
        if (width != imageInfo.width) return false;
        if (height != imageInfo.height) return false;
        return !(path != null ? !path.equals(imageInfo.path) : imageInfo.path != null);

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        // Folds the 64-bit photoId into an int by XORing its two halves, the usual Long hashing.
        result = 31 * result + (int) (photoId ^ (photoId >>> 32));
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    public int getIsCompressed() {
        return isCompressed;
    }

    public void setIsCompressed(int isCompressed) {
        this.isCompressed = isCompressed;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getCompresspath() {
        return compresspath;
    }

    public void setCompresspath(String compresspath) {
        this.compresspath = compresspath;
    }

    /**
     * Works on the argument, not on this instance, and tries three sources in order. First comes
     * an existing compresspath file, then a cache file named by StringUtils.string2md5 of path,
     * then a fresh bitmap decoded within the 480 by 800 bounds and saved there. Only the last step
     * writes a file; the first two just report success. A null argument throws instead of reaching
     * the listener, and a null listener is accepted throughout.
     */
    public void compress(ImageInfo imageInfo, CommonStatusListener commonStatusListener) {
        if (imageInfo == null) {
            throw new IllegalArgumentException("imageInfo is null when compressing ");
        }
            try {
                GLogger.dSuper("compress before ", "ImageInfo--> " + imageInfo);
                String rescompath = imageInfo.compresspath;
                boolean compressexist = FileUtil.isLegalFile(rescompath);
                if (compressexist) {
                    if (commonStatusListener != null) {
                        commonStatusListener.onSuccess(imageInfo);
                    }
                } else {
                    // Naming the file from the path lets a later call for the same path find the
                    // earlier cache file instead of decoding again.
                    String resname = StringUtils.string2md5(imageInfo.path);
                    String compressPath = PathUtils.getInstance().getCachePath().getAbsolutePath() + File.separatorChar + resname;
                    boolean exists = FileUtil.isLegalFile(compressPath);
                    if (exists) {
                        imageInfo.setCompresspath(compressPath);
                        if (commonStatusListener != null) {
                            commonStatusListener.onSuccess(imageInfo);
                        }
                    } else {
                        Bitmap smallBitmap = ImageUtils.getSmallBitmap(imageInfo.path, DEF_WIDTH, DEF_HEIGHT);
                        if (smallBitmap != null) {
                            FileUtil.saveBitmapForCompress(new File(compressPath), smallBitmap);
                            imageInfo.setCompresspath(compressPath);
                            if (commonStatusListener != null) {
                                commonStatusListener.onSuccess(imageInfo);
                            }
                        } else {
                            // Thrown into the catch below so that a failed decode reaches the
                            // listener's onError like any other IO failure.
                            throw new IOException("smallbitmap is not exist ");
                        }

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (commonStatusListener != null) {
                    commonStatusListener.onError(e);
                }

            }


    }

    /**
     * Sends only the compressed file, never path, so compress must have filled compresspath first.
     * Callbacks go to the listener: transport errors to onError, a reply that
     * JSONUtil.isOptSuccess rejects to onFailure with its code and message, and a result that is
     * not a JSON array to onError.
     */
    public void uploadImage(ImageInfo imageInfo, String child_id, String class_id, final CommonStatusListener commonStatusListener) {

        if (imageInfo == null) {
            throw new IllegalArgumentException("imageInfo is null !!!");
        }

        boolean imageExists = FileUtil.isLegalFile(imageInfo.getCompresspath());

        if (!imageExists) {
            if (commonStatusListener != null) {
                commonStatusListener.onError(new FileNotFoundException("noteResourceModel file is not exist"));
            }
        } else {
            Map<String, String> hashmap = new HashMap<>();
            // Empty or null ids are left out of the form instead of being sent as empty fields.
            if (!TextUtils.isEmpty(child_id)) {
                hashmap.put("child_id", child_id);
            }

            if (!TextUtils.isEmpty(class_id)) {
                hashmap.put("class_id", class_id);
            }

            List<PostFormBuilder.FileInput> fileInputList = new ArrayList<>();

            // The file is attached under the part name photo with a fixed file name.
            PostFormBuilder.FileInput fileInput = new PostFormBuilder.FileInput("photo", "XXXX", new File(imageInfo.getCompresspath()));
            fileInputList.add(fileInput);

            NetworkUtils.postFiles("https://teacher-api.example/v1/photoalbum/add", hashmap, fileInputList, new HttpUploadRespondBack(false) {

                @Override
                public void onResponse(String response) {

                    JSONUtil.isOptSuccess(response, new JSONUtil.OptResultListener() {
                        @Override
                        public void success(String result) {
                            try {
                                // The success result is read as a JSON array whose first element
                                // is the new id; "0" or an empty array sets nothing and calls no
                                // listener method.
                                JSONArray jsonArray = new JSONArray(result);
                                if (jsonArray.length() > 0) {
                                    String userresId = (String) jsonArray.get(0);
                                    if (!TextUtils.equals(userresId, "0")) {
                                        imageInfo.setResid(userresId);
                                        GLogger.eSuper("" + this.getClass().getSimpleName(), "userresId-->>" + userresId);
                                        // The item is built from local data plus the new id, not
                                        // from server addresses.
                                        GalleryItemBean itemBean = convert2GalleryItemBean(imageInfo);
                                        if (commonStatusListener != null) {
                                            commonStatusListener.onSuccess(itemBean);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                if (commonStatusListener != null) {
                                    commonStatusListener.onError(e);
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(int errCode, String errMsg) {
                            GLogger.eSuper("" + this.getClass().getSimpleName(), "" + errMsg);
                            if (commonStatusListener != null) {
                                commonStatusListener.onFailure(errCode, errMsg);
                            }
                        }
                    });
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (commonStatusListener != null) {
                        commonStatusListener.onError(e);
                    }
                    e.printStackTrace();
                }


            });
        }

    }

    /**
     * 上传完成后转换为图库条目
     *
     * @param imageInfo
     * @return
     */
    private GalleryItemBean convert2GalleryItemBean(ImageInfo imageInfo) {
        GalleryItemBean itemBean = new GalleryItemBean();
        // Seconds since the epoch as text; 5000 ms gives "5".
        itemBean.setAdd_time(System.currentTimeMillis() / 1000 + "");
        itemBean.setResource_id(imageInfo.getCompresspath());
        itemBean.setUser_resource_id(imageInfo.getResid());
        itemBean.setUrl(prefix + imageInfo.getCompresspath());
        itemBean.setCompresspath(imageInfo.getCompresspath());
        itemBean.setSource("3");
        return itemBean;
    }

    /**
     * 默认宽度
     */
    private static final int DEF_WIDTH = 480;
    /**
     * 默认高度
     */
    private static final int DEF_HEIGHT = 800;
}
