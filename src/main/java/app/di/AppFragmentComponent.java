/*
 * Wires one fragment: a Builder takes the owning activity component and the fragment, and build()
 * returns a new component each time. The component keeps the app, activity and fragment so that
 * injection can reach their providers. Almost every inject method is empty, because those
 * fragments get their view models from the factory returned by getHiltInternalFactoryFactory.
 * ChatPageFragment is the only one whose fields are filled, and both values come from
 * application-level providers. Views inside a fragment get their own component through
 * viewWithFragmentComponentBuilder, built on this one.
 */
package app.di;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupNameSettingFragment;
import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportFragment;
import com.module.michelangelo.ui.preview.PreviewMediaFragment;
import com.module.michelangelo.ui.selection.MediaSelectionFragment;
import app.ixretro.chat.search.checkmore.ChatFriendAndGroupCheckMoreInjector;
import app.ixretro.chat.search.checkmore.ChatHistoryCheckMoreInjector;
import i.b.a.s.d.f.h.adddirectgroup.AddDirectGroupInjector;
import app.ixretro.presentation.ui.common.dialog.AddFriendInjector;
import app.ixretro.friend.detail.groupmember.GroupMemberInjector;
import app.ixretro.chat.detail.direct.ChatDetailSettingEntryPoint;
import app.ixretro.chat.detail.group.GroupMemberListEntryPoint;
import app.blacklist.adapter.BlacklistFragmentInjector;
import app.ixretro.di.register.avatar.RegisterUploadAvatarFragmentInjector;
import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreFragment;
import app.ixretro.presentation.ui.main.chat.search.ChatHistoryCheckMoreFragment;
import app.ixretro.presentation.ui.main.chat.add.direct.AddDirectGroupFragment;
import app.ixretro.presentation.ui.main.chat.add.friend.AddFriendFragment;
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment;
import app.ixretro.presentation.ui.main.chat.conversation.detail.direct.ChatDetailSettingFragment;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupMemberListFragment;
import app.ixretro.presentation.ui.main.personal.blacklist.BlacklistFragment;
import app.ixretro.presentation.ui.entrance.register.RegisterUploadAvatarFragment;
import app.ixretro.di.main.chat.ChatPageInjector;
import app.ixretro.presentation.ui.main.chat.ChatPageFragment;
import app.ixretro.presentation.ui.entrance.login.di.LoginInjector;
import app.ixretro.presentation.ui.entrance.login.LoginFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

