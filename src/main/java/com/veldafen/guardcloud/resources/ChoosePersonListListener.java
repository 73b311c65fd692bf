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
        person.page = 1;
        person.loadPage(person.page, false);
    }
    
    @Override
    public void onLoadMore() {
        // 加载更多
        person.loadPage(person.page, false);
    }
    
}
