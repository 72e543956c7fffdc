/*
 * Bottom toolbar for a fund detail page. It inflates its layout, binds its child views, and shows
 * or hides the comment and follow controls by business type. The click listeners and callbacks in
 * the numbered companion classes read its package-visible fields (bizType, fundCode, orderAction
 * and the like views) at the moment they run. Follow state lives in the tag of the like icon.
 * setFollowed writes that tag along with the icon, label and request, and the follow button's
 * listener reads it to decide the next action.
 */
package com.sollenex.fund.fundmarket.funddetail;

import com.sollenex.fund.R;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.android.community.FollowService;
import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

/**
 * 基金详情底部工具栏
 */
public class FundDetailToolbar extends LinearLayout {
    @BindView(R.id.fund_status_num)
    public TextView mStatusNum;
    @BindView(R.id.btn_comment)
    public LinearLayout mBtnComment;
    @BindView(R.id.like)
    ImageView mLike;
    @BindView(R.id.like_text)
    TextView mLikeText;
    @BindView(R.id.like_container)
    public LinearLayout mLikeContainer;
    @BindView(R.id.open_aip)
    public TextView mOpenAip;
    @BindView(R.id.take_order)
    public TextView mTakeOrder;
    @BindView(R.id.line_like)
    View mLikeLine;
    @BindView(R.id.line_aip)
    View mAipLine;
    /**
     * Read by the action listeners at click time; it stays at this default until setFundInfo is
     * called.
     */
    String bizType = "fund";
    /**
     * Prefixed with F to form the follow key in setFollowed, so it should be set before the user
     * can follow.
     */
    public String fundCode;
    /**
     * Default action code that the order button's listener copies into each Order; callers may
     * overwrite it.
     */
    public String orderAction = "022";

    public FundDetailToolbar(Context context) {
        super(context);
        initView();
    }

    public FundDetailToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FundDetailToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflation must come before binding, because ButterKnife looks up the bound views among
        // this view's children.
        ViewInflater.inflate(R.layout.view_fund_detail_toolbar, this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ResourceHelper.getColor(R.color.white));
        // Seeds the follow state as a Boolean so the follow button's listener can unbox it before
        // any result arrives.
        mLike.setTag(false);
    }

    public final void setFundInfo(String fundCode, String bizType) {
        this.fundCode = fundCode;
        this.bizType = bizType;

        // Both branches set all four views, so calling this again with a different type fully
        // switches which views are visible.
        if (FundTypeUtils.hidesCommunity(bizType)) {
            mBtnComment.setVisibility(View.GONE);
            mLikeContainer.setVisibility(View.GONE);
            mLikeLine.setVisibility(View.GONE);
            mAipLine.setVisibility(View.GONE);
        } else {
            mBtnComment.setVisibility(View.VISIBLE);
            mLikeContainer.setVisibility(View.VISIBLE);
            mLikeLine.setVisibility(View.VISIBLE);
            mAipLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Updates the icon and label first and then sends the request, so the screen changes before
     * the server answers.
     */
    final void setFollowed(boolean add) {
        if (add) {
            mLike.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_option_follow_off));
            mLikeText.setText("已关注");
            FollowService.getInstance().follow("F" + fundCode, new FundDetailToolbar$7(this));
        } else {
            mLike.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_option_follow));
            mLikeText.setText("加关注");
            FollowService.getInstance().unfollow("F" + fundCode, new FundDetailToolbar$8(this));
        }
        // Written last. The follow button reads this tag on its next click to choose between
        // following and showing the unfollow dialog.
        mLike.setTag(add);
    }

}
