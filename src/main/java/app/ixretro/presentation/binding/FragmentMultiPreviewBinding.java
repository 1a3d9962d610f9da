/*
 * Turns the inflated fragment_multi_preview layout into one object that holds its ConstraintLayout
 * root and five child views as final fields. Both inflate overloads inflate the layout detached,
 * add it to a parent when asked, and pass the tree to bind. bind looks the children up by id in a
 * fixed order and calls the constructor only after every lookup succeeds. The first missing id
 * makes it throw NullPointerException naming that resource, so a returned binding never holds a
 * null field.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.ixretro.presentation.R;

/**
 * View binding for the layout fragment_multi_preview.
 */
public final class FragmentMultiPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final AppCompatButton btnDownload;

  public FragmentMultiPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvDescription,
      @NonNull ViewPager2 viewPager,
      @NonNull AppCompatButton btnDownload) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvDescription = tvDescription;
    this.viewPager = viewPager;
    this.btnDownload = btnDownload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was passed to bind, which is the top of the tree that every other
    // field lives in.
    return rootView;
  }

  @NonNull
  public static FragmentMultiPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root is inflated without parent layout
    // parameters and is never added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, and attaching is done on the next lines instead, so parent
    // only supplies layout parameters to this inflate call.
    View root = inflater.inflate(R.layout.fragment_multi_preview, parent, false);
    if (attachToParent) {
      // This runs before bind, so if a required child is missing, the exception is thrown after
      // root has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiPreviewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivBack;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      AppCompatButton btnDownload = rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      // findViewById on rootView searches rootView and all its descendants. The cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new FragmentMultiPreviewBinding((ConstraintLayout) rootView, ivBack, tvTitle, tvDescription, viewPager, btnDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
