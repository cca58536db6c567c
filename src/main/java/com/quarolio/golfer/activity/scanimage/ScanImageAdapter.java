/*
 * Backs a ViewPager that shows one zoomable image per URL string in the given list. Each page
 * inflates item_scan_img and feeds its SubsamplingScaleImageView from a file. If Universal Image
 * Loader's disk cache already holds that URL's file, the page shows it at once. Otherwise the URL
 * is loaded with the shared display options, the page's progress bar shows during the load, and
 * the finished disk-cached file is shown afterwards. Both paths set the maximum and double-tap
 * zoom from the screen and image sizes, taps and long presses go to the single registered
 * onItemClickListener, and two public helpers query Fresco's disk caches for a URI.
 */
package com.quarolio.golfer.activity.scanimage;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quarolio.golfer.R;
import com.quarolio.golfer.androidlib.view.subscaleview.ImageSource;
import com.quarolio.golfer.androidlib.view.subscaleview.SubsamplingScaleImageView;
import android.util.Size;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.BitmapUtil;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * function: 图片滚动
 * --------------------
 */
public class ScanImageAdapter extends PagerAdapter implements View.OnClickListener{

    /**
     * Held as passed in, not copied; the page count and each page's URL are read from this list on
     * demand.
     */
    private List<String> mImgUris;
    public static final String TAG = "ScanImageAdapter";
    /**
     * May be null; every place that forwards a gesture checks it first, so gestures are dropped
     * until a listener is set.
     */
    private onItemClickListener mOnItemClickListener;
    /**
     * Shared by every page's load; built once in the constructor with memory and disk caching and
     * with the header map as the downloader extra.
     */
    private DisplayImageOptions options;
    /**
     * Holds a single referer entry taken from ApiConstants.sServerApiHost and reaches the
     * downloader through extraForDownloader.
     */
    Map<String, String> headers;

    public ScanImageAdapter(List<String> imgUris) {
        mImgUris = imgUris;
        headers = new HashMap<String, String>();
        headers.put("referer", ApiConstants.sServerApiHost);
        options =  new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .extraForDownloader(headers)
                .build();
    }

