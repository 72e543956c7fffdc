/*
 * Hosts a chat fragment for one conversation, chosen by the "userId" extra of the launching
 * intent, and reports each lifecycle step to the shared ActivityLifecycle singleton. onCreate
 * keeps that user id and hands the whole extras bundle to the fragment as its arguments.
 * onNewIntent compares the incoming user id with the kept one to reuse or restart this screen.
 */
package com.sollenex.fund.message.helper;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseChatFragment;
import com.sollenex.fund.R;
import com.sollenex.fund.lifecycle.ActivityLifecycle;

public class CustomerActivity extends EaseBaseActivity {

    /**
     * 当前会话id
     */
    String chatUserId;

    /**
     * Created in onCreate; onBackPressed relies on it already being set.
     */
    private EaseChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLifecycle.getInstance().onActivityCreated(this);
        // Set right after the created callback so the singleton points at this screen while it is
        // shown.
        ActivityLifecycle.getInstance().currentActivity = this;
        setContentView(R.layout.customer_activity);

        //绑定传入的参数
        chatUserId = getIntent().getExtras().getString("userId");
        chatFragment = new EaseChatFragment();
        // The fragment gets the same extras bundle, so it sees "userId" as well.
        chatFragment.setArguments(getIntent().getExtras());
        // add chatfragment to activity
        getSupportFragmentManager().beginTransaction().add(R.id.message_content_layout, chatFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton gets the general onDestroyed call before the per-activity one.
        ActivityLifecycle.getInstance().onDestroyed();
        ActivityLifecycle.getInstance().onActivityDestroyed(this);
    }

    /**
     * 同一会话则复用当前界面，否则重新启动界面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String userId = intent.getStringExtra("userId");
        // A different user id, or none at all, takes the restart branch.
        if (chatUserId.equals(userId)) {
            super.onNewIntent(intent);
        } else {
            //先结束当前界面，再重新启动
            finish();
            // The new instance reads this intent's extras in its own onCreate.
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycle.getInstance().onStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycle.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycle.getInstance().onPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycle.getInstance().onActivityStopped(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment alone decides whether leaving the chat closes the
        // activity.
        chatFragment.onBackPressed();
    }
}