import app.ixretro.di.register.avatar.RegisterStep1Injector;
import app.ixretro.di.register.avatar.RegisterStep2Injector;
import app.ixretro.di.register.avatar.RegisterStep3Injector;
import app.ixretro.di.register.avatar.WebViewFragmentInjector;
import app.ixretro.presentation.ui.entrance.EntranceFragment;
import app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeFragment;
import app.ixretro.presentation.ui.entrance.choosecountry.inject.ChooseCountryCallingCodeFragmentInjector;
import app.ixretro.presentation.ui.entrance.forgetpassword.ForgetPasswordStep1Fragment;
import app.ixretro.presentation.ui.entrance.forgetpassword.ForgetPasswordStep2Fragment;
import app.ixretro.presentation.ui.entrance.forgetpassword.inject.ForgetPasswordStep1Injector;
import app.ixretro.presentation.ui.entrance.forgetpassword.inject.ForgetPasswordStep2Injector;
import app.ixretro.presentation.ui.entrance.inject.EntranceFragmentInjector;
import app.ixretro.presentation.ui.entrance.nointernet.NoInternetFragment;
import app.ixretro.presentation.ui.entrance.nointernet.di.NoInternetInjector;
import app.ixretro.presentation.ui.entrance.register.RegisterStep1Fragment;
import app.ixretro.presentation.ui.entrance.register.RegisterStep2Fragment;
import app.ixretro.presentation.ui.entrance.register.RegisterStep3Fragment;
import app.ixretro.presentation.ui.entrance.register.WebViewFragment;
// personal
import app.ixretro.presentation.ui.main.stock.StockFragment;
import app.blacklist.dialog.AccountSafeEntryPoint;
import app.blacklist.dialog.action.ChangePasswordFragmentInjector;
import app.blacklist.dialog.action.ChangePasswordValidationFragmentInjector;
import app.ixretro.di.notify.NotifyFragmentInjector;
import app.ixretro.di.personal.PersonalEntryPoint;
import app.ixretro.di.personal.about.AboutEntryPoint;
import app.ixretro.presentation.ui.main.personal.PersonalFragment;
import app.ixretro.presentation.ui.main.personal.about.AboutFragment;
import app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeFragment;
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordFragment;
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordValidationFragment;
import app.ixretro.presentation.ui.main.personal.notify.NotifyFragment;
import app.ixretro.presentation.ui.main.personal.profile.ProfileModifyNicknameFragment;
import app.ixretro.presentation.ui.main.personal.profile.hilt.ProfileModifyNicknameFragmentInjector;
import app.ixretro.presentation.ui.main.personal.profile.scan.ScanToLoginFragment;
import app.ixretro.presentation.ui.main.personal.profile.scan.VerifyScanToLoginFragment;
import app.ixretro.presentation.ui.main.personal.profile.scan.di.ScanToLoginFragmentComponent;
import app.ixretro.presentation.ui.main.personal.profile.scan.di.VerifyScanToLoginFragmentComponent;
import app.ixretro.presentation.ui.main.personal.profile.ProfileFragment;
import app.ixretro.presentation.ui.main.personal.profile.hilt.ProfileFragmentInjector;
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment;
import app.ixretro.presentation.ui.main.personal.previewphoto.hilt.PreviewPhotoFragmentInjector;
import app.ixretro.presentation.ui.main.personal.point.PointRecordFragment;
import app.ixretro.presentation.ui.main.personal.point.hilt.PointRecordFragmentInjector;
import app.ixretro.presentation.ui.main.stock.di.StockFragmentComponent;

import java.util.Collections;

// conversation
import app.chat.dialog.ConversationFragmentInjector;
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment;
// contacts
import app.ixretro.di.friend.add.AddContactEntryPoint;
import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.MemberSettingFragment;
import app.ixretro.presentation.ui.main.friend.detail.add.AddContactFragment;
import setting.di.MemberSettingInjector;
// groups
import app.ixretro.di.group.blacklist.GroupBlacklistEditorInjector;
import app.ixretro.di.group.blacklist.GroupBlacklistSelectMembersInjector;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.GroupAddMembersFragment;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.hilt.GroupAddMembersInjector;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistEditorFragment;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistSelectMembersFragment;
import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.FriendSettingFragment;
import setting.di.FriendSettingInjector;
import app.chat.group.admin.select.adapter.GroupAdminEditorInjector;
import app.chat.group.admin.select.adapter.GroupAdminRoleSettingsInjector;
import app.chat.group.admin.select.adapter.GroupAdminSelectMemberInjector;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminEditorFragment;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminRoleSettingsFragment;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminSelectMemberFragment;
import app.ixretro.di.group.profile.GroupFunctionSettingsInjector;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupFunctionSettingsFragment;
import app.ixretro.presentation.ui.main.chat.add.group.GroupCreationAddMembersFragment;
import app.ixretro.presentation.ui.main.chat.add.group.GroupCreationProfileSettingFragment;
import app.ixretro.presentation.ui.main.chat.add.group.adapter.GroupCreationAddMembersInjector;
import app.ixretro.presentation.ui.main.chat.add.group.adapter.GroupCreationProfileSettingInjector;
// sheets
import app.emoji.di.EmojiBottomSheetFragment;
import app.emoji.di.EmojiSheetInjector;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeDetailSheet;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeDialogInjector;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeOpenSubFragment;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeResultSubFragment;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeSheetComponentInjector;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeSheetInjector;
// preview
import app.ixretro.chat.multipreview.di.MultiPreviewFragmentComponent;
import app.ixretro.chat.multipreview.di.MultiPreviewFragmentInjector;
import app.ixretro.chat.multipreview.di.PhotoPreviewFragment;
import app.ixretro.presentation.ui.main.chat.conversation.multipreview.MultiPreviewFragment;
// conversation search
import app.ixretro.chat.search.di.ConversationSearchComponent;
import app.ixretro.presentation.ui.main.chat.conversation.search.ConversationSearchFragment;
// group details
import app.ixretro.chat.detail.group.GroupDetailEmbeddedSettingEntryPoint;
import app.ixretro.chat.detail.group.GroupDetailEntryPoint;
import app.ixretro.chat.detail.group.GroupSettingEntryPoint;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailEmbeddedSettingFragment;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailFragment;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupSettingFragment;
// contacts tab
import app.ixretro.friend.buddylist.BuddyListInjector;
import app.ixretro.presentation.ui.main.friend.BuddyListFragment;