    @Override
    public int getCount() {
        return mImgUris.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view added in instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup viewGroup, final int position) {
        // Inflated without a parent; it is added to the pager at the end of this method with
        // explicit layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scan_img, null);
        final SubsamplingScaleImageView scaleImageView = (SubsamplingScaleImageView) view.findViewById(R.id.scale_view);
        scaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onImageLoaded() {
                // Once the full image has loaded, zooms out to the minimum scale, centred on the
                // source's top-left point.
                scaleImageView.setScaleAndCenter(scaleImageView.getMinScale(),new PointF(0,0));
            }

            @Override
            public void onPreviewLoadError(Exception e) {

            }

            @Override
            public void onImageLoadError(Exception e) {

            }

            @Override
            public void onTileLoadError(Exception e) {

            }
        });
        scaleImageView.setDoubleTapZoomStyle(1);
        scaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick();
                }
            }
        });

        scaleImageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consumes the long press only when a listener is set; returning false otherwise
                // leaves the press to default handling.
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(position);
                    return true;
                }
                return false;
            }
        });

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar_scan_img);
        // Universal Image Loader's disk cache file for this URL; it may not exist yet, and whether
        // it does chooses the branch below.
        File file = getCachedImg(mImgUris.get(position));
        if (file.exists()) {
            int[] size = BitmapUtil.getBitmapWH(file.getAbsolutePath());
            int screenWidth = CommonUtils.getScreenWidthIntPx();
            int screenHeight = CommonUtils.getScreenHeightIntPx();
            // The zoom limit is twice the larger of the screen-to-image width and height ratios.
            // Example: a 1080x1920 screen and a 2160x1080 image give max(0.5*2, 1.78*2), about
            // 3.56.
            scaleImageView.setMaxScale(
                 Math.max(screenWidth / (float) size[0] * 2,
                            screenHeight / (float) size[1] * 2));
            // A double tap zooms straight to the same limit.
            scaleImageView.setDoubleTapZoomScale(
                    Math.max(screenWidth / (float) size[0] * 2,
                            screenHeight / (float) size[1] * 2));
            scaleImageView.setImage(ImageSource.uri(Uri.fromFile(file)));
        } else {
            try {
                // Not cached yet: the URL is downloaded with the shared options, and the callbacks
                // below toggle the progress bar and show the result.
                ImageLoader.getInstance().loadImage(mImgUris.get(position), options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        progressBar.setVisibility(View.GONE);
                        // The decoded bitmap is not used; since the options set cacheOnDisk(true),
                        // the image is read again from its disk cache file, and the zoom limits
                        // are then computed as in the cached branch.
                        scaleImageView.setImage(ImageSource.uri(Uri.fromFile(getCachedImg(mImgUris.get(position)))));
                        int[] size = BitmapUtil.getBitmapWH(getCachedImg(mImgUris.get(position)).getAbsolutePath());
                        int screenWidth = CommonUtils.getScreenWidthIntPx();
                        int screenHeight = CommonUtils.getScreenHeightIntPx();
                        scaleImageView.setMaxScale(
                                Math.max(screenWidth / (float) size[0] * 2,
                                        screenHeight / (float) size[1] * 2));
                        scaleImageView.setDoubleTapZoomScale(
                                Math.max(screenWidth / (float) size[0] * 2,
                                        screenHeight / (float) size[1] * 2));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                // A failure to start the load is only printed; the page stays without an image.
                e.printStackTrace();
            }

        }
        // Full width and wrapped height inside the pager.
        viewGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick();
        }
    }

    public void setOnItemClickListener(onItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Callback for page gestures: a single tap gives onItemClick, and a long press gives
     * onItemLongClick with the page position.
     */
    public interface onItemClickListener{
        void onItemClick();

        void onItemLongClick(int position);
    }

    /**
     * Scales to the screen width minus 30 dp, keeping the aspect ratio, applies that size to the
     * image's layout params and returns it. Example: with a 1000 px target width, a 500x300
     * original has scale 2 and becomes 1000x600.
     */
    private Size resizeImageView(SimpleDraweeView image, int oWidth, int oHeight){

        int newWidth = CommonUtils.getScreenWidthIntPx() - CommonUtils.dip2px(30.0F);
        float scale = (float) newWidth / (float) oWidth;

        newWidth = Math.round((float) oWidth * scale);
        int newHeight = Math.round((float) oHeight * scale);
        calculateLayout(image, newWidth,
                newHeight);
        LogUtil.v(TAG, "width:" + oWidth + "height:" + oHeight + "---newwidth:" + newWidth
              + "newheight:" + newHeight);
        return new Size(newWidth, newHeight);
    }

    private void calculateLayout(SimpleDraweeView image, int width, int height) {
        // The cast requires the image's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
        lp.width = width;
        lp.height = height;
        image.setLayoutParams(lp);
    }

    public boolean isImageDownloaded(Uri loadUri) {
        if(loadUri != null){
            // The encoded cache key is built from the URI the same way for both Fresco disk
            // caches; the result is true when the main or the small-image cache has it, and false
            // for a null URI.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(loadUri));
            if(ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(cacheKey)
                    ||
               ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache().hasKey(cacheKey)){
                return true;
            }
        }
        return false;
    }

    public File getCachedImageOnDisk(Uri loadUri) {

        File localFile = null;
        if(loadUri != null){

            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(loadUri));
            // The main cache is checked first and the small-image cache only when the main one
            // misses; the resource is cast to FileBinaryResource to reach its file. The result is
            // null for a null URI or when neither cache has the key.
            if(ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey);
                localFile = ((FileBinaryResource)resource).getFile();

            }else if(ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache().hasKey(cacheKey)){
                BinaryResource resource = ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache().getResource(cacheKey);
                localFile = ((FileBinaryResource)resource).getFile();
            }

        }
        return localFile;
    }

    /**
     * 获取 本地缓存的 图片文件
     */
    private File getCachedImg(String imgUrl)
    {
        return ImageLoader.getInstance().getDiskCache().get(imgUrl);
    }
}
