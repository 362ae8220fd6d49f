/*
 * Stand-in for the channel SDK's payment listener (com.wancms.sdk.domain), which no registry serves.
 */
package com.wancms.sdk.domain;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg errorMsg);
}
