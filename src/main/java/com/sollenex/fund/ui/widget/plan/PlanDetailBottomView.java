/*
 * A bottom bar with a buy button, a 定投 button, a tips row, comment and like controls. It inflates
 * its own layout into itself and binds the children through ButterKnife. Both constructors run
 * initView, which starts with buy disabled and no tip shown, and 定投 disabled. The update methods
 * switch each control between two visual states. The public fields let callers attach listeners,
 * such as a DebouncedClickListener on the buy button.
 */
package com.sollenex.fund.ui.widget.plan;

import com.sollenex.fund.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.ui.widget.CustomMarqueeTextView;

public class PlanDetailBottomView extends FrameLayout {

    @BindView(R.id.vg_bottom) LinearLayout mVgBottom;

    @BindView(R.id.btn_buy) public TextView mBtnBuy;
    @BindView(R.id.btn_dingtou) public TextView mBtnDingtou;
    @BindView(R.id.tv_buy_tips) CustomMarqueeTextView mTvBuyTips;
    @BindView(R.id.vg_buy_tips) RelativeLayout mVgBuyTips;   //购买按钮上方的提示信息
    @BindView(R.id.status_num) public TextView mStatusNum;
    @BindView(R.id.btn_comment) public LinearLayout mBtnComment;
    @BindView(R.id.btn_like) public LinearLayout mLikeContainer;
    @BindView(R.id.iv_like) ImageView mLike;
    @BindView(R.id.tv_like_text) TextView mLikeText;


    private void initView() {
        ViewInflater.inflate(2131362181, this, true);
        // Binding has to follow inflation, because the ids are looked up among the children just
        // inflated. The two update calls below then rely on the bound fields being set.
        ButterKnife.bind(this);

        updateBuyButton(false, "");
        updateDingtouButton(false);
    }

    public PlanDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public PlanDetailBottomView(Context context) {
        super(context);
        initView();
    }

    /**
     * When available, the tips row is hidden, the text is ignored, and buy becomes clickable with
     * one color. When unavailable, buy is unclickable with another color, and the row shows the
     * text only if it is non-empty. For example, (false, "") hides the row, while (false, "abc")
     * puts abc into the marquee and keeps the row visible.
     */
    public final void updateBuyButton(boolean availbale, String text) {
        if (availbale) {
            mVgBuyTips.setVisibility(View.GONE);
            mBtnBuy.setClickable(true);
            mBtnBuy.setBackgroundColor(ResourceHelper.getColor(2131034154));
        } else {
            // The row is shown first and hidden again for empty text, so it ends up VISIBLE only
            // when there is text to show.
            mVgBuyTips.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(text)) {
                mVgBuyTips.setVisibility(View.GONE);
            } else {
                mTvBuyTips.setText(text);
            }
            mBtnBuy.setClickable(false);
            mBtnBuy.setBackgroundColor(ResourceHelper.getColor(2131034207));
        }
    }

    /**
     * The label is rewritten with the same text on every call. show decides both the text color
     * and the enabled state, so a hidden 定投 stays on screen but is disabled.
     */
    public final void updateDingtouButton(boolean show) {
        mBtnDingtou.setText("定投");
        if (show) {
            mBtnDingtou.setTextColor(ResourceHelper.getColor(2131034154));
            mBtnDingtou.setEnabled(true);
        } else {
            mBtnDingtou.setTextColor(ResourceHelper.getColor(2131034279));
            mBtnDingtou.setEnabled(false);
        }
    }

    /**
     * The icon and the label are always swapped together so they never disagree: 已关注 when liked,
     * 加关注 otherwise.
     */
    public final void updateLikeState(boolean liked) {
        if (liked) {
            mLike.setImageDrawable(ResourceHelper.getDrawable(2131165544));
            mLikeText.setText("已关注");
        } else {
            mLike.setImageDrawable(ResourceHelper.getDrawable(2131165543));
            mLikeText.setText("加关注");
        }
    }

}
