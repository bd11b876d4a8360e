/*
 * Mirrors one set of key-value preferences between the app's private SharedPreferences and a
 * second store kept in a directory on external storage. The constructor opens both sides,
 * reconciles them by timestamp (key "t" in multi-process mode, "t2" in single-process mode) and
 * may stamp a fresh "t2". After that, putString and remove stage each change in both editors, and
 * commit writes them, stamping "t" locally in multi-process mode. Reads prefer the local value and
 * fall back to the external store.
 */
package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.g;

import java.io.File;
import java.util.Map;

public class c {

	/**
	 * Storage state is sampled once here, and mExternalWritable later decides whether openEditors
	 * creates an external editor; a card mounted after construction is only picked up by commit.
	 */
	public c(Context context, String aDirName, String aPrefName, boolean aReadOnly, boolean aSingleProcess) {
		mReadOnly = aReadOnly;
		mSingleProcess = aSingleProcess;
		
		mPrefName = aPrefName;
		mDirName = aDirName;
		mContext = context;
		
		long localTimestamp = 0;
		long externalTimestamp = 0;
		if (mContext != null) {
			mLocalPrefs = mContext.getSharedPreferences(aPrefName,
					Context.MODE_PRIVATE);
			localTimestamp = mLocalPrefs.getLong("t", 0);
		}

		String state = null;
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// mExternalWritable: external storage is writable (mounted); mExternalReadable: it is readable
		// (mounted or read-only).
		if (g.a(state)) {
			mExternalWritable = false;
			mExternalReadable = false;
		} else {
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				mExternalWritable = true;
				mExternalReadable = true;
			} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
				mExternalReadable = true;
				mExternalWritable = false;
			} else {
				mExternalWritable = false;
				mExternalReadable = false;
			}
		}
		
		// The external side is opened only with a context and when g.a(aDirName) is false;
		// otherwise mExternalStore stays null and only the local prefs are used.
		if ((mExternalReadable || mExternalWritable) && mContext != null && !g.a(aDirName)) {
			mStoreDir = openStoreDir(aDirName);

			if (mStoreDir != null) {
				try {
					mExternalStore = mStoreDir.a(aPrefName, Context.MODE_PRIVATE);
					externalTimestamp = mExternalStore.getLong("t", 0);
					if (!aSingleProcess) {
						// not single-process mode: the side with the newer timestamp overwrites the other
						if (localTimestamp > externalTimestamp) {
							// Example: local t=500 and external t=300 copy local over external,
							// while local t=300 and external t=500 copy external over local.
							copyLocalToExternal(mLocalPrefs, mExternalStore);
							// The store is reopened after each copy so that it reflects the data
							// just written; mLocalPrefs is likewise fetched again after data is
							// copied into it.
							mExternalStore = mStoreDir.a(aPrefName, Context.MODE_PRIVATE);
						} else if (localTimestamp < externalTimestamp) {
							copyExternalToLocal(mExternalStore, mLocalPrefs);
							mLocalPrefs = mContext.getSharedPreferences(aPrefName, Context.MODE_PRIVATE);
						} else if (localTimestamp == externalTimestamp) {
							// if timestamps are the same, local prefs overwrite the external store
							copyLocalToExternal(mLocalPrefs, mExternalStore);
							mExternalStore = mStoreDir.a(aPrefName, Context.MODE_PRIVATE);
						}
					} else {
						// single process mode, compare the "t2" timestamps instead
						localTimestamp = mLocalPrefs.getLong("t2", 0);
						externalTimestamp = mExternalStore.getLong("t2", 0);
							
						if(localTimestamp < externalTimestamp &&  localTimestamp > 0) {
							copyLocalToExternal(mLocalPrefs, mExternalStore);
							mExternalStore = mStoreDir.a(aPrefName, Context.MODE_PRIVATE);
						} else if(localTimestamp > externalTimestamp && externalTimestamp > 0) {				
							copyExternalToLocal(mExternalStore, mLocalPrefs);
							mLocalPrefs = mContext.getSharedPreferences(aPrefName, Context.MODE_PRIVATE);
						}	else if(localTimestamp == 0 && externalTimestamp > 0 ) {
							// local 没记录时间， 但external有时间，可能是local版本比较旧，直接copy
							copyExternalToLocal(mExternalStore, mLocalPrefs);
							mLocalPrefs = mContext.getSharedPreferences(aPrefName, Context.MODE_PRIVATE);
						}	else if(externalTimestamp  == 0 && localTimestamp > 0 ) {
							// external 没记录时间， 但local有时间，可能是external版本比较旧，直接copy
							copyLocalToExternal(mLocalPrefs, mExternalStore);
							mExternalStore = mStoreDir.a(aPrefName, Context.MODE_PRIVATE);
						} else if(localTimestamp == externalTimestamp) {
							copyLocalToExternal(mLocalPrefs, mExternalStore);
							mExternalStore = mStoreDir.a(aPrefName, Context.MODE_PRIVATE);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	
		// In multi-process mode this pair still holds the t values. Restamping is skipped only
		// when the compared timestamps agree and are nonzero.
		if(localTimestamp == externalTimestamp && (localTimestamp != 0 || externalTimestamp != 0)) {
			return;
		}
		
		long t2 = System.currentTimeMillis();;
		// Past the check above, multi-process mode always writes a new t2 to both sides.
		// Single-process mode does so only on first use, when both t2 values are 0.
		if(!mSingleProcess || mSingleProcess && localTimestamp == 0 && externalTimestamp == 0) {
			if(mLocalPrefs != null) {
				SharedPreferences.Editor localEditor = mLocalPrefs.edit();
				localEditor.putLong("t2", t2);
				localEditor.commit();
			}
			
			try {
				if(mExternalStore != null) {
					b.a externalEditor = mExternalStore.a();
					externalEditor.a("t2", t2);
					externalEditor.commit();
				}
			} catch (Exception e) {
			}
		}
		
	}

	private String mPrefName = "";
	private String mDirName = "";
	private boolean mReadOnly = false;
	private boolean mExternalReadable = false;
	private boolean mExternalWritable = false;
	private SharedPreferences mLocalPrefs = null;
	private b mExternalStore = null;
	/**
	 * Both editors are created lazily by openEditors and kept after commit, so staged changes
	 * accumulate until commit runs.
	 */
	private SharedPreferences.Editor mLocalEditor = null;
	private b.a mExternalEditor = null;
	private Context mContext = null;
	private d mStoreDir = null;
	private boolean mSingleProcess = false;

	/**
	 * Also caches the directory object in mStoreDir, which commit later uses to reopen the
	 * external store.
	 */
	private d openStoreDir(String aDirName) {
		File dir = getExternalDir(aDirName);
		if (dir != null) {
			mStoreDir = new d(dir.getAbsolutePath());
			return mStoreDir;
		} else {
			return null;
		}
	}

	private File getExternalDir(String aDirName) {
		File result = null;
		File externalRoot = Environment.getExternalStorageDirectory();

		if (externalRoot != null) {
			result = new File(String.format("%s%s%s", externalRoot.getAbsolutePath(), File.separator, aDirName));
			if (result != null && !result.exists()) {
				result.mkdirs();
			}
		}

		return result;
	}

	private void copyLocalToExternal(SharedPreferences aPrefs, b aStore) {
		if (aPrefs != null && aStore != null) {
			b.a editor = aStore.a();
			if (editor != null) {
				editor.b();
				Map<String, ?> entries = aPrefs.getAll();

				// Only String, Integer, Long, Float and Boolean values are carried over; other
				// types returned by getAll, such as string sets, are skipped.
				for (Map.Entry<String, ?> entry : entries.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					if (value instanceof String) {
						editor.a(key, (String) value);
					} else if (value instanceof Integer) {
						editor.a(key, ((Integer) value).intValue());
					} else if (value instanceof Long) {
						editor.a(key, ((Long) value).longValue());
					} else if (value instanceof Float) {
						editor.a(key, ((Float) value).floatValue());
					} else if (value instanceof Boolean) {
						editor.a(key, ((Boolean) value).booleanValue());
					}
				}
				// A failing external commit is swallowed, so callers cannot tell whether the copy
				// landed.
				try {
					editor.commit();
				} catch (Exception e) {

				}
			}
		}
	}

	private void copyExternalToLocal(b aStore, SharedPreferences aPrefs) {
		if (aStore != null && aPrefs != null) {
			SharedPreferences.Editor editor = aPrefs.edit();
			if (editor != null) {
				// Clearing first drops any key that exists only locally, so the local side becomes
				// a copy of the external one, limited to the same five value types.
				editor.clear();
				Map<String, ?> entries = aStore.getAll();

				for (Map.Entry<String, ?> entry : entries.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					if (value instanceof String) {
						editor.putString(key, (String) value);
					} else if (value instanceof Integer) {
						editor.putInt(key, (Integer)value);
					} else if (value instanceof Long) {
						editor.putLong(key, (Long)value);
					} else if (value instanceof Float) {
						editor.putFloat(key, (Float)value);
					} else if (value instanceof Boolean) {
						editor.putBoolean(key, (Boolean)value);
					}
				}
				
				editor.commit();
			}
		}
	}

	/**
	 * Returns the store's b() result and, when that is false, runs a full commit. Returns false
	 * when there is no external store.
	 */
	private boolean ensureExternalFile() {
		if (mExternalStore != null) {
			boolean result = false;
			result = mExternalStore.b();
			if (!result) {
				this.commit();
			}
			return result;
		} else {
			return false;
		}
	}

	private void openEditors() {
		if (mLocalEditor == null && mLocalPrefs != null) {
			mLocalEditor = mLocalPrefs.edit();
		}

		if (mExternalWritable) {
			if (mExternalEditor == null && mExternalStore != null) {
				mExternalEditor = mExternalStore.a();
			}
		}
		this.ensureExternalFile();
	}

	public void putString(String aName, String aValue) {
		// Names for which g.a is true, and the reserved key t, are ignored. Accepted changes are
		// only staged until commit.
		if (!g.a(aName) && !aName.equals("t")) {
			openEditors();
			if (mLocalEditor != null) {
				mLocalEditor.putString(aName, aValue);
			}
			if (mExternalEditor != null) {
				mExternalEditor.a(aName, aValue);
			}
		}
	}

	public void remove(String aName) {
		if (!g.a(aName) && !aName.equals("t")) {
			openEditors();
			if (mLocalEditor != null) {
				mLocalEditor.remove(aName);
			}
			if (mExternalEditor != null) {
				mExternalEditor.a(aName);
			}
		}
	}

	public boolean commit() {
		boolean result = true;
		long time = System.currentTimeMillis();
		if (mLocalEditor != null) {
			// Stamps t with the commit time in multi-process mode so that the next constructor can
			// tell which side is newer.
			if(!mSingleProcess && mLocalPrefs != null) {
				mLocalEditor.putLong("t", time);	
			}
			boolean success = mLocalEditor.commit();
			if (!success) {
				result = false;
			}
		}
		
		// reload the local preferences after committing
		if(mLocalPrefs != null && mContext != null) {
			mLocalPrefs = mContext.getSharedPreferences(mPrefName,Context.MODE_PRIVATE);
		}
		
		String state = null;
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!g.a(state)) {
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				// If the store was never opened, for example because storage was mounted after
				// construction, it is opened now and synced in bulk. Multi-process mode copies
				// local over external, and single-process mode copies external over local.
				if (mExternalStore == null) {
					d fileStore = openStoreDir(mDirName);
					if (fileStore != null) {
						mExternalStore = fileStore.a(mPrefName, Context.MODE_PRIVATE);
						if(!mSingleProcess) {
							copyLocalToExternal(mLocalPrefs, mExternalStore);
						} else {
							copyExternalToLocal(mExternalStore, mLocalPrefs);
						}
						mExternalEditor = mExternalStore.a();
					}
				} else {
					try {
						// Any external commit failure or exception makes the whole commit return
						// false, even if the local commit succeeded.
						if (mExternalEditor != null) {
							if (!mExternalEditor.commit()) {
								result = false;
							}
						}
					} catch (Exception e) {
						result = false;
					}
				}
			}

			// Because && binds tighter than ||, a mounted card always reopens the store, while a
			// read-only card needs an existing store.
			if (state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && mExternalStore != null) {
				try {
					if (mStoreDir != null) {
						mExternalStore = mStoreDir.a(mPrefName, Context.MODE_PRIVATE);
					}
				} catch (Exception e) {

				}
			}
		}
	
		return result;
	}

	public String getString(String aName) {
		ensureExternalFile();
		String result = "";
		if (mLocalPrefs != null) {
			result = mLocalPrefs.getString(aName, "");
			// When g.a is true for the local value, the lookup falls through to the external
			// store, which defaults to an empty string.
			if (!g.a(result)) {
				return result;
			}
		}
		if (mExternalStore != null) {
			return mExternalStore.getString(aName, "");
		}
		return "";
	}
}
