package com.talvatia.pay.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one call: sent as the JSON body of the request.
 */
public class HttpParams {

    /** Set by callers that must not be sent again later; this HTTP layer sends every call at once. */
    public boolean offlineRequest = true;
    /** Read timeout of this call; 0 takes the HTTP layer's default. */
    public int readTimeoutSecond = 0;

    private final Map<String, Object> params = new LinkedHashMap<>();

    public HttpParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object get(String key) {
        return params.get(key);
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
