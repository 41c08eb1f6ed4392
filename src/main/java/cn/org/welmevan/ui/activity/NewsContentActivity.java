/*
 * Shows one news article in a WebView and wraps it with native controls: text size, sharing,
 * favoriting, commenting and QR-code handling for long-pressed images. On each resume the activity
 * refreshes the user id, fetches the article detail from the API, then configures and loads the
 * WebView with the returned URL, or with a locally built document.do URL if the fetch fails. A
 * JavaScript bridge named Android and an injected script copy page fields into newsBo.
 * shouldOverrideUrlLoading routes in-page links to native actions, other activities or a fresh
 * detail fetch. Long-pressed images are downloaded, saved to external storage and decoded off the
 * main thread, then a handler shows a QR menu at the last touch point.
 */
package cn.org.welmevan.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import anet.channel.util.Utils;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseAppCompatActivity;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.data.model.ContextDetailBo;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.qrcode.QrCodeDecoder;
import cn.org.welmevan.ui.view.CommentPopupWindow;
import cn.org.welmevan.ui.view.LongClickMenuPopup;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.AnalyticsHelper;
import cn.org.welmevan.util.ApiUrls;
import cn.org.welmevan.util.DensityUtil;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.ServerConfig;
import cn.org.welmevan.util.ShareHelper;
import cn.org.welmevan.util.SharedPrefs;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.UserInfoUtil;
import cn.org.welmevan.util.UserSignUtil;
import cn.org.welmevan.util.VersionUtil;
import cn.org.welmevan.util.WindowUtils;

import com.google.zxing.Result;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the radio, seek bar, comment, long-click and touch listeners itself, so one instance
 * is registered with the text-size popup, the comment popup and the WebView.
 */
