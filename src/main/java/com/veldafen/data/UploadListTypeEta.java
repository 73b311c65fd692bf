/*
 * TypeToken for List<FileUploadInfo>; its type argument survives erasure through this subclass.
 */
package com.veldafen.data;

import com.veldafen.bean.FileUploadInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UploadListTypeEta extends TypeToken<List<FileUploadInfo>> {
}
