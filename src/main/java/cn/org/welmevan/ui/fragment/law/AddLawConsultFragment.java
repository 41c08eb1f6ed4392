/*
 * Collects a legal consultation made of title, content, contact name and phone, pictures and an
 * optional audio recording, uploads the files one at a time, then submits the form with the
 * returned file ids. On submit, checkInput and a phone-bound check run, then startUpload; each
 * upload's onFinish advances uploadIndex and calls uploadNext, and a null file ends the chain with
 * submitConsult. uploadIndex, fileIds and user are shared state for that chain and are reset or
 * set at its start. picList holds the grid's entries, newest picture first, with an add-slot entry
 * at the end until eight pictures are held.
 */
package cn.org.welmevan.ui.fragment.law;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.PicAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.data.model.LawFile;
import cn.org.welmevan.data.model.SimplePic;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.api.LawApiService;
import cn.org.welmevan.ui.activity.LoginActivity;
import cn.org.welmevan.ui.view.ChangeHeadPhotoPopupWindow;
import cn.org.welmevan.ui.view.LoadingDialog;
import cn.org.welmevan.ui.view.TapeView;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.BitmapUtils;
import cn.org.welmevan.util.PhotoPreview;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.UserInfoUtil;
import cn.org.welmevan.util.WindowUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AddLawConsultFragment extends BaseFragment implements PicAdapter.PicActionListener, ChangeHeadPhotoPopupWindow.OnCameraClickListener {


    @BindView(R.id.consult_title)
    EditText consultTitle;
    @BindView(R.id.consult_content)
    EditText consultContent;
    @BindView(R.id.pic_grid)
    RecyclerView picGrid;
    /**
     * Grid entries, newest first; camera and gallery results never leave more than 8 entries, the
     * add slot counting as one.
     */
    private ArrayList<SimplePic> picList;
    private PicAdapter picAdapter;
    private ChangeHeadPhotoPopupWindow photoPopup;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    EditText phone;
    /**
     * Name of the camera photo file in external storage, set by onCameraClick and read, then
     * cleared, when the camera returns.
     */
    String photoFileName;
    LoadingDialog loadingDialog;
    UserBo user;
    /**
     * Comma-terminated list of uploaded file ids, such as "12,15,", rebuilt at each startUpload.
     */
    StringBuilder fileIds;
    @BindView(R.id.tape_view)
    TapeView tapeView;
    String recordPermission = Manifest.permission.RECORD_AUDIO;

    /**
     * Position in picList of the next picture to upload; -1 while the audio file goes first.
     */
    int uploadIndex = 0;
    /**
     * Content may be empty; title, name and phone may not, checked in that order, and only the
     * first missing one is reported.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(consultTitle.getText().toString())) {
            ToastUtils.showShort(context, "请输入咨询主题");
            return false;
        }

        if (TextUtils.isEmpty(name.getText().toString())) {
            ToastUtils.showShort(context, "请填写联系人姓名以便联系");
            return false;
        }

        if (TextUtils.isEmpty(phone.getText().toString())) {
            ToastUtils.showShort(context, "请填写联系人手机号以便联系");
            return false;
        }

        return true;
    }


    /**
     * Tells the tape view whether it may record; EasyPermissions calls this method again once
     * request code 2 is granted, which then sets the flag to true.
     */
    @AfterPermissionGranted(2)
    private void requestRecordPermission() {
        String[] permissions = {recordPermission};
        if (EasyPermissions.hasPermissions(context, permissions)) {
            tapeView.setHasPermission(true);
        } else {
            EasyPermissions.requestPermissions(this, "请求录音权限",
                    2, permissions);
            tapeView.setHasPermission(false);
        }
    }
    /**
     * Returns true only if storage permission is already held; otherwise it starts the request and
     * returns false, so the caller stops and the picker opens on a later tap.
     */
    @AfterPermissionGranted(3)
    private boolean requestStoragePermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, permissions)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "请求sd卡存储权限",
                    3, permissions);
        }
        return false;

    }

    private void submitConsult() {
        // The dialog is created on first use and shared with uploadFile.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMessage((CharSequence) "正在提交...");
        String id = "";
        // Strips the trailing comma, so "12,15," becomes "12,15"; with no uploads id stays empty.
        if (!TextUtils.isEmpty(fileIds.toString())) {
            id = fileIds.toString().substring(0, fileIds.length() - 1);
        }
        // Sends the user id, the user's phone, the form fields and the joined file ids; the 0 and
        // the two empty strings are passed as they stand.
        compositeDisposable.add(RetrofitClient.getRetrofit().create(LawApiService.class)
                .addLawAdvice(user.getUserid() + "",user.getUserPhone(), 0, consultTitle.getText().toString(), name.getText().toString(), phone.getText().toString(),
                        "", "", consultContent.getText().toString(), id)
                .compose(new ResponseTransformer<Boolean>())
                .subscribeWith(new BaseObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // On success the top activity is finished before the toast is shown.
                        ActivityManager.getInstance().finishActivity(ActivityManager.getInstance().getTopActivity());
                        ToastUtils.showShort(AddLawConsultFragment.this.context, "提交成功");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ToastUtils.showShort(AddLawConsultFragment.this.context, throwable.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The dialog is closed here whether the submit succeeded or failed.
                        loadingDialog.dismiss();
                    }
                }));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_law_consult;
    }
    public static AddLawConsultFragment newInstance() {
        Bundle args = new Bundle();
        AddLawConsultFragment fragment = new AddLawConsultFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private void startUpload() {
        // Resets the chain state so a second submit starts from the first picture with no ids left
        // from the last one.
        uploadIndex = 0;
        fileIds = new StringBuilder();
        File audioFile = null;// 录音上传
        if (tapeView != null && !TextUtils.isEmpty(tapeView.getFilePath())) {
            audioFile = new File(tapeView.getFilePath());
        }
        if (audioFile != null) {
            // Starting at -1 means the onFinish after the audio upload brings uploadIndex to 0,
            // the first picture.
            uploadIndex = -1;// 音频先上传
            uploadFile(audioFile);
        } else {
            uploadNext();
        }
    }
    /**
     * An index past the end gives a null file, which makes uploadFile submit the form; an entry
     * whose image is null ends the chain the same way.
     */
    private void uploadNext() {
        File file = null;
        if (uploadIndex < picList.size()) {
            file = picList.get(uploadIndex).image;
        }
        uploadFile(file);
    }

    @Override
    public void loadData() {
        // Only the record permission is checked on load; storage is asked for when a picture is
        // added.
        requestRecordPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /***
         * 从相册中取图片
         */
        if (requestCode == 1101) {
            // Gallery result: resultCode is not checked, so only a null data, as on cancel, is
            // skipped.
            if (data != null) {
                Uri selectedImage = data.getData();
                String path = WindowUtils.getImagePath(context, selectedImage);
                File file = new File(path);

                // The new picture goes to the front; past 8 entries the one at index 8 is dropped,
                // so 7 pictures plus the add slot plus a new one make 9, and removing index 8
                // leaves 8 pictures and no add slot.
                picList.add(0, new SimplePic(file));
                if (picList.size() > 8) {
                    picList.remove(8);
                }
                picAdapter.notifyDataSetChanged();
            }
            /***
             * 使用照相机拍照获取图片
             */
        } else if (requestCode == 1100 && resultCode == Activity.RESULT_OK) {
            // The camera wrote to the file named by photoFileName, so the path is rebuilt from
            // that name.
            if (WindowUtils.hasSdcard() && !TextUtils.isEmpty(photoFileName)) {
                File file = new File(Environment.getExternalStorageDirectory(),
                        photoFileName);
                // 压缩图片
                file = BitmapUtils.compressImage(file);
                // compressImage may hand back another file, and only one that exists is added.
                if (file.exists()) {
                    picList.add(0, new SimplePic(file));
                    if (picList.size() > 8) {
                        picList.remove(8);
                    }
                    picAdapter.notifyDataSetChanged();
                }
                // Cleared so a later result without a new name is not read as this photo.
                photoFileName = "";
            } else {
                ToastUtils.showShort(context, getString(R.string.NO_SDCARD_PHOTO_CANNOT_SAVE));
            }
        }
        // The popup is closed after every result, including results for other request codes.
        photoPopup.dismiss();
    }

    @OnClick(R.id.submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                if (checkInput()) {
                    // Only a user with a bound phone counts as logged in; anyone else is sent to
                    // LoginActivity and nothing is uploaded.
                    if (UserInfoUtil.isPhoneBound(context)) {
                        // 已登录
                        user = UserInfoUtil.getUser(context);
                        startUpload();

                    } else {
                        // 未登录
                        ToastUtils.showShort(context, "请先登录");
                        // 跳转到登录界面
                        ActivityManager.getInstance().startTopActivityOf(LoginActivity.class);
                    }
                }
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        picGrid.setNestedScrollingEnabled(false);
        // Four columns, so 8 entries fill two rows.
        picGrid.setLayoutManager(new GridLayoutManager(context, 4));
        picList = new ArrayList<>();
        // The grid starts with only the add slot.
        picList.add(new SimplePic(null, true));
        picAdapter = new PicAdapter(picList, this);
        picGrid.setAdapter(picAdapter);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onDeleteClick(int position) {
        picList.remove(position);
        // When a full list of 8 pictures shrinks to 7, an add-slot entry is appended at the end.
        if (picList.size() == 7 && !picList.get(6).isAdd) {
            picList.add(new SimplePic(null, true));
        }
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddClick() {
        if (picList.size() > 8) {
            return;
        }
        // Without storage permission the popup is not shown for this tap.
        if (!requestStoragePermission()) {
            return;
        }
        if (photoPopup == null) {
            // The popup is built once and reused, with this fragment receiving its camera click.
            photoPopup = new ChangeHeadPhotoPopupWindow(context, this);
            photoPopup.setTip("选择图片");
        }
        //显示窗口
        photoPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, -30);
    }

    @Override
    public void onCameraClick() {
        photoFileName = System.currentTimeMillis() + "photo" + ".jpeg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径

        File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + photoFileName);
        Uri imageUri;
        // From Android N on, a file URI may not be passed to another app, so a FileProvider
        // content URI with read permission is used; its authority must match the app's declared
        // provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            imageUri = FileProvider.getUriForFile(ActivityManager.getInstance().getTopActivity(),
                    ActivityManager.getInstance().getTopActivity().getPackageName() + ".fileProvider",
                    imageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            imageUri = Uri.fromFile(imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // Started through the top activity with code 1100; the result has to reach this fragment's
        // onActivityResult for the photo to be added.
        ActivityManager.getInstance().startIntentForResult(intent, 1100);
    }

    @Override
    public void onItemClick(int position) {
        List<SimplePic> list;
        // With 8 entries the whole list is previewed; otherwise the last entry, the trailing add
        // slot, is left out so that position still matches.
        if (picList.size() == 8) {
            list = picList;
        } else {
            list = picList.subList(0, picList.size() - 1);
        }
        new PhotoPreview(getActivity(), list, position).show();
    }
    private void uploadFile(File file) {
        // A null file ends the upload chain and submits the form.
        if (file == null) {
            submitConsult();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMessage((CharSequence) "正在上传文件...");
        // Sent as a multipart part named upfile, carrying the file's own name.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("upfile", file.getName(), body);

        compositeDisposable.add(RetrofitClient.getRetrofit().create(LawApiService.class)
                .uploadLawFile(part)
                .compose(new ResponseTransformer<LawFile>())
                .subscribeWith(new BaseObserver<LawFile>() {
                    @Override
                    public void onNext(LawFile uploaded) {
                        // Each id is followed by a comma, and submitConsult removes the last one.
                        fileIds.append(uploaded.id + ",");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed upload ends the chain without onFinish, so the form is not
                        // submitted without the file.
                        loadingDialog.dismiss();
                        ToastUtils.showShort(AddLawConsultFragment.this.context, throwable.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Advancing here, after each success, drives the chain: audio first, then
                        // picture 0, 1 and so on until uploadNext finds no file.
                        uploadIndex++;
                        uploadNext();
                    }
                }));
    }
}
