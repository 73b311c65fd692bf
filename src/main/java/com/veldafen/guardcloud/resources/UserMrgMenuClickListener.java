/*
 * Click handler for a menu entry of the user management list: type 0 starts MassUserManage, type 1
 * starts ChoosePerson, both with the clicked view's context; other types do nothing.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class UserMrgMenuClickListener implements View.OnClickListener {

	final UserMrgActivity.UserMrgAdapter holder;

	final int type;

	UserMrgMenuClickListener(UserMrgActivity.UserMrgAdapter holder, int type) {
		this.holder = holder;
		this.type = type;
	}

	@Override
	public void onClick(View view) {
		if (type == 0)
			MassUserManage.start(view.getContext());
		else if (type == 1)
			ChoosePerson.start(view.getContext());
	}
}
