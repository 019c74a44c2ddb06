package com.tortavo.framework.uploadengine

//文件上传结果
data class ImageModel(
    var name: String? = "",
    var url: String? = "")
