/*
 * Shows an allocation's fund name, amount, percent, fee and a caller-supplied detail view in a
 * bottom sheet that slides in over a dimming mask and slides out again. The constructor inflates
 * the sheet layout, looks up its child views, hides the mask and registers itself as the mask's
 * click listener. show() hides the keyboard, fades the mask in and slides the sheet up. A click on
 * a view whose id is v_alpha_bg runs the reverse, fading the mask out and sliding the sheet down
 * until both are GONE. Both paths return early while either view still has an unfinished
 * animation, so taps during a transition are ignored.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.trade.R;

import me.grantland.widget.AutofitTextView;

public class AllocationDetailSheet extends View implements View.OnClickListener {

	View sheetView;
	View maskView;

	protected LinearLayout card;
	protected TextView confirmButton;
	protected TextView amount;
	protected TextView percent;
	protected TextView fee;
	protected AutofitTextView fundName;
	protected FrameLayout container;

	View detailView;

	WindowController windowController;

	/**
	 * Used for the fade and slide animations in both directions, in milliseconds.
	 */
	private int animDuration = 210;//动画时长

	public AllocationDetailSheet(Context context, View maskView, WindowController windowController) {
		super(context);
		this.maskView = maskView;
		this.detailView = null;
		this.windowController = windowController;
		sheetView = ViewInflater.inflate(R.layout.layout_allocation_group_bottom_sheet, null);
		fundName = sheetView.findViewById(R.id.tv_fd_name);
		amount = sheetView.findViewById(R.id.tv_amount);
		percent = sheetView.findViewById(R.id.tv_percent);
		container = sheetView.findViewById(R.id.fl_allocation_detail_container);
		fee = sheetView.findViewById(R.id.tv_fee);
		confirmButton = (TextView) sheetView.findViewById(R.id.tv_confirm_allocation);
		card = sheetView.findViewById(R.id.ll_allocation_detail_card);

		if (detailView != null) {
			container.removeAllViews();
			container.addView(detailView);
		}

		// The mask starts hidden and only show() makes it visible again.
		maskView.setVisibility(View.GONE);
		this.maskView.setOnClickListener(this);
	}

	/**
	 * Clears the container first so it only ever holds the most recently supplied view.
	 */
	public final void setDetailView(View view) {
		detailView = view;
		container.removeAllViews();
		container.addView(detailView);
	}

	public final void setFeeText(SpannableStringBuilder number) {
		fee.setText(number);
	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.v_alpha_bg) {
			// Ignores the tap if the mask or sheet is still animating, so a close cannot start
			// over an unfinished open or close.
			if ((maskView.getAnimation() != null && !maskView.getAnimation().hasEnded())|| (sheetView.getAnimation() != null && !sheetView.getAnimation().hasEnded())) {
				return;
			}
			
			if(maskView != null){
				AlphaAnimation animation = new AlphaAnimation(1.0F,0.0F);
				animation.setDuration(animDuration);
				// Without fill-after, the view returns to full opacity when the fade ends, so
				// onAnimationEnd sets it GONE to keep it hidden.
				animation.setFillAfter(false);
				animation.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {
						maskView.setVisibility(View.VISIBLE);
					}
					
					public void onAnimationRepeat(Animation animation) {
						
					}

					public void onAnimationEnd(Animation animation) {
						Logger2.log("dlg阴影动画结束");
						maskView.setVisibility(View.GONE);
					}
				});
				maskView.startAnimation(animation);
			}

			// Moves the sheet from its resting offset down by payment_mode_height pixels. For
			// example, with a 300 px dimension it drops 300 px over 210 ms and is then set GONE.
			TranslateAnimation animation = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE,
					ResourceHelper.getDimensionPixelSize(R.dimen.payment_mode_height));
			
			animation.setDuration(animDuration);
			animation.setFillAfter(false);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				public void onAnimationStart(Animation animation) {
					sheetView.setVisibility(View.VISIBLE);
				}
				
				public void onAnimationRepeat(Animation animation) {
				}
				
				public void onAnimationEnd(Animation animation) {
					Logger2.log("dlg动画结束");
					sheetView.setVisibility(View.GONE);
				}
			});
			sheetView.startAnimation(animation);
		}

	}

	public final void show() {
		// Uses the same guard as the close path, so repeated calls to show() during a transition
		// do nothing.
		if ((maskView.getAnimation() != null && !maskView.getAnimation().hasEnded())
				|| (sheetView.getAnimation() != null && !sheetView.getAnimation().hasEnded())) {
			return;
		}

		windowController.hideKeyboard();

		if(maskView != null){
			AlphaAnimation animation = new AlphaAnimation(0.0F,1.0F);
			animation.setDuration(animDuration);
			animation.setFillAfter(false);
			animation.setRepeatCount(0);
			animation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
					maskView.setVisibility(View.VISIBLE);
				}
				
				public void onAnimationRepeat(Animation animation) {
					
				}

				public void onAnimationEnd(Animation animation) {
					
				}
			});
			// Made visible before the animation starts so the fade can be drawn from its first
			// frame.
			maskView.setVisibility(View.VISIBLE);
			maskView.startAnimation(animation);
		}

		// The reverse of the close slide: it starts payment_mode_height pixels below the resting
		// position and ends at zero offset.
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,
				ResourceHelper.getDimensionPixelSize(R.dimen.payment_mode_height),Animation.RELATIVE_TO_SELF,0f);
		animation.setDuration(animDuration);
		animation.setFillAfter(false);
		animation.setRepeatCount(0);
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				sheetView.setVisibility(View.VISIBLE);
			}
			
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		// The sheet may still be GONE from a previous close, so it must be visible before the
		// slide-in can be seen.
		sheetView.setVisibility(View.VISIBLE);
		sheetView.startAnimation(animation);
	}
}
