package com.rensara.router

/**
 * 路由模块: 插件对外提供的模块接口, PluginRegistry.get 返回的类型
 */
interface RouterModule
