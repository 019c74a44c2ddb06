package com.misania.renter.model.params

/**
 * 描述:投诉建议接口
 */
data class SuggestionParams(
        //投诉内容
        var complaint_content: String = "",
        //投诉图片
        var complaint_imgs: List<String>?
)
