package com.veldafen.guardcloud.resources;

class ChoosePersonTabSelectListener implements BaseScrollActivity.TabSelectListener {

    final ChoosePerson person;

    ChoosePersonTabSelectListener(ChoosePerson person) {
        this.person = person;
    }

    @Override
    public void onTabSelected(int position) {
        person.searchInput.setHint(person.getSearchHint(position));
        // Switching tabs clears the search text, hides search and resets the keyword.
        person.searchInput.setText("");
        person.toggleSearch(false);
        person.searchKeyword = "";

        // Request type 7001 leaves select-all untouched; other types reset it, with tab 0 using
        // mode 1.
        if (person.requestType != 7001) {
            person.updateSelectAllMode(position == 0 ? 1 : 0);
            person.selectAllState = ChoosePerson.SelectAllState.SELECT_ALL;
            person.selectAllButton.setText(R.string.select_all);
        }
        if (position == 0) {
            // Tabs load lazily, only while no adapter is set yet.
            if (person.treeListView.getAdapter() == null) {
                person.startProgress();
                person.loadTreeNode(null, true);
            }
        } else if (position == 1) {
            // Under 7001, tab 1 always reloads from page 1.
            if (person.requestType == 7001) {
                person.page = 1;
                person.loadPage(person.page, false);
            } else {
                if (person.userListView.getAdapter() == null) {
                    person.startProgress();
                    person.loadUserList(true);
                }
            }
        }
        person.refreshSelectedCount();
    }

}
