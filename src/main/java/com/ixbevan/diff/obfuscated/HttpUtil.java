/*
 * Provides network and file helpers: a POST that returns the response body only on status 200, a
 * resumable GET download into an app-private directory with progress callbacks, and a wipe of that
 * same directory. postRequest picks an HTTP proxy from the active network's extra info (via
 * getNetworkApn) before it builds its client. downloadFile and clearCache both work on the path
 * built by getDownloadDir. Failures are logged through LogUtil and never thrown: postRequest then
 * returns an empty string, and downloadFile leaves downloadInfo.filePath untouched unless the byte
 * count already matched. downloadFile is synchronized on the class, so only one download runs at a
 * time.
 */
package com.ixbevan.diff.obfuscated;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
    /**
     * Tag passed to every LogUtil call in this class.
     */
    private static String logTag = "IXHttpUtil";

    /**
     * Appends "/file/", the package name and a trailing slash to the internal files path, so
     * callers can add a file name directly; e.g. files dir /data/x/files and package p.q give
     * /data/x/files/file/p.q/.
     */
    public static String getDownloadDir(Context context) {
        return context.getFilesDir().getPath() +
                "/file/" + context.getPackageName() + "/";
    }

    /**
     * Sends jsonParam as a UTF-8 string entity in a POST and returns the body as text. A fresh
     * client is built per call, and its connection manager is shut down in finally whether the
     * request succeeded or threw.
     */
    public static String postRequest(Context context, String url, String jsonParam) {
        // Stays empty unless a 200 response arrives, so an empty url, another status code or an
        // exception all give "" to the caller.
        String responseContent = "";
        HttpClient httpClient = null;
        try {
            if(TextUtils.isEmpty(url)) {
                return responseContent;
            }

            HttpPost httpPost = new HttpPost(url);
            StringEntity se = new StringEntity(jsonParam, "UTF-8");
            httpPost.setEntity(se);
            HttpParams httpParams = new BasicHttpParams();
            // Connect and read timeouts are 60 seconds each; the socket buffer is 200 * 1024 =
            // 204800 bytes.
            HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
            HttpConnectionParams.setSoTimeout(httpParams, 60000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 200 * 1024);
            HttpClientParams.setRedirecting(httpParams, true);
            // getNetworkApn returns "" when no network is available. Only a name starting with one
            // of the WAP prefixes below selects a proxy; any other name means a direct connection.
            String apn = getNetworkApn(context);
            HttpHost proxy = null;
            if(!TextUtils.isEmpty(apn)) {
                // Lower-casing makes the prefix match case-insensitive, e.g. "CMWAP" takes the
                // cmwap branch.
                String wapApn = apn.toLowerCase();
                if(wapApn.startsWith("uniwap") || wapApn.startsWith("3gwap")) {
                    proxy = new HttpHost("10.0.0.172", 80);
                } else if(wapApn.startsWith("cmwap")) {
                    proxy = new HttpHost("10.0.0.172", 80);
                } else if(wapApn.startsWith("ctwap")) {
                    proxy = new HttpHost("10.0.0.200", 80);
                }
            }

            if(proxy != null) {
                // Set on the params before the client is constructed from them, so the proxy route
                // is in place for the execute call.
                httpParams.setParameter("http.route.default-proxy", proxy);
            }

            httpClient = new DefaultHttpClient(httpParams);
            HttpResponse response = httpClient.execute(httpPost);
            // A missing status line or any code other than 200 leaves responseContent empty
            // without reading the entity.
            if(response.getStatusLine() != null && response.getStatusLine().getStatusCode() == 200) {
                responseContent = EntityUtils.toString(response.getEntity());
            }
        } catch(Exception e) {
            LogUtil.logException(logTag, e);
        } finally {
            if(httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return responseContent;
    }

    /**
     * Saves strUrl under its last path segment in the download directory, resuming from the
     * existing file length with a Range header. Nothing happens unless the URL starts with "http",
     * has a slash after position 0, totalSize is positive and external storage reports mounted.
     */
    public static synchronized void downloadFile(Context context, String strUrl, int totalSize, String ixtoken, DownloadInfo downloadInfo, String appId, ProgressListener progressListener) {
        DataInputStream dis = null;
        FileOutputStream fos = null;
        int readCount = 0;

        try {
            boolean resume = false;

            if(!TextUtils.isEmpty(strUrl) && strUrl.startsWith("http") && strUrl.lastIndexOf("/") > 0 && totalSize > 0) {
                String fileName = strUrl.substring(strUrl.lastIndexOf("/") + 1);
                String sdcardState = Environment.getExternalStorageState();
                if(Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                    String downDir = getDownloadDir(context);
                    String dexPath = downDir + fileName;
                    File downDirObj = new File(downDir);
                    if(!downDirObj.exists()) {
                        // mkdirs also creates any missing parent directories.
                        downDirObj.mkdirs();
                    }

                    File dexFile = new File(dexPath);
                    // A missing file has length 0 and totalSize is positive here, so a match means
                    // an earlier download completed; no request is sent and progress jumps to
                    // 100/100.
                    if(dexFile.length() == totalSize) {
                        downloadInfo.filePath = dexPath;
                        progressListener.onProgress(100, 100);
                    } else {
                        URL url = new URL(strUrl);
                        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                        conn.setConnectTimeout(15000);
                        conn.setRequestMethod("GET");
                        conn.setRequestProperty("Ixtoken", ixtoken);
                        conn.setRequestProperty("Ixm1", appId);
                        // A partial file requests only the rest, e.g. 4096 bytes on disk sends
                        // "bytes=4096-".
                        if(dexFile.length() > 0L) {
                            conn.setRequestProperty("Range", "bytes=" + dexFile.length() + "-");
                            resume = true;
                        }

                        byte[] buffer = new byte[10240];
                        // Opening the input stream sends the request, so the response code read
                        // next is already available.
                        dis = new DataInputStream(conn.getInputStream());
                        resume = resume && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL; // else the whole file comes again
                        // Append mode keeps the earlier bytes only on a 206 reply; otherwise the
                        // file is truncated and written again from byte 0.
                        fos = new FileOutputStream(dexFile, resume);
                        // The Ixsec response header, converted by ConvertUtil.toBoolean, decides
                        // whether the masking in the loop applies.
                        boolean sec = ConvertUtil.toBoolean(conn.getHeaderField("Ixsec"));
                        // Read after the stream is opened: the old length when appending, 0 after
                        // truncation, so progress and the final check count the whole file.
                        long downIndex = dexFile.length();
                        progressListener.onProgress(downIndex, totalSize);

                        // Cleared after the first chunk, so bytes 0 and 1 of the stream are XORed
                        // once and later chunks are written unchanged.
                        int onlyOnce = 1;
                        while((readCount = dis.read(buffer, 0, 10240)) != -1) {
                            // the first two bytes of a fresh protected download are masked
                            if(onlyOnce != 0 && sec && !resume) {
                                buffer[0] = (byte)(buffer[0] ^ 77);
                                buffer[1] = (byte)(buffer[1] ^ 127);
                                onlyOnce = 0;
                            }

                            fos.write(buffer, 0, readCount);
                            downIndex += readCount;
                            progressListener.onProgress(downIndex, totalSize);
                        }

                        // filePath is set only when the counted bytes equal totalSize exactly. A
                        // short or longer stream leaves it unset, and the file stays on disk for
                        // the next call to resume from.
                        if(downIndex == totalSize) {
                            downloadInfo.filePath = dexPath;
                        }

                        dis.close();
                        fos.close();
                        // Nulling the streams keeps the finally block from closing them a second
                        // time.
                        dis = null;
                        fos = null;
                        System.gc();
                    }
                }
            }
        } catch(Exception e) {
            LogUtil.logException(logTag, e);
        } catch(Error err) {
            LogUtil.logException(logTag, err);
        } finally {
            try {
                if(dis != null) {
                    dis.close();
                }

                if(fos != null) {
                    fos.close();
                }
            } catch(Exception e) {
                LogUtil.logException(logTag, e);
            }

        }

    }

    /**
     * Deletes the entries directly inside the download directory and returns true. A missing
     * directory makes listFiles return null, which also counts as success. Only a thrown exception
     * returns false; a delete that fails, such as on a non-empty subdirectory, still returns true.
     */
    public static boolean clearCache(Context context) {
        boolean clean = true;

        try {
            String dirPath = getDownloadDir(context);
            File cacheDir = new File(dirPath);
            File[] cacheFiles = cacheDir.listFiles();
            if(cacheFiles != null) {
                for(int i = 0; i < cacheFiles.length; ++i) {
                    cacheFiles[i].delete();
                }
            }

            clean = true;
        } catch(Throwable t) {
            LogUtil.logError(logTag, "clean cache error: ", t);
            clean = false;
        }

        return clean;
    }

    /**
     * Returns the active network's extra info when a network is available; otherwise, or on an
     * exception, it returns "". The extra info itself may be null, which TextUtils.isEmpty in
     * postRequest treats as empty.
     */
    private static String getNetworkApn(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isAvailable()) {
                return networkInfo.getExtraInfo();
            }
        } catch(Exception e) {
            LogUtil.logException(logTag, e);
        }

        return "";
    }

    /**
     * Called by downloadFile with (bytes so far, totalSize): once before the first read and after
     * each chunk, or once with (100, 100) when the file was already complete.
     */
    public interface ProgressListener {
        void onProgress(long current, long total);
    }
}
