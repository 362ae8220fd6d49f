/*
 * Stand-in for the channel SDK's LoginErrorMsg (com.wancms.sdk.domain), which no registry serves.
 */
package com.wancms.sdk.domain;

public class LoginErrorMsg {
    public String msg;
}
