/*
 * Binds a search screen with a custom search bar, a back icon, a results RecyclerView, a title
 * text and two included sub-layouts, each wrapped in its own binding. inflate loads
 * LayoutIds.searchList, and bind resolves seven views by id in order, handing the two included
 * roots to LabelBinding.bind and InfoBinding.bind. The first absent view ends binding with a
 * NullPointerException that names its resource.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

public final class SearchListBinding implements ViewBinding {

   @NonNull
   public final ConstraintLayout rootView;

   /**
    * Holds a nested binding built from the view under the labelTwo id, not the view itself.
    */
   @NonNull
   public final LabelBinding labelTwo;

   @NonNull
   public final CustomSearchBar labelTwoView;

   @NonNull
   public final AppCompatImageView titleIconTwo;

   @NonNull
   public final InfoBinding titleTwoLayout;

   @NonNull
   public final RecyclerView titleTwoText;

   @NonNull
   public final AppCompatTextView topIcon;

   public SearchListBinding(@NonNull ConstraintLayout rootView, @NonNull LabelBinding labelTwo,
       @NonNull CustomSearchBar labelTwoView, @NonNull View viewLine,
       @NonNull AppCompatImageView titleIconTwo,
       @NonNull InfoBinding titleTwoLayout, @NonNull RecyclerView titleTwoText,
       @NonNull AppCompatTextView topIcon) {
     this.rootView = rootView;
     this.labelTwo = labelTwo;
     this.labelTwoView = labelTwoView;
     this.titleIconTwo = titleIconTwo;
     this.titleTwoLayout = titleTwoLayout;
     this.titleTwoText = titleTwoText;
     this.topIcon = topIcon;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The parent is used for layout parameters, and attachment happens through addView, which
     // needs a non-null parent when attachToParent is true.
     View root = inflater.inflate(LayoutIds.searchList, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static SearchListBinding bind(@NonNull View rootView) {
     // Breaks out of the block with the id of the first view that is missing.
     int id;
     missingId: {
       id = ViewIds.labelTwo;
       View labelTwo = rootView.findViewById(id);
       if (labelTwo == null) {
         break missingId;
       }
       // The included view is bound right away, before the remaining lookups, so its own bind runs
       // even if a later view turns out to be missing.
       LabelBinding binding_labelTwo = LabelBinding.bind(labelTwo);

       id = ViewIds.labelTwoView;
       CustomSearchBar labelTwoView = rootView.findViewById(id);
       if (labelTwoView == null) {
         break missingId;
       }

       id = ViewIds.lineView;
       View view_line = rootView.findViewById(id);
       if (view_line == null) {
         break missingId;
       }

       id = ViewIds.backIcon;
       // The field titleIconTwo is filled from the backIcon id.
       AppCompatImageView titleIconTwo = rootView.findViewById(id);
       if (titleIconTwo == null) {
         break missingId;
       }

       id = ViewIds.titleTwoLayout;
       View titleTwoLayout = rootView.findViewById(id);
       if (titleTwoLayout == null) {
         break missingId;
       }
       // As with labelTwo, the included layout found here is wrapped by InfoBinding.bind, and the
       // field stores that nested binding.
       InfoBinding binding_titleTwoLayout = InfoBinding.bind(titleTwoLayout);

       id = ViewIds.titleTwoText;
       RecyclerView titleTwoText = rootView.findViewById(id);
       if (titleTwoText == null) {
         break missingId;
       }

       id = ViewIds.topIcon;
       AppCompatTextView topIcon = rootView.findViewById(id);
       if (topIcon == null) {
         break missingId;
       }

       return new SearchListBinding((ConstraintLayout) rootView, binding_labelTwo, labelTwoView,
           view_line, titleIconTwo, binding_titleTwoLayout, titleTwoText, topIcon);
     }
     // id holds whichever lookup failed first; for example, it is ViewIds.topIcon when only the
     // last view is absent.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
