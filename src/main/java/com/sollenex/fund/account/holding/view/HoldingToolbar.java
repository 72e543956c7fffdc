/*
 * Builds the bottom action bar of a holding page, with buy, sell, auto-invest, switch, comment,
 * contact and sync buttons and a count badge. Each constructor inflates the layout and wires every
 * button to a ToolbarListener callback, which is skipped while listener is null. The update
 * methods set each button's enabled state and colour from flags the caller passes in. productType
 * must be set before them, because it decides the gold colour for the pf type and whether the
 * switch button is handled at all.
 */
package com.sollenex.fund.account.holding.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

public class HoldingToolbar extends FrameLayout {
    public TextView buyButton;
    public TextView saleButton;
    public TextView openAipButton;
    public TextView changeButton;
    public String productType;
    public LinearLayout contactUsContainer;
    public ToolbarListener listener;
    public View commentButton;
    TextView statusNumView;
    TextView syncOptButton;

    public HoldingToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HoldingToolbar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The sale handler set here always reports false for isFulled; updateSaleButton later replaces
     * it.
     */
    private void initViews() {
        ViewInflater.inflate(R.layout.holding_toolbar, this);
        saleButton = findViewById(R.id.sale);
        buyButton = findViewById(R.id.buy);
        openAipButton = findViewById(R.id.open_aip);
        syncOptButton = findViewById(R.id.sync_opt);
        commentButton = findViewById(R.id.btn_comment);
        statusNumView = findViewById(R.id.status_num);
        changeButton = findViewById(R.id.change);
        contactUsContainer = findViewById(R.id.ll_contact_us);
        saleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSaleClick(false);
                }
            }
        });
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyClick();
                }
            }
        });
        openAipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenAipClick();
                }
            }
        });
        commentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick();
                }
            }
        });
        changeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTransformClick();
                }
            }
        });
        contactUsContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContactUsClick();
                }
            }
        });
        syncOptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSyncOptClick();
                }
            }
        });

    }

    /**
     * Enabled buttons take the support colour, or gold for the pf type. Disabled buttons take the
     * level-4 grey. An empty fullDesc keeps the current label rather than clearing it.
     */
    public final void updateSaleButton(boolean canSale, final boolean isFulled, String fullDesc) {
        if (canSale) {
            saleButton.setEnabled(true);
            saleButton.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            if (ProductBatch.isPfType(productType)) {
                saleButton.setTextColor(ResourceHelper.getColor(R.color.pe_gold));
            }
        } else {
            saleButton.setEnabled(false);
            saleButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        }
        if (!TextUtils.isEmpty(fullDesc)) {
            saleButton.setText(fullDesc);
        }
        // A new handler captures this call's isFulled value, replacing the one from initViews or
        // an earlier call.
        saleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSaleClick(isFulled);
                }
            }
        });
    }

    /**
     * Only the mf type is handled; for other types, visibility, enabled state and colour are left
     * as they were. hasTransform controls visibility and canTransform controls whether the button
     * can be used.
     */
    public final void updateChangeButton(boolean hasTransform, boolean canTransform) {
        if (ProductBatch.isMfType(productType)) {
            changeButton.setVisibility(hasTransform ? View.VISIBLE : View.GONE);
            if (canTransform) {
                changeButton.setEnabled(true);
                changeButton.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            } else {
                changeButton.setEnabled(false);
                changeButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
            }
        }
    }

    /**
     * Follows the same colour rules as updateSaleButton; an empty buyDesc leaves the previous text
     * in place.
     */
    public final void updateBuyButton(boolean canBuy, String buyDesc) {
        if (canBuy) {
            buyButton.setEnabled(true);
            buyButton.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            if (ProductBatch.isPfType(productType)) {
                buyButton.setTextColor(ResourceHelper.getColor(R.color.pe_gold));
            }
        } else {
            buyButton.setEnabled(false);
            buyButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        }
        if (!TextUtils.isEmpty(buyDesc)) {
            buyButton.setText(buyDesc);
        }
    }

    public final void updateOpenAipButton(boolean canOpenAip) {
        if (canOpenAip) {
            openAipButton.setEnabled(true);
            openAipButton.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
        } else {
            openAipButton.setEnabled(false);
            openAipButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        }
    }

    /**
     * Nothing here makes the button visible again; updateOpenAipButton changes only its enabled
     * state and colour.
     */
    public final void hideOpenAipButton() {
        openAipButton.setVisibility(GONE);
    }

    /**
     * Zero or a negative count hides the badge. Positive counts are shown through
     * FormatUtils.formatCount.
     */
    public final void setStatusNum(int num) {
        if (num <= 0) {
            statusNumView.setVisibility(GONE);
        } else {
            statusNumView.setVisibility(View.VISIBLE);
            statusNumView.setText(FormatUtils.formatCount(num));
        }
    }

    /**
     * Visibility, enabled state and colour are all set, so the button works no matter what state
     * the layout started in.
     */
    public final void showSyncOption() {
        syncOptButton.setVisibility(VISIBLE);
        syncOptButton.setEnabled(true);
        syncOptButton.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
    }

    /**
     * Each method matches one button wired in initViews. onSaleClick carries the isFulled flag
     * from the latest updateSaleButton call, or false if that was never called.
     */
    public interface ToolbarListener {
        void onOpenAipClick();

        void onSaleClick(boolean isFulled);

        void onBuyClick();

        void onCommentClick();

        void onTransformClick();

        void onContactUsClick();

        void onSyncOptClick();
    }
}
