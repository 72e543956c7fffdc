package com.rensara.framework.network

/**
 * 接口返回结果 (上传等只关心成功与否的请求)
 */
open class ApiResult
