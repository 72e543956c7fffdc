/*
 * Announcement page for one fund notice passed in the bundle, showing its title, body text and
 * formatted declaration date. When the notice has an attachment URL, a button appears that logs an
 * analytics event and opens that URL through the URL router.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.fund.FundNotice;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.quoation.R;

import java.util.Date;

/**
 * 基金公告页
 */
@DJRouteNode(path = "/fund/notice", pageId = 80, desc = "基金公告页")
public class NoticeViewPage extends FunctionPage {

  /**
   * Field initialisers run after the super constructor returns and before this constructor's body,
   * so the view already exists when the body looks up its children.
   */
  View rootView = ViewInflater.inflate(R.layout.text_view, null, false);

  TextView contentText;
  FundNotice notice;
  View pdfButton;

  public NoticeViewPage(WindowController from, Bundle op) {
    super(from, op);
    rootView.setBackgroundColor(ResourceHelper.getColor(R.color.white));
    contentText = rootView.findViewById(R.id.content);
    pdfButton = rootView.findViewById(R.id.pdf);
    notice = op.getParcelable("key_html_data");
    // Without a notice the layout's default texts stay in place and the attachment button keeps
    // its initial visibility.
    if (notice != null) {
      contentText.setText(notice.disc_content);
      TextView title = rootView.findViewById(R.id.title);
      title.setText(notice.disc_title);
      TextView time = rootView.findViewById(R.id.time);
      // declare_date is read as epoch milliseconds by the Date constructor.
      time.setText(DateUtils.formatDate(new Date(notice.declare_date),DateUtils.patternDate));
      if(!TextUtils.isEmpty(notice.acce_url)){
        pdfButton.setVisibility(View.VISIBLE);
        pdfButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            EventTracker.getInstance().track(new DJEvent(10702,1));
            UrlRouter.getInstance().openWebUrl(windowController,notice.acce_url);
          }
        });
      }

    }
  }


  @Override
  public Titlebar.TitlebarConfig createTitlebar() {
    return Titlebar.createConfig("公告");
  }

  @Override
  public View getContentView() {
    return rootView;
  }

  @Override
  public int getPageId() {
    return 80;
  }
}
