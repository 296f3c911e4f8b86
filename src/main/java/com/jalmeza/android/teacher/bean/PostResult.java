/*
 * Parses a response that carries only ret_code and ret_msg into a PostResult.
 */
package com.jalmeza.android.teacher.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 若接口中只有ret_code,ret_msg;没有result表
 */
public class PostResult extends Entity {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * Returns null when the text is not valid JSON, because the item is created only after the
     * JSONObject constructor succeeds; callers must check for null.
     */
    public static final PostResult parsePostResult(String jsonStr) {
        PostResult item = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            item = new PostResult();
            item.setRet_code(json.optInt("ret_code"));
            item.setRet_msg(json.optString("ret_msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
