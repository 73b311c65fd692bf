/*
 * Captures the generic type ArrayList<FileModel> in a TypeToken subclass so Gson can deserialize a
 * JSON array into that list type at runtime.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.FileModel;

import java.util.ArrayList;

class FileModelListTypeToken extends TypeToken<ArrayList<FileModel>> {

    final TaskAttachFileListActivity activity;

    FileModelListTypeToken(TaskAttachFileListActivity activity) {
        super();
        this.activity = activity;
    }
}
