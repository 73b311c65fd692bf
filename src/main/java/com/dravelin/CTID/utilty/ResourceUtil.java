package com.dravelin.CTID.utilty;

import android.content.Context;

/**
 * 按名称查找资源id（SDK 不依赖宿主应用的 R 类）
 */
public class ResourceUtil {

    /**
     * @param context 上下文
     * @param type    资源类型，如 "layout"、"raw"、"id"
     * @param name    资源名称
     * @return 资源id，找不到时为0
     */
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
