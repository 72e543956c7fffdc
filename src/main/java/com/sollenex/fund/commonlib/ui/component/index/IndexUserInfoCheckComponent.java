/*
 * Defines a placeholder component for the MODULE_USER_INFO_CHECK module. It inflates its layout,
 * and its bind does nothing, so the view shows only what the layout declares. The constructor
 * passes null as the model class and is protected, so only code in this package can create it.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;

public final class IndexUserInfoCheckComponent extends ClickableComponent {


    protected IndexUserInfoCheckComponent() {
        super(null);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(ViewInflater.inflate(R.layout.index_user_info_check_component, viewGroup, false));
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object o) {

    }

    public final static class UserInfoCheckModule extends IndexModuleBaseRsp{

        public UserInfoCheckModule() {
            module_id = "MODULE_USER_INFO_CHECK";
        }
    }

    /**
     * Holds no view references, since bind sets nothing.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
