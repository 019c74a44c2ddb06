/*
 * Holds a titled, subheaded list of ServiceCell items; all three are nullable and read-only from
 * outside.
 */
package com.misania.renter.model

class HomeServiceData {
    var main_title: String? = null
        private set

    var subhead: String? = null
        private set

    var list: List<ServiceCell>? = null
        private set
}
