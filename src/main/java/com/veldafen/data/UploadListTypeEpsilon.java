/*
 * Subclassing TypeToken records List<FileUploadInfo>, which Gson reads back through getType().
 */
package com.veldafen.data;

import com.veldafen.bean.FileUploadInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UploadListTypeEpsilon extends TypeToken<List<FileUploadInfo>> {
}
