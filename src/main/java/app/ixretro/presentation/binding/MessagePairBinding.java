/*
 * Binds a message row made of an avatar view, a background view and a text view inside a root
 * ConstraintLayout. inflate loads LayoutIds.messagePair, and bind resolves the three children by
 * id, throwing a NullPointerException that names the first one missing.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class MessagePairBinding implements ViewBinding {

   @NonNull
   public final ConstraintLayout rootView;

   /**
    * The avatar is held as a plain View, so callers must cast it to use anything beyond View
    * methods.
    */
   @NonNull
   public final View ivAvatar;

   @NonNull
   public final View ivBg;

   @NonNull
   public final TextView tvText;

   public MessagePairBinding(@NonNull ConstraintLayout rootView, @NonNull View ivAvatar,
       @NonNull View ivBg, @NonNull TextView tvText) {
     this.rootView = rootView;
     this.ivAvatar = ivAvatar;
     this.ivBg = ivBg;
     this.tvText = tvText;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static MessagePairBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The parent only informs layout parameters here. Attaching is left to addView, so
     // attachToParent true needs a non-null parent.
     View root = inflater.inflate(LayoutIds.messagePair, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static MessagePairBinding bind(@NonNull View rootView) {
     // Breaks out of the block with the id of the first view that is missing.
     int id;
     missingId: {
       id = ViewIds.ivAvatar;
       View ivAvatar = rootView.findViewById(id);
       if (ivAvatar == null) {
         break missingId;
       }

       // ivBg comes from the backgroundView id. The avatar is checked before it, so when both are
       // missing the error names ivAvatar.
       id = ViewIds.backgroundView;
       View ivBg = rootView.findViewById(id);
       if (ivBg == null) {
         break missingId;
       }

       id = ViewIds.tvText;
       TextView tvText = rootView.findViewById(id);
       if (tvText == null) {
         break missingId;
       }

       // The cast requires the layout's root to be a ConstraintLayout.
       return new MessagePairBinding((ConstraintLayout) rootView, ivAvatar, ivBg, tvText);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
