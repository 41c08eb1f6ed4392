/*
 * Shows and edits the signed-in user's profile: avatar, name, masked phone, real-name status and
 * QQ/WeChat binding marks. initData shows the stored user, and every onResume replaces it with
 * refreshUser's result through reloadRemoteData, where keepUnsentChanges carries over a name or
 * photo changed here. A new avatar goes from pick or camera to the system crop action, which
 * writes to outputUri; REQUEST_CROP then decodes that file, and uploadImg saves it to
 * TEMP_PHOTO_NAME and uploads it. Binding a platform authorizes through ShareSDK and then calls
 * bindUserWX. onDetach stores the user and, when a phone is bound, posts the name and photo.
 */
package cn.org.welmevan.ui.fragment.userinfo

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.org.welmevan.R
import cn.org.welmevan.api.MainApiService
import cn.org.welmevan.base.BaseSupportFragment
import cn.org.welmevan.base.BaseObserver
import cn.org.welmevan.base.rx.ResponseTransformer
import cn.org.welmevan.base.rx.SchedulerTransformer
import cn.org.welmevan.data.model.UploadPhoto
import cn.org.welmevan.data.model.UserBo
import cn.org.welmevan.network.v2.ApiFactory
import cn.org.welmevan.network.v2.BaseResponse
import cn.org.welmevan.network.v2.DefObserver
import cn.org.welmevan.ui.activity.LoginActivity
import cn.org.welmevan.ui.activity.VerifyOldPhoneActivity
import cn.org.welmevan.ui.view.ChangeHeadPhotoPopupWindow
import cn.org.welmevan.ui.view.CircleImageView
import cn.org.welmevan.util.ActivityManager
import cn.org.welmevan.util.RetrofitClient
import cn.org.welmevan.util.ToastUtils
import cn.org.welmevan.util.UserInfoUtil
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.bumptech.glide.Glide
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Acts as the click listener for every row that init registers; onClick branches on the view id.
 */
class UserInfoFragment : BaseSupportFragment(), View.OnClickListener {

    /**
     * Set only in the camera branch, to TEMP_PHOTO_NAME at the external storage root, the same
     * path saveBitmapFile overwrites.
     */
    private var tempFile: File? = null
    /**
     * Holds the bitmap decoded from the crop output; it is both uploaded and shown in the avatar
     * view.
     */
    private var headBitmap: Bitmap? = null
    private var changeHeadPpw: ChangeHeadPhotoPopupWindow? = null
    /**
     * Null shows the empty default state in setData2UI; refreshes and bind results replace the
     * whole object, and logout swaps in an empty UserBo.
     */
    private var userBo: UserBo? = null
    /**
     * A new dialog is made on each upload; onNext, onError and onFinish all dismiss it, so a
     * repeated dismiss is expected.
     */
    private var uploadProgressView: ProgressDialog? = null
    // Set once the name or photo is changed here; onDetach posts the change.
    private var unsent = false

    companion object {
        const val REQUEST_CAMERA = 1100
        const val REQUEST_PICK_PHOTO = 1101
        const val REQUEST_CROP = 1102

        /**
         * Kept in the companion, so it is shared by all instances; each buildCropIntent call
         * overwrites it and the REQUEST_CROP branch reads whichever value was set last.
         */
        var outputUri: Uri? = null

        /**
         * 公开静态方法，获得一个改造好的启动裁剪程序的Intent
         *
         * @param uri 要裁剪图片的Uri
         * @return 用于传给startActivityForResult的Intent
         */
        fun buildCropIntent(uri: Uri?): Intent {
            // Asks for a square 1:1 crop scaled to 400 by 400 pixels and written as JPEG to a new
            // file rather than returned in the result intent.
            val intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(uri, "image/*")
            intent.putExtra("crop", "true")
            //宽高比
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            //裁剪后的大小
            intent.putExtra("outputX", 400)
            intent.putExtra("outputY", 400)
            intent.putExtra("scale", true)
            intent.putExtra("outputFormat", "JPEG")
            intent.putExtra("noFaceDetection", true)
            // The name is the current milliseconds followed by small.jpg, e.g.
            // 1234567890123small.jpg at the storage root, so each crop writes a separate file.
            outputUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + "small.jpg")
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            // Extras are keyed, so this replaces the earlier outputFormat value; the enum's
            // toString is its name, JPEG.
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            return intent
        }

        /**
         * Shared by the camera branch, which reads the photo there, and saveBitmapFile, which
         * writes the upload file there.
         */
        const val TEMP_PHOTO_NAME = "gzgh_temp_photo.jpg"

