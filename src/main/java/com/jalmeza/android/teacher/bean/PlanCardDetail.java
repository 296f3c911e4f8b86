/*
 * Holds one plan card's detail as the server returns it, and turns it into a PlanCard for list
 * use. parsePlanCardDetail reads the response text with org.json and copies the top-level ret_code
 * and each field of the nested result object through the setters. The nested child object goes
 * through JSONUtil, and the observation array goes through fastjson. convert2PlanCard then copies
 * some of these fields onto a new PlanCard, together with the child's names and head and two
 * observation counts taken from the list size. The nested ChildInfo class carries the child fields
 * that both steps use.
 */
package com.jalmeza.android.teacher.bean;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.category.CategoryObservationItem;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 计划卡详情bean
 */
public class PlanCardDetail extends Entity {
    private String lesson_plan_id;//计划卡ID
    private String is_show;//是否进入首页
    private String show_teacher;//修改首页显示老师名字
    private String show_teacher_id;//修改首页显示老师ID
    private String show_time;//修改首页显示时间
    private String publish_teacher;//计划卡上传老师名字
    private String publish_time;//计划卡上传时间
    /**
     * Read as an int. convert2PlanCard treats exactly 1 as standard; any other value, including
     * the 0 that optInt gives for a missing key, counts as not standard.
     */
    private int is_standard;//计划卡示范状态
    private String plan_type; // 计划卡类型
    private int plan_time; // 计划时长
    private String status;//计划卡状态
    private String plan_teacher_id;//计划卡上传老师ID
    private String plan_teacher_name;//计划卡上传老师名字
    /**
     * Only a setter exists for this field; convert2PlanCard reads the field directly.
     */
    private String has_observation;//是否已生成观察记录
    private String scope;//计划卡使用范围
    private String age_bracket;//年龄段名字
    private String grade_name;//班级名字
    private String is_optional;//是否自选
    private String recommend_source;//计划卡推荐来源
    private String title;//计划卡标题
    private int add_time;//添加时间
    private String child_id;//计划卡对应子ID
    private String class_id;//计划卡对应班ID
    /**
     * Taken from the server's record_num as given. It is not derived from the observation list,
     * and convert2PlanCard does not copy it.
     */
    private int record_num;//该计划卡的观察记录数
    private int is_interest;//是否添加兴趣表
    /**
     * After parsing a response that has a result object, this is never null, because an absent
     * child_info becomes an empty ChildInfo. It stays null when the response lacks result.
     */
    private ChildInfo child_info;//计划卡上的子信息
    /**
     * Starts as an empty list so convert2PlanCard can call size() when the response has no
     * observations. Parsing replaces it only when the array has at least one element.
     */
    private List<CategoryObservationItem> observation = new ArrayList<CategoryObservationItem>();

    public ChildInfo getChild_info() {
        return child_info;
    }

    public void setChild_info(ChildInfo child_info) {
        this.child_info = child_info;
    }

