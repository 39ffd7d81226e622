/*
 * Robolectric tests of the deeplink SDK's YSDKDefaultApiImp, driven the way a calling app drives
 * it. installPosApp registers a package named Constants.POS_PACKAGE_NAME, version 102, whose
 * PosLinkActivity accepts Constants.ACTION_DEEPLINK. sendReq then starts an intent, which
 * sentRequest takes from the application's queue of started activities and checks. posAppAnswers
 * resolves and creates the receiving activity, which starts its result intent back at this app,
 * and handleAction must give the handler a response of the request's own class. Each sentRequest
 * and posAppAnswers call removes one intent from that shared queue, so they must run once per
 * request, in order.
 */
package com.ixdevo.android.deeplink.sdk

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.google.gson.JsonParser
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
import com.ixdevo.android.deeplink.sdk.api.YSDKApi
import com.ixdevo.android.deeplink.sdk.api.YSDKDefaultApiImp
import com.ixdevo.android.deeplink.sdk.exception.YSDKIllegalParameterException
import com.ixdevo.android.deeplink.sdk.exception.YSDKNotFoundPosApplication
import com.ixdevo.android.sgpos.PosLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The deeplink SDK from its caller's side: a request goes out as an intent to the POS app (the
 * stand-in [PosLinkActivity], installed here as com.ixdevo.android.sgpos), the POS app answers
 * with its result intent, and handleAction gives the caller's handler the matching response.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeeplinkSdkTest {
    /**
     * Robolectric builds a new application for each test, so installed packages and queued intents
     * don't carry from one test into the next.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Built as this app's package name, a dot, then Constants.RESULT_ACTION; errorPaths swaps the
     * prefix to show that a result aimed at another app is not handled.
     */
    private val resultAction = app.packageName + "." + Constants.RESULT_ACTION

    /** The README's example: a sale sent, its result handled. */
    @Test
    fun saleSentAndResultHandled() {
        // Without this install, sendReq finds no receiver and returns false, as errorPaths shows.
        installPosApp()
        val context: Context = app

        val api: YSDKApi = YSDKDefaultApiImp(context)
        api.sendReq(PosTradeCardConsume.Req().apply {
            mid = "100000001"
            amount = "12.50"
            orderId = "ORDER-1"
        })
        // This must come before posAppAnswers: that helper reads the next started activity as the
        // result, and the request would still be at the head of the queue.
        val request = sentRequest()
        val intent = posAppAnswers(request) // what the caller's activity receives
        var handled: BaseResp? = null
        // The assertions below read handled right after this returns, so they rely on handleAction
        // calling the handler before it returns.
        val consumed = api.handleAction(intent) { resp ->
            println("handled ${resp.javaClass.name.substringAfterLast('.')}: code=${resp.code} msg=${resp.msg} data=${resp.data}")
            handled = resp
        }

        // The name extra carries the caller's package, which is where the result comes back to
        // (see posAppAnswers).
        assertEquals(app.packageName, request.getStringExtra("name"))
        assertEquals("pos_trade_card_consume", request.getStringExtra("type"))
        // actionRequiredParams is itself a JSON string holding key/value pairs, and orderId goes
        // out under the key bizOrderId; comparing parsed trees makes key order and spacing
        // irrelevant.
        assertEquals(
            json("""{"mid":"100000001","action":"TRADE.CARD.CONSUME","actionRequiredParams":
                "[{\"key\":\"amount\",\"value\":\"12.50\"},{\"key\":\"bizOrderId\",\"value\":\"ORDER-1\"}]"}"""),
            json(request.getStringExtra("data")))
        assertTrue(consumed)
        // The cast throws if handleAction chose a different response class for this type.
        val resp = handled as PosTradeCardConsume.Resp
        assertEquals("0", resp.code)
        assertEquals("success", resp.msg)
        // The response data flattens the required params next to mid and action, so the pairs from
        // the request come back as plain fields.
        assertEquals(
            json("""{"mid":"100000001","action":"TRADE.CARD.CONSUME","amount":"12.50","bizOrderId":"ORDER-1"}"""),
            json(resp.data))
    }

    /** Each trade type goes out with its action and comes back as its own response. */
    @Suppress("DEPRECATION")
    @Test
    fun everyTradeTypeGoesToThePosAppAndBack() {
        installPosApp()
        val api = YSDKDefaultApiImp(app)
        // Each case pairs a request with the action its data must carry and the exact response
        // class it must come back as.
        val cases: List<Triple<BaseReq, String, Class<out BaseResp>>> = listOf(
            Triple(PosTradeCardConsume.Req().apply { mid = MID; amount = "1"; orderId = "O1"; tipAmount = "0.10" },
                "TRADE.CARD.CONSUME", PosTradeCardConsume.Resp::class.java),
            Triple(PosTradeCardReversal.Req().apply { mid = MID; orderId = "O1"; refundId = "R1" },
                "TRADE.CARD.REVERSAL", PosTradeCardReversal.Resp::class.java),
            Triple(PosTradeCardRefund.Req().apply { mid = MID; orderId = "O1"; originalRefNo = "N1" },
                "TRADE.CARD.REFUND", PosTradeCardRefund.Resp::class.java),
            Triple(PosTradeCardCancel.Req().apply { mid = MID; orderId = "O1"; originalVoucherNo = "V1" },
                "TRADE.CARD.CANCEL", PosTradeCardCancel.Resp::class.java),
            Triple(PosTradeCardPreAuth.Req().apply { mid = MID; amount = "5"; orderId = "P1" },
                "TRADE.CARD.PREAUTH", PosTradeCardPreAuth.Resp::class.java),
            Triple(PosTradeCardPreAuthCancel.Req().apply { mid = MID; orderId = "P1"; originalVoucherNo = "V2" },
                "TRADE.CARD.PREAUTH_CANCEL", PosTradeCardPreAuthCancel.Resp::class.java),
            Triple(PosTradeCardPreAuthComplete.Req().apply { mid = MID; amount = "5"; preAuthOriginalBizOrderId = "P1" },
                "TRADE.CARD.PREAUTH_COMPLETE", PosTradeCardPreAuthComplete.Resp::class.java),
            Triple(PosTradeCardPreAuthCompleteCancel.Req().apply { mid = MID; orderId = "P2"; refundId = "R2" },
                "TRADE.CARD.PREAUTH_COMPLETE_CANCEL", PosTradeCardPreAuthCompleteCancel.Resp::class.java),
            Triple(PosTradeCardTipAdjust.Req().apply { mid = MID; amount = "2"; firstConsumeBizOrderId = "O1" },
                "TRADE.CARD.TIP_ADJUST", PosTradeCardTipAdjust.Resp::class.java),
            Triple(PosTradeQrcode.Req().apply { mid = MID; amount = "3"; orderId = "Q1"; payType = "WECHAT" },
                "TRADE.QRCODE.WECHAT", PosTradeQrcode.Resp::class.java),
            Triple(PosTradeScan.Req().apply { mid = MID; amount = "4"; orderId = "S1" },
                "TRADE.SCAN.RECEIPT_OF_PAYMENT", PosTradeScan.Resp::class.java),
            Triple(PosTradeScanRefund.Req().apply { mid = MID; orderId = "S1"; refundId = "R3" },
                "TRADE.SCAN.REFUND", PosTradeScanRefund.Resp::class.java),
            Triple(PosTradeOctopus.Req().apply { mid = MID; amount = "6"; orderId = "C1" },
                "TRADE.OCTOPUS.CONSUME", PosTradeOctopus.Resp::class.java),
            Triple(PosTradeSettlement.Req().apply { mid = MID; settlementFlowId = "F1" },
                "MANAGER.SETTLEMENT", PosTradeSettlement.Resp::class.java),
            Triple(PosTradePrint.Req().apply { mid = MID; orderId = "O1"; numberOfCopiesToPrint = "2" },
                "MANAGER.PRINT", PosTradePrint.Resp::class.java),
            Triple(PosTradeOrderQuery.Req().apply { mid = MID; orderId = "O1"; tradeType = "CARD" },
                "ORDER_QUERY", PosTradeOrderQuery.Resp::class.java),
            Triple(PosTradeOrderDetailQuery.Req().apply { mid = MID; orderId = "O1" },
                "ORDER_DETAIL_QUERY", PosTradeOrderDetailQuery.Resp::class.java),
            Triple(PosTradeReceiptInfoQuery.Req().apply { mid = MID; orderId = "O1" },
                "RECEIPT_INFO_QUERY", PosTradeReceiptInfoQuery.Resp::class.java),
        )
        // Every pass sends one request and reads one request intent and one result intent, so the
        // queue stays in step from case to case.
        for ((req, action, respClass) in cases) {
            assertTrue(api.sendReq(req))
            val request = sentRequest()
            assertEquals(req.type, request.getStringExtra("type"))
            val data = json(request.getStringExtra("data")).asJsonObject
            assertEquals(action, data["action"].asString)
            val resp = handle(api, posAppAnswers(request))
            // Exact class equality: a subclass or another response class fails the case.
            assertEquals(respClass, resp.javaClass)
            assertEquals("0", resp.code)
            assertEquals(action, json(resp.data).asJsonObject["action"].asString)
        }

        // the pay-type query sends no data and is answered as {code, message, data}
        api.sendReq(PosTradePayTypeQuery.Req())
        val request = sentRequest()
        // The data extra is present but empty, not left out.
        assertEquals("", request.getStringExtra("data"))
        val resp = handle(api, posAppAnswers(request)) as PosTradePayTypeQuery.Resp
        assertEquals("success", resp.msg)
        // The response data must equal PosLinkActivity.PAY_TYPES as parsed JSON, not as raw text.
        assertEquals(json(PosLinkActivity.PAY_TYPES), json(resp.data))
    }

    @Test
    fun probes() {
        val api = YSDKDefaultApiImp(app)
        // isInit is checked before any install, so it does not depend on the POS app.
        assertTrue(api.isInit())
        installPosApp()
        assertTrue(api.isPosInstalled())
        // Matches the longVersionCode set in installPosApp.
        assertEquals(102L, api.getAppVersion())
        // No running processes are set yet, so the POS app counts as not started.
        assertFalse(api.isAppStarted())
        val activityManager = shadowOf(app.getSystemService(ActivityManager::class.java))
        // A cached process with the POS package name is still not started; only the foreground
        // importance below turns the answer to true.
        activityManager.setProcesses(listOf(posProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)))
        assertFalse(api.isAppStarted())
        activityManager.setProcesses(listOf(posProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)))
        assertTrue(api.isAppStarted())
    }

    /** The error paths the SDK checks: no POS app, a result of an unknown type, a malformed result. */
    @Test
    fun errorPaths() {
        // Clears earlier log lines so the error check below sees only what this test produced.
        ShadowLog.clear()
        val api = YSDKDefaultApiImp(app)
        val handled = mutableListOf<BaseResp>()
        // Collects every response, so the isEmpty checks show that a rejected result never reached
        // the handler.
        val handler = YSDKIEventHandler { handled += it }

        // POS app not installed: the probes throw; a request starts nothing, is logged and reports failure
        assertThrows(YSDKNotFoundPosApplication::class.java) { api.isPosInstalled() }
        // With no package installed, the version probe throws just as isPosInstalled does, rather
        // than returning a default.
        assertThrows(YSDKNotFoundPosApplication::class.java) { api.getAppVersion() }
        // A null request throws instead of returning false.
        assertThrows(YSDKIllegalParameterException::class.java) { api.sendReq(null) }
        // With activity checking on, Robolectric's startActivity throws when no activity resolves
        // the intent, so sendReq must absorb that failure to return false below.
        shadowOf(app).checkActivities(true)
        assertFalse(api.sendReq(PosTradeCardConsume.Req().apply { mid = MID; amount = "1"; orderId = "O1" }))
        // The failed send leaves nothing in the started-activity queue.
        assertNull(shadowOf(app).nextStartedActivity)
        // The failure must be logged at error level under the YSDKDefaultApi tag.
        assertTrue(ShadowLog.getLogsForTag("YSDKDefaultApi").any { it.type == android.util.Log.ERROR })

        // unknown action type, no action type, another app's result: not handled
        val content = """{"code":"0","msg":"success","data":"{}"}"""
        // A type the SDK has no response class for is rejected.
        assertFalse(api.handleAction(result("pos_trade_unknown", content), handler))
        assertFalse(api.handleAction(result(null, content), handler))
        // Known type and valid content, but the action names another app, so it is rejected.
        assertFalse(api.handleAction(result("pos_trade_scan", content).setAction("other.app." + Constants.RESULT_ACTION), handler))
        assertTrue(handled.isEmpty())
        // Same content with this app's action is handled, and the handler is called exactly once.
        assertTrue(api.handleAction(result("pos_trade_scan", content), handler)) // the same, for this app
        assertEquals(PosTradeScan.Resp::class.java, handled.single().javaClass)
        // Empties the list so the next isEmpty check covers only the malformed results.
        handled.clear()

        // malformed result: content not JSON, missing, or of the wrong shape
        assertFalse(api.handleAction(result("pos_trade_card_consume", "not json {"), handler))
        // Content extra present with a null value.
        assertFalse(api.handleAction(result("pos_trade_card_consume", null), handler))
        // data as a JSON object instead of a string counts as the wrong shape.
        assertFalse(api.handleAction(result("pos_trade_card_consume", """{"code":"0","data":{"a":1}}"""), handler))
        // The pay-type result must be a JSON object; an array is rejected.
        assertFalse(api.handleAction(result("pos_trade_query_pay_type", "[1,2]"), handler))
        assertTrue(handled.isEmpty())
    }

    /** Installs the stand-in as com.ixdevo.android.sgpos, version 102, its activity taking the SDK's action. */
    private fun installPosApp() {
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = POS_PACKAGE
            // Version 102 is what probes expects back from getAppVersion.
            longVersionCode = 102
            applicationInfo = ApplicationInfo().apply { packageName = POS_PACKAGE }
        })
        val link = ComponentName(POS_PACKAGE, PosLinkActivity::class.java.name)
        // The activity has to be registered before an intent filter can be attached to it.
        packageManager.addActivityIfNotPresent(link)
        // Without CATEGORY_DEFAULT the filter would not match the implicit intent that
        // startActivity sends.
        packageManager.addIntentFilterForActivity(link, IntentFilter(Constants.ACTION_DEEPLINK).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        })
    }

    /** The intent the SDK started for its last request. */
    private fun sentRequest(): Intent {
        // Removes the head of the queue, or gives null when nothing was started.
        val request = shadowOf(app).nextStartedActivity
        assertNotNull("the SDK started no intent", request)
        assertEquals(Constants.ACTION_DEEPLINK, request.action)
        assertEquals(POS_PACKAGE, request.`package`)
        // In Kotlin the infix and binds tighter than !=, so this tests the masked bit; the flag is
        // required because the intent is started from the application context, not an activity.
        assertTrue(request.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        return request
    }

    /** The installed POS app takes [request] and answers: the result intent it starts. */
    private fun posAppAnswers(request: Intent): Intent {
        // Resolves through the filter installed by installPosApp, the same way the system would
        // route the request.
        val target = app.packageManager.resolveActivity(request, 0)?.activityInfo
        assertNotNull("no POS app takes the request", target)
        // The class is loaded by name from the resolved info, so it must be on the test classpath.
        val activityClass = Class.forName(target!!.name).asSubclass(Activity::class.java)
        // create() runs onCreate, which is where the activity reads the request and starts its
        // result.
        Robolectric.buildActivity(activityClass, request).create()
        val result = shadowOf(app).nextStartedActivity
        // The result must come back addressed to this app, both by action and by package.
        assertEquals(resultAction, result.action)
        assertEquals(app.packageName, result.`package`)
        return result
    }

    private fun handle(api: YSDKApi, result: Intent): BaseResp {
        var handled: BaseResp? = null
        // The !! below throws if handleAction returned true without calling the handler.
        assertTrue(api.handleAction(result) { handled = it })
        return handled!!
    }

    /**
     * A null actionType or content is still put as an extra, with a null value, which is how the
     * missing cases in errorPaths are built.
     */
    private fun result(actionType: String?, content: String?) =
        Intent(resultAction).putExtra(Constants.EXTRA_ACTION_TYPE, actionType).putExtra(Constants.EXTRA_CONTENT, content)

    /**
     * Only the process name and importance are set; probes shows that isAppStarted turns on the
     * importance.
     */
    private fun posProcess(importance: Int) = ActivityManager.RunningAppProcessInfo().apply {
        processName = POS_PACKAGE
        this.importance = importance
    }

    /**
     * Parsed so comparisons ignore key order and whitespace.
     */
    private fun json(text: String?) = JsonParser.parseString(text)

    private companion object {
        const val POS_PACKAGE = Constants.POS_PACKAGE_NAME
        const val MID = "100000001"
    }
}
