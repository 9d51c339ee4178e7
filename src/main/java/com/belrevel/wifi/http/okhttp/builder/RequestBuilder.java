/*
 * Gathers the parts of one HTTP request through chained setters and turns them into an OkHttp
 * Request only when createRequest runs, which RequestCall.execute does. Headers and query
 * parameters keep the order they were first added, and the method string alone decides whether a
 * body is attached.
 */
package com.belrevel.wifi.http.okhttp.builder;

import com.belrevel.wifi.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Collects url, headers, query parameters and (for POST/PUT) a JSON body.
 */
public class RequestBuilder {

    /**
     * Every request other than GET carries its content under this media type, whatever the content
     * holds.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String mMethod;
    private String mUrl;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    /**
     * A repeated name replaces the earlier value but keeps its first position, so each parameter
     * name appears once in the query string.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private String mContent;

    public RequestBuilder(String method) {
        mMethod = method;
    }

    public RequestBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    public RequestBuilder addParams(String name, String value) {
        mParams.put(name, value);
        return this;
    }

    public RequestBuilder content(String content) {
        mContent = content;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * Throws IllegalArgumentException when the url does not parse.
     */
    public Request createRequest() {
        // A null url skips parsing and ends in the same exception as a url HttpUrl cannot parse,
        // such as one without an http or https scheme.
        HttpUrl url = mUrl == null ? null : HttpUrl.parse(mUrl);
        if (url == null) {
            throw new IllegalArgumentException("bad url: " + mUrl);
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            // addQueryParameter percent-encodes both name and value, so callers pass them
            // unencoded.
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            // A null header value is sent as an empty string, since OkHttp rejects null header
            // values.
            builder.addHeader(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
        if ("GET".equals(mMethod)) {
            builder.get();
        } else {
            // Any method other than exactly "GET" gets a body; with no content it is a zero-length
            // JSON body, so a PUT built without content still sends one.
            builder.method(mMethod, RequestBody.create(JSON, mContent == null ? "" : mContent));
        }
        return builder.build();
    }
}
