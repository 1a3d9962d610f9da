/*
 * Declares the one method used to inject a GroupCreationAddMembersFragment's dependencies.
 */
package app.ixretro.presentation.ui.main.chat.add.group.adapter;

import app.ixretro.presentation.ui.main.chat.add.group.GroupCreationAddMembersFragment;

public interface GroupCreationAddMembersInjector {
    void injectGroupCreationAddMembersFragment(GroupCreationAddMembersFragment groupCreationAddMembersFragment);
}
