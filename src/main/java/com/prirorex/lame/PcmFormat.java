/*
 * Defines two PCM formats, each built with a channel count and a sample size that the getters and
 * setters read and change.
 */
package com.prirorex.lame;

public enum PcmFormat {
	
	PCM_8BIT(1,3),
	PCM_16BIT(2,2);
	
	private int channelCount;
	private int sampleSize;

	private PcmFormat(int channelCount, int sampleSize) {
		this.channelCount = channelCount;
		this.sampleSize = sampleSize;
	}

	public int getChannelCount() {
		return channelCount;
	}

	/**
	 * The setters change the single shared enum constant, so a new value is seen everywhere that
	 * constant is used for the rest of the process.
	 */
	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public int getSampleSize() {
		return sampleSize;
	}

	public void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}
	
}
