/*
 * Maps one status entry from JSON into a tree of beans: top-level publisher and child fields, a
 * comment list, and an optional "body" with text, a note, a lesson plan, media resources and
 * observations. parseStatusNoteBase walks the object and hands each sub-object to the static parse
 * method of a nested class, and each of those builds a fresh instance from optString reads. Lists
 * start empty and are replaced only when the matching JSON array is present. NoteResource also
 * reads a length from audio urls and can fetch an audio file to a local path, reporting through a
 * CommonStatusListener.
 */
package com.jalmeza.android.teacher.bean.status;

import android.text.TextUtils;

import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.PathUtils;
import com.jalmeza.android.teacher.widget.input.CommentItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusNoteBase extends Base {

    private String moment_id;
    private String add_time;
    private String method;

    private String publisher_type;
    private String publisher_id;
    private String publisher_name;
    private String publisher_nickname;
    private String publisher_head;

    private String child_id;
    private String child_name;
    private String child_nickname;
    private String child_english_name;
    private String child_head;

    /**
     * title, comment, cover and url come only from "body" and stay null when absent or empty,
     * unlike the top-level strings, which always receive optString's result.
     */
    private String title;
    private String comment;

    private String cover;
    private String url;

    /**
     * Both stay null unless "body" holds the matching object. lessonPlan is the nested
     * StatusNoteBase.LessonPlan, because the member class shadows the package-level LessonPlan
     * inside this class.
     */
    private Note note;
    private LessonPlan lessonPlan;
    /**
     * The media lists start empty so getters never return null after parsing; parsing swaps in a
     * new list only when the array exists, even an empty one.
     */
    private ArrayList<NoteResource> images = new ArrayList<>();
    private ArrayList<NoteResource> audios = new ArrayList<>();
    private ArrayList<NoteResource> videos = new ArrayList<>();

    /**
     * observations and commentItems follow the same rule: an empty default, replaced only when the
     * JSON array is present.
     */
    private ArrayList<NoteObservation> observations = new ArrayList<>();
    private ArrayList<CommentItem> commentItems = new ArrayList<>();

    /**
     * jsonObject must be non-null, since it is dereferenced at once. Every top-level key is read
     * with optString, so a missing key does not stop parsing. Each call returns a new instance and
     * shares no state with earlier results.
     */
    public static StatusNoteBase parseStatusNoteBase(JSONObject jsonObject) {
        StatusNoteBase statusNoteBase = new StatusNoteBase();
        statusNoteBase.setMoment_id(jsonObject.optString("moment_id"));
        statusNoteBase.setMethod(jsonObject.optString("method"));
        statusNoteBase.setAdd_time(jsonObject.optString("add_time"));

        statusNoteBase.setChild_id(jsonObject.optString("child_id"));

        statusNoteBase.setPublisher_type(jsonObject.optString("publisher_type"));
        statusNoteBase.setPublisher_id(jsonObject.optString("publisher_id"));
        statusNoteBase.setPublisher_head(jsonObject.optString("publisher_head"));
        statusNoteBase.setPublisher_name(jsonObject.optString("publisher_name"));
        statusNoteBase.setPublisher_nickname(jsonObject.optString("publisher_nickname"));

        statusNoteBase.setChild_nickname(jsonObject.optString("child_nickname"));
        statusNoteBase.setChild_english_name(jsonObject.optString("child_english_name"));
        statusNoteBase.setChild_name(jsonObject.optString("child_name"));
        statusNoteBase.setChild_head(jsonObject.optString("child_head"));

        // With no "comment_list" array, commentItems keeps its empty default; with one, each entry
        // goes through CommentItem.parseCommentItem in array order.
        JSONArray commentArray = jsonObject.optJSONArray("comment_list");
        if (commentArray != null) {
            ArrayList<CommentItem> commentItems = new ArrayList<>();
            for (int i = 0; i < commentArray.length(); i++) {
                commentItems.add(CommentItem.parseCommentItem(commentArray.optJSONObject(i)));
            }
            statusNoteBase.setCommentItems(commentItems);
        }
        // Without a "body" object only the top-level fields and comments are filled; every branch
        // below needs it.
        JSONObject body = jsonObject.optJSONObject("body");
        if (body != null) {
            // Each of these four values is assigned only when non-empty, so a caller checking for
            // absence must test for null here.
            if (!TextUtils.isEmpty(body.optString("title"))) {
                statusNoteBase.setTitle(body.optString("title"));
            }
            if (!TextUtils.isEmpty(body.optString("comment"))) {
                statusNoteBase.setComment(body.optString("comment"));
            }

            if (!TextUtils.isEmpty(body.optString("cover"))) {
                statusNoteBase.setCover(body.optString("cover"));
            }
            if (!TextUtils.isEmpty(body.optString("url"))) {
                statusNoteBase.setUrl(body.optString("url"));
            }

            // "note" is parsed only when it is a JSON object; any other value leaves note null.
            if (body.optJSONObject("note") != null) {
                Note note = Note.parseNote(body.optJSONObject("note"));
                statusNoteBase.setNote(note);
            }

            // Only title and lesson_plan_id are read here, through the nested two-field
            // LessonPlan, not the twelve-field one in the package.
            if (body.optJSONObject("lesson_plan") != null) {
                LessonPlan lessonPlan = LessonPlan.parseLessonPlan(body.optJSONObject("lesson_plan"));
                statusNoteBase.setLessonPlan(lessonPlan);
            }

            // "resource" groups media by kind in three arrays, "image", "audio" and "video"; each
            // array is optional and parsed on its own, so one missing kind does not affect the
            // others.
            if (body.optJSONObject("resource") != null) {
                JSONObject resourceJSONObject = body.optJSONObject("resource");
                JSONArray imageArray = resourceJSONObject.optJSONArray("image");
                // parseNoteResource reads from each entry directly, so every element of these
                // arrays is expected to be a JSON object.
                if (imageArray != null) {
                    ArrayList<NoteResource> images = new ArrayList<>();
                    for (int i = 0; i < imageArray.length(); i++) {
                        images.add(NoteResource.parseNoteResource(imageArray.optJSONObject(i)));
                    }
                    statusNoteBase.setImages(images);
                }

                JSONArray audioArray = resourceJSONObject.optJSONArray("audio");
                if (audioArray != null) {
                    ArrayList<NoteResource> audios = new ArrayList<>();
                    for (int i = 0; i < audioArray.length(); i++) {
                        audios.add(NoteResource.parseNoteResource(audioArray.optJSONObject(i)));
                    }
                    statusNoteBase.setAudios(audios);
                }
                JSONArray videoArray = resourceJSONObject.optJSONArray("video");
                // Video entries follow the same path as images and audio; the type check that
                // limits downloading to audio lives in NoteResource.download, not here.
                if (videoArray != null) {

                    ArrayList<NoteResource> videos = new ArrayList<>();
                    for (int i = 0; i < videoArray.length(); i++) {
                        videos.add(NoteResource.parseNoteResource(videoArray.optJSONObject(i)));
                    }
                    statusNoteBase.setVideos(videos);
                }
            }


            // "observation" sits directly under "body", beside "resource", not inside it.
            JSONArray observationArray = body.optJSONArray("observation");
            if (observationArray != null) {
                ArrayList<NoteObservation> observations = new ArrayList<>();
                for (int i = 0; i < observationArray.length(); i++) {
                    observations.add(NoteObservation.parseNoteObservation(observationArray.optJSONObject(i)));
                }
                statusNoteBase.setObservations(observations);
            }
        }

        return statusNoteBase;

    }

    /**
     * Getters return the live list and setters store the reference they are given, so changes made
     * through either side show up in this object.
     */
    public ArrayList<CommentItem> getCommentItems() {
        return commentItems;
    }

    public void setCommentItems(ArrayList<CommentItem> commentItems) {
        this.commentItems = commentItems;
    }

    public String getChild_nickname() {
        return child_nickname;
    }

    public void setChild_nickname(String child_nickname) {
        this.child_nickname = child_nickname;
    }

    public String getChild_english_name() {
        return child_english_name;
    }

    public void setChild_english_name(String child_english_name) {
        this.child_english_name = child_english_name;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public String getPublisher_nickname() {
        return publisher_nickname;
    }

    public void setPublisher_nickname(String publisher_nickname) {
        this.publisher_nickname = publisher_nickname;
    }

    public String getPublisher_head() {
        return publisher_head;
    }

    public void setPublisher_head(String publisher_head) {
        this.publisher_head = publisher_head;
    }

    public LessonPlan getLessonPlan() {
        return lessonPlan;
    }

    public void setLessonPlan(LessonPlan lessonPlan) {
        this.lessonPlan = lessonPlan;
    }

    public ArrayList<NoteObservation> getObservations() {
        return observations;
    }

    public void setObservations(ArrayList<NoteObservation> observations) {
        this.observations = observations;
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public ArrayList<NoteResource> getImages() {
        return images;
    }

    public void setImages(ArrayList<NoteResource> images) {
        this.images = images;
    }

    public ArrayList<NoteResource> getAudios() {
        return audios;
    }

    public void setAudios(ArrayList<NoteResource> audios) {
        this.audios = audios;
    }

    public ArrayList<NoteResource> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<NoteResource> videos) {
        this.videos = videos;
    }

    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }


    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }


    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(String publisher_id) {
        this.publisher_id = publisher_id;
    }

    public String getPublisher_type() {
        return publisher_type;
    }

    public void setPublisher_type(String publisher_type) {
        this.publisher_type = publisher_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getChild_head() {
        return child_head;
    }

    public void setChild_head(String child_head) {
        this.child_head = child_head;
    }

    /**
     * A small teacher bean built from four keys by parseTeacher; parseStatusNoteBase does not call
     * it.
     */
    public static class Teacher extends Base {

        private String add_time;
        private String name;
        private String nickname;
        private String head;

        /**
         * Like the other parse methods, needs a non-null object and fills each field with
         * optString.
         */
        public static Teacher parseTeacher(JSONObject jsonObject) {
            Teacher teacher = new Teacher();
            teacher.setAdd_time(jsonObject.optString("add_time"));
            teacher.setName(jsonObject.optString("name"));
            teacher.setNickname(jsonObject.optString("nickname"));
            teacher.setHead(jsonObject.optString("head"));
            return teacher;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }


        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }


    /**
     * One media item of a status. type is compared with the RESTYPE constants, and resource_local
     * is never read from JSON; only download sets it.
     */
    public static class NoteResource extends Base {
        // resource types: 1 text, 2 image, 3 audio, 4 video
        public static final String RESTYPE_TXT = "1";
        public static final String RESTYPE_IMG = "2";
        public static final String RESTYPE_AUDIO = "3";
        public static final String RESTYPE_VIDEO = "4";
        private String cover_url;
        private String resource_id;
        private String url;
        private String type;
        private String resource_local;
        /**
         * Stays 0 unless parseNoteResource finds a numeric suffix after "amr?" in the url.
         */
        private int resource_length;

        /**
         * Copies all six fields, including resource_local, so calling it after a successful
         * download carries the local path into the NoteResourceModel.
         */
        public NoteResourceModel convert2NoteResourceModel(){
            NoteResourceModel nrm = new NoteResourceModel();
            nrm.setResource_id(resource_id);
            nrm.setResource_local(resource_local);
            nrm.setUrl(url);
            nrm.setType(type);
            nrm.setResource_length(resource_length);
            nrm.setCover_url(cover_url);
            return nrm;
        }

        public String getResource_local() {
            return resource_local;
        }

        public void setResource_local(String resource_local) {
            this.resource_local = resource_local;
        }

        public int getResource_length() {
            return resource_length;
        }

        public void setResource_length(int resource_length) {
            this.resource_length = resource_length;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Reads type, url, resource_id and cover_url; jsonObject must be non-null because type is
         * read from it before any check.
         */
        public static NoteResource parseNoteResource(JSONObject jsonObject) {
            NoteResource noteResource = new NoteResource();
            noteResource.setType(jsonObject.optString("type"));

            if (!TextUtils.isEmpty(jsonObject.optString("url"))) {
                String url;
                try {
                    // audio urls carry their length after "amr?"
                    url = jsonObject.optString("url");
                    // lastIndexOf picks the last "amr?" in the url, and the length is everything
                    // after its four characters. For example "a.amr?15" gives substring "15" and
                    // resource_length 15; "a.amr?" gives an empty suffix, which is skipped.
                    int i = url.lastIndexOf("amr?");
                    if (i != -1) {
                        String reslength = url.substring(i + 4);
                        if (!TextUtils.isEmpty(reslength)) {
                            noteResource.setResource_length(Integer.parseInt(reslength));
                        }
                    }

                } catch (Exception e) {
                    // A suffix that is not a whole number makes parseInt throw; the exception is
                    // only logged and resource_length stays 0.
                    e.printStackTrace();
                }
            }
            // The url is stored whether or not a length was found, since this line is outside the
            // try block.
            noteResource.setUrl(jsonObject.optString("url"));
            noteResource.setResource_id(jsonObject.optString("resource_id"));
            noteResource.setCover_url(jsonObject.optString("cover_url"));
            return noteResource;
        }

        /**
         * Works on model, not on the instance it is called on. A null model throws
         * IllegalArgumentException; any type other than RESTYPE_AUDIO returns without calling the
         * listener, so callers must not wait for a callback on images or videos.
         */
        public void download(final NoteResource model, final CommonStatusListener commonStatusListener) {


            if (model == null) {
                throw new IllegalArgumentException("model is null when get download ");
            }
            if(!(model instanceof NoteResource)){
                return;
            }
            final NoteResource noteResourceModel = model;
            if (!TextUtils.equals(noteResourceModel.getType(), RESTYPE_AUDIO)) {
                return;
            }
            String resurl = noteResourceModel.getUrl();
            // The same path is both the file checked for reuse and the destination of a fresh
            // download.
            final String reslocal = PathUtils.getInstance().getVoiceDownloadPath(resurl);

            // An existing file is reused and resource_local is set before returning.
            if (FileUtil.isExists(reslocal)) {
                noteResourceModel.setResource_local(reslocal);
                if (commonStatusListener != null) {
                    // Here onSuccess runs on the caller's thread before download returns.
                    commonStatusListener.onSuccess(noteResourceModel);
                }

            } else {
                // The download completes later, so resource_local stays unset until onSuccess
                // runs; then the caller's listener hears of it with the item.
                NetworkUtils.downloadFile(resurl, new File(reslocal), new CommonStatusListener<File>() {
                    @Override
                    public void onSuccess(File file) {
                        // resource_local takes the absolute path of the File the download reports,
                        // which may be written differently from the reslocal string used above.
                        noteResourceModel.setResource_local(file.getAbsolutePath());
                        if (commonStatusListener != null) {
                            commonStatusListener.onSuccess(noteResourceModel);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // An exception during download is logged and then forwarded unchanged;
                        // resource_local keeps its earlier value.
                        e.printStackTrace();
                        if (commonStatusListener != null) {
                            commonStatusListener.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failure with a status code is logged with its code and message, then
                        // forwarded to the caller's listener when one was given.
                        GLogger.vSuper(getClass().getSimpleName(), "onFailure " + code + " message " + message);
                        if (commonStatusListener != null) {
                            commonStatusListener.onFailure(code, message);
                        }
                    }
                });
            }


        }
        /**
         * Appends the current time in whole seconds and ".amr" to the given prefix. For example
         * prefix "v" at 5999 ms gives "5" and returns "v5.amr"; two calls in the same second
         * return the same name.
         */
        public String getVoiceFileName(String voiceFileName) {
            String second = "" + System.currentTimeMillis() / 1000;
            return voiceFileName + second + ".amr";
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getResource_id() {
            return resource_id;
        }

        public void setResource_id(String resource_id) {
            this.resource_id = resource_id;
        }
    }

    /**
     * A note attached to a status body, read from four string keys by parseNote.
     */
    public static class Note extends Base {
        private String title;
        private String content;
        private String operater_time;
        private String operater_name;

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

        /**
         * Needs a non-null object; each key fills the field of the same name through optString.
         */
        public static Note parseNote(JSONObject jsonObject) {
            Note note = new Note();
            note.setTitle(jsonObject.optString("title"));
            note.setContent(jsonObject.optString("content"));
            note.setOperater_time(jsonObject.optString("operater_time"));
            note.setOperater_name(jsonObject.optString("operater_name"));
            return note;
        }

        public String getOperater_time() {
            return operater_time;
        }

        public void setOperater_time(String operater_time) {
            this.operater_time = operater_time;
        }

        public String getOperater_name() {
            return operater_name;
        }

        public void setOperater_name(String operater_name) {
            this.operater_name = operater_name;
        }
    }

    /**
     * Reduced lesson plan used only inside StatusNoteBase; it keeps just the id and title from the
     * body's "lesson_plan" object.
     */
    public static class LessonPlan extends Base {
        private String lesson_plan_id;
        private String title;


        public static LessonPlan parseLessonPlan(JSONObject jsonObject) {
            LessonPlan lessonPlan = new LessonPlan();
            lessonPlan.setTitle(jsonObject.optString("title"));
            lessonPlan.setLesson_plan_id(jsonObject.optString("lesson_plan_id"));
            return lessonPlan;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLesson_plan_id() {
            return lesson_plan_id;
        }

        public void setLesson_plan_id(String lesson_plan_id) {
            this.lesson_plan_id = lesson_plan_id;
        }

    }

    /**
     * One observation record with its time, its text and the options parsed from its "options"
     * array.
     */
    public static class NoteObservation extends Base {
        private String add_time;
        private String observation;
        private ArrayList<NoteObservationOptions> options = new ArrayList<>();

        public ArrayList<NoteObservationOptions> getOptions() {
            return options;
        }

        public void setOptions(ArrayList<NoteObservationOptions> options) {
            this.options = options;
        }

        public String getObservation() {
            return observation;
        }

        public void setObservation(String observation) {
            this.observation = observation;
        }


        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        /**
         * Missing "options" leaves the empty default list; otherwise each entry is parsed in order
         * by parseNoteObservationOptions, which reads from the element directly, so entries must
         * be JSON objects.
         */
        public static NoteObservation parseNoteObservation(JSONObject jsonObject) {
            NoteObservation noteObservation = new NoteObservation();
            noteObservation.setAdd_time(jsonObject.optString("add_time"));
            noteObservation.setObservation(jsonObject.optString("observation"));
            JSONArray optionsArray = jsonObject.optJSONArray("options");
            if (optionsArray != null) {
                ArrayList<NoteObservationOptions> options = new ArrayList<>();
                for (int i = 0; i < optionsArray.length(); i++) {
                    options.add(NoteObservationOptions.parseNoteObservationOptions(optionsArray.optJSONObject(i)));
                }
                noteObservation.setOptions(options);


            }
            return noteObservation;
        }
    }

    /**
     * One option of an observation; item, sort and selected are kept as the strings sent, with no
     * numeric or boolean conversion.
     */
    public static class NoteObservationOptions extends Base {
        private String observation_item_id;
        /**
         * parseNoteObservationOptions never fills this nested list, so after parsing it is empty
         * unless setOptions is called.
         */
        private ArrayList<NoteObservationOptions> options = new ArrayList<>();
        private String item;
        private String sort;
        private String selected;

        /**
         * Reads four string keys from a non-null object and leaves options untouched.
         */
        public static NoteObservationOptions parseNoteObservationOptions(JSONObject jsonObject) {
            NoteObservationOptions noteObservationOptions = new NoteObservationOptions();
            noteObservationOptions.setObservation_item_id(jsonObject.optString("observation_item_id"));
            noteObservationOptions.setItem(jsonObject.optString("item"));
            noteObservationOptions.setSort(jsonObject.optString("sort"));
            noteObservationOptions.setSelected(jsonObject.optString("selected"));
            return noteObservationOptions;
        }

        public ArrayList<NoteObservationOptions> getOptions() {
            return options;
        }

        public void setOptions(ArrayList<NoteObservationOptions> options) {
            this.options = options;
        }

        public String getObservation_item_id() {
            return observation_item_id;
        }

        public void setObservation_item_id(String observation_item_id) {
            this.observation_item_id = observation_item_id;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }
    }

}
