/*
 * Turns the status codes VersionUpdater sends through sendStatus into UI work: toasts, the update
 * prompt, progress updates and closing the progress dialog. Each case reads or changes fields of
 * the shared updater, namely silent, hasNewVersion, updateInfo, progressDialog and activity, and
 * the static flags downloading and cancelledByUser. The codes 0 to 7 and 9 match the MSG_
 * constants in VersionUpdater, and any other code is ignored.
 */
package com.veldafen.util;

import android.os.Handler;
import android.os.Message;

import com.veldafen.bean.VersionBean;
import com.veldafen.bean.VersionUpdateInfo;
import com.veldafen.guardcloud.resources.R;

class UpdateHandler extends Handler {
    final VersionUpdater updater;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread and throws if
     * that thread has none.
     */
    UpdateHandler(VersionUpdater versionUpdater) {
        this.updater = versionUpdater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (!updater.silent) {
                    ToastUtils.showShortRes(this.updater.activity, R.string.network_invalid);
                }
                // After a network failure the updater's activity reference is dropped, so later
                // cases that read updater.activity see null.
                this.updater.activity = null;
                return;
            case 1:
                if (!updater.silent) {
                    ToastUtils.showShortRes(updater.activity, R.string.sdcard_invalid);
                    return;
                }
                return;
            case 2:
                // hasNewVersion is set before this message is sent. Example: with version 2.1 and
                // empty content, the prompt is the prefix, (2.1) and the short question; a null
                // updateInfo leaves only the prefix.
                if (updater.hasNewVersion) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("检测到新版本");
                    VersionUpdateInfo versionUpdateInfo = updater.updateInfo;
                    if (versionUpdateInfo != null) {
                        VersionBean upgradeInfo = versionUpdateInfo.getUpgradeInfo();
                        if (upgradeInfo != null) {
                            if (!StringUtils.isEmpty(upgradeInfo.getVersion())) {
                                sb.append("(").append(upgradeInfo.getVersion()).append(")");
                            }
                            if (StringUtils.isEmpty(upgradeInfo.getContent())) {
                                sb.append(",请立即更新？");
                            } else {
                                sb.append("，更新内容:\n");
                                sb.append(upgradeInfo.getContent()).append("\n");
                                sb.append("请立即更新？");
                            }
                        } else {
                            sb.append(",请立即更新？");
                        }
                    }
                    updater.showUpdateConfirm(sb.toString());
                    return;
                }
                return;
            case 3:
                int progress = msg.arg1;
                if (updater.progressDialog != null) {
                    updater.progressDialog.onProgress(progress);
                }
                // Every value reaches the dialog but only multiples of 5 reach the notification;
                // percents can jump, for example from 51 to 100, so some multiples are never
                // shown.
                if (progress % 5 == 0) {
                    updater.showProgressNotification(progress);
                }
                return;
            case 4:
                VersionUpdater.downloading = false;
                // The dialog is dismissed only when the activity is present and not finishing and
                // a dialog exists; clearing the reference afterwards keeps it from being dismissed
                // twice.
                if (!(updater.activity == null || updater.activity.isFinishing() || updater.progressDialog == null)) {
                    updater.progressDialog.dismiss();
                    updater.progressDialog = null;
                    return;
                }
                return;
            case 5:
                if (!updater.silent) {
                    ToastUtils.showShortRes(updater.activity, R.string.get_updateinfo_fail);
                }
                return;
            case 6:
                // cancelDownload sets cancelledByUser, so a download stopped by it shows no
                // failure toast, but the partial package is still deleted.
                if (!VersionUpdater.cancelledByUser) {
                    ToastUtils.showShortRes(updater.activity, R.string.download_newversion_fail);
                }
                VersionUpdater.downloading = false;
                updater.deleteApk();
                if (!(updater.activity == null || updater.activity.isFinishing() || updater.progressDialog == null)) {
                    updater.progressDialog.dismiss();
                    updater.progressDialog = null;
                    return;
                }
                return;
            case 7:
                if (!updater.silent) {
                    updater.showUpdateDialog(R.string.software_update, R.drawable.icon, R.string.current_latest_version);
                }
                if (!(updater.activity == null || updater.activity.isFinishing() || updater.progressDialog == null)) {
                    updater.progressDialog.dismiss();
                    updater.progressDialog = null;
                    return;
                }
                return;
            case 9:
                // Unlike the other notices, this toast ignores silent.
                ToastUtils.showShortRes(updater.activity, R.string.update_system_invalid);
                updater.deleteApk();
                return;
            default:
                return;
        }
    }
}
