/*
 * Subclass of Glide's RequestOptions whose option methods return GlideRequestOptions, so an
 * options chain keeps this type and can be handed to GlideRequestBuilder.apply or
 * GlideRequestManager.setRequestOptions without losing it. Each method delegates to RequestOptions
 * and casts the result, except lock, which returns this. The casts hold because the superclass
 * returns either this object or a clone, and Object cloning preserves the runtime class. Once
 * locked, an instance must not be changed unless autoClone was enabled, in which case each change
 * applies to a fresh copy.
 */
package app.di.providers;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideRequestOptions format(DecodeFormat decodeFormat) {
        // Chooses the decode format, for example ARGB_8888 or RGB_565, used when decoding bitmaps.
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @Override
    public GlideRequestOptions lock() {
        // Marks these options as fixed; the superclass result is ignored and this same instance is
        // returned.
        super.lock();
        return this;
    }

    @Override
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        // Fixes the decode target size in pixels, for example 64, 64 for a 64x64 thumbnail.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <T> GlideRequestOptions set(Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Only values from 0 to 1 are accepted; 0.25 on a 400x400 target decodes about 100x100.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean isCacheable) {
        return (GlideRequestOptions) super.skipMemoryCache(isCacheable);
    }

    @Override
    public GlideRequestOptions timeout(int value) {
        // The value is a load timeout in milliseconds.
        return (GlideRequestOptions) super.timeout(value);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public GlideRequestOptions onlyRetrieveFromCache(boolean enabled) {
        // With true, a cache miss ends the load with a failure rather than a fetch from the
        // source.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(enabled);
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> o) {
        // Copies every option set on o into these options; options set on o override those already
        // here.
        return (GlideRequestOptions) super.apply(o);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // After this, changes made once the options are locked go to a clone rather than failing,
        // and the clone is returned.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public GlideRequestOptions clone() {
        // Gives an independent, unlocked copy, so changes to it leave this instance untouched.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> decodeClass) {
        return (GlideRequestOptions) super.decode(decodeClass);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        // The strategy decides how a large source is scaled down toward the target size while
        // decoding.
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    public GlideRequestOptions error(int value) {
        return (GlideRequestOptions) super.error(value);
    }
}
