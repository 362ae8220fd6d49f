/*
 * Stand-in for the channel SDK's login listener (com.wancms.sdk.domain), which no registry serves.
 */
package com.wancms.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack loginData);

    void loginError(LoginErrorMsg msg);
}
