/*
 * Binds fragment_add_friend: a back icon, a search bar, a search button and three text views.
 * inflate loads the layout and passes the root to bind. bind looks up all six ids in a fixed
 * order, and each one is required. The first missing id ends bind with a NullPointerException
 * naming it; otherwise every view is stored in the public final field of the same name.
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

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

/**
 * View binding for the layout fragment_add_friend.
 */
public final class FragmentAddFriendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * The view under searchBar must be a CustomSearchBar, or the implicit cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CustomSearchBar searchBar;

  @NonNull
  public final AppCompatButton btnSearch;

  @NonNull
  public final AppCompatTextView tvMyId;

  @NonNull
  public final AppCompatTextView tvSearchEmpty;

  @NonNull
  public final AppCompatTextView tvSearchId;

  public FragmentAddFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack,
      @NonNull CustomSearchBar searchBar,
      @NonNull AppCompatButton btnSearch,
      @NonNull AppCompatTextView tvMyId,
      @NonNull AppCompatTextView tvSearchEmpty,
      @NonNull AppCompatTextView tvSearchId) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.searchBar = searchBar;
    this.btnSearch = btnSearch;
    this.tvMyId = tvMyId;
    this.tvSearchEmpty = tvSearchEmpty;
    this.tvSearchId = tvSearchId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so this path never reaches parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so this layout's root is returned; a non-null parent only supplies its
    // layout params.
    View root = inflater.inflate(R.layout.fragment_add_friend, parent, false);
    if (attachToParent) {
      // parent must be non-null here, and bind runs after the add, so a missing view throws once
      // the root is already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFriendBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivBack;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.searchBar;
      CustomSearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      AppCompatButton btnSearch = rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.tvMyId;
      // The generic findViewById casts at assignment; a non-text view under tvMyId throws
      // ClassCastException instead of breaking out.
      AppCompatTextView tvMyId = rootView.findViewById(id);
      if (tvMyId == null) {
        break missingId;
      }

      id = R.id.tvSearchEmpty;
      AppCompatTextView tvSearchEmpty = rootView.findViewById(id);
      if (tvSearchEmpty == null) {
        break missingId;
      }

      id = R.id.tvSearchId;
      AppCompatTextView tvSearchId = rootView.findViewById(id);
      if (tvSearchId == null) {
        break missingId;
      }

      // The three text views share one type, so their order here is the only thing deciding which
      // field each lands in.
      return new FragmentAddFriendBinding((ConstraintLayout) rootView, ivBack, searchBar, btnSearch, tvMyId, tvSearchEmpty, tvSearchId);
    }
    // Converts the numeric id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
