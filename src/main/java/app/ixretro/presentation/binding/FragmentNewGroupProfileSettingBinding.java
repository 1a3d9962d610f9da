/*
 * Binds the fragment_new_group_profile_setting layout: a ConstraintLayout root with two buttons,
 * two image views, a WidgetSingleLineTextInputBox, two text views and a RecyclerView, all stored
 * as final fields. Either inflate overload inflates the layout unattached, optionally adds it to
 * the parent, and delegates to bind. bind fetches the eight children in field order and returns a
 * binding only when all are present. Otherwise it throws NullPointerException naming the first id
 * it could not find.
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
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;

/**
 * View binding for the layout fragment_new_group_profile_setting.
 */
public final class FragmentNewGroupProfileSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnBuild;

  @NonNull
  public final AppCompatImageView ivGroupAvatar;

  @NonNull
  public final AppCompatImageView ivCamera;

  /**
   * The lookup's type is inferred from this field. So a view with the clGroupNameLayout id that is
   * of another class throws ClassCastException in bind, rather than being reported as missing.
   */
  @NonNull
  public final WidgetSingleLineTextInputBox clGroupNameLayout;

  @NonNull
  public final AppCompatTextView tvCurrentInputCount;

  @NonNull
  public final AppCompatTextView tvCurrentMemberCount;

  /**
   * bind only finds this view; nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvMembers;

  public FragmentNewGroupProfileSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBack,
      @NonNull AppCompatButton btnBuild,
      @NonNull AppCompatImageView ivGroupAvatar,
      @NonNull AppCompatImageView ivCamera,
      @NonNull WidgetSingleLineTextInputBox clGroupNameLayout,
      @NonNull AppCompatTextView tvCurrentInputCount,
      @NonNull AppCompatTextView tvCurrentMemberCount,
      @NonNull RecyclerView rvMembers) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBuild = btnBuild;
    this.ivGroupAvatar = ivGroupAvatar;
    this.ivCamera = ivCamera;
    this.clGroupNameLayout = clGroupNameLayout;
    this.tvCurrentInputCount = tvCurrentInputCount;
    this.tvCurrentMemberCount = tvCurrentMemberCount;
    this.rvMembers = rvMembers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewGroupProfileSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewGroupProfileSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false even when parent is given, because attaching is handled
    // separately below.
    View root = inflater.inflate(R.layout.fragment_new_group_profile_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, and the view is attached before
      // bind checks its children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewGroupProfileSettingBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups follow constructor argument order. If both btnBuild and rvMembers are missing, id
      // is left at R.id.btnBuild and the message names that view.
      id = R.id.btnBack;
      AppCompatButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBuild;
      AppCompatButton btnBuild = rootView.findViewById(id);
      if (btnBuild == null) {
        break missingId;
      }

      id = R.id.ivGroupAvatar;
      AppCompatImageView ivGroupAvatar = rootView.findViewById(id);
      if (ivGroupAvatar == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      AppCompatImageView ivCamera = rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.clGroupNameLayout;
      WidgetSingleLineTextInputBox clGroupNameLayout = rootView.findViewById(id);
      if (clGroupNameLayout == null) {
        break missingId;
      }

      id = R.id.tvCurrentInputCount;
      AppCompatTextView tvCurrentInputCount = rootView.findViewById(id);
      if (tvCurrentInputCount == null) {
        break missingId;
      }

      id = R.id.tvCurrentMemberCount;
      AppCompatTextView tvCurrentMemberCount = rootView.findViewById(id);
      if (tvCurrentMemberCount == null) {
        break missingId;
      }

      id = R.id.rvMembers;
      RecyclerView rvMembers = rootView.findViewById(id);
      if (rvMembers == null) {
        break missingId;
      }

      // The cast on rootView throws ClassCastException when the inflated top view is not a
      // ConstraintLayout.
      return new FragmentNewGroupProfileSettingBinding((ConstraintLayout) rootView, btnBack, btnBuild, ivGroupAvatar, ivCamera, clGroupNameLayout, tvCurrentInputCount, tvCurrentMemberCount, rvMembers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
