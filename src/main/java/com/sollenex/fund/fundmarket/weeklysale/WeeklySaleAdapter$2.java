/*
 * Orders SaleData rows by one numeric column chosen by sortField, for the Collections.sort call in
 * the adapter's setData. Codes 1 to 11 pick the unit value and then the ten growth-rate columns,
 * in the same order the adapter lays out each row's cells. A descending value of 1 puts larger
 * values first; any other value puts smaller values first.
 */
package com.sollenex.fund.fundmarket.weeklysale;

import com.sollenex.fund.model.db.SaleData;

import java.util.Comparator;

final class WeeklySaleAdapter$2 implements Comparator {
    final WeeklySaleAdapter adapter;
    final int sortField;
    final int descending;

    WeeklySaleAdapter$2(WeeklySaleAdapter adapter, int sortField, int descending) {
        this.adapter = adapter;
        this.sortField = sortField;
        this.descending = descending;
    }

    public final int compare(Object obj, Object obj2) {
        double d;
        double d2 = 0.0d;
        SaleData saleData = (SaleData) obj;
        SaleData saleData2 = (SaleData) obj2;
        double d3 = 0.0d;
        switch (sortField) {
            case 1:
                d3 = saleData.unitNav;
                d = saleData2.unitNav;
                break;
            case 2:
                d3 = saleData.navGrtd;
                d = saleData2.navGrtd;
                break;
            case 3:
                d3 = saleData.navGrl1w;
                d = saleData2.navGrl1w;
                break;
            case 4:
                d3 = saleData.navGrl1m;
                d = saleData2.navGrl1m;
                break;
            case 5:
                d3 = saleData.navGrl3m;
                d = saleData2.navGrl3m;
                break;
            case 6:
                d3 = saleData.navGrl6m;
                d = saleData2.navGrl6m;
                break;
            case 7:
                d3 = saleData.navGrlty;
                d = saleData2.navGrlty;
                break;
            case 8:
                d3 = saleData.navGrl1y;
                d = saleData2.navGrl1y;
                break;
            case 9:
                d3 = saleData.navGrl3y;
                d = saleData2.navGrl3y;
                break;
            case 10:
                d3 = saleData.navGrl5y;
                d = saleData2.navGrl5y;
                break;
            case 11:
                d3 = saleData.navGrbase;
                d = saleData2.navGrbase;
                break;
            // An unknown sortField leaves both values at zero, so every pair compares equal and
            // the stable sort keeps the input order.
            default:
                d = 0.0d;
                break;
        }
        // missing values are ranked as zero
        if (Double.isNaN(d3)) {
            d3 = 0.0d;
        }
        if (!Double.isNaN(d)) {
            d2 = d;
        }
        // Because the test comes after NaN is replaced, two missing values tie, and so do a
        // missing value and a real zero.
        if (d3 == d2) {
            return 0;
        }
        // Example, descending, 2.5 against 1.0: the difference is positive, so the code falls
        // through to -1 and 2.5 sorts first; with the arguments swapped it returns 1.
        if (descending == 1) {
            if (!(d3 - d2 > 0.0d)) {
                return 1;
            }
        } else if (d3 - d2 > 0.0d) {
            return 1;
        }
        return -1;
    }
}
