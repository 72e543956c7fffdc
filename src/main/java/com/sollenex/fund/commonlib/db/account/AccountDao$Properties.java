package com.sollenex.fund.commonlib.db.account;

import de.greenrobot.dao.Property;

/**
 * Each Property ordinal must equal the column position in createTable and the cursor offset in
 * readEntity. For example, Uid is 13, so it is read at offset + 13 and bound at position 14.
 */
public class AccountDao$Properties { 
    public final static Property CreatedAt = new Property(0, String.class, "createdAt", false, "CREATED_AT");
    /**
     * Id is the only property marked as primary key. It maps to the "_id" column at ordinal 1,
     * which readKey relies on.
     */
    public final static Property Id = new Property(1, Long.class, "id", true, "_id");
    public static final Property CreatedIp = new Property(2, String.class, "createdIp", false, "CREATED_IP");
    public static final Property Idcard = new Property(3, String.class, "idcard", false, "IDCARD");
    public static final Property OpenTrade = new Property(4, Boolean.class, "openTrade", false, "OPEN_TRADE");
    public static final Property SetTradePwd = new Property(5, Boolean.class, "setTradePwd", false, "SET_TRADE_PWD");
    public static final Property Password = new Property(6, String.class, "password", false, "PASSWORD");
    public static final Property Realname = new Property(7, String.class, "realname", false, "REALNAME");
    public static final Property Risk = new Property(8, String.class, "risk", false, "RISK");
    public static final Property Snow = new Property(9, String.class, "snow", false, "SNOW");
    public static final Property Telephone = new Property(10, String.class, "telephone", false, "TELEPHONE");
    public static final Property TradeAccountNo = new Property(11, String.class, "tradeAccountNo", false, "TRADE_ACCOUNT_NO");
    public static final Property TradePassword = new Property(12, String.class, "tradePassword", false, "TRADE_PASSWORD");
    public static final Property Uid = new Property(13, String.class, "uid", false, "UID");
    public static final Property UpdatedAt = new Property(14, String.class, "updatedAt", false, "UPDATED_AT");
    public static final Property Mask_idcard = new Property(15, String.class, "mask_idcard", false, "MASK_IDCARD");
    public static final Property Mask_realname = new Property(16, String.class, "mask_realname", false, "MASK_REALNAME");
    public static final Property Mask_telephone = new Property(17, String.class, "mask_telephone", false, "MASK_TELEPHONE");
    public static final Property SetPwd = new Property(18, Boolean.class, "setPwd", false, "SET_PWD");
    public static final Property Risk_status = new Property(19, Boolean.class, "risk_status", false, "RISK_STATUS");
    public static final Property Mask_idcard_save = new Property(20, byte[].class, "mask_idcard_save", false, "MASK_IDCARD_SAVE");
    public static final Property Mask_telephone_save = new Property(21, byte[].class, "mask_telephone_save", false, "MASK_TELEPHONE_SAVE");
    public static final Property Mask_realname_save = new Property(22, byte[].class, "mask_realname_save", false, "MASK_REALNAME_SAVE");
};
