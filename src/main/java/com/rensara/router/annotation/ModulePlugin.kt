package com.rensara.router.annotation

/**
 * 模块内插件注解
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ModulePlugin(val name: String)
