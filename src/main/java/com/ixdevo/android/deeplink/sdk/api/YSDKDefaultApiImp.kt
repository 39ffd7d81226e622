/*
 * Connects a client app to the POS application through explicit Android intents. A request goes to
 * sendReq, which checks its inputs and hands it to processRequest; that method picks a send*
 * builder by the request's type string. Each builder assembles a JSON payload of merchant id,
 * action name and a serialized parameter list, and linkSyt launches the POS link activity with it.
 * Results come back to handleAction as an intent whose action is the caller's package name plus a
 * fixed suffix; processResponse routes them by the "actionType" extra to a receive* method, which
 * fills a fresh Resp from the "content" extra and passes it to the event handler. The init block
 * must complete first: it sets the context, package name and query handler, and isInitFlag is
 * shared state that later checks reset to false.
 */
package com.ixdevo.android.deeplink.sdk.api

import android.app.ActivityManager
import android.content.AsyncQueryHandler
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.ixdevo.android.deeplink.sdk.YSDKIEventHandler
import com.ixdevo.android.deeplink.sdk.action.ActionParam
import com.ixdevo.android.deeplink.sdk.action.ActionResultParam
import com.ixdevo.android.deeplink.sdk.action.ActionResultQueryParam
import com.ixdevo.android.deeplink.sdk.action.PosTradeCardCancel
import com.ixdevo.android.deeplink.sdk.action.PosTradeCardConsume
import com.ixdevo.android.deeplink.sdk.action.PosTradeCardPreAuth
import com.ixdevo.android.deeplink.sdk.action.PosTradeCardPreAuthCancel
import com.ixdevo.android.deeplink.sdk.action.PosTradeCardPreAuthComplete
import com.ixdevo.android.deeplink.sdk.action.PosTradeCardPreAuthCompleteCancel
import com.ixdevo.android.deeplink.sdk.action.PosTradeCardRefund
import com.ixdevo.android.deeplink.sdk.action.PosTradeCardReversal
import com.ixdevo.android.deeplink.sdk.action.PosTradeCardTipAdjust
import com.ixdevo.android.deeplink.sdk.action.PosTradeOctopus
import com.ixdevo.android.deeplink.sdk.action.PosTradeOrderDetailQuery
import com.ixdevo.android.deeplink.sdk.action.PosTradeOrderQuery
import com.ixdevo.android.deeplink.sdk.action.PosTradePayTypeQuery
import com.ixdevo.android.deeplink.sdk.action.PosTradePrint
import com.ixdevo.android.deeplink.sdk.action.PosTradeQrcode
import com.ixdevo.android.deeplink.sdk.action.PosTradeReceiptInfoQuery
import com.ixdevo.android.deeplink.sdk.action.PosTradeScan
import com.ixdevo.android.deeplink.sdk.action.PosTradeScanRefund
import com.ixdevo.android.deeplink.sdk.action.PosTradeSettlement
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp
import com.ixdevo.android.deeplink.sdk.exception.YSDKIllegalParameterException
import com.ixdevo.android.deeplink.sdk.exception.YSDKNotFoundPosApplication
import com.ixdevo.android.deeplink.sdk.utils.LogUtils

/**
 * The constructor throws YSDKIllegalParameterException when the given context, its application
 * context or the content resolver is null, so no instance exists without a usable context.
 * Construction also needs a Looper on the calling thread, because QueryHandler is an
 * AsyncQueryHandler and therefore a Handler bound to the current thread.
 */
internal class YSDKDefaultApiImp(appContext: Context?) : YSDKApi {
    /**
     * The caller's own package name. linkSyt sends it as the "name" extra, and handleAction uses
     * it as the prefix of the result action it accepts.
     */
    private val packageName: String
    /**
     * Holds the application context, not the context passed in, and is assigned only in init.
     * Later null checks on it set isInitFlag to false before throwing.
     */
    private val appContext: Context?
    private var isInitFlag: Boolean = false
    /**
     * Wraps the content resolver taken in init; its only behaviour is the logging and cursor
     * closing in QueryHandler.onQueryComplete.
     */
    private val queryHandler: QueryHandler

