/*
 * Lets the user take or pick a photo, crop it, and send the cropped image through
 * SendScreensaverVM to the device and channel named by the "device_id" and "channel_id" intent
 * extras. Control runs from the two list items through fetchPicture to a picture provider, whose
 * success callback starts a crop. The crop result comes back through onActivityResult, which
 * starts the send. The view model's loading, failure and result streams are observed in initView
 * and shown as a progress dialog and toasts.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import app.api.config.ServiceProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.binding.CommonItemListBinding
import com.mm.android.devicemodule.devicemanager.vm.SendScreensaverVM
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.common.PermissionHelper
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.photo.util.PhotoUtils
import com.mm.android.mobilecommon.picture.PhonePictureProvider
import com.mm.android.mobilecommon.picture.PictureFromCamera
import com.mm.android.mobilecommon.picture.PictureFromGallery
import com.mm.android.mobilecommon.takephoto.model.TakePhotoModel.of
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.ToastUtils
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.photocrop.Croppy
import com.mm.android.photocrop.main.CropRequest
import com.mm.android.photocrop.main.StorageType

@Route(path = "/DHDeviceModule/activity/SendScreensaverActivityPath")
class SendScreensaverActivity : BaseFragmentActivity(), CommonTitle.OnTitleClickListener,
    PhonePictureProvider.FetcherListener {

    var mDeviceSN: String? = null
    var mChannelId: String? = null
    var mDevice: DHDevice? = null
    lateinit var mPermissionHelper: PermissionHelper
    lateinit var binding: CommonItemListBinding
    /**
     * Lazy, so the view model is first created when initView calls observeLoading, after the
     * binding exists.
     */
    val viewModel: SendScreensaverVM by lazy {
        ViewModelProviders.of(this)[SendScreensaverVM::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_screensaver)
        mDeviceSN = intent.getStringExtra("device_id")
        mChannelId = intent.getStringExtra("channel_id")
        mDevice = ServiceProviders.getDeviceCacheManager().getDevice(mDeviceSN)
        mPermissionHelper = PermissionHelper(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_screensaver)
        // Lets LiveData-backed expressions in the layout follow this activity's lifecycle.
        binding.lifecycleOwner = this
        initView()
    }

    fun initView() {
        // The progress dialog cannot be dismissed by the user while a send is loading.
        setProgressDialogCancelable(false)
        observeLoading(viewModel.getLoadingState())
        binding.titleBar.run {
            initTitle(R.drawable.title_back, 0, R.string.send_screensaver_title)
            setVisibleBottom(View.GONE)
            setOnTitleClickListener(this@SendScreensaverActivity)
        }
        // The second item opens the camera and the first opens the gallery.
        binding.secondItem.setContentClickListener {
            fetchPicture(PHOTO_FROM_CAMERA)
        }
        binding.firstItem.setContentClickListener {
            fetchPicture(PHOTO_FROM_GALLERY)
        }
        // The failure stream only triggers a generic toast, and its value is ignored.
        viewModel.getSendFailed().observe(this) {
            ToastUtils.showToast(getString(R.string.send_screensaver_failed))
        }
        // A null result or one whose isSuccess is not true both show the failure message.
        viewModel.getSendResult().observe(this) {
            ToastUtils.showToast(
                getString(
                    if (it?.isSuccess() == true)
                        R.string.send_screensaver_success
                    else R.string.send_screensaver_failed
                )
            )
        }
    }

    private fun fetchPicture(fetchType: Int) {
        // Without a photo cache path the method returns silently, so the user gets no feedback.
        // The gallery path does not use this value, but it is still stopped.
        val path = ServiceProviders.getAppProvider().getPhotoCachePath() ?: return
        // Any other fetch type gives null, and the run block below is then skipped.
        val provider = when (fetchType) {
            PHOTO_FROM_CAMERA -> PictureFromCamera(of(this), mPermissionHelper, path)
            PHOTO_FROM_GALLERY -> PictureFromGallery(of(this), mPermissionHelper)
            else -> null
        }
        provider?.run {
            setFetcherListener(this@SendScreensaverActivity)
            fetch()
        }
    }

    override fun onFetchSuccess(uri: Uri?) {
//      裁剪需要 输出文件辅助类和uri
        uri ?: return
        // The request code RQ_CROP ties the crop's result to the check in onActivityResult. The
        // cropped file is written to cache storage.
        val auto =
            CropRequest.Auto(uri, RQ_CROP, StorageType.CACHE)
        Croppy.start(this, auto)
    }

    override fun onFetchCancel() {
    }

    override fun onFetchFail(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // resultCode is not checked. A cancelled crop is skipped only when it returns no data uri.
        if (requestCode == RQ_CROP && uri != null) {
            LogUtils.debug("238643", "cropped image path:${PhotoUtils.getPath(uri, this)}")
            viewModel.sendScreensaver(uri, mDeviceSN, mChannelId)
        }
    }

    /**
     * Only the left (back) title button is handled. Other title ids do nothing.
     */
    override fun onCommonTitleClick(id: Int) {
        when (id) {
            CommonTitle.ID_LEFT -> {
                finish()
            }
        }
    }

    companion object {
        const val PHOTO_FROM_CAMERA = 0x00
        const val PHOTO_FROM_GALLERY = 0x01
        /**
         * Must match between the crop request in onFetchSuccess and the check in onActivityResult.
         */
        const val RQ_CROP = 101
    }
}
