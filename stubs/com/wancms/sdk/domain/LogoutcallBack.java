/*
 * Stand-in for the channel SDK's LogoutcallBack (com.wancms.sdk.domain), which no registry serves.
 */
package com.wancms.sdk.domain;

public class LogoutcallBack {
}
