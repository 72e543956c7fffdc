/*
 * Social-content service contract for the main tab page, fund-detail comment views, an image
 * viewer and comment lists. The header view and the container passed in are the views it renders
 * into. The nested callback gives a bare completion signal.
 */
package com.sollenex.fund.commonlib.moduleService.sns;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.mainwindow.MainTabPage;
import com.sollenex.fund.commonlib.mainwindow.MainWindowController;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;

@Keep
public interface ISNSService {
    @Keep
    MainTabPage getSNSMainPage(MainWindowController controller, Bundle param);

    @Keep
    void renderDetailCommentView(ViewGroup headerView, FundDetail fundDetail, String tabType, final WindowController controller);

    @Keep
    void openImageActivity(final Context activity, final String urls, final String currentUrl);

    RecyclerView buildCommentList(LinearLayout commentContainer, PeDetailRsp model, int limit);

    /**
     * Nested interfaces are implicitly static; onDone carries no result, only that the work
     * finished.
     */
    static interface SnsCallback {
        void onDone();
    }
}
