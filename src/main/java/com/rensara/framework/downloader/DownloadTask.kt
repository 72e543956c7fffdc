/*
 * Holds an empty named companion and a source-retained Status annotation.
 */
package com.rensara.framework.downloader

/**
 * 文件下载任务
 */
class DownloadTask {

    companion object DownloadTaskCompanion

    @Retention(AnnotationRetention.SOURCE)
    annotation class Status
}
