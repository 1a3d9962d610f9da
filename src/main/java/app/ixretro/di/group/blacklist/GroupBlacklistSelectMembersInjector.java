/*
 * Contract the component must fulfil for GroupBlacklistSelectMembersFragmentBase to inject
 * GroupBlacklistSelectMembersFragment.
 */
package app.ixretro.di.group.blacklist;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistSelectMembersFragment;

public interface GroupBlacklistSelectMembersInjector {

    void inject(GroupBlacklistSelectMembersFragment fragment);
}
