/*
 * Maps the string type codes used for funds to enum constants and back, and gives a Chinese label
 * for the main categories. getType(String) finds a constant by comparing the code against each
 * constant's code in turn, and getDesc turns a constant into its display text.
 */
package com.sollenex.fund.commonlib.model.fund;

public enum FUNDTYPE {
    FUND_TYPE_STOCK("1"), // 股票
    FUND_TYPE_BOND("2"), // 债券
    FUND_TYPE_HYBRID("3"), // 混合
    FUND_TYPE_MONEY("4"), // 货币
    FUND_TYPE_ETF("5"), // 指数
    FUND_TYPE_FOF("6"),  // fof
    FUND_TYPE_QDII("11"), // QDII
    FUND_TYPE_LICAI("licai"), // 理财
    FUND_TYPE_PLAN("plan"), // 计划
    FUND_TYPE_XJB("xjb"),
    FUND_TYPE_FISCAL("fiscal"),
    FUND_TYPE_PRIVATE_FUND("pf") ;// 私募基金

    /**
     * Code for the constant, fixed at construction; the numeric categories use digit strings and
     * the others use lowercase words.
     */
    private String type;

    FUNDTYPE(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }

    /**
     * Returns null for any code with no matching constant, including null, because each check
     * calls equals on the constant's code. For example, "11" returns FUND_TYPE_QDII, while "7"
     * falls through to null.
     */
    public static FUNDTYPE getType(String type){
        if(FUND_TYPE_STOCK.getType().equals(type)){
            return FUND_TYPE_STOCK;
        }else if(FUND_TYPE_BOND.getType().equals(type)){
            return FUND_TYPE_BOND;
        }else if(FUND_TYPE_HYBRID.getType().equals(type)){
            return FUND_TYPE_HYBRID;
        }else if(FUND_TYPE_MONEY.getType().equals(type)){
            return FUND_TYPE_MONEY;
        }else if(FUND_TYPE_ETF.getType().equals(type)){
            return FUND_TYPE_ETF;
        }else if(FUND_TYPE_FOF.getType().equals(type)){
            return FUND_TYPE_FOF;
        }else if(FUND_TYPE_QDII.getType().equals(type)){
            return FUND_TYPE_QDII;
        }else if(FUND_TYPE_LICAI.getType().equals(type)){
            return FUND_TYPE_LICAI;
        }else if(FUND_TYPE_PLAN.getType().equals(type)){
            return FUND_TYPE_PLAN;
        }else if(FUND_TYPE_XJB.getType().equals(type)){
            return FUND_TYPE_XJB;
        }else if(FUND_TYPE_FISCAL.getType().equals(type)){
            return FUND_TYPE_FISCAL;
        }else if(FUND_TYPE_PRIVATE_FUND.getType().equals(type)){
            return FUND_TYPE_PRIVATE_FUND;
        }



        return null;
    }
    /**
     * Only the first eight constants have a label; FUND_TYPE_PLAN, FUND_TYPE_XJB, FUND_TYPE_FISCAL
     * and FUND_TYPE_PRIVATE_FUND reach the final return and get an empty string.
     */
    public final String getDesc() {
        switch (this) {
            case FUND_TYPE_STOCK:
                return "股票型";
            case FUND_TYPE_BOND:
                return "债券型";
            case FUND_TYPE_HYBRID:
                return "混合型";
            case FUND_TYPE_MONEY:
                return "货币型";
            case FUND_TYPE_ETF:
                return "指数型";
            case FUND_TYPE_FOF:
                return "FOF";
            case FUND_TYPE_QDII:
                return "QDII";
            case FUND_TYPE_LICAI:
                return "理财型";
        }
        return "";
    }

}
