/*
 * Checks the server for a newer app version, shows an upgrade dialog, downloads the APK, verifies
 * it against the server's check code and starts the system installer. checkAppVersion gates
 * requests with isRequest and isDowning and limits automatic checks to one per day per installed
 * version. upgradeApk stores the dialog and expected check code that apkDownloadProgress and
 * apkDownloadDone later read, so it must run before them. It then either reuses a matching file or
 * hands the download to DownloadManager. apkDownloadDone verifies the file's MD5 and passes a
 * FileProvider Uri to installAPK.
 */
package com.talvatia.pay.saas.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.elvishew.xlog.XLog
import com.talvatia.pay.saas.fragment.AppUpgradeFragment
import com.talvatia.pay.saas.CustomApplicaiton
import com.talvatia.pay.saas.LMAppConfig
import com.talvatia.pay.saas.activity.BaseActivity
import com.talvatia.pay.saas.activity.BaseMainActivity
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.data.OnDataListener
import com.talvatia.pay.saas.model.UpgradeAppVersionModel
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.DateUtil
import com.talvatia.pay.saas.utils.FileUtils
import com.talvatia.pay.saas.utils.MmkvUtil
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.jvm.JvmStatic

/**
 * 本地更新管理类，保持单例
 *
 */
object AppUpgradeManager {

    /**
     * MMKV key holding the day-and-version string of the last automatic check that showed a
     * dialog.
     */
    const val CACHE_CHECK_TIME = "check_last_time"

    private var progressDialog:AppUpgradeFragment? = null   // 更新弹框
    /**
     * Set in upgradeApk and read in apkDownloadDone; a null or empty value skips verification of
     * the finished download.
     */
    private var expectedCheckCode:String? = null   // 安装包校验码
    var isRequest = false // 是否正在检查更新
    var isDowning = false // 是否正在下载
        private set

    @JvmOverloads
    fun checkAppVersion(activity:BaseActivity,
                        isShowDialog:Boolean = true,
                        isManualCheck:Boolean = false,
                        cancelDismissCallback:(() -> Unit)? = null,
                        listener:OnDataListener<UpgradeAppVersionModel>? = null) {
        // Skips the call while a request or download is in progress, and always on POS devices.
        if (isRequest || CustomApplicaiton.isPosDevice || isDowning) {
            return
        }
        // For other project types nothing happens and isRequest stays false.
        if (((LMAppConfig.isPosProjectForMoblie() || LMAppConfig.isDeskProject()))) {
            isRequest = true
            val strTodaySb = StringBuilder()
            // Builds a key such as "<today>-1.2.3-45", so a new install or a new day allows
            // another automatic check.
            if (activity is BaseMainActivity && !isManualCheck) {   // 手动检查不受每日一次限制
                strTodaySb.append(DateUtil.getToday().toString().trim())
                    .append("-").append(AppInfoUtils.VERSION_NAME)
                    .append("-").append(AppInfoUtils.VERSION_CODE)
                val lastCheck = MmkvUtil.get<String>(CACHE_CHECK_TIME, "")
                if (!lastCheck.isNullOrEmpty() && lastCheck == strTodaySb.toString()) {
                    // isRequest must be reset before returning, or every later check would stop at
                    // the first guard.
                    isRequest = false   // 当前版本已检测更新，不再检测
                    return
                }
            }
            DataManager.getInstance().checkVersion { status ->
                isRequest = false
                // On failure no dialog is shown, but the listener below still receives the status.
                if (status.success) {
                    if (activity.isActivityExist()) {
                        val couldUpgradeInfo = status.obj
                        if (!checkLocalVersionIsNew(couldUpgradeInfo.version)) {
                            couldUpgradeInfo.canUpgrate = true
                            val silentUpgrade = couldUpgradeInfo.isSilentUpgrade
                            // A silent upgrade shows no dialog unless the user asked for the
                            // check; isShowDialog false suppresses it in all cases.
                            if (isShowDialog && (!silentUpgrade || isManualCheck)) {
                                val upgradeDialog = AppUpgradeFragment(activity as AppCompatActivity)
                                upgradeDialog.apply {
                                    setUpgradeInfo(couldUpgradeInfo)
                                    setDissmissCallBack(cancelDismissCallback)
                                    show()
                                }

                                // The key is empty for manual checks and for non-main activities,
                                // so only automatic checks from the main screen record the day.
                                if (strTodaySb.toString().isNotEmpty()) {
                                    MmkvUtil.put(CACHE_CHECK_TIME, strTodaySb)
                                }
                            }
                        }
                    }
                }
                // Called after the dialog logic whether or not the request succeeded or an upgrade
                // exists.
                listener?.callBack(status)
            }
        }
    }

    /**
     * 比较本地版本跟最新版本
     *
     * @param couldVersion 最新版本
     * @return true -> 当前APP版本已是最新
     */
    private fun checkLocalVersionIsNew(couldVersion:String?):Boolean{
        // A missing server version counts as up to date, so no upgrade is offered.
        if(couldVersion.isNullOrEmpty()){
            return true
        }
        // For example, server "1.3" against local "1.2.9" compares 3 with 2 and returns 1, so an
        // upgrade is offered.
        return compareVersion(couldVersion, AppInfoUtils.VERSION_NAME) <= 0
    }

