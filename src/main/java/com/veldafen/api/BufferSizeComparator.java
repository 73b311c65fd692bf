package com.veldafen.api;

import java.util.Comparator;

// BufferSizeComparator 实现 Comparator 接口
final class BufferSizeComparator implements Comparator<byte[]> {

	/**
	 * Compares the two specified buffers based on their size.
	 * 
	 * @param a
	 *            The first byte array to compare.
	 * @param b
	 *            The second byte array to compare.
	 * @return Returns a negative integer if a should be ordered before b.
	 *         Returns a positive integer if it should be ordered after b.
	 *         Returns zero if they are of the same size.
	 */
	@Override
	public int compare(byte[] a, byte[] b) {
		// Lengths are never negative, so this subtraction cannot overflow. Sorting is ascending by
		// length.
		return a.length - b.length;
	}

	// 比较两个byte数组的长度
	public int compareSize(byte[] a, byte[] b) {
		return a.length - b.length;
	}

}
