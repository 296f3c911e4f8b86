/*
 * Builds the parameter maps that network calls send: the logged-in user's access_token for
 * ordinary requests, and a grant type with the client id and secret for token requests. Each
 * method returns a new HashMap, which the caller may extend with its own entries.
 */
package com.jalmeza.android.teacher.network;

import android.text.TextUtils;

import com.jalmeza.android.teacher.AppConfig;
import com.jalmeza.android.teacher.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求参数配置
 */
public class HttpConfig {

    /**
     * 授权类型(grant_type)
     */
    public enum HttpEnum {
        /** 账号(手机号+验证码/密码)登录 */
        PASSWORD("password"),
        /** 客户端凭证，未登录时的请求使用 */
        CLIENT_CREDENTIALS("client_credentials"),
        /** 用refresh_token换新的access_token */
        REFRESH_TOKEN("refresh_token");

        /**
         * The value that getClientToken puts under the key AppConfig.GRANT_TYPE.
         */
        private final String grantType;

        HttpEnum(String grantType) {
            this.grantType = grantType;
        }

        public String getGrantType() {
            return grantType;
        }
    }

    /**
     * 普通请求的参数表：带上登录用户的access_token(已登录时)，调用方再加自己的参数
     */
    public static Map<String, String> getHttpMap() {
        // Returns the same map as getAccessTokenMap, so callers add their own parameters to the
        // access_token entry.
        return getAccessTokenMap();
    }

    /**
     * 只含access_token(AppContext.getAccessToken()，未登录时为空表)的参数表
     */
    public static Map<String, String> getAccessTokenMap() {
        Map<String, String> map = new HashMap<>();
        String accessToken = AppContext.getInstance().getAccessToken();
        // A null or empty token adds no entry, so a logged-out caller gets an empty map rather
        // than an empty access_token.
        if (!TextUtils.isEmpty(accessToken)) {
            map.put("access_token", accessToken);
        }
        return map;
    }

    /**
     * 向授权接口申请令牌的参数：grant_type、client_id、client_secret
     */
    public static Map<String, String> getClientToken(HttpEnum httpEnum) {
        Map<String, String> map = new HashMap<>();
        // Every grant type gets the same client id and secret from AppConfig; only the grant_type
        // value changes.
        map.put(AppConfig.GRANT_TYPE, httpEnum.getGrantType());
        map.put("client_id", AppConfig.CLIENT_ID);
        map.put("client_secret", AppConfig.CLIENT_SECRET);
        return map;
    }
}
