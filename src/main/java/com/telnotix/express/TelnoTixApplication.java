/*
 * Holds process-wide state: session and update flags, the package name, the activity manager, and
 * the current merchant and street user objects, which setters and resets replace. MultiDex is
 * installed from attachBaseContext before onCreate runs. onCreate then initialises the activity
 * router, xUtils, the Umeng SDK and the Universal Image Loader singleton.
 */
package com.telnotix.express;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import com.telnotix.base.model.UserInfo;
import com.telnotix.base.model.street.STREET_USER;
import com.telnotix.base.model.street.StreetToken;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.router.ActivityRouter;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.x;

public class TelnoTixApplication extends Application {

    public ActivityManager activityManager;
    public boolean hasStoredSession = false;
    public boolean isUpdating = false;
    public boolean showPushNotice = true;
    public boolean enableLogging = true;
    public String packageName;
    /**
     * Starts as an empty object rather than null, and resetMerchantInfo restores that state.
     */
    private UserInfo merchantInfo = new UserInfo();
    private STREET_USER streetUser = new STREET_USER();
    private StreetToken streetToken = new StreetToken();

    public void setMerchantInfo(UserInfo info) {
        this.merchantInfo = info;
    }

    public void resetMerchantInfo() {
        merchantInfo = new UserInfo();
    }

    public void resetStreetUser() {
        streetUser = new STREET_USER();
    }
    /**
     * Reads the stored user from preferences and casts it, without assigning it to streetUser. A
     * stored object of another type fails the cast with ClassCastException.
     */
    public STREET_USER loadStreetUser(){
        return (STREET_USER) PreferenceUtils.getObject(this,"street_userInfo","userInfo");
    }
    public void setStreetUser(STREET_USER user) {
    streetUser=user;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here so classes in secondary dex files can load before onCreate
        // and the SDK setup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        packageName = getPackageName();// 包名
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);// Activity管理器

        ActivityRouter.init(this);
        // 初始化xutils
        x.Ext.init(this);

        // SDK logging is switched on unconditionally, independent of enableLogging.
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");

        initImageLoader();
    }

    private void initImageLoader() {
        // One placeholder drawable covers empty URIs, load or decode failures and loading in
        // progress. RGB_565 stores 2 bytes per pixel, half of ARGB_8888.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_image) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_image) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.drawable.default_image) // 设置图片在加载中显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在磁盘中
                .considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)// 设置图片在下载前是否重置，复位
                .build();// 创建配置过得DisplayImageOption对象
        // Three worker threads run at priority 5 - 2 = 3. The LRU memory cache is 2 * 1024 * 1024
        // = 2,097,152 bytes. The disk cache in the app cache directory is given 50 * 1024 * 1024 =
        // 52,428,800 bytes and 100 files. LIFO order serves the newest requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .threadPoolSize(3)// 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new LRULimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .memoryCacheExtraOptions(480, 800)// 即保存的每个缓存文件的最大长宽
                .diskCache(new UnlimitedDiskCache(getCacheDir()))
                .diskCacheSize(50 * 1024 * 1024)// 50 Mb 本地缓存的最大值
                .diskCacheFileCount(100)// 可以缓存的文件数量
                .denyCacheImageMultipleSizesInMemory()// 缓存的bitmap，可只有一个
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();// 创建配置过得ImageLoader
        // ImageLoader.getInstance() refuses to load images until init has run, so this must happen
        // during Application startup.
        ImageLoader.getInstance().init(config);
    }
}
