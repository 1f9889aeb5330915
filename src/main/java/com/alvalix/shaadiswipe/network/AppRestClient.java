package com.alvalix.shaadiswipe.network;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * All requests go through one shared static client, so headers and the timeout set by any call
 * stay on it for every later call; only simpleGet drops the token header.
 */
public class AppRestClient {

    /**
     * 120 * 1000 = 120000 ms, a two-minute limit applied before every request.
     */
    private static final int DEFAULT_TIMEOUT = 120 * 1000;
    /**
     * The system property shaadiswipe.backend points the app at another backend, such as the
     * stand-in on this machine.
     */
    private static final String BASE_URL = System.getProperty("shaadiswipe.backend", "https://backend.example");


    private final static String DEVELOPMENT_URL = "https://backend.example";

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void setTimeOutTime() {
        client.setTimeout(DEFAULT_TIMEOUT);
    }

    /**
     * Prefixes url with BASE_URL; getCall and simpleGet instead send the url exactly as given.
     */
    public static void get(Context con, String url, RequestParams param,
                           AsyncHttpResponseHandler responseHandler) {
        setTimeOutTime();
        try {
            addHeader(client, con);
            client.get(con, getAbsoluteUrl(url), param, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getCall(Context con, String url, RequestParams param,
                               AsyncHttpResponseHandler responseHandler) {
        setTimeOutTime();
        try {
            addHeader(client, con);
            client.get(con, url, param, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds no headers itself, and drops the session token that earlier calls set on the shared
     * client, so an outside url never receives it.
     */
    public static void simpleGet(Context con, String url, RequestParams param,
                                 AsyncHttpResponseHandler responseHandler) {
        setTimeOutTime();
        try {
            client.removeHeader("token");
            client.get(con, url, param, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No separator is added, so "/api/action" becomes BASE_URL + "/api/action"; url needs its
     * leading "/" as the path constants have.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        Log.d("***URL****", BASE_URL + relativeUrl);
        return BASE_URL + relativeUrl;
    }

    /**
     * Post params
     *
     * @param con             Application context
     * @param url             current api request url
     * @param jdata           parameters request needed
     * @param contentType     content type of request like json
     * @param responseHandler Response handler of current response
     */
    public static void post(Context con, String url, JSONObject jdata, String contentType,
                            AsyncHttpResponseHandler responseHandler) {
        setTimeOutTime();
        try {
            // A null jdata throws here; the catch only logs, so responseHandler then gets no
            // callback.
            StringEntity entity = new StringEntity(jdata.toString(), "UTF-8");
            addHeader(client, con);
            client.post(con, getAbsoluteUrl(url), entity, contentType,
                    responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getAbsoluteUrlAPI(String relativeUrl) {
        Log.d("***URL****", BASE_URL + relativeUrl);
        return BASE_URL + relativeUrl;
    }

    /**
     * Add header in request
     *
     * @param client  client to add the headers to
     * @param context Application context
     * @return the same client
     */
    public static AsyncHttpClient addHeader(AsyncHttpClient client, Context context) {
        // Headers are set on the client passed in, and that same client is returned; the token is
        // read fresh on each call.
        client.addHeader("Content-Type",
                ResponseParser.API_REQUEST_METHOD_TYPE);
        client.addHeader("token", UserHelper.getToken());

        return client;
    }

    /**
     * @param con             Application context
     * @param url             current api request url
     * @param param           parameters request needed
     * @param responseHandler Response handler of current response
     */
    public static void post(Context con, String url, RequestParams param,
                            AsyncHttpResponseHandler responseHandler) {
        setTimeOutTime();
        try {
            addHeader(client, con);
            client.post(getAbsoluteUrl(url), param, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param con             Application context
     * @param url             current api request url
     * @param jdata           parameters request needed
     * @param contentType     content type of request like json
     * @param responseHandler Response handler of current response
     */
    public static void put(Context con, String url, JSONObject jdata, String contentType,
                           AsyncHttpResponseHandler responseHandler) {
        setTimeOutTime();
        try {
            StringEntity entity = new StringEntity(jdata.toString(), "UTF-8");
            addHeader(client, con);
            client.put(con, getAbsoluteUrl(url), entity, contentType,
                    responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void delete(Context con, String url,
                              AsyncHttpResponseHandler responseHandler) {
        setTimeOutTime();
        try {
            addHeader(client, con);
            client.delete(con, getAbsoluteUrl(url), responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
