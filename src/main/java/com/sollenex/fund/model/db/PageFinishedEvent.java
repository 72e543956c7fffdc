/*
 * Its type alone carries the signal, since it holds no data.
 */
package com.sollenex.fund.model.db;

/**
 * 当一个页面加载出数据，或者失败
 */
public class PageFinishedEvent
{
    public PageFinishedEvent()
    {
    }
}
