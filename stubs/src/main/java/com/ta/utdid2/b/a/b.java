// Stand-in for the UTDID library's file-backed store b and its editor b.a (not available here): a
// small working replacement with the members com.ta.utdid2.b.a.c calls, names kept. The values
// live in one file as a serialized map and are read from it on every access.
package com.ta.utdid2.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class b {
    private final File file;

    b(File file) {
        this.file = file;
    }

    /** 所有值；文件不存在或读不出时为空 */
    @SuppressWarnings("unchecked")
    public Map<String, ?> getAll() {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Map<String, Object>) in.readObject();
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    public String getString(String key, String defValue) {
        Object value = getAll().get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public long getLong(String key, long defValue) {
        Object value = getAll().get(key);
        return value instanceof Long ? (Long) value : defValue;
    }

    /** 存储文件是否存在 */
    public boolean b() {
        return file.exists();
    }

    /** 编辑器 */
    public a a() {
        return new a();
    }

    /**
     * Collects changes and writes them on commit, over what the file holds at that time.
     */
    public class a {
        private final Map<String, Object> changes = new HashMap<>();
        private boolean clear;

        /** 清空 */
        public a b() {
            clear = true;
            changes.clear();
            return this;
        }

        public a a(String key, String value) {
            changes.put(key, value);
            return this;
        }

        public a a(String key, int value) {
            changes.put(key, value);
            return this;
        }

        public a a(String key, long value) {
            changes.put(key, value);
            return this;
        }

        public a a(String key, float value) {
            changes.put(key, value);
            return this;
        }

        public a a(String key, boolean value) {
            changes.put(key, value);
            return this;
        }

        /** 删除 key（以 null 记为删除） */
        public a a(String key) {
            changes.put(key, null);
            return this;
        }

        public boolean commit() {
            synchronized (b.class) {
                HashMap<String, Object> values = clear ? new HashMap<String, Object>() : new HashMap<String, Object>(getAll());
                for (Map.Entry<String, Object> entry : changes.entrySet()) {
                    if (entry.getValue() == null) {
                        values.remove(entry.getKey());
                    } else {
                        values.put(entry.getKey(), entry.getValue());
                    }
                }
                clear = false;
                changes.clear();
                file.getParentFile().mkdirs();
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                    out.writeObject(values);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
    }
}
