/*
 * Binds a screen layout with a back button, a submit button, a single-line search input, a results
 * RecyclerView and several icons and texts. inflate loads LayoutIds.inputBoxList, and bind looks
 * up twelve child views by id in a fixed order. The first absent view stops binding with a
 * NullPointerException that names it. Eight of those views are kept as public fields alongside the
 * root ConstraintLayout, which getRoot returns.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;

public final class InputBoxListBinding implements ViewBinding {

   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final AppCompatImageButton backButton;

   @NonNull
   public final AppCompatButton btnSubmit;

   /**
    * etSearch has the app's own WidgetSingleLineTextInputBox type, so the view found under its id
    * must be that class; otherwise the assignment in bind throws ClassCastException.
    */
   @NonNull
   public final WidgetSingleLineTextInputBox etSearch;

   @NonNull
   public final AppCompatImageView iconTwo;

   @NonNull
   public final AppCompatImageView ivIconTwo;

   @NonNull
   public final RecyclerView rvLatest;

   @NonNull
   public final AppCompatTextView searchPlaceholder;

   @NonNull
   public final AppCompatTextView titleIconTwo;

   public InputBoxListBinding(@NonNull ConstraintLayout rootView,
       @NonNull AppCompatImageButton backButton, @NonNull AppCompatButton btnSubmit,
       @NonNull WidgetSingleLineTextInputBox etSearch, @NonNull View extraViews,
       @NonNull View extraViewsB, @NonNull AppCompatImageView iconTwo,
       @NonNull AppCompatImageView ivIconTwo, @NonNull RecyclerView rvLatest,
       @NonNull ConstraintLayout searchLayout, @NonNull AppCompatTextView searchPlaceholder,
       @NonNull AppCompatTextView titleIconTwo, @NonNull AppCompatTextView topIcon) {
     this.rootView = rootView;
     this.backButton = backButton;
     this.btnSubmit = btnSubmit;
     this.etSearch = etSearch;
     this.iconTwo = iconTwo;
     this.ivIconTwo = ivIconTwo;
     this.rvLatest = rvLatest;
     this.searchPlaceholder = searchPlaceholder;
     this.titleIconTwo = titleIconTwo;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static InputBoxListBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The parent supplies layout parameters only. Attaching happens through addView, which
     // requires a non-null parent when attachToParent is true.
     View root = inflater.inflate(LayoutIds.inputBoxList, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static InputBoxListBinding bind(@NonNull View rootView) {
     // Breaks out of the block with the id of the first view that is missing.
     int id;
     missingId: {
       // Order matters for diagnostics. With backButton present and btnSubmit absent, the block
       // exits with id equal to ViewIds.btnSubmit, and the later views are never searched.
       id = ViewIds.backButton;
       AppCompatImageButton backButton = rootView.findViewById(id);
       if (backButton == null) {
         break missingId;
       }

       id = ViewIds.btnSubmit;
       AppCompatButton btnSubmit = rootView.findViewById(id);
       if (btnSubmit == null) {
         break missingId;
       }

       id = ViewIds.etSearch;
       WidgetSingleLineTextInputBox etSearch = rootView.findViewById(id);
       if (etSearch == null) {
         break missingId;
       }

       // extraViews is resolved through the shared lineView id.
       id = ViewIds.lineView;
       View extraViews = rootView.findViewById(id);
       if (extraViews == null) {
         break missingId;
       }

       id = ViewIds.extraViewsB;
       View extraViewsB = rootView.findViewById(id);
       if (extraViewsB == null) {
         break missingId;
       }

       id = ViewIds.iconTwo;
       AppCompatImageView iconTwo = rootView.findViewById(id);
       if (iconTwo == null) {
         break missingId;
       }

       id = ViewIds.ivIconTwo;
       AppCompatImageView ivIconTwo = rootView.findViewById(id);
       if (ivIconTwo == null) {
         break missingId;
       }

       id = ViewIds.rvLatest;
       RecyclerView rvLatest = rootView.findViewById(id);
       if (rvLatest == null) {
         break missingId;
       }

       // searchLayout is resolved through the contentLayout id.
       id = ViewIds.contentLayout;
       ConstraintLayout searchLayout = rootView.findViewById(id);
       if (searchLayout == null) {
         break missingId;
       }

       id = ViewIds.searchPlaceholder;
       AppCompatTextView searchPlaceholder = rootView.findViewById(id);
       if (searchPlaceholder == null) {
         break missingId;
       }

       // titleIconTwo, a text view, is resolved through the secondTitleText id.
       id = ViewIds.secondTitleText;
       AppCompatTextView titleIconTwo = rootView.findViewById(id);
       if (titleIconTwo == null) {
         break missingId;
       }

       // topIcon is looked up as an AppCompatTextView despite its name, so a different view class
       // under this id fails the cast.
       id = ViewIds.topIcon;
       AppCompatTextView topIcon = rootView.findViewById(id);
       if (topIcon == null) {
         break missingId;
       }

       // Every lookup has succeeded by this point; the root cast assumes a ConstraintLayout root.
       return new InputBoxListBinding((ConstraintLayout) rootView, backButton, btnSubmit, etSearch,
           extraViews, extraViewsB, iconTwo, ivIconTwo, rvLatest, searchLayout, searchPlaceholder,
           titleIconTwo, topIcon);
     }
     // getResourceName renders the failed id as package:type/entry text for the exception message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
