/*
 * Registers the community pages under the shared host, giving each page class one path key and one
 * numeric page-id key that both map to the same class.
 */
package com.sollenex.fund.router;

import com.sollenex.fund.commonlib.ui.route.AbstractPageRouter;
import com.sollenex.fund.sns.page.comment.FundCommentPage;
import com.sollenex.fund.sns.page.post.PostPage;
import com.sollenex.fund.sns.page.profile.ProfileInfoPage;
import com.sollenex.fund.sns.page.profile.ProfilePage;
import com.sollenex.fund.sns.page.status.StatusPage;

/**
 * Maps page paths and page ids to the community page classes.
 */

public final class DanjuanRouteTable extends AbstractPageRouter {

    @Override
    public final void init() {
        super.init();

        // None of the paths or ids below repeats a key used by TradeRouteTable, which serves the
        // same host; keep new keys apart from that table's too.
        pathRoutes.put("/post", PostPage.class);
        pageIdRoutes.put("89", PostPage.class);

        pathRoutes.put("/fund/comment", FundCommentPage.class);
        pageIdRoutes.put("91", FundCommentPage.class);

        // 状态详情
        pathRoutes.put("/status", StatusPage.class);
        pageIdRoutes.put("83", StatusPage.class);

        pathRoutes.put("/profile", ProfilePage.class);
        pageIdRoutes.put("84", ProfilePage.class);

        pathRoutes.put("/profile/info", ProfileInfoPage.class);
        pageIdRoutes.put("90", ProfileInfoPage.class);
    }

    @Override
    public final String getHost() {
        // Matches the host string TradeRouteTable returns, so both tables answer for one host.
        return "fundapp.example";
    }
}
