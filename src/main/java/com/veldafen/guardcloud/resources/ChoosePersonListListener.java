/*
 * Pull-to-refresh and load-more for the group list: refresh resets groupPage to 1 and loads it,
 * while load-more loads whatever page groupPage currently holds.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class ChoosePersonListListener implements XListView.XListViewListener {
    
    final ChoosePerson person;
    
    ChoosePersonListListener(ChoosePerson person) {
        this.person = person;
    }
    
    @Override
    public void onRefresh() {
        // 刷新
        person.groupPage = 1;
        person.loadGroupPage(person.groupPage, false);
    }
    
    @Override
    public void onLoadMore() {
        // 加载更多
        person.loadGroupPage(person.groupPage, false);
    }
    
}
