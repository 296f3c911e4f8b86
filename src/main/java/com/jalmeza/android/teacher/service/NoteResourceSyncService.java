/*
 * Downloads or uploads a list of note resources passed in an intent. The intent carries the
 * resources as a Parcelable list under NOTERESOURCE_LIST and an action string under EXECUTE_TYPE.
 * The download action calls download on each resource, and the upload action calls uploadSmart on
 * each. Any other or missing action does nothing, and intents are handled one at a time on the
 * IntentService worker thread.
 */
package com.jalmeza.android.teacher.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.utils.GLogger;

import java.util.List;

/**
 * 图片视频笔记资源文件上传下载的Service
 */
public class NoteResourceSyncService extends IntentService {
    private final static String LOGTAG = "NoteResourceSyncService";
    /** 用于标识并发执行的类型*/
    public static final String EXECUTE_TYPE = "concurrentExecute";
    /** 并发执行多个上传任务*/
    public static final String EXECUTE_TYPE_CONCURRENT_UPLAOD = "execute_type_concurrent_uplaod";
    /** 并发执行多个下载任务*/
    public static final String EXECUTE_TYPE_CONCURRENT_DOWNLOAD = "execute_type_concurrent_download";
    /** 传递笔记资源列表的bundle key*/
    public static final String NOTERESOURCE_LIST = "noteResourceList";

    public NoteResourceSyncService() {
        this(LOGTAG);
    }

    public NoteResourceSyncService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Callers must put the list with putParcelableArrayList under NOTERESOURCE_LIST, as
        // NoteDetailsPagerService does.
        List<NoteResourceModel> resourceList = intent.getExtras().getParcelableArrayList(NOTERESOURCE_LIST);
        String concurrentExecute = intent.getStringExtra(EXECUTE_TYPE);
        GLogger.dSuper(""+this.getClass().getSimpleName(),"onHandleIntent is working ... ");
        // TextUtils.equals accepts a null action and simply fails both comparisons.
        if(TextUtils.equals(EXECUTE_TYPE_CONCURRENT_DOWNLOAD,concurrentExecute)){
            executeInConcurrentDownload(resourceList);
        }else if(TextUtils.equals(EXECUTE_TYPE_CONCURRENT_UPLAOD,concurrentExecute)){
            executeInConcurrentUpload(resourceList);
        }
    }

    /** 结合并发批量下载笔记相关的资源*/
    private void executeInConcurrentDownload(List<NoteResourceModel> resourceList) {
        if(resourceList!=null && !resourceList.isEmpty()){
            for (NoteResourceModel noteResourceModel : resourceList) {
                // Resources are processed one after another in list order.
                noteResourceModel.download(noteResourceModel, 2, null);
            }
        }else {
            GLogger.dSuper(""+this.getClass().getSimpleName(),"noteResourceList is null or is empty");
        }
    }

    /** 结合并发执行批量上传笔记相关的资源*/
    private void executeInConcurrentUpload(List<NoteResourceModel> resourceList) {
        if(resourceList!=null && !resourceList.isEmpty()){
            for (NoteResourceModel noteResourceModel : resourceList) {
                // Each resource is passed to uploadSmart in list order.
                noteResourceModel.uploadSmart(noteResourceModel,null);
            }
        }else {
            GLogger.dSuper(""+this.getClass().getSimpleName(),"noteResourceList is null or is empty");
        }
    }
}
