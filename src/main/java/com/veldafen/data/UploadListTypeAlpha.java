/*
 * Captures List<FileUploadInfo> as a Gson TypeToken, keeping the element type past erasure.
 */
package com.veldafen.data;

import com.veldafen.bean.FileUploadInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UploadListTypeAlpha extends TypeToken<List<FileUploadInfo>> {
}
