package com.sollenex.fund.commonlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * Funds a purchase can be paid from by converting (transform), and the target fund.
 */
public class TransformTypeRsp implements Serializable {
    private String target_fd_code;
    private String target_fd_name;
    private List<ItemsBean> items;

    public String getTarget_fd_code() {
        return target_fd_code;
    }

    public String getTarget_fd_name() {
        return target_fd_name;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * A fund the user holds that can be converted.
     */
    public static class ItemsBean implements Serializable {
        private String fd_code;
        private String fd_name;
        /**
         * Reads 0 when absent.
         */
        private double volume;

        public String getFd_code() {
            return fd_code;
        }

        public String getFd_name() {
            return fd_name;
        }

        public double getVolume() {
            return volume;
        }
    }
}
