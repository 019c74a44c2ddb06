/*
 * Carries one optional house code, which is null unless set, for a collect-state request.
 */
package com.misania.renter.model.params

class CollectStateParams(var house_code:String?=null)
