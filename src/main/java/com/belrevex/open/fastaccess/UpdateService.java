/*
 * Runs each update download as a started, unbound service. onStartCommand reads the URL and file
 * name from the intent and hands them to an HttpTask. The task's result callback logs the status
 * and stops the service for that start.
 */
package com.belrevex.open.fastaccess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.io.File;

/**
 * 下载更新包：由更新提示的“更新”按钮启动（action com.belrevex.open.fastaccess.UpdateService），
 * 把 downloadUrl 下载到 files/<download_app_name>.apk
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String downloadUrl = intent.getStringExtra("downloadUrl");
		String file = new File(getFilesDir(), intent.getStringExtra("download_app_name") + ".apk").getPath();
		new HttpTask(null, new AsyncHttpResponse() {
			@Override
			public void getMsg(int code, String msg) {
				LogUtil.d("update download status=" + code + ", " + msg);
				// stopSelf(startId) stops the service only if this was the latest start, so
				// overlapping downloads do not end one another's service.
				stopSelf(startId);
			}
		}).setShowProgressDialog(false).setUrl(downloadUrl).setDownloadFile(file).execute();
		// START_NOT_STICKY means Android does not restart the service after it is killed, so an
		// interrupted download is not resumed.
		return START_NOT_STICKY;
	}
}
