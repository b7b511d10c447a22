/*
 * Keeps string values as files in a cache directory, one file per key, and evicts the least
 * recently used files when a byte or file-count limit would be exceeded. Instances are shared per
 * directory and process id, each owning a CacheStore that tracks file count, total size and a
 * per-file access time. A write drops the old file from the accounting, rewrites it, then admits
 * it, evicting oldest entries until it fits. A read updates the access time and strips an optional
 * expiry header built by ExpiryHelper, deleting the file once that header shows it has expired.
 */
package com.lorletro.buyer.util;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheManager {

	private CacheStore store;

	/**
	 * Keyed by absolute directory path plus process id, so each process gets its own manager for
	 * the same directory.
	 */
	private static Map<String, CacheManager> instances = new HashMap<String, CacheManager>();

	public static CacheManager getCache(Context ctx) {
		return getCacheNamed(ctx, "ACache");
	}

	public static CacheManager getCacheNamed(Context ctx, String cacheName) {
		File f = new File(ctx.getCacheDir(), cacheName);
		// Default limits: 50,000,000 bytes and no practical cap on the number of files.
		return getCacheAt(f, 50 * 1000 * 1000, Integer.MAX_VALUE);
	}

	public static CacheManager getCacheAt(File file, long max_size,
										  int max_count) {
		CacheManager mgr = instances.get(file.getAbsoluteFile() + pidSuffix());
		if (mgr == null) {
			mgr = new CacheManager(file, max_size, max_count);
			instances.put(file.getAbsolutePath() + pidSuffix(), mgr);
		}
		return mgr;
	}

	private static String pidSuffix() {
		return "_" + android.os.Process.myPid();
	}

	private CacheManager(File file, long max_size, int max_count) {
		if (!file.exists() && !file.mkdirs()) {
			throw new RuntimeException("can't make dirs in "
					+ file.getAbsolutePath());
		}
		store = new CacheStore(file, max_size, max_count);
	}

	public void put(String key, String value) {
		File file = store.fileFor(key);
		// Releasing first subtracts the old file's size and count and removes it from the access
		// map, so the rewrite is not counted twice and cannot be picked for eviction while it is
		// being written.
		store.release(file);
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new FileWriter(file), 1024);
			out.write(value);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			// Runs even when the write failed, so whatever file is on disk is counted and
			// time-stamped.
			store.admit(file);
		}
	}

	
	public void putWithExpiry(String name, String content, int expire) {
		// expire is in seconds; the header records the current time, and get treats the value as
		// gone once now exceeds creation time plus expire * 1000 ms.
		put(name, ExpiryHelper.withTimestamp(expire, content));
	}


	public String get(String key) {
		File file = store.touch(key);
		String text = null;
		if (file.exists()) {
			BufferedReader in = null;
			try {
				in = new BufferedReader(new FileReader(file));
				String readString = "";
				// readLine drops line terminators, so a stored value containing newlines comes
				// back with its lines joined.
				while (true) {
					String temp = in.readLine();
					if (temp == null)
						break;
					readString += temp;
				}
				if (!ExpiryHelper.isExpired(readString)) {
					text = ExpiryHelper.stripTimestamp(readString);
				} else {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
					// An expired entry is closed and deleted, and get returns null just as for a
					// missing key.
					remove(key);
				}
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
		}
		return text;
	}

	public boolean remove(String key) {
		return store.delete2(key);
	}

	public class CacheStore {

		/**
		 * The startup scan writes these from its own thread, hence atomic counters and a
		 * synchronized map; fileTimes maps each tracked file to its last access time in
		 * milliseconds.
		 */
		private final AtomicInteger fileCount;
		private final AtomicLong totalSize;

		protected File directory;
		private final long maxSize;
		private final int maxCount;
		private final Map<File, Long> fileTimes = Collections
				.synchronizedMap(new HashMap<File, Long>());

		private CacheStore(File directory, long maxSize, int maxCount) {
			this.directory = directory;
			this.maxSize = maxSize;
			this.maxCount = maxCount;
			this.totalSize = new AtomicLong();
			this.fileCount = new AtomicInteger();
			scanExisting();
		}

		private void scanExisting() {
			// The scan runs in the background, so the totals are replaced with the scanned sums
			// only when it finishes.
			new Thread(new Runnable() {
				@Override
				public void run() {
					int fc = 0;
					int as = 0;
					File[] existingFiles = directory.listFiles();
					if (existingFiles != null) {
						for (File file : existingFiles) {
							as += sizeOf(file);
							fc += 1;

							fileTimes.put(file, file.lastModified());
						}
						totalSize.set(as);
						fileCount.set(fc);
					}
				}
			}).start();
		}

		private void admit(File file) {
			// Example: with maxCount 3 and three tracked files, the oldest is evicted and the
			// count drops to 2 before rising back to 3; the size loop then evicts until the
			// current total plus the new file's length fits maxSize.
			while (fileCount.get() + 1 > maxCount) {
				long size = evictOldest();
				totalSize.addAndGet(-size);
				fileCount.addAndGet(-1);
			}
			fileCount.addAndGet(1);

			long fileSize = sizeOf(file);
			long currentSize = totalSize.get();
			while (currentSize + fileSize > maxSize) {
				currentSize = totalSize.addAndGet(-evictOldest());
			}
			totalSize.addAndGet(fileSize);
			Long new_timestamp = System.currentTimeMillis();
			file.setLastModified(new_timestamp);
			fileTimes.put(file, new_timestamp);
		}

		private File touch(String key) {
			File file = fileFor(key);
			Long new_timestamp = System.currentTimeMillis();
			file.setLastModified(new_timestamp);
			fileTimes.put(file, new_timestamp);
			return file;
		}

		/**
		 * Files are named by the key's hashCode, so two keys with equal hash codes share one file.
		 */
		private File fileFor(String key) {
			return new File(directory, "" + key
					.hashCode());
		}

		private boolean delete2(String key) {
			File file = fileFor(key);
			release(file);
			return file.delete();
		}

		private void release(File file) {
			// Counters change only for a file that was tracked and still exists.
			if (fileTimes.remove(file) != null && file.exists()) {
				fileCount.addAndGet(-1);
				totalSize.addAndGet(-sizeOf(file));
			}
		}

		private long evictOldest() {
			if (fileTimes.isEmpty()) {
				return 0;
			}
			File oldest = null;
			Set<Entry<File, Long>> entries = fileTimes.entrySet();
			// Iterating a synchronizedMap requires holding its lock; the oldest entry is the one
			// with the smallest access time.
			synchronized (fileTimes) {
				Long oldest_timestamp = null;
				for (Entry<File, Long> entry : entries) {
					if (oldest == null) {
						oldest = entry.getKey();
						oldest_timestamp = entry.getValue();
					} else {
						Long t = entry.getValue();
						if (t < oldest_timestamp) {
							oldest = entry.getKey();
							oldest_timestamp = t;
						}
					}
				}
			}
			// The length is read before deletion and returned for the caller to subtract; the map
			// entry is removed only if the file is gone afterward.
			long fileSize = sizeOf(oldest);
			if (oldest.delete() || !oldest.exists()) {
				fileTimes.remove(oldest);
			}
			return fileSize;
		}

		private long sizeOf(File oldest) {
			return oldest.length();
		}

	}

	// Expiring values are prefixed with "<13-digit creation millis>-<lifetime seconds> ".
	private static class ExpiryHelper {

		private static boolean isExpired(String str) {
			return isExpiredBytes(str.getBytes());
		}

		private static boolean isExpiredBytes(byte[] bytes) {
			String[] headAndContent = splitHeader(bytes);
			String startTime;
			String lastTime;
			if (headAndContent != null) {
				if (headAndContent.length == 2) {
					startTime = headAndContent[0];
					while (startTime.startsWith("0")) {
						startTime = startTime.substring(1, startTime.length());
					}
					lastTime = headAndContent[1];
					long tranStartTime = Long.valueOf(startTime);
					long tranLastTime = Long.valueOf(lastTime);
					long nowTime = System.currentTimeMillis();
					// Example: a value created at T ms with lifetime 60 s expires once now exceeds
					// T + 60000.
					if (nowTime > tranStartTime + tranLastTime * 1000) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
			// A value without a valid header is never treated as expired.
			return false;
		}

		private static String withTimestamp(int max, String s) {
			return timestampPrefix(max) + s;
		}

		private static String stripTimestamp(String text) {
			if (text != null && hasHeader(text.getBytes())) {
				int start = text.indexOf(' ');
				return text.substring(start + 1, text.length());
			} else {
				return text;
			}
		}

		private static boolean hasHeader(byte[] bytes) {
			// A header needs more than 15 bytes, a '-' at index 13 right after the 13-digit time,
			// and its first space after index 14, so at least one lifetime digit.
			return bytes != null && bytes.length > 15 && bytes[13] == '-'
					&& indexOfChar(bytes, ' ') > 14;
		}

		private static String[] splitHeader(byte[] bytes) {
			if (hasHeader(bytes)) {
				String time_created_str = new String(copyRange(bytes, 0, 13));
				String lifetime_seconds_str = new String(copyRange(bytes, 14,
						indexOfChar(bytes, ' ')));
				return new String[] { time_created_str, lifetime_seconds_str };
			} else {
				return null;
			}
		}

		private static int indexOfChar(byte[] bytes, char c) {
			for (int i = 0; i < bytes.length; i++) {
				if (bytes[i] == c) {
					return i;
				}
			}
			return -1;
		}

		private static byte[] copyRange(byte[] bytes, int start, int end) {
			int length = end - start;
			if (length < 0)
				throw new IllegalArgumentException(start + " > " + end);
			byte[] result = new byte[length];
			System.arraycopy(bytes, start, result, 0,
					Math.min(bytes.length - start, length));
			return result;
		}

		/**
		 * Example: maxAge 60 gives the 13-digit time, then "-60 "; a shorter time is zero-padded
		 * so the '-' stays at index 13.
		 */
		private static String timestampPrefix(int maxAge) {
			String ss = System.currentTimeMillis() + "";
			while (ss.length() < 13)
				ss = "0" + ss;
			return ss + "-" + maxAge + " ";
		}
	}

}