    /**
     * Builds a new PlanCard from this detail; call it after parsePlanCardDetail or the setters
     * have filled the object. Fields such as status, scope, record_num and the teacher fields are
     * not carried over.
     */
    public PlanCard convert2PlanCard() {
        PlanCard item = new PlanCard();
        item.setAdd_time(getAdd_time());
        item.setAge_bracket(getAge_bracket());
        item.setGrade_name(getGrade_name());
        item.setIs_optional(getIs_optional());
        item.setIs_show(getIs_show());
        item.setClass_id(getClass_id());
        item.setChild_id(getChild_id());
        item.setTitle(getTitle());
        item.setRecommend_source(getRecommend_source());
        item.setLesson_plan_id(getLesson_plan_id());
        // The null check covers a detail built without parsing, or parsed from a response with no
        // result object. Otherwise the parser stores an empty ChildInfo, and its null fields are
        // copied as they are.
        ChildInfo child_info = getChild_info();
        if (child_info != null) {
            item.setNickname(child_info.getNickname());
            item.setName(child_info.getName());
            item.setHead(child_info.getHead());
        }
        // Both counts come from the list size. For example, three observations with is_standard 1
        // set standard_num and observation_num to 3, while with is_standard 0 only observation_num
        // becomes 3. An empty list leaves both at PlanCard's own values. The field initializer and
        // the parser's length check keep this list non-null.
        List<CategoryObservationItem> obs = getObservation();
        if (obs.size() > 0) {
            if (getIs_standard() == 1) {
                item.setStandard_num(obs.size());//标准观察数
            }
            item.setObservation_num(obs.size());//观察数
        }
        item.setHas_observation(has_observation);
        return item;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_optional() {
        return is_optional;
    }

    public void setIs_optional(String is_optional) {
        this.is_optional = is_optional;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getRecommend_source() {
        return recommend_source;
    }

    public void setRecommend_source(String recommend_source) {
        this.recommend_source = recommend_source;
    }

    public int getRecord_num() {
        return record_num;
    }

    public void setRecord_num(int record_num) {
        this.record_num = record_num;
    }

    public int getAdd_time() {
        return add_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public int getIs_interest() {
        return is_interest;
    }

    public void setIs_interest(int is_interest) {
        this.is_interest = is_interest;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public void setHas_observation(String has_observation) {
        this.has_observation = has_observation;
    }

    public String getAge_bracket() {
        return age_bracket;
    }

    public void setAge_bracket(String age_bracket) {
        this.age_bracket = age_bracket;
    }


    public String getLesson_plan_id() {
        return lesson_plan_id;
    }

    public void setLesson_plan_id(String lesson_plan_id) {
        this.lesson_plan_id = lesson_plan_id;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getShow_teacher() {
        return show_teacher;
    }

    public void setShow_teacher(String show_teacher) {
        this.show_teacher = show_teacher;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getPublish_teacher() {
        return publish_teacher;
    }

    public void setPublish_teacher(String publish_teacher) {
        this.publish_teacher = publish_teacher;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public List<CategoryObservationItem> getObservation() {
        return observation;
    }

    public void setObservation(List<CategoryObservationItem> observation) {
        this.observation = observation;
    }


    /**
     * Always returns a non-null object. Malformed text makes the JSONObject constructor throw; the
     * exception is printed and the item comes back with its default fields. The same defaults
     * remain when result is absent. Only ret_code is read from the top level.
     */
    public static PlanCardDetail parsePlanCardDetail(String jsonStr) {
        PlanCardDetail item = new PlanCardDetail();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // ret_code is set before result is checked, so callers can inspect it even when result
            // is missing.
            item.setRet_code(json.optInt("ret_code"));
            JSONObject result = json.optJSONObject("result");
            if (result != null) {
                // optString and optInt do not throw on missing keys. A missing string key yields
                // an empty string and a missing numeric key yields 0, so these string fields are
                // never null after parsing.
                item.setLesson_plan_id(result.optString("lesson_plan_id"));//计划卡ID
                item.setIs_show(result.optString("is_show"));//是否进入首页
                item.setShow_teacher(result.optString("show_teacher"));//修改首页显示老师名字
                item.setShow_teacher_id(result.optString("show_teacher_id"));//修改首页显示老师ID
                item.setShow_time(result.optString("show_time"));//修改首页显示时间
                item.setPublish_teacher(result.optString("publish_teacher"));//计划卡上传老师名字
                item.setPublish_time(result.optString("publish_time"));//计划卡上传时间
                item.setIs_standard(result.optInt("is_standard"));//计划卡示范状态
                item.setPlan_type(result.optString("plan_type"));
                item.setPlan_time(result.optInt("plan_time"));
                item.setStatus(result.optString("status"));//计划卡状态
                item.setPlan_teacher_id(result.optString("plan_teacher_id"));//计划卡上传老师ID
                item.setPlan_teacher_name(result.optString("plan_teacher_name"));//计划卡上传老师名字
                item.setHas_observation(result.optString("has_observation"));//是否已生成观察记录
                item.setScope(result.optString("scope"));//计划卡使用范围
                item.setAge_bracket(result.optString("age_bracket"));//年龄段名字
                item.setGrade_name(result.optString("grade_name"));//班级名字
                item.setIs_optional(result.optString("is_optional"));//是否自选
                item.setRecommend_source(result.optString("recommend_source"));//计划卡推荐来源
                item.setTitle(result.optString("title"));//计划卡标题
                item.setAdd_time(result.optInt("add_time"));//添加时间
                item.setChild_id(result.optString("child_id"));//计划卡对应子ID
                item.setClass_id(result.optString("class_id"));//计划卡对应班ID
                item.setRecord_num(result.optInt("record_num"));//该计划卡的观察记录数
                item.setIs_interest(result.optInt("is_interest"));//是否添加兴趣表
                // optJSONObject returns null when the key is missing or its value is not an
                // object. In that case an empty ChildInfo is stored, so later readers need not
                // null-check it.
                JSONObject child = result.optJSONObject("child_info");
                if (child != null) {
                    // 解析子信息
                    ChildInfo childInfo = JSONUtil.parseObject(child.toString(), ChildInfo.class);
                    item.setChild_info(childInfo);
                } else {
                    item.setChild_info(new ChildInfo());
                }
                // optJSONArray is used only to test presence and length; the list itself is
                // re-read by fastjson from optString, which yields the array's JSON text. A
                // missing, non-array or empty observation value keeps the initial empty list.
                JSONArray json_observation = result.optJSONArray("observation");
                if (json_observation != null && json_observation.length() > 0) {
                    List<CategoryObservationItem> list_observation = JSON.parseArray(result.optString("observation"), CategoryObservationItem.class);
                    item.setObservation(list_observation);//计划卡观察记录列表
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Child fields of the plan card. They are parsed from the child_info object, and
     * convert2PlanCard reads nickname, name and head from them. child_id and english_name are kept
     * here but are not copied to the PlanCard.
     */
    public static class ChildInfo implements Serializable {
        private String child_id;//子ID
        private String english_name;//子英文名
        private String name;//子名
        private String nickname;//子常用名
        private String head;// 子头像

        public String getChild_id() {
            return child_id;
        }

        public void setChild_id(String child_id) {
            this.child_id = child_id;
        }

        public String getEnglish_name() {
            return english_name;
        }

        public void setEnglish_name(String english_name) {
            this.english_name = english_name;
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
    }

    public void setIs_standard(int is_standard) {
        this.is_standard = is_standard;
    }

    public int getIs_standard() {
        return is_standard;
    }

    public String getShow_teacher_id() {
        return show_teacher_id;
    }

    public void setShow_teacher_id(String show_teacher_id) {
        this.show_teacher_id = show_teacher_id;
    }

    public String getPlan_type() {
        return plan_type;
    }

    public void setPlan_type(String plan_type) {
        this.plan_type = plan_type;
    }

    public int getPlan_time() {
        return plan_time;
    }

    public void setPlan_time(int plan_time) {
        this.plan_time = plan_time;
    }

    public String getPlan_teacher_id() {
        return plan_teacher_id;
    }

    public void setPlan_teacher_id(String plan_teacher_id) {
        this.plan_teacher_id = plan_teacher_id;
    }

    public String getPlan_teacher_name() {
        return plan_teacher_name;
    }

    public void setPlan_teacher_name(String plan_teacher_name) {
        this.plan_teacher_name = plan_teacher_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
