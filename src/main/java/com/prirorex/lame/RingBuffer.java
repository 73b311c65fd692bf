/*
 * A fixed-size circular byte queue: write copies in at writePos, read copies out from readPos, and
 * both wrap to 0 at capacity. One slot is always kept empty so that equal positions mean empty,
 * which leaves capacity - 1 usable bytes. Neither method blocks; each copies what fits and returns
 * the count.
 */
package com.prirorex.lame;

import android.util.Log;

// 录音数据的环形缓冲区

public class RingBuffer {
	
	private byte[] data;
	private int readPos;
	private int writePos;
	private int capacity;
	
	public RingBuffer(int capacity) {
		this.capacity = capacity;
		this.data = new byte[capacity];
		this.readPos = 0;
		this.writePos = 0;
		
	}

	private int countAvailable(boolean writeCount) {
		
		// Free-space example with capacity 8, readPos 2 and writePos 6: 2 - 6 + 8 - 1 = 3 bytes
		// can still be written.
		int count = 0;

		// writeCount 为 true 时计算可写入的空闲空间，否则计算可读取的数据量
		
		if(writeCount) {
			// 保留一个字节，用于区分缓冲区满和空
			if(writePos > readPos)
				count = readPos - writePos + capacity - 1;
			else if(writePos < readPos)
				count = readPos - writePos - 1;
			else
				count = capacity - 1;

		} else {
			// Readable example with capacity 8, readPos 6 and writePos 2: (8 - 6) + 2 = 4 bytes.
			if(writePos > readPos)
				count = writePos - readPos;
			else if(writePos < readPos)
				count = (capacity - readPos) + writePos;
			else
				count = 0;
		}
		
		return count;
	}
	
	public int read(byte[] destination, int length) {
		
		int count = 0;
		// 录音池中可读取的字节数
		int available = countAvailable(false);
		
		if(available == 0)
			count = 0;
		else {
			// Requests larger than the available data are trimmed, and destination must hold the
			// returned count starting at index 0.
			if(length > available)
				count = available;
			else
				count = length;
			
			for(int i = 0; i < count; i++) {
				destination[i] = data[readPos++];
				if(readPos == capacity)
					readPos = 0;
			}
		}
		
		return count;
	}
	
	public int write(byte[] source, int length) {
		
		int count = 0;
		// 录音池可用的空闲空间
		int available = countAvailable(true);
		
		// A full buffer drops the data and returns 0. A partial fit returns less than length, and
		// the bytes that do not fit are not kept.
		if(available == 0) {
			Log.e(RingBuffer.class.getSimpleName(), "Buffer overrun. Data will not be written");
			count = 0;	
		}
		else {
			if(length > available)
				count = available;
			else
				count = length;
			
			for(int i = 0; i < count; i++) {
				data[writePos++] = source[i];
				if(writePos == capacity) {
					writePos = 0;
				}
			}
		}

		return count;
	}
}
