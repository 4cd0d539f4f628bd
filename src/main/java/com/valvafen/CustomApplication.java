/*
 * Application subclass that sets up process-wide services. In onCreate it installs the
 * CrashHandler instance, fetches the SyncCodes logic and calls its onSyncFinish, then starts the
 * app, sync and ticket services in that order. It keeps the CrashHandler so activities can ask it
 * for a dialog. It also lazily configures and hands out one Universal Image Loader whose disk
 * cache lives in the app's own cache directory.
 */
package com.valvafen;

import android.app.Activity;
import android.app.Application;

import com.valvafen.logic.SyncCodes;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.service.AppService;
import com.valvafen.service.SyncService;
import com.valvafen.service.TicketTaskService;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.utils.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class CustomApplication extends Application {
    private SyncCodes appLogic;
    private CrashHandler dialogManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before initAppLogic and the service starts, so dialogManager is already set before
        // createDialog can be called.
        initDialogManager();
        initAppLogic();
        AppService.startAppService(this);
        SyncService.startSyncService(this);
        TicketTaskService.startTicketService(this);

    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments and never on a
        // production device, so nothing here can be relied on to run.
        super.onTerminate();
        appLogic.onSyncStart();
        AppLog.info("application terminate");
    }

    private void initDialogManager() {
        dialogManager = CrashHandler.getInstance(this);
        dialogManager.install();
    }

    private void initAppLogic() {
        appLogic = LogicProvider.getAssetLogic(this);
        appLogic.onSyncFinish();
    }

    /**
     * Returns whatever CrashHandler.showLastCrashDialog gives. It depends on onCreate having set
     * dialogManager.
     */
    public CustomDialog createDialog(Activity activity) {
        return dialogManager.showLastCrashDialog(activity);
    }


    private ImageLoaderConfiguration buildImageLoaderConfig() {
        /* core config */
        final File outFile = StorageUtils.getOwnCacheDirectory(this, Constants.CACHE_DIR);
        // The memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes and images kept in
        // memory are limited to 480x800. The downloader uses a 5,000 ms connect timeout and a
        // 30,000 ms read timeout. LIFO loads the most recently queued image first.
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800) // default = device screen dimensions
                .threadPoolSize(3) // default
                .threadPriority(Thread.NORM_PRIORITY - 2) // default
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO) // default FIFO
                .diskCache(new UnlimitedDiscCache(outFile)) // default
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .writeDebugLogs()
                .build();
        return imageLoaderConfig;
    }

    private ImageLoader imageLoader;

    /**
     * The first call builds the configuration and initializes the library's process-wide
     * singleton. Later calls return the cached reference, so init runs only once per process.
     */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            ImageLoaderConfiguration imageLoaderConfig = buildImageLoaderConfig();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(imageLoaderConfig);
        }
        return imageLoader;
    }
}
