/*
 * Extends Glide's RequestManager so every builder it hands out is a GlideRequestBuilder and every
 * options object it stores is a GlideRequestOptions. as creates the builders directly. The typed
 * as, download and load methods cast what RequestManager returns, which relies on RequestManager
 * routing these calls through as. setRequestOptions wraps foreign options so the stored options
 * keep this app's type.
 */
package app.di.providers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestManager extends RequestManager {
  public GlideRequestManager(Glide glide, Lifecycle lifecycle,
      RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
    // Every builder this manager creates starts here, so the casts in asBitmap, asDrawable, asGif
    // and the load methods all find a GlideRequestBuilder.
    return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  /**
   * asGif, downloadOnly and the load variants keep the chain typed as GlideRequestBuilder.
   */
  public GlideRequestBuilder<GifDrawable> asGif() {
    return (GlideRequestBuilder<GifDrawable>) super.asGif();
  }

  public GlideRequestBuilder<File> downloadOnly(Object model) {
    // Delegates to the superclass download(model), which yields the file for the given model.
    return (GlideRequestBuilder<File>) super.download(model);
  }

  @Override
  public GlideRequestBuilder<File> downloadOnly() {
    return (GlideRequestBuilder<File>) super.downloadOnly();
  }

  @Override
  public GlideRequestBuilder<Drawable> load(Uri model) {
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  public GlideRequestBuilder<Drawable> loadFromResourceId(Integer model) {
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  public GlideRequestBuilder<Drawable> loadObject(Object model) {
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  public GlideRequestBuilder<Drawable> loadFromString(String model) {
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  @Override
  protected synchronized void setRequestOptions(RequestOptions toSet) {
    // Options that are already a GlideRequestOptions are stored as given; any other RequestOptions
    // are copied into a new GlideRequestOptions through apply, so later casts of the stored
    // options succeed.
    if (toSet instanceof GlideRequestOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideRequestOptions().apply(toSet));
    }
  }
}
