package com.rensara.router

/**
 * 插件存储: 插件名 -> 插件
 */
class PluginStore {
    /**
     * One plugin per name; putting a name again replaces the earlier plugin.
     */
    val mPlugins = HashMap<String, BaseModulePlugin>()
}
