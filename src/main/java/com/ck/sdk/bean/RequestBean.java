/*
 * Pairs a request URL with form parameters that HttpAsyncTask encodes in insertion order.
 */
package com.ck.sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBean {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * A repeated key replaces the value but keeps its first position in the LinkedHashMap.
     */
    public void addParam(String key, String value) {
        params.put(key, value);
    }
}
