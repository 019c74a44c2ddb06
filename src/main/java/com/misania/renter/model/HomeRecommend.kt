/*
 * BaseModel subclass whose generic payload is a list of RecommendData.
 */
package com.misania.renter.model

import com.tortavo.framework.model.BaseModel

class HomeRecommend: BaseModel<List<RecommendData>>()
