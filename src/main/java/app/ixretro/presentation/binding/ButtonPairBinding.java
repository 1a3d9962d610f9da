/*
 * Wraps an inflated button-pair layout so callers reach its two buttons and icon through typed
 * fields instead of repeated lookups. A caller either calls inflate, which creates the view tree
 * and hands it to bind, or calls bind directly on an existing tree. bind resolves each required
 * child by ID and fails fast, naming the missing view's resource.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ButtonPairBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Takes the root and four child views found by bind; of these, the root, both buttons and the
   * icon become fields.
   */
  public ButtonPairBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton primaryButton, @NonNull AppCompatButton secondaryButton,
      @NonNull AppCompatImageView iconImage, @NonNull LinearLayout optionRow) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so the parent, when given, only supplies
    // layout parameters. Attaching is then done by addView, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.buttonPair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPairBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, when a lookup returns null and breaks out of the
    // block, it still holds the ID that failed.
    int id;
    missingId: {
      id = ViewIds.primaryButton;
      AppCompatButton primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.secondaryButton;
      AppCompatButton secondaryButton = rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.buttonPairIcon;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.optionRow;
      LinearLayout optionRow = rootView.findViewById(id);
      if (optionRow == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root is cast to ConstraintLayout, so a
      // root of any other type throws ClassCastException here.
      return new ButtonPairBinding((ConstraintLayout) rootView, primaryButton, secondaryButton,
          iconImage, optionRow);
    }
    // getResourceName turns the numeric ID into its resource name. For example, a missing
    // secondary button stops the block after the second lookup, and the message names that view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
