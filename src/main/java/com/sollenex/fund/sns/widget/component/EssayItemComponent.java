/*
 * Shows an essay status as a list row in one of three layouts, chosen by whether it has a title
 * and how many usable pictures it has. EssayItem.fromStatus copies the status fields and runs
 * parsePics, which keeps only picture entries whose embedded size is over 100 in both width and
 * height. bindViewHolder then picks the layout, fills the status badge and the name line, and
 * binds the whole row to the status URL. Every branch sets the visibility of each view it toggles,
 * because recycled holders still carry the previous row's state.
 */
package com.sollenex.fund.sns.widget.component;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.business.community.model.Status;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUrlUtils;
import com.sollenex.fund.sns.R;

import java.util.ArrayList;
import java.util.List;

public final class EssayItemComponent extends ClickableComponent<EssayItemComponent.ViewHolder, EssayItemComponent.EssayItem> {
    public EssayItemComponent() {
        super(EssayItem.class);
    }

    @Override
    public ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.item_essay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(@NonNull ViewHolder holder, @NonNull EssayItem item) {
        /**
         * 随笔有3种模式，带标题的、纯文字的、带图片的
         */
        if (StringUtils.isEmpty(item.title)) {
            //没有标题
            holder.titleView.setVisibility(View.GONE);
            // Without a title the description becomes the main text: larger, in the primary color,
            // up to three lines.
            holder.contentView.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
            holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16));
            holder.contentView.setMaxLines(3);
            //没标题的时候，如果有图片
            if(item.pics.size()>0){
                holder.imageContainer.setVisibility(View.GONE);
                holder.onlyOnePic.setVisibility(View.VISIBLE);
                holder.onlyOnePic.setImageURI(item.pics.get(0));
            }else {
                holder.imageContainer.setVisibility(View.GONE);
                holder.onlyOnePic.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(item.description)) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
            }
            holder.contentView.setText(Html.fromHtml(item.description));
            holder.titleView.requestLayout();
            holder.textContainer.setMinimumHeight(ResourceHelper.getDimensionPixelSize(R.dimen.common_70dp));
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.title);
            // With a title the description drops to one secondary-colored, smaller line.
            holder.contentView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14));
            holder.contentView.setMaxLines(1);
            holder.titleView.requestLayout();
            holder.textContainer.setMinimumHeight(ResourceHelper.getDimensionPixelSize(R.dimen.common_70dp));
            if (item.pics.size() > 0) {//带图片的
                // With three or more pictures, a grid of the first three replaces both the
                // description and the single image, and the minimum height shrinks. For example, a
                // title with four usable pictures shows the first three and ignores the fourth.
                if (item.pics.size() >= 3) {//3张及以上的显示前三张
                    holder.textContainer.setMinimumHeight(ResourceHelper.getDimensionPixelSize(R.dimen.common_1dp));
                    holder.contentView.setVisibility(View.GONE);
                    holder.onlyOnePic.setVisibility(View.GONE);
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    holder.imageOne.setImageURI(item.pics.get(0));
                    holder.imageTwo.setImageURI(item.pics.get(1));
                    holder.imageThree.setImageURI(item.pics.get(2));
                } else {//3张以下的只显示一张
                    holder.imageContainer.setVisibility(View.GONE);
                    holder.onlyOnePic.setVisibility(View.VISIBLE);
                    holder.onlyOnePic.setImageURI(item.pics.get(0));
                    if (StringUtils.isEmpty(item.description)) {
                        holder.contentView.setVisibility(View.GONE);
                    } else {
                        holder.contentView.setVisibility(View.VISIBLE);
                    }
                    holder.contentView.setText(Html.fromHtml(item.description));
                }
            } else {//不带图片的
                holder.imageContainer.setVisibility(View.GONE);
                holder.onlyOnePic.setVisibility(View.GONE);
                if (StringUtils.isEmpty(item.description)) {
                    holder.contentView.setVisibility(View.GONE);
                } else {
                    holder.contentView.setVisibility(View.VISIBLE);
                }
                holder.contentView.setText(Html.fromHtml(item.description));
            }
        }
        // fromStatus never sets statusText, so rows built only through it hide this view.
        if (TextUtils.isEmpty(item.statusText)) {
            holder.statusView.setVisibility(View.GONE);
        } else {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(item.statusText);
        }
        // The source and the comment count are added only when present, and fromStatus does not
        // set source. For example, userName "user", no source and commentCount 12 give "user •
        // 12评论", while a count of 0 adds nothing.
        holder.nameView.setText(item.userName + (StringUtils.isEmpty(item.source) ? "" : " • " + item.source)
                + (item.commentCount > 0 ? String.format(" • %s评论", Integer.toString(item.commentCount)) : ""));
        String url = FundUrlUtils.buildStatusUrl(Long.toString(item.statusId));
        // The whole row opens the status page, and 10210 is passed to bindUrl unchanged.
        bindUrl(holder.itemView, url, 10210);
    }

    public static class EssayItem {
        public long statusId;
        public String title;
        public String description;
        public String userName;
        public int commentCount;
        public String source;
        public String statusText;
        public List<String> pics;

        /**
         * The description has its HTML stripped before bindViewHolder runs Html.fromHtml on it.
         * status.getUser() must be non-null.
         */
        public static EssayItem fromStatus(Status status) {
            EssayItem item = new EssayItem();
            item.statusId = status.getStatusId();
            item.title = status.getTopicTitle();
            item.description = FundStringUtil.stripHtml(status.getTopicDesc());
            item.commentCount = status.getCommentsCount();
            item.userName = status.getUser().getScreenName();
            item.pics = parsePics(status.getPic());
            return item;
        }

        /**
         * 获取有效的图片，按文件名中的宽高去除宽或高不超过100的小图
         *
         * @param picJson 逗号分隔的图片地址
         */
        private static List<String> parsePics(String picJson) {
            List<String> list = new ArrayList<>();
            if (StringUtils.isEmpty(picJson)) {
                return list;
            }
            // Empty segments, as from doubled or trailing commas, are skipped below. Each kept
            // entry is stored whole, not just its size part.
            String[] pic = picJson.split(",");
            for (String disJson : pic) {
                if (TextUtils.isEmpty(disJson)) {
                    continue;
                }
                // A malformed entry, such as no dot after the "!" part, no "x", or a size that is
                // not a number, throws inside this try and is logged and skipped, so one bad entry
                // does not drop the rest.
                try {
                    String[] jsons = disJson.split("!");
                    // An entry with no "!" part carries no size and is dropped.
                    if (jsons != null && jsons.length > 1) {
                        // For example, "img!200x150.png" gives "200x150.png", which is cut at the
                        // last dot to "200x150" and split on "x" into 200 and 150. Both are over
                        // 100, so the entry is kept, while "img!80x300.png" is dropped because 80
                        // is not over 100.
                        String subPic = jsons[1].substring(0, jsons[1].lastIndexOf("."));
                        String[] subPics = subPic.split("x");
                        int width = Integer.valueOf(subPics[0]);
                        int height = Integer.valueOf(subPics[1]);
                        if (width > 100 && height > 100)
                            list.add(disJson);
                    }
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            return list;
        }
    }

    /**
     * Holds both picture layouts, the three-image grid and the single image. Every bind path
     * leaves at most one of them visible.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;
        LinearLayout textContainer;
        SimpleDraweeView imageOne;
        SimpleDraweeView imageTwo;
        SimpleDraweeView imageThree;
        LinearLayout imageContainer;
        TextView statusView;
        TextView nameView;
        SimpleDraweeView onlyOnePic;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
            textContainer = itemView.findViewById(R.id.text_container);
            imageOne = itemView.findViewById(R.id.image_one);
            imageTwo = itemView.findViewById(R.id.image_two);
            imageThree = itemView.findViewById(R.id.image_three);
            imageContainer = itemView.findViewById(R.id.image_container);
            statusView = itemView.findViewById(R.id.status);
            nameView = itemView.findViewById(R.id.name);
            onlyOnePic = itemView.findViewById(R.id.only_one_pic);
        }
    }
}
