package com.rensara.router

/**
 * 模块插件基类, 由 IProviderFactory 给出的类无参构造
 */
abstract class BaseModulePlugin {
    /**
     * 插件对外提供的模块
     */
    abstract fun getModule(): RouterModule
}
