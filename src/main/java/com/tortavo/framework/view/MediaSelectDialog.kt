/*
 * A bottom sheet that lets the user pick gallery images through Matisse or take a photo and crop
 * it with UCrop, then hands file paths to a MediaCallback. Gallery picks are compressed with Luban
 * on the io scheduler before delivery, while a camera shot goes straight to the cropper and its
 * cropped path is delivered alone. imgUri is the state shared across steps: the camera tap sets
 * it, instance state keeps it, and the camera result reads it as the crop input. setCallback must
 * be called before a result arrives, or that result is dropped.
 */
package com.tortavo.framework.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tortavo.framework.intreface.MediaCallback
import com.tortavo.framework.model.Const
import com.yalantis.ucrop.UCrop
import com.braratro.framework.R
import com.braratro.framework.util.CommonUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.compress.Luban
import com.zhihu.matisse.engine.impl.GlideEngine

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

class MediaSelectDialog : BottomSheetDialogFragment() {
    companion object {
        /**
         * Argument key for the gallery selection limit; onCreate reads it and keeps the default of
         * 1 when it is absent.
         */
        const val MAX_ITEM = "MAX_ITEM"
    }

    private var maxItem: Int = 1
    private var imgFile: File? = null
    private var imgUri: Uri? = null
    private lateinit var callback: MediaCallback<String>
    /**
     * Held so onDestroy can dispose a compression still running, which stops its subscriber from
     * touching a destroyed dialog.
     */
    private var compression: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or no MAX_ITEM in them, maxItem stays 1.
        arguments?.let {
            maxItem = it.getInt(MAX_ITEM, maxItem)
        }
        // The camera's file survives a recreation while the camera app is open.
        imgUri = savedInstanceState?.getParcelable("imgUri")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("imgUri", imgUri)
    }

    override fun onDestroy() {
        compression?.dispose()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_type_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_photo).setOnClickListener {
            // Launched from the fragment, so the result comes back to this fragment's
            // onActivityResult under PHOTO_CODE.
            Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .maxSelectable(maxItem)
                .imageEngine(GlideEngine())
                .forResult(CommonUtils.PHOTO_CODE)
        }

        view.findViewById<TextView>(R.id.tv_camera).setOnClickListener {
            // Each tap builds a new timestamped path in the external storage root for the capture
            // target.
            val fileName = Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + ".jpg"

            imgFile = File(fileName)
            imgUri = Uri.fromFile(imgFile)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgUri = FileProvider.getUriForFile(activity!!, Const.AUTH, imgFile!!)
            }

            CommonUtils.openCamera(this, imgUri!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed result matches no branch, so the dialog stays open.
        if (requestCode == CommonUtils.PHOTO_CODE && resultCode == Activity.RESULT_OK) {
            val pics = Matisse.obtainPathResult(data)
            // A dialog that Android restored after a recreation has no callback: its result goes
            // nowhere.
            if (::callback.isInitialized) {
                compressWithRx(pics)
            }
        } else if (requestCode == CommonUtils.CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            // The cropped image gets its own new timestamped file; the captured photo at imgUri is
            // only the crop input.
            val fileName = Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + ".jpg"
            val destination = File(fileName)

            val options = UCrop.Options()
            // Crop output is saved at quality 80 with a free-form aspect ratio, and the decoded
            // bitmap is capped at 1080.
            options.setCompressionQuality(80)
            options.setFreeStyleCropEnabled(true)
            options.setMaxBitmapSize(1080)
            options.setToolbarColor(ContextCompat.getColor(activity!!, R.color.color_c3))

            // imgUri!! depends on the camera tap having set it, or on onCreate having restored it;
            // start(activity, this) returns the crop result to this fragment.
            UCrop.of(imgUri!!, Uri.fromFile(destination))
                .withOptions(options)
                .start(activity!!, this)
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // The callback gets the crop output's path; dismissAllowingStateLoss allows the dialog
            // to close even after state has been saved.
            if (::callback.isInitialized) callback.onCameraResult(UCrop.getOutput(data!!)!!.path)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Compresses the selected images with Luban on the io scheduler, then delivers the results on
     * the main thread. If compression fails, nothing is delivered and the dialog stays open; the
     * work is disposed when the dialog is destroyed.
     */
    private fun compressWithRx(photos: List<String>) {
        compression = Flowable
            .just(photos)
            .observeOn(Schedulers.io())
            .map { list -> Luban.with(activity).load(list).get() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ files ->
                val filePaths = ArrayList<String>()
                files.let {
                    for (file in it) {
                        // Null or missing outputs are skipped, so the list can be shorter than the
                        // selection: three picks with one lost output give two paths.
                        if (file == null || !file.exists())
                            continue
                        filePaths.add(file.path)
                    }
                }
                callback.onPhotoSelect(filePaths)
                dismissAllowingStateLoss()
            }, { it.printStackTrace() })
    }

    /**
     * Adapts a lambda to both results: a camera path becomes a one-element list, so body always
     * receives a list.
     */
    fun setCallback(body: (List<String>?) -> Unit) {
        setCallback(object : MediaCallback<String> {
            override fun onCameraResult(pic: String) {
                body(mutableListOf(pic))
            }

            override fun onPhotoSelect(pics: List<String>?) {
                body(pics)
            }
        })
    }

    fun setCallback(callback: MediaCallback<String>) {
        // Replaces any callback set before.
        this.callback = callback
    }
}
