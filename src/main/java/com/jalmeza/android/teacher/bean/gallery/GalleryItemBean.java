/*
 * Describes one gallery resource and builds itself from JSON. It turns the object back into text
 * and lets JSONUtil.parseObject map the keys onto its fields. The four constants name the text,
 * image, audio and video kinds for the type field. The setter does not restrict type to those
 * values.
 */
package com.jalmeza.android.teacher.bean.gallery;

import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.utils.JSONUtil;

import org.json.JSONObject;

public class GalleryItemBean extends Entity {
    /**
     * The constants run from 1 to 4, so a type left at its default of 0 matches none of them.
     */
    public static final int GALLERY_ITEM_TYPE_TXT = 1;
    public static final int GALLERY_ITEM_TYPE_IMG = 2;
    public static final int GALLERY_ITEM_TYPE_AUDIO = 3;
    public static final int GALLERY_ITEM_TYPE_VIDEO = 4;
    /**
     * Filled only if the JSON mapping supplies it or setCompresspath is called, since parseResult
     * sets no field directly.
     */
    private String compresspath;
    private int type;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    private String cover;
    private String cover_url;

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    @Override
    public Entity parseResult(JSONObject jsonObject) throws Exception {
        // Null input goes to the base class instead of JSONUtil.
        if (jsonObject==null){
            return super.parseResult(jsonObject);
        }
        // The object is turned back into text so that JSONUtil can build a new instance, and the
        // receiver is left unchanged. Callers cast the Entity result, as GalleryItem does.
        String s = jsonObject.toString();
        return JSONUtil.parseObject(s,GalleryItemBean.class);
    }

    private String user_resource_id;
    private String source;
    private String resource_id;
    private String add_time;
    private String url;

    public String getUser_resource_id() {
        return user_resource_id;
    }

    public void setUser_resource_id(String user_resource_id) {
        this.user_resource_id = user_resource_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists the ids, source, add_time, url and compresspath, but leaves out type, cover and
     * cover_url.
     */
    @Override
    public String toString() {
        return "GalleryItemBean{" +
                "user_resource_id='" + user_resource_id + '\'' +
                ", source='" + source + '\'' +
                ", resource_id='" + resource_id + '\'' +
                ", add_time='" + add_time + '\'' +
                ", url='" + url + '\'' +
                ", compresspath='" + compresspath + '\'' +
                '}';
    }

    public String getCompresspath() {
        return compresspath;
    }

    public void setCompresspath(String compresspath) {
        this.compresspath = compresspath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
