/*
 * Binds R.layout.recycler_screen, a screen with a RecyclerView and an included header. bind checks
 * nine ids in order, wrapping the header view in a FooterBinding as soon as it is found. The
 * constructor takes all nine results and keeps only the root, the list, the header binding and the
 * view found under R.id.tug_you_win as tvPoint. inflate always inflates unattached, optionally
 * attaches, then binds. None of the members carry nullability annotations, but a binding returned
 * by bind has every field non-null.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

/**
 * Holds only the root, the list, the included header and one text view; the other views bind()
 * finds are checked for presence but not kept.
 */
public final class FragmentPointRecordBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Holds the view found under R.id.recyclerView.
   */
  public final RecyclerView rvPointRecord;

  /**
   * Built by FooterBinding.bind from the R.id.header_binding view while bind runs.
   */
  public final FooterBinding headerBinding;

  public final AppCompatTextView tvPoint;

  /**
   * The parameters follow bind's lookup order so bind can pass its locals straight through. The
   * three ancora views, closeScreen, tugYourRopeGame and tugYouLose are not stored.
   */
  public FragmentPointRecordBinding(ConstraintLayout rootView,
      View ancoraDrawNonSteal, View ancoraDrawLose,
      View ancoraDrawWin, AppCompatImageView closeScreen,
      RecyclerView recyclerView, FooterBinding headerBinding,
      AppCompatTextView tugYourRopeGame,
      AppCompatTextView tugYouLose,
      AppCompatTextView tugYouWin) {
    this.rootView = rootView;
    this.rvPointRecord = recyclerView;
    this.headerBinding = headerBinding;
    // titleView is filled from the tug_you_win text view; the other two text views passed in are
    // not stored.
    this.tvPoint = tugYouWin;
  }

  @Override
  public ConstraintLayout getRoot() {
    // Returns the root given to bind, typed as ConstraintLayout.
    return rootView;
  }

  public static FragmentPointRecordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so bind() sees the layout root; attaching happens separately so
    // attachToParent=true with a null parent throws.
    View root = inflater.inflate(R.layout.recycler_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after addView, the inflated root stays attached to the parent.
    return bind(root);
  }

  /**
   * Checks the required views in a fixed order and fails on the first one missing, so the error
   * names only that id.
   */
  public static FragmentPointRecordBinding bind(View rootView) {
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.ancora_draw_non_steal;
      View ancoraDrawNonSteal = rootView.findViewById(id);
      if (ancoraDrawNonSteal == null) {
        break missingId;
      }

      id = R.id.ancora_draw_lose;
      View ancoraDrawLose = rootView.findViewById(id);
      if (ancoraDrawLose == null) {
        break missingId;
      }

      id = R.id.ancora_draw_win;
      View ancoraDrawWin = rootView.findViewById(id);
      if (ancoraDrawWin == null) {
        break missingId;
      }

      id = R.id.close_screen;
      AppCompatImageView closeScreen = rootView.findViewById(id);
      if (closeScreen == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.header_binding;
      View headerBinding = rootView.findViewById(id);
      if (headerBinding == null) {
        break missingId;
      }
      // The header is an included layout, so its own views are bound through FooterBinding before
      // the remaining checks run.
      FooterBinding binding_headerBinding = FooterBinding.bind(headerBinding);

      id = R.id.tug_your_rope_game;
      AppCompatTextView tugYourRopeGame = rootView.findViewById(id);
      if (tugYourRopeGame == null) {
        break missingId;
      }

      id = R.id.tug_you_lose;
      AppCompatTextView tugYouLose = rootView.findViewById(id);
      if (tugYouLose == null) {
        break missingId;
      }

      id = R.id.tug_you_win;
      AppCompatTextView tugYouWin = rootView.findViewById(id);
      if (tugYouWin == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentPointRecordBinding((ConstraintLayout) rootView, ancoraDrawNonSteal, ancoraDrawLose,
          ancoraDrawWin, closeScreen, recyclerView, binding_headerBinding, tugYourRopeGame, tugYouLose,
          tugYouWin);
    }
    // Reached only by a break, so id holds the last id looked up, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if every view before it is present and R.id.tug_you_lose is absent, id is that id,
    // and getResourceName gives its full package:type/entry name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
