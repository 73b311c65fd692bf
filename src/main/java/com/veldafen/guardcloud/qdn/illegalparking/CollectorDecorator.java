/*
 * Collector for UploadCollectBean whose collectMeterial and isCollectValid both return null and
 * whose commit does nothing, so a caller of isCollectValid gets null rather than a Valid.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.veldafen.bean.UploadCollectBean;

public class CollectorDecorator extends BaseCollecter<UploadCollectBean> {

	@Override
	protected UploadCollectBean collectMeterial(UploadCollectBean collectObj) {
		return null;
	}


	@Override
	protected void commitCollect(UploadCollectBean collectObj) {
		
	}

	@Override
	public com.veldafen.guardcloud.qdn.illegalparking.BaseCollecter<UploadCollectBean>.Valid isCollectValid(
			UploadCollectBean collect) {
		return null;
	}
	
	
}
