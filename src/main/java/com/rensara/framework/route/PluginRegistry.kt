/*
 * Keeps plugins keyed by name. register builds them by reflection, and get returns a stored
 * plugin's module cast to the caller's type.
 */
package com.rensara.framework.route

import com.rensara.router.BaseModulePlugin
import com.rensara.router.IProviderFactory
import com.rensara.router.PluginStore
import com.rensara.router.RouterModule

/**
 * 插件管理者
 */
object PluginRegistry {
    @JvmField
    val instance = this

    /**
     * 插件注册器
     */
    private val pluginRegistry
            : PluginStore = PluginStore()

    /**
     * 加载Provider方法
     */
    @JvmStatic
    fun register(name: String): Unit {
        // For name "Home" the class loaded is com.rensara.router.provider.HomeModulePluginProxy; a
        // missing class throws here.
        val plugin: IProviderFactory = Class.forName("com.rensara.router.provider.${name}ModulePluginProxy").newInstance() as IProviderFactory
        val realModulePlugin: BaseModulePlugin = plugin.getPluginProviderClass().newInstance() as BaseModulePlugin
        // A duplicate plugin name replaces the earlier plugin.
        pluginRegistry.mPlugins[plugin.getModulePluginName()] = realModulePlugin
    }

    /**
     * 获取 Plugin 方法
     */
    @JvmStatic
    fun <T : RouterModule> get(pluginName: String): T? {
        val plugin: BaseModulePlugin? = pluginRegistry.mPlugins[pluginName]
        if (plugin == null) {
            return null
        } else {
            return plugin.getModule() as T
        }
    }
}
