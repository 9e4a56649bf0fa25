/*
 * Runs one HTTP GET on a background thread and reports the outcome to its BaseNetFragment on the
 * main thread. onPreExecute calls onLoadStart. doInBackground passes the URL to fetch, which
 * appends the query parameters and returns the response body or null. onPostExecute then sends a
 * non-empty body to onDataLoaded and anything else to onLoadError.
 */
package com.dratemex.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 从网络请求数据
 */
final class HttpFetchTask extends AsyncTask {
    /**
     * The fragment receives all three callbacks; params holds optional query parameters and may be
     * null or empty.
     */
    final BaseNetFragment fragment;
    private Map<String, String> params;

    public HttpFetchTask(BaseNetFragment fragment, Map<String, String> params) {
        this.fragment = fragment;
        this.params = params;
    }

    /**
     * Returns the body text, decoded as UTF-8, only for a 200 response that has an entity; any
     * other status, a missing entity or any exception gives null.
     */
    private String fetch(String... params) {

        String result = null;

        try {
            String url = params[0];

            if (this.params != null && !this.params.isEmpty()) {
                // Keys and values go in URL-encoded as UTF-8, in map order, each pair followed by
                // "&". For example, {a=1, b=x y} gives url?a=1&b=x+y&.
                url += "?";

                for (String key : this.params.keySet()) {
                    url += URLEncoder.encode(key, "UTF-8") + "="
                            + URLEncoder.encode(this.params.get(key), "UTF-8") + "&";
                }
            }

            // A new client and connection manager are built for each call, with 5000 ms timeouts
            // and with http on port 80 and https on port 443 registered.
            HttpGet httpGet = new HttpGet(url);
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(httpParameters, true);
            ConnManagerParams.setTimeout(httpParameters, 5000L);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParameters,
                    schemeRegistry);
            HttpClient httpClient = new DefaultHttpClient(manager, httpParameters);
            // These keys are the ones HttpConnectionParams writes, and getParams returns the same
            // params object, so the socket and connect timeouts end up at 10000 ms.
            httpClient.getParams().setParameter("http.socket.timeout",
                    10000);

            httpClient.getParams().setParameter("http.connection.timeout",
                    10000);

            httpClient.getParams().setParameter("http.connection-manager.timeout",
                    10000);
            HttpResponse httpResponse = httpClient.execute(httpGet);


            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                result = null;
            else {

                HttpEntity entity = httpResponse.getEntity();

                result = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
            }
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object ... urls) {

        // The varargs array must be a String array whose first element is the base URL; any
        // further elements are ignored.
        return fetch((String []) urls);

    }

    @Override
    protected final void onPostExecute(Object result) {

        String data = (String) result;

        super.onPostExecute(data);

        // An empty body counts as a failure just as null does, so onDataLoaded always gets
        // non-empty text.
        if (TextUtils.isEmpty(data)) {
            this.fragment.onLoadError();
        } else {
            this.fragment.onDataLoaded(data);
        }
    }

    @Override
    protected final void onPreExecute() {

        super.onPreExecute();
        this.fragment.onLoadStart();

    }
}
