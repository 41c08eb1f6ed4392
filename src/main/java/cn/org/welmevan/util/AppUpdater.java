/*
 * Offers an update, downloads the new package and hands it to the system installer after checking
 * it. The constructor builds and at once shows a prompt that cannot be cancelled. Its update
 * button checks storage permission through StoragePermissionCheck, shows the progress dialog and
 * calls requestDownload. saveApk writes the body on a worker thread to appdownload.apk at the
 * external storage root and reports to a main-looper Handler. Message 1 reports bytes written, 2
 * closes the dialog, and 3 verifies and installs.
 */
package cn.org.welmevan.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import cn.org.welmevan.data.model.VersionBo;
import cn.org.welmevan.api.MainApiService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AppUpdater {

    private static final String TAG = "UpdateAppVersion";
    /**
     * Bound to the main looper, so the worker thread in saveApk drives the dialogs only through
     * it.
     */
    private Handler handler;
    ProgressDialog progressDialog;
    private StoragePermissionCheck permissionChecker;

    public AppUpdater(final VersionBo versionBo, final Context context, final StoragePermissionCheck checker) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        this.permissionChecker = checker;
        builder.setTitle("发现新版本");
        builder.setMessage(versionBo.getApp_des());
        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Permission is checked at click time, so a grant made while the prompt was open
                // counts. Without it no download starts and the prompt just closes.
                if (checker.isStorageGranted()) {
                    progressDialog.show();
                    requestDownload(versionBo, context);
                    return;
                } else {
                    ToastUtils.showShort(context, "没有SD卡存储权限，更新失败！");
                }
            }
        });

        // Created before the prompt is shown, so the update button's listener, which calls show on
        // it, always finds it set.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);

        // 处理下载进度、下载结束与安装的消息
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        progressDialog.setProgress(msg.arg1);
                        break;

                    case 2:
                        progressDialog.dismiss();
                        break;

                    case 3:
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Must name the same file saveApk writes, the external storage root plus
                        // "appdownload.apk".
                        String path = Environment.getExternalStorageDirectory() + "/appdownload.apk";
                        // A file whose package name or signing certificates differ from this app's
                        // is deleted and never opened.
                        if (!isSignedAsInstalledApp(context, path)) {
                            new File(path).delete();
                            ToastUtils.showShort(context, "安装包校验失败，请重新下载！");
                            break;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //7.0以上获取方式
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        } else {
                            //7.0以下获取方式
                            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                        }
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                        break;
                }
            }
        };

        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Runs asynchronously: Retrofit on Android delivers onResponse and onFailure on the main
     * thread, and the body is read later on saveApk's thread.
     */
    private void requestDownload(final VersionBo versionBo, final Context context) {
        RetrofitClient.getRetrofit()
                .create(MainApiService.class)
                .downloadFile(versionBo.getApp_android_url())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        // A status other than 2xx carries no body and fails like a network error.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        saveApk(context, response.body());
                        // Max and progress are both in bytes, e.g. a 5,242,880-byte body ends at
                        // progress 5242880. contentLength is -1 when no length is sent.
                        progressDialog.setMax((int)response.body().contentLength());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Failure ends here either way: message 2 closes the progress dialog, and
                        // postShort shows the toast on the main thread.
                        handler.sendEmptyMessage(2);
                        ToastUtils.postShort(context, "下载失败，请重新下载！");
                    }
                });
    }

    private void saveApk(final Context context, final ResponseBody body) {
        // A separate thread, because the network stream may not be read on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                BufferedInputStream bis = null;
                FileOutputStream fos = null;
                try {
                    is = body.byteStream();
                    File sdcardDir =Environment.getExternalStorageDirectory();
                    String fileName = "appdownload.apk";

                    File file = new File(sdcardDir, fileName);
                    if (file.exists()) {
                        file.delete();
                    }

                    fos = new FileOutputStream(file);
                    bis = new BufferedInputStream(is);
                    int ch = 0, current = 0;
                    byte[] buffer = new byte[1024];

                    // arg1 is cumulative: if reads return 1024, 1024 and 452 bytes, the messages
                    // carry 1024, 2048 and 2500.
                    while ((ch = bis.read(buffer)) != -1) {
                        current += ch;
                        fos.write(buffer, 0, ch);
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = current;
                        handler.sendMessage(message);
                    }
                    fos.flush();
                    // Sent only after the whole stream was read and flushed, so install is not
                    // tried after a failed read.
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } finally {
                    try {
                        // Message 2 is also sent after success. It is queued behind 3, so the file
                        // check and installer launch run before the dialog closes.
                        handler.sendEmptyMessage(2);
                        fos.close();
                        bis.close();
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    // 校验安装包的包名与签名是否与当前应用一致
    private boolean isSignedAsInstalledApp(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] expected = installed.signatures;
            return expected != null && expected.length > 0 && Arrays.equals(expected, archive.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface StoragePermissionCheck {
        boolean isStorageGranted();
    }
}
