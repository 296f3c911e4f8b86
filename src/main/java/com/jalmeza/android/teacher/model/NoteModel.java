/*
 * Stores a teacher's note as an ActiveAndroid row and moves it between the local database and the
 * note submit endpoint. The syncstauts field records where a note lives: server only, local only,
 * or both. currentModelSyncStatus derives that status from the stored row with the same guid, and
 * sync uses it to choose upload, download or no action. publish and upload both build a form map
 * from the rows held under the note's guid (image, audio and video resources, children,
 * observation nodes), post it, and on success write the server's note_id back into the local row.
 * A failed upload is saved with the local status, so checkHasUnUploadNote still counts that note
 * as pending.
 */
package com.jalmeza.android.teacher.model;

import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is one gc_notemodel row. guid is the local key that links the note to its
 * resource, child and observation rows, while note_id holds the id the server returns.
 */
@Table(name = "gc_notemodel")
public class NoteModel extends Model implements Serializable,ModelUploader {
    private static final java.lang.String LOGTAG = "NoteModel";
    /**
     * Sent as an empty string while unset; publish and upload overwrite it with the note_id from
     * the server result.
     */
    @Column(name = "note_id")
    private String note_id;
    /**
     * Lookup key for getNoteModelByguid and for every per-note query in the map builders;
     * currentModelSyncStatus cannot classify a note whose guid is empty.
     */
    @Column(name = "guid")
    private String guid;
    @Column(name = "lesson_plan_id")
    private String lesson_plan_id;//计划id、关联的计划


    @Column(name = "lesson_plan_title")
    private String lesson_plan_title;//关联计划的标题


    @Column(name = "title")
    private String title;//标题
    @Column(name = "content")
    private String content;//文本内容
    /**
     * The map builders send it as text, e.g. 3 becomes "3".
     */
    @Column(name = "type")
    private int type = NOTE_TYPE_SINGLE;//笔记类型 ：1单个2组3全班

    /**
     * An int field starts at 0, which equals SYNCSATUS_ATSERVER, so notes built by parseResult
     * carry the server status until something sets it.
     */
    @Column(name = "syncstauts")
    private int syncstauts;//同步状态  0 服务器   1 本地 2、都有


    @Column(name = "add_time")
    private String add_time;     //--添加笔记时间

    /**
     * parseResult fills this from the response's operater_time key, not from an update_time key.
     */
    @Column(name = "update_time")
    private String update_time; //-- 修改记录的时间



    /**
     * 通过当前系统时间生成对于的ID
     *
     * @return ID String
     */
    public static String generatorLocalNoteId(String teachId) {
        int checkintime = (int) (System.currentTimeMillis() / 1000);
        StringBuffer strBuf = new StringBuffer(teachId).append("-").append(checkintime);
        return strBuf.toString();
    }

    /**
     * True only when the helper returns a non-null, non-empty list of notes whose status is
     * SYNCSATUS_ATLOCAL; a null list counts as no pending notes.
     */
    public static boolean checkHasUnUploadNote() {
        NoteDBHelper noteDBHelper = new NoteDBHelper();
        List<NoteModel> noteModels = noteDBHelper.getAllNoteModelByStatus(SYNCSATUS_ATLOCAL);
        if (noteModels != null && !noteModels.isEmpty()) {
            return true;
        }

        return false;
    }


    /**
     * Builds a fresh instance through the constructor rather than super.clone(), so only the ten
     * note fields below are copied and inherited Model state is not.
     */
    @Override    public NoteModel clone() {
        NoteModel cloneobject = new NoteModel();

        cloneobject.setNote_id(note_id);
        cloneobject.setGuid(guid);
        cloneobject.setTitle(title);
        cloneobject.setContent(content);
        cloneobject.setLesson_plan_id(lesson_plan_id);
        cloneobject.setLesson_plan_title(lesson_plan_title);
        cloneobject.setType(type);
        cloneobject.setSyncstauts(syncstauts);
        cloneobject.setUpdate_time(update_time);
        cloneobject.setAdd_time(add_time);
        return cloneobject;
    }


    public String getNote_id() {
        return note_id;
    }

