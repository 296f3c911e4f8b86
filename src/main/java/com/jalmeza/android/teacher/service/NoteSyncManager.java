/*
 * Runs the note sync service's jobs one at a time, in the order they are added. addTask submits a
 * job straight to the service's task submitter when nothing is queued or running, and otherwise
 * appends it to taskList. Every job ends in a finally block that calls runTask, which submits the
 * next queued job. Local sync uploads locally stored notes and hands pending resource files to a
 * separate upload service. Network sync caches config, garden, class and teacher data, and pages
 * through the server note list to save notes and start a detail-download service. The service's
 * task tracker rises once per added job and falls as jobs finish or are dropped.
 */
package com.jalmeza.android.teacher.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.bean.Config;
import com.jalmeza.android.teacher.bean.GardenInfo;
import com.jalmeza.android.teacher.bean.Grade;
import com.jalmeza.android.teacher.bean.GradeListInfo;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteLessonPlan;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteListBean;
import com.jalmeza.android.teacher.model.NoteChildModel;
import com.jalmeza.android.teacher.model.NoteDBHelper;
import com.jalmeza.android.teacher.model.NoteModel;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.HttpSyncRespBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Request;

public class NoteSyncManager {
    private static final String LOGTAG = "NoteSyncManager";
    /**
     * Owning service; it also serves as the Context and supplies the executor that stop shuts
     * down.
     */
    private NoteSyncService noteSyncService;
    /**
     * Shared submitter that hands each job to the service's executor; a null return means nothing
     * was submitted.
     */
    private NoteSyncService.TaskSubmitter taskSubmitter;
    /**
     * Counter of outstanding jobs, raised in addTask and lowered in runTask, dropTask and on
     * failed submissions.
     */
    private NoteSyncService.TaskTracker taskTracker;
    /**
     * Jobs waiting to run, head first; every access happens inside synchronized(taskList), which
     * also guards running and futureTask.
     */
    private List<Runnable> taskList;
    /**
     * True from the moment a job is submitted until its runTask call clears it, so addTask queues
     * new work instead of submitting a second job alongside it.
     */
    private boolean running;
    /**
     * Future of the most recent submission; null when the queue was empty or the submitter
     * returned null.
     */
    private Future<?> futureTask;
    private Context context;
    private Handler handler;
    private NoteDBHelper noteDBHelper;


    /**
     * The service doubles as the Context for starting the other services. The Handler is bound to
     * the looper of the thread that builds this manager.
     */
    public NoteSyncManager(NoteSyncService noteSyncService) {
        this.noteSyncService = noteSyncService;
        this.context = noteSyncService;
        this.taskSubmitter = noteSyncService.getTaskSubmitter();
        this.taskTracker = noteSyncService.getTaskTracker();
        this.noteDBHelper = new NoteDBHelper(noteSyncService);
        this.handler = new Handler();
        this.taskList = new ArrayList<>();
    }

    /**
     * Queues SyncNoteTask and then SyncNoteResourceTask, so the local note pass finishes its run
     * before the resource check starts.
     */
    public void sync() {
        GLogger.dSuper(this.getClass().getSimpleName(), "NoteList start sync base local ...");
       submitSyncNoteTask();
    }
    /**
     * Queues config, garden info and class list, then the paged note download. The class-list job
     * adds the teacher-info job itself after its request, so that job lands behind whatever is
     * still queued at that moment.
     */
    public void syncNet(){
        GLogger.dSuper(this.getClass().getSimpleName(), "NoteList start sync base Net ...");
        submitLoadAppConfigTask();
        submitSyncAppResourceFromNetworkTask();
    }
    public void syncOnlyAppConfig(){
        submitLoadAppConfigTask();
    }

    public void stop()
    {
        GLogger.dSuper(this.getClass().getSimpleName(), "NoteList stop sync...");
        // Passing the full queue length removes every waiting job and lowers the tracker once per
        // job. A job already running is not cut short; its final runTask call then finds the queue
        // empty.
        dropTask(taskList.size());
        // After shutdown the executor accepts no new submissions, while work it already holds can
        // still finish.
        getNoteSyncService().getExecutorService().shutdown();
    }
    private void submitCheckNoteResourceTask(){
        Log.d(LOGTAG, "submitCheckNoteResourceTask()...");
        this.addTask(new SyncNoteResourceTask());

    }
    private void submitSyncNoteTask() {
        Log.d(LOGTAG, "submitSyncNoteTask()...");
        this.addTask(new SyncNoteTask());
        this.submitCheckNoteResourceTask();
    }

