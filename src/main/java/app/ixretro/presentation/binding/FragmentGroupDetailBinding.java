/*
 * Binds the layout LayoutIds.all_profile into a ConstraintLayout root, a send-message container
 * and two nested bindings for the included header and footer. bind walks six ids in order and
 * hands the header and footer views to ProfileHeaderBinding and FooterBinding as it reaches them.
 * The constructor then keeps four of the seven values it receives. Only the three-argument inflate
 * exists, so callers that do not attach pass false and may pass a null parent.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

/**
 * Binds the profile layout. Header and footer are included sub-layouts with their own bindings, so
 * a view missing inside them fails in their bind calls.
 */
public final class FragmentGroupDetailBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Holds the view found under ViewIds.all_layer, which bind passes in as allLayer.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clSendMessageButton;

  /**
   * The field named profile holds the binding of the view whose id is footer.
   */
  @androidx.annotation.NonNull
  public final FooterBinding profileFooter;

  /**
   * Holds the header binding, which the constructor receives as profileHeader and stores under
   * this name.
   */
  @androidx.annotation.NonNull
  public final ProfileHeaderBinding clGroupDetail;

  /**
   * divider, line_two and profileText are parameters, but no field receives them, so after
   * construction they are reachable only through rootView.
   */
  public FragmentGroupDetailBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull ProfileHeaderBinding profileHeader,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout allLayer,
      @androidx.annotation.NonNull View divider,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView line_two,
      @androidx.annotation.NonNull FooterBinding profile,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView profileText) {
    this.rootView = rootView;
    this.clGroupDetail = profileHeader;
    this.clSendMessageButton = allLayer;
    this.profileFooter = profile;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentGroupDetailBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.profileHeader;
      View profileHeader = rootView.findViewById(id);
      if (profileHeader == null) {
        break missingId;
      }
      // Binds the nested header at once. If it fails, its own exception propagates and the lookups
      // after this line never run.
      ProfileHeaderBinding bindingProfileHeader = ProfileHeaderBinding.bind(profileHeader);

      id = ViewIds.all_layer;
      // The cast fixes the expected type. If the view under all_layer is not a ConstraintLayout,
      // this throws ClassCastException instead of breaking out to the missing-view error.
      androidx.constraintlayout.widget.ConstraintLayout allLayer = (androidx.constraintlayout.widget.ConstraintLayout) rootView.findViewById(id);
      if (allLayer == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // divider is only checked for presence, so a view of any type under ViewIds.divider is
      // accepted.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.line_two;
      androidx.appcompat.widget.AppCompatImageView line_two = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (line_two == null) {
        break missingId;
      }

      // The footer id is looked up here, but the result is stored as profile.
      id = ViewIds.footer;
      View profile = rootView.findViewById(id);
      if (profile == null) {
        break missingId;
      }
      // Like the header, the footer is bound as soon as it is found. A failure inside
      // FooterBinding therefore stops bind before profile_text is checked.
      FooterBinding bindingProfile = FooterBinding.bind(profile);

      id = ViewIds.profile_text;
      androidx.appcompat.widget.AppCompatTextView profileText = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (profileText == null) {
        break missingId;
      }

      return new FragmentGroupDetailBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          bindingProfileHeader, allLayer, divider, line_two, bindingProfile, profileText);
    }
    // id holds the first missing id from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * As with the other bindings, the view is added to parent only after inflation; a true flag with
   * a null parent throws NullPointerException.
   */
  @androidx.annotation.NonNull
  public static FragmentGroupDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.all_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
