/*
 * Hosts a page where the user types a comment or status and sends it. The title bar's send item
 * hands non-empty text to the presenter, which is built from the page arguments. The presenter
 * reports success through onStatusPosted or onCommentPosted, which store a result bundle and close
 * the page. onDestroy then hands that bundle to any registered bundle callback. The cancel item
 * asks for confirmation only when text has been typed.
 */
package com.sollenex.fund.sns.page.post;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.business.community.model.Comment;
import com.sollenex.business.community.model.Status;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.MVPPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.sns.R;

/**
 * 发表评论
 */
@DJRouteNode(desc = "发表评论页面", path = "/post", pageId = 89)
public class PostPage extends MVPPage implements PostContract.PostView {
    private EditText contentInput;
    /**
     * Null until a post succeeds, so onDestroy passes null to the bundle callback when the page is
     * left without posting; key_status or key_comment tells the caller which kind was posted.
     */
    private Bundle resultBundle;


    public PostPage(WindowController windowController, Bundle params) {
        super(windowController, params);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // The target argument only fills the title, e.g. target "X" gives a centre title of "评论X".
        String target = arguments.getString("target");
        Titlebar.TitlebarConfig titlebarItems = new Titlebar.TitlebarConfig();
        Titlebar.TitlebarItem titlebarItem = Titlebar.createTextItem(String.format("评论%s", target));
        titlebarItems.centerItems.add(titlebarItem);

        titlebarItem = Titlebar.createTextItem("发送");
        titlebarItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentInput.getText().toString();
                // Empty text is ignored silently; whitespace-only text is not empty, so it still
                // reaches submit.
                if(!TextUtils.isEmpty(content)) {
                    ((PostContract.PostPresenter)presenter).submit(content);
                }
            }
        };
        titlebarItems.rightItems.add(titlebarItem);

        titlebarItem = Titlebar.createTextItem("取消");
        titlebarItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With typed text, closing waits for the positive button of a confirmation dialog;
                // an empty box closes at once.
                if (!TextUtils.isEmpty(contentInput.getText().toString())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                    builder.setMessage("退出此次编辑？");
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.quite, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            windowController.goBackDefault();
                        }
                    });
                    builder.show();
                }
                else{
                    windowController.goBackDefault();
                }
            }
        };
        titlebarItems.leftItems.add(titlebarItem);
        return titlebarItems;
    }

    @Override
    public final View createView() {
        View root = ViewInflater.inflate(R.layout.page_post, null, false);
        contentInput = root.findViewById(R.id.content);

        // A non-empty prefix is placed in the box followed by a space, with the cursor after it,
        // e.g. prefix "@a" gives "@a " and selection 3.
        if (!TextUtils.isEmpty(((PostContract.PostPresenter)presenter).getPrefix())) {
            contentInput.setText(String.format("%s ", ((PostContract.PostPresenter)presenter).getPrefix()));
            contentInput.setSelection(contentInput.getText().length());
        }

        return root;
    }

    @Override
    public final void onStatusPosted(Status status) {
        // The success result for the caller, delivered later from onDestroy rather than here.
        resultBundle = new Bundle();
        resultBundle.putParcelable("key_status", status);
        resultBundle.putInt("result_code", 0);
        windowController.goBackDefault();
    }

    @Override
    public final void onCommentPosted(Comment comment) {
        resultBundle = new Bundle();
        resultBundle.putParcelable("key_comment", comment);
        resultBundle.putInt("result_code", 0);
        windowController.goBackDefault();
    }

    @Override
    public final int getPageId() {
        return 89;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // Focuses the input and toggles the soft keyboard so typing can start on first display;
        // this needs contentInput, so createView must already have run.
        contentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) windowController.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Delivered even when resultBundle is null, which is how a caller sees that nothing was
        // posted.
        if (bundleCallback != null) {
            bundleCallback.onBundle(resultBundle);
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        // The presenter reads status_id, comment_id, target and key_prefix from the same arguments
        // bundle.
        return new PostPresenterImpl(arguments);
    }

    @Override
    public final Context getContext() {
        return windowController.getActivity();
    }
}
