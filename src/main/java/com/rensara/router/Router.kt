package com.rensara.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * 路由器: 在模块路由表中查找页面并启动
 */
class Router {
    private val maps = HashMap<String, RouterMap?>()

    /**
     * @return false when the module has no route table or the path is not in it
     */
    fun handle(ctx: Context, url: String, bundle: Bundle, moduleSuffix: String): Boolean {
        val map = maps.getOrPut(moduleSuffix) {
            try {
                // Suffix "Fund" loads com.rensara.router.provider.FundRouterMap. Only
                // ClassNotFoundException is caught; other failures propagate.
                Class.forName("com.rensara.router.provider.${moduleSuffix}RouterMap").newInstance() as RouterMap
            } catch (e: ClassNotFoundException) {
                null
            }
        }
        val page = map?.routes?.get(Uri.parse(url).path ?: url) ?: return false
        val intent = Intent(ctx, page).putExtras(bundle)
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (ctx !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
        return true
    }
}
