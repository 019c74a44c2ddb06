/*
 * Holds one integer collect_status, which starts at zero until assigned.
 */
package com.misania.renter.model.account

class CollectStateData {
    var collect_status = 0
}
