/*
 * Broadcast receiver that turns a face recognition result intent into a call to
 * OttoUtil.postBaiduResult.
 */
package com.ralvalor.safeclient.certcreation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalor.safeclient.certcreation.util.OttoUtil;

/**
 * 人脸识别结果接收器
 */

public class FaceResultReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.ralvalor.face_result";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra counts as a failure.
		boolean success = intent.getBooleanExtra("success",false);
		// On failure the photo extra is ignored and an empty string is passed instead.
		OttoUtil.postBaiduResult(success,success ? intent.getStringExtra("photo") : "");
	}

}
