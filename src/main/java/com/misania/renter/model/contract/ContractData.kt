package com.misania.renter.model.contract

/**
 * Mutable holder for one rental contract. Every field has a default (0, 0.0, false or null), so a
 * field missing from the source data cannot be told apart from a real zero or false.
 */
class ContractData {
    var contract_id: Int = 0//合同id

    var contract_code: String? = null//合同code

    /**
     * The type codes 1 and 4 carry the same label. Keep them as separate values and do not merge
     * them.
     */
    var contract_type: Int = 0//"合同类型 1 新租 2备案 3 续租 4新租"

    var sublet_code: String? = null//转租编号

    /**
     * The status codes are not ordered by lifecycle stage. 90 and 99 sit below the review states,
     * and 8001 to 9004 are four-digit codes, so compare against exact values and never against a
     * numeric range.
     */
    var contract_status: Int = 0//合同状态（90已挂起，99转租失败，100审核中，200审核失败，300审核拒绝退回，400待生效，500已生效，600已取消，700已到期，8001转租失败退租中，8003已转租，8004已撤租，9001已终止，9002正常退租。9003已预退房，9004提前终止退房中）

    var see_code: String? = null//看房编号

    var booking_code: String? = null//预约编号

    var checkout_code: String? = null//退租申请编号

    var replace_code: String? = null//换房code

    var renew_code: String? = null//续租code

    var unpay_code: String? = null//补款code

    var source_contract_code: String? = null//源合同编号

    var community_id: Int = 0//所属组团id

    var house_id: Long = 0//房屋id

    var house_code: String? = null//所属房源CODE

    var house_no: String? = null//房源编号

    var house_name: String? = null//房源名称

    /**
     * Null and an empty list can both mean that there are no images, so readers should handle both
     * cases.
     */
    var house_imgs: List<String>? = null//封面图

    var room_id: Int = 0//所属房间id

    var store_id: Int = 0//管家id

    var store_name: String? = null//管家名称

    var room_no: String? = null//房间编号

    var account_id: Long = 0//租客账户id

    var personnel_phone: String? = null//入住人手机

    var gender: Int = 0//入住人性别（1男2女）

    var account_name: String? = null//租客姓名

    var account_mobile: String? = null//租客手机

    var card_type: Int = 0//证件类型 1 身份证

    var card_id: String? = null//身份证号

    var card_imgs: List<String>? = null//身份证地址

    var rent_type: Int = 0//租期类型（1短租 2小租 3中租 4长租）

    var payment_month: Int = 0//交租周期

    var booking_amount: Double = 0.0//预约金

    var deposit_month: Int = 0//押金月数

    /**
     * This field is only meaningful for renewals. On other contract types it stays at its default
     * of 0.
     */
    var old_deposit_month: Int = 0//原押金月数（续租使用）

    var signcompany: String? = null//签约公司

    var rental: Double = 0.0//租金

    var discount_rental: Double = 0.0//折后租金

    var service_fee: Double = 0.0//服务费 (发起预付款默认服务费)

    var net_fee: Double = 0.0//网费

    var deposit: Double = 0.0//押金

    /**
     * This field is paired with old_deposit_month and has the same renewal-only scope.
     */
    var old_deposit: Double = 0.0//原押金（续租时使用）


    var penalbond: Double = 0.0//违约金

    /**
     * This is a preformatted display string built by the front end. Do not parse it back into
     * amounts.
     */
    var extra_note: String? = null//其他费用说明(前端自行生成格式化字符串)

    var remark: String? = null//备注

    var sign_time: Long = 0//签约时间

    /**
     * The time fields are raw Long values with no unit recorded here. A value of 0 means the time
     * was never set, so guard against it before formatting.
     */
    var start_time: Long = 0//入住日

    var end_time: Long = 0

    var actual_end_date: Long = 0//应完结日期

    /**
     * This can differ from start_time, because it records the actual start date.
     */
    var delivery_time: Long = 0//交楼日期（即真实开始日期）

    var reach_renew_time: Boolean = false//是否达到续租等时间限制

    var latest_pay_time: Long = 0//最晚支付时间 时间戳A

    var promotion_id: Long = 0//优惠券id

    var promotion_name: String? = null//优惠券名称

    var gas_meter: String? = null//燃气表表号

    var gas_reading: Double = 0.0//燃气表读数

    var electricity_meter1: String? = null

    var electric_reading1: Double = 0.0

    var electricity_meter2: String? = null

    var electric_reading2: Double = 0.0

    var electric_reading3: Double = 0.0

    var water_meter: String? = null//水表表号

    var water_reading: Double = 0.0//水表读数

    /**
     * This nested snapshot repeats several top-level fields, such as house_id, room_id, meters and
     * net_fee. The two copies are not kept in sync, so pick one source for each field.
     */
    var house_info: ContractHouseInfo? = null

