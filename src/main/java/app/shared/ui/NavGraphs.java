/*
 * Re-exports the three main-tab navigation graph ids, whose names match the tab icon pairs in
 * AppDrawables.
 */
package app.shared.ui;

import app.ixretro.presentation.R;

/**
 * Navigation graph resource ids of the main tabs.
 */
public final class NavGraphs {
  public static final int mainGoTalk = R.navigation.main_go_talk;
  public static final int mainTrashBin = R.navigation.main_trash_bin;
  public static final int mainGoFamily = R.navigation.main_go_family;
}
