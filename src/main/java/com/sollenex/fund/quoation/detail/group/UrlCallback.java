/*
 * Network callback that reads a "url" field from a JSON response and passes it as a coupon to the
 * page's detail view, with the window controller and plan type.
 */
package com.sollenex.fund.quoation.detail.group;

import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class UrlCallback extends ApiSubscriber {

    final BasePlanDetailPage page;

        UrlCallback(BasePlanDetailPage quotation) {
            page = quotation;
        }

        @Override
        public void onNext(Object response) {
            // The cast throws ClassCastException if the response is not a JsonObject.
            JsonObject data = (JsonObject) response;
            if (data.has("url")) {
                // planInfo is read when the response arrives, not when this callback was built.
                page.detailView.setCoupon(data.get("url").getAsString(),page.windowController,page.planInfo.type);
            }
        }

        @Override
        public void onRspError(int error_code, String error_desc) {
            // 取消错误提示
        }

    }
