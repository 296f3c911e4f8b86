/*
 * Android service that pushes locally stored notes to the server one at a time. It loads the notes
 * with status 1 from NoteDBHelper into syncList and walks that list with the index currentLocal.
 * For each note it uploads the audio, image and video resources first, then publishes the note
 * itself. Upload callbacks never act directly: they post messages to a Handler, whose cases write
 * a skip code into the current bean and call goUpload again, so the walk is a chain of goUpload,
 * upload, callback, handler and goUpload. When no bean is eligible, canPublishSuccess reports
 * either success or the first blocking pause state to the whole-walk listener, while per-note
 * progress goes to a separate item listener.
 */
package com.jalmeza.android.teacher.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jalmeza.android.teacher.bean.tools.ObserverNoteDetailBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteDetailResourceBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteSyncStatus;
import com.jalmeza.android.teacher.model.NoteDBHelper;
import com.jalmeza.android.teacher.model.NoteModel;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.NoteSyncStatusListener;
import com.jalmeza.android.teacher.receiver.JalmeZaBroadCastReceiver;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.NetUtil;

import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLException;

/**
 * Also serves as a JalmeZaBroadCastReceiver.EventHandler; onNetChange is its entry point for
 * connectivity changes.
 */
public class NoteSyncService extends Service implements JalmeZaBroadCastReceiver.EventHandler {
    private static final String LOGTAG = "NoteSyncService";

    /**
     * Size of the fixed pool built in onCreate and reached through TaskSubmitter; the note walk in
     * this class does not use it.
     */
    private static final int DEF_CORE_POOLSIZE = 4;

    /**
     * Beans for the current walk, rebuilt from the database by sync(). Their order is the upload
     * order, and currentLocal indexes them. Skip codes written by the handler are stored only in
     * these bean objects.
     */
    private List<ObserverNoteDetailBean> syncList = new ArrayList<>();
    private ExecutorService executorService;
    private TaskSubmitter taskSubmitter;
    private TaskTracker taskTracker;

    /**
     * Handler message codes. UPLOAD_* come from the resource uploads in upload(). PUBLISH_* come
     * from uploadNote(), or are forwarded from UPLOAD_ERROR.
     */
    private static final int PUBLISH_SUCCESS = 102;
    private static final int PUBLISH_ERROR = 103;
    private static final int UPLOAD_ERROR = 100;
    private static final int UPLAOD_SUCCESS = 101;



    /**
     * Index of the bean being uploaded. It advances only on a publish success or when goUpload
     * skips an ineligible bean, so a retryable failure uploads the same bean again. sync() does
     * not reset it, which is why goUpload wraps it back to 0 when it is past the end.
     */
    private int currentLocal = 0;
    /**
     * True while a walk is running. sync() reads it to choose between only reporting progress and
     * reloading from the database. It is cleared whenever a walk stops (nothing eligible, or no
     * network) and on bind.
     */
    private boolean isNotesyncing = false;
    /**
     * The bean goUpload last picked; uploadNote publishes its note once all of its resources have
     * finished.
     */
    private ObserverNoteDetailBean observerNoteDetailBean;
    private NoteSyncManager noteSyncManager;
    private NoteDBHelper noteDBHelper;

    /**
     * Skip codes kept per bean. NONE, NETWORK and NOTE stay retryable under the retry cap in
     * canSyncOrRetry; every other code takes the bean out of the walk. 400, 403 and 500 are stored
     * exactly as the handler receives them in arg1.
     */
    public static final int SKIP_CODE_NONE=0;//无错误
    public static final int SKIP_CODE_NOTERESOURCE=100;//资源文件上传失败
    public static final int SKIP_CODE_NETWORK=101;//网络错误失败
    public static final int SKIP_CODE_NOTE=102;//笔记同步发布失败
    public static final int SKIP_CODE_SYNCED=103;//成功同步
    public static final int SKIP_CODE_PERMISSION=400;//无操作权限
    public static final int SKIP_CODE_PERMISSION_CONFLICT=403;//无操作权限
    public static final int SKIP_CODE_SERVICE_ERROR=500;//服务器错误


    public boolean isNotesyncing() {
        return isNotesyncing;
    }

