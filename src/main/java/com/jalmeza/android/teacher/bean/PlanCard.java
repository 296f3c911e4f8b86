/*
 * Holds one teacher plan card as a flat bean and turns server responses into lists of cards. Each
 * response string must be a JSON object whose ret_code is "200" and whose result is a non-empty
 * array; otherwise the parsers return an empty list. planCards maps the result array straight onto
 * the fields through fastjson. parsePlanCardList copies each item by hand, merging the item's own
 * fields with its nested child_info and lesson_plan objects. parsePlanCardFChildTaskList does the
 * same for arrays of groups, flattening every group's data into one list and tagging each card
 * with the group's name and count.
 */
package com.jalmeza.android.teacher.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.tools.StudentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cards are ordered by compareTo on is_show alone, so a sorted list groups cards by that string
 * value.
 */
public class PlanCard extends Entity implements Comparable<PlanCard> {

	/**
	 * Flag fields are kept as strings. The hand-written parsers read them with optString, so a
	 * missing key becomes an empty string rather than null, while planCards leaves it null.
	 */
	private String is_finish;

	private String is_show;

	private String is_optional;

	/**
	 * Read with optInt, so a missing or non-numeric value becomes 0.
	 */
	private int observation_num;

	private int standard_num;

	/**
	 * This field and the following profile fields through age_text are copied from the item's
	 * child_info object by the hand-written parsers and stay unset when that object is absent.
	 */
	private String child_id;

	private String name;

	private String nickname;

	private String english_name;

	private String head;

	private String gender;

	private String class_id;

	private String age_text;

	/**
	 * This field and the following lesson fields through grade_name come from the item's
	 * lesson_plan object in the hand-written parsers.
	 */
	private String title;

	private String age_bracket;

	private String lesson_plan_id;

	private String has_observation;

	private String grade_name;

	private String recommend_source;//计划来源 0-精选砖头，1-精选展示，2-自选展示

	/**
	 * Read with optLong, so a missing value gives 0.
	 */
	private long add_time;

	private int is_interest;//推荐活动 是否标记为感兴趣的 1-有 0-没有 默认0

	/**
	 * Full child record parsed from child_info, kept alongside the flat name and id copies made
	 * from the same object.
	 */
	private StudentItem studentItem;

	private String teach_plan_id;

	private String category_id;

	/**
	 * Filled only by planCards and parsePlanCardList; the grouped parser does not read target or
	 * category_id.
	 */
	private String target;

	/**
	 * Set only by parsePlanCardFChildTaskList, which always stores a list, empty when the item has
	 * no children array.
	 */
	private List<StudentItem> children;

	private String recommend_type;  //推荐类型  0-推荐砖典 1-推荐记录

	private String source_lesson_plan_id;  //推荐砖块ID

	private String plan_type;  //计划类型  0-亲自开展 1-线上播放

	private String plan_time;  //计划开展时间

	private String plan_teacher_id;  //执行老师ID

	private String lesson_plan_title;//砖头原标题

	private String note_id;//活动记录ID(目前仅标记为感兴趣的活动用到)

	/**
	 * Taken from the enclosing group, so every card parsed from the same group carries the same
	 * count and position_name.
	 */
	private int count;

	private String position_name;

	private String type;  //计划卡片类型   0-计划   1-已完成   -1-已退回

	private String is_add;  //是否是加急   1-加急   0-正常   默认0

	private int execute_time;  //加急执行时间

	private String delayed_time;  //加急时 为点击推迟活用的区间值结束值   非加急时为null

	private String explain;  //退回原因

	private String teacher_id;

	private String show_time;  //退回时间

	private String show_teacher_id;  //退回活动的老师ID

	private String status;

	private String update_time;

	/**
	 * Only the fastjson mapping in planCards can fill this list; the hand-written parsers read
	 * child_info as a single object and spread it into the flat fields instead.
	 */
	private List<PlanCardDetail.ChildInfo> child_info;