    var weg_imgs: List<String>? = null//微耕签约照片

    var contract_imgs: List<String>? = null//合同照片

    var create_time: Long = 0

    var modify_time: Long = 0

    var create_by: Long = 0//创建人id

    var create_name: String? = null

    var modify_by: Long = 0//更新人id

    var modify_name: String? = null

    var operator_id: Long = 0//管家id

    var operator_name: String? = null//管家名称

    var work_company: String? = null//工作单位

    var contact_name: String? = null//联系人姓名

    var contact_phone: String? = null//联系人电话

    var terminal_source: Int = 0//入口来源（1城市官网 2 APP 3小程序 4 小程序独立版）

    var zhimacredit_score: Int = 0//认证分值

    var finance_status: Int = 0//分期状态（1分期中、2分期失败、3分期成功 4取消分期）

    var is_zhima_auth: Boolean = false//是否完成芝麻认证

    var live_num: Int = 0//入住人数

    var finance_id: Long = 0//分期id

    var finance_name: String? = null//分期名称

    var finance_months: Int = 0//分期月数

    var finance_start_time: Long = 0//开始时间（签约时间）

    var finance_end_time: Long = 0//完成时间（z最后一期还款完成时间）

    var e_contract: String? = null//E租宝电子合同址

    var is_employee: Int = 0//是否为员工

    var show_deposit: Double = 0.0//押金显示

    class ContractHouseInfo {
        var contract_code: String? = null//合同code

        /**
         * This is an Int, while the top-level house_id is a Long. Widen it before comparing the
         * two.
         */
        var house_id: Int = 0//房屋id

        var province: String? = null//省

        var city: String? = null//城市

        var region: String? = null//区县

        var community_id: Int = 0//所属组团id

        var community_name: String? = null//组团名称

        var community_addr: String? = null//组团地址


        var house_no: String? = null//房源编号

        var building_no: String? = null//楼栋号

        var house_code: String? = null//所属房源CODE

        var house_type: Int = 0//房屋类型（1独立楼栋 2 合租 3独立产权公寓）

        var rent_type: Int = 0//租期类型 （1短租 2小租 3中租 4长租）

        var house_status: Int = 0//房屋状态 （100出租中 200待出租 300已预定 400已入住 500满房 600退房中 700已下架）

        var min_price: Double = 0.0//最低价

        var max_price: Double = 0.0//最高价

        var price_combo: List<ContractPriceInfo>? = null//价格组合

        var area_num: Double = 0.0//建筑面积

        var total_floor: Int = 0//总楼层

        var current_floor: Int = 0//所在楼层

        var layout_id: Int = 0//房型id

        var layout_code: String? = null//房型code

        var layout_name: String? = null//房型名称

        var orientate_name: String? = null//朝向名称

        var room_id: Int = 0//所属房间id

        var room_no: String? = null//房间编号

        var room_num: Int = 0//房间数

        var hall_num: Int = 0//厅数

        var kitchen_num: Int = 0//厨房数

        var toilet_num: Int = 0//卫生间数

        var balcony_num: Int = 0//露台数

        var baywindow_num: Int = 0//飘窗数

        var store_id: Int = 0//管家id

        var store_name: String? = null//管家姓名

        var store_phone: String? = null//管家手机

        var store_contact: String? = null//管家微信

        var store_addr: String? = null// 地址

        var doorcard_no: String? = null//门卡号

        var gas_meter: String? = null//燃气表

        var net_fee: Double = 0.0//网费

        var electricity_meter1: String? = null

        var electricity_meter2: String? = null

        var water_meter: String? = null//水表

        var penalbond: Double = 0.0//违约金

        var signcompany: String? = null//签约主体

        var show_imgs: List<String>? = null//封面图

        var detail_intro: String? = null//详细介绍

        var house_config: List<ContractHouseConfig>? = null//配置
    }

    class ContractHouseConfig {
        var detail: List<Config>? = null

        var name: String? = null//类型名称

        var area: Double = 0.0//面积
    }

    class Config {
        var num: Int = 0

        var name: String? = null//配置名称
    }

    /**
     * One priced combination of rent cycle and deposit cycle. The cycle fields hold codes such as
     * 2 for quarterly, not counts of months.
     */
    class ContractPriceInfo {

        /**
         * Unlike the top-level payment_month, this field holds an enum code. For example, 4 means
         * yearly and does not mean four months.
         */
        var payment_month: Int = 0//交租周期 1月租 2季付 3半年付 4年付

        var deposit_month: Int = 0//交押周期 1 DM 2 2DM

        var price: Double = 0.0//报价 金额

        var net_fee: Double = 0.0//网费

        var service_price: Double = 0.0//套服务费

    }

}
