/*
 * Receives barcode-scan broadcasts from three kinds of scanner and hands each decoded string to
 * the listener given at construction. Register it with the filter from newIntentFilter, because
 * onReceive reacts only to those three actions, and each action reads its barcode from its own
 * extra key.
 */
package com.talvatia.pay.saas.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.talvatia.pay.saas.listener.OnScannerListener

//广播接收器，监听扫码的数据
class RedScanReceiver(private var scannerListener: OnScannerListener):BroadcastReceiver(){

    companion object {
        // 设置广播接收者接收的扫码数据action
        const val SCANNER_SUNMI_ACTION = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED" //sunmi广播Action
        const val SCANNER_PDA_ACTION = "android.intent.ACTION_DECODE_DATA"//pda广播Action
        const val SCANNER_SHANGRUI_ACTION = "android.scanner.scan"//商睿广播Action
        const val SCANNER_SUNMI_KEY = "data" //sunmi解析key值
        const val SCANNER_PDA_KEY = "barcode_string" //pda解析key值
        const val SCANNER_SHANGRUI_KEY = "result"//商睿解析key值

        //扫码的广播意图，需要传递给系统能识别的广播action
        @JvmStatic
        fun newIntentFilter(): IntentFilter {
            // All three actions go on one filter, so a single registered receiver covers every
            // supported scanner.
            val intentFilter = IntentFilter()
            intentFilter.addAction(SCANNER_SUNMI_ACTION)
            intentFilter.addAction(SCANNER_PDA_ACTION)
            intentFilter.addAction(SCANNER_SHANGRUI_ACTION)
            return intentFilter
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
       // Any other action matches no branch, so the listener is not called.
       when (intent.action) {
            SCANNER_SUNMI_ACTION -> {//SUNMI扫码广播
                // If the key is absent, getStringExtra returns null and that null is passed on to
                // the listener unchanged.
                val barcode = intent.getStringExtra(SCANNER_SUNMI_KEY)
                scannerListener.onScannerResult(barcode)
            }
            SCANNER_PDA_ACTION -> {//pda扫码广播
                val barcode = intent.getStringExtra(SCANNER_PDA_KEY)
                scannerListener.onScannerResult(barcode)
            }
            SCANNER_SHANGRUI_ACTION -> {//商睿扫码广播
                val barcode = intent.getStringExtra(SCANNER_SHANGRUI_KEY)
                scannerListener.onScannerResult(barcode)
           }
        }
    }
}
