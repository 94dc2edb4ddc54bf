/*
 * Offers a second app as an APK kept at a fixed cache path. Either of two tappable views checks
 * whether the file exists and shows a download prompt or an install prompt. The download runs on
 * the network executor and leads to the install prompt. Installing launches an ACTION_VIEW intent
 * for the APK, using a FileProvider content URI on Android N and later.
 */
package com.elnorex.phonelocation.ui.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.customize.dialog.DialogFragmentHelper;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.PathUtil;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.ViLogUtils;
import com.elnorex.phonelocation.util.http.HttpUtil;

import java.io.File;

public class DownloadActivity extends BaseActivity {

    private String fileName;

    @Override
    protected void initView() {
        showBack();
        updateToolbarBac();
        setToolbarTitleRight("精准定位");

        // Path is the file cache directory plus the app name plus ".APK"; every existence check
        // uses this path, so a finished download skips straight to the install prompt.
        fileName = PathUtil.getFileCacheDir() + "/" + PublicUtil.getAppName() + ".APK";
        File file = new File(fileName);
        findViewById(R.id.tv_download_ling).setOnClickListener((v) -> {
            // exists() is checked again on every tap, so a download completed after initView still
            // counts.
            if (!file.exists()) {
                showPromptDialog();
            } else {
                showInstallDialog(fileName);
            }
        });

        findViewById(R.id.rl_download).setOnClickListener((v) -> {
            if (!file.exists()) {
                showPromptDialog();
            } else {
                showInstallDialog(fileName);
            }
        });

    }

    private void showPromptDialog() {
        DialogFragmentHelper.showTitleConfirmDialog(getSupportFragmentManager(), "温馨提示", "是否立即下载更精准定位大师级的软件。", "下载", "取消",
                (result) -> {
                    ViLogUtils.e("result:" + result);
                    // Only the positive button starts the download; the negative button does
                    // nothing.
                    if (result == DialogInterface.BUTTON_POSITIVE) {
                        downloadApk();
                    } else if (result == DialogInterface.BUTTON_NEGATIVE) {
                    }
                }, true);
    }

    public void downloadApk() {
        // Checked again here, so a file already present goes straight to the install prompt
        // instead of being downloaded again.
        if (!new File(fileName).exists()) {
            showProgress();
            // The blocking download runs on the network executor; the success() result of the
            // returned ApiResponse chooses between a failure toast and the install prompt.
            AppExecutors.runNetworkIO(() -> {
                ApiResponse successResponse = HttpUtil.downloadFile("https://imtt.dd.qq.com/16891/apk/9B1B5479CEBD829EA4E7ED3AA8FCC8DC.apk?fsname=www.zhoulu.dingwei_4.1.7_417.apk&csr=1bbd", fileName);
                hideProgress();
                if (!successResponse.success()) {
                    T.showShort(this, "下载失败");
                } else {
                    showInstallDialog(fileName);
                }
            });
        } else {
            showInstallDialog(fileName);
        }
    }

    private void showInstallDialog(String fileName) {
        DialogFragmentHelper.showTitleConfirmDialog(getSupportFragmentManager(), "温馨提示", "是否立即安装更精准定位大师级的软件。", "安装", "取消",
                (result) -> {
                    ViLogUtils.e("result:" + result);
                    if (result == DialogInterface.BUTTON_POSITIVE) {
                        installApk(fileName);
                    } else if (result == DialogInterface.BUTTON_NEGATIVE) {
                    }
                }, true);
    }

    private void installApk(String fileName) {
        File file = new File(fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starts the installer as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, PublicUtil.getAppPackage() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_download;
    }
}
