package com.rensara.framework.base.mvp

import androidx.appcompat.app.AppCompatActivity
import com.rensara.framework.state.StateManager

/**
 * Activity 基类: 恢复时登记为最上层 Activity
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onResume() {
        super.onResume()
        // Set on every resume, so an activity coming back to the front becomes top again.
        StateManager.setTopActivity(this)
    }
}
