/*
 * Receives the list of paths or URLs when an UploadEngine batch finishes.
 */
package com.tortavo.housekeeper.manager

interface UploadCallback {
    fun onSuccess(list: List<String>?)

    fun onFail(list: List<String>?)
}
