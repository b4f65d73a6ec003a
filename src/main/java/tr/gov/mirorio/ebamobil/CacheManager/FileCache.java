/*
 * Maps a URL to a file inside one cache directory, chosen at construction: a "TTImages_cache"
 * folder on external storage when it is mounted, otherwise the app's internal cache directory.
 */
package tr.gov.mirorio.ebamobil.CacheManager;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
    private File cacheDir;

    FileCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir = new File(Environment.getExternalStorageDirectory(), "TTImages_cache");
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }
    public File getFile(String url) {
        // The file name is the URL's decimal hash code, so URLs with equal hashes share one file.
        String tmpFilename = String.valueOf(url.hashCode());
        File f = new File(cacheDir, tmpFilename);
        return f;
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null)
            return;
        for (File f : files)
            f.delete();
    }
}
