/*
 * Wraps the views of the button_form layout so a screen can reach them without its own lookups.
 * inflate builds the view tree and passes its root to bind. bind finds every required child in a
 * fixed order, builds the nested FooterBinding, and hands all of them to the constructor, which
 * keeps only the few exposed as fields. The first view bind fails to find ends the process with a
 * NullPointerException naming its resource, so a partial binding is never returned.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.ixretro.presentation.widget.banner.AwesomeBanner;

/**
 * Binds button_form. Of the thirteen required views, it keeps the button, input, footer, titleText
 * (page_title) and subtitleText (footnote).
 */
public final class FragmentChangePasswordValidationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Taken from R.id.btn through the button constructor argument.
   */
  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final WidgetSingleLineTextInputBox input;

  @NonNull
  public final FooterBinding footer;

  /**
   * Its name does not follow its id: it holds whatever page_title resolves to, read as an
   * AppCompatTextView through the topTitle argument.
   */
  @NonNull
  public final AppCompatTextView tvCanNotReceiveValidation;

  /**
   * Holds the footnote view, passed in as subtitleText; a view of an unrelated class under that id
   * fails with ClassCastException in bind, not here.
   */
  @NonNull
  public final TextView tvPhoneValue;

  /**
   * showroomName, clipImage, bgLayout, divider, banner, caption and note are only checked for
   * presence. The parameter names do not match the ids they come from.
   */
  public FragmentChangePasswordValidationBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button,
      @NonNull ConstraintLayout showroomName, @NonNull ConstraintLayout clipImage,
      @NonNull AppCompatImageView bgLayout, @NonNull View divider,
      @NonNull WidgetSingleLineTextInputBox input, @NonNull AwesomeBanner banner,
      @NonNull FooterBinding footer, @NonNull AppCompatTextView topTitle,
      @NonNull AppCompatTextView caption, @NonNull TextView note, @NonNull TextView subtitleText) {
    // Fields are assigned straight from the arguments, and the constructor does no checks of its
    // own, so calling it directly skips the presence checks that bind performs.
    this.rootView = root;
    this.btnSend = button;
    this.input = input;
    this.footer = footer;
    this.tvCanNotReceiveValidation = topTitle;
    this.tvPhoneValue = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordValidationBinding bind(@NonNull View view) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The lookups run in this order, so when several ids are absent the error names the earliest
      // one here, starting with R.id.btn.
      id = R.id.btn;
      AppCompatButton button = view.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.few;
      ConstraintLayout showroomName = view.findViewById(id);
      if (showroomName == null) {
        break missingId;
      }

      // The variable clipImage holds the view under bg_layout, and the next lookup swaps them
      // back. The types follow the ids: a ConstraintLayout for bg_layout and an AppCompatImageView
      // for clip_image.
      id = R.id.bg_layout;
      ConstraintLayout clipImage = view.findViewById(id);
      if (clipImage == null) {
        break missingId;
      }

      id = R.id.clip_image;
      AppCompatImageView bgLayout = view.findViewById(id);
      if (bgLayout == null) {
        break missingId;
      }

      id = R.id.space5;
      View divider = view.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.input;
      WidgetSingleLineTextInputBox input = view.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.banner;
      AwesomeBanner banner = view.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.footer;
      View footer = view.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // Nested binding for the footer. Its own missing-view error can surface before the later ids
      // are checked.
      FooterBinding binding_footer = FooterBinding.bind(footer);

      id = R.id.page_title;
      AppCompatTextView topTitle = view.findViewById(id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView caption = view.findViewById(id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.status;
      TextView note = view.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = R.id.footnote;
      TextView subtitleText = view.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when all twelve child lookups succeed; the root cast requires the top element
      // of button_form to be a ConstraintLayout, or a ClassCastException is thrown instead of the
      // missing-view error.
      return new FragmentChangePasswordValidationBinding((ConstraintLayout) view, button, showroomName, clipImage,
          bgLayout, divider, input, banner, binding_footer, topTitle, caption, note, subtitleText
         );
    }
    // id still holds the value set just before the failed lookup, so the name is that of the
    // missing view, for example the footer id if the footer lookup returned null.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentChangePasswordValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.button_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown with the inflated
    // root already attached to parent.
    return bind(root);
  }
}