    /**
     * Compares segment by segment as numbers, so "1.10" beats "1.9". A missing segment counts as
     * 0, making "1.2" equal to "1.2.0".
     */
    private fun compareVersion(couldVersion:String,localVersion:String?): Int {
        val couldParts = couldVersion.trim().split(".")
        val localParts = (localVersion ?: "").trim().split(".")
        val maxLen = maxOf(couldParts.size, localParts.size)
        for (i in 0 until maxLen) {
            val c = versionSegmentValue(couldParts.getOrNull(i))
            val l = versionSegmentValue(localParts.getOrNull(i))
            if (c != l) {
                return if (c > l) 1 else -1
            }
        }
        return 0
    }

    private fun versionSegmentValue(segment: String?): Long {
        if (segment == null) {
            return 0L
        }
        // Keeps only leading digits, so "3beta" gives 3 and "rc1" gives nothing.
        val digits = buildString {
            for (ch in segment) {
                if (!ch.isDigit()) {
                    break
                }
                append(ch)
            }
        }
        // An empty digit string, or one too large for a Long, falls back to 0.
        return digits.toLongOrNull() ?: 0L
    }

    /**
     * Does nothing until upgradeApk has stored a dialog.
     */
    fun apkDownloadProgress(totalSize:Long, progressSize:Long){
        progressDialog?.setProgressBarTxt(totalSize, progressSize)
    }

    @JvmStatic
    fun upgradeApk(context:Context, upgradeInfo:UpgradeAppVersionModel, dialog:AppUpgradeFragment) {
        progressDialog = dialog
        expectedCheckCode = upgradeInfo.getCheckCode()
        val uploadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        XLog.i("AppUpgradeManager  apk下载地址  ："+uploadPath+"    DIRECTORY_DOWNLOADS ："+Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS))
        // The name includes both the version name and the version, so a different build gets a
        // different file.
        val fileName = "zzb_"+upgradeInfo.versionName + "v" + upgradeInfo.version + ".apk"
        val downloadFile = File(uploadPath,  fileName)
        var downFileCheckCode = ""
        // A previously downloaded file is reused only if its MD5 matches; a hashing error leaves
        // the code empty.
        if(downloadFile.exists()){
            try {
                downFileCheckCode = downloadFile.md5Hex()
                if(downFileCheckCode != upgradeInfo.getCheckCode()){
                    XLog.i("AppUpgradeManager  下载的安装包 已存在 校验checkCode不对  ")
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        if (downloadFile.exists() && downFileCheckCode == upgradeInfo.getCheckCode()) {
            apkDownloadDone(context, true, "", downloadFile)
        } else {
            val downloadBean = DownloadManager.DownloadBean()
            downloadBean.downloadId = "download_app"
            downloadBean.url = encodeGB(upgradeInfo.getVersionUrl())
            downloadBean.fileName = fileName
            downloadBean.dirPath = uploadPath.absolutePath
            // Removes any stale or mismatched file at the target path so the new download starts
            // clean.
            FileUtils.deleteFile(downloadBean.savePath)
            DownloadManager.getInstance().addDownload(downloadBean)
            // Blocks checkAppVersion until apkDownloadDone clears the flag.
            isDowning = true
        }
    }

    fun apkDownloadDone(context:Context, success:Boolean, message:String?, outFile:File){
        // The dialog is dismissed and the flag cleared on both success and failure.
        progressDialog?.dismiss()
        isDowning = false
        if(!success){
            AppInfoUtils.toast(message)
            return
        }
        val expected = expectedCheckCode
        // A failed hash leaves fileCheckCode empty, so it is treated as a mismatch. The bad file
        // is deleted so the next attempt downloads again.
        if (!expected.isNullOrEmpty()) {
            var fileCheckCode = ""
            try {
                fileCheckCode = outFile.md5Hex()
            } catch (e:Exception) {
                e.printStackTrace()
            }
            if (fileCheckCode != expected) {
                XLog.i("AppUpgradeManager  下载的安装包 校验checkCode不对  ")
                FileUtils.deleteFile(outFile.absolutePath)
                AppInfoUtils.toast("安装包校验失败")
                return
            }
        }
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws.
        val installApkUri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".fileProvider",outFile)
        installAPK(context, installApkUri, outFile)
    }

    private fun installAPK(context:Context, apkUri:Uri,  apkFile:File?) {
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.action = Intent.ACTION_VIEW
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // 赋予临时读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            apkFile?.let {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            }
        }
        // If no activity can handle the intent, the error is only printed.
        try {
            context.startActivity(intent)
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun encodeGB(string:String):String {
        val path = string.substringBefore('?')
        val query = string.substring(path.length)
        val splitString = path.split("/".toRegex()).toTypedArray()
        val hasScheme = splitString[0].endsWith(":")
        var i = 1
        while (i < splitString.size) {
            try{
                if (i > 2 || !hasScheme) {
                    splitString[i] = URLEncoder.encode(splitString[i], "GB2312")
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            // Appends each segment back onto element 0, which accumulates the rebuilt path.
            splitString[0] = splitString[0] + "/" + splitString[i]
            i++
        }
        // URLEncoder writes spaces as '+', which is changed to %20 for a path. A literal '+' was
        // already encoded as %2B, so it is unaffected.
        splitString[0] = splitString[0].replace("\\+".toRegex(), "%20")
        return splitString[0] + query
    }
}
