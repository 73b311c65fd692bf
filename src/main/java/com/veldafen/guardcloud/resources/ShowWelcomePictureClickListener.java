/*
 * Any tap on the welcome picture view ends the welcome screen through finishWelcome.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ShowWelcomePictureClickListener implements View.OnClickListener {
	final ShowWelcomePicture picture;

    ShowWelcomePictureClickListener(ShowWelcomePicture picture) {
		this.picture = picture;
	}

	@Override
	public void onClick(View v) {
		picture.finishWelcome();
	}
}
