/*
 * Click handler that FilesAdapter attaches to each row's delete icon; it holds that adapter.
 */
package com.veldafen.ui;

import android.view.View;

class FileDeleteClickListener implements View.OnClickListener {
    final FilesAdapter adapter;

    FileDeleteClickListener(FilesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
