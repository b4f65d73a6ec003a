package tr.gov.mirorio.ebamobil.CacheManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tr.gov.mirorio.hesap.R;

/**
 * Images are shown through the image library Picasso; the memory and file caches here are only touched
 * by clearCache.
 */
public class ImageLoader {


    MemoryCache memoryCache = new MemoryCache();
    FileCache fileCache;
    /**
     * Keyed weakly by ImageView so recycled or destroyed views do not keep entries alive; wrapped
     * for cross-thread access.
     */
    private Map<ImageView, String> imageUrls =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executorService;
    final int defaultImageResId = R.drawable.defaulticon;
    Context context;
    Bitmap defaultBitmap;
    int imageWidth, imageHeight;

    public ImageLoader(Context context,int imageWidth, int imageHeight) {
        this.imageWidth=imageWidth;
        this.imageHeight=imageHeight;
        this.context = context;
        fileCache = new FileCache(context);
        // Five worker threads are created per loader instance.
        executorService = Executors.newFixedThreadPool(5);
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.defaulticon);
    }

    /**
     * Uses defaulticon100 as placeholder and resizes to imageWidth by imageHeight; DisplayNewsImage differs
     * only in using it as the error image instead.
     */
    public void DisplayImage(String url, ImageView imageView) {
        Picasso.with(context).load(url)
                .placeholder(R.drawable.defaulticon100)
                .resize(imageWidth, imageHeight)
                .into(imageView);
    }
    public void DisplayNewsImage(String url, ImageView imageView) {
        Picasso.with(context).load(url)
                .error(R.drawable.defaulticon100)
                .resize(imageWidth, imageHeight)
                .into(imageView);
    }
    public void clearCache() {
        memoryCache.clear();
        fileCache.clear();
    }
}
