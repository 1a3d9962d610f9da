package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the merge-style layout widget_validator_view; its views are inflated into the parent, which
 * becomes the root.
 */
public final class WidgetValidatorViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView tvValidatorText;

  public WidgetValidatorViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView iconView,
      @NonNull AppCompatTextView tvValidatorText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.tvValidatorText = tvValidatorText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetValidatorViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.widget_validator_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetValidatorViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iconView;
      AppCompatImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.tvValidatorText;
      AppCompatTextView tvValidatorText = rootView.findViewById(id);
      if (tvValidatorText == null) {
        break missingId;
      }

      return new WidgetValidatorViewBinding(rootView, iconView, tvValidatorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
