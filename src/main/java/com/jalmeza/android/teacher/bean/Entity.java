package com.jalmeza.android.teacher.bean;

import com.jalmeza.android.teacher.utils.JSONUtil;

import org.json.JSONObject;

/**
 * Base of the server beans: the ret_code / ret_msg of a reply, and a default parseResult that
 * binds a "result" object onto the subclass with fastjson by accessor names. Serializable through
 * Base, so Intents can carry every bean.
 */
public class Entity extends Base {
    private int ret_code;
    private String ret_msg;

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    /**
     * A null object gives this instance back unchanged. Otherwise a new instance of the runtime
     * class is filled from the object's keys; subclasses that read their JSON by hand override this.
     */
    public Entity parseResult(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            return this;
        }
        return JSONUtil.parseObject(jsonObject.toString(), getClass());
    }
}
