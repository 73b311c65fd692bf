/*
 * LRU cache of response entries that is sized by the byte length of each entry's data string.
 * RequestManager's 2,097,152-byte limit therefore caps total bytes, not the number of entries.
 */
package com.veldafen.logic;

import android.util.LruCache;

import com.veldafen.logic.request2.BaseRequest;

class ByteSizeCache extends LruCache<String, BaseRequest.CacheEntry>
{
    final RequestManager manager;
    
    ByteSizeCache(RequestManager manager, int maxSize)
    {
        super(maxSize);
        this.manager = manager;
    }

    @Override
    protected int sizeOf(String key, BaseRequest.CacheEntry value)
    {
        return byteSize(key, value);
    }

    protected int byteSize(String key, BaseRequest.CacheEntry value)
    {
        // Uses the platform default charset, which is UTF-8 on Android. "abc" counts 3 bytes and
        // each Chinese character counts 3.
        return value.data.getBytes().length;
    }
}
