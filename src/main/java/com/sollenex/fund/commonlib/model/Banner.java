package com.sollenex.fund.commonlib.model;

import com.sollenex.fund.djbasiclib.base.Optional;

/**
 * @ClassName Banner
 * @Description 广告数据类
 */

public class Banner {
    /**
     * Every field starts absent rather than null, so callers can test presence without a null
     * check.
     */
    public Optional<String> url = Optional.absent(); // 图片跳转url
    public Optional<String> coverImg = Optional.absent(); // 广告封面
    public Optional<String> content = Optional.absent(); // 广告数值
}
