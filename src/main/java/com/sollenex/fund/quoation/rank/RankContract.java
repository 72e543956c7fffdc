/*
 * Declares the rank screen's MVP pair: RankView receives the current rank type, the filter
 * configuration and each loaded page, and RankPresenter supplies the operations that produce them,
 * with RankPresenterImpl as the implementation here.
 */
package com.sollenex.fund.quoation.rank;

import android.os.Bundle;

import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.View;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.RankFilterConf;
import com.sollenex.fund.commonlib.model.RankItem;

public interface RankContract {
    interface RankView extends View {

        void showRankType(String rankType);

        void showFilterConf(RankFilterConf rankFilterConf);

        void showPage(int rankType, String type, String order, OptionalPage<RankItem> page);
    }


    abstract class RankPresenter extends BasePresenter<RankView> {
        public abstract void initFromArguments(Bundle arguments);

        public abstract void changeRankType(String type);

        public abstract void loadFilterConf();

        /**
         * rankType is echoed back to showPage unchanged; curFilterCover selects which request form
         * the implementation uses.
         */
        public abstract void loadRankList(String curFilterCover, int rankType, String type, String order, int page, String coverAt);
    }
}
