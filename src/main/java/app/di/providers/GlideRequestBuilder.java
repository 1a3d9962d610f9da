/*
 * Extends Glide's RequestBuilder so chained option calls return GlideRequestBuilder<TranscodeType>
 * rather than the base type, and a chain keeps this class's type to the end. Each override
 * delegates to RequestBuilder and then either casts the superclass result or returns this.
 * GlideRequestManager.as creates the instances, and the constructor hands the Glide instance,
 * manager, transcode class and context to the superclass unchanged.
 */
package app.di.providers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  public GlideRequestBuilder(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> addListener(
      RequestListener<TranscodeType> requestListener) {
    // The superclass result is dropped and this same builder is returned, so the caller keeps
    // chaining on this instance.
    super.addListener(requestListener);
    return this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
    // Merges the given options into this builder's options; later calls on the same option
    // override earlier ones.
    return (GlideRequestBuilder<TranscodeType>)super.apply(requestOptions);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    // Object cloning keeps the runtime class, so the copy is still a GlideRequestBuilder; that is
    // why this cast and the casts on the other option methods hold.
    return (GlideRequestBuilder<TranscodeType>)super.clone();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
    return (GlideRequestBuilder<TranscodeType>)super.decode(resourceClass);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestBuilder<TranscodeType>)super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
    return (GlideRequestBuilder<TranscodeType>)super.downsample(strategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> error(int resourceId) {
    return (GlideRequestBuilder<TranscodeType>)super.error(resourceId);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> listener(
      RequestListener<TranscodeType> requestListener) {
    return (GlideRequestBuilder<TranscodeType>)super.listener(requestListener);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Uri uri) {
    // Like the Object and String overloads, this returns this rather than the superclass result.
    super.load(uri);
    return this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Integer integer) {
    // Unlike the Uri, Object and String overloads, this returns whatever builder the superclass
    // hands back, cast to this type.
    return (GlideRequestBuilder<TranscodeType>)super.load(integer);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Object o) {
    super.load(o);
    return this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(String string) {
    super.load(string);
    return this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> centerCrop() {
    return (GlideRequestBuilder<TranscodeType>)super.centerCrop();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> centerInside() {
    return (GlideRequestBuilder<TranscodeType>)super.centerInside();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> circleCrop() {
    return (GlideRequestBuilder<TranscodeType>)super.circleCrop();
  }

  /**
   * Fixes the target size in pixels; for example, 200, 100 decodes for a 200x100 target whatever
   * the view size is.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> override(int width, int height) {
    return (GlideRequestBuilder<TranscodeType>)super.override(width, height);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
    // The resource id is shown while the load is in progress.
    return (GlideRequestBuilder<TranscodeType>)super.placeholder(resourceId);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
    return (GlideRequestBuilder<TranscodeType>)super.priority(priority);
  }

  @Override
  public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y y) {
    return (GlideRequestBuilder<TranscodeType>)super.set(option, y);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> signature(Key key) {
    // The key becomes part of the cache key, so changing it makes Glide miss earlier cache entries
    // for the same model.
    return (GlideRequestBuilder<TranscodeType>)super.signature(key);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> sizeMultiplier(
      float sizeMultiplier) {
    // Glide accepts only values from 0 to 1; 0.5 on a 200x100 target loads roughly 100x50.
    return (GlideRequestBuilder<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean isCacheable) {
    // Passing true skips the in-memory cache for this request only; the disk cache is still
    // governed by diskCacheStrategy.
    return (GlideRequestBuilder<TranscodeType>)super.skipMemoryCache(isCacheable);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>)super.transform(transformation);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    // With true, the request fails rather than fetching from the source when the resource is not
    // cached.
    return (GlideRequestBuilder<TranscodeType>)super.onlyRetrieveFromCache(flag);
  }
}
