/*
 * Uploads every local file path in a list as multipart and reports the list back with each
 * uploaded path replaced by its returned URL. start counts the local entries, seeds an identity
 * map, and enqueues one request per entry. Each response updates the counters and the map, and the
 * response that brings the counts to the total fires a single onSuccess or onFail. Entries that
 * are empty or are already http(s) URLs pass through unchanged.
 */
package com.tortavo.housekeeper.manager

import com.tortavo.framework.net.NetManager
import com.tortavo.framework.uploadengine.FileUploadService
import com.tortavo.framework.uploadengine.ImageModel
import com.tortavo.framework.util.StringChecker

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadEngine(local: List<String>?, callBack: UploadCallback) {
    /**
     * A private copy of local, empty when local is null; it fixes the order and the members of the
     * result.
     */
    private val mList: List<String> = ArrayList<String>().apply {
        local?.let {
            addAll(local)
        }
    }
    /**
     * Starts as the caller's own list; transfer reads it, and start replaces it with mList when
     * there is nothing to upload.
     */
    var list: List<String>? = local

    var mCallback: UploadCallback = callBack

    var totalCount = 0
    var successCount = 0
    var failCount = 0

    /**
     * Maps each input string to its result: identity after transfer, then the returned URL once an
     * upload succeeds.
     */
    var map: MutableMap<String, String> = mutableMapOf()

    private fun transfer() {
        if (list != null) {
            for (item in list!!) {
                map[item] = item
            }
        }
    }

    fun start() {
        for (str in mList) {
            if (str.isNotEmpty() && !str.startsWith("http://") && !str.startsWith("https://")) {
                totalCount++
            }
        }

        // transfer runs before any upload, so getResult finds a key for every entry, including
        // skipped ones.
        if (totalCount > 0) {
            transfer()

            for (str in mList) {
                if (str.isNotEmpty() && !str.startsWith("http://") && !str.startsWith("https://")) {
                    uploadImage(str)
                }
            }
        } else {
            // Nothing to upload: onSuccess fires at once, inside start, with the copy.
            list = mList
            mCallback.onSuccess(mList)
        }

    }

    private fun uploadImage(fileName: String) {
        val uploadService = NetManager.getInstance().create(FileUploadService::class.java)
        val file = File(fileName)
        val requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        // The file goes in a form part named "file", alongside a fixed text description part.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val description = RequestBody.create(MediaType.parse("multipart/form-data"), "upload Image")

        uploadService.upload(description, body)
            .enqueue(object: Callback<ImageModel> {
                override fun onFailure(call: Call<ImageModel>, t: Throwable) {
                    t.printStackTrace()
                    failCount++
                    if (isFinish()) {
                        mCallback.onFail(getResult())
                    }
                }

                override fun onResponse(call: Call<ImageModel>, response: Response<ImageModel>) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        // A successful HTTP response without an http URL in its body still counts
                        // as a failure.
                        if (result == null || !StringChecker.isHttpUrl(result.url)) {
                            failCount++
                            if (isFinish()) {
                                mCallback.onFail(getResult())
                            }
                        } else {
                            map[fileName] = result.url!!
                            successCount++
                            if (isFinish()) {
                                // One failed upload turns the whole batch into onFail; with three
                                // files, two uploaded and one failed, the list holds two URLs and
                                // one local path in input order.
                                if (failCount > 0) {
                                    mCallback.onFail(getResult())
                                } else {
                                    mCallback.onSuccess(getResult())
                                }
                            }
                        }
                    } else {
                        failCount++
                        if (isFinish()) {
                            mCallback.onFail(getResult())
                        }
                    }
                }

            })
    }

    private fun isFinish(): Boolean {
        // The counts only grow, so this holds once, on the last response to arrive.
        return failCount + successCount == totalCount
    }

    private fun getResult(): ArrayList<String> {
        val list = ArrayList<String>()
        for (item in mList) {
            // A path listed twice is uploaded twice, and both entries take whichever URL was
            // written last.
            list.add(map[item]!!)
        }
        return list
    }
}
