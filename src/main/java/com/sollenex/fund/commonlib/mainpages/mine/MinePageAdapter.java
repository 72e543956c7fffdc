/*
 * Registers nine row components with FundBaseAdapter in the constructor; the components shown here
 * each declare their item class through their super call, such as PositionItem for
 * MineItemComponent.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import com.sollenex.fund.commonlib.fundadapter.FundBaseAdapter;

public class MinePageAdapter extends FundBaseAdapter {

    public MinePageAdapter() {
        addComponent(new MineArchComponent());
        addComponent(new MineHeaderComponent());
        addComponent(new MineHeaderTipComponent());
        addComponent(new MineStickyComponent());
        addComponent(new MineHeaderReminderComponent());
        addComponent(new MineItemComponent());
        addComponent(new MineStickyItemHeaderCpmponent());
        addComponent(new MineItemTitleCpmponent());
        addComponent(new MineHeaderIconComponent());
    }

}
