package com.rensara.router.annotation

/**
 * 路由页面注解
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RoutePage(val path: String)
