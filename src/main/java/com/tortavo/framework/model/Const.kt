/*
 * Maps numeric codes and 0-based positions to Chinese display labels, and positions back to filter
 * codes. Labels come from lists read by code minus one, from lists read by position, or from when
 * expressions. Unknown input gives an empty string rather than an exception. Position i in
 * HOUSE_PIC_TYPE, HOUSE_HOUSE_TYPE or HOUSE_RENT_TYPE converts to the LOCAL_HOUSE_FILTER value
 * carrying the same name.
 */
package com.tortavo.framework.model

import com.braratro.framework.R

object Const {
    val AUTH = "com.misania.renter.provider"

    val GENDER_TYPE = listOf("男", "女")

    /**
     * 渠道来源
     */
    val CHANNEL_TYPE = listOf(
        "品牌公寓",
        "58",
        "安居客",
        "赶集",
        "SEM",
        "官网PC端",
        "官网移动端",
        "官网微信",
        "支付宝",
        "企业客户",
        "官网微博",
        "退租推荐",
        "DMS(含老带新)",
        "百姓",
        "嗨住",
        "优租购",
        "平安好房",
        "爱屋吉屋",
        "美高米",
        "其他"
    )
    /**
     * getCardDesc reads this list with a 1-based code, so code 1 is the first entry and 6 the
     * last; reordering entries changes what every stored code displays.
     */
    val CREDENTIAL_TYPE = listOf(
        "居民身份证",
        "护照",
        "港澳居民往来内地通行证",
        "台湾居民来往大陆通行证",
        "军人身份证件",
        "武装警察身份证件"
    )


    /**
     * 房屋状态相关常量
     */
    /**
     * 图片状态常量 有图, 无图片
     */

    val HOUSE_PIC_TYPE = mutableListOf("有图片", "无图片")

    /**
     * 房源状态常量 装修中, 待销售, 已销售, 已入住, 已下架
     */
    val HOUSE_STATE_TYPE = mutableListOf("装修中", "待销售", "已销售", "已入住", "已下架")

    /**
     * 出租类型常量 整租, 合租
     */
    val HOUSE_RENT_TYPE = mutableListOf("整租", "合租")

    /**
     * 房屋类型常量 分散式, 集中式
     */
    val HOUSE_HOUSE_TYPE = mutableListOf("分散式", "集中式")

    /**
     * 银行
     */
    val BANK_TYPE = listOf(
        "中国工商银行" ,
        "中国农业银行" ,
        "中国银行" ,
        "中国建设银行" ,
        "交通银行" ,
        "招商银行" ,
        "中信银行" ,
        "光大银行" ,
        "华夏银行" ,
        "中国民生银行" ,
        "中国邮政储蓄银行" ,
        "广东发展银行" ,
        "平安银行" ,
        "兴业银行" ,
        "上海浦东发展银行" ,
        "北京银行" ,
        "南京银行" ,
        "江苏银行" ,
        "宁波银行" ,
        "上海银行" ,
        "杭州银行" ,
        "上海农商银行"
        )

    /**
     * Static JSON shaped like a server reply: code 0, a message, and a data array of four filter
     * groups (room_status, imag_state, house_type, rent_type), each holding value/name options.
     * Its room_status values 10, 20, 40, 50 and 60 are the codes that getHouseSateType and
     * getHouseStatus convert.
     */
    const val LOCAL_HOUSE_FILTER: String ="{\"code\":0,\"data\":[{\"type\":\"room_status\",\"name\":\"客房状态\",\"list\":[{\"value\":10,\"name\":\"装修中\"},{\"value\":20,\"name\":\"待销售\"},{\"value\":40,\"name\":\"已销售\"},{\"value\":50,\"name\":\"已入住\"},{\"value\":60,\"name\":\"已下架\"}]},{\"type\":\"imag_state\",\"name\":\"图片状态\",\"list\":[{\"value\":1,\"name\":\"有图片\"},{\"value\":2,\"name\":\"无图片\"}]},{\"type\":\"house_type\",\"name\":\"房屋类型\",\"list\":[{\"value\":1,\"name\":\"分散式\"},{\"value\":2,\"name\":\"集中式\"}]},{\"type\":\"rent_type\",\"name\":\"出租类型\",\"list\":[{\"value\":1,\"name\":\"整租\"},{\"value\":2,\"name\":\"合租\"}]}],\"message\":\"success\"}"

