/*
 * Stand-in for the channel SDK's LogincallBack (com.wancms.sdk.domain), which no registry serves.
 */
package com.wancms.sdk.domain;

public class LogincallBack {
    public String username;
    public long logintime;
}