	/**
	 * Prints the fields declared from is_finish through target only; children, type, status and
	 * the other later fields are left out of the text.
	 */
	@Override
	public String toString() {
		return "PlanCard{" +
				"is_finish='" + is_finish + '\'' +
				", is_show='" + is_show + '\'' +
				", is_optional='" + is_optional + '\'' +
				", observation_num=" + observation_num +
				", standard_num=" + standard_num +
				", child_id='" + child_id + '\'' +
				", name='" + name + '\'' +
				", nickname='" + nickname + '\'' +
				", english_name='" + english_name + '\'' +
				", head='" + head + '\'' +
				", gender='" + gender + '\'' +
				", class_id='" + class_id + '\'' +
				", age_text='" + age_text + '\'' +
				", title='" + title + '\'' +
				", age_bracket='" + age_bracket + '\'' +
				", lesson_plan_id='" + lesson_plan_id + '\'' +
				", has_observation='" + has_observation + '\'' +
				", grade_name='" + grade_name + '\'' +
				", recommend_source='" + recommend_source + '\'' +
				", add_time=" + add_time +
				", is_interest=" + is_interest +
				", studentItem=" + studentItem +
				", teach_plan_id='" + teach_plan_id + '\'' +
				", category_id='" + category_id + '\'' +
				", target='" + target + '\'' +
				'}';
	}

	public List<StudentItem> getChildren() {
		return children;
	}

	public void setChildren(List<StudentItem> children) {
		this.children = children;
	}

	public String getNote_id() {
		return note_id;
	}

