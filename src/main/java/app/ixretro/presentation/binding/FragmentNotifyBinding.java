/*
 * Binds the fragment_notify layout: a ConstraintLayout root, an included footer wrapped in its own
 * FooterBinding, and four SwitchMaterial toggles. inflate inflates the layout unattached,
 * optionally adds the root to the parent, then calls bind. bind finds the footer view first and
 * wraps it through FooterBinding.bind, then finds each switch. The first id whose lookup returns
 * null is resolved to its resource name in a thrown NullPointerException.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * View binding for the layout fragment_notify.
 */
public final class FragmentNotifyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view, so the footer's own views are reached through it.
   */
  @NonNull
  public final FooterBinding contentToolbar2;

  @NonNull
  public final SwitchMaterial swNewNotify;

  @NonNull
  public final SwitchMaterial swNotifyDetail;

  @NonNull
  public final SwitchMaterial swNotifyVoice;

  @NonNull
  public final SwitchMaterial swNotifyVibration;

  public FragmentNotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull FooterBinding contentToolbar2,
      @NonNull SwitchMaterial swNewNotify,
      @NonNull SwitchMaterial swNotifyDetail,
      @NonNull SwitchMaterial swNotifyVoice,
      @NonNull SwitchMaterial swNotifyVibration) {
    this.rootView = rootView;
    this.contentToolbar2 = contentToolbar2;
    this.swNewNotify = swNewNotify;
    this.swNotifyDetail = swNotifyDetail;
    this.swNotifyVoice = swNotifyVoice;
    this.swNotifyVibration = swNotifyVibration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notify, parent, false);
    if (attachToParent) {
      // Attaching comes before bind, so if a view is missing, the root is still left inside
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotifyBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.contentToolbar2;
      // Looked up as a plain View because only FooterBinding.bind needs its concrete type.
      View contentToolbar2View = rootView.findViewById(id);
      if (contentToolbar2View == null) {
        break missingId;
      }
      // Runs before the switch lookups, so anything FooterBinding.bind throws surfaces before a
      // missing switch would be reported.
      FooterBinding contentToolbar2 = FooterBinding.bind(contentToolbar2View);

      id = R.id.swNewNotify;
      SwitchMaterial swNewNotify = rootView.findViewById(id);
      if (swNewNotify == null) {
        break missingId;
      }

      id = R.id.swNotifyDetail;
      SwitchMaterial swNotifyDetail = rootView.findViewById(id);
      if (swNotifyDetail == null) {
        break missingId;
      }

      id = R.id.swNotifyVoice;
      SwitchMaterial swNotifyVoice = rootView.findViewById(id);
      if (swNotifyVoice == null) {
        break missingId;
      }

      id = R.id.swNotifyVibration;
      SwitchMaterial swNotifyVibration = rootView.findViewById(id);
      if (swNotifyVibration == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new FragmentNotifyBinding((ConstraintLayout) rootView, contentToolbar2, swNewNotify, swNotifyDetail, swNotifyVoice, swNotifyVibration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
