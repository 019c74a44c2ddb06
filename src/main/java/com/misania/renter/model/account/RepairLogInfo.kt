/*
 * Read-only view of one repair order. Every property has a private setter, so code outside this
 * class can read it but never assign it. Text fields and problem_imgs start as null and numeric
 * fields start as zero, so a zero id or time may mean the value was never filled.
 */
package com.misania.renter.model.account

class RepairLogInfo {
    var address: String ?= null
     ;private set
    var applier_name: String ?= null
     ;private set
    var applier_phone: String ?= null
     ;private set
    var assign_time: Long = 0
     ;private set
    var assigner: Int = 0
     ;private set
    var assigner_name: String ?= null
     ;private set
    var cancel_by: Int = 0
     ;private set
    var close_time: Long = 0
     ;private set
    var community_id: Int = 0
     ;private set
    var community_name: String ?= null
     ;private set
    var contract_code: String ?= null
     ;private set
    var contract_id: Long = 0
     ;private set
    var create_by: Long = 0
     ;private set
    var create_time: Long = 0
     ;private set
    var deleted: Int = 0
     ;private set
    var evaluate_desc: String ?= null
     ;private set
    /**
     * This is the only Float property, and a score of 0f cannot be told apart from a score that
     * was never set.
     */
    var evaluate_score: Float = 0f
     ;private set
    var evaluate_time: Long = 0
     ;private set
    var full_address: String ?= null
     ;private set
    var house_code: String ?= null
     ;private set
    var house_default_img: String ?= null
     ;private set
    var house_id: Long = 0
     ;private set
    var house_no: String ?= null
     ;private set
    var is_lock_net: Int = 0
     ;private set
    var maintain_item: Int = 0
     ;private set
    var modify_time: Long = 0
     ;private set
    var operate_time: Long = 0
     ;private set
    var operator: Int = 0
     ;private set
    var operator_name: String ?= null
     ;private set
    var operator_phone: String ?= null
     ;private set
    var order_code: String ?= null
     ;private set
    var order_id: Long = 0
     ;private set
    var problem_desc: String ?= null
     ;private set
    /**
     * Null and an empty list are distinct states here, so callers must check for both before
     * reading images.
     */
    var problem_imgs: List<String> ?= null
     ;private set
    var service_provider: Int = 0
     ;private set
    /**
     * status is a bare Int with no constants defined here, and 0 is also its default.
     */
    var status: Int = 0
     ;private set
    var store_id: Long = 0
     ;private set
    var store_name: String ?= null
     ;private set
}
