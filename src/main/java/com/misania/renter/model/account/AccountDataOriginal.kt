/*
 * Extends AccountData with two nullable string lists that the base entity does not have.
 */
package com.misania.renter.model.account

class AccountDataOriginal :AccountData(){

    var card_imgs: List<String>? = null

    var account_imgs_array: List<String>? = null
}
