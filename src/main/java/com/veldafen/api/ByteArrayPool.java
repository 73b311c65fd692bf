/*
 * Keeps spare byte arrays for reuse within a total byte limit. It tracks them in return order for
 * eviction and in ascending length for lookup. getBuf takes the smallest array that fits or
 * allocates a new one. returnBuf ignores null or oversized arrays, files the rest in both lists,
 * then evicts the oldest until the total fits the limit.
 */
package com.veldafen.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {
    protected static final Comparator<byte[]> sizeComparator = new BufferSizeComparator();
    private List<byte[]> lruBuffers = new LinkedList<byte[]>();
    private List<byte[]> sizeSortedBuffers = new ArrayList<byte[]>(64);
    private int currentSize = 0;
    private final int sizeLimit;

    public ByteArrayPool(int maxSizeInBytes) {
        this.sizeLimit = maxSizeInBytes;
    }

    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < this.sizeSortedBuffers.size(); i++) {
            byte[] buf = this.sizeSortedBuffers.get(i);
            // The list is ascending, so the first match is the smallest array that fits.
            if (buf.length >= len) {
                this.currentSize -= buf.length;
                this.sizeSortedBuffers.remove(i);
                this.lruBuffers.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf) {
        if (buf != null) {
            if (buf.length <= this.sizeLimit) {
                this.lruBuffers.add(buf);
                int pos = Collections.binarySearch(this.sizeSortedBuffers, buf, sizeComparator);
                if (pos < 0) {
                    // Turns binarySearch's negative result, -(insertion point)-1, into the
                    // insertion point.
                    pos = (-pos) - 1;
                }
                this.sizeSortedBuffers.add(pos, buf);
                this.currentSize += buf.length;
                trim();
            }
        }
    }

    private synchronized void trim() {
        while (this.currentSize > this.sizeLimit) {
            // Example: with limit 4096 and 3000 bytes held, returning 2000 makes 5000, so the
            // oldest 3000-byte array is dropped and 2000 remain.
            byte[] buf = this.lruBuffers.remove(0);
            this.sizeSortedBuffers.remove(buf);
            this.currentSize -= buf.length;
        }
    }
}
