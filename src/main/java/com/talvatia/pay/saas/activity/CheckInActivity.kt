/*
 * Runs an attendance punch screen. It loads shift and punch-rule configuration once, then restores
 * a cached shift or asks the employee to pick one. It queries the attendance status for that
 * shift, and it allows clock-in or clock-out only while the current Wi-Fi or a recent location fix
 * meets the rules. Control runs from initViews to getShiftData, then checkConfig and
 * checkCurrentShift, then getUserAttendanceStatus. Every request, dialog and location event ends
 * in updateWifiUI, which recomputes the status text, colours and buttons. The flags
 * retainRootBusyAfterDialogDismiss and isStatusReady gate every entry point, and the location
 * session and the 3-second refresh loop exist only between onResume and onPause.
 */
package com.talvatia.pay.saas.activity

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.elvishew.xlog.XLog
import com.talvatia.pay.baselibrary.util.HiStatusBar
import com.talvatia.pay.baselibrary.util.ObjectJsonMapper
import com.talvatia.pay.http.HttpStatus
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.CustomApplicaiton
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.databinding.ActivityCheckInBinding
import com.talvatia.pay.saas.http.HttpUtils
import com.talvatia.pay.saas.model.CheckInShiftData
import com.talvatia.pay.saas.model.CheckInShiftResponseData
import com.talvatia.pay.saas.model.CheckInUserStatusData
import com.talvatia.pay.saas.model.FyWifiInfo
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.AppLocationSession
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.saas.utils.LocationCtrl
import com.talvatia.pay.saas.utils.MmkvUtil
import com.talvatia.pay.saas.views.CheckInShiftDataSelectDialog
import com.talvatia.pay.translate.I18nUtils

class CheckInActivity : BaseActivity() {

    private lateinit var mBinding: ActivityCheckInBinding
    /**
     * Held so onDestroy can dismiss an open dialog; the dismiss listener sets it back to null.
     */
    private var shiftDialog: CheckInShiftDataSelectDialog? = null
    /**
     * Set only after checkConfig accepts a response, so when non-null the shift list is non-empty,
     * every shift has a schedule date and at least one rule exists; updateWifiUI and
     * startLocationValidation do nothing while it is null.
     */
    private var mShiftResData: CheckInShiftResponseData? = null
    /** 当前选中的班次；为空时打开选班弹层必须选择。 */
    private var mCurrentShiftData: CheckInShiftData? = null
    /**
     * Last successful status response; hasPunched returns false while it is null.
     */
    private var mCheckInStatusData: CheckInUserStatusData? = null
    /**
     * Set before the request starts and never reset, so initViews and both permission callbacks
     * together trigger at most one configuration request per activity instance.
     */
    private var isConfigRequested = false
    /** 请求进行中或选班弹层打开时为 true。 */
    private var retainRootBusyAfterDialogDismiss = false
    /**
     * True between onResume and onPause; it gates the refresh loop, starting the location session,
     * reading fresh fixes and the pre-submit check.
     */
    private var isPageResumed = false

    /** 考勤状态查询成功后为 true。 */
    private var isStatusReady = false

