/*
 * Holds the views of a country row, which are a ConstraintLayout root plus text views for the
 * country name and code. The inflate overloads build item_country and pass its root to bind().
 * bind() looks up tvCountryName and then tvCountryCode. It returns a binding only when both exist,
 * and otherwise throws.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout item_country.
 */
public final class ItemCountryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvCountryName;

  @NonNull
  public final AppCompatTextView tvCountryCode;

  public ItemCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvCountryName,
      @NonNull AppCompatTextView tvCountryCode) {
    this.rootView = rootView;
    this.tvCountryName = tvCountryName;
    this.tvCountryCode = tvCountryCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // With the null parent, the returned root has no LayoutParams built from its XML layout_
    // attributes and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns the layout root itself for bind(). parent, when given, still
    // supplies LayoutParams, and attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvCountryName;
      AppCompatTextView tvCountryName = rootView.findViewById(id);
      if (tvCountryName == null) {
        break missingId;
      }

      // The name is checked before the code, so a layout missing both reports tvCountryName.
      id = R.id.tvCountryCode;
      AppCompatTextView tvCountryCode = rootView.findViewById(id);
      if (tvCountryCode == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new ItemCountryBinding((ConstraintLayout) rootView, tvCountryName, tvCountryCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when only tvCountryCode is absent, id still equals R.id.tvCountryCode. The
    // message then ends in ":id/tvCountryCode".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
