/*
 * Builds the overview tab of a fund's info screen (a FundInfoPage.PageTab). The constructor fills
 * eight basic text fields from a FundDetail passed in the arguments, or fetches one by fund code
 * when none was passed. refresh then starts two independent requests: one for the company
 * description, shown in an expandable text view, and one for the share change history, drawn as a
 * table of inflated rows and dividers appended to the total_share container. Each subscriber is
 * registered with the owning FunctionPage before its request starts, and all view updates happen
 * in onNext callbacks.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.fund.FundCompany;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.model.fund.FundUnitChangeRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.FundApi;
import com.sollenex.fund.commonlib.ui.widget.ExpandTextView;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.quoation.R;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

// 基金综合基本信息页面
public final class CompanyInfoPage implements FundInfoPage.PageTab{
    /**
     * Root inflated once in the constructor; every later lookup by id, including those inside the
     * asynchronous callbacks, goes through it.
     */
    View view;
    String fundCode;
    FundDetail fundDetail;
    private final FunctionPage page;
    private Bundle arguments;
    private WindowController windowController;
    /**
     * Number of children total_share has from its own layout, measured on the first share change
     * response; -1 means not yet measured. Every child at or past this index counts as a generated
     * row.
     */
    private int shareBaseCount = -1;

    public CompanyInfoPage(FunctionPage page, Bundle args){
        this.page = page;
        this.windowController = page.windowController;

        arguments = args;
        // args must be non-null, since it is read directly. The fund code read here is the key for
        // every request in this class.
        fundCode = arguments.getString("key_fd_code");
        fundDetail = arguments.getParcelable("key_fund_detail");
        view = ViewInflater.inflate(R.layout.fund_company_info, null);
        if(fundDetail != null){
            ((TextView)view.findViewById(R.id.fund_company_name)).setText(fundDetail.keeper_name);
            ((TextView)view.findViewById(R.id.fund_name)).setText(fundDetail.fd_name);
            ((TextView)view.findViewById(R.id.fund_code)).setText(fundDetail.fd_code);
            ((TextView)view.findViewById(R.id.fund_type)).setText(fundDetail.type_desc);
            ((TextView)view.findViewById(R.id.fund_scale)).setText(fundDetail.totshare);
            ((TextView)view.findViewById(R.id.fund_score)).setText(fundDetail.rating_desc);
            ((TextView)view.findViewById(R.id.fund_start_time)).setText(fundDetail.found_date);
            ((TextView)view.findViewById(R.id.fund_bank)).setText(fundDetail.trup_name);
        }else{
            // Used only when no FundDetail came with the arguments. On success it stores the
            // result in fundDetail and fills the same eight fields as the branch above.
            ApiSubscriber fundDetailSubscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object obj) {
                    fundDetail = (FundDetail) obj;
                    ((TextView)view.findViewById(R.id.fund_company_name)).setText(fundDetail.keeper_name);
                    ((TextView)view.findViewById(R.id.fund_name)).setText(fundDetail.fd_name);
                    ((TextView)view.findViewById(R.id.fund_code)).setText(fundDetail.fd_code);
                    ((TextView)view.findViewById(R.id.fund_type)).setText(fundDetail.type_desc);
                    ((TextView)view.findViewById(R.id.fund_scale)).setText(fundDetail.totshare);
                    ((TextView)view.findViewById(R.id.fund_score)).setText(fundDetail.rating_desc);
                    ((TextView)view.findViewById(R.id.fund_start_time)).setText(fundDetail.found_date);
                    ((TextView)view.findViewById(R.id.fund_bank)).setText(fundDetail.trup_name);
                }

                // A failed request leaves the fields with the layout's defaults, and fundDetail
                // stays null.
                @Override
                public void onHttpError(VolleyError volleyError) {}
            };
            page.addSubscriber(fundDetailSubscriber);
            FundCore.getInstance().getFundApi().getFundDetail(fundCode, fundDetailSubscriber);

        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void refresh() {
        // Sets the company description text; a null response leaves the current text unchanged.
        ApiSubscriber fundTypeSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object obj) {
                FundCompany fundCompany = (FundCompany) obj;
                if (fundCompany != null){
                    ExpandTextView fundCompanyInfo = (ExpandTextView) view.findViewById(R.id.fund_company_info);
                    fundCompanyInfo.setSourceText(fundCompany.fund_company);
                }
            }

        };
        page.addSubscriber(fundTypeSubscriber);
        FundCore.getInstance().getFundApi().getFundCompany(fundCode, fundTypeSubscriber);

        // Each call to refresh removes the header and rows added before and appends new ones to
        // total_share.
        ApiSubscriber fundChangeSubcriber = new ApiSubscriber() {
            @Override
            public void onNext(Object obj) {
                List<FundUnitChangeRsp> fundUnitChangeRsps = (List<FundUnitChangeRsp>) obj;
                LinearLayout totalShare = (LinearLayout) view.findViewById(R.id.total_share);
                // Example: if the layout gives total_share 2 children, a first response of 3
                // records adds a divider, header and divider (3 views), then 2 per record (6
                // views), giving 11. The next response removes the 9 views from index 2 before
                // rebuilding.
                if (shareBaseCount < 0) shareBaseCount = totalShare.getChildCount();
                totalShare.removeViews(shareBaseCount, totalShare.getChildCount() - shareBaseCount);
                // A null or empty list hides the whole container, after the old rows have already
                // been cleared.
                if (fundUnitChangeRsps == null || fundUnitChangeRsps.size() == 0){
                    totalShare.setVisibility(View.GONE);
                    return;
                }
                totalShare.addView(createDivider());
                // Header row: the same layout as the data rows, but with level-3 text color and
                // the regular font. Its texts are left as the layout provides them.
                View child = ViewInflater.inflate(R.layout.share_change_item, totalShare, false);
                ((TextView)child.findViewById(R.id.one)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                ((TextView)child.findViewById(R.id.two)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                ((TextView)child.findViewById(R.id.three)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                ((TextView)child.findViewById(R.id.four)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                FontUtils.setRegularFont(totalShare.getContext(), (TextView) child.findViewById(R.id.one));
                FontUtils.setRegularFont(totalShare.getContext(), (TextView) child.findViewById(R.id.two));
                FontUtils.setRegularFont(totalShare.getContext(), (TextView) child.findViewById(R.id.three));
                FontUtils.setRegularFont(totalShare.getContext(), (TextView) child.findViewById(R.id.four));
                totalShare.addView(child);
                totalShare.addView(createDivider());
                // Each record adds a row followed by a divider, so n records add 2n views after
                // the three header views.
                for (FundUnitChangeRsp fundUnitChange : fundUnitChangeRsps){
                    String appliedShares = "--";
                    if (!Double.isNaN(fundUnitChange.appl_shares)){
                        // Share counts are divided by 100,000,000 and shown with two decimals, so
                        // 250,000,000 becomes 2.50. A NaN value shows as --.
                        appliedShares = String.format("%.2f", fundUnitChange.appl_shares / 100000000);
                    }
                    String redeemedShares = "--";
                    if (!Double.isNaN(fundUnitChange.redeem_shares)){
                        redeemedShares = String.format("%.2f", fundUnitChange.redeem_shares / 100000000);
                    }
                    String endShares = "--";
                    if (!Double.isNaN(fundUnitChange.end_shares_merge)){
                        endShares = String.format("%.2f", fundUnitChange.end_shares_merge / 100000000);
                    }
                    String data = fundUnitChange.end_date;
                    child = ViewInflater.inflate(R.layout.share_change_item, totalShare, false);
                    ((TextView)child.findViewById(R.id.one)).setText(data);
                    ((TextView)child.findViewById(R.id.two)).setText(appliedShares);
                    ((TextView)child.findViewById(R.id.three)).setText(redeemedShares);
                    ((TextView)child.findViewById(R.id.four)).setText(endShares);
                    FontUtils.setMediumFont(totalShare.getContext(), (TextView) child.findViewById(R.id.one));
                    FontUtils.setMediumFont(totalShare.getContext(), (TextView) child.findViewById(R.id.two));
                    FontUtils.setMediumFont(totalShare.getContext(), (TextView) child.findViewById(R.id.three));
                    FontUtils.setMediumFont(totalShare.getContext(), (TextView) child.findViewById(R.id.four));
                    totalShare.addView(child);
                    totalShare.addView(createDivider());
                }
            }
        };
        page.addSubscriber(fundChangeSubcriber);
        // Request the fund's share change history
        FundApi fundApi = FundCore.getInstance().getFundApi();
        BasicNameValuePair[] params = {new BasicNameValuePair("fd_code", fundCode)};
        // Built directly on the API client, with the body parsed as a list of FundUnitChangeRsp
        // through a Gson TypeToken. Work runs on the io scheduler and onNext is delivered on the
        // Android main thread, so the view changes above run on the UI thread.
        fundApi.client.get("/fund/unit/change", params, new ObjectParser(new com.google.gson.reflect.TypeToken<java.util.List<FundUnitChangeRsp>>() {
                }.getType()))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(fundChangeSubcriber);
    }

    /**
     * Returns a full-width line in the line color, with the height of the line_size_1px dimension.
     * It uses the window's activity as its context, which is why the WindowController is taken
     * from the page.
     */
    View createDivider(){
        View view = new View(windowController.getActivity());
        view.setBackgroundColor(ResourceHelper.getColor(R.color.line));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R.dimen.line_size_1px)));
        return view;
    }

    @Override
    public String getTitle() {
        return "概况";
    }
}