    /**
     * Non-null only while a session runs; startLocationValidation refuses to create a second one.
     */
    private var locationSession: AppLocationSession? = null
    /**
     * Last error the session reported, cleared when a session starts or a new fix arrives; it
     * picks the failure text in updateWifiUI.
     */
    private var locationError: AppLocationSession.Error? = null
    /**
     * Elapsed-realtime time of the latest session start; 0 means no session has started yet, which
     * suppresses the timeout text.
     */
    private var locationStartedAt = 0L
    /**
     * Resolution the session offered because device settings block location;
     * stopLocationValidation drops it, so the settings button disappears with the session.
     */
    private var locationSettingsResolution: PendingIntent? = null
    /**
     * True while the settings resolution screen is in front; it blocks restarting the session and
     * hides the settings button until the result arrives.
     */
    private var isLocationSettingsOpen = false
    /**
     * Last logged validation state, kept to drop repeated identical log lines.
     */
    private var lastValidationLog: String? = null
    /**
     * Bound to the main looper, so the refresh task and its view updates run on the UI thread.
     */
    private val refreshHandler = Handler(Looper.getMainLooper())
    /** 每 3 秒刷新一次 Wi-Fi/定位打卡条件。 */
    private val refreshTask = object : Runnable {
        override fun run() {
            // Ends the loop once paused; onPause also removes pending posts, and onResume reposts
            // after removing, so only one loop runs at a time.
            if (!isPageResumed) return
            updateWifiUI()
            refreshHandler.postDelayed(this, 3000)
        }
    }
    /**
     * Receives the result of the location settings resolution screen and restarts validation
     * whatever the outcome.
     */
    private val locationSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        isLocationSettingsOpen = false
        // On RESULT_OK the old session is stopped so the restart below builds a new one against
        // the changed settings; on cancel the old session stays, because startLocationValidation
        // returns early while one exists.
        if (result.resultCode == Activity.RESULT_OK) {
            stopLocationValidation()
        }
        startLocationValidation()
        updateWifiUI()
    }

    companion object {
        const val SP_KEY_CHECK_IN_SHIFT_DATA = "sp_key_check_in_shift_data"
        /**
         * Oldest fix accepted for punching, and also how long a session may run without a fix
         * before the failure text appears.
         */
        private const val LOCATION_MAX_AGE_MS = 15_000L

        /**
         * Starts the screen from the application context, which needs FLAG_ACTIVITY_NEW_TASK
         * because no calling activity is involved.
         */
        fun toThere() {
            val intent = Intent(CustomApplicaiton.applicaiton, CheckInActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            CustomApplicaiton.applicaiton.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XLog.i("$TAG 页面创建")
        HiStatusBar.setStatusBar(
            this,
            true,
            ContextCompat.getColor(this, R.color.nav_color),
            false
        )
        mBinding = ActivityCheckInBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }

    override fun initViews() {
        mBinding.tvShiftInfo.setOnClickListener {
            // The shift label only reopens selection once a shift exists and nothing is busy; the
            // first selection is forced by getShiftData instead.
            if (retainRootBusyAfterDialogDismiss || mCurrentShiftData == null || ClickUtils.isFastDoubleClick()) return@setOnClickListener
            showSelectShiftDialog()
        }
        // "00" is clock-in and "01" clock-out, matching the up and down status views;
        // requestCheckIn ignores taps while busy or before status is ready.
        mBinding.layoutCheckIn.setOnClickListener { requestCheckIn("00") }
        mBinding.layoutCheckOut.setOnClickListener { requestCheckIn("01") }
        // The status text doubles as a retry control.
        mBinding.tvCanCheckInStatus.setOnClickListener {
            // It re-queries only when the last status query failed, nothing is running and a shift
            // is chosen, which is exactly when the retry wording is shown.
            if (retainRootBusyAfterDialogDismiss || isStatusReady || mCurrentShiftData == null) return@setOnClickListener
            getUserAttendanceStatus()
        }
        mBinding.btnLocationSettings.text = I18nUtils.getString(R.string.qu_kai_qi)
        mBinding.btnLocationSettings.setOnClickListener {
            // A tap does nothing unless a resolution is pending, the page is resumed, nothing is
            // busy and the settings screen is not already open.
            val resolution = locationSettingsResolution ?: return@setOnClickListener
            if (!isPageResumed || retainRootBusyAfterDialogDismiss || isLocationSettingsOpen) return@setOnClickListener
            // Marked open before launching so updateWifiUI hides the button and a second tap is
            // ignored.
            isLocationSettingsOpen = true
            updateWifiUI()
            locationSettingsLauncher.launch(IntentSenderRequest.Builder(resolution).build())
        }
        XLog.i("$TAG 初始化: locationPermission=${hasLocationPermission()}")
        if (hasLocationPermission()) {
            getShiftData()
        } else {
            // Request code 1 is what the permission callbacks below check for.
            appRequestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ),
                getString(R.string.permission_prompt_location),
                1
            )
        }
    }

    /**
     * 回到前台时刷新考勤状态并重新启动定位与 Wi-Fi 轮询。
     */
    override fun onResume() {
        super.onResume()
        isPageResumed = true
        XLog.i("$TAG 页面回到前台: hasShift=${mCurrentShiftData != null}, busy=$retainRootBusyAfterDialogDismiss")
        // Refreshes status on each return to the foreground, except while a request or the shift
        // dialog is active, so queries never overlap.
        if (mCurrentShiftData != null && !retainRootBusyAfterDialogDismiss) {
            getUserAttendanceStatus()
        }
        // Returns early until configuration has loaded; on first entry checkConfig starts the
        // session instead.
        startLocationValidation()
        // Removing first keeps a single pending loop even if onResume runs twice without onPause.
        refreshHandler.removeCallbacks(refreshTask)
        refreshHandler.post(refreshTask)
    }

    override fun onPause() {
        XLog.i("$TAG 页面离开前台")
        isPageResumed = false
        refreshHandler.removeCallbacks(refreshTask)
        // Stopping the session also clears locationSettingsResolution, so the settings button
        // stays hidden until a new session offers one.
        stopLocationValidation()
        super.onPause()
    }

    override fun onDestroy() {
        XLog.i("$TAG 页面销毁: busy=$retainRootBusyAfterDialogDismiss")
        shiftDialog?.dismiss()
        refreshHandler.removeCallbacks(refreshTask)
        stopLocationValidation()
        // Response callbacks return early once the activity is destroyed, so a pending request's
        // dialog is dismissed here instead.
        if (retainRootBusyAfterDialogDismiss) {
            ActivityManager.getInstance().dismissDialog()
        }
        super.onDestroy()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // Only request code 1, used by initViews, belongs to this screen.
        if (requestCode != 1) return
        XLog.i("$TAG 权限授予回调: locationPermission=${hasLocationPermission()}")
        // getShiftData does nothing if it already ran; the session starts here only if
        // configuration is already loaded.
        getShiftData()
        startLocationValidation()
        updateWifiUI()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        if (requestCode != 1) return
        XLog.i("$TAG 权限拒绝回调: locationPermission=${hasLocationPermission()}")
        // A denial still loads configuration because Wi-Fi rules work without location;
        // updateWifiUI then shows the permission text when position rules are enabled.
        getShiftData()
        startLocationValidation()
        updateWifiUI()
    }

    /**
     * 拉取班次及打卡配置，只请求一次。
     */
    private fun getShiftData() {
        if (isConfigRequested) return // 防止重复请求
        XLog.i("$TAG 请求班次及打卡配置")
        isConfigRequested = true
        DataManager.getInstance().getCheckInfShiftData {
            // Responses arriving after the activity finishes are dropped without touching views.
            if (isFinishing || isDestroyed) return@getCheckInfShiftData
            // An unusable configuration closes the screen, since there is nothing to punch
            // against.
            if (!checkConfig(it)) {
                ActivityManager.getInstance().dismissDialog()
                finish()
                return@getCheckInfShiftData
            }
            // Without a usable cached shift the employee must pick one; the dialog's confirm
            // callback then loads status.
            if (!checkCurrentShift()) {
                ActivityManager.getInstance().dismissDialog()
                showSelectShiftDialog()
                return@getCheckInfShiftData
            }
            updateShiftUI()
            getUserAttendanceStatus()
        }
    }

    /**
     * 校验配置请求结果：班次列表非空、每个班次有排班日期，且存在可用的 WiFi 或位置规则。
     */
    private fun checkConfig(it: HttpStatus<CheckInShiftResponseData>?): Boolean {
        if (it == null || !it.success) {
            val responseMissing = it == null
            XLog.w("$TAG 配置请求失败: responseMissing=$responseMissing, message=${it?.msg}")
            AppInfoUtils.toast(I18nUtils.getString(R.string.da_ka_ban_ci_xin_xi_qing_qiu_shi_bai))
            return false
        }
        val resData = it.obj
        if (resData == null ||
            resData.shifts.isNullOrEmpty() ||
            resData.shifts.any { shift -> shift.scheduleDate.isNullOrBlank() }
        ) {
            XLog.w("$TAG 配置不可用: 班次列表为空或缺少排班日期")
            AppInfoUtils.toast(I18nUtils.getString(R.string.da_ka_ban_ci_xin_xi_pei_zhi_wei_kong_dqing_jian_cha_pei_zhi))
            return false
        }
        if (!resData.hasAvailableCheckInRule()) {
            XLog.w("$TAG 配置不可用: 无有效 WiFi 或位置规则")
            AppInfoUtils.toast(I18nUtils.getString(R.string.check_in_rule_not_configured))
            return false
        }
        XLog.i("$TAG 配置加载成功: shifts=${resData.shifts.size}, wifis=${resData.wifis?.size ?: 0}, positions=${resData.positionList?.size ?: 0}")
        // Stored only after every check passes; later code dereferences it with !!, relying on
        // this method having returned true first.
        mShiftResData = resData
        // Starts location here because the attempt in onResume returned early while configuration
        // was missing.
        startLocationValidation()
        return true
    }

    /**
     * 恢复本地缓存的已选班次；班次已删除或时间变化时需要员工重新选择。
     */
    private fun checkCurrentShift(): Boolean {
        // A missing key means no shift has been stored for this user.
        val localShiftData = MmkvUtil.getMMKVByUser().getString(SP_KEY_CHECK_IN_SHIFT_DATA, null)
        if (localShiftData == null) {
            XLog.i("$TAG 无历史班次，等待员工选择")
            return false
        }
        // Corrupt JSON is handled like an empty cache instead of crashing.
        val localShift = runCatching {
            ObjectJsonMapper.parseJsonObject<CheckInShiftData>(localShiftData, CheckInShiftData::class.java)
        }.getOrNull()
        if (localShift == null) {
            XLog.w("$TAG 历史班次解析失败，等待员工重新选择")
            return false
        }
        // Both the shift id and the schedule date must match, so the same shift on another date
        // counts as removed; mShiftResData is non-null because checkConfig succeeded first.
        val serverShift = mShiftResData!!.shifts?.firstOrNull { it.shiftId == localShift.shiftId && it.scheduleDate == localShift.scheduleDate }
        if (serverShift == null) {
            XLog.w("$TAG 历史班次已删除: shiftId=${localShift.shiftId}")
            val shiftName = localShift.name
            AppInfoUtils.toast(I18nUtils.getString(R.string.yisyi_bei_yi_chu_dqing_zhong_xin_xuan_ze_ban_ci, shiftName))
            return false
        }
        // Even a matching shift must pass isSameShift against the server copy, or the employee
        // must choose again.
        if (!localShift.isSameShift(serverShift)) {
            XLog.w(
                "$TAG 历史班次时间变化: shiftId=${localShift.shiftId}, previous=${localShift.startTime}-${localShift.endTime}, " +
                    "current=${serverShift.startTime}-${serverShift.endTime}",
            )
            AppInfoUtils.toast(I18nUtils.getString(R.string.yisxin_xi_yi_bian_hua_dqing_zhong_xin_xuan_ze_ban_ci, localShift.name))
            return false
        }
        // The server copy is kept rather than the cached one, so later requests carry current
        // values.
        mCurrentShiftData = serverShift
        XLog.i("$TAG 复用历史班次: shiftId=${serverShift.shiftId}, flexible=${serverShift.isFlexible}")
        return true
    }

    /**
     * Marks the page busy for the dialog's whole life. On confirm the flag stays set and
     * getUserAttendanceStatus clears it when its response arrives. On cancel the dismiss listener
     * clears it.
     */
    private fun showSelectShiftDialog() {
        retainRootBusyAfterDialogDismiss = true
        updateWifiUI()
        // Shared by both callbacks so the dismiss listener can tell a confirmed pick from a
        // cancel.
        var confirmed = false
        val selectedShiftId = mCurrentShiftData?.shiftId
        val selectedScheduleDate = mCurrentShiftData?.scheduleDate
        // With no current shift the choice is required, and the dialog then ignores back presses
        // and outside taps.
        val required = mCurrentShiftData == null
        XLog.i("$TAG 打开选班: required=$required, selectedShiftId=$selectedShiftId")
        val dialog = CheckInShiftDataSelectDialog(
            this,
            mShiftResData!!.shifts!!,
            selectedShiftId,
            selectedScheduleDate
        ) { shift ->
            confirmed = true
            XLog.i("$TAG 选择班次: previousShiftId=$selectedShiftId, shiftId=${shift.shiftId}")
            mCurrentShiftData = shift
            MmkvUtil.getMMKVByUser().encode(SP_KEY_CHECK_IN_SHIFT_DATA, ObjectJsonMapper.toJson(shift))
            updateShiftUI()
            getUserAttendanceStatus()
        }
        dialog.setOnDismissListener {
            shiftDialog = null
            if (!confirmed) {
                XLog.i("$TAG 取消切班，保留原班次: shiftId=$selectedShiftId")
                retainRootBusyAfterDialogDismiss = false
                updateWifiUI()
            }
        }
        shiftDialog = dialog
        dialog.show()
        dialog.setCanceledOnTouchOutside(!required)
        dialog.setCancelable(!required)
        // If the window did not appear, no dismiss callback will run, so the busy flag is released
        // here.
        if (!dialog.isShowing) {
            XLog.w("$TAG 选班弹层显示失败")
            shiftDialog = null
            retainRootBusyAfterDialogDismiss = false
            updateWifiUI()
        }
    }

    /**
     * Requires mCurrentShiftData to be set; it is called only after a shift was restored or
     * chosen.
     */
    internal fun updateShiftUI() {
        mBinding.tvShiftInfo.visibility = View.VISIBLE
        mBinding.tvShiftInfo.text = I18nUtils.getString(
            R.string.check_in_selected_shift,
            mCurrentShiftData!!.shiftDescription()
        )
    }

    /**
     * A fixed shift renders as "scheduleDate name startTime–endTime" with an en dash between the
     * times; a flexible one ("01") drops the times.
     */
    private fun CheckInShiftData.shiftDescription(): String {
        // 弹性班次不显示上下班时段
        return if (isFlexible == "01")
            "$scheduleDate $name"
        else
            "$scheduleDate $name $startTime–$endTime"
    }

    /**
     * 查询当前班次的考勤状态，成功后刷新打卡状态与按钮。
     */
    internal fun getUserAttendanceStatus() {
        // Setting busy and clearing ready before the request disables both punch buttons until a
        // response arrives.
        retainRootBusyAfterDialogDismiss = true
        isStatusReady = false
        updateWifiUI()
        // Callers must have set a shift first.
        val currentShiftData = mCurrentShiftData!!
        XLog.i("$TAG 查询考勤状态: shiftId=${currentShiftData.shiftId}, queryDate=${currentShiftData.scheduleDate}")
        val params = HttpUtils.getSPHttpParams()
        // shiftId is sent only when positive, while name and queryDate are always sent.
        if (currentShiftData.shiftId > 0) params.put("shiftId", currentShiftData.shiftId)
        params.put("name", currentShiftData.name)
        params.put("queryDate", currentShiftData.scheduleDate)
        DataManager.getInstance().getCheckInUserAttendanceStatus(params) {
            if (isFinishing || isDestroyed) return@getCheckInUserAttendanceStatus
            // Busy is cleared on both outcomes, so a response never leaves the page locked; on
            // failure isStatusReady stays false and the retry text appears.
            retainRootBusyAfterDialogDismiss = false
            ActivityManager.getInstance().dismissDialog()
            if (it == null || !it.success || it.obj == null) {
                XLog.w("$TAG 状态查询失败: success=${it?.success}, responseMissing=${it?.obj == null}, message=${it?.msg}")
                updateWifiUI()
                AppInfoUtils.toast(I18nUtils.getString(R.string.kao_qin_xin_xi_huo_qu_shi_bai))
                return@getCheckInUserAttendanceStatus
            }
            mCheckInStatusData = it.obj!!
            XLog.i(
                "$TAG 状态查询成功: shiftId=${mCurrentShiftData!!.shiftId}, queryDate=${mCurrentShiftData!!.scheduleDate}, " +
                    "serverWorkDate=${mCheckInStatusData!!.workDate}, up=${mCheckInStatusData!!.checkInStatus}, " +
                    "down=${mCheckInStatusData!!.checkOutStatus}",
            )
            // Marked ready before the UI updates so updateWifiUI can enable the buttons in the
            // same pass.
            isStatusReady = true
            updateCheckInUI()
            updateShiftUI()
            updateWifiUI()
        }
    }

    /**
     * Runs only after a successful status query, so mCheckInStatusData is non-null here.
     */
    private fun updateCheckInUI() {
        val hasUp = hasPunched("00")
        mBinding.ivUpStatus.setImageResource(
            if (hasUp) R.mipmap.check_ok else R.mipmap.check_normal
        )
        val hasDown = hasPunched("01")
        mBinding.ivDownStatus.setImageResource(
            if (hasDown) R.mipmap.check_ok else R.mipmap.check_normal
        )
        mBinding.tvUpStatus.text =
            statusText(mCheckInStatusData!!.checkInStatus, mCheckInStatusData!!.checkInTime, hasUp)
        mBinding.tvDownStatus.text =
            statusText(mCheckInStatusData!!.checkOutStatus, mCheckInStatusData!!.checkOutTime, hasDown)
    }

    /**
     * If a punch exists but isCheckInSuccess rejects the status, the generic punched text is used;
     * otherwise getStatusDesc supplies the text. A non-blank time goes on a second line, for
     * example "punched\n09:02".
     */
    private fun statusText(status: String, time: String?, hasPunched: Boolean): String {
        var text = if (hasPunched && !mCheckInStatusData!!.isCheckInSuccess(status))
            I18nUtils.getString(R.string.yi_da_ka)
        else mCheckInStatusData!!.getStatusDesc(status)
        if (!time.isNullOrBlank()) text += "\n$time"
        return text
    }

    /**
     * A punch counts when either the status is a success or a punch time is present, so a recorded
     * punch with a non-success status still disables clock-in.
     */
    private fun hasPunched(checkType: String): Boolean {
        val data = mCheckInStatusData ?: return false
        return if (checkType == "00") {
            data.isCheckInSuccess(data.checkInStatus) || !data.checkInTime.isNullOrBlank()
        } else {
            data.isCheckInSuccess(data.checkOutStatus) || !data.checkOutTime.isNullOrBlank()
        }
    }

    /**
     * 粗略或精确定位权限任一已授予即可。
     */
    private fun hasLocationPermission(): Boolean {
        return hasPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)) ||
            hasPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    /**
     * 仅在页面处于前台、配置已加载且有定位权限时启动定位会话。
     */
    private fun startLocationValidation() {
        // No session starts while paused, while the settings screen is open (its result handler
        // restarts one), before configuration, without permission, or when one already runs.
        if (!isPageResumed || isLocationSettingsOpen || mShiftResData == null || !hasLocationPermission() || locationSession != null) return
        XLog.i("$TAG 启动前台定位会话")
        // The error is reset and the start time recorded for each session, so the timeout counts
        // from this start.
        locationError = null
        locationStartedAt = SystemClock.elapsedRealtime()
        locationSession = LocationCtrl.createSession(object : AppLocationSession.Listener {
            override fun onLocationChanged(fix: AppLocationSession.Fix) {
                // A new fix clears any earlier error; the fix itself is read later through
                // getFreshFix rather than stored here.
                locationError = null
                updateWifiUI()
            }

            override fun onLocationError(error: AppLocationSession.Error) {
                locationError = error
                updateWifiUI()
            }

            override fun onLocationSettingsResolutionRequired(resolution: PendingIntent) {
                // Stored so updateWifiUI can offer the settings button.
                locationSettingsResolution = resolution
                updateWifiUI()
            }
        })
        locationSession?.start()
    }

    /**
     * 页面在前台时返回最近 15 秒内的定位结果。
     */
    private fun freshLocation(): Location? {
        if (!isPageResumed) return null
        // With the 15000 ms limit, a fix 10 s old is returned and one 20 s old gives null.
        return locationSession?.getFreshFix(LOCATION_MAX_AGE_MS)?.location
    }

    private fun stopLocationValidation() {
        if (locationSession != null) XLog.i("$TAG 停止前台定位会话")
        locationSession?.stop()
        locationSession = null
        locationSettingsResolution = null
    }

    private fun currentWifiInfo(): FyWifiInfo? =
        // 获取 Wi-Fi 信息可能抛出 SecurityException
        try {
            // A SecurityException gives null, which updateWifiUI treats as not connected to Wi-Fi.
            AppInfoUtils.getCurrentWifiInfo()
        } catch (e: java.lang.SecurityException) {
            null
        }

    /**
     * The single place that decides punch availability; the refresh loop, location callbacks and
     * every state change call it. Either a matching Wi-Fi or an allowed fresh position makes the
     * page eligible.
     */
    private fun updateWifiUI() {
        if (mShiftResData == null) return
        val wifiInfo = currentWifiInfo()
        val canCheckInWifi = mShiftResData!!.isCanCheckIn(wifiInfo)
        val location = freshLocation()
        val canCheckInPosition =
            mShiftResData!!.isPositionCanCheckIn(location)
        val locationEnabled = canCheckInWifi || canCheckInPosition
        // The settings button needs position rules, no Wi-Fi match, no fresh fix, permission, and
        // a pending resolution.
        val resolveLocationSettings = mShiftResData!!.isPositionEnabled && !canCheckInWifi &&
            location == null && hasLocationPermission() && locationSettingsResolution != null
        // Example: a session started at 10000 ms elapsed and checked at 26000 ms gives 16000 >
        // 15000, so it counts as timed out.
        val locationTimedOut = locationStartedAt > 0 &&
            SystemClock.elapsedRealtime() - locationStartedAt > LOCATION_MAX_AGE_MS
        mBinding.btnLocationSettings.isVisible =
            resolveLocationSettings && isStatusReady && !isLocationSettingsOpen && !retainRootBusyAfterDialogDismiss
        // Branch order sets priority: failed status first, then the allowed cases. Without
        // position rules only the Wi-Fi result is shown. Otherwise the first matching reason wins:
        // missing permission, a fix outside the allowed positions, settings, missing Play
        // services, error or timeout, and finally still searching.
        mBinding.tvCanCheckInStatus.text = when {
            // Skipped while busy so the condition text stays visible during requests.
            !isStatusReady && !retainRootBusyAfterDialogDismiss -> I18nUtils.getString(R.string.check_in_status_retry)
            canCheckInWifi -> I18nUtils.getString(R.string.dang_qian_wifi_ke_da_ka_1)
            canCheckInPosition -> I18nUtils.getString(R.string.check_in_position_available)
            !mShiftResData!!.isPositionEnabled -> I18nUtils.getString(
                // 未启用位置规则时只提示 Wi-Fi 连接状态
                if (wifiInfo == null) R.string.dang_qian_mei_you_lian_jie_wifi
                else R.string.dang_qian_wifi_bu_ke_da_ka
            )

            !hasLocationPermission() -> I18nUtils.getString(R.string.quan_xian_huo_qu_shi_bai_dwu_fa_da_ka)
            // A fresh fix that isPositionCanCheckIn rejects means neither the Wi-Fi nor the
            // position matches the rules.
            location != null -> I18nUtils.getString(R.string.check_in_wifi_position_unavailable)
            resolveLocationSettings -> I18nUtils.getString(R.string.check_in_adjust_location_settings)
            locationError == AppLocationSession.Error.GOOGLE_SERVICES_UNAVAILABLE -> {
                I18nUtils.getString(R.string.google_play_services_not_available)
            }

            locationError != null || locationTimedOut -> I18nUtils.getString(R.string.ding_wei_shi_bai_dda_ka_shi_bai)
            else -> I18nUtils.getString(R.string.check_in_obtaining_position)
        }
        // Green also shows while busy, so a pending request does not turn a satisfied condition
        // red.
        val showGreenStatus = locationEnabled && (isStatusReady || retainRootBusyAfterDialogDismiss)
        val color =
            ContextCompat.getColor(this, if (showGreenStatus) R.color.green else R.color.red)
        mBinding.tvCanCheckInStatus.setTextColor(color)
        mBinding.ivCanCheckInStatus.setColorFilter(color)
        // The location icon appears when Wi-Fi does not qualify and position rules are enabled;
        // otherwise the Wi-Fi icon shows.
        mBinding.ivCanCheckInStatus.setImageResource(
            if (!canCheckInWifi && mShiftResData!!.isPositionEnabled) R.mipmap.od_icon_address
            else R.mipmap.ic_wifi
        )
        val buttonsEnabled =
            locationEnabled && isStatusReady && !retainRootBusyAfterDialogDismiss
        logValidationState(
            canCheckInWifi,
            canCheckInPosition,
            location != null,
            buttonsEnabled
        )
        // Clock-in is disabled once punched; clock-out stays enabled and switches to the update
        // wording, so it can be submitted again.
        updateButton(mBinding.layoutCheckIn, buttonsEnabled && !hasPunched("00"))
        updateButton(mBinding.layoutCheckOut, buttonsEnabled)
        mBinding.layoutCheckOut.text = I18nUtils.getString(
            if (hasPunched("01")) R.string.geng_xin_xia_ban_ka else R.string.xia_ban_da_ka
        )
    }

    private fun updateButton(button: View, enabled: Boolean) {
        // 用半透明表示不可点击
        button.isClickable = enabled
        // Only clickability and alpha change; requestCheckIn still re-checks state on its own.
        button.alpha = if (enabled) 1f else 0.35f
    }

    /** 只在校验状态变化时记录日志。 */
    private fun logValidationState(
        wifiAllowed: Boolean,
        positionAllowed: Boolean,
        hasLocation: Boolean,
        enabled: Boolean,
    ) {
        // Recomputed with the same rule as updateWifiUI so the timeout is part of the compared
        // string.
        val locationTimedOut = locationStartedAt > 0 &&
            SystemClock.elapsedRealtime() - locationStartedAt > LOCATION_MAX_AGE_MS
        val state =
            "wifiAllowed=$wifiAllowed, positionAllowed=$positionAllowed, hasLocation=$hasLocation, " +
                "locationError=$locationError, locationTimedOut=$locationTimedOut, statusReady=$isStatusReady, " +
                "busy=$retainRootBusyAfterDialogDismiss, enabled=$enabled"
        // The 3-second loop produces the same string while nothing changes, so only the first such
        // tick is logged.
        if (lastValidationLog == state) return
        lastValidationLog = state
        XLog.i("$TAG 打卡条件变化: $state")
    }

    private fun requestCheckIn(checkType: String) {
        // Guards run in order: busy or no status, repeated clock-in, then fast double taps; only
        // after all pass is busy set.
        if (retainRootBusyAfterDialogDismiss || !isStatusReady) {
            XLog.d("$TAG 忽略打卡: type=$checkType, busy=$retainRootBusyAfterDialogDismiss, statusReady=$isStatusReady")
            return
        }
        // 上班卡已完成时不再重复提交
        if (checkType == "00" && hasPunched(checkType)) {
            XLog.d("$TAG 忽略已完成的上班打卡")
            return
        }
        if (ClickUtils.isFastDoubleClick()) {
            XLog.d("$TAG 忽略打卡连点: type=$checkType")
            return
        }
        XLog.i("$TAG 点击打卡: type=$checkType, shiftId=${mCurrentShiftData!!.shiftId}")
        // Set before submitting; the failure paths clear it, and on success the follow-up status
        // query clears it.
        retainRootBusyAfterDialogDismiss = true
        updateWifiUI()
        submitCheckIn(checkType)
    }

    /**
     * 提交前重新读取当前 Wi-Fi 与定位并校验是否满足打卡条件。
     */
    private fun submitCheckIn(checkType: String) {
        val currentWifiInfo = currentWifiInfo()
        // Read from the session directly, but the takeIf keeps the same foreground rule as
        // freshLocation; freshFix is kept for its address.
        val freshFix = locationSession?.getFreshFix(LOCATION_MAX_AGE_MS)
        val currentLocation = freshFix?.takeIf { isPageResumed }?.location
        val canCheckIn =
            isPageResumed && (
                mShiftResData!!.isCanCheckIn(currentWifiInfo) ||
                mShiftResData!!.isPositionCanCheckIn(currentLocation)
            )
        // The toast reuses the status text updateWifiUI just computed, so the user sees the same
        // reason as on screen.
        if (!canCheckIn) {
            XLog.w("$TAG 提交前校验未通过: type=$checkType, resumed=$isPageResumed, hasLocation=${currentLocation != null}")
            retainRootBusyAfterDialogDismiss = false
            updateWifiUI()
            AppInfoUtils.toast(mBinding.tvCanCheckInStatus.text.toString())
            return
        }
        // 下班打卡时若没有上班卡记录，成功后提示补上班卡
        val missingUp = checkType == "01" &&
            !hasPunched("00")
        val params = HttpUtils.getSPHttpParams()
        if (mCurrentShiftData!!.shiftId > 0L) params.put("shiftId", mCurrentShiftData!!.shiftId)
        params.put("name", mCurrentShiftData!!.name)
        // Empty strings are sent when Wi-Fi info is missing, so both keys are always present.
        params.put("ssid", currentWifiInfo?.ssid ?: "")
        params.put("bssid", currentWifiInfo?.bssid ?: "")
        // workDate is the shift's schedule date, the same value the status query sends as
        // queryDate.
        params.put("workDate", mCurrentShiftData!!.scheduleDate)
        params.put("checkType", checkType)
        // Coordinates and address are sent only with a fresh fix; the address falls back to an
        // empty string.
        currentLocation?.let {
            params.put("latitude", it.latitude)
            params.put("longitude", it.longitude)
            params.put("address", freshFix?.address ?: "")
        }
        XLog.i("$TAG 提交打卡: type=$checkType, shiftId=${mCurrentShiftData!!.shiftId}, queryDate=${mCurrentShiftData!!.scheduleDate}, workDate=${mCurrentShiftData!!.scheduleDate}, hasLocation=${currentLocation != null}, missingUp=$missingUp")
        DataManager.getInstance().checkInSubmitCheckIn(params) {
            if (isFinishing || isDestroyed) return@checkInSubmitCheckIn
            ActivityManager.getInstance().dismissDialog()
            // A null response counts as failure; the server message is shown when one is present.
            if (it?.success != true) {
                XLog.w("$TAG 打卡提交失败: type=$checkType, responseMissing=${it == null}, message=${it?.msg}")
                // Busy is cleared only here on failure; on success getUserAttendanceStatus keeps
                // it set until the new status arrives.
                retainRootBusyAfterDialogDismiss = false
                updateWifiUI()
                AppInfoUtils.toast(it?.msg ?: I18nUtils.getString(R.string.da_ka_shi_bai))
                return@checkInSubmitCheckIn
            }
            XLog.i("$TAG 打卡提交成功: type=$checkType, workDate=${mCurrentShiftData!!.scheduleDate}，重新查询状态")
            AppInfoUtils.toast(
                I18nUtils.getString(
                    if (missingUp) R.string.check_in_missing_up_success else R.string.da_ka_cheng_gong
                )
            )
            // The re-query refreshes punch times and statuses, which disables clock-in once it is
            // recorded.
            getUserAttendanceStatus()
        }
    }
}
