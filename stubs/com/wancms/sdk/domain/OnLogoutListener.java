/*
 * Stand-in for the channel SDK's logout listener (com.wancms.sdk.domain), which no registry serves.
 */
package com.wancms.sdk.domain;

public interface OnLogoutListener {
    void logoutSuccess(LogoutcallBack lcb);

    void logoutError(LogoutErrorMsg msg);
}
