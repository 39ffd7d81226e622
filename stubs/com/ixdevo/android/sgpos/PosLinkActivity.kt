/*
 * Stand-in for the external POS payment app com.ixdevo.android.sgpos, which the deeplink SDK
 * (com.ixdevo.android.deeplink.sdk) talks to. The real app is not served anywhere. This activity
 * takes the SDK's request intent (action com.ixdevo.pos.action.link, extras name, type, data),
 * approves it at once, and starts the result intent built from that request
 * ("<name>.com.ixdevo.pos.action.link.RESULT", extras actionType and content), as the real app
 * does when a trade ends. Tests register it as the POS app's activity with Robolectric.
 */
package com.ixdevo.android.sgpos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class PosLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        answer(intent)?.let { startActivity(it) }
        finish()
    }

    companion object {
        const val PAY_TYPES = """["CARD","QRCODE","SCAN","OCTOPUS"]"""

        /**
         * The result intent for [request], or null when the request names no caller to answer.
         * A pay-type query is answered with [PAY_TYPES] as `{code, message, data}`. Any other trade
         * succeeds with `{code, msg, data}`, where data is the JSON text of the request's mid,
         * action and actionRequiredParams (each key with its value).
         */
        fun answer(request: Intent): Intent? {
            val caller = request.getStringExtra("name") ?: return null
            val type = request.getStringExtra("type")
            val content = JsonObject().apply { addProperty("code", "0") }
            if (type == "pos_trade_query_pay_type") {
                content.addProperty("message", "success")
                content.add("data", JsonParser.parseString(PAY_TYPES))
            } else {
                val data = JsonParser.parseString(request.getStringExtra("data")).asJsonObject
                val trade = JsonObject()
                trade.add("mid", data["mid"])
                trade.add("action", data["action"])
                JsonParser.parseString(data["actionRequiredParams"].asString).asJsonArray
                    .filter { it.isJsonObject }
                    .forEach { trade.add(it.asJsonObject["key"].asString, it.asJsonObject["value"]) }
                content.addProperty("msg", "success")
                content.addProperty("data", trade.toString())
            }
            return Intent("$caller.com.ixdevo.pos.action.link.RESULT")
                .setPackage(caller)
                .putExtra("actionType", type)
                .putExtra("content", content.toString())
        }
    }
}
