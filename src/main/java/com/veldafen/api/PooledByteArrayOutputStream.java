package com.veldafen.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A variation on {@link java.io.ByteArrayOutputStream} that uses a pool of byte[] buffers instead
 * of always allocating them fresh.
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

	/**
	 * Minimum initial size, in bytes.
	 */
	private static final int MIN_BUFFER_SIZE = 256;

	private final ByteArrayPool pool;

	public PooledByteArrayOutputStream(ByteArrayPool pool) {
		this(pool, MIN_BUFFER_SIZE);
	}

	/**
	 * The initial buffer request is never below 256 bytes; asking for 100 still requests 256.
	 */
	public PooledByteArrayOutputStream(ByteArrayPool pool, int initialCapacity) {
		this.pool = pool;
		this.buf = this.pool.getBuf(Math.max(initialCapacity, MIN_BUFFER_SIZE));
	}

	@Override
	public void close() throws IOException {
		// buf is cleared so finalize does not return the same array again. Any write after close
		// fails on the null buffer.
		this.pool.returnBuf(this.buf);
		this.buf = null;
		super.close();
	}

	@Override
	public void finalize() {
		this.pool.returnBuf(this.buf);
	}

	/**
	 * Ensures there is enough space in the buffer for the given number of addition bytes.
	 */
	private void ensureCapacity(int additionalBytes) {
		// Test whether we need more space
		if (this.count + additionalBytes > this.buf.length) {
			// Grow, allocate enough for twice as much space as needed
			final byte[] newBuf = this.pool.getBuf((this.count + additionalBytes) * 2);
			// Copy in the data
			System.arraycopy(this.buf, 0, newBuf, 0, this.count);
			// return the old (smaller) buffer
			this.pool.returnBuf(this.buf);
			// Growth requests twice the needed size: with count 200 and 100 more bytes, 600 is
			// requested.
			this.buf = newBuf;
		}
	}

	@Override
	public synchronized void write(byte[] buffer, int offset, int len) {
		// Growing through the pool first means the superclass write never reallocates the buffer
		// itself.
		ensureCapacity(len);
		super.write(buffer, offset, len);
	}

	@Override
	public synchronized void write(int oneByte) {
		ensureCapacity(1);
		super.write(oneByte);
	}
}
