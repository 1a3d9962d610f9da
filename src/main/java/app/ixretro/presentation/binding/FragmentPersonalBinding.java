/*
 * Binds the fragment_personal layout: a ConstraintLayout root holding a LinearLayout, six
 * ConstraintLayout rows, five text views and an ImageView, all stored as final fields. inflate
 * inflates the layout unattached, optionally attaches it to the parent, and passes the root to
 * bind. bind looks up the thirteen children one by one in field order and constructs the binding
 * only after all of them are found. Otherwise it stops at the first null and throws
 * NullPointerException carrying that id's resource name.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout fragment_personal.
 */
public final class FragmentPersonalBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to ConstraintLayout, and it is a different object from
   * the six ConstraintLayout children below.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final AppCompatTextView tvUsername;

  @NonNull
  public final AppCompatTextView tvId;

  /**
   * clPoint and tvPointValue are fetched separately; bind requires both but does not check that
   * one lies inside the other.
   */
  @NonNull
  public final ConstraintLayout clPoint;

  @NonNull
  public final AppCompatTextView tvPointValue;

  @NonNull
  public final ConstraintLayout clNotify;

  @NonNull
  public final ConstraintLayout clAccount;

  @NonNull
  public final ConstraintLayout clBlockList;

  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final ConstraintLayout clAbout;

  @NonNull
  public final AppCompatTextView tvAbout;

  @NonNull
  public final AppCompatTextView tvVersion;

  /**
   * Declared as a plain ImageView, unlike the AppCompat text views, so any ImageView subclass with
   * this id passes the lookup.
   */
  @NonNull
  public final ImageView iconImage;

  public FragmentPersonalBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llContent,
      @NonNull AppCompatTextView tvUsername,
      @NonNull AppCompatTextView tvId,
      @NonNull ConstraintLayout clPoint,
      @NonNull AppCompatTextView tvPointValue,
      @NonNull ConstraintLayout clNotify,
      @NonNull ConstraintLayout clAccount,
      @NonNull ConstraintLayout clBlockList,
      @NonNull ConstraintLayout clShare,
      @NonNull ConstraintLayout clAbout,
      @NonNull AppCompatTextView tvAbout,
      @NonNull AppCompatTextView tvVersion,
      @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.tvUsername = tvUsername;
    this.tvId = tvId;
    this.clPoint = clPoint;
    this.tvPointValue = tvPointValue;
    this.clNotify = clNotify;
    this.clAccount = clAccount;
    this.clBlockList = clBlockList;
    this.clShare = clShare;
    this.clAbout = clAbout;
    this.tvAbout = tvAbout;
    this.tvVersion = tvVersion;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated with attachToRoot false, so inflate returns the new root rather than the
    // parent, and that root is what bind receives.
    View root = inflater.inflate(R.layout.fragment_personal, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when parent is null but attachToParent is true, before any
      // child is checked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order. If tvId and tvVersion were both absent, the block would exit
      // at tvId with id set to R.id.tvId, so the message names tvId and tvVersion is never looked
      // up.
      id = R.id.llContent;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      AppCompatTextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvId;
      AppCompatTextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.clPoint;
      ConstraintLayout clPoint = rootView.findViewById(id);
      if (clPoint == null) {
        break missingId;
      }

      id = R.id.tvPointValue;
      AppCompatTextView tvPointValue = rootView.findViewById(id);
      if (tvPointValue == null) {
        break missingId;
      }

      id = R.id.clNotify;
      ConstraintLayout clNotify = rootView.findViewById(id);
      if (clNotify == null) {
        break missingId;
      }

      id = R.id.clAccount;
      ConstraintLayout clAccount = rootView.findViewById(id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.clBlockList;
      ConstraintLayout clBlockList = rootView.findViewById(id);
      if (clBlockList == null) {
        break missingId;
      }

      id = R.id.clShare;
      ConstraintLayout clShare = rootView.findViewById(id);
      if (clShare == null) {
        break missingId;
      }

      id = R.id.clAbout;
      ConstraintLayout clAbout = rootView.findViewById(id);
      if (clAbout == null) {
        break missingId;
      }

      id = R.id.tvAbout;
      AppCompatTextView tvAbout = rootView.findViewById(id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      AppCompatTextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast throws ClassCastException if
      // the top view is not a ConstraintLayout.
      return new FragmentPersonalBinding((ConstraintLayout) rootView, llContent, tvUsername, tvId, clPoint, tvPointValue, clNotify, clAccount, clBlockList, clShare, clAbout, tvAbout, tvVersion, iconImage);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
