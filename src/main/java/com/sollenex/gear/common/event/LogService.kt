/*
 * Bound service that receives log lines and log commands through a Messenger, then stores or
 * uploads them. Incoming lines are routed by type into one of two PublishSubjects. onCreate
 * subscribes each subject to a one-second buffer on the io scheduler, which drops empty batches
 * and appends the rest to a per-date debug or event log file. A type-2 command gzips each file in
 * the debug log folder into the event log folder and uploads it, deleting both copies only on
 * success. onDestroy disposes both pipelines.
 */
package com.sollenex.gear.common.event

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Messenger
import com.rensara.framework.files.FileUtils
import com.rensara.framework.logging.ConsoleLogger
import com.rensara.framework.logging.LogManager as DLog
import com.rensara.framework.network.ApiResult
import com.sollenex.gear.common.base.CacheFiles
import com.sollenex.gear.common.network.ApiHolder
import com.sollenex.gear.common.network.ApiObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class LogService : Service() {

    private val subscriptions = CompositeDisposable()

    /**
     * Clients send Messages to this. The EventHandler runs its callbacks on the looper of the
     * thread that constructs the service, and they forward to the companion helpers.
     */
    private val messenger = Messenger(EventHandler(object : EventHandler.EventCallback {
        override fun onLogData(data: String, type: Int) {
            dispatchLog(this@LogService,data, type)
        }

        override fun onLogCommand(uid: Long, type: Int) {
            handleLogCommand(uid, type)
        }
    }))

    /**
     * Type-1 lines enter here. PublishSubject delivers only to current subscribers, so lines sent
     * before onCreate subscribes, or after onDestroy disposes, are lost.
     */
    private val mDebugLogSubject = PublishSubject.create<String>()

    /**
     * Type-2 lines enter here, and the same loss rule as the debug subject applies.
     */
    private val mEventLogSubject = PublishSubject.create<String>()

    private val executor = Executors.newSingleThreadExecutor()

    override fun onCreate() {
        super.onCreate()
        // buffer gathers every line from each one-second window into one list. For example, three
        // lines sent 200 ms apart become one list of three. Quiet windows emit empty lists, which
        // the filter drops, so no write happens without data.
        addSubscription(mDebugLogSubject.observeOn(Schedulers.io())
                .buffer(1, TimeUnit.SECONDS)
                .filter(NonEmptyDebugListFilter)
                .subscribe(DebugLogUploader(this), DebugLogErrorHandler))
        addSubscription(mEventLogSubject.observeOn(Schedulers.io())
                .buffer(1, TimeUnit.SECONDS)
                .filter(NonEmptyEventListFilter)
                .subscribe(EventLogUploader(this), EventLogErrorHandler))
    }

    private fun addSubscription(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    /**
     * Disposing the composite cancels both pipelines, so lines still waiting in an unfinished
     * window are not written.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!subscriptions.isDisposed) {
            subscriptions.dispose()
        }
    }

    /**
     * Clients wrap this binder in their own Messenger to send what-1 and what-2 messages.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return messenger.binder
    }

    companion object {

        /**
         * Any type other than 1 or 2 returns early, so the line is neither stored nor echoed.
         * Routed lines are also echoed to the "info" console logger when getLogger returns one.
         */
        private fun dispatchLog(service: LogService, data: String, type: Int) {
            when(type) {
                1 -> service.mDebugLogSubject.onNext(data)
                2 -> service.mEventLogSubject.onNext(data)
                else -> return
            }
            DLog.getLogger<ConsoleLogger>("info")?.info(data)
        }

        /**
         * Type 2 compresses and uploads the debug log folder for the given uid.
         */
        private fun handleLogCommand(uid: Long, type: Int) {
            when(type) {
                1 -> {
                    val logDir = File(CacheFiles.getDebugLogPath())
                    if (logDir.exists() && logDir.isDirectory) {

                    }
                }
                2 -> compressAndUpload(uid)
            }
        }

        /**
         * Reading and gzip run on the caller's thread; only the network call moves to the io
         * scheduler, with results delivered on the main thread. Nothing happens if the debug log
         * path is missing or is not a directory.
         */
        private fun compressAndUpload(uid: Long) {
            val logCacheFolder = File(CacheFiles.getDebugLogPath())
            if (logCacheFolder.exists() && logCacheFolder.isDirectory) {
                val listFiles = logCacheFolder.listFiles()
                for (file in listFiles) {
                    // Every file gets its own local archive, uploaded under the name uid.tar.gz.
                    // For uid 42 and the file "2026-12-13" the archive is "42_2026-12-13.tar.gz".
                    val tarball = File(CacheFiles.getEventLogPath(), uid.toString() + "_" + file.name + ".tar.gz")
                    // Each source file is read whole into memory. Closing the stream in use writes
                    // the gzip trailer after the flush.
                    GZIPOutputStream(FileOutputStream(tarball)).use { gos ->
                        val bw = BufferedWriter(OutputStreamWriter(gos, Charsets.UTF_8), 8192)
                        val text = file.bufferedReader().use {
                            it.readText()
                        }
                        bw.write(text)
                        bw.flush()
                    }

                    // The archive is sent as the multipart part named "file".
                    val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), tarball)
                    val body = requestBody.let {
                        MultipartBody.Part.createFormData("file", uid.toString() + "" + ".tar.gz", it)
                    }

                    val uploadApi = ApiHolder.API
                    val observable = uploadApi.uploadOfflineFile(
                            body,
                            uid,
                            "test")
                    observable.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : ApiObserver<ApiResult>() {
                                // Because deletion happens only here, a failed upload leaves both
                                // files on disk. A later command then rebuilds the archive, since
                                // FileOutputStream overwrites it, and sends the source again.
                                override fun onSuccess(result: ApiResult) {
                                    DLog.info("upload xdc event log success")
                                    tarball.delete()
                                    file.delete()
                                }

                                override fun onFailure(e: Throwable) {
                                    DLog.errorWithCause("upload xdc event log error", e)
                                }

                                override fun onServerError(code: Int, message: String?) {
                                    DLog.error("upload xdc event log error: $code --- $message")
                                }
                            })
                }
            }
        }

        private fun writeDebugLogs(list: List<String>) {
            // The formatted date picks the file, so all batches written on the same day append to
            // one debug log file.
            val date = SimpleDateFormat("YYYY-MM-dd", Locale.getDefault()).format(Date())
            val eventLogFile = CacheFiles.getDebugLogFile(date)
            for (s in list) {
                FileUtils.appendText(eventLogFile, s)
            }
        }

        /**
         * Same as writeDebugLogs, but it appends to the per-date event log file.
         */
        private fun writeEventLogs(list: List<String>) {
            val date = SimpleDateFormat("YYYY-MM-dd", Locale.getDefault()).format(Date())
            val eventLogFile = CacheFiles.getEventLogFile(date)
            for (s in list) {
                FileUtils.appendText(eventLogFile, s)
            }
        }
    }

    /**
     * Receives each non-empty batch on an io thread. The !! holds because buffer never emits a
     * null list.
     */
    private class EventLogUploader(val service: LogService?) : Consumer<List<String>> {
        override fun accept(t: List<String>?) {
            writeEventLogs(t!!)
        }
    }

    private class DebugLogUploader(val service: LogService?) : Consumer<List<String>> {
        override fun accept(t: List<String>?) {
            writeDebugLogs(t!!)
        }
    }

    /**
     * Drops the empty lists that buffer emits for quiet windows.
     */
    private object NonEmptyDebugListFilter : Predicate<List<String>> {
        override fun test(t: List<String>): Boolean {
            return t.size > 0
        }
    }

    private object NonEmptyEventListFilter : Predicate<List<String>> {
        override fun test(t: List<String>): Boolean {
            return t.size > 0
        }
    }

    /**
     * An error ends this subscription, so later event lines are not written until the service is
     * created again.
     */
    private object EventLogErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            DLog.exception(t)
        }
    }

    private object DebugLogErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            DLog.exception(t)
        }
    }
}
