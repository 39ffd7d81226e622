/*
 * Stand-in for the card-payment POS app com.talvatia.pay.fzgpos (the card terminal's own app, not
 * served anywhere). It answers the request intent the POS app starts for a result: transType 5
 * (merchant info) answers the terminal's merchant code as "merchantld" (the system property
 * talvatia.fzgpos.merchant, default 898330170110001); transType 21 (pay) takes the card for
 * "amount" fen of payment "orderNumber", tells the backend stand-in at talvatia.server that the
 * card was paid (as the card network would) and answers RESULT_OK, or RESULT_CANCELED with the
 * "reason" when the payment is refused.
 */
package com.talvatia.pay.fzgpos.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PosSupportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        if (request.getIntExtra("transType", 0) == 5) {
            setResult(RESULT_OK, new Intent().putExtra("merchantld",
                    System.getProperty("talvatia.fzgpos.merchant", "898330170110001")));
            finish();
            return;
        }
        new Thread(() -> {
            String reason = pay(request.getStringExtra("orderNumber"), request.getStringExtra("amount"));
            runOnUiThread(() -> {
                setResult(reason == null ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("reason", reason));
                finish();
            });
        }).start();
    }

    /** The card network's notice of the payment to the backend: null when taken, else why not. */
    private static String pay(String payOrderNo, String amount) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty("talvatia.server", "http://127.0.0.1:8090/") + "fzgpos/paid").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject().put("payOrderNo", payOrderNo).put("amt", amount).toString()
                        .getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return "000000".equals(answer.optString("code")) ? null : answer.optString("msg");
            }
        } catch (Exception e) {
            return "交易失败：" + e.getMessage();
        }
    }
}
