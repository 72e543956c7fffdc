/*
 * Function page that keeps its creation arguments and timestamp. When the page finishes, it
 * reports a stored result code and bundle to an optional ExResultCallback.
 */
package com.sollenex.fund.commonlib.basePages;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

@Keep
public abstract class ExFunctionPage extends FunctionPage {
    protected Bundle arguments;
    private long createdTime;
    private ExResultCallback resultListener;
    private Bundle resultBundle;
    /**
     * The default code is 1 and the bundle starts null, so a callback gets (1, null) unless these
     * fields are changed.
     */
    private int resultCode = 1;

    @Keep
    public ExFunctionPage(WindowController controller, Bundle arguments) {
        super(controller, arguments);
        this.arguments = arguments;
        this.createdTime = System.currentTimeMillis();
    }

    @Override
    public void onFinish() {
        // The base finish logic runs first. Then any registered listener receives the stored code
        // and bundle; without a listener the result is dropped.
        super.onFinish();
        if (this.resultListener != null) {
            this.resultListener.onResult(this.resultCode, this.resultBundle);
        }
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
    }

    public interface ExResultCallback extends FunctionPage.BundleCallback {
        void onResult(int resultCode, Bundle data);
    }
}