public class NewsContentActivity extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, CommentPopupWindow.CommentSendListener,
        View.OnLongClickListener, View.OnTouchListener {

    @BindView(R.id.news_content_web)
    WebView newsContentWeb;
    @BindView(R.id.change_text_size)
    ImageView changeTextSize;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.collect)
    ImageView collect;
    @BindView(R.id.layout_comment_tab)
    RelativeLayout layoutCommentTab;


    /**
     * Mirrors the server's favorite state for the current article; set from the detail response
     * and flipped only after a successful toggle request, and it decides both the icon and the op
     * code sent by toggleCollect.
     */
    boolean collected = false; //是否已经收藏
    PopupWindow textSizePopup;
    SeekBar textSizeSeekBar; //字体大小调节
    RadioGroup textSizeGroup;
    /**
     * Text size level as a string from "1" to "4"; it is parsed to place the seek bar and radio
     * selection and is appended as fontSize to the fallback URL.
     */
    String fontSize = "3";
    /**
     * Written on the background thread by decodeQrCode and read on the main thread in
     * onPostExecute and the handler.
     */
    private boolean qrDecoded;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, recorded by onTouch so the QR menu can open
     * where the finger was.
     */
    private int touchX;
    private int touchY;


    /**
     * Article being shown; the JS bridge writes title, brief, id and source into it, and in-page
     * navigation may replace it with a new instance.
     */
    NewsBo newsBo;
    /**
     * Last successful detail response; share() passes it with newsBo, so it stays null until a
     * fetch succeeds.
     */
    ContextDetailBo contextDetail;

    /**
     * Stays 0 until onResume finds a logged-in user; 0 makes the fallback URL omit the userId
     * parameter.
     */
    int userId;
    /**
     * Id used when posting comments; copied from the intent in init and overwritten by any shId
     * found in a clicked link.
     */
    int newsId;

    UserBo user;
    String channelId;

    CommentPopupWindow commentPopup;

    /**
     * Set only when the WebView was paused through reflection, so onResume resumes it only after a
     * matching pause.
     */
    boolean wasPaused;

    /**
     * The long-pressed WebView and its hit-test type, kept until the async QR decode finishes and
     * the handler shows the menu.
     */
    private View longClickedView;
    private int longClickType;

    /**
     * Builds a fresh full-width, 120dp-high text-size popup each time it runs; the WebView client
     * calls it on every page start, so the change-text-size button does nothing before the first
     * page begins loading.
     */
    private void showTextSizePopup() {
        View contentView = View.inflate(this, R.layout.pop_change_text_size, null);
        textSizeGroup = contentView.findViewById(R.id.rg_group);

        textSizePopup = new PopupWindow(this);
        textSizePopup.setContentView(contentView);
        textSizePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        textSizePopup.setHeight(DensityUtil.dpToPx(this, 120.0F));
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        textSizePopup.setBackgroundDrawable(colorDrawable);
        textSizePopup.setOutsideTouchable(true);
        textSizePopup.setFocusable(true);
        textSizePopup.update();
        textSizeSeekBar = contentView.findViewById(R.id.sb_changesize);

        textSizeSeekBar.setOnSeekBarChangeListener(this);
        textSizePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full window alpha that onClick dimmed to 0.4 when the popup was
                // shown.
                WindowUtils.setBackgroundAlpha(NewsContentActivity.this, 1F);
            }
        });

        textSizeGroup.setOnCheckedChangeListener(this);
        // Maps the level onto the 0–100 bar in steps of 33; the default "3" gives 99, and the
        // radio button at child index 2 is checked.
        int progress = Integer.parseInt(fontSize) * 33;
        textSizeSeekBar.setProgress(progress);
        ((RadioButton) textSizeGroup.getChildAt(Integer.parseInt(fontSize) - 1)).setChecked(true);
    }

    /**
     * Requests article detail for newsBo's id, the current userId and channelId; success and
     * failure both end in setupWebView, so the page is always (re)loaded once the request
     * finishes.
     */
    private void loadContentDetail() {
        disposables.add(RetrofitClient.getRetrofit().create(MainApiService.class)
                .loadContextDetailById("" + newsBo.getId(), userId, channelId)
                .compose(new ResponseTransformer<ContextDetailBo>())
                .subscribeWith(new BaseObserver<ContextDetailBo>() {
                    @Override
                    public void onError(Throwable e) {
                        // Builds a direct page URL when the API call fails; e.g. id 42, userId 0,
                        // empty channelId and fontSize "3" give BASE_URL +
                        // "article/document.do?shId=42&fontSize=3".
                        String url;
                        if (userId == 0) {
                            url = ApiUrls.BASE_URL + "article/document.do?shId=" + newsBo.getId();
                        } else {
                            url = ApiUrls.BASE_URL + "article/document.do?shId=" + newsBo.getId() + "&userId=" + userId;
                        }

                        if (!TextUtils.isEmpty(channelId)) {
                            url += "&channelId=" + channelId;
                        }
                        if (!TextUtils.isEmpty(fontSize)) {
                            url += "&fontSize=" + fontSize;
                        }
                        setupWebView(url);
                    }

                    @Override
                    public void onNext(ContextDetailBo contextDetailBo) {

                        // A collect status of 1 marks the article as already favorited; any other
                        // value shows it as not favorited.
                        if (contextDetailBo.getCollectStaus() == 1) {
                            collected = true;
                            collect.setImageResource(R.drawable.ic_collect_p);
                        } else {
                            collected = false;
                            collect.setImageResource(R.drawable.ic_collect);
                        }
                        contextDetail = contextDetailBo;
                        // The server-supplied URL replaces the locally built one on success.
                        setupWebView(contextDetail.getUrl());
                    }
                }));
    }


    /**
     * 保存在SD卡上的二维码图片文件
     */
    private File qrImageFile;
    /**
     * Decoded QR content; set by decodeQrCode and read by goIntent, which expects a successful
     * decode first.
     */
    private Result qrResult;

    /**
     * Shares the saved QR image through the app's FileProvider with read permission granted to the
     * receiver; does nothing when no image has been saved.
     */
    private void shareImage() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (qrImageFile != null) {
            Uri curl = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", qrImageFile);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, curl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getTitle()));
        }
    }

    /**
     * Shares using contextDetail, which is still null if the detail request has not succeeded.
     */
    private void share() {
        ShareHelper.shareArticle(this, newsBo, contextDetail);
    }

    /**
     * Opens the activity with a NewsBo holding only the parsed id; a non-numeric id is logged and
     * no activity is started.
     */
    public static void start(Context context, String newsId) {
        Intent intent = new Intent(context, NewsContentActivity.class);
        NewsBo newsBo = new NewsBo();
        try {
            newsBo.setId(Integer.parseInt(newsId));
            intent.putExtra("news_bo", newsBo);
            context.startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads an image with a blocking HTTP GET (5 s connect, 3 s read timeout), so it must run
     * off the main thread; it is called from MyAsyncTask's background work.
     */
    public Bitmap getBitmap(String uri) {
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(uri);
            HttpURLConnection conn = (HttpURLConnection) fileUrl
                    .openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setReadTimeout(3000);
            conn.connect();
            // Any non-200 response falls through to return null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream is = conn.getInputStream();
            /*用BitmapFactory工厂类的decodeStream方法把URL网络资源解释为Bitmap对象*/
                bitmap = BitmapFactory.decodeStream(is);
                // Returns the bitmap only if it decoded and was also written to qrImageFile,
                // because the QR decoder reads the file rather than the bitmap; a missing storage
                // permission therefore also yields null.
                if (null != bitmap && saveMyBitmap(bitmap, "code")) {
                    return bitmap;
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 处理二维码扫描结果
     */

    public void goIntent() {

        Uri uri = Uri.parse(qrResult.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            startActivity(intent);
        } else {
            ToastUtils.showShort(this, qrResult.toString());
        }

    }

    /**
     * 将保存的二维码图片插入系统图库。
     * @param context
     */
    public void saveImageToGallery(Context context) {
        // Nothing to insert until a QR image has been downloaded and saved.
        if (context == null || qrImageFile == null) {
            return;
        }
        // 把文件插入到系统图库，然后通知图库更新
        try {
            // Inserts a copy titled "code" into the media store, then broadcasts a scan request
            // for the file so the gallery refreshes.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    qrImageFile.getAbsolutePath(), "code", null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + qrImageFile)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG named after bitName at the root of external
     * storage, overwriting any earlier file of that name.
     */
    public boolean saveMyBitmap(Bitmap bitmap, String bitName) {
        // On API 23 and later the storage permission is requested (request code 1025) and false is
        // returned, so the first long-press can fail while the permission dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1025);
                return false;
            }
        }
        qrImageFile = new File(Environment.getExternalStorageDirectory() + "/" + bitName + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(qrImageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reaching this point returns true, since qrImageFile was assigned a few lines above.
        if (qrImageFile != null) {
            return true;
        }

        return false;
    }

    /**
     * Requires the "news_bo" serializable extra that start() supplies; newsId is copied from it
     * before any link can change it.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        newsBo = (NewsBo) getIntent().getSerializableExtra("news_bo");
        newsId = newsBo.getId();

        // The comment popup is created once here and reports sends back through onCommentSend.
        commentPopup = new CommentPopupWindow(this);
        commentPopup.setCommentListener(this);

    }

    /**
     * Called when the checked radio button has changed. When the
     * selection is cleared, checkedId is -1.
     *
     * @param group     the group in which the checked radio button has changed
     * @param checkedId the unique identifier of the newly checked radio button
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Defaults to level 3, so selecting the standard button leaves it unchanged; small, middle
        // and big map to 1, 2 and 4.
        int fontLevel = 3;
        // Moving the seek bar keeps it in step with the selected radio button, including when the
        // change came from onStopTrackingTouch.
        switch (checkedId) {
            case R.id.big:
                textSizeSeekBar.setProgress(100);
                fontLevel = 4;
                break;
            case R.id.standard:
                textSizeSeekBar.setProgress(65);

                break;
            case R.id.middle:
                textSizeSeekBar.setProgress(33);
                fontLevel = 2;
                break;
            case R.id.small:
                textSizeSeekBar.setProgress(0);
                fontLevel = 1;
                break;
        }
        if (newsContentWeb != null) {
            // Calls the page's own adjustFont function with the level, so the text resizes without
            // reloading.
            newsContentWeb.loadUrl("javascript:$.adjustFont(" + fontLevel + ");");
        }
        // Saves the level as a string, using the same name for the preferences file and the key.
        SharedPrefs sharedPrefs = new SharedPrefs(NewsContentActivity.this, "text_size_sp_name");
        sharedPrefs.putString("text_size_sp_name", "" + fontLevel);
    }

    /**
     * ButterKnife routes the four bound views here; each case matches one view id.
     */
    @OnClick({R.id.change_text_size, R.id.share, R.id.collect, R.id.layout_comment_tab})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_text_size:
                // The popup only exists after a page has started loading, and showing it again
                // while visible is skipped.
                if (textSizePopup != null && !textSizePopup.isShowing()) {
                    //设置窗口以外的半透明
                    WindowUtils.setBackgroundAlpha(this, 0.4f);
                    textSizePopup.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.share:
                share();
                break;
            case R.id.collect:
                // Favoriting requires a bound phone number; otherwise the login screen is brought
                // up instead.
                if (!UserInfoUtil.isPhoneBound(this)) {
                    ActivityManager.getInstance().startTopActivityOf(LoginActivity.class);
                    return;
                }
                toggleCollect();
                break;
            case R.id.layout_comment_tab:
                commentPopup.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_newscontent;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }

    /**
     * Notification that the progress level has changed. Clients can use the
     * fromUser parameter to distinguish user-initiated changes from those
     * that occurred programmatically.
     *
     * @param seekBar  The SeekBar whose progress has changed
     * @param progress The current progress level. This will be in the range 0..max where max
     *                 was set by {@link ProgressBar#setMax(int)}. (The default value for max is 100.)
     * @param fromUser True if the progress change was initiated by the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Notification that the user has started a touch gesture. Clients may want to use this
     * to disable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Notification that the user has finished a touch gesture. Clients may want to use this
     * to re-enable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snaps the released bar to the nearest of four stops; e.g. progress 40 falls in (16.5,
        // 49.5], so the middle button is checked and the bar is set to 33.
        int progress = seekBar.getProgress();
        if (progress >= 0 && progress <= 16.5) {
            // check() fires onCheckedChanged only when the selection actually changes; the
            // explicit setProgress after it still snaps the bar when the same button was already
            // checked.
            textSizeGroup.check(R.id.small);
            seekBar.setProgress(0);
        } else if (progress > 16.5 && progress <= 49.5) {
            textSizeGroup.check(R.id.middle);
            seekBar.setProgress(33);

        } else if (progress > 49.5 && progress <= 82.5) {
            textSizeGroup.check(R.id.standard);
            seekBar.setProgress(65);

        } else {
            textSizeGroup.check(R.id.big);
            seekBar.setProgress(100);
        }

    }

    /**
     * Runs the download and decode on a background thread, then reports on the main thread through
     * longPressHandler or a toast.
     */
    public class MyAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            if (params != null && params.length > 0) {
                String url = params[0];
                // The boolean result is not used; onPostExecute reads the qrDecoded field instead.
                decodeQrCode(url);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (qrDecoded) {
                longPressHandler.sendEmptyMessage(0);
            } else {
                // Toast saying the image is not a QR code.
                Toast.makeText(NewsContentActivity.this, "该图片不是二维码", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Gets the image through getBitmap, which also saves it, then decodes the saved file; returns
     * false early when the download or save failed.
     */
    private boolean decodeQrCode(String url) {
        Bitmap bitmap = getBitmap(url);
        if (bitmap == null) {
            return false;
        }
        qrResult = QrCodeDecoder.decodeQrFromFile(qrImageFile.getPath());
        if (qrResult == null) {
            qrDecoded = false;
        } else {
            qrDecoded = true;
        }

        return qrDecoded;
    }


    /**
     * Runs on the main thread; message 0 is the only one handled, and it shows the menu only when
     * a decode succeeded and a long-pressed view and a non-zero type were recorded.
     */
    @SuppressLint("HandlerLeak")
    private Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0) return;
            if (qrDecoded && longClickedView != null) {
                if (longClickType != 0)
                    showQrMenu(longClickedView, longClickType);
            }
        }
    };

    /**
     * Only plain image hits and image links whose target is an image get a menu; other types fall
     * through and still return true.
     */
    private boolean showQrMenu(View v, int longClickType) {
        switch (longClickType) {
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: {

                final LongClickMenuPopup qrMenu = new LongClickMenuPopup(this);
                qrMenu.setMenuItemClickListener(new LongClickMenuPopup.MenuItemClickListener() {
                    @Override
                    public void onItemClick(int id) {
                        switch (id) {
                            case R.id.item_longclicked_QRcode:
                                goIntent();
                                qrMenu.dismiss();
                                break;
                            case R.id.item_longclicked_sendtofriends:
                                shareImage();
                                qrMenu.dismiss();
                                break;
                            case R.id.item_longclicked_saveImage:
                                saveImageToGallery(NewsContentActivity.this);
                                // The success toast is shown right after saveImageToGallery
                                // returns, whether or not that call inserted anything.
                                Toast.makeText(NewsContentActivity.this, "二维码保存成功", Toast.LENGTH_SHORT).show();
                                qrMenu.dismiss();
                                break;
                        }
                    }
                });

                // Anchored at the raw touch point from onTouch, shifted 10 px down.
                qrMenu.showAtLocation(v, Gravity.TOP | Gravity.LEFT, touchX, touchY + 10);
                break;
            }
        }
        return true;
    }


    @Override
    public boolean onLongClick(View v) {
        // The cast holds because this listener is only registered on the article WebView.
        WebView webView = (WebView) v;
        WebView.HitTestResult result = webView.getHitTestResult();
        if (null == result)
            return false;
        int type = result.getType();
        switch (type) {
            case WebView.HitTestResult.ANCHOR_TYPE:
                break;
            case WebView.HitTestResult.EDIT_TEXT_TYPE:
                break;
            case WebView.HitTestResult.PHONE_TYPE:
            case WebView.HitTestResult.EMAIL_TYPE:
            case WebView.HitTestResult.GEO_TYPE:
            case WebView.HitTestResult.UNKNOWN_TYPE:
                break;
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                // For image hits getExtra() holds the image URL. The fields below are set after
                // execute(), but onPostExecute runs on the main thread, so it cannot run before
                // this method returns.
                new MyAsyncTask().execute(result.getExtra());
                longClickedView = v;
                longClickType = type;
                // Consuming the long-press suppresses the WebView's default handling for images;
                // other types return false and keep it.
                return true;

        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
        }
        // Returning false lets the WebView still receive and handle the touch.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (newsContentWeb != null) {
            try {
                // Calls WebView.onPause through reflection; a failure is only logged and leaves
                // wasPaused false.
                Method method = newsContentWeb.getClass().getMethod("onPause");
                method.invoke(newsContentWeb, (Object[]) null);
                wasPaused = true;   //记录本次停止webview暂停
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // The user is read again on every resume so a login done elsewhere is picked up; with no
        // user, userId keeps its previous value.
        user = UserInfoUtil.getUser(this);
        if (user != null) {
            userId = user.getUserid();
        }

        // Refetches detail and reloads the page on every resume, which also refreshes the favorite
        // icon.
        loadContentDetail();

        try {
            if (wasPaused) {
                if (newsContentWeb != null) {
                    Method method = newsContentWeb.getClass().getMethod("onResume");
                    method.invoke(newsContentWeb, (Object[]) null);
                }
                wasPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onResume runs last, after the WebView has been resumed.
        super.onResume();
    }


    public class JavaInterFace {
        public Context context;

        public JavaInterFace(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void setTitle(String title) {
            newsBo.setTitle(title);
        }

        @JavascriptInterface
        public void setBrief(String brief) {
            // Keeps a brief that is already set and fills it only when empty.
            if (TextUtils.isEmpty(newsBo.getBrief())) {
                newsBo.setBrief(brief);
            }
        }

        @JavascriptInterface
        public void setId(String id) {
            // Integer.parseInt throws if the page's cntxId value is not numeric.
            newsBo.setId(Integer.parseInt(id));
        }

        @JavascriptInterface
        public void setAuthor(String author) {
        }

        @JavascriptInterface
        public void setSource(String source) {
            newsBo.setResourceName(source);
        }

        @JavascriptInterface
        public void setCrtTime(String crtTime) {

        }
    }


    /**
     * 注入JS，把页面中的文章信息传回给Android。
     */
    private void injectPageInfo() {
        if (newsContentWeb == null) {
            return;
        }
        // Reads hidden fields from the loaded page and passes each to the bridge; it runs when
        // progress reaches 60 and again on page finish, so it can run several times per load, and
        // each call overwrites newsBo's fields.
        newsContentWeb.loadUrl("javascript:" +
                "(function(){" +
                "var title = document.getElementById(\"title\").innerText;" +
                "var brief = document.getElementById(\"brief\").value;" +
                "var cntxId = document.getElementById(\"cntxId\").value;" +
                "var author = document.getElementById(\"author\").value;" +
                "var source = document.getElementById(\"source\").value;" +
                "var crtTime = document.getElementById(\"crtTime\").value;" +
                "var collectStaus = document.getElementById(\"collectStaus\").value;" +
                "window.Android.setTitle(title);" +
                "window.Android.setBrief(brief);" +
                "window.Android.setId(cntxId);" +
                "window.Android.setAuthor(author);" +
                "window.Android.setSource(source);" +
                "window.Android.setCrtTime(crtTime);" +
                "window.Android.setIsFavorite(collectStaus);" +
                "})()");
    }

    /**
     * 切换收藏状态。
     */
    private void toggleCollect() {
        // Op 2 is sent when the article is currently favorited and op 1 when it is not.
        int op;
        if (collected) {
            op = 2;
        } else {
            op = 1;
        }
        disposables.add(RetrofitClient.getRetrofit().create(MainApiService.class)
                .addFavorite(userId, "" + newsBo.getId(), op)
                .compose(new ResponseTransformer<String>())
                .subscribeWith(new BaseObserver<String>() {

                    @Override
                    public void onError(Throwable e) {
                        // A failure toast is shown only for a failed add; a failed removal leaves
                        // the state unchanged with no message.
                        if (!collected) {
                            ToastUtils.showShort(NewsContentActivity.this, getString(R.string.COLLECT_FAIL));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // State and icon flip only after the server confirms; a success toast is
                        // shown only when adding.
                        if (collected) {
                            collected = false;
                            collect.setImageResource(R.drawable.ic_collect);
                        } else {
                            ToastUtils.showShort(NewsContentActivity.this, getString(R.string.COLLECT_SUCCESS));
                            collected = true;
                            collect.setImageResource(R.drawable.ic_collect_p);
                        }
                    }
                }));
    }

    @Override
    public void onCommentSend(String message) {
        // Posts with newsId, which may have been updated from a clicked link's shId, rather than
        // newsBo's id.
        if (UserInfoUtil.isPhoneBound(this)) {
            disposables.add(RetrofitClient.getRetrofit().create(MainApiService.class)
                    .addComment(userId, "" + newsId, message)
                    .compose(new ResponseTransformer<String>())
                    .subscribeWith(new BaseObserver<String>() {

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(NewsContentActivity.this, getString(R.string.comment_fail));
                        }

                        @Override
                        public void onNext(String s) {
                            ToastUtils.showShort(NewsContentActivity.this, getString(R.string.comment_success));
                            // Input is cleared only on success, so a failed comment keeps its text
                            // for another attempt.
                            commentPopup.clearInput();
                        }
                    }));
        } else {
            ActivityManager.getInstance().startTopActivityOf(LoginActivity.class);
        }
        // The popup closes in every case, including when the user is sent to log in.
        commentPopup.dismiss();
    }

    /**
     * 加载页面，同时添加Referer和用户签名请求头。
     *
     * @param url 新闻详情页URL
     */
    private void loadUrlWithHeaders(String url) {
        // 只对outlink.do链接设置Referer，值为URL本身。
        Map<String, String> headers = new HashMap<>();
        // Only outlink.do URLs get a Referer header, set to the URL being loaded.
        if (url.contains("outlink.do?")) {
            headers.put("Referer", url);
        }

        // Both branches load the same URL; the user branch may first add the signed mmii header.
        if (user != null) {

            String mii = UserSignUtil.buildSignedToken(user);
            if (!TextUtils.isEmpty(mii)) {
                // Line breaks and tabs are stripped because HTTP header values cannot contain
                // them.
                mii = mii.replace("\n", "");
                mii = mii.replace("\t", "");
                mii = mii.replace("\r", "");
                headers.put("mmii", mii);
            }

            newsContentWeb.loadUrl(url, headers);
        } else {
            newsContentWeb.loadUrl(url, headers);
        }
    }

    /**
     * Reconfigures the WebView and loads the URL; it runs after every detail request, so settings,
     * clients and the JS bridge are set again on each resume.
     */
    private void setupWebView(String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
            newsContentWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        newsContentWeb.setBackgroundColor(Color.parseColor("#00000000")); //设置webview背景色
        newsContentWeb.getSettings().setJavaScriptEnabled(true);
        newsContentWeb.getSettings().setAllowFileAccess(false); //禁用内部的URL file://
        newsContentWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 60) {
                    injectPageInfo();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        newsContentWeb.getSettings().setLoadWithOverviewMode(true);
        newsContentWeb.getSettings().setUseWideViewPort(true);
        newsContentWeb.clearCache(false); //清除缓存
        newsContentWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //允许js自动打开新窗口
        newsContentWeb.getSettings().setDomStorageEnabled(true);
        newsContentWeb.getSettings().setAppCacheEnabled(true);
        // Appends an app tag and the version name to the default user agent, so the server can
        // tell app requests apart.
        newsContentWeb.getSettings().setUserAgentString(newsContentWeb.getSettings().getUserAgentString() + " " + "GZGH_ANDROID/" + VersionUtil.getVersionName(this));
        //网页JS调用Android的桥梁
        newsContentWeb.addJavascriptInterface(new JavaInterFace(this), "Android");
        //移除系统内置的JS接口
        newsContentWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        // Removes these built-in bridge names, so page scripts cannot reach them.
        newsContentWeb.removeJavascriptInterface("accessibility");
        newsContentWeb.removeJavascriptInterface("accessibilityTraversal");
        // Loads with the extra headers; the WebViewClient set just after handles the page events
        // and link clicks.
        loadUrlWithHeaders(url);
        newsContentWeb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs the injection again once the page is fully loaded, so fields that appeared
                // late are captured.
                injectPageInfo();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Rebuilds the text-size popup for each page start, using the current fontSize.
                showTextSizePopup();
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every clicked URL is logged as a "webview" analytics event before routing.
                Map<String, String> map = new HashMap<>();
                map.put("url", url);
                AnalyticsHelper.onEvent(view.getContext(), "webview", map);
                // Opened externally only when some app can handle it; otherwise it falls through
                // to the checks below.
                if (url.startsWith("alipays://")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (view.getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                        return true;

                    }
                }
                // Always consumed: opened when an app can handle it, otherwise a toast asks the
                // user to install that app.
                if (url.startsWith("weixin://")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (view.getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(view.getContext(), "请先安装最新版微信");
                    }
                    return true;
                }

                // Fixed app-action URLs must match exactly, except openTicketList, which matches
                // by prefix.
                if (url.equals("ghapp://action?login=true")) {
                    ActivityManager.getInstance().startTopActivityOf(LoginActivity.class);
                    return true;
                }
                if (url.equals("ghapp://action?aboutShareAction=true")) {
                    ShareHelper.share(Utils.context, getString(R.string.about_us), "", ServerConfig.getApiServer() + "style/about.html");
                    return true;
                }
                if (url.equals("ghapp://action?navigationBack=true")) {
                    finish();
                    return true;
                }
                if (url.equals("ghapp://action?webshareaction=true")) {
                    NewsContentActivity.this.share();
                    return true;
                }
                if (url.equals("ghapp://action?openSchoolHome=true")) {
                    ActivityManager.getInstance().startTopActivityOf(WorkerBigSchoolActivity.class);
                    return true;
                }
                if (url.startsWith("ghapp://action?openTicketList=true")) {
                    TicketRobbingActivity.Companion.start(Utils.context);
                    return true;
                }
                // Links marked target=_blank are handed to an external viewer rather than loaded
                // in this WebView.
                if (url.contains("target=_blank")) {
                    Intent mIntent = new Intent();
                    mIntent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    mIntent.setData(content_url);
                    startActivity(mIntent);
                    return true;
                }

                Uri uri = Uri.parse(url);
                String cntType = uri.getQueryParameter("cntType");
                String shId = uri.getQueryParameter("shId");
                // Any shId in the link replaces newsId, so later comments are posted against the
                // clicked article.
                if (!TextUtils.isEmpty(shId)) {
                    newsId = Integer.parseInt(shId);
                }

                boolean isRW = false;
                if (!TextUtils.isEmpty(uri.getQueryParameter("isRW")) && uri.getQueryParameter("isRW").equals("1")) {
                    isRW = true;
                }
                Bundle bundle = new Bundle();
                // Loads in place when cntType is empty or "null", or when shId is missing unless
                // cntType is 3 without isRW=1. The else branch therefore has a usable shId, except
                // for cntType 3 without isRW, which opens H5Activity without needing one; cntType
                // must be numeric there.
                if (TextUtils.isEmpty(cntType) || cntType.equals("null")
                        || (TextUtils.isEmpty(shId) && !(cntType.equals("3") && !isRW))) {
                    view.loadUrl(url);
                    // The fresh empty NewsBo is filled again by the JS bridge when the new page
                    // injects its fields.
                    newsBo = new NewsBo();
                } else {
                    // E.g. cntType=1&shId=7 opens PicsContentActivity and closes this one;
                    // cntType=2 opens SpecialContentActivity; cntType=5&shId=9 stays here and
                    // refetches article 9.
                    int contentType = Integer.parseInt(cntType);
                    if (contentType == 1) {
                        Intent intent = new Intent(NewsContentActivity.this, PicsContentActivity.class);
                        NewsBo newsBo = new NewsBo();
                        newsBo.setId(Integer.parseInt(shId));
                        newsBo.setType(Integer.parseInt(cntType));
                        bundle.putSerializable("news", newsBo);
                        intent.putExtra("news_bo", newsBo);
                        startActivity(intent);
                        finish();
                    } else if (contentType == 3 && !isRW) {
                        Intent intent = new Intent(NewsContentActivity.this, H5Activity.class);
                        bundle.putSerializable("news_bo", newsBo);
                        intent.putExtra("web_url", url);
                        startActivity(intent);
                    } else if (contentType == 2) {
                        Intent intent = new Intent(NewsContentActivity.this, SpecialContentActivity.class);
                        intent.setClass(getApplicationContext(), SpecialContentActivity.class);
                        NewsBo newsBo = new NewsBo();
                        newsBo.setId(Integer.parseInt(shId));
                        newsBo.setType(Integer.parseInt(cntType));
                        intent.putExtra("news_bo", newsBo);
                        startActivity(intent);
                    } else {
                        newsBo = new NewsBo();
                        newsBo.setId(Integer.parseInt(shId));

                        // Clears the channel so the refetch for the new article is not tied to the
                        // previous one.
                        channelId = "";
                        loadContentDetail();
                        injectPageInfo();
                    }
                }
                // Every URL that reaches the routing code is handled here, so the WebView never
                // loads it on its own.
                return true;
            }
        });

        // Long-press and touch listeners work together: onTouch stores the position and
        // onLongClick starts the QR decode.
        newsContentWeb.setOnLongClickListener(this);
        newsContentWeb.setOnTouchListener(this);
    }


    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity's own teardown.
        if (newsContentWeb != null) {
            newsContentWeb.destroy();
        }
        super.onDestroy();
    }
}
