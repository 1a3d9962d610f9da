/*
 * Collects the close and finish buttons, avatar image, name text and role-options list of
 * fragment_group_admin_role_settings into one object with typed final fields. Callers either call
 * inflate, which builds the layout and passes its root to bind, or call bind directly on a view
 * tree they already have. bind checks the five children in a fixed order, and the constructor runs
 * only when all of them were found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * View binding for the layout fragment_group_admin_role_settings.
 */
public final class FragmentGroupAdminRoleSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final AppCompatButton btnFinish;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final RecyclerView rvRoleOptionsSwitch;

  public FragmentGroupAdminRoleSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnClose,
      @NonNull AppCompatButton btnFinish,
      @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatTextView tvName,
      @NonNull RecyclerView rvRoleOptionsSwitch) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnFinish = btnFinish;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.rvRoleOptionsSwitch = rvRoleOptionsSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupAdminRoleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupAdminRoleSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Because the inflater is told not to attach, root is always the inflated layout root. With
    // attachToParent true it is added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_group_admin_role_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupAdminRoleSettingsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    // id is reassigned before every lookup, so a break leaves it pointing at the first absent
    // view. For example, if btnClose and btnFinish exist but ivAvatar does not, id is
    // R.id.ivAvatar, and the tvName and rvRoleOptionsSwitch lookups are skipped.
    missingId: {
      id = R.id.btnClose;
      AppCompatButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnFinish;
      AppCompatButton btnFinish = rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.rvRoleOptionsSwitch;
      RecyclerView rvRoleOptionsSwitch = rootView.findViewById(id);
      if (rvRoleOptionsSwitch == null) {
        break missingId;
      }

      return new FragmentGroupAdminRoleSettingsBinding((ConstraintLayout) rootView, btnClose, btnFinish, ivAvatar, tvName, rvRoleOptionsSwitch);
    }
    // getResourceName turns the numeric id into its resource name for the message. It throws its
    // own Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
