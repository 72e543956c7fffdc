/*
 * Shows a list of self-selected funds in a RecyclerView, one row each, and forwards taps on a row
 * to an ItemListener. onBindViewHolder fills each row from the adapter's own PagedGroup by
 * position. It shows the name, fitted to a width measured once, plus the code, the coupon and hold
 * badges, the net value with its dated change, and the estimated value with its dated change. Null
 * values are turned into NaN on the item itself. setItems replaces the list, sortItems reorders it
 * in place, and both refresh every row. Taps reach the listener through view tags that each bind
 * writes.
 */
package com.sollenex.fund.commonlib.mainpages.selfselect;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.SelfSelectFundItem;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ItemAdapter extends RecyclerView.Adapter {

    /**
     * May stay null; both click and long-click are then ignored.
     */
    ItemListener listener;

    /**
     * One listener is shared by every row. It reads the fund code and exchange from the tags
     * onBindViewHolder writes, so the tapped row is known from the view and not from a position. A
     * row whose code tag is empty or missing does nothing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick( View v ) {
            String fdCode = ( String ) v.getTag( R.string.key_fdcode );
            String sfType = ( String ) v.getTag( R.string.key_sftype );
            if ( !TextUtils.isEmpty( fdCode ) ) {
                if ( listener != null ) {
                    listener.onItemClick( fdCode, sfType );
                }
            }
        }
    };

    /**
     * Reused by fitTextSize to measure names, so no Paint is created per bind.
     */
    Paint paint = new Paint();
    /**
     * -1 means not computed yet; onBindViewHolder fills it on the first bind and keeps it from
     * then on.
     */
    float nameMaxWidth = -1;

    /**
     * Owned by the adapter: setItems refills it, sortItems reorders it, and binding reads it by
     * position.
     */
    PagedGroup<SelfSelectFundItem> items = new PagedGroup<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new FundViewHolder( ViewInflater.inflate( R.layout.select_fund_item, parent, false ) );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position ) {
        FundViewHolder holder = ( FundViewHolder ) viewHolder;

        // Computed once as display width minus the 200dp resource in pixels, then reused for every
        // row. For example, a 1080px display with 200dp equal to 600px gives names 480px.
        if ( nameMaxWidth == -1 ) {
            nameMaxWidth = FundUiUtils.getAppDisplayWidth( holder.itemView.getContext() )
                    - ResourceHelper.getDimensionPixelSize( R.dimen.common_200dp );
        }

        SelfSelectFundItem item = items.get( position );

        holder.nameView.setText( item.name );
        // The name starts from the 16sp font resource and fitTextSize works out a size for the
        // width limit. That result is applied as pixels, so it must be a pixel value.
        holder.nameView.setTextSize( TypedValue.COMPLEX_UNIT_PX,
                                     ViewUtils.fitTextSize(
                                             holder.itemView.getContext(),
                                             item.name,
                                             ResourceHelper.getDimensionPixelSize( R.dimen.common_fontsize_16 ),
                                             paint,
                                             nameMaxWidth ) );

        holder.codeView.setText( item.code );
        // The divider is hidden only on the last row. setItems and sortItems both call
        // notifyDataSetChanged, so the row that used to be last is rebound and gets its line back.
        if ( position == items.size() - 1 ) {
            holder.itemView.findViewById( R.id.v_bottom_line ).setVisibility( View.GONE );
        } else {
            holder.itemView.findViewById( R.id.v_bottom_line ).setVisibility( View.VISIBLE );
        }

        if ( ProductBatch.hasCoupon( item.code ) ) {
            holder.couponView.setVisibility( View.VISIBLE );
        } else {
            holder.couponView.setVisibility( View.GONE );
        }

        if ( item.holdFlag ) {
            holder.holdTagView.setVisibility( View.VISIBLE );
        } else {
            holder.holdTagView.setVisibility( View.GONE );
        }

        // A null nav is written back into the item as NaN, so later binds see NaN and the row
        // shows "--".
        if ( item.nav == null ) {
            item.nav = Double.NaN;
        }
        if ( Double.isNaN( item.nav ) ) {
            holder.navView.setText( "--" );
        } else {
            // Four decimals, e.g. 1.23456 is shown as "1.2346".
            holder.navView.setText( String.format( "%.4f", item.nav ) );
        }

        SpannableStringBuilder navExplain = new SpannableStringBuilder();
        // The date is taken as epoch milliseconds and shown only when positive, followed by two
        // spaces before the percentage.
        if ( item.navDate > 0 ) {
            navExplain.append( DateUtils.formatDate( new Date( item.navDate ), DateUtils.patternMonthDay ) );
            navExplain.append( "  " );
        }
        // Only positive values get a plus sign: 1.5 gives "+1.50%", -0.3 gives "-0.30%" and 0
        // gives "0.00%". The colour from colorForChange covers the whole string.
        String pct = String.format( item.percentage > 0 ? "+%.2f%%" : "%.2f%%",
                                    item.percentage );
        Spannable spannable = new SpannableString( pct );
        ForegroundColorSpan span = new ForegroundColorSpan( ColorUtil.colorForChange( item.percentage ) );
        spannable.setSpan( span, 0, pct.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        navExplain.append( spannable );
        holder.navExplainView.setText( navExplain );


        // The estimates are normalised to NaN on the item like nav, so the checks below only need
        // isNaN.
        if ( item.estNav == null ) {
            item.estNav = Double.NaN;
        }

        if ( item.estPercentage == null ) {
            item.estPercentage = Double.NaN;
        }

        // Without an estimate both texts are cleared, because a recycled row would otherwise keep
        // the previous fund's figures.
        if ( Double.isNaN( item.estNav ) ) {
            holder.computeNavView.setText( "" );
            holder.computeNavExplainView.setText( "" );
        } else {
            holder.computeNavView.setText( String.format( "%.4f", item.estNav ) );

            SpannableStringBuilder estNavExplain = new SpannableStringBuilder();
            if ( item.estNavDate > 0 ) {
                estNavExplain.append( DateUtils.formatDate( new Date( item.estNavDate ), DateUtils.patternMonthDay ) );
                estNavExplain.append( "  " );
            }

            // The string is formatted first and replaced by "--" when the percentage is NaN. The
            // estimated value still shows, and colorForChange is called with NaN.
            String estString = String.format( item.estPercentage > 0 ? "+%.2f%%" : "%.2f%%",
                                              item.estPercentage );
            if ( Double.isNaN( item.estPercentage ) ) {
                estString = "--";
            }
            Spannable estSpannable = new SpannableString( estString );
            ForegroundColorSpan estSpan = new ForegroundColorSpan( ColorUtil.colorForChange( item.estPercentage ) );
            estSpannable.setSpan( estSpan, 0, estString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            estNavExplain.append( estSpannable );
            holder.computeNavExplainView.setText( estNavExplain );
        }

        // These tags are what itemClickListener reads. They are rewritten on every bind because a
        // recycled view still carries the previous row's values.
        holder.itemView.setTag( R.string.key_fdcode, item.code );
        holder.itemView.setTag( R.string.key_sftype, item.exchange );
        holder.itemView.setOnClickListener( itemClickListener );
        // A new listener is created on each bind so that it captures this row's item. Returning
        // true consumes the long press, so the click listener does not also run.
        holder.itemView.setOnLongClickListener( new View.OnLongClickListener() {

            @Override
            public boolean onLongClick( View v ) {
                if ( listener != null ) {
                    listener.onItemLongClick( item );
                }
                return true;
            }
        } );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears the adapter's group and adds the given group's elements to it; null leaves the list
     * empty. A full refresh follows.
     */
    public final void setItems( PagedGroup<SelfSelectFundItem> items ) {
        this.items.clear();
        if ( items != null ) {
            this.items.addAll( items );
        }
        notifyDataSetChanged();
    }

    /**
     * Reorders the list in place. Code 1 sorts by percentage descending, 2 ascending, 4 by
     * estimated percentage descending, and 5 ascending. Any other code keeps the order but still
     * refreshes. An empty list returns without refreshing.
     */
    public final void sortItems( final byte sortBy ) {
        if ( items != null && items.size() > 0 ) {
            switch ( sortBy ) {
                // 按照 涨跌，降序
                case 1:
                    Collections.sort( items, new Comparator<SelfSelectFundItem>() {
                        @Override
                        public int compare( SelfSelectFundItem o0, SelfSelectFundItem o1 ) {
                            try {
                                double percent0 = o0.percentage;
                                double percent1 = o1.percentage;
                                // Equal percentages compare as 0, so their relative order is
                                // kept.
                                return Double.compare( percent1, percent0 );
                            } catch ( Exception e ) {
                                return 0;
                            }
                        }
                    } );
                    break;

                // 按照 涨跌，升序
                case 2:
                    // Ascending by percentage, e.g. [0.5, -1.2, 0.0] becomes [-1.2, 0.0, 0.5].
                    Collections.sort( items, new Comparator<SelfSelectFundItem>() {
                        @Override
                        public int compare( SelfSelectFundItem o0, SelfSelectFundItem o1 ) {
                            try {
                                double percent0 = o0.percentage;
                                double percent1 = o1.percentage;
                                return Double.compare( percent0, percent1 );
                            } catch ( Exception e ) {
                                return 0;
                            }
                        }
                    } );
                    break;

                // 按照 估值涨跌，降序
                case 4:
                    // Null and NaN estimates go to the end. For example [2.0, NaN, -1.0] becomes
                    // [2.0, -1.0, NaN]. Two missing values compare equal, so the stable
                    // Collections.sort keeps their relative order.
                    Collections.sort( items, new Comparator<SelfSelectFundItem>() {
                        @Override
                        public int compare( SelfSelectFundItem o0, SelfSelectFundItem o1 ) {
                            try {
                                double percent0 = o0.estPercentage != null ? o0.estPercentage : Double.NaN;
                                double percent1 = o1.estPercentage != null ? o1.estPercentage : Double.NaN;

                                if ( Double.isNaN( percent0 ) && Double.isNaN( percent1 ) ) {
                                    return 0;
                                }

                                if ( Double.isNaN( percent0 ) ) {
                                    return 1;
                                } else if ( Double.isNaN( percent1 ) ) {
                                    return -1;
                                } else {
                                    return Double.compare( percent1, percent0 );
                                }
                            } catch ( Exception e ) {
                                e.printStackTrace();
                                return 0;
                            }
                        }
                    } );
                    break;

                // 按照 估值涨跌，升序
                case 5:
                    // Missing estimates still go last, not first: [2.0, NaN, -1.0] becomes [-1.0,
                    // 2.0, NaN].
                    Collections.sort( items, new Comparator<SelfSelectFundItem>() {
                        @Override
                        public int compare( SelfSelectFundItem o0, SelfSelectFundItem o1 ) {
                            try {
                                double percent0 = o0.estPercentage != null ? o0.estPercentage : Double.NaN;
                                double percent1 = o1.estPercentage != null ? o1.estPercentage : Double.NaN;

                                if ( Double.isNaN( percent0 ) && Double.isNaN( percent1 ) ) {
                                    return 0;
                                }

                                if ( Double.isNaN( percent0 ) ) {
                                    return 1;
                                } else if ( Double.isNaN( percent1 ) ) {
                                    return -1;
                                } else {
                                    return Double.compare( percent0, percent1 );
                                }
                            } catch ( Exception e ) {
                                e.printStackTrace();
                                return 0;
                            }
                        }
                    } );
                    break;

            }

            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's views once when the row is created. The bottom divider is not cached here
     * and is found on each bind.
     */
    static final class FundViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView codeView;
        TextView holdTagView;

        TextView computeNavView;
        TextView computeNavExplainView;
        TextView navView;
        TextView navExplainView;

        View couponView;

        public FundViewHolder( View itemView ) {
            super( itemView );
            nameView = ( TextView ) itemView.findViewById( R.id.tv_name );
            codeView = ( TextView ) itemView.findViewById( R.id.tv_code );
            holdTagView = ( TextView ) itemView.findViewById( R.id.tv_tag );

            computeNavView = ( TextView ) itemView.findViewById( R.id.compute_nav );
            computeNavExplainView = ( TextView )itemView.findViewById( R.id.compute_nav_explain );
            navView = ( TextView )itemView.findViewById( R.id.nav );
            navExplainView = ( TextView ) itemView.findViewById( R.id.nav_explain );

            couponView = itemView.findViewById( R.id.coupon );
        }
    }

    /**
     * onItemClick receives the code and exchange tags as fdcode and stype; onItemLongClick
     * receives the bound item itself.
     */
    public interface ItemListener {

        void onItemClick( String fdcode, String stype );

        void onItemLongClick( SelfSelectFundItem item );
    }

}
