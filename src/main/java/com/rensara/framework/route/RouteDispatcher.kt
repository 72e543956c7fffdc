package com.rensara.framework.route

import android.content.Context
import android.os.Bundle
import com.rensara.router.Router

/**
 * 路由调度人
 */
object RouteDispatcher : RouteHandler {
    @JvmField
    val instance = this

    /**
     * The router is created on first use, so merely loading this object builds nothing.
     */
    private val mRouter: Router by lazy {
        Router()
    }

    /**
     * 根据页面路由处理跳转
     * @param url 页面路由
     * @param bundle 页面参数
     * @return 是否处理成功
     */
    fun route(ctx: Context, url: String, bundle: Bundle): Boolean {
        // An empty url returns false without reaching the router; the module suffix is always
        // empty here.
        return !url.isNullOrEmpty() && handle(ctx, url, "", bundle)
    }

    /**
     * @param ctx 上下文
     * @param url 路由地址
     * @param moduleSuffix 模块后缀
     * @param bundle 页面参数
     */
    override fun handle(ctx: Context, url: String, moduleSuffix: String, bundle: Bundle): Boolean {
        return !url.isNullOrEmpty() && mRouter.handle(ctx, url, bundle, moduleSuffix)
    }
}
