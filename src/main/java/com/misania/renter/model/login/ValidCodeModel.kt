/*
 * Specializes BaseModel with Any, so no particular payload type is required.
 */
package com.misania.renter.model.login

import com.tortavo.framework.model.BaseModel

class ValidCodeModel: BaseModel<Any>()
