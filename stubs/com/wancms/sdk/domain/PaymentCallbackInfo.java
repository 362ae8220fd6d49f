/*
 * Stand-in for the channel SDK's PaymentCallbackInfo (com.wancms.sdk.domain), which no registry serves.
 */
package com.wancms.sdk.domain;

public class PaymentCallbackInfo {
}
