/*
 * Anonymous-free TypeToken carrying List<FileUploadInfo> so Gson can rebuild typed lists.
 */
package com.veldafen.data;

import com.veldafen.bean.FileUploadInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UploadListTypeDelta extends TypeToken<List<FileUploadInfo>> {
}
