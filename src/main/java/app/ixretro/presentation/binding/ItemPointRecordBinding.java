/*
 * Holds the views of a point-record row, which are a ConstraintLayout root with title, amount and
 * date-time text views. The inflate overloads build item_point_record and hand its root to bind().
 * bind() resolves tvTitle, tvAmount and tvDateTime in that order. It returns a binding only when
 * all three are present.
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
 * View binding for the layout item_point_record.
 */
public final class ItemPointRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvDateTime;

  public ItemPointRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvAmount,
      @NonNull AppCompatTextView tvDateTime) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvAmount = tvAmount;
    this.tvDateTime = tvDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root without LayoutParams derived from its XML layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated unattached so that inflate returns its root rather than parent.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_point_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointRecordBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order fixes which id is reported. A layout missing both tvTitle and tvDateTime
      // names tvTitle.
      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // If a non-text view carries this id, the assignment throws ClassCastException rather than
      // reporting a missing view.
      id = R.id.tvAmount;
      AppCompatTextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      AppCompatTextView tvDateTime = rootView.findViewById(id);
      if (tvDateTime == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemPointRecordBinding((ConstraintLayout) rootView, tvTitle, tvAmount, tvDateTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout with title and amount but no tvDateTime yields a message ending in
    // ":id/tvDateTime".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
