package cn.org.welmevan.ui.fragment.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.api.BigSchoolApiService;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.qrcode.QrCodeDecoder;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ApiSigner;
import cn.org.welmevan.util.AnalyticsHelper;
import cn.org.welmevan.util.FileUtil;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.ServerConfig;
import cn.org.welmevan.util.ShareHelper;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.UserInfoUtil;
import cn.org.welmevan.util.UserSignUtil;
import cn.org.welmevan.util.VersionUtil;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.ui.activity.LoginActivity;
import cn.org.welmevan.ui.activity.QRCodeScanActivity;
import cn.org.welmevan.ui.activity.SignUpWorkerBigSchoolActivity;
import cn.org.welmevan.ui.activity.TicketRobbingActivity;
import cn.org.welmevan.ui.activity.UserInfoActivity;
import cn.org.welmevan.ui.activity.WorkerBigSchoolActivity;
import cn.org.welmevan.ui.view.LongClickMenuPopup;
import cn.org.welmevan.ui.view.MyWebView;

import com.google.zxing.Result;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用Fragment 加载WebView
 */
public class H5Fragment extends BaseFragment {

  /**
   * Argument key written by newInstance and read in setupWebView; setupWebView needs this argument
   * set.
   */
  public static final String ARG_WEB_URL = "web_url";
  /**
   * Request code for the multi-URI chooser from onShowFileChooser; onActivityResult answers
   * filePathCallback with it.
   */
  public static final int REQUEST_CODE_CHOOSE_FILE = 0x3;
  /**
   * Request code for the single-URI picker from openFileChooser; onActivityResult answers
   * fileCallback with it.
   */
  private static final int REQUEST_CODE_PICK_FILE = 0x4;

  @BindView(R.id.progress) ProgressBar progressBar;

  /**
   * Raw screen coordinates of the last ACTION_DOWN; showLongPressMenu uses them to place the
   * popup.
   */
  private int touchX;
  private int touchY;

  /**
   * Set on the background thread by decodeQrCode; openQrCodeLink opens its text as a URI.
   */
  private Result qrCodeResult;

  /**
   * Set by saveBitmap to a fixed file under external storage. Each long press overwrites it, and
   * decoding, sharing and gallery saving all read this one file.
   */
  private File qrCodeFile;

  /**
   * Hit-test type of the last long-pressed image; the handler passes it to showLongPressMenu.
   */
  private int hitTestType;

  /**
   * Written by decodeQrCode in doInBackground and read in onPostExecute on the main thread.
   */
  private boolean qrCodeFound;

  /**
   * View that received the last image long press; qrHandler shows the popup only when it is set.
   */
  private View longPressView;

  private LongClickMenuPopup popupMenu;

  /**
   * Share overrides set by the host through the setters; null means showShareDialog and
   * shareFromUri fall back to the page URL, the page title or an empty image.
   */
  private String shareUrl;

  private String shareContent;

  private String shareTitle;

  private String shareImageUrl;

  /**
   * Capture target of the last chooser. The create methods set it to a plain absolute path and
   * onShowFileChooser then prefixes "file:". onActivityResult reads it when the camera returns no
   * data Intent.
   */
  private String mediaPath;

  /**
   * "file:" path of the video target; reset to null each time the chooser opens so an older video
   * is never compared.
   */
  private String videoPath;

  /**
   * Set in setupWebView so the anonymous listeners can call handleLongPress and recordTouch.
   */
  H5Fragment self;

  @BindView(R.id.h5WebView) MyWebView h5WebView;

  /**
   * Cast in onAttach, so the host must be an H5Activity or the cast throws ClassCastException.
   */
  H5Activity hostActivity;

  /**
   * Pending answer for onShowFileChooser; cleared after onActivityResult delivers the chosen URIs.
   */
  private ValueCallback<Uri[]> filePathCallback;
  /**
   * Pending answer for the single-file openFileChooser path.
   */
  private ValueCallback<Uri> fileCallback;
  /**
   * Target from a ghapp login action; it is loaded and cleared once request 12001 returns with a
   * bound phone.
   */
  private String loginCallbackUrl;
  /**
   * Target from the openUserInfo action; onResume loads and clears it once the user is certified.
   */
  private String pendingCallbackUrl;
  private String pendingUrl;
  private String savedTitle;

  @Override protected int getLayoutId() {
    return R.layout.fragment_h5;
  }

  @Override public void initListener() {

  }

