/*
 * Looks up the page's main and sector LinearLayouts by id in the given view and stores them in the
 * page's fields, failing if either is missing. unbind nulls both fields and works once; a second
 * call throws IllegalStateException.
 */
package com.sollenex.fund.fundmarket;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class StockMarketPage_ViewBinding
  implements Unbinder
{
  private StockMarketPage target;

  @UiThread
  public StockMarketPage_ViewBinding(StockMarketPage target, View view)
  {
    this.target = target;
    target.mMainContainer = Utils.findRequiredViewAsType(view, R.id.main_container, "field 'mMainContainer'", LinearLayout.class);
    target.mSectorContainer = Utils.findRequiredViewAsType(view, R.id.sector_container, "field 'mSectorContainer'", LinearLayout.class);
  }

  public void unbind()
  {
    StockMarketPage arget = target;
    if (arget == null)
      throw new IllegalStateException("Bindings already cleared.");
    target = null;

    arget.mMainContainer = null;
    arget.mSectorContainer = null;
  }
}
