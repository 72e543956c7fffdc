/*
 * About screen showing the app name with a fixed version label and a logo that reacts to fast
 * repeated taps. Each logo tap updates a counter that resets after a pause of 5 seconds or more.
 * Certain counts write a short message into a hidden text view that a shared Handler hides again
 * after one second, and reaching 20 opens page 55 through UrlRouter. A long press on the bottom
 * text shows a toast with the app name from the "Fund" plugin config and the channel value.
 */
package com.sollenex.fund.account.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.ApkChannelUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

@DJRouteNode(desc = "关于蛋卷", pageId = 54, path = "/about/us")
public class AboutPage extends FunctionPage {
    /**
     * Both start at 0, so the first tap is measured against time zero, fails the 5-second test and
     * sets the count to 0.
     */
    private int tapCount;
    private long lastTapTime;
    private View logoView;
    private TextView versionText;
    /**
     * Built without a looper argument, so it posts to the looper of the thread that creates the
     * page.
     */
    private Handler handler = new Handler();
    /**
     * The one hide action that showEasterEgg cancels and posts again, so only one hide is ever
     * pending.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            versionText.setVisibility(View.GONE);
        }
    };

    @Override
    public final int getPageId() {
        // Matches the pageId in the route annotation on this class.
        return 54;
    }

    public AboutPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("关于蛋卷");
    }

    @Override
    public final View createView() {
        View inflate = ViewInflater.inflate(R.layout.page_about_us, null, false);
        ((TextView) inflate.findViewById(R.id.tv_name)).setText(String.format("蛋卷 %s", "6.22.0"));
        this.logoView = inflate.findViewById(R.id.iv_logo);
        // The tv_chat view is reused as the message line for the tap messages and starts out
        // hidden by hideRunnable.
        this.versionText = (TextView) inflate.findViewById(R.id.tv_chat);
        this.logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // taps less than 5 seconds apart count up, a slower tap starts over
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - AboutPage.this.lastTapTime < 5000) {
                    AboutPage.this.tapCount = AboutPage.this.tapCount + 1;
                } else {
                    AboutPage.this.tapCount = 0;
                }
                AboutPage.this.lastTapTime = currentTimeMillis;
                // The count reaches N on tap N+1: quick taps give 0, 1, 2, 3, so the first message
                // appears on the fourth tap. Counts without a case show nothing.
                switch (AboutPage.this.tapCount) {
                    case 3:
                        AboutPage.this.showEasterEgg("点啥呢");
                        return;
                    case 5:
                        AboutPage.this.showEasterEgg("点了也没啥东西给你看");
                        return;
                    case 7:
                        AboutPage.this.showEasterEgg("别闹~~");
                        return;
                    case 10:
                        AboutPage.this.showEasterEgg("痛痛痛");
                        return;
                    case 13:
                        AboutPage.this.showEasterEgg("真的没有彩蛋啦");
                        return;
                    case 16:
                        AboutPage.this.showEasterEgg("不骗你");
                        return;
                    default:
                        // Reaching 20, on the 21st quick tap, opens the page and resets the count
                        // to 0, so another full run of quick taps is needed to open it again.
                        if (AboutPage.this.tapCount >= 20) {
                            UrlRouter.getInstance().openPageInt(AboutPage.this.windowController, 55);
                            AboutPage.this.tapCount = 0;
                            return;
                        }
                        return;
                }
            }
        });
        inflate.findViewById(R.id.tv_bottom).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                Activity activity = AboutPage.this.windowController.getActivity();
                StringBuilder stringBuilder = new StringBuilder();
                // The plugin registry is looked up by the key "Fund" and the result is cast to
                // AppConfig.
                AppConfig fundAppConfig = (AppConfig) PluginRegistry.get("Fund");
                // The name falls back to "xueqiu" when no "Fund" plugin is registered. Returning
                // false lets other long-press handling run too.
                Toast.makeText(activity, stringBuilder.append(fundAppConfig != null ? fundAppConfig.getAppName() : "xueqiu").append(" release ").append(ApkChannelUtils.getFundServiceValue()).toString(), Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        return inflate;
    }

    private void showEasterEgg(String message) {
        this.versionText.setText(message);
        this.versionText.setVisibility(View.VISIBLE);
        // Removing the pending hide before posting restarts the one-second timer. A message at 0
        // ms followed by another at 600 ms stays visible until 1600 ms.
        this.handler.removeCallbacks(this.hideRunnable);
        this.handler.postDelayed(this.hideRunnable, 1000);
    }
}
