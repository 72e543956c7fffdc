package com.rensara.framework.base.mvp

/**
 * MVP 中的 Presenter, 在 View 创建后绑定, 销毁时解绑
 */
abstract class MVPPresenter<V : MVPView> {
    /**
     * Null before attachView and after detachView; work that finishes later must check it.
     */
    var view: V? = null
        private set

    open fun attachView(view: V) {
        this.view = view
    }

    open fun detachView() {
        view = null
    }
}
