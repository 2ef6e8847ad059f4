/*
 * Callback pair through which order requests report an HTTP result or a failure message.
 */
package com.galvivia.pay.utils.http;

public interface ResultListener {

    public void onSuccess(HttpResult httpResult);

    public void onFail(String msg);
}
