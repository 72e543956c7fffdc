/*
 * Plain holder of a user's asset and gain summary figures, filled through its public fields.
 */
package com.sollenex.fund.model.db;

public class AnalyseInfoRsp {    

	 public double total_assets;    //总资产
    public double total_gain;   //总收益
    public double total_yield;  //总收益率
    public long   stat_date;    //统计日期  
    public double gain_rank;    //收益率排名
    public int    level;         //用户见解等级
    public long   uid;
    public int    id;      
}
