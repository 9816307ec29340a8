/*
 * Pairs an authentication type string with an int status; both are set only through the
 * constructor and are read back through the getters.
 */
package com.cylaria.xhlx.bean;

public class AuthenticationColumnAdapterBean {
    private String authenticationType;
    private int authenticationSuccess;

    public AuthenticationColumnAdapterBean(String authenticationType, int authenticationSuccess) {
        this.authenticationType = authenticationType;
        this.authenticationSuccess = authenticationSuccess;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public int getAuthenticationSuccess() {
        return authenticationSuccess;
    }
}
