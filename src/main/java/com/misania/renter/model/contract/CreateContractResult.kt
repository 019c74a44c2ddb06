package com.misania.renter.model.contract

import com.tortavo.framework.model.BaseModel

/**
 * 合同创建成功后返回值
 * {"code":"0","data":{"contract_code":"C1F0EE0DDBADFCB95","replace_code":"15604834699962000","contract_id":1},"msg":"创建成功"}
 */
class CreateContractResult: BaseModel<ContractSimple>()
