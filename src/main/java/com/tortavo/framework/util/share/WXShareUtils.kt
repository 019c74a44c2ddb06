/*
 * Builds and sends share requests to WeChat through the Tencent open SDK. Each share method
 * creates an API handle for Const.WX_APP_ID and wraps its content (text, image, music or webpage)
 * in a WXMediaMessage. It then tags the request with a timestamped transaction string and sends it
 * to the scene the caller passes, normally one of the three constants below. No state is kept
 * between calls, and the result of sendReq is not returned to the caller.
 */
package com.tortavo.framework.util.share

import android.graphics.Bitmap

import com.tortavo.framework.model.Const
import com.tortavo.framework.util.Utils
import com.tortavo.framework.util.WXUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXShareUtils {

    //分享类型定义
    /*微信聊天界面*/
    val WXSceneSession = SendMessageToWX.Req.WXSceneSession
    /*朋友圈界面*/
    val WXSceneTimeline = SendMessageToWX.Req.WXSceneTimeline
    /*微信收藏*/
    val WXSceneFavorite = SendMessageToWX.Req.WXSceneFavorite

    /*分享文字消息*/
    fun shareTextMsg(text: String, description: String, scene: Int) {
        val api = WXAPIFactory.createWXAPI(Utils.getApp(), Const.WX_APP_ID)
        val textObject = WXTextObject()
        textObject.text = text
        val msg = WXMediaMessage()
        msg.mediaObject = textObject
        msg.description = description
        val req = SendMessageToWX.Req()
        // The prefix names the message kind; buildTransaction appends the current time in
        // milliseconds.
        req.transaction = buildTransaction("text")
        req.message = msg
        req.scene = scene//分享界面
        api.sendReq(req)//发送分享请求
    }

    /*分享图片消息*/
    fun shareImgMsg(img: Bitmap
                    , description: String
                    , thumbSizeW: Int
                    , thumbSizeH: Int
                    , scene: Int) {

        val api = WXAPIFactory.createWXAPI(Utils.getApp(), Const.WX_APP_ID)

        val imgObj = WXImageObject(img)

        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        msg.description = description
        //压缩缩略图
        val thumbBmp = Bitmap.createScaledBitmap(img, thumbSizeW, thumbSizeH, true)
        // The caller's bitmap is recycled here, so the caller must not draw or reuse it after this
        // call returns.
        img.recycle()
        msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = scene//分享界面
        api.sendReq(req)//发送分享请求
    }

    /*分享音乐消息*/
    fun shareMusicMsg(musicUrl: String
                      , musicTitle: String
                      , description: String
                      , thumbImg: Bitmap
                      , scene: Int) {
        val api = WXAPIFactory.createWXAPI(Utils.getApp(), Const.WX_APP_ID)
        val musicObj = WXMusicObject()
        musicObj.musicUrl = musicUrl

        val msg = WXMediaMessage()
        msg.mediaObject = musicObj
        msg.description = description
        msg.title = musicTitle
        msg.thumbData = WXUtil.bmpToByteArray(thumbImg, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("music")
        req.message = msg
        req.scene = scene//分享界面
        api.sendReq(req)//发送分享请求
    }

    /*分享网页url*/
    fun shareWebpageMsg(webpageUrl: String?
                        , webpageTitle: String?
                        , description: String?
                        , thumbImg: Bitmap?
                        , scene: Int) {

        val api = WXAPIFactory.createWXAPI(Utils.getApp(), Const.WX_APP_ID)

        val webpageObject = WXWebpageObject()
        webpageObject.webpageUrl = webpageUrl

        val msg = WXMediaMessage()
        msg.mediaObject = webpageObject
        msg.description = description
        msg.title = webpageTitle
        msg.thumbData = WXUtil.bmpToByteArray(thumbImg, false)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = scene//分享界面
        api.sendReq(req)//发送分享请求
    }

    private fun buildTransaction(type: String?): String {

        // For example, type "img" with a clock of 1234 ms gives "img1234", and a null type gives
        // just "1234". Two calls with the same type in the same millisecond produce identical
        // strings.
        return if (type == null) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis()
        }

    }
}
