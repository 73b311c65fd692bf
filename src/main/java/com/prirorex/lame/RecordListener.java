package com.prirorex.lame;

/**
 * 录音状态回调（RecordLib 与 AudioRecorder 通过 Handler 在主线程回调）
 */
public interface RecordListener {

	/** 开始录音 */
	void onStart();

	/**
	 * 录音停止
	 * @param filePath 录音文件路径
	 */
	void onStop(String filePath);

	/**
	 * 录音出错
	 * @param errorCode 0 创建录音失败，1 开始失败，2 停止失败，4 音量计算失败，5 存储空间不足，7 来电，
	 *                  8 存储卡未挂载，10 相机占用，11 电量不足，12 网络不可用
	 * @param filePath 录音文件路径
	 */
	void onError(int errorCode, String filePath);

	/**
	 * 当前音量（分贝）
	 */
	void onVolume(double volume);
}
