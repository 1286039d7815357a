/*
 * Immutable pair of the account server's uid and token. AccountManager builds it from the answer's
 * data object.
 */
package com.zhangkun.core.server.login;

/**
 * The account server's answer to a login.
 */
public class LoginResponse {
    private final String uid;
    private final String token;

    public LoginResponse(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
