/*
 * Row click handler in the attachment adapter that opens the file bound to that row through the
 * adapter's owning activity.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.FileModel;

class TaskAttachFileClickListener implements View.OnClickListener {

    final TaskAttachFileListActivity.AttachFileAdapter holder;
    final FileModel file;

    TaskAttachFileClickListener(TaskAttachFileListActivity.AttachFileAdapter holder, FileModel file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        holder.activity.openFile(file);
    }
}
