/*
 * Empty Gson TypeToken subclass that captures the generic type ArrayList of FileModel.
 */
package com.veldafen.util;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.FileModel;

import java.util.ArrayList;

final class FileListTypeToken extends TypeToken<ArrayList<FileModel>> {
}
