/*
 * Checks ApplyData.getShowBtnType through a helper that fills apply_type, apply_status and
 * total_amount on a fresh object and returns the code. For type 4 at status 30, the total decides:
 * 120.0 gives 2 and 0.0 gives 0.
 */
package com.misania.renter.model

import com.misania.renter.model.contract.ApplyData
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The button an application row shows (J32): pay, refund amount, checkout, or none.
 */
class ApplyDataTest {

    private fun type(applyType: Int, status: Int, total: Double = 0.0) = ApplyData().apply {
        apply_type = applyType
        apply_status = status
        total_amount = total
    }.getShowBtnType()

    @Test
    fun showsTheButtonOfTheApplicationState() {
        assertEquals(1, type(1, 10))
        assertEquals(1, type(4, 20))
        assertEquals(2, type(4, 30, 120.0))
        assertEquals(0, type(4, 30, 0.0))
        assertEquals(3, type(2, 20))
        assertEquals(0, type(3, 10))
    }
}
