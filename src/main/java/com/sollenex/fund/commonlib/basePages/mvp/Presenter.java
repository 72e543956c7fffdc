/*
 * Contract for presenters that receive their view and are told when the page ends.
 */
package com.sollenex.fund.commonlib.basePages.mvp;

public interface Presenter<V extends View>{
	void attachView(V view);
	void onDestroy();
}
