/*
 * Stores bitmaps in a size-bounded DiskLruCache inside a private app directory named by the
 * subclass, keyed by a hex digest of the caller's ID. The constructor opens the cache on an
 * AsyncTask. loadBitmap blocks on the shared lock until that task finishes, while storeBitmap does
 * not wait and skips the write if the cache is not open yet or failed to open. All cache access
 * goes through the one lock object.
 */
package com.lanretix.pass.launcher.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * ディスクキャッシュ
 */
public abstract class DiskImageCacher {

	private final Object lock = new Object();
	/**
	 * Cleared by InitDiskCacheTask whether or not opening succeeded, so threads waiting in
	 * loadBitmap are always released.
	 */
	private boolean initializing = true;
	/**
	 * Stays null if DiskLruCache.open throws. Loads then return null and stores do nothing.
	 */
	private DiskLruCache diskCache;

	protected abstract String getTag();
	protected abstract String getDirName();
	protected abstract long getMaxSize();

	protected DiskImageCacher(Context context) {
		// Initialize
		final File dir = context.getDir(getDirName(), Context.MODE_PRIVATE);
		if (!dir.exists() && !dir.mkdirs()) {
			LogUtil.warn(getTag(), "FAILED: mkDir=" + dir);
		}
		new InitDiskCacheTask().execute(dir);
	}

	/**
	 * キャッシュがあれば読み出します
	 * @param id キャッシュID
	 * @return キャッシュされたビットマップ、なければ null
	 */
	public Bitmap loadBitmap(String id) {
		final String key = hashKey(id);
		synchronized (lock) {
			// Loops because wait() can return early. Interrupts are swallowed, so the thread keeps
			// waiting until the flag is cleared.
			while (initializing) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					// nop
				}
			}
			Bitmap bitmap = null;
			if (diskCache != null) {
				InputStream in = null;
				try {
					final DiskLruCache.Snapshot snapshot = diskCache.get(key);
					if (snapshot != null) {
						in = snapshot.getInputStream(0);
						if (in != null) {
							// decodeStream gives null for data it cannot decode. An
							// OutOfMemoryError below also leaves the result null.
							bitmap = BitmapFactory.decodeStream(in);
						}
					}
				} catch (final IOException e) {
					LogUtil.error(getTag(), e.getMessage() );
				} catch (final OutOfMemoryError e) {
					// nop
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							// nop
						}
					}
				}
			}
			return bitmap;
		}
	}

	/**
	 * キャッシュを保存します
	 * @param id キャッシュID
	 * @param bitmap ビットマップ
	 */
	public void storeBitmap(String id, Bitmap bitmap) {
		synchronized (lock) {
			if (diskCache != null) {
				final String hashedKey = hashKey(id);
				OutputStream out = null;
				try {
					DiskLruCache.Editor editor;
					DiskLruCache.Snapshot snapshot = diskCache.get(hashedKey);
					if (snapshot != null) {
						// Any existing entry is removed first, after its stream is closed, so the
						// edit below writes a fresh entry.
						snapshot.getInputStream(0).close();
						diskCache.remove(hashedKey);
					}
					editor = diskCache.edit(hashedKey);
					if (editor != null) {
						out = editor.newOutputStream(0);
						// PNG is lossless, so the quality value 100 has no effect with this
						// format.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						editor.commit();
						out.close();
					}
				} catch (IOException e) {
					LogUtil.error(getTag(), e.getMessage() );
				} catch (Exception e) {
					LogUtil.error(getTag(), e.getMessage() );
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							// nop
						}
					}
				}
			}
		}
	}

	// Opens the disk cache in the background and wakes up threads waiting for it.
	private class InitDiskCacheTask extends AsyncTask<File, Void, Void> {
		@Override
		protected Void doInBackground(File... params) {
			synchronized (lock) {
				final File cacheDir = params[0];
				try {
					// Uses app version 1 and one value per entry, which matches the index 0 read
					// and written above.
					diskCache = DiskLruCache.open(cacheDir, 1, 1, getMaxSize());
				} catch(IOException e) {
					LogUtil.error(getTag(), e.getMessage() );
				}
				initializing = false;
				lock.notifyAll();
			}
			return null;
		}
	}

	private static String hashKey(String key) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = toHex(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// Falls back to the decimal String hashCode of the ID, so keys may then collide.
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	private static String toHex(byte[] bytes) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			final String hex = Integer.toHexString(0xFF & bytes[i]);
			// Pads single-digit bytes so each byte gives two characters, for example 0x0A gives
			// "a", which becomes "0a". A 16-byte MD5 digest therefore yields 32 characters.
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

}
