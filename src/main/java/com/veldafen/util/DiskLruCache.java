package com.veldafen.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A size-bounded cache of files in one directory, least recently used first out. Its entries
 * and their sizes are kept in a journal file in that directory ("CLEAN key size..." and
 * "REMOVE key" lines under a header naming the app version and the number of files per entry);
 * a journal written by another app version or for another value count is dropped, the files of
 * its entries are not. Files of the directory that are not entries are never touched.
 */
public final class DiskLruCache {
	static final String JOURNAL_FILE = "journal";
	static final String JOURNAL_FILE_TMP = "journal.tmp";
	static final String MAGIC = "libcore.io.DiskLruCache";
	static final String VERSION = "1";
	private static final String CLEAN = "CLEAN";
	private static final String REMOVE = "REMOVE";

	private final File directory;
	private final int appVersion;
	private final int valueCount;
	private final long maxSize;
	private final LinkedHashMap<String, long[]> entries = new LinkedHashMap<String, long[]>(0, 0.75f, true);
	private long size;
	private boolean closed;

	private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
		this.directory = directory;
		this.appVersion = appVersion;
		this.valueCount = valueCount;
		this.maxSize = maxSize;
	}

	/** Opens the cache in the directory, made if missing, reading its journal if it has one. */
	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
			throws IOException {
		if (maxSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		if (valueCount <= 0) {
			throw new IllegalArgumentException("valueCount <= 0");
		}
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("cannot create " + directory);
		}
		DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
		File journal = new File(directory, JOURNAL_FILE);
		if (journal.exists() && !cache.readJournal(journal)) {
			cache.entries.clear();
			cache.size = 0;
		}
		cache.writeJournal();
		return cache;
	}

	/** False when the journal is from another version or not readable. */
	private boolean readJournal(File journal) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journal), "US-ASCII"));
		try {
			if (!MAGIC.equals(reader.readLine()) || !VERSION.equals(reader.readLine())
					|| !Integer.toString(appVersion).equals(reader.readLine())
					|| !Integer.toString(valueCount).equals(reader.readLine())
					|| !"".equals(reader.readLine())) {
				return false;
			}
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(" ");
				if (parts.length == 2 && REMOVE.equals(parts[0])) {
					removeEntry(parts[1]);
				} else if (parts.length == 2 + valueCount && CLEAN.equals(parts[0])) {
					long[] lengths = new long[valueCount];
					for (int i = 0; i < valueCount; i++) {
						lengths[i] = Long.parseLong(parts[2 + i]);
					}
					removeEntry(parts[1]);
					entries.put(parts[1], lengths);
					size += sum(lengths);
				} else if (parts.length > 0 && parts[0].length() > 0) {
					return false;
				}
			}
			return true;
		} catch (NumberFormatException e) {
			return false;
		} finally {
			reader.close();
		}
	}

	private void removeEntry(String key) {
		long[] old = entries.remove(key);
		if (old != null) {
			size -= sum(old);
		}
	}

	private static long sum(long[] lengths) {
		long total = 0;
		for (long length : lengths) {
			total += length;
		}
		return total;
	}

	private void writeJournal() throws IOException {
		File tmp = new File(directory, JOURNAL_FILE_TMP);
		Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), "US-ASCII"));
		try {
			writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
			for (Map.Entry<String, long[]> entry : entries.entrySet()) {
				StringBuilder line = new StringBuilder(CLEAN).append(' ').append(entry.getKey());
				for (long length : entry.getValue()) {
					line.append(' ').append(length);
				}
				writer.write(line.append('\n').toString());
			}
		} finally {
			writer.close();
		}
		File journal = new File(directory, JOURNAL_FILE);
		if (journal.exists() && !journal.delete()) {
			throw new IOException("cannot replace " + journal);
		}
		if (!tmp.renameTo(journal)) {
			throw new IOException("cannot rename " + tmp);
		}
	}

	/** Drops entries, least recently used first, until the cache fits its limit. */
	private void trimToSize() {
		Iterator<Map.Entry<String, long[]>> it = entries.entrySet().iterator();
		List<String> evicted = new ArrayList<String>();
		long remaining = size;
		while (remaining > maxSize && it.hasNext()) {
			Map.Entry<String, long[]> eldest = it.next();
			evicted.add(eldest.getKey());
			remaining -= sum(eldest.getValue());
		}
		for (String key : evicted) {
			for (int i = 0; i < valueCount; i++) {
				File file = new File(directory, key + "." + i);
				if (file.exists()) {
					file.delete();
				}
			}
			removeEntry(key);
		}
	}

	private void checkNotClosed() {
		if (closed) {
			throw new IllegalStateException("cache is closed");
		}
	}

	/** Trims the cache to its limit and writes the journal. */
	public synchronized void flush() throws IOException {
		checkNotClosed();
		trimToSize();
		writeJournal();
	}

	/** The bytes the entries take. */
	public synchronized long size() {
		return size;
	}

	/** Flushes and closes; a closed cache cannot be flushed again. */
	public synchronized void close() throws IOException {
		if (closed) {
			return;
		}
		trimToSize();
		writeJournal();
		closed = true;
	}
}
