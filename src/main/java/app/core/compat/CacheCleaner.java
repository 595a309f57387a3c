package app.core.compat;

import com.zalsaren.yspmy.yea.YAApp;

import java.io.File;
import java.io.IOException;

/**
 * Empties a cloned app's cache, which the clone engine keeps in cacheDir/&lt;package&gt;.
 */
public class CacheCleaner {

    /**
     * 1 when something was deleted, 2 when there was nothing to delete; throws when a file can't
     * be deleted.
     */
    public static int clean(String packageName) throws IOException {
        File[] files = new File(YAApp.getAppContext().getCacheDir(), packageName).listFiles();
        if (files == null || files.length == 0) {
            return 2;
        }
        for (File file : files) {
            delete(file);
        }
        return 1;
    }

    private static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete()) {
            throw new IOException("can't delete " + file);
        }
    }
}
