package com.jalmeza.android.teacher.bean.token;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * Copy of the login token fields, cached apart under "refresh_token" so a new access token can
 * be asked for later.
 */
public class RefreshTokenResult extends Entity {
    private String access_token;
    private int expires_in;
    private String token_type;
    private String scope;
    private String refresh_token;

    public RefreshTokenResult(String access_token, int expires_in, String token_type, String scope, String refresh_token) {
        this.access_token = access_token;
        this.expires_in = expires_in;
        this.token_type = token_type;
        this.scope = scope;
        this.refresh_token = refresh_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getScope() {
        return scope;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
