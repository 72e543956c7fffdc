package com.rensara.framework.base.mvp

import android.os.Bundle
import android.view.View
import com.sollenex.android.foundation.view.BaseFragment

/**
 * MVP Fragment: 视图创建后生成 Presenter 并绑定自身 (子类须实现 V), 视图销毁时解绑
 */
abstract class MVPFragment<P : MVPPresenter<V>, V : MVPView> : BaseFragment() {

    lateinit var presenter: P

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created anew on every onViewCreated, so a fragment whose view is recreated gets a fresh
        // presenter.
        presenter = createPresenter()
        presenter.attachView(this as V)
    }

    override fun onDestroyView() {
        // Tied to the view, not the fragment: after this the presenter holds no view until the
        // next onViewCreated.
        presenter.detachView()
        super.onDestroyView()
    }
}
