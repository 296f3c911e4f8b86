/*
 * Models one entry of an information-center list and builds it from a JSON object, together with a
 * nested BodyEntity holding plan, note and teacher details. The outer parseResult copies each
 * top-level key by hand into a new instance and delegates the body to BodyEntity.parseResult,
 * which passes the whole object to JSONUtil instead of reading keys itself. Both parsers return
 * new objects and leave the receiver untouched, and both fall back to Entity's parseResult when
 * given null. Every field is kept as text except hasdiscuss, which no parser here sets.
 */
package com.jalmeza.android.teacher.bean.infocenter;

import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.utils.JSONUtil;

import org.json.JSONObject;

public class InfoCenterItemBean extends Entity{

	/**
	 * Six type codes, held as strings like the type field that parseResult fills from the "type"
	 * key.
	 */
	public static final String INFO_CENTER_TYPE_301001 = "301001";
	public static final String INFO_CENTER_TYPE_301002 = "301002";
	public static final String INFO_CENTER_TYPE_301003 = "301003";
	public static final String INFO_CENTER_TYPE_301004 = "301004";
	public static final String INFO_CENTER_TYPE_301005 = "301005";
	public static final String INFO_CENTER_TYPE_311001 = "311001";
	private String title;
	private BodyEntity body;
	private String revoke;
	/**
	 * Stored as text here, unlike the int read flag in CommentAReplayBean, so callers compare
	 * strings rather than numbers.
	 */
	private String is_read;
	/**
	 * Filled from the "class" key, since class cannot be used as a Java field name.
	 */
	private String classX;
	private String type;
	private String method;
	private String publisher_id;
	private String publisher_name;
	private String publisher_head;
	private String publisher_nickname;
	private String lesson_plan_id;
	private String lesson_plan_title;
	private String add_time;
	private String moment_id;
	private String message_id;
	/**
	 * No parser in this class reads this flag, so it stays false until setHasdiscuss is called.
	 */
	private boolean hasdiscuss;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public BodyEntity getBody() {
		return body;
	}
	public void setBody(BodyEntity body) {
		this.body = body;
	}
	public String getRevoke() {
		return revoke;
	}
	public void setRevoke(String revoke) {
		this.revoke = revoke;
	}
	public String getIs_read() {
		return is_read;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	public String getClassX() {
		return classX;
	}
	public void setClassX(String classX) {
		this.classX = classX;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
	public String getPublisher_name() {
		return publisher_name;
	}
	public void setPublisher_name(String publisher_name) {
		this.publisher_name = publisher_name;
	}
	public String getPublisher_head() {
		return publisher_head;
	}
	public void setPublisher_head(String publisher_head) {
		this.publisher_head = publisher_head;
	}
	public String getPublisher_nickname() {
		return publisher_nickname;
	}
	public void setPublisher_nickname(String publisher_nickname) {
		this.publisher_nickname = publisher_nickname;
	}
	public String getLesson_plan_id() {
		return lesson_plan_id;
	}
	public void setLesson_plan_id(String lesson_plan_id) {
		this.lesson_plan_id = lesson_plan_id;
	}
	public String getLesson_plan_title() {
		return lesson_plan_title;
	}
	public void setLesson_plan_title(String lesson_plan_title) {
		this.lesson_plan_title = lesson_plan_title;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getMoment_id() {
		return moment_id;
	}
	public void setMoment_id(String moment_id) {
		this.moment_id = moment_id;
	}
	
	public String getMessage_id() {
		return message_id;
	}
	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	public boolean isHasdiscuss() {
		return hasdiscuss;
	}
	public void setHasdiscuss(boolean hasdiscuss) {
		this.hasdiscuss = hasdiscuss;
	}
	@Override
	public Entity parseResult(JSONObject jsonObject) throws Exception {
		// The bean is returned as an Entity, so callers cast it back to InfoCenterItemBean.
		Entity entity;
		if(jsonObject == null)
		{
			entity = super.parseResult(jsonObject);
		}
		else
		{
			// A new instance is filled, so the object this is called on serves only as a parser
			// and keeps its own values.
			InfoCenterItemBean bean = new InfoCenterItemBean();
			entity = bean;
			
			// optString returns an empty string for a missing key, so absent fields become empty
			// strings rather than null.
			bean.setRevoke(jsonObject.optString("revoke"));
			bean.setIs_read(jsonObject.optString("is_read"));
			bean.setType(jsonObject.optString("type"));
			bean.setClassX(jsonObject.optString("class"));
			bean.setMethod(jsonObject.optString("method"));
			
			bean.setTitle(jsonObject.optString("title"));
			bean.setPublisher_id(jsonObject.optString("publisher_id"));
			bean.setPublisher_name(jsonObject.optString("publisher_name"));
			bean.setPublisher_head(jsonObject.optString("publisher_head"));
			bean.setPublisher_nickname(jsonObject.optString("publisher_nickname"));
			bean.setLesson_plan_id(jsonObject.optString("lesson_plan_id"));
			bean.setLesson_plan_title(jsonObject.optString("lesson_plan_title"));
			bean.setAdd_time(jsonObject.optString("add_time"));
			bean.setMoment_id(jsonObject.optString("moment_id"));
			bean.setMessage_id(jsonObject.optString("message_id"));
			
			// These two keys feed fields declared further down the class, next to their accessors.
			bean.setDetail_id(jsonObject.optString("detail_id"));
			bean.setDetail_url(jsonObject.optString("detail_url"));
			
			// Unlike CommentAReplayBean, the body must be a nested object here: a body sent as a
			// JSON-encoded string makes optJSONObject return null and falls through to the empty
			// BodyEntity.
			JSONObject bodyObject = jsonObject.optJSONObject("body");
			if(bodyObject != null)
			{
				// The cast relies on BodyEntity.parseResult returning a BodyEntity, which holds
				// for its non-null path since the class is passed to JSONUtil.
				bean.setBody((BodyEntity) new BodyEntity().parseResult(bodyObject));
			}
			else
			{
				// Giving an empty body when none is present keeps getBody non-null after parsing.
				bean.setBody(new InfoCenterItemBean.BodyEntity());
			}
		}
		
		return entity;
	}
	
	/**
	 * The string omits detail_id and detail_url, so two beans that differ only in those fields
	 * print alike.
	 */
	@Override
	public String toString() {
		return "InfoCenterItemBean{hasdiscuss=" + hasdiscuss + ", title='" + title + "', body=" + body + ", revoke='" + revoke + "', is_read='" + is_read + "', classX='" + classX + "', type='" + type + "', method='" + method
				+ "', publisher_id='" + publisher_id + "', publisher_name='" + publisher_name + "', publisher_head='" + publisher_head + "', publisher_nickname='" + publisher_nickname + "', lesson_plan_id='" + lesson_plan_id
				+ "', lesson_plan_title='" + lesson_plan_title + "', add_time='" + add_time + "', moment_id='" + moment_id + "', message_id='" + message_id + "'}";
	}
	/**
	 * Filled by parseResult from the "detail_id" and "detail_url" keys.
	 */
	private String detail_id;
	private String detail_url;
	public String getDetail_id() {
		return detail_id;
	}
	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}
	public String getDetail_url() {
		return detail_url;
	}
	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}
	/**
	 * Nested detail record of an entry; every field is a string, including flags and times, and
	 * its parseResult maps the JSON through JSONUtil rather than reading keys one by one.
	 */
	public static class BodyEntity extends Entity{
		
		@Override
		public String toString() {
			return "BodyEntity{teach_plan_id='" + teach_plan_id + "', lesson_plan_id='" + lesson_plan_id + "', note_id='" + note_id + "', child_id='" + child_id + "', class_id='" + class_id + "', is_add='" + is_add + "', is_finish='"
					+ is_finish + "', execute_time='" + execute_time + "', delayed_time='" + delayed_time + "', explain='" + explain + "', teacher_id='" + teacher_id + "', is_show='" + is_show + "', show_time='" + show_time
					+ "', show_teacher_id='" + show_teacher_id + "', status='" + status + "', add_time='" + add_time + "', update_time='" + update_time + "', recommend_type='" + recommend_type + "', source_lesson_plan_id='"
					+ source_lesson_plan_id + "', plan_type='" + plan_type + "', plan_time='" + plan_time + "', plan_teacher_id='" + plan_teacher_id + "'}";
		}
		private String teach_plan_id;
		private String lesson_plan_id;
		private String note_id;
		private String child_id;
		private String class_id;
		private String is_add;
		private String is_finish;
		private String execute_time;
		private String delayed_time;
		private String explain;
		private String teacher_id;
		private String is_show;
		private String show_time;
		private String show_teacher_id;
		private String status;
		private String add_time;
		private String update_time;
		
		/**
		 * These five fields were added after the first seventeen and appear last in toString as
		 * well.
		 */
		private String recommend_type;// [string]推荐状态
		private String source_lesson_plan_id;// [string]计划单id
		private String plan_type;// [string]计划类型
		private String plan_time;// [string]计划时间
		private String plan_teacher_id;// [string]计划老师ID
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
		public String getNote_id() {
			return note_id;
		}
		public void setNote_id(String note_id) {
			this.note_id = note_id;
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
		public String getIs_add() {
			return is_add;
		}
		public void setIs_add(String is_add) {
			this.is_add = is_add;
		}
		public String getIs_finish() {
			return is_finish;
		}
		public void setIs_finish(String is_finish) {
			this.is_finish = is_finish;
		}
		public String getExecute_time() {
			return execute_time;
		}
		public void setExecute_time(String execute_time) {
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
		public String getIs_show() {
			return is_show;
		}
		public void setIs_show(String is_show) {
			this.is_show = is_show;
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
		public String getAdd_time() {
			return add_time;
		}
		public void setAdd_time(String add_time) {
			this.add_time = add_time;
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
		@Override
		public Entity parseResult(JSONObject jsonObject) throws Exception {
			// A null object goes to Entity's own parseResult, mirroring the outer class.
			if (jsonObject == null) {
				return super.parseResult(jsonObject);
			}
			// The object is turned back into text and handed with the class to
			// JSONUtil.parseObject, so which keys land in which fields depends on that helper; a
			// new BodyEntity is returned and this one is left as it was.
			return JSONUtil.parseObject(jsonObject.toString(), BodyEntity.class);
		}
		
		
		
	}
	
}
