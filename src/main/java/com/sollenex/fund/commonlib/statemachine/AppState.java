package com.sollenex.fund.commonlib.statemachine;

import android.content.Context;

/**
 * App 生命周期外部状态, 表示当前 app 处于哪个状态
 */
public abstract class AppState {
    /**
     * context
     */
    protected Context context;

    /**
     * The context is kept as given; subclasses call getApplicationContext() on it where they need
     * the application scope.
     */
    public AppState(Context context) {
        this.context = context;
    }

    /**
     * 初始化设置
     */
    public abstract void setup();

    /**
     * 该状态下要执行的操作
     */
    public abstract void execute();
}
