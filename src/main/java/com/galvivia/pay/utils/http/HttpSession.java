/*
 * Wraps HttpURLConnection for GET and POST. Each call builds the URL, applies fixed timeouts and
 * the caller's headers, writes a UTF-8 body for POST, and then reads the whole response into an
 * HttpResult. Neither method throws to the caller; any exception is stored in HttpResult.error, so
 * callers check error before statusCode and body.
 */
package com.galvivia.pay.utils.http;

import com.galvivia.pay.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class HttpSession {

    private static final String TAG = HttpSession.class.getSimpleName();

    public static HttpResult get(String url, Map<String, String> headers, Map<String, String> params) {

        LogUtil.i(TAG, "get()");
        HttpResult result;
        try {
            URL requestUrl = mkURL(url, params);
            HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
            LogUtil.i(TAG, "url=" + url);
            LogUtil.i(TAG, "queries=" + params.toString());
            conn.setRequestMethod("GET");
            setTimeout(conn);
            addHeaders(conn, headers);
            // The request is actually sent when mkResult opens the response stream.
            result = mkResult(conn);
        } catch (Exception ex) {
            result = new HttpResult();
            result.error = ex;
            LogUtil.e(TAG, ex.toString());
        }
        return result;
    }

    public static HttpResult post(String url, Map<String, String> headers, String body) {

        LogUtil.i(TAG, "post()");
        HttpResult result = null;
        try {
            URL requestUrl = mkURL(url, null);
            HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
            LogUtil.i(TAG, "url=" + url);

            conn.setRequestMethod("POST");
            // This must be set before the body is written, because it enables getOutputStream for
            // the request body.
            conn.setDoOutput(true);
            setTimeout(conn);
            addHeaders(conn, headers);
            // The body is written and its stream closed before the response is read on the same
            // connection.
            writeRequestBody(conn, body);
            result = mkResult(conn);

        } catch (Exception ex) {
            result = new HttpResult();
            result.error = ex;
            LogUtil.e(TAG, ex.toString());
        }
        return result;
    }

    /**
     * A header name that appears again replaces the earlier value, because setRequestProperty
     * overwrites.
     */
    public static void addHeaders(HttpURLConnection conn, Map<String, String> headers) {

        if (conn == null || headers == null) return;

        for (Map.Entry<String, String> header : headers.entrySet())
            conn.setRequestProperty(header.getKey(), header.getValue());
    }

    private static void writeRequestBody(HttpURLConnection conn, String body) throws Exception {

        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
        wr.write(body.getBytes("UTF-8"));
        wr.flush();
        wr.close();
    }

    /**
     * Values are appended without URL encoding. For example, {a=1, b=2} gives url?a=1&b=2&, and
     * setLength drops the trailing ampersand; pair order follows the map's iteration. A malformed
     * URL returns null, and the openConnection call that follows then fails inside the caller's
     * catch.
     */
    private static URL mkURL(String url, Map<String, String> params) {

        LogUtil.w(TAG, url);
        StringBuilder fullUrl = new StringBuilder();
        fullUrl.append(url);
        if (params != null && params.size() > 0) {
            fullUrl.append("?");
            for (Map.Entry<String, String> param : params.entrySet())
                fullUrl.append(param.getKey()).append("=").append(param.getValue()).append("&");
            fullUrl.setLength(fullUrl.length() - 1);
        }
        URL u = null;
        try {
            u = new URL(fullUrl.toString());
        } catch (MalformedURLException e) {

        }
        return u;
    }

    private static HttpResult mkResult(HttpURLConnection conn) {

        HttpResult result = new HttpResult();
        // getInputStream throws for HTTP error statuses, so in that case statusCode and body stay
        // unset and only error is filled. Lines are joined without newlines and decoded with the
        // platform default charset.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
            String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null)
                response.append(inputLine);

            result.statusCode = conn.getResponseCode();
            result.body = response.toString();
        } catch (Exception ex) {
            result.error = ex;
        }
        LogUtil.i(TAG, "statusCode:" + result.statusCode + " body:" + result.body + " error:" + result.error);
        return result;
    }

    private static void setTimeout(HttpURLConnection connection) {
        // 3000 ms to connect and 5000 ms to read.
        connection.setConnectTimeout(300 * 10);
        connection.setReadTimeout(500 * 10);
    }

}
