package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/** View binding of fragment_conversation.xml: the header (back, title, search), the message list and the input form. */
public final class FragmentConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton conversationBack;

  @NonNull
  public final AppCompatTextView conversationTitle;

  @NonNull
  public final AppCompatImageButton conversationSearch;

  @NonNull
  public final RecyclerView conversationList;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final SearchFormBinding conversationInput;

  private FragmentConversationBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton conversationBack,
      @NonNull AppCompatTextView conversationTitle, @NonNull AppCompatImageButton conversationSearch, @NonNull RecyclerView conversationList, @NonNull FrameLayout searchContainer,
      @NonNull SearchFormBinding conversationInput) {
    this.rootView = rootView;
    this.conversationBack = conversationBack;
    this.conversationTitle = conversationTitle;
    this.conversationSearch = conversationSearch;
    this.conversationList = conversationList;
    this.searchContainer = searchContainer;
    this.conversationInput = conversationInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.conversationBack;
      AppCompatImageButton conversationBack = rootView.findViewById(id);
      if (conversationBack == null) {
        break missingId;
      }
      id = R.id.conversationTitle;
      AppCompatTextView conversationTitle = rootView.findViewById(id);
      if (conversationTitle == null) {
        break missingId;
      }
      id = R.id.conversationSearch;
      AppCompatImageButton conversationSearch = rootView.findViewById(id);
      if (conversationSearch == null) {
        break missingId;
      }
      id = R.id.conversationList;
      RecyclerView conversationList = rootView.findViewById(id);
      if (conversationList == null) {
        break missingId;
      }
      id = R.id.searchContainer;
      FrameLayout searchContainer = rootView.findViewById(id);
      if (searchContainer == null) {
        break missingId;
      }
      id = R.id.conversationInput;
      View conversationInput = rootView.findViewById(id);
      if (conversationInput == null) {
        break missingId;
      }
      return new FragmentConversationBinding((LinearLayout) rootView, conversationBack, conversationTitle,
          conversationSearch, conversationList, searchContainer, SearchFormBinding.bind(conversationInput));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
