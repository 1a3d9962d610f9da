/*
 * Holds the views of an outgoing conversation row. These are the ComplexBody content view, an
 * emoji image with its spacer, two ViewStubs for emoji groups, and the sending icon, read tag,
 * sent time and resend button. inflate() builds item_conversation_outgoing and delegates to
 * bind(). bind() resolves all nine children in a fixed order and stops at the first one that is
 * absent. The binding is built only when every lookup succeeds, so each field is non-null once
 * constructed.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.complexbody.ComplexBody;

/**
 * View binding for the layout item_conversation_outgoing.
 */
public final class ItemConversationOutgoingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComplexBody complexBody;

  @NonNull
  public final AppCompatImageView ivEmoji;

  /**
   * This field is typed as a plain View, so bind() accepts any view type under viewEmojisSpace
   * without a cast failure.
   */
  @NonNull
  public final View viewEmojisSpace;

  /**
   * These fields hold the ViewStub objects themselves. A ViewStub removes itself from its parent
   * when inflated, so inflating one does not update this field. bind() also expects both ids to
   * still resolve to ViewStubs when it runs.
   */
  @NonNull
  public final ViewStub multipleGroupEmojis;

  @NonNull
  public final ViewStub singleGroupEmojis;

  @NonNull
  public final AppCompatImageView ivSendingIcon;

  @NonNull
  public final AppCompatTextView tvReadTag;

  @NonNull
  public final AppCompatTextView tvSentTime;

  @NonNull
  public final AppCompatButton btnResend;

  public ItemConversationOutgoingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComplexBody complexBody,
      @NonNull AppCompatImageView ivEmoji,
      @NonNull View viewEmojisSpace,
      @NonNull ViewStub multipleGroupEmojis,
      @NonNull ViewStub singleGroupEmojis,
      @NonNull AppCompatImageView ivSendingIcon,
      @NonNull AppCompatTextView tvReadTag,
      @NonNull AppCompatTextView tvSentTime,
      @NonNull AppCompatButton btnResend) {
    this.rootView = rootView;
    this.complexBody = complexBody;
    this.ivEmoji = ivEmoji;
    this.viewEmojisSpace = viewEmojisSpace;
    this.multipleGroupEmojis = multipleGroupEmojis;
    this.singleGroupEmojis = singleGroupEmojis;
    this.ivSendingIcon = ivSendingIcon;
    this.tvReadTag = tvReadTag;
    this.tvSentTime = tvSentTime;
    this.btnResend = btnResend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout_ attributes are not turned into LayoutParams for the
    // returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationOutgoingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false returns the row root rather than parent, which is what
    // bind() needs. Attaching is then done explicitly, and it throws NullPointerException if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_conversation_outgoing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationOutgoingBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both complexBody and btnResend are
      // absent, the exception names complexBody, because the block is left at the first failure.
      id = R.id.complexBody;
      ComplexBody complexBody = rootView.findViewById(id);
      if (complexBody == null) {
        break missingId;
      }

      id = R.id.ivEmoji;
      AppCompatImageView ivEmoji = rootView.findViewById(id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.viewEmojisSpace;
      View viewEmojisSpace = rootView.findViewById(id);
      if (viewEmojisSpace == null) {
        break missingId;
      }

      id = R.id.multipleGroupEmojis;
      // The assignment to ViewStub is an unchecked-at-compile-time generic cast. If a different
      // view type carries this id, ClassCastException is thrown here rather than the missing-view
      // error.
      ViewStub multipleGroupEmojis = rootView.findViewById(id);
      if (multipleGroupEmojis == null) {
        break missingId;
      }

      id = R.id.singleGroupEmojis;
      ViewStub singleGroupEmojis = rootView.findViewById(id);
      if (singleGroupEmojis == null) {
        break missingId;
      }

      id = R.id.ivSendingIcon;
      AppCompatImageView ivSendingIcon = rootView.findViewById(id);
      if (ivSendingIcon == null) {
        break missingId;
      }

      id = R.id.tvReadTag;
      AppCompatTextView tvReadTag = rootView.findViewById(id);
      if (tvReadTag == null) {
        break missingId;
      }

      id = R.id.tvSentTime;
      AppCompatTextView tvSentTime = rootView.findViewById(id);
      if (tvSentTime == null) {
        break missingId;
      }

      id = R.id.btnResend;
      AppCompatButton btnResend = rootView.findViewById(id);
      if (btnResend == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException after
      // all children were found.
      return new ItemConversationOutgoingBinding((ConstraintLayout) rootView, complexBody, ivEmoji, viewEmojisSpace, multipleGroupEmojis, singleGroupEmojis, ivSendingIcon, tvReadTag, tvSentTime, btnResend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id holds whichever lookup failed last, for example R.id.tvReadTag when only the read tag is
    // missing. The message then ends with ":id/tvReadTag".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
