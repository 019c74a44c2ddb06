/*
 * Binds BaseModel's type parameter to ApartDetailData, not ApartmentDetailData, for the community
 * detail response.
 */
package com.misania.renter.model.house

import com.tortavo.framework.model.BaseModel

class ApartmentDetail : BaseModel<ApartDetailData>()
