/*
 * Holds the views of a letter row, which are a ConstraintLayout root and one text view. The
 * inflate overloads build item_letters and hand the root to bind(). bind() either returns both
 * views or throws a NullPointerException that names tvLetter's resource id.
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
 * View binding for the layout item_letters.
 */
public final class ItemLettersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvLetter;

  public ItemLettersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvLetter) {
    this.rootView = rootView;
    this.tvLetter = tvLetter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLettersBinding inflate(@NonNull LayoutInflater inflater) {
    // Because no parent is given, the root gets no LayoutParams from its XML layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLettersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here keeps inflate returning the row root, which bind() requires. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_letters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLettersBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvLetter;
      AppCompatTextView tvLetter = rootView.findViewById(id);
      if (tvLetter == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless item_letters has a ConstraintLayout root.
      return new ItemLettersBinding((ConstraintLayout) rootView, tvLetter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // tvLetter is the only lookup, so this message always ends in ":id/tvLetter".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
