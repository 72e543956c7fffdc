/*
 * Retrofit declaration for uploading an offline file as a multipart POST. The request is tagged
 * with user_behavior category and tar compression headers, sends the user id and user agent as
 * headers, and emits the ApiResult as an Observable.
 */
package com.sollenex.gear.common.network

import com.rensara.framework.network.ApiResult
import okhttp3.MultipartBody
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 上传文件服务
 */
interface CommonApi {
  @POST("/upload/mobile/offlineFile")
  @Headers("X-category: user_behavior", "X-isCompress: tar", "Content-Encoding: UTF-8")
  @Multipart
  fun uploadOfflineFile(
      @Part file: MultipartBody.Part,
      @Header("X-uid") uid: Long,
      @Header("User-Agent") userAgent: String
  ): io.reactivex.Observable<ApiResult>

}
