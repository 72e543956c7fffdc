package com.sollenex.gear.common.event.report

/**
 * 事件上报: 记录上报事件所属的用户
 */
object EventReporter {
    @JvmStatic
    var userId: String? = null
}
