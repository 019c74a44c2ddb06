/*
 * Carries a contract code, problem description and optional image list for repair.
 */
package com.misania.renter.model.params

data class RepairParams(
        //合同编号
        var contract_code: String = "",
        //描述
        var problem_desc: String = "",
        //	合同报修图片
        var problem_imgs: List<String>?

)
