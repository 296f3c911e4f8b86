/*
 * Splits a test-result JSON object into three lists of EvalutationTestSingleResultBean, keyed
 * "nopass", "unfinish" and "pass". parseResult sends each array through the shared getChildItem
 * helper, which maps the entries with fastjson, and stores the lists on a new instance. Each list
 * comes back non-null, so callers can iterate over it without checks.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvalutationTestResultBean extends Entity {
    private List<EvalutationTestSingleResultBean> nopass;
    private List<EvalutationTestSingleResultBean> pass;
    private List<EvalutationTestSingleResultBean> unfinish;

    public List<EvalutationTestSingleResultBean> getUnfinish() {
        return unfinish;
    }

    public void setUnfinish(List<EvalutationTestSingleResultBean> unfinish) {
        this.unfinish = unfinish;
    }

    public List<EvalutationTestSingleResultBean> getNopass() {
        return nopass;
    }

    public void setNopass(List<EvalutationTestSingleResultBean> nopass) {
        this.nopass = nopass;
    }

    public List<EvalutationTestSingleResultBean> getPass() {
        return pass;
    }

    public void setPass(List<EvalutationTestSingleResultBean> pass) {
        this.pass = pass;
    }

    @Override
    public EvalutationTestResultBean parseResult(JSONObject obj) throws Exception {
        EvalutationTestResultBean result = new EvalutationTestResultBean();
        // The three keys are read independently, so a missing key yields an empty list without
        // affecting the other two.
        List<EvalutationTestSingleResultBean> nopass = getChildItem(obj.optJSONArray("nopass"));
        result.setNopass(nopass);
        List<EvalutationTestSingleResultBean> unfinish = getChildItem(obj.optJSONArray("unfinish"));
        result.setUnfinish(unfinish);
        List<EvalutationTestSingleResultBean> pass = getChildItem(obj.optJSONArray("pass"));
        result.setPass(pass);
        return result;
    }

    private List<EvalutationTestSingleResultBean> getChildItem(JSONArray mJSONArray) {
        // For example, an array with two objects becomes a two-item list through its JSON text,
        // while null, a non-array value or [] each give a new empty ArrayList.
        if (mJSONArray != null && mJSONArray.length() > 0) {
            return JSON.parseArray(mJSONArray.toString(), EvalutationTestSingleResultBean.class);
        } else {
            return new ArrayList<>();
        }
    }
}
