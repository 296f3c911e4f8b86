/*
 * Holds one token answer as five settable fields. RefreshTokenResult carries the same five fields
 * but takes them only through its constructor, so copying one into it means passing each getter in
 * access_token, expires_in, token_type, scope, refresh_token order.
 */
package com.jalmeza.android.teacher.bean.token;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * Token answer of the auth server, bound by fastjson from the "result" object. Cached whole as
 * "login_token".
 */
public class TokenResult extends Entity {
    private String access_token;
    /**
     * A plain int with no issue time stored beside it, so working out when the token lapses needs
     * a time kept elsewhere.
     */
    private int expires_in;
    private String token_type;
    private String scope;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