  /**
   * Stores the URL under ARG_WEB_URL so setupWebView can read it after the framework recreates the
   * fragment.
   */
  public static H5Fragment newInstance(String url) {
    Bundle bundle = new Bundle();
    H5Fragment fragment = new H5Fragment();
    bundle.putString(ARG_WEB_URL, url);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void loadData() {

  }


  /**
   * Routes results by request code. 12001 reloads after login. REQUEST_CODE_PICK_FILE answers the
   * single-file callback. REQUEST_CODE_CHOOSE_FILE answers the multi-file callback. loginAndReturn
   * also calls this directly with RESULT_OK and null data.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // If the phone is still not bound, for example when login was cancelled, 12001 falls through
    // to the last branch, which ignores it, so the page stays as it is.
    if (requestCode == 12001 && UserInfoUtil.isPhoneBound(context)) {
      if (!TextUtils.isEmpty(loginCallbackUrl)) {
        loadPage(loginCallbackUrl);
        loginCallbackUrl = null;
      } else {
        loadPage(h5WebView.getUrl());
      }
    } else if (requestCode == REQUEST_CODE_PICK_FILE) {
      // A repeated result after the callback has been answered and cleared is ignored.
      if (null == fileCallback) return;
      // Cancel or missing data yields null, and the callback still receives it so the page's
      // pending request ends.
      Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
      if (result != null) {
        String path = FileUtil.getFilePath(getActivity(), result);
        if (!TextUtils.isEmpty(path)) {
          result = Uri.parse("file:///" + path);
        }
      }
      fileCallback.onReceiveValue(result);
      fileCallback = null;

    } else {
      // results stays null on cancel, and the null is still delivered so the WebView's chooser
      // request completes.
      if (requestCode == REQUEST_CODE_CHOOSE_FILE && filePathCallback != null) {
        Uri[] results = null;
        // Check that the response is a good one//
        if (resultCode == Activity.RESULT_OK) {
          if (data == null) {
            // If there is not data, then we may have taken a
            // photo, or recorded a video: the file the camera wrote last
            if (videoPath != null && mediaPath != null && new File(Uri.parse(videoPath).getPath()).lastModified()
                > new File(Uri.parse(mediaPath).getPath()).lastModified()) {
              mediaPath = videoPath;
            }
            if (mediaPath != null) {
              // For that user agent the "file:" prefix is cut, e.g. "file:/storage/x/tmp.png"
              // becomes "/storage/x/tmp.png".
              if (h5WebView.getSettings().getUserAgentString().contains("MQQBrowser")) {
                results = new Uri[] {
                  Uri.parse(mediaPath.substring("file:".length()))
                };
              } else {
                results = new Uri[] {
                  Uri.parse(mediaPath)
                };
              }
            }
          } else {
            // Picks from the content chooser arrive as one data URI; only that single URI is read.
            String dataString = data.getDataString();

            if (dataString != null) {
              results = new Uri[] {
                Uri.parse(dataString)
              };
            }
          }
        }
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The cast ties this fragment to H5Activity; the page callbacks call its title, exit and
    // share-button methods.
    hostActivity = (H5Activity) getActivity();
  }

  @Override public void onDestroy() {
    // The WebView is destroyed before the base class runs its own teardown.
    h5WebView.destroy();
    super.onDestroy();
  }

  @Override public void onPause() {
    super.onPause();

    if (h5WebView != null) {
      // Pausing the WebView with the fragment stops page timers and media while hidden.
      h5WebView.onPause();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull
      String[] permissions, @NonNull int[] grantResults) {

    // 1024 is the storage request from requestPermission(0). Whatever its outcome, the camera
    // request follows, so the two prompts come one after the other.
    switch (requestCode) {
      case 1024:
        requestPermission(1);
        break;
      case 2323:
        // An empty grantResults array, as when the request is interrupted, is treated as a denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          Toast.makeText(getActivity(), "若需要使用该功能请先打开相机权限", Toast.LENGTH_SHORT).show();
        }
        break;
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override public void onResume() {
    super.onResume();

    if (h5WebView != null) {
      h5WebView.onResume();
      // The callback URL survives resumes until the user is certified, so returning uncertified
      // from the info screen keeps it for the next resume.
      if (!TextUtils.isEmpty(pendingCallbackUrl)) {
        if (UserInfoUtil.isUserCertified(context)) {
          loadPage(pendingCallbackUrl);
          pendingCallbackUrl = null;
        }
      }
    }
  }

  /**
   * Cancels a sign-up with id on the secondary API. The sign is computed over the other three
   * params and added last, so it is not part of its own input. On success the page is reloaded to
   * show the new state; on failure the error message is shown.
   */
  private void cancelSignUp(String id) {
    Map params = new HashMap<>();
    params.put("appKey", "YOUR_APP_KEY");
    params.put("oid", String.valueOf(UserInfoUtil.getUser(context).getUserid()));
    params.put("id", String.valueOf(id));
    params.put("sign", ApiSigner.signStrings(params));

    // The subscription is kept in disposables rather than dropped.
    disposables.add((Disposable) RetrofitClient.getSecondaryRetrofit().create(BigSchoolApiService.class).cancelEnter(params)
        .compose(new ResponseTransformer()).subscribeWith(new BaseObserver<String>() {
      @Override public void onError(Throwable e) {
        ToastUtils.showShort(H5Fragment.this.context, e.getMessage());
        super.onError(e);
      }

      @Override public void onNext(String s) {
        ToastUtils.showShort(H5Fragment.this.context, "取消成功");
        H5Fragment.this.h5WebView.reload();
      }
    }));
  }

  /**
   * Runs on the AsyncTask thread. downloadBitmap also writes qrCodeFile as a side effect, and
   * decoding reads that saved file rather than the bitmap in memory, so the save must succeed
   * before decoding.
   */
  private boolean decodeQrCode(String picUrl) {
    Bitmap bitmap = downloadBitmap(picUrl);

    if (bitmap == null) {
      return false;
    }
    qrCodeResult = QrCodeDecoder.decodeQrFromFile(qrCodeFile.getPath());

    if (qrCodeResult == null) {
      qrCodeFound = false;
    } else {
      qrCodeFound = true;
    }

    return qrCodeFound;
  }

  /**
   * Loads url with extra headers and routes it through the gateway when its host is not one of the
   * two fixed hosts. The headers go only with this request; later navigations made by the page
   * itself do not get them.
   */
  private void loadPage(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    Map<String, String> headers = new HashMap<>();
    // Links containing "outlink.do?" send themselves as Referer.
    if (url.contains("outlink.do?")) {
      headers.put("Referer", url);
    }
    if (UserInfoUtil.isPhoneBound(context)) {
      // For a bound phone a signed token goes in the mmii header, with newlines, tabs and carriage
      // returns removed so the header value is one line.
      String header = UserSignUtil.buildSignedToken(UserInfoUtil.getUser(context));
      if (!TextUtils.isEmpty(header)) {
        header = header.replace("\n", "").replace("\t", "").replace("\r", "");
        headers.put("mmii", header);
      } else {
        // An empty token logs the user out locally, and the page loads without the header.
        UserInfoUtil.clearUser(context);
      }
    }
    try {
      URL tUrl = new URL(url);
      if ("203.0.113.10".equals(tUrl.getHost()) || "app.portal.example".equals((tUrl.getHost()))) {
        // 不进行代理
      } else {
        // h5跳转到外网时使用网关域名进行代理
        url =
            ServerConfig.getApiServer() + "redirect/link.do?" + "redirectUrl=" + URLEncoder.encode(url, "utf-8");
      }
    } catch (MalformedURLException e) {
      // A malformed URL skips the proxy step, and the string is still passed to loadUrl unchanged.
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    h5WebView.loadUrl(url, headers);
  }

  /**
   * Photo capture target with a fixed name in the external storage root, reused and overwritten by
   * each capture. It also sets mediaPath to the bare path, which the caller then prefixes.
   */
  @SuppressLint("SdCardPath") private File createPhotoFile() {
    File photoFile = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");
    mediaPath = photoFile.getAbsolutePath();
    if (!photoFile.exists()) {
      try {
        photoFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return photoFile;
  }

  /**
   * Same as createPhotoFile for video; it also overwrites mediaPath, so whichever create method
   * runs last owns it.
   */
  @SuppressLint("SdCardPath") private File createVideoFile() {
    File videoFile = new File(Environment.getExternalStorageDirectory() + "/", "tmp.mp4");
    mediaPath = videoFile.getAbsolutePath();
    if (!videoFile.exists()) {
      try {
        videoFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return videoFile;
  }

  /**
   * Configures the WebView, attaches the touch and long-press listeners, asks for permissions on
   * matching URLs, loads the argument URL and installs the chrome and view clients.
   */
  @SuppressLint("SetJavaScriptEnabled") private void setupWebView() {
    self = this;

    WebSettings settings = h5WebView.getSettings();
    settings.setJavaScriptEnabled(true);
    // File access is off, so captured files reach the page only through the URIs passed to the
    // chooser callback.
    settings.setAllowFileAccess(false);
    settings.setDatabaseEnabled(true);
    // 启用地理定位
    settings.setGeolocationDatabasePath(
        getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
    settings.setGeolocationEnabled(true);
    // 开启 DOM storage API 功能
    settings.setDomStorageEnabled(true);
    // Clearing the cache on each setup makes every new fragment fetch pages fresh.
    h5WebView.clearCache(true);

    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(false);
    settings.setSupportZoom(false);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    // Appends " PORTAL_ANDROID/<versionName>" so pages can tell they run inside the app and which
    // release it is.
    settings.setUserAgentString(settings.getUserAgentString()
        + " PORTAL_ANDROID/"
        + VersionUtil.getVersionName(context));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Allows some http content on https pages on API 21+, where the mode exists.
      settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    h5WebView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return self.handleLongPress(v);
      }
    });

    // recordTouch returns false, so the WebView still handles every touch; the listener only
    // records coordinates.
    h5WebView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return self.recordTouch(v, event);
      }
    });

    String url = getArguments().getString(ARG_WEB_URL);

    // Matching URLs ask for storage and then camera. If no storage request was issued (already
    // granted, or below M), camera is requested at once; otherwise case 1024 asks for it after the
    // storage answer.
    if (url.contains("weiyoutong")) {
      if (!requestPermission(0)) {
        requestPermission(1);
      }
    }

    loadPage(url);

    h5WebView.setWebChromeClient(new WebChromeClient() {
      // Asks on every request. The third argument false means the choice is not retained, so the
      // next request prompts again.
      @Override
      public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        // 每次询问用户，不记住授权
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle("提示");
        b.setCancelable(false);
        b.setMessage(origin + " 请求获取您的位置");
        b.setPositiveButton("允许", new AlertDialog.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            callback.invoke(origin, true, false);
          }
        });
        b.setNegativeButton("拒绝", new AlertDialog.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            callback.invoke(origin, false, false);
          }
        });
        b.create().show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
      }

      // Returning true tells the WebView the app shows the dialog. The dialog cannot be cancelled,
      // so its button, which confirms the JsResult, is the only way to unblock the page script.
      @Override public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle("提示");
        b.setCancelable(false);
        b.setMessage(message);
        b.setPositiveButton("确定", new AlertDialog.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            result.confirm();
          }
        });

        b.create().show();
        return true;
      }

      @Override
      public boolean onJsConfirm(com.tencent.smtt.sdk.WebView webView, String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle("提示");
        b.setCancelable(false);
        b.setMessage(message);
        b.setPositiveButton("确定", new AlertDialog.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            result.confirm();
          }
        });
        b.setNegativeButton("取消", new AlertDialog.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            result.cancel();
          }
        });
        b.create().show();

        return true;
      }

      @Override public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress) {
        if (progressBar != null) {
          progressBar.setProgress(newProgress);
        }
      }

      // Only one chooser answer can be pending, so an earlier callback is answered with null
      // first. Both capture targets are created: the video first, then the photo, which leaves
      // mediaPath on the photo and videoPath on the video for onActivityResult to compare.
      @Override
      @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
      public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback,
          FileChooserParams fileChooserParams) {
        if (H5Fragment.this.filePathCallback != null) {
          H5Fragment.this.filePathCallback.onReceiveValue(null);
        }
        H5Fragment.this.filePathCallback = filePathCallback;
        videoPath = null;
        if (!requestPermission(0)) {
          requestPermission(1);
        }

        Intent takeVideoIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        if (takeVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
          File videoFile = null;
          try {
            videoFile = createVideoFile();
            // The extra gets the bare path, because the "file:" prefix is added only below.
            takeVideoIntent.putExtra("PhotoPath", mediaPath);
          } catch (Exception e) {
          }

          if (videoFile != null) {
            mediaPath = "file:" + videoFile.getAbsolutePath();
            videoPath = mediaPath;
            // The camera writes through a FileProvider URI whose authority is the package name +
            // ".fileProvider"; a provider with that authority must be declared for this call to
            // succeed.
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
                getActivity().getPackageName() + ".fileProvider", videoFile));
            takeVideoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          } else {
            ToastUtils.showShort(getActivity(), "由于存储权限未开启，无法使用拍摄文件");
            takeVideoIntent = null;
          }
        }

        // Built after the video intent so mediaPath ends on the photo path.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
          File photoFile = null;
          try {
            photoFile = createPhotoFile();
            takePictureIntent.putExtra("PhotoPath", mediaPath);
          } catch (Exception e) {
          }

          if (photoFile != null) {
            mediaPath = "file:" + photoFile.getAbsolutePath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
                getActivity().getPackageName() + ".fileProvider", photoFile));
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          } else {
            ToastUtils.showShort(getActivity(), "由于存储权限未开启，无法使用拍摄文件");
            takePictureIntent = null;
          }
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 ) {
          contentSelectionIntent.setType(
              !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0]) ? fileChooserParams.getAcceptTypes()[0] : "*/*");
        } else {
          contentSelectionIntent.setType("*/*");
        }

        List<Intent> intentList = new ArrayList<>();
        if (takePictureIntent != null) {
          intentList.add(takePictureIntent);
        }
        if (takeVideoIntent != null) {
          intentList.add(takeVideoIntent);
        }

        Intent[] intentArray = (intentList.size() == 0) ? new Intent[] {} : intentList.toArray(new Intent[] {});

        // The content picker is the main intent and the camera intents are extra entries in the
        // same chooser.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        ActivityManager.getInstance().startIntentForResult(chooserIntent, REQUEST_CODE_CHOOSE_FILE);
        // Returning true promises that filePathCallback will be answered, which onActivityResult
        // does.
        return true;
      }

      @Override
      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Single-file path with no camera options; the previous fileCallback is replaced without
        // being answered.
        fileCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        ActivityManager.getInstance().startIntentForResult(i, REQUEST_CODE_PICK_FILE);
      }
    });

    h5WebView.setWebViewClient(new WebViewClient() {
      @Override public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String url, Bitmap bitmap) {
        if (progressBar != null) {
          // The bar starts from the current progress rather than zero, and the title stays blank
          // until onPageFinished sets it.
          progressBar.setProgress(webView.getProgress());
          progressBar.setVisibility(View.VISIBLE);
        }
        hostActivity.setTitle("");
      }

      @Override public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
        // The exit control is shown only when there is history to go back through.
        hostActivity.exitIsShow(h5WebView.canGoBack() ? View.VISIBLE : View.GONE);
        hostActivity.setTitle(h5WebView.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          // Asks the page whether to hide the share button. Only "true" (hide) or "false" (show)
          // changes it, so a page without that function leaves the button as it was.
          h5WebView.evaluateJavascript("getGhShareButtonHidden()", new ValueCallback<String>() {

            @Override public void onReceiveValue(String hidden) {
              if ("true".equals(hidden) || "false".equals(hidden)) {
                //是否显示分享按钮
                try {
                  boolean showShareButton = Boolean.parseBoolean(hidden);
                  hostActivity.shareBtnisShow(showShareButton ? false : true);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          });
        } else {
          // Versions before KitKat lack evaluateJavascript and use the MyWebView helper, with the
          // same "true"/"false" rule.
          String hidden = h5WebView.getJavascriptResult("getGhShareButtonHidden()");
          if ("true".equals(hidden) || "false".equals(hidden)) {
            //是否显示分享按钮
            try {
              boolean showShareButton = Boolean.parseBoolean(hidden);
              hostActivity.shareBtnisShow(showShareButton ? false : true);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
        progressBar.setVisibility(View.GONE);
      }

      // Every navigation is first logged as an analytics event, then checked against the schemes
      // and ghapp actions in order. The first match handles the link and returns true; anything
      // else is loaded directly or left to the WebView.
      @Override public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", url);
        AnalyticsHelper.onEvent(webView.getContext(), "webview", params);

        // This scheme is taken only when an installed app resolves it; otherwise it falls through
        // to the later checks.
        if (url.startsWith("alipays://")) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          if (webView.getContext().getPackageManager().resolveActivity(intent, 0) != null) {
            startActivity(intent);
            return true;
          }
        }

        // This scheme is always consumed, and a toast asks the user to install the app when
        // nothing resolves it.
        if (url.startsWith("weixin://")) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          if (webView.getContext().getPackageManager().resolveActivity(intent, 0) != null) {
            startActivity(intent);
          } else {
            ToastUtils.showShort(webView.getContext(), "请先安装最新版微信");
          }
          return true;
        }

        //提供js用来查看是否已经登录成功，状态成功后会跳转到callbackURL
        if (url.startsWith("ghapp://action?login=true")) {
          Uri uri = Uri.parse(url);
          loginAndReturn(uri);

          return true;
        }
        // These actions match the whole URL exactly, so an extra parameter stops them from
        // matching, unlike the prefix-matched actions.
        if (url.equals("ghapp://action?aboutShareAction=true")) {
          ShareHelper.share(context, getString(R.string.about_us), "", ServerConfig.getApiServer() + "style/about.html");
          return true;
        }

        if (url.equals("ghapp://action?navigationBack=true")) {
          //提供js用来返回 activity
          ActivityManager.getInstance().finishActivity(ActivityManager.getInstance().getTopActivity());
          return true;
        }
        if (url.equals("ghapp://action?webshareaction=true")) {
          showShareDialog();
          return true;
        }
        if (url.startsWith("ghapp://action?openQrcodeScanner=true")) {
          ActivityManager.getInstance().startTopActivityOf(QRCodeScanActivity.class);
          return true;
        }
        if (url.startsWith("ghapp://action?shareAction=true")) {

          Uri uri = Uri.parse(url);
          shareFromUri(uri);
          return true;
        }

        // Without a bound phone, login starts with the sign-up Intent as an extra and request code
        // 12001, so onActivityResult reloads the page afterwards.
        if (url.startsWith("ghapp://action?schoolSubmit=true&subjectId=")) {
          String subjectId = Uri.parse(url).getQueryParameter("subjectId");
          Intent i = new Intent(context, SignUpWorkerBigSchoolActivity.class);
          i.putExtra("subjectId", subjectId);
          if (UserInfoUtil.isPhoneBound(context)) {
            ActivityManager.getInstance().startIntent(context, i);
          } else {
            ActivityManager.getInstance()
                .startIntentForResult(new Intent(context, LoginActivity.class).putExtra("intent", i), 12001);
          }

          return true;
        }

        // Without a bound phone, only login is shown, and the cancel is not retried after it.
        if (url.startsWith("ghapp://action?schoolCancel=true&id=")) {
          String id = Uri.parse(url).getQueryParameter("id");
          if (UserInfoUtil.isPhoneBound(context)) {
            cancelSignUp(id);
          } else {
            ActivityManager.getInstance().startIntentForResult(new Intent(context, LoginActivity.class), 12001);
          }
          return true;
        }
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
        if (url.startsWith("tel:")) {
          Uri uri = Uri.parse(url);
          Intent it = new Intent(Intent.ACTION_DIAL, uri);
          startActivity(it);
          return true;
        }
        if (url.startsWith("ghapp://action?setShareButtonHidden=")) {
          Uri uri = Uri.parse(url);
          // The parameter is false only for "false" or "0", case-insensitive, and missing counts
          // as false. So "setShareButtonHidden=1" hides the button and "=0" shows it.
          hostActivity.shareBtnisShow(!uri.getBooleanQueryParameter("setShareButtonHidden", false));
          return true;
        }
        //打开积分大学
        if (url.startsWith("ghapp://action?openSchoolHome=true")) {
          ActivityManager.getInstance().startTopActivityOf(WorkerBigSchoolActivity.class);
          return true;
        }
        //打开抢票列表
        if (url.startsWith("ghapp://action?openTicketList=true")) {
          TicketRobbingActivity.Companion.start(context);
          return true;
        }
        //打开个人信息页面
        if (url.startsWith("ghapp://action?openUserInfo=true")) {
          // Without a callbackUrl parameter the current page is reloaded on return; onResume loads
          // it once the user is certified.
          pendingCallbackUrl = Uri.parse(url).getQueryParameter("callbackUrl");
          if (TextUtils.isEmpty(pendingCallbackUrl)) {
            pendingCallbackUrl = webView.getUrl();
          }
          if (UserInfoUtil.isPhoneBound(context)) {
            ActivityManager.getInstance().startTopActivityOf(UserInfoActivity.class);
          } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("intent", new Intent(context, UserInfoActivity.class));
            ActivityManager.getInstance().startIntent(context, intent);
          }
          return true;
        }
        // Resets the cache mode, which goBack switches to cache-first.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // A null hit test means the navigation did not come from a tap, such as a script redirect.
        // The WebView then loads it directly, without loadPage's headers or proxy.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (!TextUtils.isEmpty(url) && result == null) {
          webView.loadUrl(url);
          return true;
        }

        return super.shouldOverrideUrlLoading(webView, url);
      }
    });
    // A translucent window format is set for the host window after the clients are installed.
    getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
  }

  /**
   * Shares the saved QR image file; it does nothing before a long press has produced the file. The
   * URI is the bare file path with no scheme.
   */
  private void shareQrCode() {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    if (qrCodeFile != null) {
      Uri imageUri = Uri.parse(qrCodeFile.getAbsolutePath());
      shareIntent.setType("image/*;video/*");
      shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
      shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(Intent.createChooser(shareIntent, hostActivity.getTitle()));
    }
  }

  public void setShareTitle(String shareTitle) {
    this.shareTitle = shareTitle;
  }

  public void setShareUrl(String shareUrl) {
    this.shareUrl = shareUrl;
  }

  public String getShareImageUrl() {
    return shareImageUrl;
  }

  public String getShareContent() {
    return shareContent;
  }

  public String getShareTitle() {
    return shareTitle;
  }

  public String getShareUrl() {
    return shareUrl;
  }

  /**
   * Going back prefers cached pages; returning false when there is no history lets the host handle
   * the back press itself.
   */
  public boolean goBack() {
    if (h5WebView.canGoBack()) {
      h5WebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
      h5WebView.goBack();
      hostActivity.exitIsShow(h5WebView.canGoBack() ? View.VISIBLE : View.GONE);
      hostActivity.setTitle(h5WebView.getTitle());
      return true;
    }
    return false;
  }

  public void openQrCodeLink() {
    // The Result text, such as a link, becomes the URI to open; the menu offers this only after a
    // successful decode.
    Uri uri = Uri.parse(qrCodeResult.toString());
    Intent it = new Intent(Intent.ACTION_VIEW, uri);
    startActivity(it);
  }

  /**
   * Does nothing before a page URL exists. Otherwise it uses the overrides, falling back to the
   * page title for both title and content, the current URL and an empty image.
   */
  public void showShareDialog() {
    if (h5WebView != null && !TextUtils.isEmpty(h5WebView.getUrl())) {
      String shareTitle = this.shareTitle == null ? h5WebView.getTitle() : this.shareTitle;
      String shareContent = this.shareContent == null ? h5WebView.getTitle() : this.shareContent;
      String shareUrl = this.shareUrl == null ? h5WebView.getUrl() : this.shareUrl;
      String shareImage = this.shareImageUrl == null ? "" : shareImageUrl;
      ShareHelper.share(context, shareTitle, shareContent, shareImage, shareUrl);
    }
  }

  public void setShareImageUrl(String shareImageUrl) {
    this.shareImageUrl = shareImageUrl;
  }

  public void setShareContent(String shareContent) {
    this.shareContent = shareContent;
  }

  /**
   * Type 0 asks for storage on M+ through the fragment with code 1024; type 1 asks for camera
   * above API 22 through the activity with code 2323. The result is true only when a request was
   * actually issued, and false when already granted, on older versions or for other types.
   */
  private boolean requestPermission(int type) {
    boolean show = false;
    if (type == 0) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        int writePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
          requestPermissions(new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
          }, 1024);
          show = true;
        }
      }
    } else if (type == 1) {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
        int camerapermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (camerapermission != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(getActivity(), new String[] {
            Manifest.permission.CAMERA
          }, 2323);
          show = true;
        }
      }
    }
    return show;
  }

  /**
   * Called from the decode thread. It makes a GET with a 5 s connect and 3 s read timeout. Only an
   * HTTP 200 response whose bytes decode to a bitmap and save to disk returns the bitmap;
   * everything else, including any exception, returns null.
   */
  public Bitmap downloadBitmap(String path) {
    URL url = null;
    Bitmap bitmap = null;
    HttpURLConnection urlConnection = null;
    InputStream is = null;
    try {
      url = new URL(path);
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setConnectTimeout(5000);
      urlConnection.setRequestMethod("GET");
      urlConnection.setReadTimeout(3000);
      urlConnection.connect();
      if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        is = urlConnection.getInputStream();
        bitmap = BitmapFactory.decodeStream(is);

        // The save is required because decodeQrCode decodes the written file, not this bitmap.
        boolean succ = bitmap != null && saveBitmap(bitmap, "code");
        return succ ? bitmap : null;
      }
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    return null;
  }

  /**
   * Receives message 0 from onPostExecute and shows the popup only after a successful decode with
   * a recorded view and a nonzero type.
   */
  @SuppressLint("HandlerLeak") private Handler qrHandler = new Handler() {

    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          if (qrCodeFound && longPressView != null) {
            if (hitTestType != 0) {
              showLongPressMenu(longPressView, hitTestType);
            }
          }
          break;
      }
    }
  };

  /**
   * The only call to setupWebView, so the page loads when the base class runs initData.
   */
  @Override public void initData(Bundle savedInstanceState) {
    setupWebView();
  }

  /**
   * Accepts both WebView kinds, wrapping the platform result, and handles only image hit types,
   * whose extra is the image URL. It consumes image long presses by returning true and leaves
   * other presses to default handling.
   */
  public boolean handleLongPress(View v) {
    WebView.HitTestResult result;
    if (v instanceof WebView) {
      result = ((WebView) v).getHitTestResult();
    } else if (v instanceof android.webkit.WebView) {
      result = new WebView.HitTestResult(((android.webkit.WebView) v).getHitTestResult());
    } else {
      return false;
    }

    if (result == null)
      return false;

    int type = result.getType();
    if (type != WebView.HitTestResult.IMAGE_TYPE
        && type != WebView.HitTestResult.IMAGE_ANCHOR_TYPE
        && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
      return false;
    }
    String saveUrl = result.getExtra();
    // The task starts before longPressView and hitTestType are stored, but onPostExecute runs
    // later on the main thread, so the handler sees the new values.
    new QrDecodeTask().execute(saveUrl);

    type = result.getType();
    longPressView = v;
    hitTestType = type;
    return true;
  }

  /**
   * Keeps the callbackUrl, which may be null, for the 12001 result. A bound user gets a one-second
   * progress dialog and then a direct onActivityResult call that loads the callback with a fresh
   * header; others go to login first.
   */
  private void loginAndReturn(Uri uri) {
    if (uri == null) return;
    /*
     * 未登录时跳转到登陆页面
     * 登录后带上mmii 数据加载callbackUrl
     */
    loginCallbackUrl = uri.getQueryParameter("callbackUrl");
    if (UserInfoUtil.isPhoneBound(context)) {
      final ProgressDialog dialog = new ProgressDialog(context);
      dialog.setMessage("获取授权中..");
      dialog.show();
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          dialog.dismiss();
          onActivityResult(12001, Activity.RESULT_OK, null);
        }
      }, 1000);
    } else {
      ActivityManager.getInstance().startIntentForResult(new Intent(context, LoginActivity.class), 12001);
    }
  }

  /**
   * Decodes on a worker thread and reports on the main thread; the String result is always null
   * and only qrCodeFound matters.
   */
  public class QrDecodeTask extends AsyncTask<String, Void, String> {

    @Override protected void onPostExecute(String s) {
      super.onPostExecute(s);
      if (qrCodeFound) {
        qrHandler.sendEmptyMessage(0);
      } else {
        // Shown both for images without a code and for images that failed to download or save.
        Toast.makeText(hostActivity, "该图片不是二维码", Toast.LENGTH_SHORT).show();
      }
    }

    @Override protected String doInBackground(String... params) {
      if (params != null && params.length > 0) {
        decodeQrCode(params[0]);
      }
      return null;
    }
  }

  /**
   * Stores only ACTION_DOWN positions, in raw screen coordinates, which matches how the popup is
   * placed.
   */
  public boolean recordTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      touchX = (int) event.getRawX();
      touchY = (int) event.getRawY();
    }
    return false;
  }

  /**
   * Shows the menu only for IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE, so IMAGE_ANCHOR_TYPE images are
   * decoded but get no menu. Each item acts on the saved file or result and closes the popup.
   */
  private boolean showLongPressMenu(View v, int type) {
    if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || type == WebView.HitTestResult.IMAGE_TYPE) {
      final LongClickMenuPopup popup = new LongClickMenuPopup(hostActivity);
      popup.setMenuItemClickListener(new LongClickMenuPopup.MenuItemClickListener() {
        @Override public void onItemClick(int itemId) {
          switch (itemId) {
            case R.id.item_longclicked_QRcode:
              openQrCodeLink();
              popup.dismiss();
              break;
            case R.id.item_longclicked_sendtofriends:
              shareQrCode();
              popup.dismiss();
              break;
            case R.id.item_longclicked_saveImage:
              saveToGallery(hostActivity);
              Toast.makeText(hostActivity, "二维码保存成功", Toast.LENGTH_SHORT).show();
              popup.dismiss();
              break;
          }
        }
      });
      // The popup's top-left sits at the touch point, 10 px below it.
      popup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, touchX, touchY + 10);
    }
    return true;
  }

  /**
   * On M+ without storage permission it asks with code 1025 and returns false, so the decode
   * reports that the image is not a code. Otherwise it writes a JPEG at quality 100 to
   * "<bitName>.jpg" in the storage root, replacing any earlier file.
   */
  public boolean saveBitmap(Bitmap bitmap, String bitName) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int permissionCheck =
          hostActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
        requestPermissions(new String[] {
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 1025);
        return false;
      }
    }
    String fileName = bitName + ".jpg";
    qrCodeFile = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(qrCodeFile);
    } catch (FileNotFoundException e1) {
      e1.printStackTrace();
    }

    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

    try {
      out.flush();
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    try {
      out.close();
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    return qrCodeFile != null;
  }

  /**
   * Copies the saved image into MediaStore under the title "code" and broadcasts a scan of the
   * file path; it does nothing when there is no context or no saved file.
   */
  public void saveToGallery(Context context) {
    if (context == null || qrCodeFile == null)
      return;
    try {
      MediaStore.Images.Media.insertImage(context.getContentResolver(),
          qrCodeFile.getAbsolutePath(), "code", null);
      context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
          Uri.parse("file://" + qrCodeFile)));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * 分享时优先使用uri中的参数，缺少的参数使用当前页面的值
   */
  public void shareFromUri(Uri uri) {
    // Starts from the same fallbacks as showShareDialog.
    String shareUrl = this.shareUrl == null ? h5WebView.getUrl() : this.shareUrl;
    String shareTitle = this.shareTitle == null ? h5WebView.getTitle() : this.shareTitle;
    String shareContent = this.shareContent == null ? h5WebView.getTitle() : this.shareContent;
    String shareImage = this.shareImageUrl == null ? "" : shareImageUrl;

    // A URI parameter wins over both the field and the fallback, and its value arrives decoded,
    // e.g. shareTitle=Hi%20there gives "Hi there". A missing parameter keeps the value above.
    shareUrl = uri.getQueryParameter("shareUrl") != null ? uri.getQueryParameter("shareUrl") : shareUrl;
    shareTitle =
        uri.getQueryParameter("shareTitle") != null ? uri.getQueryParameter("shareTitle") : shareTitle;
    shareContent = uri.getQueryParameter("shareContent") != null ? uri.getQueryParameter("shareContent")
        : shareContent;
    shareImage =
        uri.getQueryParameter("shareImageUrl") != null ? uri.getQueryParameter("shareImageUrl")
            : shareImage;
    ShareHelper.share(context, shareTitle, shareContent, shareImage, shareUrl);
  }
}
