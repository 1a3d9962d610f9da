/*
 * Declares the injection hook a component implements so a BuddyListFragment receives its
 * dependencies.
 */
package app.ixretro.friend.buddylist;

import app.ixretro.presentation.ui.main.friend.BuddyListFragment;

public interface BuddyListInjector {
    void inject(BuddyListFragment buddyListFragment);
}
