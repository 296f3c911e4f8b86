/*
 * Row model for a selection list of children or categories in class plans. It also serves as the
 * fastjson target for persona_child_list and persona_category_list, so one object may carry child
 * fields, category fields or both. getId and getName fall back to the numeric ids and the category
 * name when the plain fields are empty. The two converters build display rows from parsed entries
 * and always end with an extra "all" row whose id is "-1".
 */
package com.jalmeza.android.teacher.bean.plans;

import android.content.res.Resources;
import android.text.TextUtils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

public class ClassPlansChoosedBean extends Entity {
    private String id;
    private long child_id;
    private String nickname;
    private String english_name;
    private long category_id;
    private String category_name;
    private String name;
    private boolean isChoose;

    public long getChild_id() {
        return child_id;
    }

    public void setChild_id(long child_id) {
        this.child_id = child_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public ClassPlansChoosedBean(String id, String name, boolean isChoose) {
        this.id = id;
        this.name = name;
        this.isChoose = isChoose;
    }

    public ClassPlansChoosedBean(){}

    /**
     * Falls back to category_name only when name is null or empty and category_name is not; e.g.
     * name "" with category_name "Art" gives "Art". When both are empty, the raw name, possibly
     * null, is returned.
     */
    public String getName() {
        if(TextUtils.isEmpty(name) && !TextUtils.isEmpty(category_name)){
            return category_name;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Prints the raw id field, not the getId fallback, so a child row whose id is null shows
     * id=null.
     */
    @Override
    public String toString() {
        return "ClassPlansChoosedBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", isChoose=" + isChoose +
                '}';
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * child_id wins over category_id, and a zero counts as absent; e.g. id null, child_id 0 and
     * category_id 7 return "7". When id is empty and both numbers are 0, the raw id (null or "")
     * is returned.
     */
    public String getId() {
        if(TextUtils.isEmpty(this.id)){
            if(child_id != 0){
                return child_id + "";
            }else{
                if(category_id != 0){
                    return category_id + "";
                }
            }
        }

        return id;
    }

    /**
     * Copies through getId, so a fallback id is stored as a real id, and uses the nickname as the
     * display name. Null or empty input still yields a one-row list holding only the "all" row.
     */
    public static List<ClassPlansChoosedBean> convertChild2ClassChooseBean(Resources res, List<ClassPlansChoosedBean> childEntities) {
        List<ClassPlansChoosedBean> beans = new ArrayList<>();
        if (childEntities != null) {
            for (ClassPlansChoosedBean childEntity : childEntities) {
                ClassPlansChoosedBean choosedBean = new ClassPlansChoosedBean();
                choosedBean.setId(childEntity.getId());
                choosedBean.setName(childEntity.getNickname());
                choosedBean.setChild_id(childEntity.getChild_id());
                choosedBean.setCategory_id(childEntity.getCategory_id());
                choosedBean.setNickname(childEntity.getNickname());
                choosedBean.setEnglish_name(childEntity.getEnglish_name());
                beans.add(choosedBean);
            }
        }

        ClassPlansChoosedBean choosedBean = new ClassPlansChoosedBean();
        choosedBean.setId("-1");
        choosedBean.setName(res.getString(R.string.common_str_classplans_all));
        beans.add(choosedBean);
        return beans;
    }

    /**
     * Keeps only the resolved id and the name from getName, so category_name is used when name is
     * empty; the child and category numbers are not copied.
     */
    public static List<ClassPlansChoosedBean> convertCategory2ClassChooseBean(Resources res, List<ClassPlansChoosedBean> categoryEntities) {
        List<ClassPlansChoosedBean> beans = new ArrayList<>();
        if (categoryEntities != null) {
            for (ClassPlansChoosedBean categoryEntity : categoryEntities) {
                ClassPlansChoosedBean choosedBean = new ClassPlansChoosedBean();
                choosedBean.setId(categoryEntity.getId());
                choosedBean.setName(categoryEntity.getName());
                beans.add(choosedBean);
            }
        }

        ClassPlansChoosedBean choosedBean = new ClassPlansChoosedBean();
        choosedBean.setId("-1");
        choosedBean.setName(res.getString(R.string.common_str_classplans_all));
        beans.add(choosedBean);
        return beans;
    }
}
