/*
 * Holds one page of fund documents as Gson parses it: paging counters plus a list of FieldItem
 * entries, and the whole object can be reset through Clearable. Each FieldItem classifies itself
 * by comparing its category string with the four constants.
 */
package com.sollenex.fund.commonlib.model.pe;

import com.google.gson.annotations.SerializedName;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.Clearable;

import java.util.ArrayList;
import java.util.List;

public class PeFieldsRsp implements Clearable {

    @SerializedName(value = "current_page")
    public int currentPage;

    @SerializedName(value = "size")
    public int size;

    @SerializedName(value = "total_items")
    public int totalItems;

    @SerializedName(value = "total_pages")
    public int totalPages;

    /**
     * Categories are matched with equalsIgnoreCase, so "periodic_report" still matches
     * PERIODIC_REPORT.
     */
    public static final String PUBLISH_OPERATION = "PUBLISH_OPERATION";
    public static final String PERIODIC_REPORT = "PERIODIC_REPORT";
    public static final String INFO_DISCLOSURE = "INFO_DISCLOSURE";
    public static final String OTHER = "OTHER";

    @Override
    public void clear() {
        // Resets the counters and swaps in a new empty list instead of clearing the old one, so a
        // list already handed to other code keeps its contents.
        currentPage = 0;
        size = 0;
        totalItems = 0;
        items = new ArrayList<>();
    }

    @SerializedName(value = "items")
    public List<PeFieldsRsp.FieldItem> items = new ArrayList<>();

    public static class FieldItem {
        @SerializedName(value = "category")
        public String category;
        @SerializedName(value = "date")
        public String date;
        @SerializedName(value = "fd_code")
        public String fdCode;
        @SerializedName(value = "pdf_url")
        public String pdfUrl;
        @SerializedName(value = "title")
        public String title;

        public boolean isPublish() {
            // A blank category makes all four checks false, so an item can match none of them.
            if (FundStringUtil.isEmpty(category)) {
                return false;
            }
            return category.equalsIgnoreCase(PUBLISH_OPERATION);
        }

        public boolean isRegularReport() {
            if (FundStringUtil.isEmpty(category)) {
                return false;
            }
            return category.equalsIgnoreCase(PERIODIC_REPORT);
        }

        public boolean isInfo() {
            if (FundStringUtil.isEmpty(category)) {
                return false;
            }
            return category.equalsIgnoreCase(INFO_DISCLOSURE);
        }

        public boolean isOther() {
            if (FundStringUtil.isEmpty(category)) {
                return false;
            }
            return category.equalsIgnoreCase(OTHER);
        }
    }
}
