/*
 * Stores one note attachment (text, image, audio or video) as an ActiveAndroid row in table
 * gc_noteresourcemodel, and passes it between Android components as a Parcelable. It also moves
 * the attachment between the device and the server. sync asks currentModelSyncStatus whether the
 * record is local-only, server-only or on both, then routes to uploadSmart, download or an
 * immediate success. upload picks a path by type: audio goes straight to uploadRadio, while images
 * and videos first pass through compress, which fills resource_compress, and then go to
 * uploadImage or uploadVideo. The transfer methods act on the Model passed in, not on this
 * instance, and they save it with NoteDBHelper.saveNoteResourceModel so that the stored
 * resource_syncstauts follows each outcome.
 */
package com.jalmeza.android.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteUploadRespBean;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpUploadRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.PathUtils;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 *
 * NoteResource的数据表结构
 *
 *
 */
@Table(name = "gc_noteresourcemodel")
public class NoteResourceModel extends com.activeandroid.Model implements Parcelable, ModelUploader {
    @Column(name = "guid")
    private String guid;

    /**
     * Server-side id of the resource. It is set from the ids in the upload response, or copied
     * from another stored record that points at the same local file. A non-empty value is what
     * currentModelSyncStatus and uploadSmart take as proof that the resource is on the server.
     */
    @Column(name = "resource_id")
    private String resource_id;

    /**
     * Holds one of the RESTYPE_* codes as a string. Every branch compares it with
     * TextUtils.equals, so null or an unknown code matches no branch.
     */
    @Column(name = "type")
    private String type;

    /**
     * For image and audio uploads this value is sent as the file name of the multipart part, so it
     * is more than display text.
     */
    @Column(name = "content")
    private String content;

    /**
     * Remote address of the resource. download fetches audio from it, the image cache is keyed by
     * it, and the sync-status checks read a non-empty url as "the server has it".
     */
    @Column(name = "url")
    private String url;

    /**
     * For videos, filled with the returned id that ends in .jpg or .png after an upload.
     * uploadVideo needs it to be non-empty before it reports success.
     */
    @Column(name = "cover")
    private String cover;

    @Column(name = "cover_url")
    private String cover_url;

    /**
     * Absolute path of the original file on the device. equals compares records by this path, and
     * uploadSmart uses it to find other rows that share the same file.
     */
    @Column(name = "resource_local")
    private String resource_local;

    /**
     * Path of the cache copy that compressImage or compressVideo writes. uploadImage and
     * uploadVideo upload this file, not resource_local, so the path must point to an existing file
     * before either upload runs.
     */
    @Column(name = "resource_compress")
    private String resource_compress;

    /**
     * For videos, the frame image to send with the clip comes from this value: the path produced
     * from it by ImageInfo.removeAfterFix is uploaded as the second file.
     */
    @Column(name = "resource_translate")
    private String resource_translate;

    @Column(name = "add_time")
    private String add_time;

    /**
     * Length of the resource. uploadRadio sends it as the "duration" form field, for example 12
     * becomes "12".
     */
    @Column(name = "resource_length")
    private int resource_length;

    /**
     * One of the SYNCSATUS_* values, rewritten and saved after each transfer attempt.
     */
    @Column(name = "resource_syncstauts")
    private int resource_syncstauts;


    /**
     * One of the ZIP constants. compress only does work while this field equals
     * ZIPCSTATUS_UNZIPED.
     */
    @Column(name = "iscompressed")
    private int iscompressed;

    @Column(name = "update_time")
    private String update_time;


    /**
     * Type codes are compared as strings against type. The text code has no branch in upload,
     * compress or download.
     */
    public static final String RESTYPE_TXT = "1";
    public static final String RESTYPE_IMG = "2";
    public static final String RESTYPE_AUDIO = "3";
    public static final String RESTYPE_VIDEO = "4";
    /**
     * currentModelSyncStatus assigns these values. ATLOCAL means the file exists on the device but
     * has no server id, ATSERVER means there is no local file but a url is present, and ATBOTH
     * covers the remaining cases. sync uploads, downloads or does nothing to match.
     */
    public static final int SYNCSATUS_ATSERVER = 0;
    public static final int SYNCSATUS_ATLOCAL = 1;
    public static final int SYNCSATUS_ATBOTH = 2;

    /**
     * compress treats ZIPCSTATUS_UNZIPED as "needs a cache copy" and any other value as already
     * done, without looking at the file again.
     */
    public static final int ZIPCSTATUS_UNZIPED = 0;
    public static final int ZIPSTATUS_ZIPED = 1;


    /**
     * Builds a new instance through the setters and copies every column field. The ActiveAndroid
     * row id is not copied, because the new instance is created rather than loaded.
     */
    public NoteResourceModel clone(){
        NoteResourceModel noteResourceModel=new NoteResourceModel();
        noteResourceModel.setGuid(guid);
        noteResourceModel.setContent(content);
        noteResourceModel.setType(type);
        noteResourceModel.setResource_id(resource_id);
        noteResourceModel.setResource_length(resource_length);
        noteResourceModel.setResource_local(resource_local);
        noteResourceModel.setResource_compress(resource_compress);
        noteResourceModel.setResource_syncstauts(resource_syncstauts);
        noteResourceModel.setResource_translate(resource_translate);
        noteResourceModel.setIscompressed(iscompressed);
        noteResourceModel.setUrl(url);
        noteResourceModel.setCover(cover);
        noteResourceModel.setCover_url(cover_url);
        noteResourceModel.setAdd_time(add_time);
        noteResourceModel.setUpdate_time(update_time);
        return noteResourceModel;


    }

    /**
     * clone uses this constructor, and ActiveAndroid also needs it to create instances when it
     * loads rows.
     */
    public NoteResourceModel() {
    }

    /**
     * Reads eleven strings and then three ints. The order must match writeToParcel exactly,
     * because a Parcel has no field names; swapping two reads would silently put values in the
     * wrong fields.
     */
    protected NoteResourceModel(Parcel in) {
        guid = in.readString();
        resource_id = in.readString();
        type = in.readString();
        content = in.readString();
        url = in.readString();
        cover = in.readString();
        cover_url=in.readString();
        resource_local = in.readString();
        resource_compress = in.readString();
        resource_translate = in.readString();
        add_time = in.readString();
        resource_length = in.readInt();
        resource_syncstauts = in.readInt();
        iscompressed = in.readInt();
    }