/**
 * Fragment component (Hilt's {@code FragmentC}): {@link BaseFragmentComponent} with one inject
 * method per fragment injector it lists, one line per {@code @Inject} field of the fragment, e.g.
 * {@code public void inject(LoginFragment fragment) { }} (no fields: its view model comes from the
 * map) or {@code fragment.alertViewDelegate = activity.alertViewDelegateProvider.get();}.
 */
final class AppFragmentComponent extends BaseFragmentComponent {
    /**
     * Copied from the activity component so that injection methods can reach application-scoped
     * providers directly.
     */
    final AppComponent app;
    final AppActivityComponent activity;
    /**
     * The one fragment this component was built for; the view model factory reads its arguments.
     */
    final Fragment fragment;

    /**
     * Private, so only Builder.build creates instances, and the Builder has already rejected a
     * null fragment.
     */
    private AppFragmentComponent(AppActivityComponent activity, Fragment fragment) {
        // Read once at construction; if the activity's app field were still null here, later app
        // lookups such as ChatPageFragment's would throw NullPointerException.
        this.app = activity.app;
        this.activity = activity;
        this.fragment = fragment;
    }

    /** The fragment's view models come from the activity's map, with the fragment's arguments as defaults. */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Built anew on every call, not cached. It passes the application from
        // app.applicationProvider, empty key and factory sets, null as the third argument, and a
        // one-element set holding the activity's default factory for this fragment. getArguments()
        // is read at this moment and may be null; whatever Bundle reference it returns is what is
        // passed on.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(app.applicationProvider.get(),
                Collections.<String>emptySet(), null, Collections.<ViewModelProvider.Factory>emptySet(),
                Collections.singleton(activity.defaultViewModelFactory(fragment, fragment.getArguments())));
    }

    // ---- wire (no @Inject fields: their view models come from the map)
    @Override
    public void inject(EntranceFragment fragment) {
    }

    @Override
    public void inject(ChooseCountryCallingCodeFragment fragment) {
    }

    @Override
    public void inject(ForgetPasswordStep1Fragment fragment) {
    }

    /**
     * Step 1 and step 2 have separate overloads; Java picks an inject overload by the argument's
     * declared type, so each listed fragment class needs its own method.
     */
    @Override
    public void inject(ForgetPasswordStep2Fragment fragment) {
    }

    @Override
    public void inject(NoInternetFragment fragment) {
    }

    /**
     * The three register steps and WebViewFragment follow the same pattern: they are listed so
     * their injector interfaces are satisfied, and they get nothing beyond the view model factory.
     */
    @Override
    public void inject(RegisterStep1Fragment fragment) {
    }

    @Override
    public void inject(RegisterStep2Fragment fragment) {
    }

    @Override
    public void inject(RegisterStep3Fragment fragment) {
    }

    @Override
    public void inject(WebViewFragment fragment) {
    }

    // ---- personal (no @Inject fields: their view models come from the map)
    @Override
    public void injectStock(StockFragment fragment) {
    }
    // shell (no @Inject fields but the chat page's: the view models come from the map)
    @Override
    public void inject(ChatFriendAndGroupCheckMoreFragment fragment) { }

    @Override
    public void inject(ChatHistoryCheckMoreFragment fragment) { }

    /**
     * The name must match the abstract method declared in BaseFragmentComponent; renaming one side
     * without the other stops it compiling.
     */
    @Override
    public void injectAddDirectGroupFragment(AddDirectGroupFragment fragment) { }

    @Override
    public void injectAddFriendFragment(AddFriendFragment fragment) { }

    @Override
    public void inject(GroupMemberPageFragment fragment) { }

    @Override
    public void inject(ChatDetailSettingFragment fragment) { }

    @Override
    public void inject(GroupMemberListFragment fragment) { }

    @Override
    public void inject(BlacklistFragment fragment) { }

    /**
     * RegisterUploadAvatarFragment sits with the shell screens but is injected the same way as the
     * entrance register steps: nothing is assigned.
     */
    @Override
    public void inject(RegisterUploadAvatarFragment fragment) { }

    /**
     * This is the only method here that assigns fields. Each get() runs when the fragment is
     * injected, so a recreated fragment with a new component calls both providers again; whether
     * it then receives the same instances is decided by how the app component provides them.
     */
    @Override
    public void inject(ChatPageFragment fragment) {
        // The field is filled from updateSchedulerProvider; the assignment compiles only while
        // that provider's type fits the field's declared type.
        fragment.settingsStore = app.updateSchedulerProvider.get();
        fragment.localCacheRepo = app.localCacheRepositoryProvider.get();
    }

    /**
     * LoginFragment, like the entrance screens above, has no fields to fill.
     */
    @Override
    public void inject(LoginFragment fragment) {
    }

    // conversation
    @Override
    public void inject(ConversationFragment fragment) {
    }


    @Override
    public void injectPersonalFragment(PersonalFragment fragment) { }

    @Override
    public void injectAboutFragment(AboutFragment fragment) { }

    @Override
    public void inject(NotifyFragment fragment) { }

    @Override
    public void injectProfileModifyNicknameFragment(ProfileModifyNicknameFragment fragment) { }

    /**
     * Scan-to-login and its verify screen have separately named methods, each matching its own
     * declaration, so they cannot share one overload.
     */
    @Override
    public void injectScanToLogin(ScanToLoginFragment fragment) { }

    @Override
    public void injectVerifyScanToLogin(VerifyScanToLoginFragment fragment) { }

    @Override
    public void injectAccountSafeFragment(AccountSafeFragment fragment) { }

    @Override
    public void inject(ChangePasswordFragment fragment) { }

    @Override
    public void inject(ChangePasswordValidationFragment fragment) { }

    @Override
    public void injectProfileFragment(ProfileFragment fragment) { }

    @Override
    public void injectPreviewPhotoFragment(PreviewPhotoFragment fragment) { }

    /**
     * PointRecordFragment closes the personal group; every personal screen here is injected with
     * nothing beyond the view model factory.
     */
    @Override
    public void injectPointRecordFragment(PointRecordFragment fragment) { }
    // contacts
    @Override
    public void injectMemberSettingFragment(MemberSettingFragment fragment) { }

    /**
     * AddContactFragment and MemberSettingFragment above use named methods, while most group
     * screens below use inject overloads; each form follows what BaseFragmentComponent declares.
     */
    @Override
    public void injectAddContactFragment(AddContactFragment fragment) { }

    // groups (no @Inject fields: their view models come from the map)
    @Override
    public void injectFriendSettingFragment(FriendSettingFragment fragment) { }

    @Override
    public void inject(GroupAddMembersFragment fragment) { }

    @Override
    public void inject(GroupBlacklistEditorFragment fragment) { }

    @Override
    public void inject(GroupBlacklistSelectMembersFragment fragment) { }

    @Override
    public void inject(GroupAdminEditorFragment fragment) { }

    /**
     * The three group admin screens each need their own overload, because a single method for
     * their common parent would not match the declarations here.
     */
    @Override
    public void inject(GroupAdminRoleSettingsFragment fragment) { }

    @Override
    public void inject(GroupAdminSelectMemberFragment fragment) { }

    @Override
    public void inject(GroupFunctionSettingsFragment fragment) { }

    @Override
    public void injectGroupCreationAddMembersFragment(GroupCreationAddMembersFragment fragment) { }

    /**
     * The two group-creation screens end the groups section; neither is assigned any field.
     */
    @Override
    public void injectGroupCreationProfileSettingFragment(GroupCreationProfileSettingFragment fragment) { }
    // conversation

    // ---- sheets (no @Inject fields: their view model comes from the map)
    @Override
    public void inject(EmojiBottomSheetFragment fragment) {
    }

    @Override
    public void inject(RedEnvelopeDetailSheet fragment) {
    }

    /**
     * The parameter name does not affect overriding; any RedEnvelopeOpenSubFragment is accepted,
     * and nothing is assigned.
     */
    @Override
    public void inject(RedEnvelopeOpenSubFragment bottomSheet) {
    }

    @Override
    public void inject(RedEnvelopeResultSubFragment bottomSheet) {
    }

    // preview (no @Inject fields: their view models come from the map)
    @Override
    public void injectFragment(MultiPreviewFragment fragment) { }

    /**
     * PhotoPreviewFragment takes an inject overload while MultiPreviewFragment uses
     * injectFragment; both must keep the names their declarations give.
     */
    @Override
    public void inject(PhotoPreviewFragment fragment) { }

    // conversation search (no @Inject fields: its view model comes from the map)
    @Override
    public void inject(ConversationSearchFragment fragment) { }
    // group details (no @Inject fields: their view model comes from the map)
    @Override
    public void inject(GroupDetailFragment fragment) { }

    /**
     * Embedded and standalone group settings are distinct classes, so each has its own overload,
     * even though both bodies are empty.
     */
    @Override
    public void inject(GroupDetailEmbeddedSettingFragment fragment) { }

    @Override
    public void inject(GroupSettingFragment fragment) { }

    // contacts tab (no @Inject fields: its view model comes from the map)
    @Override
    public void inject(BuddyListFragment buddyListFragment) { }

    /**
     * Hands a builder that holds this component, so components for views inside the fragment can
     * reach this fragment's, the activity's and the app's bindings.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        // A new builder on each call; nothing is cached here.
        return new AppViewWithFragmentComponent.Builder(this);
    }

    static final class Builder implements FragmentComponentBuilder {
        private final AppActivityComponent activity;
        private Fragment fragment;

        /**
         * The activity is fixed when the builder is made, so every fragment component it builds
         * shares that activity component.
         */
        Builder(AppActivityComponent activity) {
            this.activity = activity;
        }

        @Override
        public Builder fragment(Fragment fragment) {
            // Rejects null immediately with NullPointerException instead of failing later in
            // build().
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentComponent build() {
            // Throws IllegalStateException if fragment(...) was never called; every successful
            // build returns a new component.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new AppFragmentComponent(activity, fragment);
        }
    }

    // group name, report and the media picker's screens (no @Inject fields: their view models come from the map or the default factory)
    @Override
    public void inject(GroupNameSettingFragment fragment) { }

    /**
     * These overrides come after the nested Builder but are still members of AppFragmentComponent,
     * since member order does not matter in Java.
     */
    @Override
    public void injectReportFragment(ReportFragment reportFragment) { }

    @Override
    public void inject(PreviewMediaFragment fragment) { }

    /**
     * MediaSelectionFragment and PreviewMediaFragment come from another package yet are injected
     * through this component like the rest, with nothing assigned.
     */
    @Override
    public void inject(MediaSelectionFragment fragment) { }
}
