/*
 * Gives a conversation screen typed access to every widget in its layout, including a nested
 * binding for the input form. inflate creates the tree from R.layout.fragment_conversation without
 * attaching it, optionally adds it to parent, then calls bind. bind looks up fifteen ids in
 * header-to-footer order and stops at the first one absent. Only after all fifteen are found does
 * it build the nested SearchFormBinding from the last view. The private constructor makes bind the
 * only way to get an instance, so every field is non-null once an object exists.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding of fragment_conversation.xml: the header (back, title, search, detail), the announcement and stranger bars, the
 * message list, the quote bar, the camera button and the input form.
 */
public final class FragmentConversationBinding implements ViewBinding {
  /**
   * Private, unlike the other fields; callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton conversationBack;

  @NonNull
  public final AppCompatTextView conversationTitle;

  @NonNull
  public final AppCompatImageButton conversationSearch;

  @NonNull
  public final AppCompatImageButton conversationDetail;

  /**
   * Each field's declared type is the type findViewById is inferred to return in bind, so a
   * different widget class at that id throws ClassCastException there instead of breaking out.
   */
  @NonNull
  public final AppCompatTextView conversationAnnouncement;

  @NonNull
  public final LinearLayout conversationStranger;

  @NonNull
  public final AppCompatButton conversationAddContact;

  @NonNull
  public final AppCompatButton conversationBlock;

  @NonNull
  public final RecyclerView conversationList;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final LinearLayout conversationQuote;

  @NonNull
  public final AppCompatTextView conversationQuoteText;

  @NonNull
  public final AppCompatImageButton conversationQuoteClose;

  @NonNull
  public final AppCompatImageButton conversationCamera;

  /**
   * A child binding rather than a view; it is produced by SearchFormBinding.bind on the view found
   * under R.id.conversationInput, after all fifteen lookups here have passed.
   */
  @NonNull
  public final SearchFormBinding conversationInput;

  /**
   * Private, so only bind calls it, and only after every lookup succeeded; none of the arguments
   * can be null.
   */
  private FragmentConversationBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton conversationBack,
      @NonNull AppCompatTextView conversationTitle, @NonNull AppCompatImageButton conversationSearch,
      @NonNull AppCompatImageButton conversationDetail,
      @NonNull AppCompatTextView conversationAnnouncement, @NonNull LinearLayout conversationStranger,
      @NonNull AppCompatButton conversationAddContact, @NonNull AppCompatButton conversationBlock,
      @NonNull RecyclerView conversationList, @NonNull FrameLayout searchContainer, @NonNull LinearLayout conversationQuote,
      @NonNull AppCompatTextView conversationQuoteText, @NonNull AppCompatImageButton conversationQuoteClose,
      @NonNull AppCompatImageButton conversationCamera, @NonNull SearchFormBinding conversationInput) {
    this.rootView = rootView;
    this.conversationBack = conversationBack;
    this.conversationTitle = conversationTitle;
    this.conversationSearch = conversationSearch;
    this.conversationDetail = conversationDetail;
    this.conversationAnnouncement = conversationAnnouncement;
    this.conversationStranger = conversationStranger;
    this.conversationAddContact = conversationAddContact;
    this.conversationBlock = conversationBlock;
    this.conversationList = conversationList;
    this.searchContainer = searchContainer;
    this.conversationQuote = conversationQuote;
    this.conversationQuoteText = conversationQuoteText;
    this.conversationQuoteClose = conversationQuoteClose;
    this.conversationCamera = conversationCamera;
    this.conversationInput = conversationInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object bind received, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the returned View is the layout root itself rather than
    // parent, which is what bind needs to cast to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_conversation, parent, false);
    if (attachToParent) {
      // parent is marked @Nullable but is dereferenced here, so attachToParent true needs a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.conversationBack;
      // findViewById searches the whole subtree of rootView, so nested views resolve here as well
      // as direct children.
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
      id = R.id.conversationDetail;
      AppCompatImageButton conversationDetail = rootView.findViewById(id);
      if (conversationDetail == null) {
        break missingId;
      }
      id = R.id.conversationAnnouncement;
      AppCompatTextView conversationAnnouncement = rootView.findViewById(id);
      if (conversationAnnouncement == null) {
        break missingId;
      }
      id = R.id.conversationStranger;
      LinearLayout conversationStranger = rootView.findViewById(id);
      if (conversationStranger == null) {
        break missingId;
      }
      id = R.id.conversationAddContact;
      AppCompatButton conversationAddContact = rootView.findViewById(id);
      if (conversationAddContact == null) {
        break missingId;
      }
      id = R.id.conversationBlock;
      AppCompatButton conversationBlock = rootView.findViewById(id);
      if (conversationBlock == null) {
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
      id = R.id.conversationQuote;
      LinearLayout conversationQuote = rootView.findViewById(id);
      if (conversationQuote == null) {
        break missingId;
      }
      id = R.id.conversationQuoteText;
      AppCompatTextView conversationQuoteText = rootView.findViewById(id);
      if (conversationQuoteText == null) {
        break missingId;
      }
      id = R.id.conversationQuoteClose;
      AppCompatImageButton conversationQuoteClose = rootView.findViewById(id);
      if (conversationQuoteClose == null) {
        break missingId;
      }
      id = R.id.conversationCamera;
      AppCompatImageButton conversationCamera = rootView.findViewById(id);
      if (conversationCamera == null) {
        break missingId;
      }
      id = R.id.conversationInput;
      // Looked up as a plain View because only SearchFormBinding.bind needs its concrete type.
      View conversationInput = rootView.findViewById(id);
      if (conversationInput == null) {
        break missingId;
      }
      // The root cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new FragmentConversationBinding((LinearLayout) rootView, conversationBack, conversationTitle,
          conversationSearch, conversationDetail, conversationAnnouncement, conversationStranger, conversationAddContact, conversationBlock,
          conversationList, searchContainer, conversationQuote, conversationQuoteText, conversationQuoteClose,
          conversationCamera, SearchFormBinding.bind(conversationInput));
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/name
    // form, so a missing camera button yields a message ending in id/conversationCamera.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