    public void setNote_id(String note_id) {
        this.note_id = note_id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getLesson_plan_id() {
        return lesson_plan_id;
    }

    public void setLesson_plan_id(String lesson_plan_id) {
        this.lesson_plan_id = lesson_plan_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLesson_plan_title() {
        return lesson_plan_title;
    }

    public void setLesson_plan_title(String lesson_plan_title) {
        this.lesson_plan_title = lesson_plan_title;
    }

    public int getSyncstauts() {
        return syncstauts;
    }

    public void setSyncstauts(int syncstauts) {
        this.syncstauts = syncstauts;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * These values are matched by currentModelSyncStatus and by the switch in sync; changing them
     * changes the meaning of values already stored in the syncstauts column.
     */
    public static final int SYNCSATUS_ATSERVER = 0;//服务器
    public static final int SYNCSATUS_ATLOCAL = 1;//本地
    public static final int SYNCSATUS_ATBOTH = 2;//本地和服务器都有
    public static final int NOTE_TYPE_SINGLE = 1;//1单个
    public static final int NOTE_TYPE_MULIT = 2;//2组
    public static final int NOTE_TYPE_ALL_CHILD = 3;//3全班


    /**
     * Posts the note with is_publish set to 1. On success it always marks the note
     * SYNCSATUS_ATBOTH, whatever status the caller holds. On failure or error the stored status is
     * left unchanged.
     */
    public void publish(final NoteModel noteModel, final CommonStatusListener commonStatusListener) {
        // The map is rebuilt from the current database rows on every call, including the retry
        // below.
        HashMap<String, String> createOrUpdateMap = getPublisheNoteMap(noteModel);
        NetworkUtils.postUrl("https://teacher-app-api.example/v1/note/submit", createOrUpdateMap, new HttpRespondBack() {

            @Override
            public void onResponse(String jsonstr) {

                JSONUtil.isOptSuccess(jsonstr, new JSONUtil.OptResultListener() {
                    @Override
                    public void success(String resuledata) {
                        try {
                            // optString yields an empty string when the result has no note_id key,
                            // and that empty value is then stored on the note.
                            String noteId = new JSONObject(resuledata).optString("note_id");
                            Log.i(LOGTAG, "publish. onSuccess resuledata  " + resuledata);
                            noteModel.setNote_id(noteId);
                            noteModel.setSyncstauts(SYNCSATUS_ATBOTH);
                            NoteDBHelper noteDBHelper = new NoteDBHelper();
                            noteDBHelper.saveNoteModel(noteModel);
                            if (commonStatusListener != null) {
                                // Unlike upload, this passes only the extracted note id to the
                                // listener, not the whole result string.
                                commonStatusListener.onSuccess(noteId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(int code, String message) {
                        if (commonStatusListener != null) {
                            commonStatusListener.onFailure(code, message);
                        }
                    }
                });
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // When the callback reports refreshTokenIsDead as false, the whole publish is
                // repeated with the same note and listener. When it is true, nothing is retried
                // and the listener is not called.
                if (!refreshTokenIsDead) {
                    publish(noteModel, commonStatusListener);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (commonStatusListener != null) {
                    commonStatusListener.onError(e);
                }
            }
        });


    }

    /**
     * Posts the note without is_publish. On success it stores the server note_id and the caller's
     * syncStatus; on failure or error it stores SYNCSATUS_ATLOCAL. A null model or a non-NoteModel
     * returns without calling the listener.
     */
    @Override    public void upload(final Model model, final int syncStatus, final CommonStatusListener commonStatusListener) {
        if(model==null){
            return;
        }
        if (model instanceof NoteModel) {
            final NoteModel noteModel = (NoteModel) model;
            final NoteDBHelper helper = new NoteDBHelper();

            HashMap<String, String> createOrUpdateMap = getCreateOrUpdateMap(noteModel);
            NetworkUtils.postUrl("https://teacher-app-api.example/v1/note/submit", createOrUpdateMap, new HttpRespondBack() {

                @Override
                public void onResponse(String jsonstr) {

                    JSONUtil.isOptSuccess(jsonstr, new JSONUtil.OptResultListener() {
                        @Override
                        public void success(String resuledata) {
                            try {
                                // The listener below receives the raw result string, so callers
                                // such as sync can parse note_id from it again.
                                String noteId = new JSONObject(resuledata).optString("note_id");
                                Log.i(LOGTAG, "SyncNoteTask. onSuccess resuledata  " + resuledata);
                                noteModel.setNote_id(noteId);
                                // The stored status comes from the caller rather than a constant.
                                // sync passes its own target status through here.
                                noteModel.setSyncstauts(syncStatus);
                                helper.saveNoteModel(noteModel);
                                if (commonStatusListener != null) {
                                    commonStatusListener.onSuccess(resuledata);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void failure(int code, String message) {
                            // Re-marking the note as local-only keeps it in the set found by
                            // getAllNoteModelByStatus(SYNCSATUS_ATLOCAL) for a later attempt.
                            noteModel.setSyncstauts(NoteModel.SYNCSATUS_ATLOCAL);
                            helper.saveNoteModel(noteModel);
                            if (commonStatusListener != null) {
                                commonStatusListener.onFailure(code, message);
                            }
                        }
                    });

                }

                @Override
                protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                    if (!refreshTokenIsDead) {
                        // The retry calls upload again with the original Model, so the request map
                        // is rebuilt from the current database rows.
                        upload(model, syncStatus, commonStatusListener);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    // A transport error is treated like a rejected request: the note is saved as
                    // local-only before the error is forwarded.
                    noteModel.setSyncstauts(NoteModel.SYNCSATUS_ATLOCAL);
                    helper.saveNoteModel(noteModel);
                    if (commonStatusListener != null) {
                        commonStatusListener.onError(e);
                    }
                }
            });
        }
    }

    /**
     * Joins the non-empty items with commas; null items are skipped because TextUtils.isEmpty
     * treats null as empty. For ["a", "", "b"] the builder holds "a,b," and the trailing comma is
     * cut, giving "a,b". A null list, an empty list, or a list of only empty items gives "".
     */
    public String getCombReqStr(List<String> reqStrList) {
        String requestStr = "";
        if (reqStrList != null && !reqStrList.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String reqItem : reqStrList) {
                if (!TextUtils.isEmpty(reqItem)) {
                    stringBuilder.append(reqItem).append(",");
                }
            }
            // The substring drops the last comma; the emptiness check avoids calling substring
            // with an end of -1 when nothing was appended.
            requestStr = TextUtils.isEmpty(stringBuilder) ? "" : stringBuilder.substring(0, stringBuilder.length() - 1);
        }

        return requestStr;
    }

    /**
     * Builds the publish request from the database rows under the note's guid. Each list becomes a
     * comma-joined id string, and observation nodes become a JSON array. It differs from
     * getCreateOrUpdateMap only in adding is_publish.
     */
    private HashMap<String, String> getPublisheNoteMap(NoteModel model) {
        NoteDBHelper noteDBHelper = new NoteDBHelper();
        HashMap<String, String> hashMap = new HashMap<>();

        List<NoteResourceModel> imageResource = noteDBHelper.getAllImageResourceModelByGuId(model.getGuid());
        List<String> imageResIdStr = new ArrayList<>();

        // These loops iterate the helper's lists directly, so each lookup must return a list,
        // possibly empty, rather than null.
        for (NoteResourceModel imgRes : imageResource) {
            imageResIdStr.add(imgRes.getResource_id());
        }

        List<NoteResourceModel> voiceResource = noteDBHelper.getAllVoiceResourceModelByGuId(model.getGuid());
        List<String> voiceResourceStr = new ArrayList<>();
        for (NoteResourceModel voiceRes : voiceResource) {
            voiceResourceStr.add(voiceRes.getResource_id());
        }

        List<NoteResourceModel> videoResource = noteDBHelper.getAllVideoResourceModelByGuId(model.getGuid());
        List<String> videoResourceStr = new ArrayList<>();
        List<String> video_coverResourceStr = new ArrayList<>();

        for (NoteResourceModel videoRes : videoResource) {
            videoResourceStr.add(videoRes.getResource_id());
            // Video covers stay index-aligned with the video ids. If getAfterFix finds nothing for
            // cover, the value getAfterFix takes from cover_url is appended to cover; otherwise
            // cover is sent as it is.
            String afterFix = ImageInfo.getAfterFix(videoRes.getCover_url());
            String coverfix = ImageInfo.getAfterFix(videoRes.getCover());
            if (!TextUtils.isEmpty(coverfix)) {
                video_coverResourceStr.add(videoRes.getCover());
            } else {
                video_coverResourceStr.add(videoRes.getCover() + afterFix);
            }
        }

        List<NoteChildModel> notechildList = noteDBHelper.getAllChildModelByGuId(model.getGuid());
        List<String> childIdlist = new ArrayList<>();
        for (NoteChildModel childitem : notechildList) {
            childIdlist.add(childitem.getChild_id());
        }

        // Observation nodes are matched on both guid and lesson_plan_id, so changing a note's plan
        // selects a different set.
        List<NoteObserverNodeModel> noteObserverNodeModels = noteDBHelper.getAllObserveNodeChoiced(model.getGuid(), model.getLesson_plan_id());

        // Empty and null note ids are both sent as an empty string, never omitted.
        if (!TextUtils.isEmpty(model.getNote_id())) {
            hashMap.put("note_id", model.getNote_id());
        } else {
            hashMap.put("note_id", "");
        }


        hashMap.put("guid", model.getGuid());
        hashMap.put("title", TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
        // A missing plan is sent as "0", while a missing title or content is sent as an empty
        // string.
        hashMap.put("lesson_plan_id", TextUtils.isEmpty(model.getLesson_plan_id()) ? "0" : model.getLesson_plan_id());
        hashMap.put("content", TextUtils.isEmpty(model.getContent()) ? "" : model.getContent());

        hashMap.put("video", getCombReqStr(videoResourceStr));
        hashMap.put("video_cover", getCombReqStr(video_coverResourceStr));
        hashMap.put("audio", getCombReqStr(voiceResourceStr));

        hashMap.put("child", getCombReqStr(childIdlist));
        hashMap.put("image", getCombReqStr(imageResIdStr));
        // This key is the only difference from the upload map.
        hashMap.put("is_publish", "1");


        hashMap.put("observation_data", getObserverNodeChoiced(noteObserverNodeModels));
        hashMap.put("type", "" + model.getType());

        return hashMap;
    }

    /**
     * Same fields and defaults as getPublisheNoteMap, built the same way, but without is_publish;
     * upload uses this map.
     */
    private HashMap<String, String> getCreateOrUpdateMap(NoteModel model) {
        NoteDBHelper noteDBHelper = new NoteDBHelper();
        HashMap<String, String> hashMap = new HashMap<>();

        List<NoteResourceModel> imageResource = noteDBHelper.getAllImageResourceModelByGuId(model.getGuid());
        List<String> imageResIdStr = new ArrayList<>();

        for (NoteResourceModel imgRes : imageResource) {
            imageResIdStr.add(imgRes.getResource_id());
        }

        List<NoteResourceModel> voiceResource = noteDBHelper.getAllVoiceResourceModelByGuId(model.getGuid());
        List<String> voiceResourceStr = new ArrayList<>();
        for (NoteResourceModel voiceRes : voiceResource) {
            voiceResourceStr.add(voiceRes.getResource_id());
        }

        List<NoteResourceModel> videoResource = noteDBHelper.getAllVideoResourceModelByGuId(model.getGuid());
        List<String> videoResourceStr = new ArrayList<>();
        List<String> video_coverResourceStr = new ArrayList<>();

        for (NoteResourceModel videoRes : videoResource) {
            videoResourceStr.add(videoRes.getResource_id());
            String afterFix = ImageInfo.getAfterFix(videoRes.getCover_url());
            String coverfix = ImageInfo.getAfterFix(videoRes.getCover());
            if (!TextUtils.isEmpty(coverfix)) {
                video_coverResourceStr.add(videoRes.getCover());
            } else {
                video_coverResourceStr.add(videoRes.getCover() + afterFix);
            }
        }

        List<NoteChildModel> notechildList = noteDBHelper.getAllChildModelByGuId(model.getGuid());
        List<String> childIdlist = new ArrayList<>();
        for (NoteChildModel childitem : notechildList) {
            childIdlist.add(childitem.getChild_id());
        }

        List<NoteObserverNodeModel> noteObserverNodeModels = noteDBHelper.getAllObserveNodeChoiced(model.getGuid(), model.getLesson_plan_id());

        if (!TextUtils.isEmpty(model.getNote_id())) {
            hashMap.put("note_id", model.getNote_id());
        } else {
            hashMap.put("note_id", "");
        }

        hashMap.put("guid", model.getGuid());
        hashMap.put("title", TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
        hashMap.put("lesson_plan_id", TextUtils.isEmpty(model.getLesson_plan_id()) ? "0" : model.getLesson_plan_id());
        hashMap.put("content", TextUtils.isEmpty(model.getContent()) ? "" : model.getContent());

        hashMap.put("video", getCombReqStr(videoResourceStr));
        hashMap.put("video_cover", getCombReqStr(video_coverResourceStr));
        hashMap.put("audio", getCombReqStr(voiceResourceStr));
        hashMap.put("child", getCombReqStr(childIdlist));
        hashMap.put("image", getCombReqStr(imageResIdStr));
        hashMap.put("observation_data", getObserverNodeChoiced(noteObserverNodeModels));
        hashMap.put("type", "" + model.getType());

        return hashMap;
    }

    /**
     * fastjson writes one object per node from its getters, so renaming a getter in
     * NoteObserverNodeModel renames the key the server receives; an empty list becomes "[]".
     */
    private String getObserverNodeChoiced(List<NoteObserverNodeModel> noteObserverNodeModels) {
        return JSON.toJSONString(noteObserverNodeModels);
    }

    @Override    public void compress(Model model, CommonStatusListener commonStatusListener) {

    }

    /**
     * Makes no network call. It stamps the given status on the passed note, saves it locally, and
     * hands the same note to onSuccess before returning. A null model throws; a non-NoteModel does
     * nothing.
     */
    @Override    public void download(Model model, int syncStatus, CommonStatusListener commonStatusListener) {
        if (model == null) {
            throw new IllegalArgumentException("model is null when get currentModelStatus ");
        }
        if (model instanceof NoteModel) {
            NoteModel noteModel = (NoteModel) model;
            //1、保存/更新noteModel
            noteModel.setSyncstauts(syncStatus);
            NoteDBHelper noteDBHelper = new NoteDBHelper();
            noteDBHelper.saveNoteModel(noteModel);
            if (commonStatusListener != null) {
                commonStatusListener.onSuccess(noteModel);
            }
        }
    }

    /**
     * Returns SYNCSATUS_ATLOCAL for null, for non-NoteModel input and for an empty guid. Otherwise
     * the stored row with the same guid decides the result, and a guid with no stored row counts
     * as server-only.
     */
    @Override    public int currentModelSyncStatus(Model model) {
//0服务器   1 本地2、都有
        int status = NoteModel.SYNCSATUS_ATLOCAL;
        NoteDBHelper noteDBHelper = new NoteDBHelper();

        if (model instanceof NoteModel) {
            NoteModel noteModel = (NoteModel) model;
            // An empty guid is only logged, and the status keeps its SYNCSATUS_ATLOCAL default.
            if (TextUtils.isEmpty(noteModel.getGuid())) {
                GLogger.eSuper(getClass().getSimpleName(), "save guid is empty");
            } else {
                //0服务器   1 本地2、都有
                NoteModel noteModelById = noteDBHelper.getNoteModelByguid(noteModel.getGuid());
                if (noteModelById != null) {
                    // A stored 1 gives SYNCSATUS_ATLOCAL and a stored 0 gives SYNCSATUS_ATSERVER;
                    // any other value, such as 2 or 7, gives SYNCSATUS_ATBOTH.
                    status = NoteModel.SYNCSATUS_ATLOCAL == noteModelById.getSyncstauts() ? SYNCSATUS_ATLOCAL : noteModelById.getSyncstauts() == NoteModel.SYNCSATUS_ATSERVER ? SYNCSATUS_ATSERVER : SYNCSATUS_ATBOTH;
                } else {
                    // No local row under this guid means the note is known only from the server.
                    status = NoteModel.SYNCSATUS_ATSERVER;
                }
            }
        }
        return status;
    }

    /**
     * Routes by current status: local-only notes are uploaded, server-only notes are saved through
     * download, and notes that exist on both sides report success with null. A null note throws;
     * any other non-NoteModel input returns without calling the listener.
     */
    @Override    public void sync(Model note, final int syncTStatus, final CommonStatusListener commonStatusListener) {

        if (note == null) {
            throw new IllegalArgumentException("note is null when sync ...  ");
        }
        final NoteDBHelper noteDBHelper = new NoteDBHelper();
        if (note instanceof NoteModel) {
            final NoteModel unoptModel = (NoteModel) note;
            // The status comes from the stored row with this guid, not from the syncstauts field
            // of the object passed in.
            int currentStatus = currentModelSyncStatus(note);
            switch (currentStatus) {
                case SYNCSATUS_ATLOCAL:
                    upload(unoptModel, syncTStatus, new CommonStatusListener<String>() {
                        @Override                        public void onSuccess(String resuledata) {
                            try {
                                // upload has already saved the note_id and syncTStatus; this
                                // repeats both and saves again before forwarding the same result
                                // string.
                                String noteId = new JSONObject(resuledata).optString("note_id");
                                Log.i(LOGTAG, "SyncNoteTask. onSuccess resuledata  " + resuledata);
                                unoptModel.setNote_id(noteId);
                                unoptModel.setSyncstauts(syncTStatus);
                                noteDBHelper.saveNoteModel(unoptModel);
                                if (commonStatusListener != null) {
                                    commonStatusListener.onSuccess(resuledata);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override                        public void onError(Exception e) {
                            Log.i(LOGTAG, "SyncNoteTask. onError Exception  " + e.getMessage());
                            // Both failure paths store the note as local-only again, matching what
                            // upload already did, so it remains pending.
                            unoptModel.setSyncstauts(SYNCSATUS_ATLOCAL);
                            noteDBHelper.saveNoteModel(unoptModel);
                            if (commonStatusListener != null) {
                                commonStatusListener.onError(e);
                            }
                        }

                        @Override                        public void onFailure(int code, String message) {
                            Log.i(LOGTAG, "SyncNoteTask. onFailure  code:  " + code + " message: " + message);
                            unoptModel.setSyncstauts(SYNCSATUS_ATLOCAL);
                            noteDBHelper.saveNoteModel(unoptModel);
                            if (commonStatusListener != null) {
                                commonStatusListener.onFailure(code, message);
                            }
                        }
                    });
                    break;
                case SYNCSATUS_ATSERVER:
                    // The wrapper only forwards callbacks; download calls onSuccess synchronously
                    // with the saved note.
                    download(unoptModel, syncTStatus, new CommonStatusListener() {
                        @Override                        public void onSuccess(Object commonresp) {
                            if (commonStatusListener != null) {
                                commonStatusListener.onSuccess(commonresp);
                            }
                        }

                        @Override                        public void onError(Exception e) {
                            if (commonStatusListener != null) {
                                commonStatusListener.onError(e);
                            }
                        }

                        @Override                        public void onFailure(int code, String message) {
                            if (commonStatusListener != null) {
                                commonStatusListener.onFailure(code, message);
                            }
                        }
                    });
                    break;
                case SYNCSATUS_ATBOTH:
                    // Nothing is written for a note already on both sides; callers must accept a
                    // null success value.
                    if (commonStatusListener != null) {
                        commonStatusListener.onSuccess(null);
                    }
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "NoteModel{" + "note_id='" + note_id + '\'' + ", guid='" + guid + '\'' + ", lesson_plan_id='" + lesson_plan_id + '\'' + ", lesson_plan_title='" + lesson_plan_title + '\'' + ", title='" + title + '\'' + ", content='" + content + '\'' + ", type=" + type + ", syncstauts=" + syncstauts + ", add_time='" + add_time + '\'' + ", update_time='" + update_time + '\'' + '}';
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Delegates to Model, so note fields play no part in the hash.
     */
    @Override    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Builds a note from one server JSON object. Absent string keys become empty strings through
     * optString, syncstauts keeps its default of 0, and lesson_plan_title is cleared because the
     * response does not supply it. A null object throws NullPointerException.
     */
    public static NoteModel parseResult(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            throw new NullPointerException("json object is null ");
        }
        // The server's operater_time is what the local row stores as update_time.
        String operater_time = jsonObject.optString("operater_time");
        NoteModel noteModel = new NoteModel();
        noteModel.setAdd_time(jsonObject.optString("add_time"));
        noteModel.setUpdate_time(operater_time);
        noteModel.setGuid(jsonObject.optString("guid"));
        noteModel.setNote_id(jsonObject.optString("note_id"));
        noteModel.setTitle(jsonObject.optString("title"));

        // "3" parses to 3, while a missing or empty type falls back to NOTE_TYPE_SINGLE. A
        // non-numeric value makes Integer.valueOf throw NumberFormatException out of this method.
        if (!TextUtils.isEmpty(jsonObject.optString("type"))) {
            noteModel.setType(Integer.valueOf(jsonObject.optString("type")));
        } else {
            noteModel.setType(NoteModel.NOTE_TYPE_SINGLE);
        }
        noteModel.setContent(jsonObject.optString("content"));
        noteModel.setLesson_plan_id(jsonObject.optString("lesson_plan_id"));
        noteModel.setLesson_plan_title("");
        return noteModel;
    }
}
