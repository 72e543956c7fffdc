/*
 * Holds the views of the profile header row: the verify badge and its icon, the description box, a
 * divider and top area, and three number/label pairs. ButterKnife.bind fills them once, through
 * the companion _ViewBinding, when the holder is built.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;

public class ProfileDetailComponent$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.verify_icon)
    ImageView verifyIcon;
    @BindView(R.id.verify)
    LinearLayout verify;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.vg_desc)
    FrameLayout vgDesc;
    @BindView(R.id.num0)
    TextView num0;
    @BindView(R.id.label0)
    TextView label0;
    @BindView(R.id.num1)
    TextView num1;
    @BindView(R.id.label1)
    TextView label1;
    @BindView(R.id.num2)
    TextView num2;
    @BindView(R.id.label2)
    TextView label2;
    @BindView(R.id.verify_line)
    View verifyLine;
    @BindView(R.id.top_container)
    View topContainer;

    public ProfileDetailComponent$ViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
