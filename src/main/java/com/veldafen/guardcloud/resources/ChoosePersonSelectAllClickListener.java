/*
 * Click handler that calls the static startCreateGroup with this ChoosePerson instance and false.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ChoosePersonSelectAllClickListener implements View.OnClickListener {

    final ChoosePerson person;

    ChoosePersonSelectAllClickListener(ChoosePerson person) {
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        ChoosePerson.startCreateGroup(person, false);
    }

}
