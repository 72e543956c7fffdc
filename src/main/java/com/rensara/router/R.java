package com.rensara.router;

public final class R {

    /**
     * 字符串资源声明
     */
    public static final class string {

        public static final int app_name = 0x7f10005d;

        private string(){ }
    }

}
