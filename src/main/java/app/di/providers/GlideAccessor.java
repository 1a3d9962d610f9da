package app.di.providers;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Static entry points that cast Glide's request manager to GlideRequestManager (Glide's generated
 * GlideApp; callers that name it GlideApp import this class under that name and call with(...)).
 */
public final class GlideAccessor {
  /**
   * The cast holds only if Glide is set up to create GlideRequestManager; otherwise this throws
   * ClassCastException.
   */
  public static GlideRequestManager withContext(Context context) {
    return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
  }

  /**
   * @see com.bumptech.glide.Glide#with(View)
   */
  public static GlideRequestManager withView(View view) {
    return (GlideRequestManager) com.bumptech.glide.Glide.with(view);
  }

  /**
   * @see com.bumptech.glide.Glide#with(Fragment)
   */
  public static GlideRequestManager withFragment(Fragment fragment) {
    return (GlideRequestManager) com.bumptech.glide.Glide.with(fragment);
  }

  /**
   * @see com.bumptech.glide.Glide#with(FragmentActivity)
   */
  public static GlideRequestManager withActivity(FragmentActivity activity) {
    return (GlideRequestManager) com.bumptech.glide.Glide.with(activity);
  }

  public static GlideRequestManager with(Context context) {
    return withContext(context);
  }

  public static GlideRequestManager with(View view) {
    return withView(view);
  }

  public static GlideRequestManager with(Fragment fragment) {
    return withFragment(fragment);
  }

  public static GlideRequestManager with(FragmentActivity activity) {
    return withActivity(activity);
  }
}
