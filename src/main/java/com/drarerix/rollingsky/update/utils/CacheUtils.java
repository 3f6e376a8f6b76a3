/*
 * get makes sure the update_cache folder exists and returns a new instance over it. Values are
 * written and read with Java serialization, and errors are logged and swallowed.
 */
package com.drarerix.rollingsky.update.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A file cache in the app's files folder: one file per key, holding a string or a Serializable
 * object.
 */
public class CacheUtils {
	private final File mDir;

	private CacheUtils(File dir) {
		mDir = dir;
	}

	/** null when the cache folder can't be made. */
	public static CacheUtils get(Context context) {
		File dir = new File(context.getFilesDir(), "update_cache");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return new CacheUtils(dir);
	}

	private File file(String key) {
		// The file name is the key's hash code, so key "a" is stored in file "97"; a negative hash
		// gives a name with a minus sign.
		return new File(mDir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		// The cast selects the Serializable overload; without it, this call would resolve to
		// itself and recurse.
		put(key, (Serializable) value);
	}

	public void put(String key, Serializable value) {
		// Each put overwrites the key's whole file.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
			out.writeObject(value);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/** null when the key is missing or holds no string. */
	public String getAsString(String key) {
		Object value = getAsObject(key);
		return value instanceof String ? (String) value : null;
	}

	/** null when the key is missing or unreadable. */
	public Object getAsObject(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}
}
