/*
 * Fetches note details in the background for a batch of note ids passed in an intent, then hands
 * each note's media resources to NoteResourceSyncService for download. Each intent's id list runs
 * as one task on a single-thread executor, and onHandleIntent blocks until that task completes, so
 * batches never overlap. For every non-empty id the task requests the detail endpoint, copies the
 * lesson plan id and title onto the returned note and calls download on it. It then gathers the
 * image, audio and video resources, tags them with the note's guid and starts the sync service
 * with them.
 */
package com.jalmeza.android.teacher.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jalmeza.android.teacher.bean.tools.ObserverNoteDetailBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteDetailResourceBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteLessonPlan;
import com.jalmeza.android.teacher.model.NoteDBHelper;
import com.jalmeza.android.teacher.model.NoteModel;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.network.HttpSyncRespBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

/**
 * 后台拉取笔记详情的Service
 */
public class NoteDetailsPagerService extends IntentService {
    private static final String LOGTAG = "NoteDetailsPagerService";
    /** 后台监测执行拉取笔记详情的任务*/
    private ExecutorService taskMonitorService;
    private static final int CORE_POOLSIZE = 4;
    private static final String EXECUTE_TASK_TIME = "execute_task_time";
    /** 执行拉取笔记的笔记id列表*/
    public static final String EXECUTE_TASK_NOTEID_LIST = "execute_task_noteid_list";
    /**
     * Set to the service itself in onCreate; goloadNoteResource uses it to build and start the
     * sync service intent.
     */
    private Context context;

    /**
     * Created in onCreate; the success callback calls note.download only when this is non-null.
     */
    private NoteDBHelper noteDBHelper;

    public NoteDetailsPagerService() {
        this(LOGTAG);
    }