	public void setNote_id(String note_id) {
		this.note_id = note_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIs_add() {
		return is_add;
	}

	public void setIs_add(String is_add) {
		this.is_add = is_add;
	}

	public int getExecute_time() {
		return execute_time;
	}

	public void setExecute_time(int execute_time) {
		this.execute_time = execute_time;
	}

	public String getDelayed_time() {
		return delayed_time;
	}

	public void setDelayed_time(String delayed_time) {
		this.delayed_time = delayed_time;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getShow_time() {
		return show_time;
	}

	public void setShow_time(String show_time) {
		this.show_time = show_time;
	}

	public String getShow_teacher_id() {
		return show_teacher_id;
	}

	public void setShow_teacher_id(String show_teacher_id) {
		this.show_teacher_id = show_teacher_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getRecommend_type() {
		return recommend_type;
	}

	public void setRecommend_type(String recommend_type) {
		this.recommend_type = recommend_type;
	}

	public String getSource_lesson_plan_id() {
		return source_lesson_plan_id;
	}

	public void setSource_lesson_plan_id(String source_lesson_plan_id) {
		this.source_lesson_plan_id = source_lesson_plan_id;
	}

	public String getPlan_type() {
		return plan_type;
	}

	public void setPlan_type(String plan_type) {
		this.plan_type = plan_type;
	}

	public String getPlan_time() {
		return plan_time;
	}

	public void setPlan_time(String plan_time) {
		this.plan_time = plan_time;
	}

	public String getPlan_teacher_id() {
		return plan_teacher_id;
	}

	public void setPlan_teacher_id(String plan_teacher_id) {
		this.plan_teacher_id = plan_teacher_id;
	}

	public String getLesson_plan_title() {
		return lesson_plan_title;
	}

	public void setLesson_plan_title(String lesson_plan_title) {
		this.lesson_plan_title = lesson_plan_title;
	}

	public List<PlanCardDetail.ChildInfo> getChild_info() {
		return child_info;
	}

	public void setChild_info(List<PlanCardDetail.ChildInfo> child_info) {
		this.child_info = child_info;
	}

	public StudentItem getStudentItem() {
		return studentItem;
	}

	public void setStudentItem(StudentItem studentItem) {
		this.studentItem = studentItem;
	}

	public int getIs_interest() {
		return is_interest;
	}

	public void setIs_interest(int is_interest) {
		this.is_interest = is_interest;
	}

	public long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}

	public String getRecommend_source() {
		return recommend_source;
	}

	public void setRecommend_source(String recommend_source) {
		this.recommend_source = recommend_source;
	}

	public String getChild_id() {
		return child_id;
	}

	public void setChild_id(String child_id) {
		this.child_id = child_id;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getAge_text() {
		return age_text;
	}

	public void setAge_text(String age_text) {
		this.age_text = age_text;
	}

	public String getHas_observation() {
		return has_observation;
	}

	public void setHas_observation(String has_observation) {
		this.has_observation = has_observation;
	}

	public String getTeach_plan_id() {
		return teach_plan_id;
	}

	public void setTeach_plan_id(String teach_plan_id) {
		this.teach_plan_id = teach_plan_id;
	}

	public String getLesson_plan_id() {
		return lesson_plan_id;
	}

	public void setLesson_plan_id(String lesson_plan_id) {
		this.lesson_plan_id = lesson_plan_id;
	}

	public String getIs_optional() {
		return is_optional;
	}

	public void setIs_optional(String is_optional) {
		this.is_optional = is_optional;
	}

	public String getIs_finish() {
		return is_finish;
	}

	public void setIs_finish(String is_finish) {
		this.is_finish = is_finish;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public int getObservation_num() {
		return observation_num;
	}

	public void setObservation_num(int observation_num) {
		this.observation_num = observation_num;
	}

	public int getStandard_num() {
		return standard_num;
	}

	public void setStandard_num(int standard_num) {
		this.standard_num = standard_num;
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

	public String getEnglish_name() {
		return english_name;
	}

	public void setEnglish_name(String english_name) {
		this.english_name = english_name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAge_bracket() {
		return age_bracket;
	}

	public void setAge_bracket(String age_bracket) {
		this.age_bracket = age_bracket;
	}

	/**
	 * Checks ret_code and the result array with org.json, then hands the result text to fastjson,
	 * which fills fields whose names match the JSON keys. A result of [] or a missing result gives
	 * an empty list, and a JSONException from org.json is printed and also gives an empty list.
	 */
	public static List<PlanCard> planCards(String cards){
		List<PlanCard> list=new ArrayList<>();
		try {
			JSONObject json=new JSONObject(cards);
			// optString returns an empty string for a missing ret_code, which fails the "200"
			// check and leaves the list empty.
			String ret=json.optString("ret_code");
			if (TextUtils.equals(ret,"200")){
				JSONArray array = json.optJSONArray("result");
				// optJSONArray returns null both when result is missing and when it is not an
				// array.
				if (array==null||array.length()==0){
					return list;
				}
				// The result array is serialized back to text with optString so fastjson can parse
				// it into PlanCard objects.
				list=JSON.parseArray(json.optString("result"),PlanCard.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Builds one card per element of result, reading the item's top-level fields, then the nested
	 * child_info and lesson_plan objects. The cards come back in array order. A JSONException
	 * while parsing the outer object is printed, and the cards added before it are returned.
	 */
	public static List<PlanCard> parsePlanCardList(String json){
		List<PlanCard> list=new ArrayList<>();
		try {
			JSONObject object=new JSONObject(json);
			String ret=object.optString("ret_code");
			if (TextUtils.equals(ret,"200")){
				JSONArray array = object.optJSONArray("result");
				if (array==null||array.length()==0){
					return list;
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					PlanCard card=new PlanCard();
					card.setIs_finish(item.optString("is_finish"));
					card.setIs_show(item.optString("is_show"));
					card.setObservation_num(item.optInt("observation_num"));
					card.setStandard_num(item.optInt("standard_num"));
					// optJSONObject yields null when child_info is missing or not an object, and
					// the null check below then skips every child field.
					JSONObject child = item.optJSONObject("child_info");
					card.setTeach_plan_id(item.optString("teach_plan_id"));
					card.setRecommend_source(item.optString("recommend_source"));
					card.setAdd_time(item.optLong("add_time"));
					// An explicit default of 0 means a card without is_interest counts as not
					// marked.
					card.setIs_interest(item.optInt("is_interest",0));
					if(null != child){
						// The same child_info object feeds both the StudentItem and the flat
						// copies below, so they describe the same child.
						StudentItem studentItem = StudentItem.parseStudentItem(child);
						card.setStudentItem(studentItem);
						card.setName(child.optString("name"));
						card.setEnglish_name(child.optString("english_name"));
						card.setNickname(child.optString("nickname"));
						card.setHead(child.optString("head"));
						card.setChild_id(child.optString("child_id"));
						card.setGender(child.optString("gender"));
						card.setClass_id(child.optString("class_id"));
						card.setAge_text(child.optString("age_text"));
					}
					// Without a lesson_plan object, the title, age and lesson id fields stay null.
					JSONObject plan = item.optJSONObject("lesson_plan");
					if(null != plan){
						card.setTitle(plan.optString("title"));
						card.setAge_bracket(plan.optString("age_bracket"));
						card.setIs_optional(plan.optString("is_optional"));
						card.setLesson_plan_id(plan.optString("lesson_plan_id"));
						card.setHas_observation(plan.optString("has_observation"));
						card.setGrade_name(plan.optString("grade_name"));
						card.setTarget(plan.optString("target"));
						card.setCategory_id(plan.optString("category_id"));
					}
					list.add(card);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Expects result to be an array of groups, each with name, count and a data array of card
	 * items. All groups are flattened into one list in order. For example, groups A with 2 items
	 * and B with 3 items give 5 cards: the first 2 carry position_name A, the last 3 carry B.
	 */
	public static List<PlanCard> parsePlanCardFChildTaskList(String json){
		List<PlanCard> list=new ArrayList<>();
		try {
			JSONObject object=new JSONObject(json);
			String ret=object.optString("ret_code");
			if (TextUtils.equals(ret,"200")){
				JSONArray array = object.optJSONArray("result");
				if (array==null||array.length()==0){
					return list;
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject t = array.optJSONObject(i);
					// The group's name is stored as each card's position_name, separate from the
					// child name taken from child_info.
					String position_name = t.optString("name");
					// optInt gives 0 when the group has no count.
					int count = t.optInt("count");
					JSONArray arr = t.optJSONArray("data");
					if (arr==null||arr.length()==0){
						// a group without data is skipped, later groups are still parsed
						continue;
					}
					for (int i1 = 0; i1 < arr.length(); i1++) {
						JSONObject item = arr.optJSONObject(i1);
						PlanCard card=new PlanCard();
						card.setPosition_name(position_name);
						card.setCount(count);
						card.setIs_finish(item.optString("is_finish"));
						card.setIs_show(item.optString("is_show"));
						card.setObservation_num(item.optInt("observation_num"));
						card.setStandard_num(item.optInt("standard_num"));
						card.setTeach_plan_id(item.optString("teach_plan_id"));
						card.setRecommend_source(item.optString("recommend_source"));
						card.setAdd_time(item.optLong("add_time"));
						// Defaults to 0 as in parsePlanCardList.
						card.setIs_interest(item.optInt("is_interest",0));
						JSONObject child = item.optJSONObject("child_info");

						if(null != child){
							StudentItem studentItem = StudentItem.parseStudentItem(child);
							card.setStudentItem(studentItem);
							card.setName(child.optString("name"));
							card.setEnglish_name(child.optString("english_name"));
							card.setNickname(child.optString("nickname"));
							card.setHead(child.optString("head"));
							card.setChild_id(child.optString("child_id"));
							card.setGender(child.optString("gender"));
							card.setClass_id(child.optString("class_id"));
							card.setAge_text(child.optString("age_text"));
						}

						// Unlike parsePlanCardList, this branch does not copy target or
						// category_id, so those stay null for grouped cards.
						JSONObject plan = item.optJSONObject("lesson_plan");
						if(null != plan){
							card.setTitle(plan.optString("title"));
							card.setAge_bracket(plan.optString("age_bracket"));
							card.setIs_optional(plan.optString("is_optional"));
							card.setLesson_plan_id(plan.optString("lesson_plan_id"));
							card.setHas_observation(plan.optString("has_observation"));
							card.setGrade_name(plan.optString("grade_name"));
						}
						// Each entry of children becomes a StudentItem in array order.
						JSONArray items = item.optJSONArray("children");
						// The list is created before the check so both branches store a non-null
						// list. Callers can iterate children without a null check on cards from
						// this parser.
						List<StudentItem> studentItems = new ArrayList<>();
						if(null != items && items.length() != 0){
							for (int i2 = 0; i2 < items.length(); i2++) {
								JSONObject child_item = items.optJSONObject(i2);
								StudentItem studentItem = StudentItem.parseStudentItem(child_item);
								studentItems.add(studentItem);
							}
							card.setChildren(studentItems);
						}else{
							card.setChildren(studentItems);
						}
						list.add(card);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}


	public void setPosition_name(String position_name) {
		this.position_name = position_name;
	}

	public String getPosition_name() {
		return position_name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int compareTo(@NonNull PlanCard another) {
		// Compares is_show as strings, so the order is lexicographic: "0" sorts before "1", and
		// "10" would sort before "2".
		return this.is_show.compareTo(another.is_show);
	}
}
