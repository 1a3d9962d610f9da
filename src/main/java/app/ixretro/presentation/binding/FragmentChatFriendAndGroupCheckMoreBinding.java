/*
 * Gives typed access to the view tree of R.layout.fragment_chat_friend_and_group_check_more,
 * including two included sub-layouts wrapped in their own bindings. Both inflate overloads end in
 * bind, which checks six ids in order. Before calling the constructor, bind builds
 * ItemChatPageListHeaderBinding and LayoutEmptyBinding from the included roots. A missing id ends
 * in a NullPointerException naming it.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

/**
 * View binding for the layout fragment_chat_friend_and_group_check_more.
 */
public final class FragmentChatFriendAndGroupCheckMoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final CustomSearchBar searchBar;

  @NonNull
  public final RecyclerView rvMore;

  /**
   * A nested binding, not a view; its root is the view found at R.id.clHeaderLayout.
   */
  @NonNull
  public final ItemChatPageListHeaderBinding clHeaderLayout;

  /**
   * Nested binding built from the view at R.id.layoutEmpty.
   */
  @NonNull
  public final LayoutEmptyBinding layoutEmpty;

  public FragmentChatFriendAndGroupCheckMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView tvTitle,
      @NonNull CustomSearchBar searchBar,
      @NonNull RecyclerView rvMore,
      @NonNull ItemChatPageListHeaderBinding clHeaderLayout,
      @NonNull LayoutEmptyBinding layoutEmpty) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.searchBar = searchBar;
    this.rvMore = rvMore;
    this.clHeaderLayout = clHeaderLayout;
    this.layoutEmpty = layoutEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatFriendAndGroupCheckMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build the root's LayoutParams from, so
    // whoever later adds the view has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatFriendAndGroupCheckMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so parent only provides layout params; attaching happens next when asked,
    // and a true flag with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_chat_friend_and_group_check_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind follows addView, so a missing view throws after the root is already attached.
    return bind(root);
  }

  @NonNull
  public static FragmentChatFriendAndGroupCheckMoreBinding bind(@NonNull View rootView) {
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

      id = R.id.searchBar;
      CustomSearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.rvMore;
      RecyclerView rvMore = rootView.findViewById(id);
      if (rvMore == null) {
        break missingId;
      }

      id = R.id.clHeaderLayout;
      View clHeaderLayoutView = rootView.findViewById(id);
      if (clHeaderLayoutView == null) {
        break missingId;
      }
      // The nested bind runs at once, so a view missing inside the header layout throws from
      // ItemChatPageListHeaderBinding before layoutEmpty is checked.
      ItemChatPageListHeaderBinding clHeaderLayout = ItemChatPageListHeaderBinding.bind(clHeaderLayoutView);

      id = R.id.layoutEmpty;
      View layoutEmptyView = rootView.findViewById(id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      LayoutEmptyBinding layoutEmpty = LayoutEmptyBinding.bind(layoutEmptyView);

      // The root cast needs a ConstraintLayout at the top of the layout, or a ClassCastException
      // is thrown.
      return new FragmentChatFriendAndGroupCheckMoreBinding((ConstraintLayout) rootView, ivBack, tvTitle, searchBar, rvMore, clHeaderLayout, layoutEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