    /**
     * Parcelable requires a static CREATOR. It rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<NoteResourceModel> CREATOR = new Creator<NoteResourceModel>() {
        @Override
        public NoteResourceModel createFromParcel(Parcel in) {
            return new NoteResourceModel(in);
        }

        @Override
        public NoteResourceModel[] newArray(int size) {
            return new NoteResourceModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is fixed and mirrored by the Parcel constructor: guid through add_time
        // as strings, then length, sync status and compression flag as ints.
        dest.writeString(guid);
        dest.writeString(resource_id);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(cover);
        dest.writeString(cover_url);
        dest.writeString(resource_local);
        dest.writeString(resource_compress);
        dest.writeString(resource_translate);
        dest.writeString(add_time);
        dest.writeInt(resource_length);
        dest.writeInt(resource_syncstauts);
        dest.writeInt(iscompressed);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setResource_length(int resource_length) {
        this.resource_length = resource_length;
    }

    public int getResource_length() {
        return resource_length;
    }

    /**
     * int overload. setResource_syncstauts(Integer) below stores the same field, but it unboxes
     * its argument, so passing null to it throws NullPointerException.
     */
    public void setResource_syncstauts(int resource_syncstauts) {
        this.resource_syncstauts = resource_syncstauts;
    }

    public void setIscompressed(int iscompressed) {
        this.iscompressed = iscompressed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResource_local() {
        return resource_local;
    }

    public void setResource_local(String resource_local) {
        this.resource_local = resource_local;
    }


    public String getResource_translate() {
        return resource_translate;
    }

    public void setResource_translate(String resource_translate) {
        this.resource_translate = resource_translate;
    }

    /**
     * Boxes the int field, so the result is never null. Callers compare it with the int constants
     * by unboxing it.
     */
    public Integer getResource_syncstauts() {
        return resource_syncstauts;
    }

    public void setResource_syncstauts(Integer resource_syncstauts) {
        this.resource_syncstauts = resource_syncstauts;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    /**
     * Boxed like getResource_syncstauts. compress compares it with ZIPCSTATUS_UNZIPED using ==,
     * which unboxes it, so the comparison is numeric.
     */
    public Integer getIscompressed() {
        return iscompressed;
    }

    public void setIscompressed(Integer iscompressed) {
        this.iscompressed = iscompressed;
    }

    /**
     * 本地文件绝对路径唯一
     * @param obj
     * @return
     */
    public boolean equals(Object obj){
        boolean isequal=false;
        // Only another NoteResourceModel can match. Any other type, or null, gives false.
        if(obj!=null&&obj instanceof NoteResourceModel){
            NoteResourceModel tempobj=(NoteResourceModel)obj;
            // Both local paths must be non-empty. A record with a null or empty resource_local is
            // unequal to every object, so records that exist only on the server never match by
            // this rule.
            if(!TextUtils.isEmpty(tempobj.getResource_local())&&!TextUtils.isEmpty(this.getResource_local())){
                if(TextUtils.equals(tempobj.getResource_local(),this.getResource_local())){
                    isequal=true;
                }
            }
        }
        return isequal;
    }

    /**
     * 智能上传
     * @param model
     * @param commonStatusListener
     */
    public void uploadSmart(Model model,CommonStatusListener commonStatusListener){
        // A null model is rejected before any database work starts. If the model is not a
        // NoteResourceModel, the method does nothing and the listener is never called.
        if(model==null){
            throw new IllegalArgumentException("model is null !!!");
        }
        // Each call creates its own NoteDBHelper. No database handle is kept on the model.
        NoteDBHelper noteDBHelper=new NoteDBHelper();
        if(model instanceof NoteResourceModel){
            final NoteResourceModel noteResourceModel=(NoteResourceModel)model;
            GLogger.vSuper("uploadSmart","noteResourceModel file :"+noteResourceModel);
            // 已有id和url但本地文件不存在时，直接下载到本地
            if((!TextUtils.isEmpty(noteResourceModel.getResource_id())&&!TextUtils.isEmpty(noteResourceModel.getUrl()))
                &&!FileUtil.isLegalFile(noteResourceModel.getResource_local())){
                // No listener is passed to download. The code below marks the record ATBOTH, saves
                // it and reports success straight away, without waiting for download's own
                // callbacks.
                download(model, SYNCSATUS_ATBOTH,null);
                GLogger.vSuper("uploadSmart","noteResourceModel upload success "+ noteResourceModel);
                noteResourceModel.setResource_syncstauts(SYNCSATUS_ATBOTH);
                noteDBHelper.saveNoteResourceModel(noteResourceModel);
                if(commonStatusListener!=null){
                    commonStatusListener.onSuccess(noteResourceModel);
                }
            }else {
                // Looks for a stored row that points at the same local file. If that row already
                // has a server id, the server-side fields are copied over and the file is not
                // uploaded a second time.
                List<NoteResourceModel> listByLocalRes= noteDBHelper.getAllResModelByLocal(noteResourceModel.getResource_local());
                if(listByLocalRes!=null&&!listByLocalRes.isEmpty()){
                    // Only the first matching row is consulted. Later duplicates are ignored.
                    NoteResourceModel localmodel=listByLocalRes.get(0);
                    if(localmodel!=null&&!TextUtils.isEmpty(localmodel.getResource_id())){
                        noteResourceModel.setResource_id(localmodel.getResource_id());
                        noteResourceModel.setUrl(localmodel.getUrl());
                        noteResourceModel.setCover(localmodel.getCover());
                        noteResourceModel.setCover_url(localmodel.getCover_url());
                        noteResourceModel.setResource_compress(localmodel.getResource_compress());
                        noteResourceModel.setResource_translate(localmodel.getResource_translate());
                        noteResourceModel.setResource_length(localmodel.getResource_length());
                        // The copied fields belong to a resource that was already uploaded, so
                        // this record is marked compressed and on both sides before it is saved.
                        noteResourceModel.setIscompressed(ZIPSTATUS_ZIPED);
                        noteResourceModel.setResource_syncstauts(SYNCSATUS_ATBOTH);
                        noteDBHelper.saveNoteResourceModel(noteResourceModel);
                        GLogger.vSuper("uploadSmart","noteResourceModel upload success "+ noteResourceModel);
                        if(commonStatusListener!=null){
                            commonStatusListener.onSuccess(noteResourceModel);
                        }
                    }else {
                        GLogger.vSuper("uploadSmart","noteResourceModel upload turn to   force upload ");
                        // The matching row has no server id, so a real upload is required. upload
                        // does not read the status argument passed here.
                        upload(model,SYNCSATUS_ATSERVER,commonStatusListener);
                    }
                }else {
                    GLogger.vSuper("uploadSmart","noteResourceModel upload turn to   force upload ");
                    // No other row shares this local file, so the resource goes through a full
                    // upload.
                    upload(model,SYNCSATUS_ATSERVER,commonStatusListener);
                }

            }
        }
    }
    /**
     * 上传图片
     */
    public void uploadImage(NoteResourceModel model,CommonStatusListener commonStatusListener){
        if(model==null){
            throw new IllegalArgumentException("model is null !!!");
        }
        final NoteResourceModel noteResourceModel=model;
        final NoteDBHelper noteDBHelper=new NoteDBHelper();
        // The file checked is the compressed copy. compress must have filled resource_compress
        // first, which upload makes sure of by calling compress before this method.
        if(!FileUtil.isLegalFile(noteResourceModel.getResource_compress())){
            if(commonStatusListener!=null){
                commonStatusListener.onError(new FileNotFoundException("noteResourceModel file is not exist"));
            }
        }else {
            // The form has no extra fields. The request carries only the image, in a single part
            // named "file".
            Map<String, String> hashmap=new HashMap<>();
            List<PostFormBuilder.FileInput> fileInputList=new ArrayList<>();
            // The file name in the part comes from content, while the body comes from the
            // compressed file.
            PostFormBuilder.FileInput fileInput=new PostFormBuilder.FileInput("file",noteResourceModel.getContent(),new File(noteResourceModel.getResource_compress()));
            fileInputList.add(fileInput);
            NetworkUtils.postFiles("https://api.notes.example/v1/note/upload", hashmap, fileInputList, new HttpUploadRespondBack(false) {
                @Override
                public void onResponse(String s) {
                    try {
                            // The raw response body goes to JSONUtil.respResultParse, which parses
                            // it into ObserverNoteUploadRespBean and calls one of the two methods
                            // below.
                            JSONUtil.respResultParse(s, ObserverNoteUploadRespBean.class, new JSONUtil.OnRespResultListener<ObserverNoteUploadRespBean>() {
                                @Override
                                public void success(ObserverNoteUploadRespBean respresult) throws Exception {
                                    // Only a positive ok and a non-empty ids list update the
                                    // record. The first id becomes resource_id and the status
                                    // becomes ATBOTH. Otherwise both fields stay as they were, but
                                    // the record is still saved and onSuccess still fires.
                                    if (respresult != null&&respresult.getOk()>0) {
                                        List<String> ids= respresult.getIds();
                                        if(ids!=null&&!ids.isEmpty()){
                                            String resourceId=ids.get(0);
                                            noteResourceModel.setResource_id(resourceId);
                                            noteResourceModel.setResource_syncstauts(SYNCSATUS_ATBOTH);
                                        }
                                    }
                                    noteDBHelper.saveNoteResourceModel(noteResourceModel);
                                    if(commonStatusListener!=null){
                                        commonStatusListener.onSuccess(noteResourceModel);
                                    }
                                }

                                @Override
                                public void failure(int code, String message) {
                                    // On a server-reported failure the record is kept as
                                    // local-only, so a later sync tries the upload again.
                                    GLogger.eSuper(""+getClass().getSimpleName(), "" + message);
                                    noteResourceModel.setResource_syncstauts(SYNCSATUS_ATLOCAL);
                                    noteDBHelper.saveNoteResourceModel(noteResourceModel);
                                    if (commonStatusListener != null) {
                                        commonStatusListener.onFailure(code,message);
                                    }
                                }
                            });

                    }catch (Exception e){
                        // Any exception that escapes the parse, including one thrown inside
                        // success, is reported as code -1 and leaves the record local-only.
                        noteResourceModel.setResource_syncstauts(SYNCSATUS_ATLOCAL);
                        noteDBHelper.saveNoteResourceModel(noteResourceModel);
                        if(commonStatusListener!=null){
                            commonStatusListener.onFailure(-1,e.getMessage());
                        }
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // A transport error from the HTTP layer also marks the record local-only and
                    // saves it, then passes the exception on unchanged.
                    noteResourceModel.setResource_syncstauts(SYNCSATUS_ATLOCAL);
                    noteDBHelper.saveNoteResourceModel(noteResourceModel);
                    if(commonStatusListener!=null){
                        commonStatusListener.onError(e);
                    }
                    e.printStackTrace();

                }
            });
        }
    }


    /**
     * 上传视频
     */
    public void uploadVideo(NoteResourceModel model,CommonStatusListener commonStatusListener){
        if(model==null){
            throw new IllegalArgumentException("model is null !!!");
        }
        final NoteResourceModel noteResourceModel=model;
        final NoteDBHelper noteDBHelper=new NoteDBHelper();
        // Like uploadImage, this needs the compressed copy that compressVideo produced.
        if(!FileUtil.isLegalFile(noteResourceModel.getResource_compress())){
            if(commonStatusListener!=null){
                commonStatusListener.onError(new FileNotFoundException("noteResourceModel file is not exist"));
            }
        }else {
            Map<String, String> hashmap=new HashMap<>();
            List<PostFormBuilder.FileInput> fileInputList=new ArrayList<>();
            // Two parts share the field name "file[]": the compressed clip, whose full path is
            // used as the part's file name, and the frame image derived from resource_translate.
            PostFormBuilder.FileInput fileInputvideo=new PostFormBuilder.FileInput("file[]",noteResourceModel.getResource_compress(),new File(noteResourceModel.getResource_compress()));
            PostFormBuilder.FileInput fileInputframe=new PostFormBuilder.FileInput("file[]", ImageInfo.removeAfterFix(noteResourceModel.getResource_translate()),new File(ImageInfo.removeAfterFix(noteResourceModel.getResource_translate())));
            fileInputList.add(fileInputvideo);
            fileInputList.add(fileInputframe);
            NetworkUtils.postFiles("https://api.notes.example/v1/note/upload", hashmap, fileInputList, new HttpUploadRespondBack(false) {
                @Override
                public void onResponse(String s) {
                    try {
                            JSONUtil.respResultParse(s, ObserverNoteUploadRespBean.class, new JSONUtil.OnRespResultListener<ObserverNoteUploadRespBean>() {
                                @Override
                                public void success(ObserverNoteUploadRespBean respresult) throws Exception {
                                    if (respresult != null&&respresult.getOk()>0) {
                                        List<String> ids= respresult.getIds();
                                        if(ids!=null&&!ids.isEmpty()){
                                            // The returned ids are sorted by extension. An id
                                            // ending in .mp4 becomes resource_id, and one ending
                                            // in .jpg or .png becomes cover, with later ids
                                            // overwriting earlier ones. For example, ["a.mp4",
                                            // "b.jpg"] gives resource_id "a.mp4" and cover
                                            // "b.jpg".
                                            for(String id:ids){
                                                if(id.endsWith(".mp4")){
                                                    noteResourceModel.setResource_id(id);
                                                }
                                                if(id.endsWith(".jpg")){
                                                    noteResourceModel.setCover(id);
                                                }
                                                if(id.endsWith(".png")){
                                                    noteResourceModel.setCover(id);
                                                }
                                            }
                                           // Success requires both a clip id and a cover. Either
                                           // one may come from this response or from values the
                                           // record already held.
                                           if(!TextUtils.isEmpty(noteResourceModel.getResource_id())&&(!TextUtils.isEmpty(noteResourceModel.getCover()))){
                                               noteResourceModel.setResource_syncstauts(SYNCSATUS_ATBOTH);
                                               noteDBHelper.saveNoteResourceModel(noteResourceModel);
                                               if(commonStatusListener!=null){
                                                   commonStatusListener.onSuccess(noteResourceModel);
                                               }
                                           }else {
                                               // If either id is missing, the upload counts as
                                               // failed with code 400, and the record is saved as
                                               // local-only so it can be retried.
                                               noteResourceModel.setResource_syncstauts(SYNCSATUS_ATLOCAL);
                                               noteDBHelper.saveNoteResourceModel(noteResourceModel);
                                               if(commonStatusListener!=null){
                                                   commonStatusListener.onFailure(400,"res upload error ");
                                               }
                                           }
                                        }
                                    }
                                }

                                @Override
                                public void failure(int code, String message) {
                                    // Failure handling here is the same as in uploadImage:
                                    // local-only status, save, then the listener is called.
                                    GLogger.eSuper(""+getClass().getSimpleName(), "" + message);
                                    noteResourceModel.setResource_syncstauts(SYNCSATUS_ATLOCAL);
                                    noteDBHelper.saveNoteResourceModel(noteResourceModel);
                                    if (commonStatusListener != null) {
                                        commonStatusListener.onFailure(code,message);
                                    }
                                }
                            });

                    }catch (Exception e){
                        noteResourceModel.setResource_syncstauts(SYNCSATUS_ATLOCAL);
                        noteDBHelper.saveNoteResourceModel(noteResourceModel);
                        if(commonStatusListener!=null){
                            commonStatusListener.onFailure(-1,e.getMessage());
                        }
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    noteResourceModel.setResource_syncstauts(SYNCSATUS_ATLOCAL);
                    noteDBHelper.saveNoteResourceModel(noteResourceModel);
                    if(commonStatusListener!=null){
                        commonStatusListener.onError(e);
                    }
                    e.printStackTrace();

                }
            });
        }
    }


    /**
     * 上传本地文件资源到服务器
     */
    @Override
    public void upload(Model model, int syncStatus,final CommonStatusListener commonStatusListener) {
        if(model==null){
            throw new IllegalArgumentException("model is null !!!");
        }
        if(model instanceof NoteResourceModel){
            final NoteResourceModel noteResourceModel=(NoteResourceModel)model;
            // Every type first needs the original file on the device. If it is missing, the caller
            // gets a FileNotFoundException through onError and nothing is compressed or sent.
            if(!FileUtil.isLegalFile(noteResourceModel.getResource_local())){
                GLogger.dSuper("uploadSmart","noteResourceModel file is not exist");
                if(commonStatusListener!=null){
                    commonStatusListener.onError(new FileNotFoundException("noteResourceModel file is not exist"));
                }
            }else if(TextUtils.equals(noteResourceModel.getType(),RESTYPE_AUDIO)){
                // Audio skips compression. uploadRadio sends the original file together with its
                // duration.
                uploadRadio(noteResourceModel,commonStatusListener);
            }else if(TextUtils.equals(noteResourceModel.getType(), RESTYPE_IMG)){
                // Images are compressed first. Only the compress success callback moves on to
                // uploadImage, so an image upload never starts without a cache copy.
                compress(model, new CommonStatusListener() {
                    @Override
                    public void onSuccess(Object commonresp) {
                        uploadImage(noteResourceModel,commonStatusListener);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Compression failures and errors are logged and passed on unchanged. The
                        // record's sync status is not changed on this path.
                        GLogger.eSuper(""+getClass().getSimpleName(), "onFailure code " + code + " message " + message);
                        if(commonStatusListener!=null){
                            commonStatusListener.onFailure(code,message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        GLogger.eSuper(""+getClass().getSimpleName(), "onError Exception " + e.getMessage());
                        if(commonStatusListener!=null){
                            commonStatusListener.onError(e);
                        }
                    }
                });
            }else if(TextUtils.equals(noteResourceModel.getType(), RESTYPE_VIDEO)){
                // Videos follow the same compress-then-upload order, ending in uploadVideo.
                compress(model, new CommonStatusListener() {
                    @Override
                    public void onSuccess(Object commonresp) {
                        uploadVideo(noteResourceModel,commonStatusListener);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        GLogger.eSuper(""+getClass().getSimpleName(), "onFailure code " + code + " message " + message);
                        if(commonStatusListener!=null){
                            commonStatusListener.onFailure(code,message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        GLogger.eSuper(""+getClass().getSimpleName(), "onError Exception " + e.getMessage());
                        if(commonStatusListener!=null){
                            commonStatusListener.onError(e);
                        }
                    }
                });
            }
        }
    }

    /**
     * 上传音频文件
     */
    public void uploadRadio(final NoteResourceModel noteResourceModel, final CommonStatusListener commonStatusListener){
        // This method has no null guard. A null noteResourceModel fails at the getResource_local
        // call below.
        final  NoteDBHelper noteDBHelper=new NoteDBHelper();
        final NoteResourceModel localnoteResourceModel=noteResourceModel;
        // Requires a non-empty local path whose file exists. Otherwise nothing is sent and the
        // listener is not called.
        if(!TextUtils.isEmpty(noteResourceModel.getResource_local())&&new File(noteResourceModel.getResource_local()).exists()){
            Map<String, String> hashmap=new HashMap<>();
            // The duration travels as a plain form field next to the file part.
            hashmap.put("duration",""+noteResourceModel.getResource_length());
            List<PostFormBuilder.FileInput> fileInputList=new ArrayList<>();
            // The part is read from resource_local directly. Audio has no compressed copy.
            PostFormBuilder.FileInput fileInput=new PostFormBuilder.FileInput("file",noteResourceModel.getContent(),new File(localnoteResourceModel.getResource_local()));
            fileInputList.add(fileInput);
            NetworkUtils.postFiles("https://api.notes.example/v1/note/upload", hashmap, fileInputList, new HttpUploadRespondBack(false) {
                @Override
                public void onResponse(String s) {
                    try {

                            JSONUtil.respResultParse(s, ObserverNoteUploadRespBean.class, new JSONUtil.OnRespResultListener<ObserverNoteUploadRespBean>() {
                                @Override
                                public void success(ObserverNoteUploadRespBean respresult) throws Exception {
                                    // The result is handled as in uploadImage: on ok > 0 the first
                                    // returned id becomes resource_id and the status becomes
                                    // ATBOTH, and in every case the record is saved and onSuccess
                                    // fires.
                                    if (respresult != null&&respresult.getOk()>0) {
                                        List<String> ids= respresult.getIds();
                                        if(ids!=null&&!ids.isEmpty()){
                                            String resourceId=ids.get(0);
                                            noteResourceModel.setResource_id(resourceId);
                                            noteResourceModel.setResource_syncstauts(SYNCSATUS_ATBOTH);
                                        }
                                    }
                                    noteDBHelper.saveNoteResourceModel(noteResourceModel);
                                    if(commonStatusListener!=null){
                                        commonStatusListener.onSuccess(noteResourceModel);
                                    }
                                }

                                @Override
                                public void failure(int code, String message) {
                                    GLogger.eSuper(""+getClass().getSimpleName(), "" + message);
                                    noteResourceModel.setResource_syncstauts(SYNCSATUS_ATLOCAL);
                                    noteDBHelper.saveNoteResourceModel(noteResourceModel);
                                    if (commonStatusListener != null) {
                                        commonStatusListener.onFailure(code,message);
                                    }
                                }
                            });
                    }catch (Exception e){
                        // A parse exception is reported as code -1 and the record is kept
                        // local-only.
                        e.printStackTrace();
                        noteResourceModel.setResource_syncstauts(SYNCSATUS_ATLOCAL);
                        noteDBHelper.saveNoteResourceModel(noteResourceModel);
                        if(commonStatusListener!=null){
                            commonStatusListener.onFailure(-1,e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    // A transport error also leaves the record local-only before the exception is
                    // forwarded.
                    noteResourceModel.setResource_syncstauts(SYNCSATUS_ATLOCAL);
                    noteDBHelper.saveNoteResourceModel(noteResourceModel);
                    if(commonStatusListener!=null){
                        commonStatusListener.onError(e);
                    }
                }
            });
        }

    }


    /**
     * 压缩资源
     * @param model
     * @param commonStatusListener
     */
    public void compress(Model model, CommonStatusListener commonStatusListener) {
        // A null model is rejected. A model that is not a NoteResourceModel is ignored silently,
        // and no callback fires.
        if(model==null){
            throw new IllegalArgumentException("model is null when compressing ");
        }
        NoteDBHelper noteDBHelper=new NoteDBHelper();
        if(model instanceof NoteResourceModel){
           NoteResourceModel noteResourceModel= (NoteResourceModel) model;
            // Only uncompressed records are processed. Types other than image and video have
            // nothing to compress and succeed at once.
            if(noteResourceModel.getIscompressed()==NoteResourceModel.ZIPCSTATUS_UNZIPED){
                if(TextUtils.equals(noteResourceModel.getType(),NoteResourceModel.RESTYPE_IMG)){
                    compressImage(commonStatusListener, noteDBHelper, noteResourceModel);

                }else if(TextUtils.equals(noteResourceModel.getType(), NoteResourceModel.RESTYPE_VIDEO)){
                    compressVideo(commonStatusListener, noteDBHelper, noteResourceModel);
                }else {
                    if(commonStatusListener!=null){
                        commonStatusListener.onSuccess(noteResourceModel);
                    }
                }
            }else {
                // A record already flagged as compressed succeeds without checking that the cached
                // file still exists.
                if(commonStatusListener!=null){
                    commonStatusListener.onSuccess(noteResourceModel);
                }
            }
        }
    }

    private void compressVideo(CommonStatusListener commonStatusListener, NoteDBHelper noteDBHelper, NoteResourceModel noteResourceModel) {
        try {
            GLogger.dSuper("compress before ","noteResourceModel--> "+ noteResourceModel);
            // An existing compressed copy is reused as it is, and only the flag is set. The
            // finally block still saves the record.
            String rescompath=noteResourceModel.getResource_compress();
            boolean compressexist=FileUtil.isLegalFile(rescompath);
            if(compressexist){
                noteResourceModel.setIscompressed(ZIPSTATUS_ZIPED);
                if(commonStatusListener!=null){
                    commonStatusListener.onSuccess(noteResourceModel);
                }
                return;
            }
            // The cache name is the MD5 of the local path plus ".mp4". The same source path
            // therefore always maps to the same cache file, so a repeat run finds the earlier copy
            // at the next check and skips the conversion.
            String resname = StringUtils.string2md5(noteResourceModel.getResource_local())+".mp4";
            String compressPath = PathUtils.getInstance().getCachePath().getAbsolutePath() + File.separatorChar + resname;
            boolean exists = FileUtil.isLegalFile(compressPath);
            if (exists) {
                noteResourceModel.setResource_compress(compressPath);
                noteResourceModel.setIscompressed(ZIPSTATUS_ZIPED);
                if(commonStatusListener!=null){
                    commonStatusListener.onSuccess(noteResourceModel);
                }
            } else {
                // The conversion reports back through a callback. The callback updates the path
                // and flag and forwards the result, but it does not save the record itself.
                FileUtil.saveVideoForCompress(new File(noteResourceModel.getResource_local()), new File(compressPath), new CommonStatusListener<File>() {
                    @Override
                    public void onSuccess(File commonresp) {
                        noteResourceModel.setResource_compress(commonresp.getAbsolutePath());
                        noteResourceModel.setIscompressed(ZIPSTATUS_ZIPED);
                        if(commonStatusListener!=null){
                            commonStatusListener.onSuccess(noteResourceModel);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        if(commonStatusListener!=null){
                            commonStatusListener.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if(commonStatusListener!=null){
                            commonStatusListener.onFailure(code,message);
                        }
                    }
                });
            }
        }finally {
            // This save runs when the method returns. If the conversion finishes later, the path
            // and flag it sets are not written by this save; they are stored later by
            // uploadVideo's save.
            noteDBHelper.saveNoteResourceModel(noteResourceModel);
        }
    }

    private void compressImage(CommonStatusListener commonStatusListener, NoteDBHelper noteDBHelper, NoteResourceModel noteResourceModel) {
        try {
            GLogger.dSuper("compress before ","noteResourceModel--> "+ noteResourceModel);
            String rescompath=noteResourceModel.getResource_compress();
            boolean compressexist=FileUtil.isLegalFile(rescompath);
            if(compressexist){
                noteResourceModel.setIscompressed(ZIPSTATUS_ZIPED);
                if(commonStatusListener!=null){
                    commonStatusListener.onSuccess(noteResourceModel);
                }
                return;
            }
            // Same scheme as compressVideo, with a ".jpg" suffix, so images and videos from the
            // same source path get different cache names.
            String resname = StringUtils.string2md5(noteResourceModel.getResource_local())+".jpg";
            String compressPath = PathUtils.getInstance().getCachePath().getAbsolutePath() + File.separatorChar + resname;
            boolean exists = FileUtil.isLegalFile(compressPath);
            if (exists) {
                noteResourceModel.setResource_compress(compressPath);
                noteResourceModel.setIscompressed(ZIPSTATUS_ZIPED);
                if(commonStatusListener!=null){
                    commonStatusListener.onSuccess(noteResourceModel);
                }
            } else {
                // The bitmap conversion writes into the cache path and hands the resulting File to
                // the callback. Its absolute path becomes resource_compress.
                FileUtil.saveBitmapForCompress(new File(noteResourceModel.getResource_local()), new File(compressPath), new CommonStatusListener<File>() {
                    @Override
                    public void onSuccess(File commonresp) {
                        noteResourceModel.setResource_compress(commonresp.getAbsolutePath());
                        noteResourceModel.setIscompressed(ZIPSTATUS_ZIPED);
                        if(commonStatusListener!=null){
                            commonStatusListener.onSuccess(noteResourceModel);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        if(commonStatusListener!=null){
                            commonStatusListener.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if(commonStatusListener!=null){
                            commonStatusListener.onFailure(code,message);
                        }
                    }
                });
            }
        }finally {
            // Saves whatever state the record holds when the method returns, in the same way as
            // compressVideo.
            noteDBHelper.saveNoteResourceModel(noteResourceModel);
        }
    }

    public String getVoiceFileName(String voiceFileName) {
        // Integer division drops the milliseconds. For example, voiceFileName "abc" at
        // 1700000000123 ms gives "abc1700000000.amr".
        String second = "" + System.currentTimeMillis() / 1000;
        return voiceFileName + second + ".amr";

    }

    /**
     * 下载
     * @param model
     * @param syncTStatus
     * @param commonStatusListener
     */
    @Override
    public void download(Model model, int syncTStatus, CommonStatusListener commonStatusListener) {
        // A null model is rejected. Models that are not NoteResourceModel instances, and types not
        // matched below, return without a callback.
        if(model==null){
            throw new IllegalArgumentException("model is null when get download ");
        }
        if(model instanceof NoteResourceModel){
            final NoteResourceModel noteResourceModel = (NoteResourceModel) model;
            if(TextUtils.equals(noteResourceModel.getType(), RESTYPE_AUDIO)){
                NoteDBHelper noteDBHelper=new NoteDBHelper();
                // First looks for an already stored voice row with the same resource_id, to avoid
                // downloading again.
                NoteResourceModel noteResourceVoice=noteDBHelper.getNoteResourceVoiceByResId(noteResourceModel.getResource_id());
                // The stored voice row is reused only when its local file passes
                // FileUtil.isLegalFile.
                if(noteResourceVoice!=null&& FileUtil.isLegalFile(noteResourceVoice.getResource_local())){
                    String urlpath=noteResourceVoice.getUrl();
                    // The stored url is kept only if, after ImageInfo.removePreFix, it names a
                    // legal file. Otherwise it is replaced by the incoming model's url.
                    boolean exist=FileUtil.isLegalFile(ImageInfo.removePreFix(urlpath));
                    if(!exist){
                        noteResourceVoice.setUrl(noteResourceModel.getUrl());
                    }
                    noteResourceVoice.setResource_syncstauts(SYNCSATUS_ATBOTH);
                    // Only the stored voice row is saved. The incoming model gets the local path
                    // and ATBOTH in memory, but it is not saved here.
                    new NoteDBHelper().saveNoteResourceModel(noteResourceVoice);
                    noteResourceModel.setResource_local(noteResourceVoice.getResource_local());
                    noteResourceModel.setResource_syncstauts(SYNCSATUS_ATBOTH);
                    if (commonStatusListener != null) {
                        commonStatusListener.onSuccess(noteResourceModel);
                    }
                }else {
                    String reslocal = noteResourceModel.getResource_local();
                    String resurl = noteResourceModel.getUrl();
                    // Without a local path, the file goes to the voice directory under a name
                    // built from the teacher id when one is known, a hash of the url and the
                    // timestamp.
                    if (TextUtils.isEmpty(reslocal)) {
                        TeacherInfo teacherInfo = AppContext.getTeacherInfo();
                        if (teacherInfo != null && !TextUtils.isEmpty(teacherInfo.getTeacher_id())) {
                            reslocal = PathUtils.getInstance().getVoicePath() + "/" + getVoiceFileName("" + teacherInfo.getTeacher_id() + StringUtils.string2md5("" + resurl));

                        } else {
                            reslocal = PathUtils.getInstance().getVoicePath() + "/" + getVoiceFileName(StringUtils.string2md5("" + resurl));
                        }

                    }
                    // Downloads into the chosen path. On success the record takes the file's
                    // absolute path, is marked ATBOTH and is saved before the listener is called.
                    NetworkUtils.downloadFile(resurl, new File(reslocal), new CommonStatusListener<File>() {
                        @Override
                        public void onSuccess(File commonresp) {

                            noteResourceModel.setResource_local(commonresp.getAbsolutePath());
                            noteResourceModel.setResource_syncstauts(SYNCSATUS_ATBOTH);
                            new NoteDBHelper().saveNoteResourceModel(noteResourceModel);
                            if (commonStatusListener != null) {
                                commonStatusListener.onSuccess(noteResourceModel);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            if (commonStatusListener != null) {
                                commonStatusListener.onError(e);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            GLogger.vSuper(getClass().getSimpleName(), "onFailure " + code + " message " + message);
                            if (commonStatusListener != null) {
                                commonStatusListener.onFailure(code, message);
                            }
                        }
                    });
                }


            }else if(TextUtils.equals(noteResourceModel.getType(), RESTYPE_IMG)){
                String reslocal = noteResourceModel.getResource_local();
                String resurl = noteResourceModel.getUrl();
                noteResourceModel.setResource_syncstauts(SYNCSATUS_ATBOTH);
                // Images are not downloaded here. If the image loader already has a cache file for
                // the url, that file becomes both the local and the compressed path.
                File cachePath= ImageLoadTool.getInstance().getCacheFile(resurl);
                if(cachePath!=null){
                    noteResourceModel.setResource_local(cachePath.getAbsolutePath());
                    noteResourceModel.setResource_compress(cachePath.getAbsolutePath());

                }
                // The record is marked compressed and ATBOTH and saved even when no cache file was
                // found.
                noteResourceModel.setIscompressed(ZIPSTATUS_ZIPED);
                new NoteDBHelper().saveNoteResourceModel(noteResourceModel);
                GLogger.vSuper(getClass().getSimpleName(), " reslocal  " + reslocal + " resurl " + resurl);
                if(commonStatusListener!=null){
                    // Listeners receive null here, not the model, so their onSuccess must handle a
                    // null argument.
                    commonStatusListener.onSuccess(null);
                }
            }else if(TextUtils.equals(noteResourceModel.getType(), RESTYPE_VIDEO)){
                NoteDBHelper noteDBHelper=new NoteDBHelper();
                // Video files are not downloaded either. If a stored row already has this
                // resource_id, it receives the cover fields and status, and the incoming record is
                // not saved.
                NoteResourceModel noteResourceVideo=noteDBHelper.getNoteResourceVideoByResId(noteResourceModel.getResource_id());
                if(noteResourceVideo!=null){
                    noteResourceVideo.setResource_syncstauts(SYNCSATUS_ATBOTH);
                    noteResourceVideo.setIscompressed(ZIPSTATUS_ZIPED);
                    noteResourceVideo.setCover_url(noteResourceModel.getCover_url());
                    noteResourceVideo.setCover(noteResourceModel.getCover());
                    String urlpath=noteResourceVideo.getUrl();
                    // The url check matches the audio branch: a stored url that names a legal
                    // local file is kept, and any other url is replaced by the incoming one.
                    boolean exist=FileUtil.isLegalFile(ImageInfo.removePreFix(urlpath));
                    if(!exist){
                        noteResourceVideo.setUrl(noteResourceModel.getUrl());
                    }
                    new NoteDBHelper().saveNoteResourceModel(noteResourceVideo);
                }else {
                    // With no stored match, the incoming record is saved marked as on both sides
                    // and compressed.
                    noteResourceModel.setResource_syncstauts(SYNCSATUS_ATBOTH);

                    noteResourceModel.setIscompressed(ZIPSTATUS_ZIPED);
                    new NoteDBHelper().saveNoteResourceModel(noteResourceModel);
                }

                if(commonStatusListener!=null){
                    commonStatusListener.onSuccess(null);
                }
            }
        }
    }

    @Override
    public int currentModelSyncStatus(Model model) {
        if(model==null){
            throw new IllegalArgumentException("model is null when get currentModelStatus ");
        }
        // ATLOCAL is the default result. Video and text types, and image records that match none
        // of the three conditions, return it, and sync then routes them to uploadSmart.
        int syncstatus=SYNCSATUS_ATLOCAL;
        if(model instanceof NoteResourceModel){
           NoteResourceModel noteResourceModel= (NoteResourceModel) model;
            NoteDBHelper noteDBHelper=new NoteDBHelper();
            if(TextUtils.equals(noteResourceModel.getType(), RESTYPE_AUDIO)){
                // For audio the stored voice row takes priority over the passed-in record.
                NoteResourceModel voiceres=noteDBHelper.getVoiceResourceModelById(noteResourceModel.getResource_id());
                if(voiceres!=null){
                    String vreslocal= voiceres.getResource_local();
                    String vresId=voiceres.getResource_id();
                    // Audio decides by local file and url. A file with no url gives ATLOCAL, a url
                    // with no file gives ATSERVER, and both present or both missing give ATBOTH.
                    if(FileUtil.isExists(vreslocal)&&TextUtils.isEmpty(voiceres.getUrl())){
                        syncstatus=SYNCSATUS_ATLOCAL;
                    }else if(!FileUtil.isExists(vreslocal)&&!TextUtils.isEmpty(voiceres.getUrl())){
                        syncstatus=SYNCSATUS_ATSERVER;
                    }else {
                        syncstatus=SYNCSATUS_ATBOTH;
                    }
                }else {
                    String reslocal= noteResourceModel.getResource_local();
                    // With no stored voice row, the check uses the record's own resource_id for
                    // the local-only case and its url for the server-only case.
                    if(FileUtil.isExists(reslocal)&&TextUtils.isEmpty(noteResourceModel.getResource_id())){
                        syncstatus=SYNCSATUS_ATLOCAL;
                    }else if(!FileUtil.isExists(reslocal)&&!TextUtils.isEmpty(noteResourceModel.getUrl())){
                        syncstatus=SYNCSATUS_ATSERVER;
                    }else {
                        syncstatus=SYNCSATUS_ATBOTH;
                    }

                }
            }else if(TextUtils.equals(noteResourceModel.getType(), RESTYPE_IMG)){
                String reslocal= noteResourceModel.getResource_local();
                String resId=noteResourceModel.getResource_id();
                String resurl=noteResourceModel.getUrl();
                // For images: a local file without an id gives ATLOCAL, a missing local file with
                // a url gives ATSERVER, and a file with an id gives ATBOTH. Neither file nor url
                // leaves the ATLOCAL default.
                if(FileUtil.isExists(reslocal)&&TextUtils.isEmpty(resId)){
                    syncstatus=SYNCSATUS_ATLOCAL;
                }else if((TextUtils.isEmpty(reslocal)||!FileUtil.isExists(reslocal))&&!TextUtils.isEmpty(resurl)){
                    syncstatus=SYNCSATUS_ATSERVER;
                }else if(FileUtil.isExists(reslocal)&&!TextUtils.isEmpty(resId)){
                    syncstatus=SYNCSATUS_ATBOTH;

                }
            }
        }
        return syncstatus;
    }

    /**
     * 同步
     * @param model
     * @param syncTStatus
     * @param commonStatusListener
     */
    @Override
    public void sync(Model model, int syncTStatus, final CommonStatusListener commonStatusListener) {
        if(model==null){
            throw new IllegalArgumentException("model is null when syncing !!! ");
        }
        // The boxed Integer is unboxed when it is compared with the int constants, so == compares
        // numbers here.
        Integer syncStatus=currentModelSyncStatus(model);
        if(syncStatus==SYNCSATUS_ATLOCAL){
            GLogger.dSuper(""+getClass().getSimpleName(),"sync :  SYNCSATUS_ATLOCAL :  "+model);
           // Local-only records go through uploadSmart, which may reuse another row's server data
           // instead of uploading again.
           uploadSmart(model, new CommonStatusListener<NoteResourceModel>() {
               @Override
                public void onSuccess(NoteResourceModel commonresp) {
                   // onSuccess here dereferences commonresp. The success calls in the upload paths
                   // pass the model, not null.
                   GLogger.dSuper(""+getClass().getSimpleName(),"noteResourceList upload success"+commonresp.getResource_local());
                   if(commonStatusListener!=null){
                       commonStatusListener.onSuccess(commonresp);
                   }
                }

               @Override
               public void onFailure(int code, String message) {
                   GLogger.eSuper(""+getClass().getSimpleName(),"noteResourceList is null or is empty");
                   if(commonStatusListener!=null){
                       commonStatusListener.onFailure(code,message);
                   }
               }

               @Override
                public void onError(Exception e) {
                   GLogger.eSuper(""+getClass().getSimpleName(),"noteResourceList is null or is empty");
                   if(commonStatusListener!=null){
                       commonStatusListener.onError(e);
                   }
                }
            });
        }else if(syncStatus==SYNCSATUS_ATSERVER){
            GLogger.dSuper(""+getClass().getSimpleName(),"sync :  SYNCSATUS_ATSERVER :  "+model);
              // The sync status passed in is forwarded to download unchanged. For image and video
              // records, download answers onSuccess with null.
              download(model, syncTStatus, new CommonStatusListener<NoteResourceModel>(){
                  @Override
                  public void onSuccess(NoteResourceModel commonresp) {
                      GLogger.dSuper(""+getClass().getSimpleName(),"NoteResourceModel "+commonresp+" is save  complete");
                      if(commonStatusListener!=null){
                          commonStatusListener.onSuccess(commonresp);
                      }
                  }

                  @Override
                  public void onFailure(int code, String message) {
                      if(commonStatusListener!=null){
                          commonStatusListener.onFailure(code,message);
                      }
                  }

                  @Override
                  public void onError(Exception e) {
                      e.printStackTrace();
                      if(commonStatusListener!=null){
                          commonStatusListener.onError(e);
                      }
                  }
              });

          }else {
            // A record on both sides needs no transfer. The listener receives the original model
            // at once.
            GLogger.dSuper(""+getClass().getSimpleName(),"sync :  SYNCSATUS_ATBOTH :  "+model);

                GLogger.dSuper(""+getClass().getSimpleName(),"noteResourceList is not need  sync !  complete ! ");
                if(commonStatusListener!=null){
                    commonStatusListener.onSuccess(model);
                }

        }
    }




    @Override
    public String toString() {
        // Used by the GLogger traces throughout this class. It prints the transfer-related fields
        // in one line.
        return "NoteResourceModel{" +
                "guid='" + guid + '\'' +
                ", resource_id='" + resource_id + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", resource_local='" + resource_local + '\'' +
                ", resource_compress='" + resource_compress + '\'' +
                ", resource_length=" + resource_length +
                ", resource_translate='" + resource_translate + '\'' +
                ", resource_syncstauts=" + resource_syncstauts +
                ", iscompressed=" + iscompressed +
                ", add_time='" + add_time + '\'' +
                ", update_time='" + update_time + '\'' +
                '}';
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getResource_compress() {
        return resource_compress;
    }

    public void setResource_compress(String resource_compress) {
        this.resource_compress = resource_compress;
    }

}
