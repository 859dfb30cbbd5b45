/*
 * Holds the shared display options for the image loader and sets up the loader singleton. The
 * display options use one placeholder drawable for loading, empty and failed images, cache in
 * memory and on disk, and decode sampled RGB_565 bitmaps. initImageLoader must run before the
 * ImageLoader singleton is used to display images. displayOptions can be read at any time, because
 * a static block builds it when the class loads.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import caller.id.phone.number.block.R;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderHelper {

    public static DisplayImageOptions displayOptions;
    private static BitmapFactory.Options decodeOptions;

    static{
        decodeOptions =  new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four and has no alpha channel, which
        // halves decoded bitmap memory.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loaded_by_default)
                .showImageForEmptyUri(R.drawable.image_loaded_by_default)
                .showImageOnFail(R.drawable.image_loaded_by_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .decodingOptions(decodeOptions).build();
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
