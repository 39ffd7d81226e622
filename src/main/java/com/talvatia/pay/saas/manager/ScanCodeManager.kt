package com.talvatia.pay.saas.manager

import com.google.gson.JsonObject
import com.talvatia.pay.http.HttpStatus
import com.talvatia.pay.saas.http.HttpUri
import com.talvatia.pay.saas.http.HttpUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Codes checked by the server.
 */
object ScanCodeManager {

    /**
     * Sends a code to the server for checking. The answer's obj is Pair(menuTime, decorationTime):
     * when the server last changed the user's menus and permissions, and the decoration data.
     */
    suspend fun serverCheckCode(code: String): HttpStatus<Any?> = suspendCancellableCoroutine { continuation ->
        val params = HttpUtils.getHttpParams()
        params.put("code", code)
        HttpUtils.asyncWithUri(HttpUri.CHECK_CODE, params) { state ->
            val status = HttpStatus<Any?>(state.code, state.success, state.msg)
            val data = state.obj
            if (state.success && data is JsonObject) {
                status.obj = Pair(data.get("menuTime").asLong, data.get("decorationTime").asLong)
            }
            if (continuation.isActive) {
                continuation.resume(status)
            }
        }
    }
}
