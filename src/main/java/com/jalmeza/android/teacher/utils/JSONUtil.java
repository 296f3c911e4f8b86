/*
 * Decodes the server's JSON envelope of ret_code, ret_msg and result and routes it to listener
 * callbacks. A ret_code of 200 means success; any other code reports failure with ret_msg, and
 * codes above RET_CODE_CANSHOW first show that message as a toast. isOptSuccess parses with
 * fastjson and hands back a string. The respResultParse variants parse with org.json and build
 * Entity objects by instantiating the given class and calling its parseResult. parseObject maps a
 * whole string onto a class.
 */
package com.jalmeza.android.teacher.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JSONUtil {
    public static final String FIELD_MESSAGE = "ret_msg";
    public static final String FIELD_CODE = "ret_code";
    public static final String FIELD_DATA = "result";

    /**
     * The comparison is strictly greater: 100000 itself fails without a toast, while 100001 is
     * toasted.
     */
    public static final int RET_CODE_CANSHOW = 100000; //大于这一值才显示


    /**
     * A fastjson JSONException is logged and null is returned, so callers must handle null.
     */
    public static final <T> T parseObject(String ret, Class<T> c) {
        T t = null;
        try {
            t = JSON.parseObject(ret, c);
        } catch (JSONException e) {
            GLogger.eSuper(e.getMessage());
        }

        return t;
    }


    /**
     * Throws IllegalArgumentException for a null listener or an empty response before parsing.
     * Malformed JSON is not caught here, so the parser's exception reaches the caller.
     */
    public static void isOptSuccess(String resps, OptResultListener optResultListener) {
        if (optResultListener == null) {
            throw new IllegalArgumentException("optResultListener is null ");
        }
        if (TextUtils.isEmpty(resps)) {
            throw new IllegalArgumentException("resps is null ");
        }
        GLogger.vSuper("isOptSuccess", "resps: " + resps);
        JSONObject jsonObject = JSON.parseObject(resps);
        // getIntValue gives 0 when the code is missing, and 0 takes the failure branch.
        final int ret_code = jsonObject.getIntValue(JSONUtil.FIELD_CODE);
        if (ret_code == 200) {
            if (jsonObject.containsKey(JSONUtil.FIELD_DATA)) {
                Object data = jsonObject.get(JSONUtil.FIELD_DATA);  //有可能是JSONObject,或者JSONArray,也有可能是普通数据类型
                // A JSONObject result is re-serialized with toJSONString. Other values go through
                // getString, so a number 5 becomes "5".
                if (data instanceof JSONObject) {
                    optResultListener.success(jsonObject.getJSONObject(JSONUtil.FIELD_DATA).toJSONString());
                } else if (data instanceof JSONArray) {
                    optResultListener.success(jsonObject.getJSONArray(JSONUtil.FIELD_DATA).toJSONString());
                } else {
                    optResultListener.success(jsonObject.getString(JSONUtil.FIELD_DATA));
                }

            } else {
                // A 200 response with no result key still counts as success, with a null result.
                optResultListener.success(null);
            }
        } else { //各种错误情况
            // fastjson's getString gives null for a missing ret_msg, and that null is passed on.
            final String message = jsonObject.getString(JSONUtil.FIELD_MESSAGE);
            if (ret_code > JSONUtil.RET_CODE_CANSHOW) { //大于10W的,都为提示信息
                ToastUtils.showToast(message);
            }
            optResultListener.failure(ret_code, message);
        }
    }


    /**
     * Creates one Entity per array element with newInstance, so listItemClass needs an accessible
     * no-argument constructor. Each parseResult result is cast to listItemClass, and a different
     * type throws ClassCastException.
     */
    public static void respResultParseList(String resps,  Class<? extends Entity> listItemClass,OnRespResultListener onRespResultListener) throws Exception {
        if (onRespResultListener == null) {
            throw new IllegalArgumentException("onRespResultListener is null ");
        }
        if (TextUtils.isEmpty(resps)) {
            throw new IllegalArgumentException("resps is null ");
        }
        if (listItemClass == null) {
            throw new IllegalArgumentException("listItemClass is null ");
        }
        GLogger.eSuper("isOptSuccess", "resps: " + resps);
        org.json.JSONObject jsonObject = new org.json.JSONObject(resps);
        // optInt gives 0 for a missing or non-numeric code, which is treated as failure.
        final int ret_code = jsonObject.optInt(JSONUtil.FIELD_CODE);
        if (ret_code == 200) {
            List<Entity> realEntity=new ArrayList<>();
            // A missing or non-array result leaves the list empty, and that is still reported as
            // success.
            final JSONArray jsonArray = jsonObject.optJSONArray(JSONUtil.FIELD_DATA);
            if(jsonArray != null){
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // optJSONObject gives null for a non-object element, and that null is passed
                    // to parseResult.
                    org.json.JSONObject entityObj = jsonArray.optJSONObject(i);
                    realEntity.add(listItemClass.cast(listItemClass.newInstance().parseResult(entityObj)));
                }
            }
            onRespResultListener.success(realEntity);
        } else { //各种错误情况
            // org.json's getString throws JSONException when ret_msg is missing, so such a
            // response never reaches failure().
            final String message = jsonObject.getString(JSONUtil.FIELD_MESSAGE);
            if (ret_code > JSONUtil.RET_CODE_CANSHOW) { //大于10W的,都为提示信息
                ToastUtils.showToast(message);
            }
            onRespResultListener.failure(ret_code, message);
        }
    }

    public static void respResultParse(String resps, Class<? extends Entity> entity,OnRespResultListener onRespResultListener) throws Exception {
        if (onRespResultListener == null) {
            throw new IllegalArgumentException("onRespResultListener is null ");
        }
        if (TextUtils.isEmpty(resps)) {
            throw new IllegalArgumentException("resps is null ");
        }
        if (entity == null) {
            throw new IllegalArgumentException("entity is null ");
        }
        GLogger.eSuper("isOptSuccess", "resps: " + resps);
        org.json.JSONObject jsonObject = new org.json.JSONObject(resps);
        final int ret_code = jsonObject.optInt(JSONUtil.FIELD_CODE);
        if (ret_code == 200) {
            // optJSONObject gives null when result is absent or is not an object, and parseResult
            // receives that null.
            final org.json.JSONObject jsonObject1 = jsonObject.optJSONObject(JSONUtil.FIELD_DATA);
            onRespResultListener.success(entity.cast(entity.newInstance().parseResult(jsonObject1)));
        } else { //各种错误情况
            final String message = jsonObject.getString(JSONUtil.FIELD_MESSAGE);
            if (ret_code > JSONUtil.RET_CODE_CANSHOW) { //大于10W的,都为提示信息
                ToastUtils.showToast(message);
            }
            onRespResultListener.failure(ret_code, message);
        }
    }

    public static void respResultParse(String resps, OnRespResultListener onRespResultListener) throws Exception {
        if (onRespResultListener == null) {
            throw new IllegalArgumentException("onRespResultListener is null ");
        }
        if (TextUtils.isEmpty(resps)) {
            throw new IllegalArgumentException("resps is null ");
        }
        GLogger.eSuper("isOptSuccess", "resps: " + resps);
        org.json.JSONObject jsonObject = new org.json.JSONObject(resps);
        final int ret_code = jsonObject.optInt(JSONUtil.FIELD_CODE);
        if (ret_code == 200) {
            // The whole envelope is passed to success, not just result.
            onRespResultListener.success(jsonObject);

        } else { //各种错误情况
            final String message = jsonObject.getString(JSONUtil.FIELD_MESSAGE);
            if (ret_code > JSONUtil.RET_CODE_CANSHOW) { //大于10W的,都为提示信息
                ToastUtils.showToast(message);
            }
            onRespResultListener.failure(ret_code, message);
        }
    }

    public interface OptResultListener {
        void success(String result);

        void failure(int ret_code, String ret_msg);
    }

    /**
     * success may throw, and the respResultParse methods let that exception propagate to their
     * caller.
     */
    public interface OnRespResultListener<T> {
        void success(T result) throws Exception;

        void failure(int ret_code, String ret_msg);
    }

    /**
     * Same signature as the parseResult that the respResultParse methods call on each new Entity
     * instance.
     */
    public interface Parser{
         Entity parseResult(org.json.JSONObject item) throws Exception;
    }

}
