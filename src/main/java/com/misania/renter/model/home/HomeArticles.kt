/*
 * Binds BaseModel's type parameter to a single ArticleData, giving the home articles response a
 * named type.
 */
package com.misania.renter.model.home

import com.tortavo.framework.model.BaseModel

class HomeArticles : BaseModel<ArticleData>()
