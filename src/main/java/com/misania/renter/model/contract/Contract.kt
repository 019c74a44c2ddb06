package com.misania.renter.model.contract

/**
 * Plain mutable model filled from server JSON, so property names keep the snake_case keys; unset
 * numeric ids default to 0 rather than null.
 */
class Contract {

  /**
   * Zero means no id was supplied, since the type is non-null Long.
   */
  var contract_id: Long = 0
  var contract_code: String? = null
  var renew_code: String? = null
  var unpay_code: String? = null
  var checkout_code: String? = null
  var replace_code: String? = null
  var sublet_code: String? = null

  /**
   * Nullable like the other codes; any of these may be absent in a given response.
   */
  var source_contract_code: String? = null

  var account_id: Long = 0

  var finance_name: String? = null
  var create_name: String? = null

  var house_id: Long = 0
  var house_code: String? = null
  var house_no: String? = null
  var house_name: String? = null
  /**
   * 房屋状态; 0:待出租; 1:已预约; 2:已签约; 3:申报空置; 4:下架
   */
  var house_status: Int = 0
  /**
   * 房屋在哪个时间后支持额外包月数量
   */
  var promotion_type : Int = 0
  /**
   * app用来控制按钮显示隐藏
   */
  var reach_renew_time : Boolean = false

  /**
   * 租客能否取消文件
   */
  var replace_status : Int? = null


  var house_img: String? = null
  var community_name: String? = null
  var community_addr:String?=null

  var account_name: String? = null
  var account_mobile: String? = null
  /**
   * 房屋类型; 0:整租; 1:合租;
   */
  var house_type: Int = 0


  /**
   * type=0; 未出租(空置房源)合同
   * type=1; 待上架(未出租入住)合同
   * type=2; 已上架(未出租入住)合同
   * type=3; 已接单(未出租入住)合同
   * type=4; 待签约(未出租入住)合同
   * type=5; 已预约(未出租入住)合同
   * type=6; 待创建(已出租入住)合同
   * type=7; 待生效(已出租入住)合同
   */
  var contract_type: Int = 0

  /**
   * <p>合同状态</p>
   * <p>0、待确认。用户申请后，管家未审核通过,不存在补签</p>
   * <p>1、待生效。管家审核通过，开始时间大于当前时间（和紧急联系人、业主信息、身份证明、管家推荐）,不存在补签</p>
   * <p>2、正常。开始时间和结束时间之间（生活指南、缴租记录、应缴费用、签证信息，合同记录、缴纳押金、提前解约、点击退房、合同列表）</p>
   * <p>3、已生效。合同补签使用 (和待生效一样)</p>
   * <p>4、已解约</p>
   * <p>5、待生效，但是已缴纳押金、服务费（和待缴转租费用、签证信息、缴纳押金、收费记录、签定补充协议）</p>
   * <p>6、待缴服务费。入住日-创建合同 大于7天，且<=30天（和待缴纳服务费）</p>
   * <p>7、待缴纳押金。入住日-创建合同 大于30天</p>
   */
  var contract_status: Int = 0

  /**
   * 最近一次的缴租项目时间
   */
  var latest_pay_time: Long = 0

  /**
   * 开始出租时间
   */
  var start_time: Long = 0

  /**
   * 租约结束时间(不统计宽限期)
   */
  var end_time: Long = 0

  /**
   * 管家约定的合同提前失效时间
   */
  var actual_end_date: Long = 0

  /**
   * 合同创建时间
   */
  var create_time: Long = 0

  /**
   * 月租金
   */
  var rental: Double = 0.0

  /**
   * 押金
   */
  var deposit: Double = 0.0

  /**
   * Nullable; absence is kept as null rather than an empty string.
   */
  var layout_code: String? = null

}
