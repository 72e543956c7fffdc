package com.rensara.framework.base.mvp

/**
 * MVP 中的 View
 */
interface MVPView
