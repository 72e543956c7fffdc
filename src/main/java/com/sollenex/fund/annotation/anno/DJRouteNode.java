/*
 * Marks a type as a route node with a required path plus optional description, page ID, priority
 * and alternate paths; CLASS retention keeps it in class files but hides it from runtime
 * reflection.
 */
package com.sollenex.fund.annotation.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注 路由节点
 *
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface DJRouteNode {

    String path();

    String desc() default "";

    /**
     * 页面ID
     *
     * @return 页面ID
     */
    int pageId() default -1;

    /**
     * 页面优先级
     *
     * @return 页面优先级
     */
    int priority() default -1;

    /**
     * 备用的匹配路径
     *
     * @return 备用的匹配路径
     */
    String[] alternate() default {};
}