    /**
     * The shared Gson used by the toJson extension to serialize parameter lists;
     * sendPosReceiptInfoQuery builds its own default Gson instead.
     */
    private val gson = Gson()

    /**
     * Returns true or throws: a missing POS package makes getPackageInfo throw
     * NameNotFoundException, which is rethrown as YSDKNotFoundPosApplication, so callers must
     * catch that exception rather than test for false.
     */
    override fun isPosInstalled(): Boolean {
        try {
            return appContext!!.packageManager.getPackageInfo("com.ixdevo.android.sgpos", 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            throw YSDKNotFoundPosApplication()
        }
    }

    override fun isAppStarted(): Boolean {
        // Reports true only when a listed process has exactly the POS package's name and
        // foreground importance; a POS process that is running only in the background gives false.
        val activityManager = appContext!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        @Suppress("DEPRECATION")
        val appProcesses = activityManager.runningAppProcesses
        // A null process list is treated like an empty one, and the method falls through to false.
        if (appProcesses != null) {
            for (appProcess in appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (appProcess.processName == "com.ixdevo.android.sgpos") {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Reads the POS package's version code and throws YSDKNotFoundPosApplication when the package
     * is absent, the same way isPosInstalled does.
     */
    override fun getAppVersion(): Long {
        return try {
            val posPackageInfo = appContext!!.packageManager.getPackageInfo("com.ixdevo.android.sgpos", 0)
            // From API 28 onward longVersionCode carries the full 64-bit code. Older releases only
            // expose the int versionCode, which is widened, so a versionCode of 57 becomes 57L.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                posPackageInfo.longVersionCode
            } else {
                posPackageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            throw YSDKNotFoundPosApplication()
        }
    }

    /**
     * 向POS应用发送请求
     */
    @Synchronized
    @Throws(YSDKIllegalParameterException::class)
    override fun sendReq(baseReq: BaseReq?): Boolean {
        // This precondition is the only place where sendReq itself throws. Failures inside the
        // send* builders, including their own YSDKIllegalParameterException, are caught in
        // processRequest and turned into false. A null baseReq also clears isInitFlag, so isInit
        // reports false afterward.
        if (this.appContext == null || this.appContext!!.contentResolver == null || baseReq == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext or appContext.getContentResolver() or baseReq is null")
        }
        // The result only reports whether the launch intent was dispatched without an exception;
        // the POS outcome arrives later through handleAction.
        return processRequest(baseReq)
    }

    override fun handleAction(intent: Intent?, apiEventHandler: YSDKIEventHandler?): Boolean {
        // The expected action is the package name with ".com.ixdevo.pos.action.link.RESULT"
        // appended, compared ignoring case. For package "com.example.shop" an action in any letter
        // case of "com.example.shop.com.ixdevo.pos.action.link.RESULT" matches. A null intent or
        // action never matches, so the method returns false.
        if ((packageName + ".com.ixdevo.pos.action.link.RESULT").equals(intent?.action, ignoreCase = true)) {
            // A null handler gives false even when the action matches, and the content is not
            // parsed in that case.
            if (intent != null && apiEventHandler != null) {
                return try {
                    // Only JsonParseException from a missing or malformed "content" is caught and
                    // logged. Other failures, such as a ClassCastException from a Resp cast, still
                    // propagate to the caller.
                    processResponse(intent, apiEventHandler)
                } catch (e: JsonParseException) {
                    LogUtils.e("YSDKDefaultApi", "malformed result content: " + e.message)
                    false
                }
            }
        }
        return false
    }

    /**
     * Re-checks the context on each call, so the flag can drop to false here even though init set
     * it to true.
     */
    override fun isInit(): Boolean {
        if (appContext == null || appContext!!.contentResolver == null) isInitFlag = false
        return isInitFlag
    }

    /**
     * Dispatches on the "actionType" extra, using the same type strings that processRequest
     * accepts on the sending side. A missing or unrecognised type gives false, so handleAction
     * reports the intent as not handled.
     */
    private fun processResponse(intent: Intent, apiEventHandler: YSDKIEventHandler): Boolean {
        val actionType = intent.getStringExtra("actionType")

        if (actionType != null) {
            when (actionType) {
                // 订单查询
                "pos_trade_order_query" -> {
                    return receivePosOrderQuery(intent, apiEventHandler)
                }
                "pos_trade_order_detail_query" -> {
                    return receivePosOrderDetailQuery(intent, apiEventHandler)
                }
                // 收款二维码
                "pos_trade_qrcode" -> {
                    return receivePosQrcode(intent, apiEventHandler)
                }
                // 聚合正扫
                "pos_trade_scan" -> {
                    return receivePosScan(intent, apiEventHandler)
                }
                // 扫码退款
                "pos_trade_scan_refund" -> {
                    return receivePosScanRefund(intent, apiEventHandler)
                }
                // 八达通收款
                "pos_trade_octopus" -> {
                    return receivePosOctopusConsume(intent, apiEventHandler)
                }
                // 查询支付方式
                "pos_trade_query_pay_type" -> {
                    return receivePosPayTypeQuery(intent, apiEventHandler)
                }
                // 商户管理（结算）
                "pos_trade_settlement" -> {
                    return receivePosSettlement(intent, apiEventHandler)
                }
                // 打印
                "pos_trade_print" -> {
                    return receivePosPrint(intent, apiEventHandler)
                }
                // 查询小票交易的必要信息
                "pos_trade_receipt_info_query" -> {
                    return receivePosReceiptInfoQuery(intent, apiEventHandler)
                }
                // 刷卡消费
                "pos_trade_card_consume" -> {
                    return receivePosCardConsume(intent, apiEventHandler)
                }
                // 刷卡预授权
                "pos_trade_card_pre_auth" -> {
                    return receivePosCardPreAuth(intent, apiEventHandler)
                }
                // 刷卡撤销
                "pos_trade_card_cancel" -> {
                    return receivePosCardCancel(intent, apiEventHandler)
                }
                // 刷卡冲正
                "pos_trade_card_reversal" -> {
                    return receivePosCardReversal(intent, apiEventHandler)
                }
                // 刷卡退货
                "pos_trade_card_refund" -> {
                    return receivePosCardRefund(intent, apiEventHandler)
                }
                // 预授权撤销
                "pos_trade_card_pre_auth_cancel" -> {
                    return receivePosCardPreAuthCancel(intent, apiEventHandler)
                }
                // 预授权完成请求
                "pos_trade_card_pre_auth_complete" -> {
                    return receivePosCardPreAuthComplete(intent, apiEventHandler)
                }
                // 预授权完成撤销
                "pos_trade_card_pre_auth_complete_cancel" -> {
                    return receivePosCardPreAuthCompleteCancel(intent, apiEventHandler)
                }
                // 签単待填小费
                "pos_trade_card_tip_adjust" -> {
                    return receivePosCardTipAdjust(intent, apiEventHandler)
                }

                else -> return false
            }
        }

        return false
    }

    /**
     * Parses "content" as ActionResultParam and copies its code, msg and data onto the given Resp.
     * The same instance is returned, so each caller's cast to its concrete Resp type holds. A null
     * resp returns null without reading the intent, and a missing or malformed content throws
     * JsonParseException through readContent.
     */
    private fun getBaseResp(resp: BaseResp?, intent: Intent): BaseResp? {
        if (resp != null) {
            val posResult = readContent(intent, ActionResultParam::class.java)
            resp.apply {
                code = posResult.code
                msg = posResult.msg
                data = posResult.data
            }
        }
        return resp
    }

    /**
     * Variant for query-shaped results: the message comes from a field named message rather than
     * msg. The data object is re-serialized with GsonUtils, so the Resp's data holds JSON text;
     * for example a list in data ends up as the string form of that list.
     */
    private fun getBaseQueryResp(resp: BaseResp?, intent: Intent): BaseResp? {
        if (resp != null) {

            val posResult = readContent(intent, ActionResultQueryParam::class.java)
            resp.apply {
                code = posResult.code
                msg = posResult.message
                data = GsonUtils.toJson(posResult.data)
            }

        }
        return resp
    }

    /** The result's content as [type]; a missing or malformed content throws JsonParseException. */
    private fun <T> readContent(intent: Intent, type: Class<T>): T =
        GsonUtils.fromJson(intent.getStringExtra("content"), type)
            ?: throw JsonParseException("result intent has no content")

    /**
     * Every receive* method follows the same pattern: it creates a fresh Resp of the matching
     * type, fills it from the intent and hands it to the handler. It returns true whatever code
     * the POS reported, so a true from handleAction means the intent was delivered, not that the
     * trade succeeded.
     */
    private fun receivePosCardConsume(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeCardConsume.Resp(), intent) as PosTradeCardConsume.Resp

        // With a null handler the parsed response is dropped, yet true is still returned.
        apiEventHandler?.onResponse(posResult)
        return true
    }

    /**
     * Refund results share the generic ActionResultParam shape, so their data arrives exactly as
     * the POS sent it.
     */
    private fun receivePosCardRefund(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeCardRefund.Resp(), intent) as PosTradeCardRefund.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosCardReversal(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeCardReversal.Resp(), intent) as PosTradeCardReversal.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosCardCancel(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeCardCancel.Resp(), intent) as PosTradeCardCancel.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosCardPreAuth(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeCardPreAuth.Resp(), intent) as PosTradeCardPreAuth.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosCardPreAuthCancel(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeCardPreAuthCancel.Resp(), intent) as PosTradeCardPreAuthCancel.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosCardPreAuthComplete(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeCardPreAuthComplete.Resp(), intent) as PosTradeCardPreAuthComplete.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosCardPreAuthCompleteCancel(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeCardPreAuthCompleteCancel.Resp(), intent) as PosTradeCardPreAuthCompleteCancel.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    /**
     * A parse failure in getBaseResp throws before the handler is called, so the handler never
     * receives a half-filled response.
     */
    private fun receivePosScan(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeScan.Resp(), intent)  as PosTradeScan.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosScanRefund(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeScanRefund.Resp(), intent) as PosTradeScanRefund.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosQrcode(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeQrcode.Resp(), intent) as PosTradeQrcode.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosOrderQuery(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeOrderQuery.Resp(), intent) as PosTradeOrderQuery.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosOrderDetailQuery(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeOrderDetailQuery.Resp(), intent) as PosTradeOrderDetailQuery.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosSettlement(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeSettlement.Resp(), intent) as PosTradeSettlement.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosPrint(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradePrint.Resp(), intent) as PosTradePrint.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    /**
     * This is the one receiver built on getBaseQueryResp, so its Resp's data is re-serialized JSON
     * text rather than a copied field.
     */
    private fun receivePosPayTypeQuery(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseQueryResp(PosTradePayTypeQuery.Resp(), intent) as PosTradePayTypeQuery.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosCardTipAdjust(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeCardTipAdjust.Resp(), intent) as PosTradeCardTipAdjust.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    private fun receivePosOctopusConsume(intent: Intent, apiEventHandler: YSDKIEventHandler?): Boolean {
        val posResult = getBaseResp(PosTradeOctopus.Resp(), intent) as PosTradeOctopus.Resp

        apiEventHandler?.onResponse(posResult)
        return true
    }

    /**
     * This receiver takes a non-null handler and calls it directly. processResponse only reaches
     * it after handleAction has already checked that the handler is non-null.
     */
    private fun receivePosReceiptInfoQuery(intent: Intent, apiEventHandler: YSDKIEventHandler): Boolean {
        val posResult = getBaseResp(PosTradeReceiptInfoQuery.Resp(), intent) as PosTradeReceiptInfoQuery.Resp

        apiEventHandler.onResponse(posResult)
        return true
    }

    /**
     * Each type string must match the request's concrete class. For example, a request whose type
     * is "pos_trade_scan" but whose class is not PosTradeScan.Req fails the cast, and the catch
     * below turns that into false. An unrecognised type hits the empty else branch: nothing is
     * sent, yet the method still returns true. The Boolean results of the send* calls are
     * discarded.
     */
    private fun processRequest(baseReq: BaseReq): Boolean {

        // run is inline, so the return false inside the catch returns from processRequest itself,
        // not just from the lambda.
        run {
            try {
                baseReq.run {
                    when (type) {
                        "pos_trade_card_consume" -> {

                            sendPosCardConsume(baseReq as PosTradeCardConsume.Req)
                        }
                        "pos_trade_card_reversal" -> {

                            sendPosCardReversal(baseReq as PosTradeCardReversal.Req)
                        }
                        "pos_trade_card_refund" -> {

                            sendPosCardRefund(baseReq as PosTradeCardRefund.Req)
                        }
                        "pos_trade_card_cancel" -> {

                            sendPosCardCancel(baseReq as PosTradeCardCancel.Req)

                        }
                        "pos_trade_qrcode" -> {

                            sendPosTradeQrcode(baseReq as PosTradeQrcode.Req)
                        }
                        "pos_trade_order_query" -> {

                            sendPosOrderQuery(baseReq as PosTradeOrderQuery.Req)
                        }
                        "pos_trade_order_detail_query" -> {

                            sendPosOrderDetailQuery(baseReq as PosTradeOrderDetailQuery.Req)
                        }
                        "pos_trade_scan" -> {

                            sendPosTradeScan(baseReq as PosTradeScan.Req)
                        }
                        "pos_trade_scan_refund" -> {

                            sendPosTradeScanRefund(baseReq as PosTradeScanRefund.Req)
                        }
                        "pos_trade_octopus" -> {

                            sendPosTradeOctopus(baseReq as PosTradeOctopus.Req)
                        }
                        "pos_trade_settlement" -> {

                            sendPosSettlement(baseReq as PosTradeSettlement.Req)
                        }
                        "pos_trade_print" -> {

                            sendPosPrint(baseReq as PosTradePrint.Req)
                        }
                        "pos_trade_query_pay_type" -> {

                            sendPosQueryPayType(baseReq as PosTradePayTypeQuery.Req)
                        }
                        "pos_trade_card_pre_auth" -> {

                            sendPosCardPreAuth(baseReq as PosTradeCardPreAuth.Req)
                        }
                        "pos_trade_card_pre_auth_cancel" -> {

                            sendPosCardPreAuthCancel(baseReq as PosTradeCardPreAuthCancel.Req)
                        }
                        "pos_trade_card_pre_auth_complete" -> {

                            sendPosCardPreAuthComplete(baseReq as PosTradeCardPreAuthComplete.Req)
                        }
                        "pos_trade_card_pre_auth_complete_cancel" -> {

                            sendPosCardPreAuthCompleteCancel(baseReq as PosTradeCardPreAuthCompleteCancel.Req)
                        }
                        "pos_trade_card_tip_adjust" -> {

                            sendPosCardTipAdjust(baseReq as PosTradeCardTipAdjust.Req)
                        }
                        "pos_trade_receipt_info_query" -> {

                            sendPosReceiptInfoQuery(baseReq as PosTradeReceiptInfoQuery.Req)
                        }
                        else -> {
                        }
                    }
                }

            } catch (error: java.lang.Exception) {
                // Every exception is logged and reduced to false: a bad cast, a null payType, a
                // missing context, and a startActivity failure such as a missing POS activity. The
                // caller therefore sees false rather than an exception.
                LogUtils.e("YSDKDefaultApi", "请求错误，请检查初始化参数,error:" + error.message)
                return false
            }

        }
        return true
    }

    /**
     * Property initializers such as gson run before this block because they are declared above it.
     * The guards run in order, and isInitFlag becomes true only after every field has been
     * assigned.
     */
    init {
        if (appContext == null || appContext.applicationContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext.getApplicationContext() is null")
        } else this.appContext = appContext.applicationContext
        if (this.appContext == null || this.appContext!!.contentResolver == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext.getContentResolver() is null")
        }
        // Read from the parameter, which is smart-cast to non-null here; it yields the same
        // package as the application context.
        packageName = appContext.packageName
        // Creating the handler here binds it to the constructing thread's Looper and throws a
        // RuntimeException if that thread has none.
        queryHandler = QueryHandler(this.appContext!!.contentResolver)
        isInitFlag = true
    }

    /**
     * 刷卡消费
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosCardConsume(req: PosTradeCardConsume.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // listOfNotNull leaves out absent fields, so a null amount omits the "amount" key instead
        // of sending a null value. toMutableList lets checkIfNeedAddField append the optional
        // fields afterward. Parameters keep this order: amount, bizOrderId, then the optional
        // ones.
        val actionParamList = listOfNotNull(
                req.amount?.let { ActionParam(key = "amount", value = it) },
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) }
        ).toMutableList()

        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)


        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)


        // Card consume is the only builder that forwards tipAmount.
        checkIfNeedAddField(actionParamList, "tipAmount",
                req.tipAmount)

        // actionRequiredParams is stored as a string property holding the serialized list, not as
        // a nested JSON array, so the receiving side must parse it a second time. For example,
        // with mid "M1" the payload looks like
        // {"mid":"M1","action":"TRADE.CARD.CONSUME","actionRequiredParams":"[...]"}.
        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "TRADE.CARD.CONSUME")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 刷卡退货
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosCardRefund(req: PosTradeCardRefund.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Refund is the only builder that sends originalTradeDate and originalRefNo; it forwards
        // verifyType but not tipAmount.
        val actionParamList = listOfNotNull(
                req.amount?.let { ActionParam(key = "amount", value = it) },
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) },
                req.refundId?.let { ActionParam(key = "bizRefundId", value = it) },
                req.originalTradeDate?.let { ActionParam(key = "originalTradeDate", value = it) },
                req.originalRefNo?.let { ActionParam(key = "originalRefNo", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)


        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)


        checkIfNeedAddField(actionParamList, "verifyType",
                req.verifyType)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "TRADE.CARD.REFUND")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 刷卡冲正
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosCardReversal(req: PosTradeCardReversal.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Reversal carries the same identifiers as a scan refund (amount, bizOrderId, bizRefundId)
        // but also forwards verifyType.
        val actionParamList = listOfNotNull(
                req.amount?.let { ActionParam(key = "amount", value = it) },
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) },
                req.refundId?.let { ActionParam(key = "bizRefundId", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)

        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)

        checkIfNeedAddField(actionParamList, "verifyType",
                req.verifyType)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "TRADE.CARD.REVERSAL")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * Appends a pair only when the value is non-null. An empty string is still appended, so "" for
     * receiptStyle sends a receiptStyle pair with an empty value, while null sends no pair at all.
     */
    private fun checkIfNeedAddField(paramDataList: MutableList<ActionParam>, fieldIdName: String, fieldIdValue: String?) {
        fieldIdValue?.run {
            paramDataList.add(ActionParam(key = fieldIdName, value = fieldIdValue))
        }
    }

    /**
     * 刷卡撤销
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosCardCancel(req: PosTradeCardCancel.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Cancel sends no amount; it identifies the original trade through bizOrderId, bizRefundId
        // and originalVoucherNo.
        val actionParamList = listOfNotNull(
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) },
                req.refundId?.let { ActionParam(key = "bizRefundId", value = it) },
                req.originalVoucherNo?.let { ActionParam(key = "originalVoucherNo", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)


        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)


        checkIfNeedAddField(actionParamList, "verifyType",
                req.verifyType)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "TRADE.CARD.CANCEL")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 收款二维码
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosTradeQrcode(req: PosTradeQrcode.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // The QR code builder forwards print copies and receipt style but not verifyType.
        val actionParamList = listOfNotNull(
                req.amount?.let { ActionParam(key = "amount", value = it) },
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)


        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            // The action name is derived from payType. An empty payType gives
                            // "TRADE.QRCODE"; a payType of "X" gives "TRADE.QRCODE.X". A null
                            // payType throws a NullPointerException at the !!, which
                            // processRequest catches and reports as false.
                            if (req.payType!!.isEmpty()) {
                                addProperty("action", "TRADE.QRCODE")
                            } else addProperty("action", "TRADE.QRCODE." + req.payType)
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }


    /**
     * 支付方式查询
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosQueryPayType(req: PosTradePayTypeQuery.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }
        // Sends an empty data string: no mid, action name or parameters, only the type extra
        // identifies the request.
        return linkSyt(type = req.type, data = "")
    }


    /**
     * 订单查询
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosOrderQuery(req: PosTradeOrderQuery.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Order query sends only bizOrderId and tradeType; it has no print or verification
        // options.
        val actionParamList = listOfNotNull(
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) },
                req.tradeType?.let { ActionParam(key = "tradeType", value = it) }
        ).toMutableList()


        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "ORDER_QUERY")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 订单详情查询
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosOrderDetailQuery(req: PosTradeOrderDetailQuery.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // The list holds at most one pair and is empty when orderId is null; it still serializes
        // to a JSON array.
        val actionParamList = listOfNotNull(
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) }
        ).toMutableList()


        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "ORDER_DETAIL_QUERY")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 聚合正扫交易
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosTradeScan(req: PosTradeScan.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Scan payment has the same parameter shape as the QR code request; only the fixed action
        // name differs.
        val actionParamList = listOfNotNull(
                req.amount?.let { ActionParam(key = "amount", value = it) },
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)


        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "TRADE.SCAN.RECEIPT_OF_PAYMENT")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 聚合退款交易
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosTradeScanRefund(req: PosTradeScanRefund.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Scan refund adds bizRefundId to the scan parameters and, unlike card refund, forwards no
        // verifyType.
        val actionParamList = listOfNotNull(
                req.amount?.let { ActionParam(key = "amount", value = it) },
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) },
                req.refundId?.let { ActionParam(key = "bizRefundId", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)


        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "TRADE.SCAN.REFUND")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 八达通消费交易
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosTradeOctopus(req: PosTradeOctopus.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Octopus consume uses the same amount, order id and print options as scan payment.
        val actionParamList = listOfNotNull(
                req.amount?.let { ActionParam(key = "amount", value = it) },
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)


        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "TRADE.OCTOPUS.CONSUME")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 商户管理-结算
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosSettlement(req: PosTradeSettlement.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Settlement sends bizSettlementFlowId instead of an amount and forwards verifyType but
        // not receiptStyle.
        val actionParamList = listOfNotNull(
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) },
                req.settlementFlowId?.let { ActionParam(key = "bizSettlementFlowId", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)

        checkIfNeedAddField(actionParamList, "verifyType",
                req.verifyType)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "MANAGER.SETTLEMENT")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 商户管理-打印
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosPrint(req: PosTradePrint.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Print re-identifies an earlier trade by order or refund id and forwards only the print
        // options.
        val actionParamList = listOfNotNull(
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) },
                req.refundId?.let { ActionParam(key = "bizRefundId", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)

        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "MANAGER.PRINT")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 刷卡预授权
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosCardPreAuth(req: PosTradeCardPreAuth.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Pre-auth has the consume parameter shape plus verifyType, without tipAmount.
        val actionParamList = listOfNotNull(
                req.amount?.let { ActionParam(key = "amount", value = it) },
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)


        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)


        checkIfNeedAddField(actionParamList, "verifyType",
                req.verifyType)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "TRADE.CARD.PREAUTH")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 刷卡预授权撤销
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosCardPreAuthCancel(req: PosTradeCardPreAuthCancel.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Pre-auth cancel uses the same identifiers and options as card cancel.
        val actionParamList = listOfNotNull(
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) },
                req.refundId?.let { ActionParam(key = "bizRefundId", value = it) },
                req.originalVoucherNo?.let { ActionParam(key = "originalVoucherNo", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)


        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)


        checkIfNeedAddField(actionParamList, "verifyType",
                req.verifyType)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "TRADE.CARD.PREAUTH_CANCEL")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 刷卡预授权完成
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosCardPreAuthComplete(req: PosTradeCardPreAuthComplete.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // preAuthOriginalBizOrderId ties the completion to its earlier pre-authorisation, while
        // bizOrderId identifies the completion itself.
        val actionParamList = listOfNotNull(
                req.amount?.let { ActionParam(key = "amount", value = it) },
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) },
                req.preAuthOriginalBizOrderId?.let { ActionParam(key = "preAuthOriginalBizOrderId", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)


        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)


        checkIfNeedAddField(actionParamList, "verifyType",
                req.verifyType)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "TRADE.CARD.PREAUTH_COMPLETE")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 刷卡预授权完成撤销
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosCardPreAuthCompleteCancel(req: PosTradeCardPreAuthCompleteCancel.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Completion cancel has the same parameter shape as card cancel and pre-auth cancel.
        val actionParamList = listOfNotNull(
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) },
                req.refundId?.let { ActionParam(key = "bizRefundId", value = it) },
                req.originalVoucherNo?.let { ActionParam(key = "originalVoucherNo", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)


        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)


        checkIfNeedAddField(actionParamList, "verifyType",
                req.verifyType)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "TRADE.CARD.PREAUTH_COMPLETE_CANCEL")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 签単待填小费
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosCardTipAdjust(req: PosTradeCardTipAdjust.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // firstConsumeBizOrderId names the earlier consume trade whose tip is being adjusted.
        val actionParamList = listOfNotNull(
                req.amount?.let { ActionParam(key = "amount", value = it) },
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) },
                req.firstConsumeBizOrderId?.let { ActionParam(key = "firstConsumeBizOrderId", value = it) }
        ).toMutableList()


        checkIfNeedAddField(actionParamList, "numberOfCopiesToPrint",
                req.numberOfCopiesToPrint)


        checkIfNeedAddField(actionParamList, "receiptStyle",
                req.receiptStyle)


        checkIfNeedAddField(actionParamList, "verifyType",
                req.verifyType)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "TRADE.CARD.TIP_ADJUST")
                        }.apply {
                            addProperty("actionRequiredParams", actionParamList.toJson())
                        }.toString())
    }

    /**
     * 查询小票交易的必要信息
     */
    @Throws(YSDKIllegalParameterException::class)
    private fun sendPosReceiptInfoQuery(req: PosTradeReceiptInfoQuery.Req): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException(" appContext is null")
        }

        // Unlike the other builders, this list keeps a null element. A null orderId therefore
        // serializes as "[null]" rather than "[]", and the print and verification options are
        // never added.
        val arrayListOf = arrayListOf<ActionParam?>(
                req.orderId?.let { ActionParam(key = "bizOrderId", value = it) })

        val actionRequiredParams = Gson().toJson(arrayListOf)

        return linkSyt(type = req.type,
                data = JsonObject()
                        .apply {
                            addProperty("mid", req.mid)
                        }.apply {
                            addProperty("action", "RECEIPT_INFO_QUERY")
                        }.apply {
                            addProperty("actionRequiredParams", actionRequiredParams)
                        }
                        .toString()
        )
    }

    /**
     * Serializes with the shared gson field, so every builder except the receipt info query
     * produces its parameter JSON the same way.
     */
    private fun MutableList<ActionParam>.toJson(): String = gson.toJson(this)

    /**
     * Builds an explicit intent aimed at the POS package and carries the caller's package, the
     * request type and the payload as extras. Returning true only means startActivity did not
     * throw; it says nothing about whether the POS finished the request. An exception from
     * startActivity propagates to processRequest.
     */
    private fun linkSyt(type: String, data: String): Boolean {
        if (appContext == null) {
            isInitFlag = false
            throw YSDKIllegalParameterException("appContext is null")
        }
        val intent = Intent("com.ixdevo.pos.action.link")
        intent.setPackage("com.ixdevo.android.sgpos")
        intent.putExtra("name", packageName)
        intent.putExtra("type", type)
        intent.putExtra("data", data)
        // The stored context is the application context, and Android only lets a non-Activity
        // context start an activity when FLAG_ACTIVITY_NEW_TASK is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        appContext!!.startActivity(intent)

        return true
    }

    /**
     * Completion callbacks arrive on the Looper of the thread that built this handler.
     */
    private class QueryHandler(cr: ContentResolver) : AsyncQueryHandler(cr) {

        /**
         * The parameters are declared non-null, and the cursor is closed only after the token and
         * cookie are logged.
         */
        override fun onQueryComplete(token: Int, cookie: Any, cursor: Cursor) {
            super.onQueryComplete(token, cookie, cursor)

            LogUtils.d("YSDKDefaultApi", "QueryHandler token:" + token + ",cookie:" + cookie)
            cursor.close()
        }
    }
}
