package com.rensara.router

/**
 * 模块路由表: 页面路径 -> 页面 Activity, 每个模块一个子类 (com.rensara.router.provider.${module}RouterMap)
 */
open class RouterMap {
    /**
     * Keys are paths as Uri.getPath returns them, with the leading slash.
     */
    val routes = HashMap<String, Class<*>>()
}
