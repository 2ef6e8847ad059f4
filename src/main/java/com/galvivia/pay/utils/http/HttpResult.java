package com.galvivia.pay.utils.http;

/**
 * What one HTTP request gave: the status and body of an answer, or the error that stopped it.
 */
public class HttpResult {
    public int statusCode;
    public String body;
    public Exception error;

    @Override
    public String toString() {
        return "statusCode=" + statusCode + ", body=" + body + ", error=" + error;
    }
}
