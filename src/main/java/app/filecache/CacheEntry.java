package app.filecache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * One named cache of string values. With a file, every change is written to it at once and the
 * values are read back from it when the entry is created; without one, values live in memory only.
 */
public class CacheEntry {
    private final File file;
    private final Properties values = new Properties();

    CacheEntry(File file) {
        this.file = file;
        if (file != null && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stored value, or null when the key has none.
     */
    public synchronized Object get(String key) {
        return values.getProperty(key);
    }

    /**
     * A null value removes the key.
     */
    public synchronized void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        save();
    }

    public synchronized void clear() {
        values.clear();
        if (file != null && file.exists() && !file.delete()) {
            save();
        }
    }

    private void save() {
        if (file == null) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
