/*
 * Immutable face recognition result: a success flag and a photo string, which FaceResultReceiver
 * sets to empty on failure.
 */
package com.ralvalor.safeclient.certcreation.receiver;

/**
 * 人脸识别结果事件
 */

public class BaiduFaceEvent {

	private boolean success;
	private String photo;
	public BaiduFaceEvent(boolean success,String photo){
		this.success = success;
		this.photo = photo;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getPhoto() {
		return photo;
	}
}
