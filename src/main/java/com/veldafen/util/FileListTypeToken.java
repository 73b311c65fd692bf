package com.veldafen.util;

import com.a.a.c.a_2;
import com.veldafen.bean.FileModel;

import java.util.ArrayList;

final class FileListTypeToken extends a_2<ArrayList<FileModel>> {
}
