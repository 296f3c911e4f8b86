/*
 * Stores and reads observation notes in a local SQLite database through ActiveAndroid queries,
 * across four tables tied together by a shared guid: the note itself, its media resource rows, its
 * child links and its observer node rows. The save methods work as upserts on natural keys: they
 * copy the incoming fields onto the first matching stored row, so that row keeps its database id,
 * and insert the given object only when nothing matches. The read methods join a note with its
 * children, resource counts or resource lists and observer nodes into list and detail beans.
 * Deleting a note cascades by guid and then removes local media files that no remaining row still
 * points to. Every call runs its queries synchronously on the calling thread, and no rows are
 * cached between calls.
 */
package com.jalmeza.android.teacher.model;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteDetailBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteDetailResourceBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteLessonPlan;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteListBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteResourceListBean;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.GLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoteDBHelper {

    private Context context;

    public NoteDBHelper(Context context){
        this.context=context;
    }

    public NoteDBHelper(){

    }

    /**
     * The four deletes run one after another with no shared transaction, so if one throws, the
     * tables after it are left untouched.
     */
    public void deleteAllDataFromDB(){
        deleteAllNoteModel();
        deleteAllNoteModelResource();
        deleteAllNoteChildModel();
        deleteAllNoteObserverNodeModel();
    }

    /**
     * Each of these clears one whole table and then writes a verbose log line.
     */
    public void deleteAllNoteModel(){
        new Delete().from(NoteModel.class).execute();
        GLogger.vSuper(getClass().getSimpleName(),"deleteAllNoteModel complete");
    }
    public void deleteAllNoteModelResource(){
        new Delete().from(NoteResourceModel.class).execute();
        GLogger.vSuper(getClass().getSimpleName(),"deleteAllNoteModelResource complete");
    }
    public void deleteAllNoteChildModel(){
        new Delete().from(NoteChildModel.class).execute();
        GLogger.vSuper(getClass().getSimpleName(),"deleteAllNoteChildModel complete");
    }
    public void deleteAllNoteObserverNodeModel(){
        new Delete().from(NoteObserverNodeModel.class).execute();
        GLogger.vSuper(getClass().getSimpleName(),"deleteAllNoteObserverNodeModel complete");
    }



    /**
     * Returns all rows of one type for a note; the type column is compared as the string "2" here,
     * and the two variants below differ only in using "3" and "4". These three lists also feed the
     * counts in the list beans.
     */
    public List<NoteResourceModel> getAllImageResourceModelByGuId(String guId){
        return new Select().from(NoteResourceModel.class).where("type = ?","2").where("guid = ?",guId).execute();
    }


    public List<NoteResourceModel> getAllVoiceResourceModelByGuId(String guid){
        return new Select().from(NoteResourceModel.class).where("type = ?","3").where("guid = ?",guid).execute();
    }


    public List<NoteResourceModel> getAllVideoResourceModelByGuId(String guid){
        return new Select().from(NoteResourceModel.class).where("type = ?","4").where("guid = ?",guid).execute();
    }

    /**
     * Looks up by server resource id within type "4". executeSingle yields the first matching row,
     * or null when there is none; the two lookups below do the same for "3" and "2".
     */
    public NoteResourceModel getVideoResourceModelByResid(String resid){
        NoteResourceModel nrmm =new Select().from(NoteResourceModel.class).
                where("type = ?","4").where("resource_id = ?",resid).executeSingle();

        return nrmm;
    }

    public NoteResourceModel getVoiceResourceModelById(String resId){
        NoteResourceModel nrmm =new Select().from(NoteResourceModel.class).
                where("type = ?","3").where("resource_id = ?",resId).executeSingle();

        return nrmm;
    }

    public NoteResourceModel getImgResourceModelById(String resId){
        NoteResourceModel nrmm =new Select().from(NoteResourceModel.class).
                where("type = ?","2").where("resource_id = ?",resId).executeSingle();

        return nrmm;
    }


    /**
     * Returns every link row for one child, one for each note the child is attached to; the guids
     * on these rows drive the paging method below.
     */
    public List<NoteChildModel>  getAllNoteChildByChildId(String childId){
        return new Select().from(NoteChildModel.class).where("child_id=?", childId).execute();
    }

    /**
     * Pages the notes a child is linked to, with a zero-based pageIndex; the full match list is
     * built in memory before it is sliced. Returns null, not an empty list, when the child has no
     * links or none of the linked guids has a note, and an empty list when the page starts past
     * the end. Notes come out in the order of the link rows and then in the order each guid query
     * returns them, since no sort is applied here.
     */
    public List<NoteModel>  getAllNoteModelByIdOrderByTimeDesc(int pageIndex,int pageSize,String childId){
        List<NoteModel> models=null;
        List<NoteChildModel> noteChild=getAllNoteChildByChildId(childId);
        if (noteChild==null || noteChild.isEmpty()) {
            models=null;
        }else {
            List<NoteModel> nnm=new ArrayList<>();
            for(NoteChildModel noteChildModel:noteChild){
                // Runs one more query per link row, so the cost grows with the number of notes the
                // child appears in.
                List<NoteModel> noteModelsChild=new Select().from(NoteModel.class).where("guid=?", noteChildModel.getGuid()).execute();
                nnm.addAll(noteModelsChild);
            }

            if(nnm.isEmpty()){
                models=null;
            }else {
                if(pageIndex*pageSize>nnm.size()){
                    models=new ArrayList<>();
                }else {
                    // the last page ends at the end of the list
                    int end=pageIndex*pageSize+pageSize>=nnm.size()?nnm.size():pageIndex*pageSize+pageSize;
                    // With 15 matches and pageSize 10, pageIndex 0 gives items 0 to 9, and
                    // pageIndex 1 gives start 10 and end 15, so items 10 to 14. pageIndex 2 fails
                    // the start check (20 > 15) and gets an empty list. When the start equals the
                    // size exactly, as with pageIndex 1 and 10 matches, the slice is subList(10,
                    // 10), which is also empty. The result is a view backed by the local list.
                    models=nnm.subList(pageIndex*pageSize,end);
                }
            }
        }

        return  models;
    }
    /**
     * Pages over all notes, newest update_time first. pageIndex is zero-based, so pageIndex 2 with
     * pageSize 20 skips 40 rows and returns up to 20.
     */
    public List<NoteModel>  getAllNoteModelOrderByTimeDesc(int pageIndex,int pageSize){
        return new Select().from(NoteModel.class).offset(pageIndex*pageSize).limit(pageSize).orderBy("update_time desc").execute();
    }
    /**
     * Sorts by update_time descending and takes one row, so it yields the most recently updated
     * note, or null when the table is empty.
     */
    public NoteModel getNoteModelLastItemOrderByUpdateTimeasc(){
        return new Select().from(NoteModel.class).limit(1).orderBy("update_time desc").executeSingle();
    }


    /**
     * Removes only the child links of one note and keeps the note and its resources, so clearing
     * and then calling saveNoteChildList replaces a note's children.
     */
    public void clearAllChildByGuid(String guid){
        new Delete().from( NoteChildModel.class ).where("guid =?",guid).execute();
    }




    /**
     * Upserts a note keyed by guid and returns true only when a row was written. An empty guid
     * logs an error and returns false without touching the database.
     */
    public boolean saveNoteModel(NoteModel noteModel){
        boolean result=false;
        // The clone is taken before any lookup, and every field copied onto a matching row is read
        // from it.
        NoteModel temp=noteModel.clone();
        if(TextUtils.isEmpty(noteModel.getGuid())){
            GLogger.eSuper(getClass().getSimpleName(),"save guid is empty");
        }else {
            if(!TextUtils.isEmpty(noteModel.getGuid())){
                // getNoteModelByguid sorts by update_time ascending, so if several rows share the
                // guid, the oldest one is the one that gets updated.
                NoteModel noteModelByguid=getNoteModelByguid(noteModel.getGuid());
                GLogger.dSuper(getClass().getSimpleName(),"NoteModel searched :"+noteModelByguid);
                // On a match, the stored row is updated in place and keeps its own database id,
                // while the passed object itself is not saved. Any NoteModel field not set in this
                // block keeps its stored value.
                if(noteModelByguid!=null){
                    noteModelByguid.setAdd_time(temp.getAdd_time());
                    noteModelByguid.setUpdate_time(temp.getUpdate_time());
                    noteModelByguid.setLesson_plan_id(temp.getLesson_plan_id());
                    noteModelByguid.setSyncstauts(temp.getSyncstauts());
                    noteModelByguid.setTitle(temp.getTitle());
                    noteModelByguid.setType(temp.getType());
                    noteModelByguid.setContent(temp.getContent());
                    noteModelByguid.setLesson_plan_title(temp.getLesson_plan_title());
                    noteModelByguid.setNote_id(temp.getNote_id());
                    // ActiveAndroid's save returns the row id, so a positive value is taken as
                    // success.
                    if(noteModelByguid.save()>0){
                        GLogger.dSuper(getClass().getSimpleName(),"NoteModel was updated : "+noteModelByguid);
                        result=true;
                    }else {
                        GLogger.dSuper(getClass().getSimpleName(),"NoteModel was updated  failure : "+noteModelByguid);
                    }
                }else {
                    // No row has this guid, so the given object is inserted as a new row.
                    if(noteModel.save()>0){
                        GLogger.dSuper(getClass().getSimpleName(),"NoteModel was save new model  : "+noteModel);
                        result=true;
                    }else {
                        GLogger.dSuper(getClass().getSimpleName(),"NoteModel was save new model failure  : "+noteModel);
                    }
                }
            }else {
                if(noteModel.save()>0){
                    GLogger.dSuper(getClass().getSimpleName(),"NoteModel was save new model  : "+noteModel);
                    result=true;
                }else {
                    GLogger.dSuper(getClass().getSimpleName(),"NoteModel was save new model failure  : "+noteModel);
                }
            }
        }

        return  result;
    }

    /**
     * Upserts a media resource and returns true only when a row was written. A resource with
     * neither a local path nor a url is rejected with an error log. With a guid, it first looks
     * for an existing row of that note by url and then by server resource id; without a guid, it
     * always inserts.
     */
    public boolean saveNoteResourceModel(NoteResourceModel noteResourceModel){
        boolean result=false;
        // Either value alone is enough, so a row with only a local path, or only a url, passes
        // this check.
        if(!TextUtils.isEmpty(noteResourceModel.getResource_local())||!TextUtils.isEmpty(noteResourceModel.getUrl())){
            NoteResourceModel temp=noteResourceModel.clone();
            if(!TextUtils.isEmpty(temp.getGuid())){
                // The helper turns a null url into "", so the url lookup then matches stored rows
                // of this note whose url is the empty string.
                NoteResourceModel noteIdAResourceLocal=getNoteResourceByguIdAurl(temp.getGuid(),temp.getUrl());
                if(noteIdAResourceLocal==null){
                    // The fallback finds a stored row of the same note whose url differs but whose
                    // server resource id equals the incoming one.
                    noteIdAResourceLocal= getNoteResourceByguIdAResourceId(temp.getGuid(),temp.getResource_id());
                }
                // Every field of the match is overwritten from the clone, including the local path
                // and url, so an empty incoming value replaces a stored one; only the resource id
                // is guarded.
                if(noteIdAResourceLocal!=null){
                    noteIdAResourceLocal.setCover(temp.getCover());
                    noteIdAResourceLocal.setCover_url(temp.getCover_url());
                    noteIdAResourceLocal.setUrl(temp.getUrl());
                    noteIdAResourceLocal.setType(temp.getType());
                    noteIdAResourceLocal.setResource_length(temp.getResource_length());
                    noteIdAResourceLocal.setResource_translate(temp.getResource_translate());
                    noteIdAResourceLocal.setIscompressed(temp.getIscompressed());
                    noteIdAResourceLocal.setContent(temp.getContent());
                    noteIdAResourceLocal.setResource_compress(temp.getResource_compress());
                    noteIdAResourceLocal.setResource_local(temp.getResource_local());
                    // A new server id (after an upload) replaces the stored one; an empty one keeps it.
                    if(!TextUtils.isEmpty(temp.getResource_id())&&!TextUtils.equals(noteIdAResourceLocal.getResource_id(),temp.getResource_id()))
                        noteIdAResourceLocal.setResource_id(temp.getResource_id());
                    noteIdAResourceLocal.setResource_syncstauts(temp.getResource_syncstauts());
                    noteIdAResourceLocal.setGuid(temp.getGuid());
                    noteIdAResourceLocal.setUpdate_time(temp.getUpdate_time());
                    noteIdAResourceLocal.setAdd_time(temp.getAdd_time());
                    if(noteIdAResourceLocal.save()>0){
                        GLogger.vSuper(getClass().getSimpleName(),"NoteResourceModel was updated : "+noteIdAResourceLocal);
                        result=true;
                    }else {
                        GLogger.vSuper(getClass().getSimpleName(),"NoteResourceModel was updated failed "+noteIdAResourceLocal);
                    }
                }else {
                    // No row of this note matched by url or by resource id, so the passed object
                    // is inserted.
                    if(noteResourceModel.save()>0){
                        result=true;
                        GLogger.vSuper(getClass().getSimpleName(),"NoteResourceModel was save complete : "+noteResourceModel);
                    }else{
                        result=false;
                        GLogger.vSuper(getClass().getSimpleName(),"NoteResourceModel was save error  : "+noteResourceModel);
                    }
                }
            }else{
                // Without a guid no lookup is possible, so each call inserts another row, even for
                // the same file.
                if(noteResourceModel.save()>0){
                    result=true;
                    GLogger.vSuper(getClass().getSimpleName(),"NoteResourceModel was save complete : "+noteResourceModel);
                }else{
                    result=false;
                    GLogger.vSuper(getClass().getSimpleName(),"NoteResourceModel was save error  : "+noteResourceModel);
                }
            }

        }else {
            GLogger.eSuper(getClass().getSimpleName(),"NoteResourceModel save  resourcelocal is empty");
        }
        return result;
    }




    /**
     * Upserts the link between a note and a child, keyed by the pair (guid, child_id). Returns
     * false when either key is empty or the write fails, and true otherwise.
     */
    public boolean saveNoteChildModel(NoteChildModel noteChildModel){
        // Starts true and is cleared only on an error; saveNoteModel and saveNoteResourceModel
        // instead start false.
        boolean result=true;
        if(TextUtils.isEmpty(noteChildModel.getGuid())||TextUtils.isEmpty(noteChildModel.getChild_id())){
            result=false;
            GLogger.eSuper(getClass().getSimpleName(),"save noteid  or childid is empty");
        }else {
            NoteChildModel noteChildByNoteIdAChildId=getNoteChildByguIdAChildId(noteChildModel.getGuid(),noteChildModel.getChild_id());
            if(noteChildByNoteIdAChildId!=null){
                // On a match, the stored row gets the incoming nickname, name, head and add time;
                // guid and child id are rewritten with the same values it was matched on.
                noteChildByNoteIdAChildId.setNickname(noteChildModel.getNickname());
                noteChildByNoteIdAChildId.setGuid(noteChildModel.getGuid());
                noteChildByNoteIdAChildId.setChild_id(noteChildModel.getChild_id());
                noteChildByNoteIdAChildId.setName(noteChildModel.getName());
                noteChildByNoteIdAChildId.setAdd_time(noteChildModel.getAdd_time());
                noteChildByNoteIdAChildId.setHead(noteChildModel.getHead());
                if(noteChildByNoteIdAChildId.save()>0){
                    GLogger.dSuper(getClass().getSimpleName(),"NoteChildModel was updated : "+noteChildByNoteIdAChildId);
                }else {
                    GLogger.dSuper(getClass().getSimpleName(),"NoteChildModel was updated failed "+noteChildByNoteIdAChildId);
                    result=false;
                }
            }else {
                if(noteChildModel.save()>0){
                    GLogger.dSuper(getClass().getSimpleName(),"NoteChildModel was save complete : "+noteChildModel);
                }else{
                    GLogger.dSuper(getClass().getSimpleName(),"NoteChildModel was save failed : "+noteChildModel);
                    result=false;
                }
            }
        }

        return result;
    }

    /**
     * An empty or null guid gets a new empty list without a query.
     */
    public List<NoteObserverNodeModel> getNoteObserverNodeModelByGuid(String guid){
        if(TextUtils.isEmpty(guid))
            return new ArrayList<>();
        else
            return getNoteObserverNodeByguId(guid);
    }

    /**
     * Follows the same upsert pattern as saveNoteChildModel, keyed by (guid, observation_id);
     * sort, item id, lesson plan id and child id are copied onto a matching row.
     */
    public boolean saveNoteObserverNode(NoteObserverNodeModel noteObserverNodeModel){
        boolean result=true;
        if(TextUtils.isEmpty(noteObserverNodeModel.getGuid())||TextUtils.isEmpty(noteObserverNodeModel.getObservation_id())){
            result=false;
            GLogger.eSuper(getClass().getSimpleName(),"save noteid  or Observation_id is empty");
        }else {
            NoteObserverNodeModel noteChildByNoteIdAChildId=getNoteObserverNodeByguIdAObserverId(noteObserverNodeModel.getGuid(),noteObserverNodeModel.getObservation_id());
            if(noteChildByNoteIdAChildId!=null){
                noteChildByNoteIdAChildId.setGuid(noteObserverNodeModel.getGuid());
                noteChildByNoteIdAChildId.setSort(noteObserverNodeModel.getSort());
                noteChildByNoteIdAChildId.setObservation_item_id(noteObserverNodeModel.getObservation_item_id());
                noteChildByNoteIdAChildId.setObservation_id(noteObserverNodeModel.getObservation_id());
                noteChildByNoteIdAChildId.setLesson_plan_id(noteObserverNodeModel.getLesson_plan_id());
                noteChildByNoteIdAChildId.setChild_id(noteObserverNodeModel.getChild_id());
                if(noteChildByNoteIdAChildId.save()>0){
                    GLogger.dSuper(getClass().getSimpleName(),"NoteObserverNodeModel was updated : "+noteChildByNoteIdAChildId);
                }else {
                    GLogger.dSuper(getClass().getSimpleName(),"NoteObserverNodeModel was updated failed "+noteChildByNoteIdAChildId);
                    result=false;
                }
            }else {
                if(noteObserverNodeModel.save()>0){
                    GLogger.dSuper(getClass().getSimpleName(),"NoteObserverNodeModel was save complete : "+noteObserverNodeModel);
                }else{
                    GLogger.dSuper(getClass().getSimpleName(),"NoteObserverNodeModel was save failed : "+noteObserverNodeModel);
                    result=false;
                }
            }
        }

        return result;
    }

    /**
     * Both lookups replace a null argument with "" before binding, so the query compares against
     * the empty string. If several rows match, the most recently updated one is returned.
     */
    private NoteResourceModel getNoteResourceByguIdAResourceId(String guid,String resource_id){
        guid=guid==null?"":guid;
        String resid=resource_id==null?"":resource_id;
        return new Select().from(NoteResourceModel.class).where("guid = ? and resource_id = ?",guid,resid).orderBy("update_time desc").executeSingle();
    }
    private NoteResourceModel getNoteResourceByguIdAurl(String guid,String url){
        guid=guid==null?"":guid;
        String urlArg=url==null?"":url;
        return new Select().from(NoteResourceModel.class).where("guid = ? and url = ?",guid,urlArg).orderBy("update_time desc").executeSingle();
    }

    private NoteResourceModel getNoteResourceByResourceLocal(String resource_local){
        return new Select().from(NoteResourceModel.class).where("resource_local = ?",resource_local).orderBy("update_time desc").executeSingle();
    }
    /**
     * Returns the first row for the pair, or null; the save methods use this to choose between
     * update and insert.
     */
    private NoteChildModel  getNoteChildByguIdAChildId(String guid,String child_id){
        return new Select().from(NoteChildModel.class).where("child_id = ? and guid = ?",child_id,guid).executeSingle();
    }
    /**
     * This is the same pair lookup for observer nodes, keyed by observation id and guid.
     */
    private NoteObserverNodeModel  getNoteObserverNodeByguIdAObserverId(String guid,String observerId){
        return new Select().from(NoteObserverNodeModel.class).where("observation_id = ? and guid = ?",observerId,guid).executeSingle();
    }
    private List<NoteObserverNodeModel>  getNoteObserverNodeByguId(String guid){
        return new Select().from(NoteObserverNodeModel.class).where("guid = ?",guid).execute();
    }
    private void clearAllNoteObserverNodeByguid(String guid){
        new Delete().from( NoteObserverNodeModel.class ).where("guid =?",guid).execute();
    }

    /**
     * Saves each link through the per-item upsert. A null list is ignored, and a failed item is
     * only logged while the loop carries on.
     */
    public void saveNoteChildList(List<NoteChildModel> childlist){
        if(childlist!=null){
            for(NoteChildModel nchild:childlist){
                saveNoteChildModel(nchild);
            }
        }
    }


    /**
     * Builds one list entry for a note from its child links, its lesson plan id and title, the
     * note itself, and counts of its type "2", "3" and "4" resources. Returns null when no note
     * has the guid. It takes five queries: the note, the children and one per resource type.
     */
    public ObserverNoteListBean getNoteListBeanByGuid(String guid){
        ObserverNoteListBean observerNoteListBean=null;
        // No ordering is given here, unlike getNoteModelByguid, so with duplicate guids the
        // database decides which row comes first.
        NoteModel nn=new Select().from(NoteModel.class).where("guid=?",guid).executeSingle();
        if(nn==null){
            observerNoteListBean=null;
        }else {
            observerNoteListBean=new ObserverNoteListBean();
            observerNoteListBean.setChild(getAllChildModelByGuId(nn.getGuid()));
            observerNoteListBean.setLesson_plan(new ObserverNoteLessonPlan(nn.getLesson_plan_id(),
                    nn.getLesson_plan_title()));
            // Only the sizes are kept; the resource rows are loaded just to be counted.
            observerNoteListBean.setResource(new ObserverNoteResourceListBean(
                    getAllImageResourceModelByGuId(nn.getGuid()).size(),
                    getAllVoiceResourceModelByGuId(nn.getGuid()).size(),
                    getAllVideoResourceModelByGuId(nn.getGuid()).size()));
            observerNoteListBean.setNote(nn);

        }
        return observerNoteListBean;
    }

    /**
     * Wraps one page of a child's notes into list beans with the same contents as
     * getNoteListBeanByGuid. Both a null page and an empty page become an empty list, so this
     * method never returns null.
     */
    public List<ObserverNoteListBean>  getNoteListAChildIdOrderByTimeDesc(int pageIndex,int pageSize, String childid){
        List<ObserverNoteListBean> observerNoteListBeans=null;
        List<NoteModel> allNoteModelOrderByTimeDes=getAllNoteModelByIdOrderByTimeDesc(pageIndex,pageSize,childid);
        // This check absorbs the null that getAllNoteModelByIdOrderByTimeDesc returns when the
        // child has no notes.
        if(allNoteModelOrderByTimeDes==null||allNoteModelOrderByTimeDes.isEmpty()){
            observerNoteListBeans=new ArrayList<>();
        }else {
            observerNoteListBeans=new ArrayList<>();
            for(NoteModel nn:allNoteModelOrderByTimeDes){
                ObserverNoteListBean observerNoteListBean=new ObserverNoteListBean();
                observerNoteListBean.setChild(getAllChildModelByGuId(nn.getGuid()));
                observerNoteListBean.setLesson_plan(new ObserverNoteLessonPlan(nn.getLesson_plan_id(),
                        nn.getLesson_plan_title()));
                observerNoteListBean.setResource(new ObserverNoteResourceListBean(
                        getAllImageResourceModelByGuId(nn.getGuid()).size(),
                        getAllVoiceResourceModelByGuId(nn.getGuid()).size(),
                        getAllVideoResourceModelByGuId(nn.getGuid()).size()));
                observerNoteListBean.setNote(nn);
                observerNoteListBeans.add(observerNoteListBean);
            }
        }
        return observerNoteListBeans;
    }

    /**
     * Assembles the same beans over all notes, newest first. Each note adds four queries, so a
     * page of 20 costs 81 queries, counting the page query itself.
     */
    public List<ObserverNoteListBean>  getNoteListOrderByTimeDesc(int pageIndex,int pageSize){
        List<ObserverNoteListBean> observerNoteListBeans=null;
        List<NoteModel> allNoteModelOrderByTimeDes=getAllNoteModelOrderByTimeDesc(pageIndex,pageSize);
        observerNoteListBeans=new ArrayList<>();
        for(NoteModel nn:allNoteModelOrderByTimeDes){
            ObserverNoteListBean observerNoteListBean=new ObserverNoteListBean();
            observerNoteListBean.setChild(getAllChildModelByGuId(nn.getGuid()));
            observerNoteListBean.setLesson_plan(new ObserverNoteLessonPlan(nn.getLesson_plan_id(),
                    nn.getLesson_plan_title()));
            observerNoteListBean.setResource(new ObserverNoteResourceListBean(
                    getAllImageResourceModelByGuId(nn.getGuid()).size(),
                    getAllVoiceResourceModelByGuId(nn.getGuid()).size(),
                    getAllVideoResourceModelByGuId(nn.getGuid()).size()));
            observerNoteListBean.setNote(nn);
            observerNoteListBeans.add(observerNoteListBean);
        }
        return observerNoteListBeans;
    }

    /**
     * A bean is returned even when no note has the guid; it is then left empty, so a missing note
     * shows up as an empty bean rather than as null.
     */
    public ObserverNoteDetailBean getObserverNoteDetailBeanByGuId(String guId) {
        NoteModel noteModelByguid = getNoteModelByguid(guId);
        ObserverNoteDetailBean observerNoteDetailBean = new ObserverNoteDetailBean();
        if (noteModelByguid != null) {
            observerNoteDetailBean.setLesson_plan(new ObserverNoteLessonPlan(noteModelByguid.getLesson_plan_id(),
                    noteModelByguid.getLesson_plan_title()));
            observerNoteDetailBean.setNote(noteModelByguid);
            observerNoteDetailBean.setChild(getAllChildModelByGuId(guId));
            // Unlike the list beans, the detail carries the full resource list for each type, plus
            // the note's observer nodes.
            observerNoteDetailBean.setResource(new ObserverNoteDetailResourceBean(getAllImageResourceModelByGuId(guId),
                    getAllVoiceResourceModelByGuId(guId), getAllVideoResourceModelByGuId(guId)));
            observerNoteDetailBean.setObservernodes(getNoteObserverNodeByguId(guId));
        }
        return observerNoteDetailBean;
    }

    /**
     * Returns the oldest row first when several share the guid, and null when none does;
     * saveNoteModel and the detail bean both use this lookup.
     */
    public NoteModel  getNoteModelByguid(String guid){
        return new Select().from(NoteModel.class).where("guid = ?",guid).orderBy("update_time asc").executeSingle();
    }

    /**
     * Removes the note, then its resource rows, then its observer nodes. Child links stay and no
     * files are touched; deleteNote handles the files.
     */
    public void deleteNoteModelByguId(String guid){
        new Delete().from(NoteModel.class).where("guid = ?",guid).execute();
        deleteNoteResourceModelByguId(guid);
        deleteNoteNodeByguId(guid);
    }

    /**
     * Each of these single-table deletes removes every row of its table that carries the guid, and
     * none of them touches local files.
     */
    public void deleteNoteResourceModelByguId(String guid){
        new Delete().from(NoteResourceModel.class).where("guid = ?",guid).execute();
    }

    public void deleteNoteNodeByguId(String guid){
        new Delete().from(NoteObserverNodeModel.class).where("guid = ?",guid).execute();
    }

    public void deleteNoteChildModelByguId(String guid){
        new Delete().from(NoteChildModel.class).where("guid = ?",guid).execute();
    }

    /**
     * Loads the whole resource table and logs every row at verbose level before returning it.
     */
    public List<NoteResourceModel>  getAllNoteResourceModelAll(){
        List<NoteResourceModel> noteResourceModels= new Select().from(NoteResourceModel.class).execute();
        for(NoteResourceModel nrms:noteResourceModels)
            GLogger.vSuper(getClass().getSimpleName(),""+nrms.toString());
        return  noteResourceModels;
    }

    /**
     * Filters on a status value of 1; the note variant below does the same, while
     * getAllNoteModelByStatus takes the value as a parameter.
     */
    public List<NoteResourceModel>  getAllAtLocalNoteResourceModel(){
        return new Select().from(NoteResourceModel.class).where("resource_syncstauts = ?",1).execute();
    }

    public List<NoteModel>  getAllAtLocalNoteModel(){
        return new Select().from(NoteModel.class).where("syncstauts = ?",1).execute();
    }

    public List<NoteModel>  getAllNoteModelByStatus(int syncsta){
        return new Select().from(NoteModel.class).where("syncstauts = ?",syncsta).execute();
    }

    /**
     * An empty or null guid yields a new empty list without a query, so a note with no guid still
     * gets an empty child list in the beans.
     */
    public List<NoteChildModel>  getAllChildModelByGuId(String guId){
        if(TextUtils.isEmpty(guId))
            return new ArrayList<>();
        else
            return new Select().from(NoteChildModel.class).where("guid = ?",guId).execute();
    }

    /**
     * Both the guid and the lesson plan id must be non-empty; otherwise an empty list comes back
     * without a query.
     */
    public List<NoteObserverNodeModel>  getAllObserveNodeChoiced(String guId,String lesson_plan_id){
        if(TextUtils.isEmpty(guId)||TextUtils.isEmpty(lesson_plan_id))
            return new ArrayList<>();
        else
            return new Select().from(NoteObserverNodeModel.class).where("guid = ? and lesson_plan_id= ?", guId, lesson_plan_id).execute();
    }
    /**
     * Keys the chosen nodes by observation id; if two rows share an id, the later row in query
     * order replaces the earlier one. An empty guid or plan id gives an empty map.
     */
    public HashMap<String,NoteObserverNodeModel> getAllObserveNodeChoicedMap(String guId, String lesson_plan_id){
        HashMap<String,NoteObserverNodeModel> map=new HashMap<>();
        List<NoteObserverNodeModel> allObserveNodeChoiced=getAllObserveNodeChoiced(guId,lesson_plan_id);
        for(NoteObserverNodeModel model:allObserveNodeChoiced){
            map.put(model.getObservation_id(),model);
        }
        return map;
    }

    /**
     * An empty path gives an empty list; otherwise it returns every row, across all notes, that
     * holds this exact local file path.
     */
    public List<NoteResourceModel>  getAllResModelByLocal(String resource_local){
        if(TextUtils.isEmpty(resource_local))
            return new ArrayList<>();
        else
            return new Select().from(NoteResourceModel.class).where("resource_local = ? ", resource_local).execute();
    }
    /**
     * An empty id returns a fresh unsaved model rather than null, but a non-empty id with no
     * matching type 4 row returns null, so callers can meet both. The type 3 variant below behaves
     * the same way.
     */
    public NoteResourceModel getNoteResourceVideoByResId(String resource_id){
        if(TextUtils.isEmpty(resource_id))
            return new NoteResourceModel();
        else{
            return new Select().from(NoteResourceModel.class).where("resource_id = ? and type = 4", resource_id).executeSingle();
        }
    }
    public NoteResourceModel getNoteResourceVoiceByResId(String resource_id){
        if(TextUtils.isEmpty(resource_id))
            return new NoteResourceModel();
        else{
            return new Select().from(NoteResourceModel.class).where("resource_id = ? and type = 3", resource_id).executeSingle();
        }
    }
    /**
     * Returns every resource row of one note, of any type; deleteNote reads this list before those
     * rows are removed.
     */
    public List<NoteResourceModel>  getNoteResourcelistByguid(String guid){
        if(TextUtils.isEmpty(guid))
            return new ArrayList<>();
        else
            return new Select().from(NoteResourceModel.class).where("guid = ? ", guid).execute();
    }

    /**
     * Counts rows with this server resource id across all notes and types; an empty id counts as 0
     * without a query.
     */
    public int getNoteResourceCountByreis(String resid){
        if(TextUtils.isEmpty(resid))
            return 0;
        else
            return new Select().from(NoteResourceModel.class).where("resource_id = ? ", resid).count();
    }

    /**
     * Deletes a note with its resources and observer nodes, then removes the local files of each
     * resource whose server id is no longer used by any remaining row. A null note or an empty
     * guid does nothing.
     */
    public void deleteNote(NoteModel noteModel){
        if(noteModel!=null){
            if(!TextUtils.isEmpty(noteModel.getGuid())){
                // The list is read before the delete, because the rows, and with them the file
                // paths, are gone afterwards.
                List<NoteResourceModel> res=getNoteResourcelistByguid(noteModel.getGuid());
                deleteNoteModelByguId(noteModel.getGuid());
                for(NoteResourceModel resitem:res){
                    // The count runs after the delete, so this note's own rows are no longer
                    // included. A resource id shared with one other note counts 1 and its files
                    // stay, while an id used only by this note counts 0 and its files are removed.
                    // An empty resource id also counts 0, so its files are removed too.
                    if(getNoteResourceCountByreis(resitem.getResource_id())<1){
                        deleteResLocalCache(resitem);
                    }
                }
            }
        }
    }

    /**
     * A path that is not set yet (such as a fresh photo's compressed copy) is skipped. Types other
     * than "2", "3" and "4" leave files untouched.
     */
    private void deleteResLocalCache(NoteResourceModel resitem) {
        if(resitem!=null){
            if(TextUtils.equals(resitem.getType(),"3")){
                // Type "3" removes only its local file; type "4" also removes the compressed copy,
                // cover and translated file, and type "2" also removes the compressed copy.
                FileUtil.deleteFiles(fileAt(resitem.getResource_local()));
            }else if(TextUtils.equals(resitem.getType(),"4")){
                FileUtil.deleteFiles(fileAt(resitem.getResource_local()),fileAt(resitem.getResource_compress()),fileAt(resitem.getCover_url()),fileAt(resitem.getResource_translate()));
            }else if(TextUtils.equals(resitem.getType(),"2")){
                FileUtil.deleteFiles(fileAt(resitem.getResource_local()),fileAt(resitem.getResource_compress()));
            }
        }
    }

    /**
     * Turns an empty or null path into null instead of a File, so the delete calls above never
     * receive a File built from an empty string.
     */
    private static File fileAt(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }
}
