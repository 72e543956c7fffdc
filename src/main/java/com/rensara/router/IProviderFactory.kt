package com.rensara.router

/**
 * 插件代理: PluginRegistry 按 "${name}ModulePluginProxy" 反射创建, 给出插件类和插件名
 */
interface IProviderFactory {
    /**
     * Instantiated through its no-arg constructor as a BaseModulePlugin.
     */
    fun getPluginProviderClass(): Class<*>

    fun getModulePluginName(): String
}