    public NoteDetailsPagerService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Because every submit is followed by get(), at most one task runs on this thread at a
        // time.
        taskMonitorService = Executors.newSingleThreadExecutor();
        this.context = this;
        noteDBHelper = new NoteDBHelper(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Callers must put the ids with putStringArrayList under EXECUTE_TASK_NOTEID_LIST.
        List<String>  noteIds = intent.getExtras().getStringArrayList(EXECUTE_TASK_NOTEID_LIST);

        GLogger.dSuper(""+this.getClass().getSimpleName(),"onHandleIntent is working ... ");
        // Hands the batch to that executor and waits for it to finish. A null id list still reaches the
        // task, which only logs it.
        try {
            taskMonitorService.submit(new PreLoadNoteDetailsTask(noteIds)).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Lets a submitted task finish but accepts no new ones; since onHandleIntent waits on each
        // task, normally none is still pending here.
        taskMonitorService.shutdown();
        super.onDestroy();
    }

    /** 预加载笔记详情任务*/
    private class PreLoadNoteDetailsTask implements Runnable{
        private List<String> noteIds;
        /** 指定要拉取的笔记信息*/
        private PreLoadNoteDetailsTask(List<String> noteIds){
            this.noteIds = noteIds;
        }

        @Override
        public void run() {
            Log.i(LOGTAG,"PreLoadNoteDetailsTask.run()...");
            executeInConcurrent(noteIds);
        }

        /** 结合并发执行批量笔记的最新资源信息*/
        private void executeInConcurrent(List<String> noteIds) {
            // Ids are requested one at a time in list order; null or empty ids are skipped, and a
            // null or empty list is only logged.
            if(noteIds!=null && !noteIds.isEmpty()){
                for(String noteId:noteIds){
                    if(!TextUtils.isEmpty(noteId)){
                        loadNoteDetailsFromNetWork(noteId);
                    }
                }
            }else {
                GLogger.dSuper(""+this.getClass().getSimpleName(),"noteIds is null or is empty");
            }
        }

        /** 从网络上拉取笔记详情资料*/
        private void loadNoteDetailsFromNetWork(String noteId){
            Map<String,String> hashMap = new HashMap<>();
            hashMap.put("note_id",""+noteId);
            // The note id is the only query parameter sent to the detail endpoint.
            NetworkUtils.getUrl("https://teacher-api.example/v1/note/detail",hashMap,new HttpSyncRespBack(){
                @Override
                public void onResponse(String response) {
                    try {
                        // The response is parsed into an ObserverNoteDetailBean and passed to
                        // success; failure has an empty body, so a failed result is dropped
                        // without a log.
                        JSONUtil.respResultParse(response, ObserverNoteDetailBean.class, new JSONUtil.OnRespResultListener<ObserverNoteDetailBean>() {
                            @Override
                            public void success(ObserverNoteDetailBean bean) throws Exception {
                                if(null != bean){
                                    ObserverNoteDetailResourceBean resource = bean.getResource();
                                    NoteModel note = bean.getNote();
                                    ObserverNoteLessonPlan lesson_plan = bean.getLesson_plan();

                                    // The lesson plan fields are copied onto the note before
                                    // download is called, so they are part of the note passed to
                                    // it.
                                    note.setLesson_plan_id(lesson_plan.getLesson_plan_id());
                                    note.setLesson_plan_title(lesson_plan.getTitle());

                                    if(noteDBHelper != null){
                                        note.download(note, 2, null);
                                    }
                                    if(resource!= null) {
                                        // Resources are collected in order: images, then audio,
                                        // then video.
                                        ArrayList<NoteResourceModel> currenNoteResource = new ArrayList<>();
                                        currenNoteResource.addAll(resource.getImage());
                                        currenNoteResource.addAll(resource.getAudio());
                                        currenNoteResource.addAll(resource.getVideo());
                                        // With no resources, only a log line is written and the
                                        // sync service is not started.
                                        if(currenNoteResource.isEmpty()){
                                            Log.i(LOGTAG,"currenNoteDetailsResource is empty ...");
                                        }else{
                                            goloadNoteResource(note,currenNoteResource);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void failure(int code, String message) {
                            }
                        });
                    }catch (Exception e){
                        // Any exception from parsing or from the success callback is printed here
                        // instead of propagating.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Each resource gets the note's guid, and type "3" resources with a URL get a length read from
     * the URL; the list is then sent to NoteResourceSyncService for download.
     */
    private void goloadNoteResource(NoteModel note, ArrayList<NoteResourceModel> currenNoteResource) {
        for (NoteResourceModel nres : currenNoteResource) {
            nres.setGuid(note.getGuid());
            // 音频资源的时长附在url的"amr?"之后
            if(TextUtils.equals(nres.getType(),"3") && !TextUtils.isEmpty(nres.getUrl())){
                try {
                    String url = nres.getUrl();
                    // For "x.amr?15", i points at "amr?" and substring(i+4) yields "15", so the
                    // resource length is set to 15.
                    int i = url.lastIndexOf("amr?");
                    if(i!=-1){
                        String reslength = url.substring(i+4);
                        if(!TextUtils.isEmpty(reslength)){
                            // A non-numeric suffix throws NumberFormatException, which is caught
                            // below and leaves the length unchanged.
                            nres.setResource_length(Integer.parseInt(reslength));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if (!currenNoteResource.isEmpty()) {
            Intent noteResDownloadIntent = new Intent(context, NoteResourceSyncService.class);
            Bundle notereslistBundle = new Bundle();
            notereslistBundle.putParcelableArrayList(NoteResourceSyncService.NOTERESOURCE_LIST, currenNoteResource);
            noteResDownloadIntent.putExtras(notereslistBundle);
            // Selects the download branch in NoteResourceSyncService.onHandleIntent.
            noteResDownloadIntent.putExtra(NoteResourceSyncService.EXECUTE_TYPE, NoteResourceSyncService.EXECUTE_TYPE_CONCURRENT_DOWNLOAD);
            context.startService(noteResDownloadIntent);
        }
    }
}
