/*
 * RxJava observer base that passes each result to onSuccess and sorts errors by kind. For HTTP
 * errors, the JSON body is parsed into ErrorBody and handed to onServerError. Other errors, and
 * bodies that are missing or fail to parse, go to onFailure. Exceptions thrown by any of these
 * subclass callbacks are logged instead of propagated.
 */
package com.sollenex.gear.common.network

import com.rensara.framework.base.GsonHolder
import com.rensara.framework.logging.LogManager
import com.rensara.framework.route.PluginRegistry
import com.rensara.router.RouterModule
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import java.nio.charset.Charset

/**
 * 对请求结果进行统一错误处理
 */
abstract class ApiObserver<T : Any> : Observer<T> {

  lateinit var disposable: Disposable

  override fun onComplete() {
  }

  override fun onSubscribe(d: Disposable) {
    this.disposable = d
  }

  override fun onNext(t: T) {
    try {
      onSuccess(t)
    } catch (e: Throwable) {
      LogManager.exception(e)
    }
  }

  abstract fun onSuccess(t: T)

  override fun onError(e: Throwable) {
    // 异常错误处理
    // 区分后端返回的错误信息与其他错误
    if (e is HttpException) {
      try {
        val source = e.response()?.errorBody()?.source()
        // Buffers the whole body. Reading from a clone leaves the buffer itself unread.
        source?.request(Long.MAX_VALUE)
        val buffer = source?.buffer()
        val errorText = buffer?.clone()?.readString(Charset.forName("UTF-8"))
        val errorData = GsonHolder.get().fromJson(errorText, ErrorBody::class.java)
            ?: throw Exception("error body parse fail")
        try {
          // A missing code becomes 0. A non-numeric code throws NumberFormatException, which is
          // only logged, so onServerError is skipped.
          val code = errorData.errorCode?.toInt() ?: 0
          PluginRegistry.get<RouterModule>("Account")
          onServerError(code, errorData.errorDescription)
        } catch (ex : Throwable){
          LogManager.exception(ex)
        }

      } catch (exception: Exception) {
        reportError(exception)
      }
      return
    }
    // 非HTTP错误直接交给onFailure
    reportError(e)
  }

  abstract fun onServerError(code: Int, message: String?)

  private fun reportError(exception: Throwable) {
    try {
      onFailure(exception)
    } catch (e: Throwable) {
      LogManager.exception(e)
    }
  }

  abstract fun onFailure(e: Throwable)
}
