/*
 * Collector for UploadCollectBean that returns its input unchanged, accepts every object as valid
 * with an empty message and column, and commits nothing.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.veldafen.bean.UploadCollectBean;

public class CarCollector extends BaseCollecter<UploadCollectBean> {

	@Override
	protected UploadCollectBean collectMeterial( UploadCollectBean collectObj) {
		return collectObj;
	}

	@Override
	public Valid isCollectValid(UploadCollectBean collectObj) {
		return new Valid(true, "", "");
	}

	@Override
	protected void commitCollect(UploadCollectBean collectObj) {
		
	}
}