    public void setNotesyncing(boolean notesyncing) {
        isNotesyncing = notesyncing;
    }

    /**
     * Returned from onBind, so a client bound in the same process gets the service object itself
     * and calls sync() and the listener setters on it.
     */
    public class NoteSyncBinder extends Binder {
        public NoteSyncService getService() {
            return NoteSyncService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        GLogger.dSuper(LOGTAG, "onBind()...");
        // Binding resets the flag, so the next sync() reloads from the database instead of only
        // reporting progress.
        isNotesyncing = false;
        return new NoteSyncBinder();
    }

    /**
     * Receives whole-walk states (start, uploading, success and the pause kinds). It may be null,
     * and every call site checks for that.
     */
    private NoteSyncStatusListener noteSyncStatusListener;

    public NoteSyncStatusListener getNoteSyncStatusListener() {
        return noteSyncStatusListener;
    }

    public void setNoteSyncStatusListener(NoteSyncStatusListener noteSyncStatusListener) {
        this.noteSyncStatusListener = noteSyncStatusListener;
    }

    /**
     * Receives per-note states keyed by guid: uploading when upload() starts a note, and success
     * when its publish succeeds.
     */
    private NoteSyncStatusListener.NotesSyncStatusListener noteItemSyncStatusListener;

    public NoteSyncStatusListener.NotesSyncStatusListener getNoteItemSyncStatusListener() {
        return noteItemSyncStatusListener;
    }

    public void setNoteItemSyncStatusListener(NoteSyncStatusListener.NotesSyncStatusListener noteItemSyncStatusListener) {
        this.noteItemSyncStatusListener = noteItemSyncStatusListener;
    }


    /**
     * Starts or polls a walk. Without a network it drops the list and reports pause. If a walk is
     * running, it only reports uploading, or finishes the walk when nothing is eligible. Otherwise
     * it reloads the status-1 notes, maps each one to its detail bean by guid (skipping nulls),
     * and either finishes at once or reports start and calls goUpload.
     */
    public void sync() {
        if (!NetUtil.checkNetWorkInfo(getApplicationContext())) {
            GLogger.eSuper(getClass().getSimpleName(), "network is error sync abort ");
            isNotesyncing=false;
            syncList.clear();
            if (noteSyncStatusListener!=null){
                noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_PAUSE);
            }
            return;
        }

