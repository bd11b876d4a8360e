package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.g;

import java.io.File;
import java.util.Map;

/**
 * Keeps values in private SharedPreferences and mirrors them to a store in a directory on external
 * storage. The constructor reconciles the two sides.
 */
public class c {

	public c(Context context, String aDirName, String aPrefName, boolean aReadOnly, boolean aSingleProcess) {
		f = aReadOnly;
		i = aSingleProcess;
		
		b = aPrefName;
		c = aDirName;
		mContext = context;
		
		long localTimestamp = 0;
		long externalTimestamp = 0;
		if (mContext != null) {
			a = mContext.getSharedPreferences(aPrefName,
					Context.MODE_PRIVATE);
			localTimestamp = a.getLong("t", 0);
		}

		String state = null;
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// h means external storage is writable (mounted); g_3 means it is readable (mounted or
		// read-only).
		if (g.a(state)) {
			h = false;
			g_3 = false;
		} else {
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				h = true;
				g_3 = true;
			} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
				g_3 = true;
				h = false;
			} else {
				h = false;
				g_3 = false;
			}
		}
		
		if ((g_3 || h) && mContext != null && !g.a(aDirName)) {
			a_8 = a(aDirName);

			if (a_8 != null) {
				try {
					a_5 = a_8.a(aPrefName, Context.MODE_PRIVATE);
					externalTimestamp = a_5.getLong("t", 0);
					// In multi-process mode the "t" stamp written by commit decides direction. The
					// older side is cleared, refilled from the newer one, then reopened. For
					// example, local t=200 and external t=100 means external is replaced by local.
					if (!aSingleProcess) {
						// not single-process mode: the side with the newer timestamp overwrites the other
						if (localTimestamp > externalTimestamp) {
							a(a, a_5);
							a_5 = a_8.a(aPrefName, Context.MODE_PRIVATE);
						} else if (localTimestamp < externalTimestamp) {
							a(a_5, a);
							a = mContext.getSharedPreferences(aPrefName, Context.MODE_PRIVATE);
						} else if (localTimestamp == externalTimestamp) {
							// if timestamps are the same, local prefs overwrite the external store
							a(a, a_5);
							a_5 = a_8.a(aPrefName, Context.MODE_PRIVATE);
						}
					} else {
						// single process mode, compare the "t2" timestamps instead
						localTimestamp = a.getLong("t2", 0);
						externalTimestamp = a_5.getLong("t2", 0);
							
						if(localTimestamp < externalTimestamp &&  localTimestamp > 0) {
							a(a, a_5);
							a_5 = a_8.a(aPrefName, Context.MODE_PRIVATE);
						} else if(localTimestamp > externalTimestamp && externalTimestamp > 0) {				
							a(a_5, a);
							a = mContext.getSharedPreferences(aPrefName, Context.MODE_PRIVATE);
						}	else if(localTimestamp == 0 && externalTimestamp > 0 ) {
							// local 没记录时间， 但external有时间，可能是local版本比较旧，直接copy
							a(a_5, a);
							a = mContext.getSharedPreferences(aPrefName, Context.MODE_PRIVATE);
						}	else if(externalTimestamp  == 0 && localTimestamp > 0 ) {
							// external 没记录时间， 但local有时间，可能是external版本比较旧，直接copy
							a(a, a_5);
							a_5 = a_8.a(aPrefName, Context.MODE_PRIVATE);
						} else if(localTimestamp == externalTimestamp) {
							a(a, a_5);
							a_5 = a_8.a(aPrefName, Context.MODE_PRIVATE);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	
		// Equal nonzero timestamps from the comparison above mean the two sides already agree, so
		// no new "t2" is written.
		if(localTimestamp == externalTimestamp && (localTimestamp != 0 || externalTimestamp != 0)) {
			return;
		}
		
		long t2 = System.currentTimeMillis();;
		// Multi-process mode stamps "t2" here on every construction that reaches this point.
		// Single-process mode stamps it only when neither side had one, so the first stamp is
		// kept.
		if(!i || i && localTimestamp == 0 && externalTimestamp == 0) {
			if(a != null) {
				SharedPreferences.Editor localEditor = a.edit();
				localEditor.putLong("t2", t2);
				localEditor.commit();
			}
			
			try {
				if(a_5 != null) {
					b.a externalEditor = a_5.a();
					externalEditor.a("t2", t2);
					externalEditor.commit();
				}
			} catch (Exception e) {
			}
		}
		
	}

	private String b = "";
	private String c = "";
	private boolean f = false;
	private boolean g_3 = false;
	private boolean h = false;
	private SharedPreferences a = null;
	private b a_5 = null;
	private SharedPreferences.Editor a_6 = null;
	private b.a a_7 = null;
	private Context mContext = null;
	private d a_8 = null;
	private boolean i = false;

	/**
	 * Opens a store under <external storage>/aDirName and creates the directory if needed. Returns
	 * null when there is no external root.
	 */
	private d a(String aDirName) {
		File dir = a_5(aDirName);
		if (dir != null) {
			a_8 = new d(dir.getAbsolutePath());
			return a_8;
		} else {
			return null;
		}
	}

	private File a_5(String aDirName) {
		File result = null;
		File utFile = Environment.getExternalStorageDirectory();

		if (utFile != null) {
			result = new File(String.format("%s%s%s", utFile.getAbsolutePath(), File.separator, aDirName));
			if (result != null && !result.exists()) {
				result.mkdirs();
			}
		}

		return result;
	}

	/**
	 * Clears the external store and refills it from aPrefs. Only String, Integer, Long, Float and
	 * Boolean values are carried over. Commit errors are ignored.
	 */
	private void a(SharedPreferences aPrefs, b aStore) {
		if (aPrefs != null && aStore != null) {
			b.a editor = aStore.a();
			if (editor != null) {
				editor.b();
				Map<String, ?> entries = aPrefs.getAll();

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
				try {
					editor.commit();
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Same as above in the other direction: clears aPrefs and fills it from aStore using the same
	 * type filter.
	 */
	private void a(b aStore, SharedPreferences aPrefs) {
		if (aStore != null && aPrefs != null) {
			SharedPreferences.Editor editor = aPrefs.edit();
			if (editor != null) {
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

	private boolean c() {
		if (a_5 != null) {
			boolean result = false;
			result = a_5.b();
			if (!result) {
				this.commit();
			}
			return result;
		} else {
			return false;
		}
	}

	/**
	 * Opens editors lazily. The external editor is opened only while storage is writable.
	 */
	private void b() {
		if (a_6 == null && a != null) {
			a_6 = a.edit();
		}

		if (h) {
			if (a_7 == null && a_5 != null) {
				a_7 = a_5.a();
			}
		}
		this.c();
	}

	public void putString(String aName, String aValue) {
		// Empty names and the key "t" are ignored. "t" is reserved for the commit timestamp.
		if (!g.a(aName) && !aName.equals("t")) {
			b();
			if (a_6 != null) {
				a_6.putString(aName, aValue);
			}
			if (a_7 != null) {
				a_7.a(aName, aValue);
			}
		}
	}

	public void remove(String aName) {
		if (!g.a(aName) && !aName.equals("t")) {
			b();
			if (a_6 != null) {
				a_6.remove(aName);
			}
			if (a_7 != null) {
				a_7.a(aName);
			}
		}
	}

	/**
	 * Commits locally first, stamping "t" in multi-process mode. Returns false if either commit
	 * fails. If storage became mounted after construction, the external store is created here and
	 * seeded from local (multi-process) or used to seed local (single-process).
	 */
	public boolean commit() {
		boolean result = true;
		long time = System.currentTimeMillis();
		if (a_6 != null) {
			if(!i && a != null) {
				a_6.putLong("t", time);	
			}
			boolean success = a_6.commit();
			if (!success) {
				result = false;
			}
		}
		
		// reload the local preferences after committing
		if(a != null && mContext != null) {
			a = mContext.getSharedPreferences(b,Context.MODE_PRIVATE);
		}
		
		String state = null;
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!g.a(state)) {
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				if (a_5 == null) {
					d fileStore = a(c);
					if (fileStore != null) {
						a_5 = fileStore.a(b, Context.MODE_PRIVATE);
						if(!i) {
							a(a, a_5);
						} else {
							a(a_5, a);
						}
						a_7 = a_5.a();
					}
				} else {
					try {
						if (a_7 != null) {
							boolean flag = a_7.commit();
							if (!flag) {
								result = false;
							}
						}
					} catch (Exception e) {
						result = false;
					}
				}
			}

			if (state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && a_5 != null) {
				try {
					if (a_8 != null) {
						a_5 = a_8.a(b, Context.MODE_PRIVATE);
					}
				} catch (Exception e) {

				}
			}
		}
	
		return result;
	}

	/**
	 * The local value wins. The external store is read only when the local value is empty.
	 */
	public String getString(String aName) {
		c();
		String result = "";
		if (a != null) {
			result = a.getString(aName, "");
			if (!g.a(result)) {
				return result;
			}
		}
		if (a_5 != null) {
			return a_5.getString(aName, "");
		}
		return "";
	}
}