    /**
     * Holds the same code-to-label pairs that getBillSateName returns, but the two are kept
     * separately, so editing one does not change the other.
     */
    val BILL_STATES = mapOf(
        10 to "待支付",
        20 to "部分支付",
        30 to "已支付",
        40 to "待退款",
        50 to "已退款",
        60 to "已核销",
        70 to "已作废"
    )
    val WITHDRAW_STATUS = listOf("申请中","打款成功","打款失败")
    val RENT_TYPE = listOf("整套","单间")
    fun getGenderDesc(type: Int?):String{
        if(type==null) return ""
        // Codes are 1-based: type 2 reads index 1. Null, 0, negatives and 3 all give an empty
        // string.
        if(type in 1..GENDER_TYPE.size){
            return GENDER_TYPE[type - 1]
        }
        return ""
    }


    fun getCardDesc(type: Int):String{
        if(type in 1..CREDENTIAL_TYPE.size){
            return CREDENTIAL_TYPE[type - 1]
        }
        return ""
    }

    fun chargeStatusString(state: Int?): String {
        return when(state){
            1 -> "待支付"
            2 -> "已支付"
            3 -> "已取消"
            else -> ""
        }
    }

    /**
     * Converts a 0-based position in HOUSE_PIC_TYPE to the imag_state value as a string: 0 gives
     * "1", 1 gives "2", and any other position gives "".
     */
    fun getPicType(pos: Int): String {
        return when(pos) {
            0 -> "1"
            1 -> "2"
            else -> ""
        }
    }

    /**
     * Applies the same position-to-value rule to HOUSE_HOUSE_TYPE and the house_type group.
     */
    fun getHouseType(pos: Int): String {
        return when(pos) {
            0 -> "1"
            1 -> "2"
            else -> ""
        }
    }

    /**
     * 选项位置转房源状态值，其他位置返回0
     */
    fun getHouseSateType(pos: Int): Int {
        // Example: position 2, the third HOUSE_STATE_TYPE label, returns 40, because the status
        // codes skip 30; the results match room_status in LOCAL_HOUSE_FILTER.
        return when (pos) {
            0 -> 10
            1 -> 20
            2 -> 40
            3 -> 50
            4 -> 60
            else -> 0
        }
    }

    /**
     * Reverses getHouseSateType by reading the mutable HOUSE_STATE_TYPE by index, so its order
     * must keep matching the codes 10, 20, 40, 50 and 60. Any other code, 30 included, returns "".
     */
    fun getHouseStatus(houseStatus:Int):String{
        return when(houseStatus){
            10->{
                HOUSE_STATE_TYPE[0]
            }
            20->{
                HOUSE_STATE_TYPE[1]
            }
            40->{
                HOUSE_STATE_TYPE[2]
            }
            50->{
                HOUSE_STATE_TYPE[3]
            }
            60->{
                HOUSE_STATE_TYPE[4]
            }
            else->{
                ""
            }
        }
    }

    /**
     * Applies the same position rule to HOUSE_RENT_TYPE and the rent_type group.
     */
    fun getHouseRentType(pos: Int): String {
        return when(pos) {
            0 -> "1"
            1 -> "2"
            else -> ""
        }
    }

    /**
     * 申请类型 1=续约申请,2=换房申请,3=转租申请,4=退租申请
     */
    fun applyTypeString(applyType: Int): String {
        return when(applyType){
            1 -> "续约申请"
            2 -> "换房申请"
            3 -> "转租申请"
            4 -> "退租申请"
            else ->""
        }
    }

