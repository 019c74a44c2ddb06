/*
 * Checks with the update service whether a newer app version exists and, depending on the level it
 * returns, shows either an optional or a non-closable update dialog over the current activity.
 * Both dialogs lead to downloadApp, which hands off to update. update saves the package to
 * external storage on a background thread, then starts the installer on the UI thread. updateAlert
 * holds the most recently shown dialog, and every dialog or install step needs ActLifeCallback to
 * report a current activity.
 */
package com.misania.renter.common

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import com.tortavo.framework.App
import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.AppUtils
import com.tortavo.framework.util.ToastAny
import com.misania.renter.R
import com.misania.renter.model.common.AppConfig
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.braratro.framework.util.ActLifeCallback
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import okio.BufferedSink
import okio.Okio
import java.io.File
import java.io.IOException

/**
 * 检查更新
 */
class UpdateChecker {
    /**
     * Handed to AppUtils.installApp only on API 26 and above; older versions install without a
     * request code.
     */
    var INSTALL_REQUSET_CODE = 161

    /**
     * Replaced by each new dialog; forceUpdate reads it right after show to make that dialog
     * non-cancelable.
     */
    private var updateAlert: QMUIDialog? = null

    /**
     * 检查更新
     */
    fun checkUpdate() {
        val service = NetManager.getInstance().create(AJService::class.java)
        // Network failures are ignored by the empty lambda, and any level other than 1, 2 or 3
        // shows nothing.
        proxyNet(service.checkUpdate(mutableMapOf("app_version" to AppUtils.getAppVersionName(),
                "app_name" to "ajgroup_anjian",
                "os_type" to "2")), {}, { config ->
            // 1、2：提示更新；3：强制更新
            when(config.data.level) {
                1, 2 -> alertUpdate(config.data)

                3 -> forceUpdate(config.data)
            }
        })
    }

    /**
     * 弹窗提示更新
     */
    private fun alertUpdate(data: AppConfig.ConfigData) {
        // With no foreground activity the prompt is dropped without notice.
        val currentAct = ActLifeCallback.get().currentAct ?: return
        updateAlert = QMUIDialog.MessageDialogBuilder(currentAct)
                .setMessage(data.text)
                .setTitle(R.string.app_update)
                .addAction("取消", { dialog, index ->
                    dialog.dismiss()
                })
                .addAction(0, "确定", 2
                ) { dialog, index ->
                    dialog.dismiss()
                    // Only the second action starts the download; the first just dismisses the
                    // dialog.
                    downloadApp(data.href)
                }
                .show()
    }

    /**
     * wifi下强制更新
     */
    private fun wifiForce(data: AppConfig.ConfigData) {
        // Throws NullPointerException when no activity is current, before any permission is
        // requested; if the permission is denied, nothing happens.
        RxPermissions(ActLifeCallback.get().currentAct ?: throw NullPointerException())
                .request(Manifest.permission.ACCESS_NETWORK_STATE)
                .subscribe({
                    if(it) {
                        val manager = App.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        manager?.let {
                            try {
                                // The update is forced only when Wi-Fi is both available and
                                // connected; if this lookup throws, for example on a null
                                // networkInfo, the update is forced anyway.
                                val networkInfo = it.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                                if (networkInfo.isAvailable && networkInfo.isConnected) {
                                    forceUpdate(data)
                                }
                            } catch (e: Exception) {
                                forceUpdate(data)
                                e.printStackTrace()
                            }
                        }
                    }
                })

    }

    /**
     * 强制更新
     */
    private fun forceUpdate(data: AppConfig.ConfigData) {
        // Without a current activity no forced dialog appears.
        ActLifeCallback.get().currentAct?.let {
            updateAlert = QMUIDialog.MessageDialogBuilder(it)
                .setMessage(data.text)
                .setTitle(R.string.app_update)
                .addAction(0, "更新", 2
                ) { dialog, index -> downloadApp(data.href) }
                .show()
            // Together with the missing dismiss, this prevents the back key or outside taps from
            // closing the dialog.
            updateAlert!!.setCancelable(false)
        }
    }

    /**
     * 下载应用
     */
    private fun downloadApp(href: String) {
        update(href)
    }

    /**
     * 更新应用
     */
    private fun update(appUrl: String) {
        // Shown on the calling thread before the background work starts.
        ToastAny.showToast(this, "后台下载中...")
        doAsync {
            val uri = Uri.parse(appUrl)
            val path = uri.lastPathSegment
            val updateDir = Environment.getExternalStorageDirectory()
            val updateFile = File(updateDir.path + "/" + path)
            if (updateFile.exists()) updateFile.delete()

            val service = NetManager.getInstance().create(AJService::class.java)
            // The synchronous execute is acceptable here because it runs on the doAsync background
            // thread.
            val response = service.downloadApp(appUrl).execute()
            var sink: BufferedSink? = null
            // Only a package written whole is installed; an error status, a dropped connection or
            // a failed write leaves it out.
            var saved = false
            try {
                sink = Okio.buffer(Okio.sink(updateFile))
                sink.writeAll(response.body()!!.source())
                // Closing inside the try flushes the buffered bytes, so a failed flush also counts
                // as a failed save.
                sink.close()
                saved = true
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                try {
                    sink?.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
                // The response body is released whether or not the write succeeded.
                response.body()?.close()
            }
            if (!saved) return@doAsync
            uiThread {
                val currentAct = ActLifeCallback.get().currentAct
                // On API 26 and above the install needs a current activity; without one, the
                // downloaded file is left uninstalled.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    currentAct?.let { AppUtils.installApp(it, updateFile, Const.AUTH, INSTALL_REQUSET_CODE) }
                } else {
                    AppUtils.installApp(updateFile, Const.AUTH)
                }
            }
        }
    }
}
