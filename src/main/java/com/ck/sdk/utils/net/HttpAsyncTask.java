/*
 * During AsyncTask's background step, encodes the first RequestBean's parameters as a form body,
 * sends it to the bean's URL, and parses the full reply as one JSON object.
 */
package com.ck.sdk.utils.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.utils.LogUtil;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

// POSTs a RequestBean's parameters; onPostExecute gets the answer as a JSONObject, null on any failure.
public class HttpAsyncTask<T> extends AsyncTask<RequestBean, Void, T> {

    protected Context mContext;

    public HttpAsyncTask(Context context) {
        mContext = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T doInBackground(RequestBean... requestBeans) {
        try {
            StringBuilder body = new StringBuilder();
            // Parameters are joined by & with none in front. For example, cmd=login and
            // data={"a":1} give cmd=login&data=%7B%22a%22%3A1%7D.
            for (Map.Entry<String, String> param : requestBeans[0].getParams().entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            URLConnection conn = new URL(requestBeans[0].getUrl()).openConnection();
            // With output enabled, the HTTP connection sends a POST.
            conn.setDoOutput(true);
            conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // The \A delimiter makes next() return the whole stream. An empty reply, an HTTP error
            // status or non-JSON text throws here. The cast is unchecked, so the value is a
            // JSONObject whatever T is declared as.
            return (T) new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            LogUtil.iT("HttpAsyncTask", "request failed: " + e);
            return null;
        }
    }
}
