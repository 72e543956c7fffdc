package com.rensara.framework.route

import android.content.Context
import android.os.Bundle

/**
 * 路由处理接口
 */
interface RouteHandler {
    /**
     * 是否处理当前路由
     * @param ctx 上下文
     * @param url 路由地址
     * @param moduleSuffix 模块后缀
     * @param bundle 参数
     */
    fun handle(ctx: Context, url: String, moduleSuffix: String, bundle: Bundle): Boolean
}
