/*
 * Gson TypeToken subclass whose getType() returns List<FileUploadInfo> for deserialization.
 */
package com.veldafen.data;

import com.veldafen.bean.FileUploadInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UploadListTypeBeta extends TypeToken<List<FileUploadInfo>> {
}
