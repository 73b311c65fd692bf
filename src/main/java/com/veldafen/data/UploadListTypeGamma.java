/*
 * Gives Gson the full generic type List<FileUploadInfo> via TypeToken's getType().
 */
package com.veldafen.data;

import com.veldafen.bean.FileUploadInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UploadListTypeGamma extends TypeToken<List<FileUploadInfo>> {
}
