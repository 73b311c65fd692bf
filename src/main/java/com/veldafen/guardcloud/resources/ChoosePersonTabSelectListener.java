/*
 * On a tab change, resets the search state, restores the select-all button unless the action is
 * 7001, and loads the tab's data only when needed.
 */
package com.veldafen.guardcloud.resources;

class ChoosePersonTabSelectListener implements BaseScrollActivity.TabSelectListener {

    final ChoosePerson person;

    ChoosePersonTabSelectListener(ChoosePerson person) {
        this.person = person;
    }

    @Override
    public void onTabSelected(int position) {
        person.searchInput.setHint(person.getSearchHintRes(position));
        person.searchInput.setText("");
        person.toggleSearch(false);
        person.searchKeyword = "";

        // Action 7001 skips the select-all reset; its tab 1 instead reloads group page 1 on every
        // selection.
        if (person.enterAction != 7001) {
            person.updateConfirmButton();
            person.selectAllState = ChoosePerson.SelectAllState.SELECT_ALL;
            person.selectButton.setText(R.string.select_all);
        }
        if (position == 0) {
            // A null adapter means tab 0 has not loaded yet, so the root children (parent null)
            // are fetched once.
            if (person.personListView.getAdapter() == null) {
                person.startProgress();
                person.loadNodeChildren(null, true);
            }
        } else if (position == 1) {
            if (person.enterAction == 7001) {
                person.groupPage = 1;
                person.loadGroupPage(person.groupPage, false);
            } else {
                if (person.groupListView.getAdapter() == null) {
                    person.startProgress();
                    person.loadCustomGroups(true);
                }
            }
        }
        // Runs again after loading starts, so the button reflects the new tab even under action
        // 7001.
        person.updateConfirmButton();
    }

}
