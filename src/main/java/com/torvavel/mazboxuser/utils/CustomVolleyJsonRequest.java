package com.torvavel.mazboxuser.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends params as a form body and hands the reply on as a JSONObject.
 */
public class CustomVolleyJsonRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;
    private final Map<String, String> params;

    public CustomVolleyJsonRequest(int method, String url, Map<String, String> params,
                                   Response.Listener<JSONObject> responseListener,
                                   Response.ErrorListener errorListener) {
        // The error listener receives both network failures and the parse errors raised below.
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params = params;
        // Every call is a POST whose reply depends on its params, so no reply is cached or shared
        // with another request to the same URL.
        setShouldCache(false);
    }

    /**
     * Null params give an empty body.
     */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and UTF-8 is used when the header
            // names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The body must be a JSON object. An array or an empty body becomes a ParseError and
            // goes to the error listener instead.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this on the main thread by default, so listeners may touch views directly.
        listener.onResponse(response);
    }
}
