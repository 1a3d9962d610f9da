/*
 * Binds R.layout.fragment_preview_media, whose root is itself a ViewPager2. There are no child
 * lookups, so bind only rejects a null root and casts it.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.ixretro.presentation.R;

/**
 * View binding for the layout fragment_preview_media.
 */
public final class FragmentPreviewMediaBinding implements ViewBinding {
  @NonNull
  public final ViewPager2 rootView;

  public FragmentPreviewMediaBinding(@NonNull ViewPager2 rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_preview_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewMediaBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a binding with a null root could be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any type other than ViewPager2 throws ClassCastException here.
    return new FragmentPreviewMediaBinding((ViewPager2) rootView);
  }
}
