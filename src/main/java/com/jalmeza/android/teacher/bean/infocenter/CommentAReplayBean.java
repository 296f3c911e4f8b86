/*
 * Models one comment or reply message and builds it from a JSON object. parseResult works as a
 * factory: it does not fill the object it is called on but returns a fresh bean with flat string
 * fields, an int read flag and a nested MsgBody rebuilt from text. A null input is handed to
 * Entity's own parseResult instead.
 */
package com.jalmeza.android.teacher.bean.infocenter;

import android.text.TextUtils;

import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.utils.GLogger;

import org.json.JSONObject;

public class CommentAReplayBean extends Entity{

	private String title;
	private MsgBody body;
	private String revoke;
	private int is_read;

	private String publisher_name;
	private String publisher_head;
	private String publisher_nickname;
	private String add_time;
	
	
	public MsgBody getBody() {
		return body;
	}
	public void setBody(MsgBody body) {
		this.body = body;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	@Override
	public Entity parseResult(JSONObject jsonObject) throws Exception {
		// Missing keys come back from optString as empty strings and from optInt as 0, so a sparse
		// object still yields a bean whose text fields are empty rather than null.
		Entity entity;
		if(jsonObject == null)
		{
			entity = super.parseResult(jsonObject);
		}
		else
		{
			CommentAReplayBean bean = new CommentAReplayBean();
			entity = bean;
			
			bean.setTitle(jsonObject.optString("title"));
			
			
			bean.setPublisher_name(jsonObject.optString("publisher_name"));
			bean.setPublisher_head(jsonObject.optString("publisher_head"));
			bean.setPublisher_nickname(jsonObject.optString("publisher_nickname"));
			bean.setAdd_time(jsonObject.optString("add_time"));
			bean.setIs_read(jsonObject.optInt("is_read"));
			bean.setRevoke(jsonObject.optString("revoke"));
			// The body is read as text and then parsed again, so it may arrive as a JSON-encoded
			// string; text that is not a JSON object makes new JSONObject throw, and that
			// exception leaves this method.
			String jsonstr = jsonObject.optString("body");
			if(!TextUtils.isEmpty(jsonstr))
			{
				bean.setBody((MsgBody) new MsgBody().parseResult(new JSONObject(jsonstr)));
			}
			else
			{
				// An empty or absent body still gets an empty MsgBody, so getBody does not return
				// null after a successful parse.
				bean.setBody(new MsgBody());
			}
			
			// Reached only when the body parsed, so the logged text was valid or empty.
			GLogger.dSuper("parseResult", "jsonstr_"+jsonstr);
		}
		return entity;
	}
	public String getRevoke() {
		return revoke;
	}
	public void setRevoke(String revoke) {
		this.revoke = revoke;
	}
	public int getIs_read() {
		return is_read;
	}
	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}
}
