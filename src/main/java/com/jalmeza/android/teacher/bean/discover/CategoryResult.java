/*
 * Turns a JSON object holding "theory" and "category" arrays into a CategoryResult with two lists.
 * There are two routes. The instance method parseResult builds each Category field by field
 * through getCateGoryList and throws if the category array is absent. The static
 * parseCategoryResult maps both arrays with fastjson and keeps the empty default list for any
 * array that is absent. Both routes return a new object instead of filling the one they are called
 * on.
 */
package com.jalmeza.android.teacher.bean.discover;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryResult extends Entity {


    /**
     * Both lists start empty, so the getters return a non-null list when no array was parsed,
     * unless a setter later stores null.
     */
    private List<Theory> theory = new ArrayList<>();
    private List<Category> category = new ArrayList<>();

    public List<Theory> getTheory() {
        return theory;
    }

    public void setTheory(List<Theory> theory) {
        this.theory = theory;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }


    @Override
    public CategoryResult parseResult(JSONObject resultjsonobj) throws Exception {
        if (resultjsonobj==null){
            throw new IllegalArgumentException(getClass().getSimpleName()+"parseResult  jsonObject is null ");
        }
        // A new instance is filled and returned, and the receiver stays unchanged.
        CategoryResult categoryResult = new CategoryResult();

        // optJSONArray yields null when the key is missing or not an array, and getCateGoryList
        // then throws, so the whole parse fails without "category".
        JSONArray categoryarray = resultjsonobj.optJSONArray("category");
        categoryResult.setCategory(getCateGoryList(categoryarray));
        // Unlike "category", a missing "theory" array is tolerated and leaves the empty default
        // list in place.
        JSONArray thoryArry = resultjsonobj.optJSONArray("theory");
        if(thoryArry != null){
            // fastjson re-parses the serialized array text into Theory objects, matching keys to
            // properties by name.
            List<Theory> theory = JSON.parseArray(thoryArry.toString(), Theory.class);
            if(theory != null){
                categoryResult.setTheory(theory);
            }
        }
        return categoryResult;
    }

    /**
     * Copies eight named keys from each element into a new Category, keeping the array order.
     */
    private List<Category> getCateGoryList(JSONArray categoryarray) {
        if (categoryarray==null){
            throw  new IllegalArgumentException(getClass().getSimpleName()+"getCateGoryList  categoryarray is null ");
        }
        List<Category> categoryList = new ArrayList<>();
        int arraylength = categoryarray.length();
        for(int i=0;i<arraylength;i++){
            JSONObject categoryobj=categoryarray.optJSONObject(i);
            Category c=new Category();
            // Missing keys fall back to org.json defaults, with optString giving an empty string
            // and optInt giving 0.
            c.setName(categoryobj.optString("name"));
            c.setCategory_id(categoryobj.optInt("category_id"));
            c.setCombi(categoryobj.optString("combi"));
            c.setTheory_id(categoryobj.optInt("theory_id"));
            c.setExplain(categoryobj.optString("explain"));
            c.setParent(categoryobj.optInt("parent"));
            c.setFloor(categoryobj.optInt("floor"));
            c.setTeach_method(categoryobj.optInt("teach_method"));
            categoryList.add(c);
        }
        return categoryList;

    }

    /**
     * In this static route both arrays are optional, and fastjson fills Category by name matching
     * instead of the fixed key list in getCateGoryList.
     */
    public static CategoryResult parseCategoryResult(JSONObject object) {
        CategoryResult result = new CategoryResult();
        JSONArray thoryArry = object.optJSONArray("theory");
        if(thoryArry != null){
            List<Theory> theory = JSON.parseArray(thoryArry.toString(), Theory.class);
            if(theory != null){
                result.setTheory(theory);
            }
        }
        JSONArray categoryArray = object.optJSONArray("category");
        if(categoryArray != null){
            List<Category> category = JSON.parseArray(categoryArray.toString(), Category.class);
            if(category != null){
                result.setCategory(category);
            }
        }

        return result;
    }

}