    fun billStatusString(billStatus: Int):String {
        return when(billStatus){
            10->"待支付"
            20->"部分支付"
            30->"支付成功"
            40->"待退款"
            50->"支付成功"
            60->"已核销"
            70->"已作废"
            else->""
        }
    }

    /**
     * Contract states run in steps of 10 from 10 to 60; any other value, 0 included, gives "".
     */
    fun contractStatusString(state: Int): String {
        return when(state){
            10 -> "签约中"
            20 -> "支付中"
            30 -> "已生效"
            40 -> "已入住"
            50 -> "已终止"
            60 -> "已作废"
            else ->""
        }
    }

    /**
     * Keys name configuration items and values are drawable resource ids; looking up a key that is
     * not listed returns null from the map.
     */
    val CONFIG_IMG = mapOf(
        Pair("washer", R.drawable.ic_conf_washer),
        Pair("shower", R.drawable.ic_conf_shower),
        Pair("microwave", R.drawable.ic_conf_microwave),
        Pair("freezer", R.drawable.ic_conf_freezer),
        Pair("teapoy",R.drawable.ic_conf_teapoy),
        Pair("peizhizhong",R.drawable.ic_conf_peizhizhong),
        Pair("dryer",R.drawable.ic_conf_dryer),
        Pair("conditioner",R.drawable.ic_conf_conditioner),
        Pair("deskchair",R.drawable.ic_conf_deskchair),
        Pair("desk",R.drawable.ic_conf_desk),
        Pair("bed",R.drawable.ic_conf_bed),
        Pair("wifi",R.drawable.ic_conf_wifi),
        Pair("balcony",R.drawable.ic_conf_balcony),
        Pair("nighttable",R.drawable.ic_conf_nighttable),
        Pair("gasstove",R.drawable.ic_conf_gasstove),
        Pair("rangehood",R.drawable.ic_conf_rangehood),
        Pair("tv",R.drawable.ic_conf_tv),
        Pair("sofa",R.drawable.ic_conf_sofa),
        Pair("wardrobe",R.drawable.ic_conf_wardrobe),
        Pair("closestool",R.drawable.ic_conf_closestool),
        Pair("chair",R.drawable.ic_conf_chair),
        Pair("board",R.drawable.ic_conf_board)
    )

    /**
     * Never returns null: an unknown state gives an empty string.
     */
    fun getBillSateName(state: Int):String?{
        return when(state){
            10 -> "待支付"
            20 -> "部分支付"
            30 -> "已支付"
            40 -> "待退款"
            50 -> "已退款"
            60 -> "已核销"
            70 -> "已作废"
            else -> ""
        }
    }

    fun getSeeStatus(status:Int):String{
        // Unlike the other helpers, an unknown status falls back to the label for 10 rather than
        // to an empty string.
        return when(status){
            10->{
                "待看房"
            }
            20->{
                "看房中"
            }
            30->{
                "已看房"
            }
            40->{
                "已取消"
            }
            else->{
                "待看房"
            }
        }
    }
    /**
     * Each entry is built from a drawable resource id and the label shown with it.
     */
    val SHARE_CONFIG = listOf(
        ShareItemParam(R.drawable.ic_share_chat,"分享到微信"),
        ShareItemParam(R.drawable.ic_share_moment,"分享到朋友圈"),
        ShareItemParam(R.drawable.ic_share_link,"复制链接")
    )

    val WX_APP_ID = "YOUR_WX_APP_ID"

    val YUJIAN_HOTLINE = "400-000-0000"

    fun getCommentDesc(evaluate_score: Float): String {
        // Matches scores by exact float equality, so only whole scores from 1 to 5 get text; 4.5f
        // or 0f return "".
        return when (evaluate_score) {
            1f -> "非常不满意，各个方面都差"
            2f -> "不满意，比较差"
            3f -> "一般，还需改善"
            4f -> "比较满意，仍可修改"
            5f -> "非常满意，无可挑剔"
            else -> ""
        }
    }
}
