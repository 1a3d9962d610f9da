/*
 * Binds the image-caption layout. inflate loads LayoutIds.imageCaption into an optional parent,
 * and bind resolves a line view, an image and a caption text by id, storing all three with the
 * root ConstraintLayout. Binding stops at the first absent view with a NullPointerException
 * carrying its resource name.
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
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ImageCaptionBinding implements ViewBinding {

   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final View ivIcon;

   @NonNull
   public final AppCompatImageView iconView;

   @NonNull
   public final AppCompatTextView tvName;

   public ImageCaptionBinding(@NonNull ConstraintLayout rootView, @NonNull View ivIcon,
       @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView tvName) {
     this.rootView = rootView;
     this.ivIcon = ivIcon;
     this.iconView = iconView;
     this.tvName = tvName;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ImageCaptionBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The inflater gets the parent for layout parameters only, and the explicit addView below
     // attaches the root. A null parent with attachToParent true therefore fails at addView.
     View root = inflater.inflate(LayoutIds.imageCaption, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ImageCaptionBinding bind(@NonNull View rootView) {
     // Breaks out of the block with the id of the first view that is missing.
     int id;
     missingId: {
       // ivIcon is taken from the lineView id. Lookups go line view, then icon, then caption, and
       // that order decides which id a failure reports.
       id = ViewIds.lineView;
       View ivIcon = rootView.findViewById(id);
       if (ivIcon == null) {
         break missingId;
       }

       // iconView uses the outsideIcon id, and tvName the captionText id.
       id = ViewIds.outsideIcon;
       AppCompatImageView iconView = rootView.findViewById(id);
       if (iconView == null) {
         break missingId;
       }

       id = ViewIds.captionText;
       AppCompatTextView tvName = rootView.findViewById(id);
       if (tvName == null) {
         break missingId;
       }

       // Reached only when all three lookups succeeded; the cast requires the root to be a
       // ConstraintLayout.
       return new ImageCaptionBinding((ConstraintLayout) rootView, ivIcon, iconView, tvName);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