    private void submitLoadAppConfigTask(){
        Log.d(LOGTAG, "submitLoadAppConfigTask()...");
        this.addTask(new ConfigInfoFetch());
        this.addTask(new GradeInfoFromNetWork());
        this.addTask(new ClassListFromNetWork());
    }

    private void submitSyncAppResourceFromNetworkTask(){
        Log.d(LOGTAG, "submitSyncAppResourceFromNetworkTask()...");
        this.submitCheckSyncNoteFromNetWorkTask();
    }
    public void submitCheckSyncNoteFromNetWorkTask(){
        Log.d(LOGTAG, "submitCheckSyncNoteFromNetWorkTask()...");
        this.addTask(new CheckSyncNoteFromNetWork());

    }
    private void submitCheckSyncNoteResourceFromNetWorkTask(){
        Log.d(LOGTAG, "CheckSyncNoteResourceFromNetWork()...");
        this.addTask(new CheckSyncNoteResourceFromNetWork());

    }
    /**
     * Called from the finally block of every job, so it runs even when a job throws. It clears the
     * running state, pops the queue head and submits it, then lowers the tracker for the job that
     * just ended. Example: with [A, B] queued, the finishing job submits A and leaves [B]. With an
     * empty queue, running stays false, so the next addTask submits directly.
     */
    public void runTask()
    {
        Log.d(LOGTAG, "runTask()...");
        synchronized(taskList)
        {
            running = false;
            futureTask = null;

            if(!taskList.isEmpty())
            {
                Runnable task = taskList.get(0);
                taskList.remove(0);
                running = true;
                futureTask = taskSubmitter.submit(task);
                // A null future means the popped job never started, so the count added for it in
                // addTask is taken back here.
                if(null == futureTask)
                {
                    taskTracker.decrease();
                }
            }

        }
        taskTracker.decrease();
        Log.d(LOGTAG, "runTask()...done");
    }
    /**
     * The tracker is raised before the lock is taken, so the count already covers the job by the
     * time it can be submitted. An empty queue with nothing running means the job is submitted
     * immediately; otherwise it waits at the tail until earlier jobs call runTask.
     */
    private void addTask(Runnable task)
    {
        Log.d(LOGTAG, "addTask(runnable)...");
        taskTracker.increase();

        synchronized(taskList)
        {
            if(taskList.isEmpty() && (!running))
            {
                running = true;
                futureTask = taskSubmitter.submit(task);
                if(null == futureTask)
                {
                    taskTracker.decrease();
                }
            }
            else
            {
                taskList.add(task);
            }
        }
        Log.d(LOGTAG, "addTask(runnable)... done");
    }

    /**
     * Removes startPosition entries from the head of the queue and lowers the tracker for each
     * one. When fewer than that many are queued, nothing is removed at all.
     */
    private void dropTask(int startPosition)
    {
        synchronized(taskList)
        {
            if(taskList.size() >= startPosition)
            {
                for(int i = 0; i < startPosition; ++i)
                {
                    taskList.remove(0);
                    taskTracker.decrease();
                }
            }
        }
    }

