/*
 * addDownload claims the id in a concurrent set and runs download on a daemon pool thread. The id
 * is released when the transfer ends, then the outcome and file are posted to the main thread.
 * Progress is posted after every chunk read.
 */
package com.talvatia.pay.saas.manager

import android.os.Handler
import android.os.Looper
import com.talvatia.pay.baselibrary.util.AppGlobals
import com.talvatia.pay.saas.http.HttpUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Downloads the app's files on a background thread, one download per id at a time, and reports
 * the progress and the end to the app upgrade (AppUpgradeManager, its only user) on the main
 * thread. A relative url is a path of the app's server, taken against its base URL.
 */
class DownloadManager private constructor() {

    class DownloadBean {
        var downloadId: String = ""
        var url: String = ""
        var fileName: String = ""
        var dirPath: String = ""
        /**
         * E.g. dirPath "/data/x" and fileName "a.apk" give "/data/x/a.apk".
         */
        val savePath: String
            get() = File(dirPath, fileName).absolutePath
    }

    private val running = ConcurrentHashMap.newKeySet<String>()
    private val executor = Executors.newCachedThreadPool { r -> Thread(r, "download").apply { isDaemon = true } }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun addDownload(bean: DownloadBean) {
        // add returns false when the id is already running, so a repeat request is dropped until
        // the first ends.
        if (!running.add(bean.downloadId)) {
            return
        }
        executor.execute {
            val file = File(bean.savePath)
            var error: String? = null
            try {
                download(bean.url, file)
            } catch (e: IOException) {
                error = "安装包下载失败：" + e.message
                // Only IOException is caught here; the partial file is removed so a failed
                // download leaves no file behind.
                file.delete()
            } finally {
                // Releasing the id in finally lets the same id be downloaded again after a
                // failure.
                running.remove(bean.downloadId)
            }
            mainHandler.post { AppUpgradeManager.apkDownloadDone(AppGlobals.get(), error == null, error, file) }
        }
    }

    private fun download(url: String, file: File) {
        val conn = URL(URL(HttpUtils.getBaseUrl()), url).openConnection() as HttpURLConnection
        try {
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP " + conn.responseCode)
            }
            // This is -1 when the server sends no length, and it is passed on as is.
            val total = conn.contentLengthLong
            file.parentFile?.mkdirs()
            conn.inputStream.use { input ->
                FileOutputStream(file).use { out ->
                    val buf = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        done += n
                        // Copying into a val lets each posted lambda keep the count at its own
                        // chunk rather than the var's later value.
                        val progress = done
                        mainHandler.post { AppUpgradeManager.apkDownloadProgress(total, progress) }
                    }
                }
            }
        } finally {
            conn.disconnect()
        }
    }

    companion object {
        private val holder by lazy { DownloadManager() }

        @JvmStatic
        fun getInstance(): DownloadManager = holder
    }
}