        if(isNotesyncing){
            // A running walk may already have run out of eligible beans. It is ended here, but
            // success is reported only if no bean blocks, because canPublishSuccess reports the
            // matching pause itself.
            if (isAllNotNeedSyncing()) {
              isNotesyncing=false;
                if (canPublishSuccess()){
                    syncList.clear();
                    if (noteSyncStatusListener!=null){
                        noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_SUCCESS);
                    }
                }
            }else{
                if (noteSyncStatusListener!=null){
                    noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_UPLOADING);
                }
            }
        }else {
            // Nothing is running, so syncList is rebuilt from the database; notes whose detail
            // bean cannot be found are left out.
            List<NoteModel> allAtLocalNoteModel = noteDBHelper.getAllNoteModelByStatus(1);
            // No pending notes: success is reported directly, since there are no beans for
            // canPublishSuccess to check.
            if (allAtLocalNoteModel == null || allAtLocalNoteModel.isEmpty()) {
                isNotesyncing=false;
                syncList.clear();
                if (noteSyncStatusListener!=null){
                    noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_SUCCESS);
                }
                return;
            }
            syncList.clear();
            for (NoteModel atLocalNote : allAtLocalNoteModel){
                Log.i("uploadNoteSyncStatus","atLocalNote : " + atLocalNote);
                if(atLocalNote != null) {
                    ObserverNoteDetailBean respresult = noteDBHelper.getObserverNoteDetailBeanByGuId(atLocalNote.getGuid());
                    if(respresult != null){
                        syncList.add(respresult);
                    }
                }
            }

            // Every loaded bean may already be ineligible, for example each already at retrytimes
            // 3; in that case no upload starts.
            if (isAllNotNeedSyncing()){
                isNotesyncing=false;
                if (canPublishSuccess()){
                    syncList.clear();
                    if (noteSyncStatusListener!=null){
                        noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_SUCCESS);
                    }
                }
            }else{
                if (noteSyncStatusListener!=null){
                    noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_START);
                }
                // Set before goUpload, so a sync() call that arrives during the walk only reports
                // progress.
                isNotesyncing=true;
                goUpload();
            }

        }
    }

    /**
     * Decides, once nothing is eligible, whether the walk counts as a success. It scans beans in
     * list order and stops at the first blocked one: 403 gives permission-conflict, 400
     * permission, resource failure note-resource, and 500 or retrytimes at MAX_RETRY_TIMES
     * server-error. It reports that one pause and returns false. Example: for [synced, NETWORK at
     * the cap, 403] it reports server-error, not permission-conflict. An empty list returns true.
     */
    private boolean canPublishSuccess() {
        boolean canPublish = true;
        for (ObserverNoteDetailBean syncBean:syncList){
            if (syncBean.getSkip_code()==SKIP_CODE_PERMISSION_CONFLICT){
                if (noteSyncStatusListener!=null){
                    noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_PERMISSION_CONFLICT);
                }
                canPublish = false;
                break;
            }else if (syncBean.getSkip_code()==SKIP_CODE_PERMISSION){
                if (noteSyncStatusListener!=null){
                    noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_PERMISSION);
                }
                canPublish = false;
                break;
            }else if (syncBean.getSkip_code()==SKIP_CODE_NOTERESOURCE){
                if (noteSyncStatusListener!=null){
                    noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_NOTE_RESOURCE);
                }
                canPublish = false;
                break;
            }else if(syncBean.getSkip_code()==SKIP_CODE_SERVICE_ERROR){
                if (noteSyncStatusListener!=null){
                    noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_NOTE_SERVERERROR);
                }
                canPublish = false;
                break;
            }else if(syncBean.getRetrytimes()>=ObserverNoteDetailBean.MAX_RETRY_TIMES){
                if (noteSyncStatusListener!=null){
                    noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_NOTE_SERVERERROR);
                }
                canPublish = false;
                break;
            }
        }
     return canPublish;
    }

    /**
     * Runs the same query as sync(). It is true when at least one status-1 note model exists,
     * whatever the skip codes or retry counts; a null or empty result gives false.
     */
    public boolean checkHasUnUploadNote() {
        boolean hasUnUploadNote = false;
        List<NoteModel> allAtLocalNoteModel = noteDBHelper.getAllNoteModelByStatus(1);
        if (allAtLocalNoteModel == null || allAtLocalNoteModel.isEmpty()) {
            hasUnUploadNote = false;
        }else{
            hasUnUploadNote = true;
        }
        return hasUnUploadNote;
    }

    /**
     * Moves the walk one step. It ends the walk if no bean is eligible, pauses if there is no
     * network (keeping syncList and currentLocal), and otherwise uploads the bean at currentLocal
     * or skips it by recursing with the next index. Each skipped bean adds one recursive call.
     */
    private void goUpload(){
        // Checked first so the recursion below ends: it proves at least one eligible bean exists
        // before any index is walked.
        if (isAllNotNeedSyncing()){
            isNotesyncing=false;
            if (canPublishSuccess()){
                syncList.clear();
                if (noteSyncStatusListener!=null){
                    noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_SUCCESS);
                }
            }
            return;
        }
        if (!NetUtil.checkNetWorkInfo(getApplicationContext())) {
            GLogger.eSuper(getClass().getSimpleName(), "network is error sync abort ");
            isNotesyncing=false;
            if (noteSyncStatusListener!=null){
                noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_PAUSE);
            }
            return;
        }else{
            isNotesyncing=true;
            if (noteSyncStatusListener!=null){
                noteSyncStatusListener.onNoteSyncStatus(ObserverNoteSyncStatus.SYNCSTATUS_UPLOADING);
            }
        }

        // Example with three beans and currentLocal 0: bean 0 is synced, so it is skipped and the
        // index becomes 1. Bean 1 has code NONE and retrytimes 0, so upload(bean 1) runs. The
        // index stays at 1 until the handler sees a publish success.
        if (currentLocal>=0&&currentLocal<syncList.size()){
            observerNoteDetailBean = syncList.get(currentLocal);
            if (!canSyncOrRetry(observerNoteDetailBean)){
                currentLocal++;
                goUpload();
            }else{
                upload(observerNoteDetailBean);
            }
        }else{
            // The index is past the end after a finished walk leaves currentLocal at the old list
            // size and sync() rebuilds the list, or after the list has shrunk. Restarting at 0 is
            // enough, because the check above showed some bean is eligible.
            GLogger.eSuper("uploadNoteSyncStatus", "goUpload sync  looper complete  currentLocal: "+currentLocal);
            currentLocal=0;
            goUpload();
        }
    }

    /**
     * 是否全部无需同步(没有可上传或可重试的笔记)
     * @return
     */
    private boolean isAllNotNeedSyncing() {
        // An empty list counts as all done; otherwise a single eligible bean makes the result
        // false.
        boolean allsynced = true;
        if (syncList.isEmpty()){
            return allsynced;
        }
        for(ObserverNoteDetailBean messageBean: syncList){
            if (canSyncOrRetry(messageBean)){
                allsynced =false;
                break;
            }
        }
        return allsynced;
    }

    /**
     * 可上传,或者失败可重试的情况
     * @param observerNoteDetailBean
     * @return
     */
    private boolean canSyncOrRetry(ObserverNoteDetailBean observerNoteDetailBean) {
        // NONE, NETWORK and NOTE are eligible while retrytimes is below 3. SYNCED, resource
        // failure, 400, 403, 500, any other code, and null are not. Because upload() increments
        // retrytimes before each attempt, a bean gets at most three attempts: 0 to 1, 1 to 2, 2 to
        // 3, and then 3 < 3 fails.
        boolean cansync = true;
        if (observerNoteDetailBean!=null){
            if (observerNoteDetailBean.getSkip_code()==SKIP_CODE_NETWORK ||observerNoteDetailBean.getSkip_code()==SKIP_CODE_NOTE){
                if (observerNoteDetailBean.getRetrytimes()<3){
                    cansync = true;
                }else{
                    cansync = false;
                }
            }else if(observerNoteDetailBean.getSkip_code()==SKIP_CODE_NONE){
                cansync = observerNoteDetailBean.getRetrytimes()<3;
            }else{// 403 500 400 及其他
                cansync = false;
            }
        }else{
            cansync = false;
        }
        return cansync;
    }


    /**
     * Full restart: it clears the list, the index and the flag, so sync() always reloads from the
     * database and, if anything is eligible, starts a fresh walk at index 0.
     */
    public void sync(String guid) {
        currentLocal=0;
        syncList.clear();
        isNotesyncing=false;
        sync();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GLogger.dSuper(LOGTAG, "onCreate()...");
        // The helpers are created before the service registers for network events and before
        // syncNet runs, because onNetChange leads to sync(), which uses noteDBHelper.
        executorService = Executors.newFixedThreadPool(DEF_CORE_POOLSIZE);
        taskSubmitter = new TaskSubmitter(this);
        taskTracker = new TaskTracker(this);
        noteSyncManager = new NoteSyncManager(this);
        noteDBHelper = new NoteDBHelper(this);
        // The listener list is static; onDestroy removes this service from it again.
        JalmeZaBroadCastReceiver.mListeners.add(this);
        noteSyncManager.syncNet();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GLogger.dSuper(LOGTAG, "onStartCommand()...");
        // A START_STICKY restart can deliver a null intent, hence this check. Actions other than
        // the three below are ignored.
        if (intent!=null){
            String action = intent.getAction();
            GLogger.dSuper(LOGTAG, "getAction() " + action);
            if (!TextUtils.isEmpty(action)&&TextUtils.equals(action, "com.jalmeza.action.BOOT_COMPLETED")){
                noteSyncManager.syncNet();
            }else if (!TextUtils.isEmpty(action)&&TextUtils.equals(action, "com.jalmeza.action.LOGIN_COMPLETED_AND_SYNCNOTE")){
                noteSyncManager.syncNet();
            }else if(!TextUtils.isEmpty(action)&&TextUtils.equals(action, "com.jalmeza.action.LOGIN_COMPLETED")){
                noteSyncManager.syncOnlyAppConfig();
            }
        }
        return START_STICKY;
    }

    public NoteDBHelper getNoteDBHelper() {
        return noteDBHelper;
    }

    public void setNoteDBHelper(NoteDBHelper noteDBHelper) {
        this.noteDBHelper = noteDBHelper;
    }

    /**
     * Resource uploads still outstanding for the current note. upload() sets it to the resource
     * count, and the success that brings it to 0 publishes the note. The first failure sets it to
     * -1, so later results for that note are dropped and only one PUBLISH_ERROR is sent. Example
     * with 3 resources where the second fails: 3 to 2, then -1 with a publish error, then the
     * third success finds -1 and does nothing.
     */
    private int noteresSize = 0;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the service. Callbacks post here from whatever thread they arrive on, and each case updates
     * the bean at currentLocal before calling goUpload, in message order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_ERROR:
                    if(msg.obj != null) {
                        if (msg.obj instanceof FileNotFoundException) {
                            GLogger.eSuper("uploadNoteSyncStatus", "upload error FileNotFoundException");
                        } else if (msg.obj instanceof SSLException) {
                            SSLException sslException = (SSLException) msg.obj;
                            GLogger.eSuper("uploadNoteSyncStatus", "upload error " + sslException.getMessage());
                        } else {
                            GLogger.eSuper("uploadNoteSyncStatus", "upload error " + "资源文件上传失败");
                        }
                    }else{
                        GLogger.eSuper("uploadNoteSyncStatus", "uploadnote error");
                    }
                    // This note already failed, so repeated failures are dropped.
                    if (noteresSize<0){
                        break;
                    }
                    noteresSize=-1;
                    // Forwarded with the same obj and arg1, so a 403 flag or failure code from a
                    // resource upload decides the skip code in PUBLISH_ERROR.
                    Message pubmsg = Message.obtain();
                    pubmsg.obj = msg.obj;
                    pubmsg.arg1=msg.arg1;
                    pubmsg.what = PUBLISH_ERROR;
                    handler.sendMessage(pubmsg);
                    break;
                case UPLAOD_SUCCESS:
                    if (msg.obj!=null){
                        if(msg.obj instanceof NoteResourceModel){
                            NoteResourceModel noteResourceModel = (NoteResourceModel) msg.obj;
                            GLogger.dSuper("uploadNoteSyncStatus", "uploadnote res success "+noteResourceModel);
                        }
                    }
                    uploadSuccess();
                    break;
                case PUBLISH_SUCCESS:
                    GLogger.dSuper("uploadNoteSyncStatus", "uploadsuccess... ");
                    // Only a NoteModel payload advances the walk; the success callback in
                    // uploadNote always sends one.
                    if (msg.obj!=null&&msg.obj instanceof NoteModel){
                        NoteModel noteModel = (NoteModel) msg.obj;
                        GLogger.dSuper("uploadNoteSyncStatus", "uploadnote success "+noteModel);
                       if(noteItemSyncStatusListener!=null){
                           ObserverNoteSyncStatus observerNoteSyncStatus = new ObserverNoteSyncStatus();
                           observerNoteSyncStatus.setGuid(noteModel.getGuid());
                           observerNoteSyncStatus.setSyncstatus(ObserverNoteSyncStatus.SYNCSTATUS_SUCCESS);
                           noteItemSyncStatusListener.onSyncStatusChange(observerNoteSyncStatus);
                       }
                        // The bean is marked synced before the index advances, so canSyncOrRetry
                        // skips it if the walk wraps around.
                        if (currentLocal<syncList.size()){
                            ObserverNoteDetailBean noteDetailBean = syncList.get(currentLocal);
                            noteDetailBean.setSkip_code(SKIP_CODE_SYNCED);
                        }
                        currentLocal++;
                        goUpload();
                    }
                    break;
                case PUBLISH_ERROR:
                    GLogger.eSuper("uploadNoteSyncStatus", "uploadNoteError... ");
                    GLogger.eSuper("uploadNoteSyncStatus", "uploadNoteError msg-->>obj " +msg.obj+" what  "+ msg.what+" arg1 "+msg.arg1);
                    // 400, 403 and 500 are stored as the skip code unchanged. canSyncOrRetry
                    // treats them as final, so the next goUpload skips this bean (which is what
                    // advances the index) and canPublishSuccess later reports the matching pause.
                    if (msg.arg1==403||msg.arg1==400||msg.arg1==500){
                        if (currentLocal<syncList.size()){
                            ObserverNoteDetailBean noteDetailBean = syncList.get(currentLocal);
                            noteDetailBean.setSkip_code(msg.arg1);
                        }
                        goUpload();
                    }else{
                        // Other failures are sorted by payload: a NoteModel (a failure code other
                        // than 400, 403 or 500) becomes NOTE, a timeout or SSL error becomes
                        // NETWORK, and a missing file becomes a resource failure. NOTE and NETWORK
                        // are retryable, so goUpload uploads the same bean again; a failure with
                        // code 401 on the first attempt gets two more tries.
                        if (msg.obj!=null){
                            if (msg.obj instanceof NoteModel){
                                NoteModel noteModel = (NoteModel) msg.obj;
                                GLogger.dSuper("uploadNoteSyncStatus", "uploadNoteError  " +noteModel);
                                if (currentLocal<syncList.size()){
                                    ObserverNoteDetailBean noteDetailBean = syncList.get(currentLocal);
                                    noteDetailBean.setSkip_code(SKIP_CODE_NOTE);
                                }
                                goUpload();
                            }else if(msg.obj instanceof SocketTimeoutException){
                                GLogger.dSuper("uploadNoteSyncStatus", "uploadNoteError  SocketTimeoutException ");
                                if (currentLocal<syncList.size()){
                                    ObserverNoteDetailBean noteDetailBean = syncList.get(currentLocal);
                                    noteDetailBean.setSkip_code(SKIP_CODE_NETWORK);
                                }
                                goUpload();
                            }else if (msg.obj instanceof SSLException){
                                SSLException sslException = (SSLException) msg.obj;
                                GLogger.dSuper("uploadNoteSyncStatus", "uploadNoteError  SSLException "+sslException.getMessage());
                                if (currentLocal<syncList.size()){
                                    ObserverNoteDetailBean noteDetailBean = syncList.get(currentLocal);
                                    noteDetailBean.setSkip_code(SKIP_CODE_NETWORK);
                                }
                                goUpload();
                            }else if(msg.obj instanceof FileNotFoundException){
                                GLogger.dSuper("uploadNoteSyncStatus", "uploadNoteError  FileNotFoundException ");
                                if (currentLocal<syncList.size()){
                                    ObserverNoteDetailBean noteDetailBean = syncList.get(currentLocal);
                                    noteDetailBean.setSkip_code(SKIP_CODE_NOTERESOURCE);
                                }
                                goUpload();
                            }else{
                                // An unrecognised payload leaves the skip code as it was, so the
                                // bean is retried as far as its code and count allow.
                                goUpload();
                            }
                        }else{
                            // No payload, as in the empty message uploadNote sends when the bean
                            // has no note; the skip code is left unchanged.
                            goUpload();
                            GLogger.eSuper("uploadNoteSyncStatus", "uploadNoteError... ");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Counts down finished resources. A bean with no resources arrives here with 0, from the empty
     * message in upload(), and publishes at once. A negative count means a resource already
     * failed, so nothing happens.
     */
    private void uploadSuccess() {
        if(noteresSize>0){
            noteresSize--;
            if (noteresSize==0){
                uploadNote();
            }
        }else if(noteresSize==0){
            uploadNote();
        }
    }

    /**
     * Publishes the note of the bean goUpload picked and turns the result into a handler message.
     * Success sends PUBLISH_SUCCESS with the note. An exception sends PUBLISH_ERROR with the
     * exception, plus arg1 403 when its message contains "403". A failure sends PUBLISH_ERROR with
     * the note and the code in arg1.
     */
    private void uploadNote() {
     final NoteModel observerNoteInfo = observerNoteDetailBean.getNote();
      if (observerNoteInfo!=null){
          observerNoteInfo.upload(observerNoteInfo,2, new CommonStatusListener<String>() {
              @Override
              public void onSuccess(String commonresp) {
                  Message msg = Message.obtain();
                  msg.obj = observerNoteInfo;
                  msg.what = PUBLISH_SUCCESS;
                  handler.sendMessage(msg);
              }

              @Override
              public void onError(Exception e) {
                  GLogger.eSuper("uploadNoteSyncStatus", "uploadNoteError... ");
                  e.printStackTrace();
                  Message msg = Message.obtain();
                  msg.obj = e;
                  msg.what = PUBLISH_ERROR;
                  String message = e.getMessage();
                  if (!TextUtils.isEmpty(message)){
                      GLogger.eSuper("onError ", "failure ->message : " + message);
                      // Exceptions carry no status code, so a 403 in the message text is how they
                      // reach the permission-conflict skip code.
                      if (message.contains("403")){
                          msg.arg1=SKIP_CODE_PERMISSION_CONFLICT;
                      }
                  }
                  handler.sendMessage(msg);
              }

              @Override
              public void onFailure(int code, String message) {
                  GLogger.dSuper("onFailure", " code--> " + code + " message--> " + message);
                  Message msg = Message.obtain();
                  msg.obj=observerNoteInfo;
                  msg.arg1=code;
                  msg.what = PUBLISH_ERROR;
                  handler.sendMessage(msg);
              }
          });

      }else{
          // No note to publish: an empty PUBLISH_ERROR is sent, which leaves the skip code
          // unchanged.
          handler.sendEmptyMessage(PUBLISH_ERROR);
      }
    }

    /**
     * Starts one attempt for a bean. It increments retrytimes first, so the cap in canSyncOrRetry
     * counts attempts started. It reports the note as uploading, collects the audio, image and
     * video resources in that order, and starts an upload for each. It expects the bean's note to
     * be non-null, and the resource lists to be non-null because they go to addAll.
     */
    public void upload(ObserverNoteDetailBean respresult) {
        int retrytimes = respresult.getRetrytimes();
        retrytimes++;
        respresult.setRetrytimes(retrytimes);
        final List<NoteResourceModel> notereslist = new ArrayList<>();
        ObserverNoteDetailResourceBean resource = respresult.getResource();
        final NoteModel observerNoteInfo = respresult.getNote();
        GLogger.dSuper("canSyncOrRetry", "noteId: "+observerNoteInfo.getNote_id()+" guid: "+observerNoteInfo.getGuid()+"retrytimes "+retrytimes);
        if(noteItemSyncStatusListener!=null){
            ObserverNoteSyncStatus observerNoteSyncStatus = new ObserverNoteSyncStatus();
            observerNoteSyncStatus.setGuid(observerNoteInfo.getGuid());
            observerNoteSyncStatus.setSyncstatus(ObserverNoteSyncStatus.SYNCSTATUS_UPLOADING);
            noteItemSyncStatusListener.onSyncStatusChange(observerNoteSyncStatus);
        }
        if(resource != null) {
            List<NoteResourceModel> voiceResourceModels = resource.getAudio();
            notereslist.addAll(voiceResourceModels);
            // For an audio URL containing "amr?<n>", the text after the marker is stored as the
            // resource length, so ".../a.amr?1520" gives 1520. A non-numeric tail throws
            // NumberFormatException; it is caught, and the upload goes ahead without a length.
            for(NoteResourceModel nres: voiceResourceModels){
                if (!TextUtils.isEmpty(nres.getUrl())){
                   try {
                       String url = nres.getUrl();
                       int i = url.lastIndexOf("amr?");
                       if (i!=-1){
                           String reslength = url.substring(i + 4);
                           if (!TextUtils.isEmpty(reslength)){
                               nres.setResource_length(Integer.parseInt(reslength));
                           }
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                }
            }
            notereslist.addAll(resource.getImage());
            notereslist.addAll(resource.getVideo());
        }
        // Set before the uploads start, because both UPLAOD_SUCCESS and UPLOAD_ERROR read it.
        noteresSize = notereslist.size();
        if(noteresSize>0){
            for(final NoteResourceModel resourceModel: notereslist){
                resourceModel.uploadSmart(resourceModel, new CommonStatusListener() {
                    @Override
                    public void onSuccess(Object commonresp) {
                        Message successMsg = Message.obtain();
                        successMsg.obj = resourceModel;
                        successMsg.what = UPLAOD_SUCCESS;
                        handler.sendMessage(successMsg);
                    }
                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        Message errorMsg = Message.obtain();
                        errorMsg.obj = e;
                        errorMsg.what = UPLOAD_ERROR;
                        String message = e.getMessage();
                        if (!TextUtils.isEmpty(message)){
                            GLogger.eSuper("onError ", "failure ->message : " + message);
                            if (message.contains("403")){
                                errorMsg.arg1=SKIP_CODE_PERMISSION_CONFLICT;
                            }
                        }

                        handler.sendMessage(errorMsg);
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        GLogger.dSuper("onFailure", " code--> " + code + " message--> " + message);
                        Message failureMsg = Message.obtain();
                        failureMsg.what=UPLOAD_ERROR;
                        failureMsg.arg1=code;
                        // The note, not the resource, is the payload, so a failure code other than
                        // 400, 403 or 500 is classed as SKIP_CODE_NOTE once it is forwarded as a
                        // publish error.
                        failureMsg.obj=observerNoteInfo;
                        handler.sendMessage(failureMsg);
                    }
                });
            }
        }else{
            // No resources: it goes straight to publishing through uploadSuccess with a count of
            // 0.
            handler.sendEmptyMessage(UPLAOD_SUCCESS);
        }
    }


    @Override
    public void onNetChange() {
        if (!NetUtil.checkNetWorkInfo(getApplicationContext())) {
            GLogger.eSuper(getClass().getSimpleName(), "network is error sync abort ");
        }else if(NetUtil.checkNetWorkInfo(getApplicationContext())){
            GLogger.dSuper(getClass().getSimpleName(), "network is connected start sync  ");
            // sync() reloads from the database after a reconnect only when no walk is under way;
            // otherwise it just reports the state of that walk.
            if (!isNotesyncing){
                // The index is reset only when idle, so a running walk keeps its position.
                currentLocal=0;
            }
            sync();
        }
    }

    @Override
    public void onDestroy() {
        GLogger.dSuper(LOGTAG, "onDestroy()...");
        // Stops the manager and removes this service from the receiver's static listener list.
        noteSyncManager.stop();
        JalmeZaBroadCastReceiver.mListeners.remove(this);
    }


    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public TaskSubmitter getTaskSubmitter() {
        return taskSubmitter;
    }

    public void setTaskSubmitter(TaskSubmitter taskSubmitter) {
        this.taskSubmitter = taskSubmitter;
    }

    public TaskTracker getTaskTracker() {
        return taskTracker;
    }

    public void setTaskTracker(TaskTracker taskTracker) {
        this.taskTracker = taskTracker;
    }

    public class TaskSubmitter {
        final NoteSyncService noteSyncService;

        public TaskSubmitter(NoteSyncService noteSyncService) {
            this.noteSyncService = noteSyncService;
        }

        /**
         * Returns null instead of submitting when the pool is shut down or terminated, or when the
         * task is null, so callers must handle a null Future.
         */
        public Future submit(Runnable task) {
            Future result = null;
            if (!noteSyncService.getExecutorService().isTerminated()&&
                    !noteSyncService.getExecutorService().isShutdown()
                    && task != null) {
                result = noteSyncService.getExecutorService().submit(task);
            }
            return result;
        }
    }

    /**
     * Shared task counter. increase and decrease lock on the tracker the service currently holds,
     * which is this instance unless setTaskTracker has replaced it.
     */
    public class TaskTracker {

        final NoteSyncService noteSyncService;
        public int count;

        public TaskTracker(NoteSyncService noteSyncService) {
            this.noteSyncService = noteSyncService;
            this.count = 0;
        }

        public void increase() {
            synchronized (noteSyncService.getTaskTracker()) {
                noteSyncService.getTaskTracker().count++;
                GLogger.dSuper(LOGTAG, "Incremented task count to " + count);
            }
        }

        public void decrease() {
            synchronized (noteSyncService.getTaskTracker()) {
                noteSyncService.getTaskTracker().count--;
                GLogger.dSuper(LOGTAG, "Decremented task count to " + count);
            }
        }
    }

    public NoteSyncManager getNoteSyncManager() {
        return noteSyncManager;
    }

    public void setNoteSyncManager(NoteSyncManager noteSyncManager) {
        this.noteSyncManager = noteSyncManager;
    }
}
