/*
 * Click listener that turns a tap on an income card into a click on that card's question
 * container.
 */
package com.sollenex.fund.quoation.detail.group;

import android.view.View;

import com.sollenex.fund.quoation.detail.widget.IncomeCard;

final class IncomeCardClickListener implements View.OnClickListener {

    final BasePlanDetailPage page;
    final IncomeCard card;

        IncomeCardClickListener(BasePlanDetailPage quotation,IncomeCard card) {
            this.card = card;
            page = quotation;
        }

        @Override
        public void onClick(View view) {
            // performClick runs the container's own click listener at once, as if the container
            // itself were tapped.
            card.questionContainer.performClick();
        }
    }
