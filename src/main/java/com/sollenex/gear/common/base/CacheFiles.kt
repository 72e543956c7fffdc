/*
 * Maps the app's log and image caches onto fixed subfolders of the framework cache helper. Log
 * files are resolved by name inside log/log_debug or log/log_event. The path getters return the
 * absolute paths of those two log folders and of two image cache folders.
 */
package com.sollenex.gear.common.base

import com.rensara.framework.cache.file.CacheFiles as CacheHelper
import java.io.File
import java.io.IOException

/**
 * 对framework缓存进行子folder个别定制
 */
object CacheFiles {

  @JvmStatic
  @Throws(IOException::class)
  fun getDebugLogFile(fileName: String): File {
    return CacheHelper.getFile("log/log_debug", fileName)
  }

  @JvmStatic
  @Throws(IOException::class)
  fun getEventLogFile(fileName: String): File {
    return CacheHelper.getFile("log/log_event", fileName)
  }

  @JvmStatic
  fun getBigImageCachePath(): String {
    return CacheHelper.getCacheFile("image/image_cache").absolutePath
  }

  @JvmStatic
  fun getSmallImageCachePath(): String {
    return CacheHelper.getCacheFile("image/image_small_cache").absolutePath
  }

  @JvmStatic
  fun getDebugLogPath(): String {
    return CacheHelper.getCacheFile("log/log_debug").absolutePath
  }

  @JvmStatic
  fun getEventLogPath(): String {
    return CacheHelper.getCacheFile("log/log_event").absolutePath
  }
}