        @JvmStatic
        fun newInstance(): UserInfoFragment {
            return UserInfoFragment()
        }
    }

    /**
     * Opens a WeChat mini program through a ShareSDK share; the phone goes in the authPhone query,
     * and a null userBo makes the interpolation write the text null.
     */
    private fun jumpWechatMiniForRealName() {
        val wechat: Platform = ShareSDK.getPlatform(Wechat.NAME)
        val sp = Platform.ShareParams()
        sp.wxUserName = "YOUR_MINI_PROGRAM_ID"

        sp.wxPath = "pages/phoneAuth/phone?authPhone=${userBo?.userPhone}"
        sp.title = "实名认证"
        sp.text = "${getString(R.string.app_name)}实名认证"
        sp.shareType = 12
        wechat.share(sp)
    }

    /**
     * Needs the fragment's view to exist, since requireView throws otherwise; with a user it fills
     * every field, without one it resets them to defaults.
     */
    private fun setData2UI() {
        if (userBo != null) {
            userBo?.run {
                Glide.with(this@UserInfoFragment)
                    .load(userPhoto)
                    .error(R.drawable.ic_default_header_pic)
                    .placeholder(R.drawable.ic_default_header_pic)
                    .into(requireView().findViewById<CircleImageView>(R.id.iv_avatar))
                val tvName = requireView().findViewById<TextView>(R.id.tv_name)
                tvName.text = userName
                // Masks the middle four digits: 13812345678 becomes 138****5678. Only the first 11
                // characters are used, and a shorter value leaves the phone view as it was.
                if (!userPhone.isNullOrEmpty() && userPhone.length >= 11) {
                    val phone = "${userPhone.substring(0, 3)}****${userPhone.substring(7, 11)}"
                    requireView().findViewById<TextView>(R.id.tv_phone).text = phone
                }
                val authTv = requireView().findViewById<TextView>(R.id.tv_auth_status)
                authTv.text = realNameStatusText
                val ivQQ = requireView().findViewById<ImageView>(R.id.iv_qq)
                // Selected means bound: a non-empty qqId or wxOpenid. showBindSheet applies the
                // same test to its icons.
                ivQQ.isSelected = !qqId.isNullOrEmpty()
                val ivWechat = requireView().findViewById<ImageView>(R.id.iv_wechart)
                ivWechat.isSelected = !wxOpenid.isNullOrEmpty()
            }
        } else {
            requireView().findViewById<CircleImageView>(R.id.iv_avatar).setImageResource(R.drawable.ic_default_header_pic)
            requireView().findViewById<TextView>(R.id.tv_name).text = null
            requireView().findViewById<TextView>(R.id.tv_phone).text = null
            // The null branch shows the unverified label directly instead of realNameStatusText.
            requireView().findViewById<TextView>(R.id.tv_auth_status).text = "未认证"
            requireView().findViewById<ImageView>(R.id.iv_qq).isSelected = false
            requireView().findViewById<ImageView>(R.id.iv_wechart).isSelected = false
        }
    }

    /**
     * Shows the locally stored user at once; onResume later replaces it with the server's copy.
     */
    override fun initData() {
        userBo = UserInfoUtil.getUser(mContext)
        setData2UI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Branches on requestCode; only the camera also looks at resultCode. For a pick, a null
        // data intent is skipped by the also block.
        when (requestCode) {
            // The picked image's Uri goes straight to the crop. That crop is started through
            // ActivityManager, unlike the camera branch, which uses this fragment's
            // startActivityForResult.
            REQUEST_PICK_PHOTO -> {
                data?.also {
                    val cropIntent = buildCropIntent(it.data)
                    ActivityManager.getInstance().startIntentForResult(cropIntent, REQUEST_CROP)
                }

            }
            REQUEST_CAMERA -> {
                // A denied camera permission only shows a toast and stops here.
                if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    ToastUtils.showShortFormat(mContext, "没有权限")
                    return
                }
                // Returns when the camera was cancelled, or an intent came back without a Uri. A
                // null intent still goes on to look for the photo file at TEMP_PHOTO_NAME.
                if (resultCode != Activity.RESULT_OK || data != null && data.data == null) {
                    return
                }
                val sdCardDir = Environment.getExternalStorageDirectory().absolutePath
                // Looks for the camera photo at TEMP_PHOTO_NAME on external storage; nothing
                // happens if that file is missing.
                tempFile = File(sdCardDir, TEMP_PHOTO_NAME)
                if (tempFile != null && tempFile!!.exists()) {
                    var uri =  Uri.fromFile(tempFile)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(activity!!, activity?.packageName + ".fileProvider", tempFile!!)
                    }

                    val cropIntent = buildCropIntent(uri)
                    cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivityForResult(cropIntent,
                            REQUEST_CROP)
                }
            }
            REQUEST_CROP -> {
                try {
                    // Any exception while decoding, uploading or showing the bitmap is printed,
                    // and the remaining steps are skipped. The upload starts before the avatar
                    // view is updated.
                    headBitmap = BitmapFactory.decodeStream(activity?.contentResolver?.openInputStream(outputUri))
                    uploadImg(headBitmap)
                    requireView().findViewById<CircleImageView>(R.id.iv_avatar).setImageBitmap(headBitmap)
                    changeHeadPpw?.dismiss()
                } catch (e: Exception ) {
                    e.printStackTrace()
                }

            }
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_userinfo
    }

    override fun init(savedInstanceState: Bundle?) {
        changeHeadPpw = ChangeHeadPhotoPopupWindow(mContext)
        // Every clickable row routes to onClick; rl_phone is registered twice with the same
        // listener.
        view!!.findViewById<RelativeLayout>(R.id.rl_avatar).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_name).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_phone).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_logout).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_auth).setOnClickListener(this)

        view!!.findViewById<LinearLayout>(R.id.ll_platform).setOnClickListener(this)

        view!!.findViewById<RelativeLayout>(R.id.rl_phone).setOnClickListener(this)
    }

    /**
     * 上传头像
     */
    private fun uploadImg(bitmap: Bitmap?) {
        // Writes the bitmap to TEMP_PHOTO_NAME and posts it as the multipart part upfile. The file
        // name is the milliseconds followed by userid and .jpg, e.g. 1234567890123 and 42 give
        // 123456789012342.jpg.
        uploadProgressView = ProgressDialog(mContext)
        uploadProgressView?.setMessage("上传中..")
        uploadProgressView?.show()
        val photoFile = saveBitmapFile(bitmap)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), photoFile)
        val part = MultipartBody.Part.createFormData("upfile", "${System.currentTimeMillis()}${userBo?.userid}.jpg", requestFile)
        RetrofitClient.retrofit.create(MainApiService::class.java)
                .uploadIcon(part)
                .compose(SchedulerTransformer())
                .subscribeWith(object : BaseObserver<UploadPhoto>() {

                    override fun onNext(response: UploadPhoto?) {
                        uploadProgressView?.dismiss()
                        // On success the returned rtnObject becomes userPhoto. unsent is set so
                        // later refreshes keep it, and the user is stored; any other response only
                        // shows the failure toast.
                        if (response?.isIsSuccess == true) {
                            ToastUtils.showShortFormat(mContext, mContext.getString(R.string.upload_success))
                            userBo?.userPhoto = response.rtnObject
                            unsent = true
                            UserInfoUtil.saveUser(mContext, userBo)
                        } else {
                            ToastUtils.showShortFormat(mContext, mContext.getString(R.string.upload_fail))
                        }
                    }

                    override fun onError(e: Throwable) {
                        uploadProgressView?.dismiss()
                        super.onError(e)
                    }

                    override fun onFinish() {
                        uploadProgressView?.dismiss()
                        super.onFinish()
                    }
                })
    }

    /**
     * 将Bitmap文件保存到本地
     */
    private fun saveBitmapFile(bitmap: Bitmap?): File? {
        // Always overwrites the same fixed file with a quality-100 JPEG. A null bitmap skips
        // compress and leaves an empty file; an IOException returns null.
        val file = File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_NAME)
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        return file
    }

    override fun onDetach() {
        // Stores the current user first. When a phone is bound, it then posts userid, name and
        // photo; EmptyObserver ignores the response, and the call is held in compositeDisposable.
        UserInfoUtil.saveUser(mContext, userBo)
        if (UserInfoUtil.isPhoneBound(mContext)) {
            compositeDisposable.add(RetrofitClient.retrofit.create(MainApiService::class.java)
                    .postUserInfo(userBo!!.userid, userBo?.userName, userBo?.userPhoto)
                    .compose(ResponseTransformer())
                    .subscribeWith(EmptyObserver()))
        }

        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so after returning from the crop, login or phone screens the shown
        // data is replaced by refreshUser's result, except a name or photo changed here.
        reloadRemoteData()
    }

    private fun bindPlatform(platformName: String?, sourcePlatformId: String?, bindForce: Boolean = false) {
        // Any name other than QQ.NAME counts as WeChat, so a null name gives wx.
        val socialType = if (QQ.NAME == platformName) "qq" else "wx"
        ApiFactory.getRmcTodoApi()
                .bindUserWX(userBo?.userid.toString(), socialType, sourcePlatformId!!, if (bindForce) 1 else 0)
                .compose(autoUnsubscribeTransformer())
                .subscribe(object : DefObserver<UserBo>(mContext) {

                    override fun onSuccess(data: UserBo?) {
                        // Replaces the whole user with the server's copy, so the bound ids come
                        // from the response; a name or photo changed here is kept.
                        keepUnsentChanges(data)
                        this@UserInfoFragment.userBo = data
                        setData2UI()
                        ToastUtils.showShortFormat(mContext, "绑定成功")
                    }

                    override fun onFail(tBaseResponse: BaseResponse<UserBo>) {
                        // Code 4 shows the server's message; choosing continue repeats the call
                        // with bindForce true, which sends 1.
                        if (tBaseResponse.code == 4) {
                            AlertDialog.Builder(mContext)
                                .setMessage(tBaseResponse.msg)
                                .setNegativeButton("取消", null)
                                .setPositiveButton("继续绑定") { _, _ -> bindPlatform(platformName, sourcePlatformId, true) }
                                .show()
                        } else {
                            super.onFail(tBaseResponse)
                        }
                    }
                })
    }

    /**
     * @param platformName    QQ.NAME 或 Wechat.NAME
     * @param sourcePlatformId    qqid, openid;
     * @param bindForce 为true时不再提示已绑定其他账号
     */
    private fun authorizePlatform(platformName: String, sourcePlatformId: String?, bindForce: Boolean = false) {
        // When an id is already bound and bindForce is false, this asks before rebinding;
        // confirming calls back in with true to skip the prompt. This bindForce only skips the
        // prompt, because bindPlatform below is called with false, so the server's code 4 prompt
        // can still appear.
        if (!bindForce && !sourcePlatformId.isNullOrEmpty()) {
            AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("当前已经绑定其他账号，是否更改？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("更改") { _, _ ->
                        authorizePlatform(platformName, sourcePlatformId, true)
                    }
                    .show()
            return
        }

        val platform: Platform = ShareSDK.getPlatform(platformName)
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(plat: Platform?, action: Int, res: HashMap<String, Any>?) {
                // Posts to the main looper, so bindPlatform and its later UI updates run on the
                // main thread whichever thread calls onComplete.
                Handler(Looper.getMainLooper()).post {
                    // The platform's stored userId is the id sent to the server as
                    // sourcePlatformId.
                    bindPlatform(plat?.name, plat?.db?.userId, false)
                }
            }

            override fun onError(plat: Platform?, action: Int, e: Throwable?) {
                e?.printStackTrace()
                ToastUtils.showShortFormat(mContext, "绑定失败")
            }

            override fun onCancel(plat: Platform?, action: Int) {

            }
        }
        platform.authorize()
    }

    override fun initListener() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_logout -> {
                // Clears the stored user and swaps in an empty UserBo before finishing the top
                // activity. onDetach will then store and check that empty user.
                UserInfoUtil.clearUser(mContext)
                userBo = UserBo()
                ActivityManager.getInstance().run {
                    finishActivity(topActivity)
                }
            }
            R.id.ll_platform -> showBindSheet()
            R.id.rl_phone -> {
                // With a phone on record, the user must confirm and then verify the old number.
                // Without one, LoginActivity opens with isBind true to bind a phone.
                if (!TextUtils.isEmpty(userBo?.userPhone)) {
                    AlertDialog.Builder(mContext).setTitle("提示")
                        .setMessage("确定更改手机号码？更改后可用新手机号登录，无法继续用当前手机号登录")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("继续绑定", DialogInterface.OnClickListener { _, _ ->
                            VerifyOldPhoneActivity.start(mContext)
                        }).show()
                } else {
                    ActivityManager.getInstance().startIntent(mContext, Intent(mContext, LoginActivity::class
                        .java).apply {
                        putExtra("isBind", true)
                    })
                }
            }

            R.id.rl_avatar -> {
                // From Android M on, a missing storage write permission is requested with code
                // 1024, and the popup is not shown on this click.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    /* 动态申请写SDCard的Permission */
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1024)
                    return
                }
                // Shown at the bottom center of the scroll view, raised by the -30 offset.
                changeHeadPpw?.showAtLocation(view!!.findViewById<NestedScrollView>(R.id.nsv), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, -30)
            }

            R.id.rl_name -> showChangeNameDialog()
            R.id.rl_auth -> {
                // Status 2 does nothing. Status 1 refreshes and shows the review toast only while
                // the server still reports 1. Any other value, null included, opens the mini
                // program.
                if (userBo?.realNameStatus == "2") {
                    return
                }
                if (userBo?.realNameStatus == "1") {
                    reloadRemoteData {
                        if (it?.realNameStatus == "1") {
                            ToastUtils.showShortFormat(mContext, "实名审核中")
                        }
                    }
                } else {
                    jumpWechatMiniForRealName()
                }

            }
        }
    }

    /**
     * The dialog is prefilled with the current name. OK updates the label and userBo, sets unsent
     * and stores the user; the server only gets the name in onDetach. Any text is accepted, empty
     * included.
     */
    private fun showChangeNameDialog() {
        val builder = AlertDialog.Builder(mContext)
        val customLayout = View.inflate(mContext, R.layout.pop_change_name, null) // 获取布局
        val editText = customLayout.findViewById<EditText>(R.id.name_edit) // 获取编辑框
        editText.setText(userBo?.userName)
        builder.setView(customLayout)
        builder.setNegativeButton(getString(R.string.cancel), DismissClickListener) // 设置取消按钮
        builder.setPositiveButton(getString(R.string.ok),
                DialogInterface.OnClickListener { dialog, which ->
                    requireView().findViewById<TextView>(R.id.tv_name).text = editText.text.toString()
                    userBo?.userName = editText.text.toString()
                    unsent = true
                    UserInfoUtil.saveUser(mContext, userBo)
                    dialog.dismiss()
                })
        val alertdialog = builder.create()
        alertdialog.show()
    }

    /**
     * One shared, stateless listener that only dismisses the dialog; the non-null assertion
     * assumes the dialog passes itself in.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }
    }

    /**
     * The sheet's icons mirror the current binding state. Tapping either one starts
     * authorizePlatform with that platform's current id, and any tap dismisses the sheet.
     */
    private fun showBindSheet() {
        val sheet = BottomSheetDialog(mContext)

        val view = layoutInflater.inflate(R.layout.ppw_bindohter, null)
        val ivBindWechat = view.findViewById<ImageView>(R.id.iv_bind_wechat)
        val ivBindQQ = view.findViewById<ImageView>(R.id.iv_bind_qq)
        ivBindQQ.isSelected = !userBo?.qqId.isNullOrEmpty()
        ivBindWechat.isSelected = !userBo?.wxOpenid.isNullOrEmpty()

        val listener = { it: View? ->
            when (it?.id) {
                R.id.iv_bind_wechat -> authorizePlatform(Wechat.NAME, userBo?.wxOpenid)
                R.id.iv_bind_qq -> authorizePlatform(QQ.NAME, userBo?.qqId)
            }
            sheet.dismiss()
        }
        ivBindWechat.setOnClickListener(listener)
        ivBindQQ.setOnClickListener(listener)

        sheet.setContentView(view)
        sheet.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Discards the postUserInfo result; errors go to BaseObserver's own handling.
     */
    internal class EmptyObserver : BaseObserver<String>() {

        override fun onNext(s: String?) {
        }
    }

    /**
     * Copies a name or photo changed here, which onDetach has still to post, onto the server's copy.
     */
    private fun keepUnsentChanges(data: UserBo?) {
        // Acts only when something was changed here and the server returned a user; the merged
        // copy is stored so the local store matches what is shown.
        if (unsent && data != null) {
            data.userName = userBo?.userName
            data.userPhoto = userBo?.userPhoto
            UserInfoUtil.saveUser(mContext, data)
        }
    }

    /**
     * Reloads the user from the server and shows it; the optional callback gets the same result,
     * so a caller can act on the fresh status.
     */
    private fun reloadRemoteData(callback: ((UserBo?) -> Unit)? = null) {
        UserInfoUtil.refreshUser(mContext, autoUnsubscribeTransformer(), object : UserInfoUtil.UserCallback {
            override fun onResult(data: UserBo?) {
                // A null result is shown as the empty default state; a name or photo changed here
                // is kept. The callback runs after the UI has been updated.
                keepUnsentChanges(data)
                this@UserInfoFragment.userBo = data
                setData2UI()
                callback?.invoke(data)
            }
        })
    }
}
