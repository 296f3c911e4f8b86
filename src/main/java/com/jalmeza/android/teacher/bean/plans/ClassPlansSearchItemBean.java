/*
 * Holds the child and category filter options from a class plan search response. parseResult
 * builds a fresh bean and turns each object in the "child" and "category" arrays into a
 * ChildEntity or CategoryEntity. Each entity re-serializes its object and lets JSONUtil map it to
 * a new instance. The static converters then turn those entities into ClassPlansChoosedBean rows,
 * each list ending with an "all" row.
 */
package com.jalmeza.android.teacher.bean.plans;

import android.content.res.Resources;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassPlansSearchItemBean extends Entity {
    private List<ChildEntity> child;

    private List<CategoryEntity> category;

    /**
     * True when either list is null or empty. It is false only when both hold at least one entry,
     * so two children and no categories count as empty.
     */
    public boolean isBeanEmpty(){
        if(child == null || child.isEmpty()){
            return true;
        }

        if(category == null || category.isEmpty()){
            return true;
        }

        return false;
    }

    public List<ChildEntity> getChild() {
        return child;
    }

    public void setChild(List<ChildEntity> child) {
        this.child = child;
    }

    public List<CategoryEntity> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryEntity> category) {
        this.category = category;
    }


    /**
     * Returns a new bean rather than filling this one, so callers must use the return value. For a
     * non-null object both lists are always set, possibly empty. Entries that are not JSON objects
     * are skipped, because optJSONObject returns null for them. A null object is passed to the
     * Entity implementation.
     */
    @Override
    public Entity parseResult(JSONObject jsonObject) throws Exception {
        Entity entity;
        if(jsonObject != null){
            ClassPlansSearchItemBean bean = new ClassPlansSearchItemBean();
            entity = bean;
            JSONArray childArray = jsonObject.optJSONArray("child");
            List<ChildEntity> childEntities = new ArrayList<>();
            if(childArray != null && childArray.length() > 0){
                int length = childArray.length();
                for(int i =0;i<length;i++){
                    JSONObject childObj = childArray.optJSONObject(i);
                    if(childObj != null){
                        childEntities.add((ChildEntity) new ChildEntity().parseResult(childObj));
                    }
                }
            }
            bean.setChild(childEntities);

            JSONArray categoryArray = jsonObject.optJSONArray("category");
            List<CategoryEntity> cateEntities = new ArrayList<>();
            if(categoryArray != null && categoryArray.length() > 0){
                int length = categoryArray.length();
                for(int i =0;i<length;i++){
                    JSONObject cateObj = categoryArray.optJSONObject(i);
                    if(cateObj != null){
                        cateEntities.add((CategoryEntity) new CategoryEntity().parseResult(cateObj));
                    }
                }
            }
            bean.setCategory(cateEntities);
        }else{
            entity = super.parseResult(jsonObject);
        }

        return entity;
    }

    public static class ChildEntity extends Entity {
        /**
         * Both ids are kept as strings here, unlike the numeric ids on ClassPlansChoosedBean.
         */
        private String child_id,name;

        @Override
        public Entity parseResult(JSONObject jsonObject) throws Exception {
            // Returns the object JSONUtil builds from the JSON text, not this instance; for null
            // input it defers to Entity.
            return jsonObject == null ? super.parseResult(jsonObject) : JSONUtil.parseObject(jsonObject.toString(),ChildEntity.class);
        }

        public String getChild_id() {
            return child_id;
        }

        public void setChild_id(String child_id) {
            this.child_id = child_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class CategoryEntity extends Entity {
        private String category_id,name;

        @Override
        public Entity parseResult(JSONObject jsonObject) throws Exception {
            return jsonObject == null ? super.parseResult(jsonObject) : JSONUtil.parseObject(jsonObject.toString(),CategoryEntity.class);
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }



    /**
     * The id comes straight from child_id with no fallback. A null child_id gives a row whose
     * getId also returns null, because the numeric ids on the new bean stay 0. Null input yields
     * only the "all" row, whose id is "-1".
     */
    public static List<ClassPlansChoosedBean> convertChild2ClassChooseBean(Resources res, List<ChildEntity> childEntities) {
        List<ClassPlansChoosedBean> beans = new ArrayList<>();
        if (childEntities != null) {
            for (ChildEntity childEntity : childEntities) {
                ClassPlansChoosedBean choosedBean = new ClassPlansChoosedBean();
                choosedBean.setId(childEntity.getChild_id());
                choosedBean.setName(childEntity.getName());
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
     * Same shape as the child converter, using category_id as the row id. These overloads take
     * entity lists, while the ones on ClassPlansChoosedBean take beans.
     */
    public static List<ClassPlansChoosedBean> convertCategory2ClassChooseBean(Resources res, List<CategoryEntity> categoryEntities) {
        List<ClassPlansChoosedBean> beans = new ArrayList<>();
        if (categoryEntities != null) {
            for (CategoryEntity categoryEntity : categoryEntities) {
                ClassPlansChoosedBean choosedBean = new ClassPlansChoosedBean();
                choosedBean.setId(categoryEntity.getCategory_id());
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
