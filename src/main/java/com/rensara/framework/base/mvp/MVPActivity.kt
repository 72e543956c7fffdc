package com.rensara.framework.base.mvp

import android.os.Bundle

/**
 * MVP Activity: 创建时生成 Presenter 并绑定自身 (子类须实现 V)
 */
abstract class MVPActivity<P : MVPPresenter<V>, V : MVPView> : BaseActivity() {

    lateinit var presenter: P

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter exists only from onCreate; reading it earlier throws because it is
        // lateinit.
        presenter = createPresenter()
        presenter.attachView(this as V)
    }

    override fun onDestroy() {
        // The presenter drops its view before the activity's own teardown runs.
        presenter.detachView()
        super.onDestroy()
    }
}
