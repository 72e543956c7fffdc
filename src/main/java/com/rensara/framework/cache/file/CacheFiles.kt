/*
 * Returns folders and .cache files under the app cache directory, creating them on demand and
 * first deleting any entry of the wrong kind that occupies the path.
 */
package com.rensara.framework.cache.file

import com.rensara.framework.ApplicationHolder
import java.io.File

/**
 * 缓存文件操作类
 */
class CacheFiles {

    companion object CacheFilesFactory {

        @JvmStatic
        fun getCacheFile(folderName: String): File {
            val cacheFile = File(ApplicationHolder.application.cacheDir, folderName)
            if (!cacheFile.isDirectory) {
                cacheFile.delete()
            }

            if (!cacheFile.exists()) {
                cacheFile.mkdirs()
            }

            return cacheFile
        }

        @JvmStatic
        fun getFile(folderName: String, fileName: String): File {

            // Name "a" in folder "img" gives <cacheDir>/img/a.cache; the folder is ensured before
            // the file is checked.
            val cacheFile = File(getCacheFile(folderName).path, "$fileName.cache")
            if (!cacheFile.isFile) {
                cacheFile.delete()
            }

            if (!cacheFile.exists()) {
                cacheFile.createNewFile()
            }

            return cacheFile
        }
    }
}
