/*
 * Loads bitmaps for ImageViews from URLs or from installed activities' icons, using a shared
 * soft-reference memory cache, a fixed thread pool and a main-looper handler. display tags the
 * view and shows a cached bitmap at once, or a placeholder. On a miss it queues a UrlImageTask or
 * ComponentIconTask on the pool, and the task's result reaches a ViewCallback through the handler.
 * The callback sets the bitmap only if the view's tag still matches. loadBitmap is a separate
 * static helper that reads a bitmap from a file cache named by the URL's MD5, or downloads it and
 * stores it there.
 */
package com.dratemex.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dratemex.R;
import com.dratemex.appcache.Md5Util;
import com.dratemex.appcache.SdCardChecker;
import com.dratemex.appcache.StorageUtils;
import com.dratemex.main.DrateMexApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 可支持多Task的ImageLoader.
 */
public final class ImageLoader {
    
    /* 单例 */
    private static ImageLoader instance;
    
    /* 成员变量 */
    int loadingRes;
    
    /**
     * The pool has 10 threads; further tasks wait in its queue.
     */
    ExecutorService executor;
    /**
     * The handler is bound to the main looper, so task results reach callbacks on the UI thread
     * even though the tasks run on pool threads.
     */
    Handler handler;
    
    /* 自带缓存: filled by the pool threads and read and pruned on the main thread */
    Map<String, SoftReference<Bitmap>> cache;
    
    /**
     * 加载数据.
     * @param view 加载目标
     * @param imageUrl 图片地址, 同时作为tag及缓存键
     * @param placeHolderRes 未取得图片时显示的默认图片
     */
    public final void display(final ImageView view, final String imageUrl,
    		final int placeHolderRes){
    	/* 由imageUrl生成tag */
    	view.setTag(imageUrl);
    	
    	// The tag set above is what ViewCallback compares against. A late result for a different
    	// key leaves the view as it is.
    	final BitmapCallback callback = this.createCallback(view, placeHolderRes);
    	
    	// The bitmap stays null on a miss or a cleared reference, and that selects the placeholder
    	// branch below.
    	Bitmap bitmap = null;
    	
    	/* 先从缓存中取图, 有则直接设定不启用异步操作, 无则异步操作并回调获得的图片本身 */
    	if(this.cache.containsKey(imageUrl)){
    		// A present key may hold a SoftReference that the garbage collector has cleared, so
    		// get() can return null.
    		bitmap = this.cache.get(imageUrl)
    				.get();
    		/* 缓存为空则再次异步获取 */
    		if(bitmap == null){
    			// The cleared entry is removed, and the image is fetched again as on a first miss.
    			this.cache.remove(imageUrl);
        		final UrlImageTask task = new UrlImageTask(this);
        		task.imageUrl = imageUrl;
        		task.callback = callback;
        		
        		this.executor.execute(task);
    		}
    	}else{
    		final UrlImageTask task = new UrlImageTask(this);
    		task.imageUrl = imageUrl;
    		task.callback = callback;
    		
    		this.executor.execute(task);
    	}
    	
    	// On any miss the view shows a placeholder until the callback arrives: placeHolderRes, or
    	// loadingRes when it is 0.
    	if(bitmap == null){
    		if(placeHolderRes != 0){
            	view.setImageResource(placeHolderRes);
        	}else{
        		view.setImageResource(this.loadingRes);
        	}
    	}else{
    		view.setImageBitmap(bitmap);
    	}
    }
    
    /**
     * 加载数据.
     * @param view 加载目标
     * @param packageName APP的唯一Id
     * @param className APP的Activity
     */
    public final void display(final ImageView view, final String packageName,
    		final String className){
    	/* 由packageName生成tag */
        view.setTag(packageName);

        // Component icons use ic_loading as the placeholder, both here and in the callback's
        // tag-mismatch case.
        final BitmapCallback callback = this.createCallback(view, R.drawable.ic_loading);
        
        Bitmap bitmap = null;

        /* 先从缓存中取图, 有则直接设定不启用异步操作, 无则异步操作并回调获得的图片本身 */
        if(this.cache.containsKey(packageName + "#" + className)){
            // The cache key joins package and class with "#", the same key ComponentIconTask
            // writes; for example, com.a and com.a.Main give "com.a#com.a.Main". The view tag,
            // though, is only the package name, which is the key the task reports back.
            bitmap = this.cache.get(packageName + "#" + className).get();
            /* 缓存为空则再次异步获取 */
            if(bitmap == null){
                this.cache.remove(packageName + "#" + className);

                final ComponentIconTask task = new ComponentIconTask(this);
                task.packageName = packageName;
                task.className = className;
                task.callback = callback;

                this.executor.execute(task);
            }
        }else{
            final ComponentIconTask task = new ComponentIconTask(this);
            task.packageName = packageName;
            task.className = className;
            task.callback = callback;

            this.executor.execute(task);
        }

        if(bitmap == null){
            view.setImageResource(R.drawable.ic_loading);
        }else{
            view.setImageBitmap(bitmap);
        }
    }
    
    /**
     * The constructor is public, so instances besides the getInstance singleton can exist, each
     * with its own pool, handler and cache.
     */
    public ImageLoader(){
    	/* 构造方法 */
        this.loadingRes = R.drawable.ic_loading;
        this.executor = Executors.newFixedThreadPool(10);
        this.handler = new ImageHandler(this, Looper.getMainLooper());
        this.cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
    }
    
    /**
     * 获取实例
     * @return ImageLoader
     */
    public static synchronized ImageLoader getInstance(){
    	// The instance is created lazily under the class lock, so concurrent first calls get one
    	// instance.
    	if(instance == null){
    		instance = new ImageLoader();
    	}
    	
    	return instance;
    }
    
