/*
 * Downloads a URL synchronously with OkHttp into a temporary sibling file, then renames it onto
 * the target path. It returns a plain new ApiResponse on success, and one with a code and message
 * otherwise. execute() blocks, so callers must run it off the main thread.
 */
package com.elnorex.phonelocation.util.http;

import com.elnorex.phonelocation.net.net.ApiResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {

    /**
     * Downloads url to the file at path; succeeds only when the whole file is written.
     */
    public static ApiResponse downloadFile(String url, String path) {
        File file = new File(path);
        // Writing to path + ".part" keeps a partly downloaded file from ever sitting at path
        // itself.
        File tmp = new File(path + ".part");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // For a non-2xx status the HTTP code is passed back and no file is created.
            if (!response.isSuccessful() || response.body() == null) {
                return new ApiResponse().setCode(response.code()).setMessage("下载失败");
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
            // renameTo reports failure by returning false, for example across file systems; the
            // caller then gets code -1.
            if (!tmp.renameTo(file)) {
                return new ApiResponse().setCode(-1).setMessage("下载失败");
            }
            return new ApiResponse();
        } catch (IOException e) {
            tmp.delete();
            return new ApiResponse().setCode(-1).setMessage("下载失败");
        }
    }
}