    /**
     * Requests the app configuration and caches it under _config_info only when it parses and
     * carries a theory section; any other response leaves the cache untouched.
     */
    private class ConfigInfoFetch implements Runnable{
            @Override
            public void run() {
                Log.i(LOGTAG, "GradeInfoFromNetWork.run()...");
                try {
                    getConfig();
                }finally {
                    runTask();
                }

            }
        private void getConfig(){
            final String url = "https://api.teacher-app.example/v1/config/get";
            NetworkUtils.getUrlCategory(url,new HttpRespondBack (false){
                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    Config config = Config.parseConfig(s);
                    if (config != null && config.getTheory() != null) {
                        AppContext.getInstance().saveCacheObject(config, "_config_info");
                    }
                }
            });
        }
    }

    /**
     * Queued by the class-list job. It refreshes teacher info, and on success reads the class list
     * cached under _class_list and requests the child list for every class id in it. Failures are
     * ignored, and errors only print their stack trace.
     */
    private class TeacherInfoFromNetWork implements Runnable{

        @Override
        public void run() {
            Log.i(LOGTAG, "TeacherInfoFromNetWork.run()...");
            try {
                AppContext.getTeacherInfo(true, new CommonStatusListener() {
                    @Override
                    public void onSuccess(Object commonresp) {
                        GradeListInfo gradeListInfo = (GradeListInfo) AppContext.getInstance().readCacheObject("_class_list");
                        if (gradeListInfo != null){
                            List<Grade> gradeList = gradeListInfo.getGradeList();
                            if (gradeList != null && gradeList.size() > 0){
                                for (Grade grade : gradeList){
                                    AppContext.getInstance().getChildListByClassId(grade.getClass_id(),null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }finally {
                runTask();
            }
        }
    }

    /**
     * Fetches the class list with the common request parameters and caches it under _class_list
     * only when it holds at least one class.
     */
    private class ClassListFromNetWork implements Runnable{
            @Override
            public void run() {
                Log.i(LOGTAG, "ClassListFromNetWork.run()...");
                try {
                    getClassList();
                }finally {
                    runTask();
                }
            }
        private void getClassList() {
            final String url = "https://api.teacher-app.example/v1/class/list";
            Map<String,String> map = HttpConfig.getHttpMap();
            GLogger.eSuper(map.toString());
            NetworkUtils.getUrl(url,map, new HttpRespondBack() {

                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    GLogger.eSuper("class_list", s);
                    GradeListInfo gradeListInfo = GradeListInfo.parseGradeListInfo(s);

                    if (gradeListInfo != null && gradeListInfo.getGradeList() != null && gradeListInfo.getGradeList().size() != 0) {
                        AppContext.getInstance().saveCacheObject(gradeListInfo, "_class_list");
                    }
                }

                @Override
                protected void onRequestAfter() {
                    super.onRequestAfter();
                    // Adding the teacher-info job from the after-request hook places it behind
                    // this request, so it can read the class list this response may have cached.
                    addTask(new TeacherInfoFromNetWork());
                }
                @Override
                protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                    // Repeats the same request unless the callback reports the refresh token as
                    // dead.
                    if (!refreshTokenIsDead) {
                        ClassListFromNetWork.this.getClassList();
                    }

                }
            });
        }
    }

    /**
     * Calls sync on every non-null note that the helper reports as stored locally, passing 2 and
     * null.
     */
    private class SyncNoteTask implements Runnable{

        @Override
        public void run() {
            Log.i(LOGTAG, "SyncNoteTask.run()...");
            try {
                // Guard for a null helper; the constructor otherwise builds it with the service as
                // its context.
                if (noteDBHelper == null){
                    noteDBHelper = new NoteDBHelper();
                }
                List<NoteModel> allAtLocalNoteModel = noteDBHelper.getAllAtLocalNoteModel();
                for(NoteModel atLocalNote : allAtLocalNoteModel)
                {
                    Log.i(LOGTAG, "SyncNoteTask. sync  atLocalNote : " + atLocalNote);
                    if (atLocalNote != null){
                        atLocalNote.sync(atLocalNote,2,null);
                    }
                }

            }finally {
                runTask();
            }
        }
    }

    /**
     * Collects resource records not yet synced and passes them to NoteResourceSyncService in one
     * intent, so the upload runs in that service rather than in this queue.
     */
    private class SyncNoteResourceTask implements Runnable{

        @Override
        public void run() {
            Log.i(LOGTAG, "SyncNoteResourceTask.run()...");
            try {
                if (noteDBHelper == null){
                    noteDBHelper = new NoteDBHelper();
                }

                ArrayList<NoteResourceModel> unSyncedNoteResourceModel = (ArrayList<NoteResourceModel>) noteDBHelper.getAllAtLocalNoteResourceModel();
                // A null or empty result returns early; the finally block still calls runTask, so
                // the queue keeps moving.
                if (unSyncedNoteResourceModel == null || unSyncedNoteResourceModel.isEmpty()){
                    Log.i(LOGTAG, "unSyncedNoteResourceModel is empty ...");
                    return;
                }
              // The list travels as a parcelable array extra under noteResourceList, together with
              // the concurrentExecute string extra.
              Intent noteResuploadService = new Intent(getContext(),NoteResourceSyncService.class);
                Bundle notereslistBundle = new Bundle();
                notereslistBundle.putParcelableArrayList("noteResourceList",unSyncedNoteResourceModel);
                noteResuploadService.putExtra("concurrentExecute","execute_type_concurrent_uplaod");
                noteResuploadService.putExtras(notereslistBundle);
                getContext().startService(noteResuploadService);

            }finally {
                runTask();
            }
        }
    }

    /**
     * Pages through the server note list five entries at a time. For each page it only starts the
     * note-detail service with the page's note ids, saving nothing locally.
     */
    private class CheckSyncNoteResourceFromNetWork implements Runnable{
        @Override
        public void run() {
            Log.i(LOGTAG, "CheckSyncNoteResourceFromNetWork.run()...");
            try {
                // The first max_time is the current time in whole seconds, truncated to int.
                int notetimeStamp = (int) (System.currentTimeMillis() / 1000);
                int pageSzie = 5;
                loadDataListFromNetWork(notetimeStamp,pageSzie);

            }finally {
                runTask();
            }

        }
        private void loadDataListFromNetWork(int timestamp, int pageSize) {
            Map<String,String> params = new HashMap<>();
            params.put("max_time", timestamp + "");
            params.put("page_size", pageSize + "");
            NetworkUtils.getUrl("https://api.teacher-app.example/v1/note/list",params,new HttpSyncRespBack (){
                @Override
                public void onResponse(String s) {
                    try {
                        JSONUtil.respResultParseList(s, ObserverNoteListBean.class, new JSONUtil.OnRespResultListener<List<ObserverNoteListBean>>() {
                            @Override
                            public void success(List<ObserverNoteListBean> respresult) throws Exception {
                                if (respresult !=null && !respresult.isEmpty()){
                                    ArrayList<String> noteids = new ArrayList<String>();
                                    for (ObserverNoteListBean observerNoteListBean : respresult){
                                        if (observerNoteListBean !=null && observerNoteListBean.getNote() != null){
                                            noteids.add(observerNoteListBean.getNote().getNote_id());
                                        }
                                    }
                                    Intent intent = new Intent(context,NoteDetailsPagerService.class);
                                    intent.putStringArrayListExtra("execute_task_noteid_list",noteids);
                                    context.startService(intent);
                                    //如果有一条没更新，需递归调用查询,相差大于60要继续去拉
                                    if (respresult.get(respresult.size()-1).getNote() != null){
                                        String tempstamp = respresult.get(respresult.size()-1).getNote().getUpdate_time();
                                        if (tempstamp != null && TextUtils.isDigitsOnly(tempstamp)){
                                            Integer tempStamp = Integer.valueOf(tempstamp);
                                            // Paging continues backward from the last entry's
                                            // all-digit update_time while it differs from this
                                            // page's max_time by more than 60 seconds; an empty
                                            // page stops the chain.
                                            if (Math.abs(timestamp - tempStamp) > 60){
                                                loadDataListFromNetWork(tempStamp, pageSize);
                                            }
                                        }
                                    }
                                }
                            }
                            @Override
                            public void failure(int code, String message) {
                                GLogger.dSuper(getClass().getSimpleName() + "", message + "");

                            }
                        });
                    } catch (Exception e) {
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
     * Queued by syncNet. It downloads the server note list three entries per page, starting from
     * the current time. Each note is stored with its children and lesson plan, and the detail
     * service is started for each page's note ids.
     */
    private class CheckSyncNoteFromNetWork implements Runnable{
        @Override
        public void run() {
            Log.i(LOGTAG, "CheckSyncNoteFromNetWork.run()...");
            try {
                int notetimeStamp = (int) (System.currentTimeMillis()/1000);
                int pageSzie = 3;
                loadNoteListFromNetWork(notetimeStamp,pageSzie);

            }finally {
                runTask();
            }

        }

        /**
         * notestamp is final so the nested anonymous callbacks can compare against it when
         * deciding whether to fetch another page.
         */
        private void loadNoteListFromNetWork(final int notestamp, int pagesize) {
            Map<String,String> params = new HashMap<>();
            params.put("max_time", notestamp + "");
            params.put("page_size", pagesize + "");
            NetworkUtils.getUrl("https://api.teacher-app.example/v1/note/list",params,new HttpSyncRespBack (){
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONUtil.respResultParseList(s, ObserverNoteListBean.class, new JSONUtil.OnRespResultListener<List<ObserverNoteListBean>>() {
                                @Override
                                public void success(List<ObserverNoteListBean> respresult) throws Exception {
                                    //存储NoteModel
                                    if (respresult !=null && !respresult.isEmpty()){
                                        for (ObserverNoteListBean observerNoteListBean : respresult){
                                            if (observerNoteListBean !=null && observerNoteListBean.getNote() != null){
                                                // Each child is given its note's guid before the
                                                // batch is saved, tying those rows to that note. The
                                                // step is skipped when the child list or the helper
                                                // is null.
                                                List<NoteChildModel> childs = observerNoteListBean.getChild();
                                                if (childs !=null && noteDBHelper != null){
                                                    for (NoteChildModel childModel : childs){
                                                        childModel.setGuid(observerNoteListBean.getNote().getGuid());
                                                    }
                                                    noteDBHelper.saveNoteChildList(childs);
                                                }
                                                //存储lesson_plan
                                                NoteModel note = observerNoteListBean.getNote();
                                                // The lesson plan id and title are copied onto the
                                                // note, so download receives them with the note.
                                                ObserverNoteLessonPlan lesson_plan = observerNoteListBean.getLesson_plan();
                                                if (lesson_plan !=null){
                                                    note.setLesson_plan_id(lesson_plan.getLesson_plan_id());
                                                    note.setLesson_plan_title(lesson_plan.getTitle());
                                                }
                                                // download is called with 2 and null, the same
                                                // arguments SyncNoteTask passes to sync.
                                                note.download(note,2,null);
                                            }
                                        }

                                        // A second pass over the same page gathers the ids of
                                        // every non-null note, so one detail-service start covers
                                        // the whole page.
                                        ArrayList<String> noteids = new ArrayList<String>();
                                        for (ObserverNoteListBean observerNoteListBean : respresult){
                                            if (observerNoteListBean !=null && observerNoteListBean.getNote() != null){
                                                noteids.add(observerNoteListBean.getNote().getNote_id());
                                            }
                                        }
                                        Intent intent = new Intent(context,NoteDetailsPagerService.class);
                                        intent.putStringArrayListExtra("execute_task_noteid_list",noteids);
                                        context.startService(intent);
                                        //如果有一条没更新，需递归调用查询,相差大于60要继续去拉
                                        if (respresult.get(respresult.size()-1).getNote() != null){
                                            String tempstamp = respresult.get(respresult.size()-1).getNote().getUpdate_time();
                                            if (tempstamp != null && TextUtils.isDigitsOnly(tempstamp)){
                                                Integer tempStamp = Integer.valueOf(tempstamp);
                                                // Example: a max_time of 5000 and a last update_time
                                                // of 4900 differ by 100, which is above 60, so the
                                                // next page is requested with max_time 4900. A gap
                                                // of 60 or less ends the chain, as does an empty
                                                // page or a non-digit update_time.
                                                if (Math.abs(notestamp - tempStamp) > 60){
                                                    loadNoteListFromNetWork(tempStamp, pagesize);
                                                }
                                            }
                                        }
                                    }

                                }
                                @Override
                                public void failure(int code, String message) {
                                    GLogger.dSuper(getClass().getSimpleName() + "", message + "");
                                }
                            });
                        } catch (Exception e) {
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
     * Fetches garden info and caches the parsed result under _garden_info.
     */
    private class GradeInfoFromNetWork implements Runnable{
            @Override
            public void run() {
                Log.i(LOGTAG, "GradeInfoFromNetWork.run()...");
                try {
                    getGardInfo();
                }finally {
                    runTask();
                }
            }
        public void getGardInfo() {

            final String url = "https://api.teacher-app.example/v1/garden/info";

            NetworkUtils.getUrl(url, new HttpRespondBack (false){
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                // Overridden with an empty body and no call to super, so the base callback's
                // after-request step does not run for this request.
                @Override
                protected void onRequestAfter() {

                }

                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    GLogger.eSuper(s);
                    GardenInfo gardenInfo = GardenInfo.parseGardenInfo(s);
                    AppContext.getInstance().saveCacheObject(gardenInfo, "_garden_info");
                }
            });

        }
    }

    public NoteSyncService getNoteSyncService() {
        return noteSyncService;
    }

    public void setNoteSyncService(NoteSyncService noteSyncService) {
        this.noteSyncService = noteSyncService;
    }

    /**
     * Context used by SyncNoteResourceTask to start the upload service; the paging jobs use the
     * context field directly.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

}
