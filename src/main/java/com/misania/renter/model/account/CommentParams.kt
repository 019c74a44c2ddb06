/*
 * Groups an order's id and code with a score and text, compared by value.
 */
package com.misania.renter.model.account

data class CommentParams(
        var order_id: Long,
        var order_code: String,
        var evaluate_score: Int,
        var evaluate_desc: String
)
