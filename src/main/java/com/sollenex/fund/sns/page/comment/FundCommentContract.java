/*
 * Pairs a comment view that holds two lists, hot and new, with the presenter that fills them. Each
 * tab has its own refresh and load-more call, and their results go to showHotItems or
 * showNewItems. The presenter also supplies the fund's name and code, and its writeComment is
 * given a WindowController.
 */
package com.sollenex.fund.sns.page.comment;

import android.content.Context;

import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.View;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

import java.util.List;

/**
 * Contract between the fund comment page (hot and new tabs) and its presenter.
 */
public interface FundCommentContract {

	interface CommentView extends View {
		void showHotItems(List hotItem);
		void showNewItems(List newItem);
		/**
		 * Called once a request of either tab ends, successfully or not.
		 */
		void finishLoading();
		Context getViewContext();
	}

	abstract class CommentPresenterBase extends BasePresenter<CommentView> {
		public abstract void loadData();
		public abstract void loadMoreHot();
		public abstract void refreshHot();
		public abstract void loadMoreNew();
		public abstract void refreshNew();
		public abstract String getFundName();
		public abstract String getFundCode();
		public abstract void writeComment(WindowController controller);
	}
}
