/*
 * String keys for SharedPreferences entries; ErrCodeInterceptor's logout removes the user id,
 * session and role type entries.
 */
package com.tortavo.framework.net;

public class SpConst {

    /**
     * Keys are plain strings, so changing one orphans any value already saved under the old key.
     */
    public static final String SP_USER_ID="sp://user//id";//用户id

    public static final String SP_USER_PHONE="sp://user//phone";//用户手机号码

    public static final String SP_USER_SESSION="sp://user//session";//session cookie

    public static final String SP_ROLE_TYPE="sp://role//type";//角色类型


    public static final String SP_BASE_URL="sp://base//url";//切换base URL

    public static final String SP_IS_CHANGE_HOUSE="sp://change//house";//是否换房
    public static final String SP_IS_CHANGE_SEE_CODE ="sp://change//see//code";//是否看房
    public static final String SP_IS_CHANGE_CONTRACT_CODE ="sp://change//contract//code";//是否有约签
    public static final String SP_IS_CHANGE_CONTRACT_END_TIME ="sp://change//contract//end//time";//合同结束时间

    public static final String SP_IS_SHOW_GUIDE="sp://is//show/guide";//是否显示引导

    public static final String SP_SHOW_POP="sp://show//pop";//是否显示弹框

    public static final String SP_REFRESH_BOOKING="sp://refresh//booking";//是否刷新预约item

    public static final String SP_PAY_FROM="sp://pay//from";//支付来源

    public static final String SP_PAY_FROM_VAL_BILL ="sp://pay//from/val";//账单详情

    public static final String SP_PAY_FROM_VAL_CONTRACT ="sp://pay//from/val2";//合同列表

    public static final String SP_IS_FIRST_SHOW_REPLACE = "sp://change//first//replace";//首次显示换房
}
