/*
 * Binds BaseModel's type argument to a single CollectStateData value.
 */
package com.misania.renter.model.account

import com.tortavo.framework.model.BaseModel

class CollectState: BaseModel<CollectStateData>() {
}
