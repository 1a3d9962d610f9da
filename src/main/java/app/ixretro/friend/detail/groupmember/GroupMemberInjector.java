/*
 * Declares the injection hook a component implements so a GroupMemberPageFragment can be given its
 * dependencies.
 */
package app.ixretro.friend.detail.groupmember;

import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment;

public interface GroupMemberInjector {
    void inject(GroupMemberPageFragment groupMemberPageFragment);
}
