/*
 * A vertical white LinearLayout that inflates the fund detail header into itself and binds its
 * child views. Through bind, it switches between a money-fund look and an ordinary-fund look and
 * sets what a tap on the value area opens. All three constructors end in initView, so the child
 * fields are bound before any caller can reach them. bind is then called with the page context,
 * fund type and code.
 */
package com.sollenex.fund.fundmarket.funddetail;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.R;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.manager.FundNavigator;
import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

//基金详情页的头部视图
public class FundDetailHeader extends LinearLayout{

    //当前的产品类型，基金 或 货币基金
    public String fundType = "fund";
    @BindView(R.id.fund_near_month) public TextView mFundNearMonth;//近一月
    @BindView(R.id.follow_num) public TextView mFollowNum;//关注人数，货币基金时显示“万份收益”
    @BindView(R.id.fund_rate) public TextView mFundRate;//收益率
    @BindView(R.id.fund_one_day_rate_title) TextView mFundOneDayRateTitle;//日涨幅标题
    @BindView(R.id.fund_one_day_rate) public TextView mFundOneDayRate;//日涨幅
    @BindView(R.id.value_title) public TextView mValueTitle;//估值标题
    @BindView(R.id.fund_net_vaule) public TextView mFundNetVaule;//基金净值
    @BindView(R.id.value_container) RelativeLayout mValueContainer;//估值视图容器，点击进入详情

    @BindView(R.id.fund_tips) public TextView mFundTips;//提示语
    @BindView(R.id.fund_sales) public TextView mFundSales;//销售状态
    @BindView(R.id.fund_rank_container) LinearLayout mFundRankContainer;//基金评级的容器
    @BindView(R.id.star_1) public ImageView mStar1;//第1个星星
    @BindView(R.id.star_2) public ImageView mStar2;//第2个星星
    @BindView(R.id.star_3) public ImageView mStar3;//第3个星星
    @BindView(R.id.star_4) public ImageView mStar4;//第4个星星
    @BindView(R.id.star_5) public ImageView mStar5;//第5个星星
    @BindView(R.id.cash_daily) public TextView mCashDaily;//货币基金时显示
    @BindView(R.id.top_right_container) LinearLayout mTopRightContainer;//头部右边的容器，货币基金时隐藏

    //构造函数
    public FundDetailHeader(Context context) {
        super(context);
        initView();
    }

    public FundDetailHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FundDetailHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //加载ui，获取控件的引用
    private void initView(){
        // Inflating with this as parent attaches the layout under this view, which
        // ButterKnife.bind(this) then searches for each @BindView id.
        ViewInflater.inflate(R.layout.fund_detail_header, this);
        ButterKnife.bind(this);

        setBackgroundColor(ResourceHelper.getColor(R.color.colorWhiteBG));
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 数据绑定到视图
     * @param pageContext 上下文信息
     * @param fundType 基金类型 货币基金或普通基金
     * @param code 基金代码
     */
    public final void bind(final PageContext pageContext, final String fundType, final String code) {
        // Stored on the field because the click listener reads FundDetailHeader.this.fundType when
        // tapped, not this parameter, so the value current at click time is used.
        this.fundType = fundType;

        //判断是不是货币基金
        if (FundTypeUtils.isMoneyFund(fundType)) {
            mFollowNum.setGravity(Gravity.LEFT);
            mFollowNum.setText("万份收益");
            mCashDaily.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the top-right block gives up its space in the layout.
            mTopRightContainer.setVisibility(GONE);
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels;
            // another unit would scale the size again.
            mFundRate.setTextSize(TypedValue.COMPLEX_UNIT_PX , ResourceHelper.getDimensionPixelSize(R.dimen.moneyfund_rate_textsize));//货币基金的收益率字号单独设置
        } else {
            mFollowNum.setGravity(Gravity.RIGHT);
            mCashDaily.setVisibility(View.GONE);
            mTopRightContainer.setVisibility(VISIBLE);
        }

        mValueContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap logs an analytics event, calls FundNavigator.init, then opens the
                // detail page for the stored fundType and the code captured when bind ran.
                EventTracker.getInstance().track(new AnalyticsEvent(10700, 1));
                FundNavigator.init();
                FundNavigator.openDetail(pageContext, FundDetailHeader.this.fundType, code);
            }
        });
    }
}
