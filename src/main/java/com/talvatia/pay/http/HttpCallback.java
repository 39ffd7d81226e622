package com.talvatia.pay.http;

/**
 * Receives the answer of one call made through HttpUtils, on the main thread. obj holds the
 * answer's data as JSON (its toString() is the JSON text), or null.
 */
public interface HttpCallback {
    void onResponse(HttpStatus state);
}
