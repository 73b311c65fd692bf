/*
 * Package-private TypeToken subclass that holds List<FileUploadInfo> for Gson deserialization.
 */
package com.veldafen.data;

import com.veldafen.bean.FileUploadInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UploadListTypeZeta extends TypeToken<List<FileUploadInfo>> {
}
