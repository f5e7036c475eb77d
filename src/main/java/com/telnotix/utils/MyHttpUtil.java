/*
 * Each instance holds one callback, an optional cookie type and the set of its live calls, while
 * the cookie map and a pool of three daemon threads are shared by all instances. Every public post
 * variant ends in send, which builds the URL, records a Call and submits it. The Call runs the
 * exchange on a pool thread and posts the reply to the main thread, where it reaches the callback
 * only if the call is still in the set. cancel removes matching calls, so they never report.
 */
package com.telnotix.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telnotix.base.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 网络请求工具: POSTs the JSON string to {@code <base>?url=<action>} on a background thread. The
 * default base is the current shop's API URL (prefs appApi/api). Every finished request, success or
 * failure, is handed to the registered callback's onResponse on the main thread, with the very
 * action (or tag) String it was given; a network failure hands over a text that is not JSON.
 */
public class MyHttpUtil {

    public enum CookieType {
        TELNOTIX_ADMIN_TOKEN
    }

    /**
     * Marks the edges of the parts in every multipart body, and must match the boundary named in
     * the Content-Type header.
     */
    private static final String BOUNDARY = "----MyHttpUtilFormBoundary";
    /**
     * Holds one cookie per type for the life of the process, shared by all instances. The map is
     * concurrent because pool threads write to it while other threads read it.
     */
    private static final Map<CookieType, String> COOKIES = new ConcurrentHashMap<CookieType, String>();
    /**
     * At most three requests run at once and the rest queue. Daemon threads do not keep the JVM
     * from exiting.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "MyHttpUtil");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Replies go through this handler, so the callback always runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the calls that are submitted but neither delivered nor cancelled, and membership
     * decides whether a reply is delivered. The set is synchronized because send adds on the
     * caller's thread, delivery removes on the main thread and cancel iterates under its lock.
     */
    private final Set<Call> calls = Collections.synchronizedSet(new HashSet<Call>());
    /**
     * There is one callback per instance. Setting another one also redirects requests already
     * running, because delivery reads this field only when the reply arrives.
     */
    private ResponseCallback callback;
    private CookieType cookieType;

    public void addResponseListener(ResponseCallback callback) {
        this.callback = callback;
    }

    public void setCookieType(CookieType cookieType) {
        this.cookieType = cookieType;
    }

    /**
     * Behaves like post(action, json): the default base is used and the reply is reported under
     * the action.
     */
    public void request(String action, String json) {
        send(null, action, action, json, null, null);
    }

    public void post(String action, String json) {
        send(null, action, action, json, null, null);
    }

    /**
     * post, postTo and postToHost with a base all behave alike, and an empty base falls back to
     * the default.
     */
    public void post(String baseUrl, String action, String json) {
        send(baseUrl, action, action, json, null, null);
    }

    public void postTo(String baseUrl, String action, String json) {
        send(baseUrl, action, action, json, null, null);
    }

    public void postToHost(String baseUrl, String action, String json) {
        send(baseUrl, action, action, json, null, null);
    }

    /** Posts to action; the reply is reported under tag. */
    public void postWithTag(String action, String tag, String json) {
        send(null, action, tag, json, null, null);
    }

    /**
     * Multipart form: the JSON's fields, a "json" field and the files. With full paths in files,
     * fieldOrDir is the file field's name; with bare names, it is their directory (field "file").
     */
    public void upload(String baseUrl, String action, String json, String fieldOrDir, ArrayList<String> files) {
        // Each entry is judged on its own: an absolute path is used as given and a bare name is
        // joined to fieldOrDir. Once any bare name appears, every file goes under the field
        // "file", absolute ones included. For example, "/a/x.jpg" and "y.jpg" with "photos" send
        // both files under "file", the second read from photos/y.jpg.
        List<File> list = new ArrayList<File>();
        String field = fieldOrDir;
        for (String name : files) {
            if (new File(name).isAbsolute()) {
                list.add(new File(name));
            } else {
                list.add(new File(fieldOrDir, name));
                field = "file";
            }
        }
        send(baseUrl, action, action, json, field, list);
    }

    public void cancel(String action) {
        synchronized (calls) {
            for (Iterator<Call> it = calls.iterator(); it.hasNext(); ) {
                Call call = it.next();
                // Calls are matched on the action posted to, not on the tag, so a postWithTag call
                // is cancelled by its action. Removing the call alone already stops delivery even
                // if the request finishes, and cancel(true) also interrupts a running exchange.
                if (call.action.equals(action)) {
                    call.future.cancel(true);
                    it.remove();
                }
            }
        }
    }

    public void cancelRequest(String action) {
        cancel(action);
    }

