/*
 * Retrofit contract that posts one file as a multipart request with a description part to
 * /image/upload and wraps the reply as an ImageModel.
 */
package com.tortavo.framework.uploadengine

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FileUploadService {

    @Multipart
    @POST("/image/upload")
    fun upload(
        @Part("description") description: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<ImageModel>
}
