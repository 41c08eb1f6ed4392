/*
 * Shows one picture and lets the user save it to external storage. loadData takes the content from
 * the constructor or, after a restore, from the arguments. It loads the content's absolute image
 * URL into picImg with Glide and sets up a long press that dims the screen and shows a bottom
 * popup with a save button. Tapping save has Glide fetch the image as a bitmap and write it as a
 * JPEG under SAVE_DIR. It then asks the media scanner to index the file and reports the outcome as
 * a toast through messageHandler.
 */
package cn.org.welmevan.ui.fragment.pics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.PicsContentBo;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ApiUrls;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.WindowUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * A simple {@link Fragment} subclass.
 */
@SuppressLint("ValidFragment")
public class PicsFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.img_pic)
    ImageView picImg;

    private PicsContentBo content;
    private String imageUrl;//图片url绝对路径
    private PopupWindow savePopup;
    private TextView saveButton;
    /**
     * Message what 0 means saved and 1 means failed; any other value is ignored. A Handler built
     * without a looper uses the looper of the thread that constructs the fragment.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showShort(getActivity(), "图片保存成功");
                    break;
                case 1:
                    ToastUtils.showShort(getActivity(), "图片保存失败");
                    break;
            }
        }
    };

    /**
     * Computed once when the class loads, as the external storage root followed by /tempPic/.
     */
    private static final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/tempPic/";

    /**
     * For a fragment restored by its manager; the content comes back from the arguments.
     */
    public PicsFragment() {
    }

    /**
     * content may be null; loadData then finishes the top activity instead of showing an image.
     * It is kept in the arguments too, so a restored fragment has it.
     */
    public PicsFragment(PicsContentBo content) {
        this.content = content;
        Bundle args = new Bundle();
        args.putSerializable("content", content);
        setArguments(args);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pics_list;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void loadData() {
        //初始化保存图片的pop
        initSavePopup();
        // savePopup is created above, so the long-press listener never sees it null. content falls
        // back to the arguments when the constructor did not set the field.
        if (content == null && getArguments() != null) {
            content = (PicsContentBo) getArguments().getSerializable("content");
        }
        if (content != null) {
            imageUrl = ApiUrls.toAbsoluteUrl(content.getFileUrl());
            Glide.with(context)
                    .load(imageUrl)
                    .into(picImg);
            picImg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The check keeps a second show from stacking on an open popup. The background
                    // is dimmed to 40% and restored by the dismiss listener. Returning false
                    // leaves the long press unconsumed.
                    if (!savePopup.isShowing()) {
                        WindowUtils.setBackgroundAlpha(getActivity(), 0.4f);
                        savePopup.showAtLocation((View) getActivity().findViewById(R.id.layout_root),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    return false;
                }
            });
        } else {
            ActivityManager.getInstance().finishActivity(ActivityManager.getInstance().getTopActivity());
        }
    }

    /**
     * 初始化长按显示保存图片的弹框
     */
    private void initSavePopup() {
        View view = View.inflate(context, R.layout.pop_saveimage, null);
        saveButton = view.findViewById(R.id.tv_saveimage);
        saveButton.setOnClickListener(this);
        savePopup = new PopupWindow(context);
        savePopup.setContentView(view);
        // Any touch that reaches the popup's root view dismisses the popup. Returning false leaves
        // the touch unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                savePopup.dismiss();
                return false;
            }
        });

        // 设置弹出窗体的宽
        savePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        savePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it. Focusable lets the popup take the back key.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        savePopup.setBackgroundDrawable(dw);
        savePopup.setOutsideTouchable(true);
        savePopup.setFocusable(true);
        savePopup.update();

        // Restores full opacity whenever the popup closes, whatever closed it.
        savePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(getActivity(), 1f);
            }
        });
    }

    /**
     * 保存图片
     */
    private void saveImage() {
        // Runs asynchronously, and the disk write happens in onResourceReady. Every failure path
        // sends message 1.
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            if (resource == null) {
                                messageHandler.sendEmptyMessage(1);
                                return;
                            }

                            File dir = new File(SAVE_DIR);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }

                            // The name keeps its leading slash. For ".../img/a.png" it is
                            // "/a.png", which gives SAVE_DIR + "/a.png" with a doubled slash that
                            // File accepts. A URL with no slash makes substring(-1) throw, and the
                            // catch reports that as a failure.
                            String file = imageUrl.substring(imageUrl.lastIndexOf("/"));
                            File myCaptureFile = new File(SAVE_DIR + file);
                            BufferedOutputStream bos = new BufferedOutputStream(
                                    new FileOutputStream(myCaptureFile));
                            //压缩保存到本地
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            // The bitmap is always encoded as JPEG at quality 100, whatever
                            // extension the name has. Flush and close push the bytes to disk
                            // before the scan.
                            bos.flush();
                            bos.close();

                            //扫描相册
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            // The scan broadcast lets the gallery list the new file.
                            Uri uri = Uri.fromFile(myCaptureFile);
                            intent.setData(uri);
                            getActivity().sendBroadcast(intent);
                            messageHandler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(1);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Saving starts asynchronously, so the popup closes without waiting for the result.
        if (v.getId() == R.id.tv_saveimage) {
            saveImage();
            savePopup.dismiss();
        }
    }
}