    /**
     * 创建Callback. 
     * @param view 待更新的ImageView
     * @param placeholderRes tag不匹配时显示的图
     * @return BitmapCallback
     */
    private BitmapCallback createCallback(final ImageView view, 
            final int placeholderRes){
        // Each display call gets its own callback holding the target view and placeholder.
        return new ViewCallback(this, view, placeholderRes);
    }

    /**
     * 读取图片, 优先读取文件缓存, 否则从网络下载并写入文件缓存. 
     * @param imageUrl 图片的URL
     * @return Bitmap
     */
    public static Bitmap loadBitmap(final String imageUrl){
        // The URL is opened to fetch the picture, and its MD5 names the cache file.
        Bitmap bitmap = null;
        /* 首先检查是否存在文件缓存 */
        if (SdCardChecker.isSdCardWritable()) {
            /* SD卡可用 */
            File packagesFileCache = null;
            // getExternalCacheDir can return null; in that case a fixed DrateMex folder on external
            // storage is used.
            final File cacheFile = DrateMexApplication.getAppContext().getExternalCacheDir();
            // Storage choice: when the SD card is writable, the external cache dir is used if
            // available, and otherwise a DrateMex folder on external storage. When the card is not
            // writable, the internal files dir is used. Each choice uses a pkgs subfolder.
            if (cacheFile != null) {
                /* 使用系统提供的Cache */
                final String root = StorageUtils.appendSeparator(cacheFile.getAbsolutePath());
                final String pkgs = StorageUtils.appendSeparator(root + "pkgs");
                // The file name is the MD5 of the URL, so the same URL maps to the same file, as
                // in <pkgs dir>/md5(url).
                packagesFileCache = new File(pkgs + Md5Util.md5(imageUrl));
            }else{
                /* 使用自定义的Cache */
                final String path = StorageUtils.appendSeparator(Environment.getExternalStorageDirectory().getPath()) + "DrateMex";
                final File packagesDirectory = new File(path);
                // Only the DrateMex folder is created on this read path; the pkgs subfolder is
                // created only after a download.
                if (!packagesDirectory.exists()) {
                    packagesDirectory.mkdirs();
                }
                
                final String root = StorageUtils.appendSeparator(path);
                final String packages = StorageUtils.appendSeparator(root + "pkgs");
                packagesFileCache = new File(packages + Md5Util.md5(imageUrl));
            }

            // A file that exists but fails to decode also leaves bitmap null, so the image is
            // downloaded again and the file is overwritten.
            if (packagesFileCache.exists()) {
                bitmap = BitmapFactory.decodeFile(packagesFileCache.getAbsolutePath());
            }
        }else{
            /* SD卡不可用 */
            final String path = DrateMexApplication.getAppContext().getFilesDir().getAbsolutePath();
            final String root = StorageUtils.appendSeparator(path);
            final String packages = StorageUtils.appendSeparator(root + "pkgs");
            
            final File packagesFileCache = new File(packages + Md5Util.md5(imageUrl));
            if (packagesFileCache.exists()) {
                bitmap = BitmapFactory.decodeFile(packagesFileCache.getAbsolutePath());
            }
        }

        if (bitmap == null) {
            /* 不存在文件缓存则从网络上读取 */
            try {
                final URL url = new URL(imageUrl);
                final HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setDoInput(true);
                conn.connect();
                final InputStream is = conn.getInputStream();
                // decodeStream returns null for data that is not an image, and then nothing is
                // cached and null is returned; any connection or read exception also ends with
                // null.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            /* 获取成功后记录缓存 */
            if (bitmap != null) {
                String packages = null;
                // The directory is chosen again by the same rules as the read path, so the file
                // lands where the next read looks, as long as storage state has not changed in
                // between.
                if (SdCardChecker.isSdCardWritable()) {
                    /* SD卡可用 */
                    final File cacheFile = DrateMexApplication.getAppContext().getExternalCacheDir();
                    if (cacheFile != null) {
                        /* 使用系统提供的Cache */
                        final String root = StorageUtils.appendSeparator(cacheFile.getAbsolutePath());
                        packages = StorageUtils.appendSeparator(root + "pkgs");
                    }else{
                        /* 使用自定义的Cache */
                        final String path = StorageUtils.appendSeparator(Environment.getExternalStorageDirectory().getPath()) + "DrateMex";
                        final File packagesDirectory = new File(path);
                        if (!packagesDirectory.exists()) {
                            packagesDirectory.mkdirs();
                        }
                        
                        final String root = StorageUtils.appendSeparator(path);
                        packages = StorageUtils.appendSeparator(root + "pkgs");
                    }
                }else{
                    /* SD卡不可用 */
                    final String path = DrateMexApplication.getAppContext().getFilesDir().getAbsolutePath();
                    final String root = StorageUtils.appendSeparator(path);
                    packages = StorageUtils.appendSeparator(root + "pkgs");
                }

                if (packages != null) {
                    /* 创建packages文件夹 */
                    final File packagesDirectory = new File(packages);
                    if (!packagesDirectory.exists()) {
                        // mkdirs creates pkgs and any missing parents before the file is opened,
                        // since FileOutputStream throws when the directory does not exist.
                        packagesDirectory.mkdirs();
                    }

                    /* 写入packages文件缓存 */
                    try {
                        final FileOutputStream fileOutputStream = new FileOutputStream(packages + Md5Util.md5(imageUrl));
                        // PNG is lossless, so the quality value 100 is ignored; a failed write is
                        // swallowed, and the downloaded bitmap is still returned.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.close();
                    } catch (final Exception e) {}
                }
            }
        }

        /* 返回图片 */
        return bitmap;
    }
}