    private void send(String baseUrl, String action, String reportAs, String json, String fileField, List<File> files) {
        // For example, a base from the prefs and the action login give <base>?url=login, with the
        // action appended as it is.
        String base = TextUtils.isEmpty(baseUrl) ? PreferenceUtils.getString(x.app(), "appApi", "api") : baseUrl;
        Call call = new Call(base + "?url=" + action, action, reportAs, json, fileField, files);
        // The call is added before it is submitted, so removal on delivery finds it.
        calls.add(call);
        call.future = EXECUTOR.submit(call);
    }

    private class Call implements Runnable {
        final String url, action, reportAs, json, fileField;
        final List<File> files;
        Future<?> future;

        Call(String url, String action, String reportAs, String json, String fileField, List<File> files) {
            this.url = url;
            this.action = action;
            this.reportAs = reportAs;
            this.json = json;
            this.fileField = fileField;
            this.files = files;
        }

        @Override
        public void run() {
            String body;
            try {
                // An IOException, such as a connection failure, a timeout or an unreadable file,
                // becomes a text reply, so these failures still reach the callback.
                body = exchange(this);
            } catch (IOException e) {
                body = "network failure: " + e;
            }
            final String reply = body;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // remove returns false for a cancelled call, so its reply is dropped. The call
                    // leaves the set even when no callback is set.
                    if (calls.remove(Call.this) && callback != null) {
                        callback.onResponse(reportAs, reply);
                    }
                }
            });
        }
    }

    private String exchange(Call call) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(call.url).openConnection();
        try {
            // The limits are 15 s to connect and 30 s to read, and a timeout surfaces as an
            // IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // A cookie is sent only when a cookie type is set and a cookie is already stored for
            // it, so the first request of a type goes without one.
            String cookie = cookieType == null ? null : COOKIES.get(cookieType);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // A files list, even an empty one, is what makes the body multipart, and upload always
            // passes a list.
            boolean multipart = call.files != null;
            conn.setRequestProperty("Content-Type", multipart
                    ? "multipart/form-data; boundary=" + BOUNDARY : "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            if (multipart) {
                writeForm(out, call);
            } else {
                out.write(call.json.getBytes(StandardCharsets.UTF_8));
            }
            out.close();

            // getResponseCode completes the request and reads the status, so the headers can be
            // read after it.
            int code = conn.getResponseCode();
            String setCookie = conn.getHeaderField("Set-Cookie");
            if (cookieType != null && setCookie != null) {
                // Only the name=value part before the first semicolon is kept, so "sid=abc;
                // Path=/" stores "sid=abc". A later Set-Cookie for the same type replaces it.
                COOKIES.put(cookieType, setCookie.split(";")[0]);
            }
            // A status of 400 or more is read from the error stream, so the server's error body is
            // reported as an ordinary reply and a 404 is not treated as a failure.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // A missing stream gives an empty reply.
            if (in != null) {
                copy(in, buffer);
                in.close();
            }
            // The body is always decoded as UTF-8, whatever charset the reply names.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    private static void writeForm(OutputStream out, Call call) throws IOException {
        try {
            // Each top-level JSON field becomes a text part of its own, and nested values are sent
            // as their JSON text. If the JSON does not parse, these parts are skipped and only the
            // json part and the files follow.
            JSONObject fields = new JSONObject(call.json);
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                writePart(out, key, null, String.valueOf(fields.get(key)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writePart(out, "json", null, call.json.getBytes(StandardCharsets.UTF_8));
        for (File file : call.files) {
            // Each file is read whole into memory before its part is written.
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            InputStream in = new FileInputStream(file);
            copy(in, content);
            in.close();
            writePart(out, call.fileField, file.getName(), content.toByteArray());
        }
        // The closing delimiter is the boundary followed by two dashes, and it ends the body.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static void writePart(OutputStream out, String name, String fileName, byte[] content) throws IOException {
        // Each part starts with two dashes and the boundary, then its headers, and the blank line
        // from \r\n\r\n separates the headers from the content.
        StringBuilder head = new StringBuilder("--").append(BOUNDARY)
                .append("\r\nContent-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            // The content type is guessed from the file's extension, and an unknown extension is
            // sent as application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(fileName);
            head.append("; filename=\"").append(fileName).append("\"\r\nContent-Type: ")
                    .append(type == null ? "application/octet-stream" : type);
        }
        out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
        out.write(content);
        // The CRLF after the content puts the next boundary on its own line.
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] chunk = new byte[8192];
        // Reads up to 8 KB at a time until read returns -1 at the end of the stream.
        for (int n; (n = in.read(chunk)) != -1; ) {
            out.write(chunk, 0, n);
        }
    }
}
