/*
 * Returns the tapped entry from keshiList to the caller: it puts the entry's name and key in the
 * result intent as "name" and "code", then finishes.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.util.StringUtils;

class SelectKeshiItemClickListener implements AdapterView.OnItemClickListener {
    final SelectKeshiActivity this$0;

    SelectKeshiItemClickListener(SelectKeshiActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        StringUtils.hideKeyboard(this.this$0, view);
        if (this.this$0.keshiList != null && !this.this$0.keshiList.isEmpty()) {
            // Positions are shifted by one: position 0 maps to no entry, and position 3 returns
            // keshiList element 2.
            if (position - 1 >= 0) {
                Intent intent = new Intent();
                intent.putExtra("name", this.this$0.keshiList.get(position - 1).getName());
                intent.putExtra("code", this.this$0.keshiList.get(position - 1).getKey());
                // -1 is RESULT_OK.
                this.this$0.setResult(-1, intent);
                this.this$0.finish();
            }
        }
    }
}
