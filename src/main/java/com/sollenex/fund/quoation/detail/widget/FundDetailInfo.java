/*
 * Shows a fund summary card with the fund's company, its manager, its founding date and size, and
 * its holdings, taken from a FundDetail. Each section is clickable and opens page id 23 through
 * UrlRouter. Each tap passes a Bundle holding the fund code, the fund name, a sub-page index and
 * the detail itself. The constructors inflate the layout and bind the child fields through
 * initView, so bindData can run on any constructed instance. The caller sets the public fundCode,
 * and the click handlers read it when a tap happens to choose which tracking event to send.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.quoation.R;

public class FundDetailInfo
  extends LinearLayout
{
  /**
   * Read only inside the click handlers, at tap time. Changing it after bindData still changes
   * which event a later tap sends.
   */
  public String fundCode;
  
  protected TextView companyName;
  
  protected LinearLayout companyContainer;
  
  protected LinearLayout fundContainer;
  
  protected DINTextView fundInfoText;
  
  protected LinearLayout fundInfoContainer;
  
  protected TextView holdingText;
  
  protected LinearLayout holdingContainer;
  
  protected TextView managerName;
  
  protected LinearLayout managerContainer;
  
  protected LinearLayout noticeContainer;
  
  protected LinearLayout shareContainer;
  
  public FundDetailInfo(Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }
  
  public FundDetailInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView();
  }
  
  /**
   * Looks up each child by its id in the inflated layout. bindData depends on every one of these
   * fields having been assigned here.
   */
  private void bindViews(View view)
  {
    this.fundContainer = ((LinearLayout)view.findViewById(R.id.fund_container));
    this.fundInfoText = ((DINTextView)view.findViewById(R.id.fund_info_text));
    this.fundInfoContainer = ((LinearLayout)view.findViewById(R.id.fund_info_container));
    this.companyName = ((TextView)view.findViewById(R.id.fund_company));
    this.companyContainer = ((LinearLayout)view.findViewById(R.id.fund_company_container));
    this.managerName = ((TextView)view.findViewById(R.id.fund_manager_name));
    this.managerContainer = ((LinearLayout)view.findViewById(R.id.fund_manager_container));
    this.holdingText = ((TextView)view.findViewById(R.id.fund_holding_text));
    this.holdingContainer = ((LinearLayout)view.findViewById(R.id.fund_holding_container));
    this.noticeContainer = ((LinearLayout)view.findViewById(R.id.fund_notice_container));
    this.shareContainer = ((LinearLayout)view.findViewById(R.id.fund_share_container));
  }
  
  private void initView()
  {
    // The layout is inflated into this view itself, so bindViews(this) can find the child ids that
    // follow.
    ViewInflater.inflate(R.layout.fund_detail_info, this);
    bindViews(this);
    setOrientation(LinearLayout.VERTICAL);
    setBackgroundColor(ResourceHelper.getColor(R.color.white));
  }
  
  public final void bindData(final WindowController windowController, @Nullable final FundDetail detail)
  {
    // A null detail returns at once and leaves any texts and listeners from an earlier bind in
    // place.
    if (detail == null) {
      return;
    }
    this.companyName.setText(detail.keeper_name);
    this.managerName.setText(detail.manager_name);
    String foundText;
    // The two parts are joined as they are. With both set the text is found_date + "成立 规模" +
    // totshare. With only totshare set it starts with the space from " 规模". With neither set the
    // text is empty.
    if (TextUtils.isEmpty(detail.found_date)) {
      foundText = "";
    } else {
      foundText = detail.found_date + "成立";
    }
    String shareText;
    if (TextUtils.isEmpty(detail.totshare)) {
      shareText = "";
    } else {
      shareText = " 规模" + detail.totshare;
    }
    this.fundInfoText.setText(new StringBuilder().append(foundText).append(shareText).toString());
    // The holding names are shown as given, with no formatting.
    this.holdingText.setText(detail.stock_position_names);
    // Every listener captures detail and windowController from this call. Calling bindData again
    // replaces all of the listeners.
    this.fundContainer.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        // An mf-type code tracks event (10730, 7). For any other code the isFiscalType result is
        // dropped, so no event is sent.
        if (ProductBatch.isMfType(FundDetailInfo.this.fundCode)) {
          EventTracker.getInstance().track(new DJEvent(10730, 7));
        } else {
          ProductBatch.isFiscalType(FundDetailInfo.this.fundCode);
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_fd_code", detail.fd_code);
        bundle.putString("key_name", detail.fd_name);
        // Sub-page index 0 is shared by the fund, info and company sections. The manager, holding,
        // notice and share sections use 1, 2, 3 and 4.
        bundle.putInt("key_page_id", 0);
        if (detail != null) {
          bundle.putParcelable("key_fund_detail", detail);
        }
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(23), bundle);
      }
    });
    this.fundInfoContainer.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        // Only a code that is not mf-type but is fund-type sends (10700, 16). Every other case
        // opens the page without tracking.
        if (!ProductBatch.isMfType(FundDetailInfo.this.fundCode)) {
          if (ProductBatch.isFundType(FundDetailInfo.this.fundCode)) {
            EventTracker.getInstance().track(new DJEvent(10700, 16));
          } else {
            ProductBatch.isFiscalType(FundDetailInfo.this.fundCode);
          }
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_fd_code", detail.fd_code);
        bundle.putString("key_name", detail.fd_name);
        bundle.putInt("key_page_id", 0);
        if (detail != null) {
          bundle.putParcelable("key_fund_detail", detail);
        }
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(23), bundle);
      }
    });
    this.companyContainer.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        // The company and manager taps always track, each with its own sub-code, whatever fundCode
        // holds.
        EventTracker.getInstance().track(new DJEvent(10700, 4));
        Bundle bundle = new Bundle();
        bundle.putString("key_fd_code", detail.fd_code);
        bundle.putString("key_name", detail.fd_name);
        bundle.putInt("key_page_id", 0);
        if (detail != null) {
          bundle.putParcelable("key_fund_detail", detail);
        }
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(23), bundle);
      }
    });
    this.managerContainer.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        EventTracker.getInstance().track(new DJEvent(10700, 5));
        Bundle bundle = new Bundle();
        bundle.putString("key_fd_code", detail.fd_code);
        bundle.putString("key_name", detail.fd_name);
        bundle.putInt("key_page_id", 1);
        if (detail != null) {
          bundle.putParcelable("key_fund_detail", detail);
        }
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(23), bundle);
      }
    });
    this.holdingContainer.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        EventTracker.getInstance().track(new DJEvent(10700, 17));
        Bundle bundle = new Bundle();
        bundle.putString("key_fd_code", detail.fd_code);
        bundle.putString("key_name", detail.fd_name);
        bundle.putInt("key_page_id", 2);
        if (detail != null) {
          bundle.putParcelable("key_fund_detail", detail);
        }
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(23), bundle);
      }
    });
    // findViewById matches the receiver's own id first, so this returns noticeContainer itself and
    // the listener lands on the container.
    this.noticeContainer.findViewById(R.id.fund_notice_container).setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        EventTracker.getInstance().track(new DJEvent(10700, 18));
        Bundle bundle = new Bundle();
        bundle.putString("key_fd_code", detail.fd_code);
        bundle.putString("key_name", detail.fd_name);
        bundle.putInt("key_page_id", 3);
        if (detail != null) {
          bundle.putParcelable("key_fund_detail", detail);
        }
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(23), bundle);
      }
    });
    this.shareContainer.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        EventTracker.getInstance().track(new DJEvent(10700, 19));
        Bundle bundle = new Bundle();
        bundle.putString("key_fd_code", detail.fd_code);
        bundle.putString("key_name", detail.fd_name);
        bundle.putInt("key_page_id", 4);
        if (detail != null) {
          bundle.putParcelable("key_fund_detail", detail);
        }
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(23), bundle);
      }
    });
  }
}
