/*
 * Turns an inflated view tree into a holder of typed view references. inflate loads
 * LayoutIds.banner_layout_item and hands the root to bind. bind looks up sixteen views plus the
 * footer in a fixed order, casts each to its expected widget type, and binds the footer's own
 * children through FooterBinding.bind. When every lookup succeeds, the constructor keeps the root,
 * one button, one ConstraintLayout, the footer binding and three text views; the rest only have to
 * exist. Any absent view ends bind with a NullPointerException naming that view's resource entry,
 * so a caller gets either a complete binding or none.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.banner.AwesomeBanner;

/**
 * Binds the banner detail layout, which includes a footer sub-layout and an AwesomeBanner. Only
 * seven of its looked-up views are kept in fields.
 */
public final class FragmentAccountBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it, so a layout whose root
   * is another type makes bind throw ClassCastException.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Filled from the all_layer_button lookup.
   */
  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatButton btnLogout;

  /**
   * Holds the banner_layer container.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout3;

  /**
   * Nested binding built from the footer view; the footer's own children are reached through it,
   * not through this class.
   */
  @androidx.annotation.NonNull
  public final FooterBinding footerBinding;

  /**
   * Holds the view found under text_seven.
   */
  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPasswordTitle;

  /**
   * Holds the view found under text_six.
   */
  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvId;

  /**
   * Holds the view found under text_two_two.
   */
  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPhone;

  /**
   * Argument order must match the call in bind exactly. textTwo is stored as textTwoTwo, and the
   * header, body, detail views, divider, images, banner and subtitle are checked but dropped.
   */
  public FragmentAccountBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView detailTitle,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView layerTwo,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatButton allLayerButton,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout header,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout body,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout bannerLayer,
      @androidx.annotation.NonNull View detailContentView,
      @androidx.annotation.NonNull View detailTruncatedView,
      @androidx.annotation.NonNull View detailTopicView,
      @androidx.annotation.NonNull View divider,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView bannerImage,
      @androidx.annotation.NonNull AwesomeBanner banner,
      @androidx.annotation.NonNull FooterBinding footerBinding,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textSeven,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView subtitleText,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textSix,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textTwo) {
    // Assignments pair by parameter position, not by name: allLayerButton becomes btnLogout,
    // bannerLayer becomes constraintLayout3, textSeven tvPasswordTitle and textSix tvId.
    this.rootView = rootView;
    this.btnLogout = allLayerButton;
    this.constraintLayout3 = bannerLayer;
    this.footerBinding = footerBinding;
    this.tvPasswordTitle = textSeven;
    this.tvId = textSix;
    this.tvPhone = textTwo;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    // Returns the same root that bind cast, which is also the view inflate created and, when
    // asked, added to parent.
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentAccountBinding bind(@androidx.annotation.NonNull View rootView) {
    // id is set before each lookup and is read after the labeled block only when a break has left
    // it holding the id that failed.
    int id;
    // A labeled block lets every failed check jump to the single error path at the end instead of
    // repeating the throw.
    missingId: {
      id = ViewIds.detail_title;
      // findViewById searches the whole subtree, so a match may sit at any depth; if the view
      // found is of another type, the cast throws ClassCastException rather than reaching the null
      // check.
      androidx.appcompat.widget.AppCompatTextView detailTitle = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (detailTitle == null) {
        break missingId;
      }

      id = ViewIds.layer_two;
      androidx.appcompat.widget.AppCompatTextView layerTwo = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (layerTwo == null) {
        break missingId;
      }

      id = ViewIds.all_layer_button;
      androidx.appcompat.widget.AppCompatButton allLayerButton = (androidx.appcompat.widget.AppCompatButton) rootView.findViewById(id);
      if (allLayerButton == null) {
        break missingId;
      }

      id = ViewIds.header;
      androidx.constraintlayout.widget.ConstraintLayout header = (androidx.constraintlayout.widget.ConstraintLayout) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.body;
      androidx.constraintlayout.widget.ConstraintLayout body = (androidx.constraintlayout.widget.ConstraintLayout) rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = ViewIds.banner_layer;
      androidx.constraintlayout.widget.ConstraintLayout bannerLayer = (androidx.constraintlayout.widget.ConstraintLayout) rootView.findViewById(id);
      if (bannerLayer == null) {
        break missingId;
      }

      id = ViewIds.detail_content;
      // Looked up as a plain View, like the three that follow, so any widget type with this id
      // passes; only its presence is checked.
      View detailContentView = rootView.findViewById(id);
      if (detailContentView == null) {
        break missingId;
      }

      id = ViewIds.detail_truncated;
      View detailTruncatedView = rootView.findViewById(id);
      if (detailTruncatedView == null) {
        break missingId;
      }

      id = ViewIds.detail_topic;
      View detailTopicView = rootView.findViewById(id);
      if (detailTopicView == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.banner_image;
      androidx.appcompat.widget.AppCompatImageView bannerImage = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (bannerImage == null) {
        break missingId;
      }

      // Shares the cscBanner id with HomeBannerBinding. The view must be an AwesomeBanner or the
      // cast throws.
      id = ViewIds.cscBanner;
      AwesomeBanner banner = (AwesomeBanner) rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      // The footer is checked for null before FooterBinding.bind, so a missing footer is reported
      // here under its own id. Views missing inside it fail in the nested bind.
      id = ViewIds.footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      FooterBinding bindingFooter = FooterBinding.bind(footer);

      id = ViewIds.text_seven;
      androidx.appcompat.widget.AppCompatTextView textSeven = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textSeven == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      androidx.appcompat.widget.AppCompatTextView subtitleText = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.text_six;
      androidx.appcompat.widget.AppCompatTextView textSix = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textSix == null) {
        break missingId;
      }

      // The field textTwoTwo is read from text_two_two.
      id = ViewIds.text_two_two;
      androidx.appcompat.widget.AppCompatTextView textTwo = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textTwo == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. textSix is seventeenth and textTwo
      // eighteenth, and swapping two same-typed text views here would compile but move them into
      // other fields.
      return new FragmentAccountBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          detailTitle, layerTwo, allLayerButton, header, body, bannerLayer, detailContentView,
          detailTruncatedView, detailTopicView, divider, bannerImage, banner, bindingFooter,
          textSeven, subtitleText, textSix, textTwo);
    }
    // Reached only through a break, with id naming the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Resources.getResourceName gives the full package:type/entry name, so a missing text_six
    // shows up with id/text_six in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates banner_layout_item unattached, then adds it to parent when asked. Passing true with a
   * null parent throws NullPointerException.
   */
  @androidx.annotation.NonNull
  public static FragmentAccountBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.banner_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing view throws after the root has
    // already been added to parent.
    return bind(root);
  }
}
