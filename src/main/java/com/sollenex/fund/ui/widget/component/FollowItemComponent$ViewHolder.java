/*
 * Holds the views of one row in the follow or comment list. They are looked up once when the
 * holder is built, so binding a recycled row needs no further view searches.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;

public class FollowItemComponent$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.re_name)
    TextView reName;
    @BindView(R.id.re_title)
    TextView reTitle;
    @BindView(R.id.re_content)
    TextView reContent;
    @BindView(R.id.retweet)
    LinearLayout retweet;
    @BindView(R.id.first_img)
    SimpleDraweeView firstImg;
    @BindView(R.id.outer)
    LinearLayout outer;
    @BindView(R.id.status_body)
    LinearLayout statusBody;
    @BindView(R.id.user)
    LinearLayout user;
    @BindView(R.id.vg_comment)
    RelativeLayout vgComment;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.vg_follow)
    FrameLayout vgFollow;
    @BindView(R.id.btn_follow)
    View btnFollow;
    @BindView(R.id.btn_followed)
    View btnFollowed;
    @BindView(R.id.comment_image)
    SimpleDraweeView commentImage;

    public FollowItemComponent$ViewHolder(View view) {
        super(view);
        // ButterKnife.bind finds the companion _ViewBinding class by name and runs it, which fills
        // every @BindView field above; a required id missing from the inflated layout makes it
        // throw.
        ButterKnife.bind(this, view);
    }
}
