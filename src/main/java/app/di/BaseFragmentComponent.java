package app.di;

import app.blacklist.adapter.BlacklistFragmentInjector;
import app.blacklist.dialog.AccountSafeEntryPoint;
import app.blacklist.dialog.action.ChangePasswordFragmentInjector;
import app.blacklist.dialog.action.ChangePasswordValidationFragmentInjector;
import app.chat.dialog.ConversationFragmentInjector;
import app.chat.group.admin.select.adapter.GroupAdminEditorInjector;
import app.chat.group.admin.select.adapter.GroupAdminRoleSettingsInjector;
import app.chat.group.admin.select.adapter.GroupAdminSelectMemberInjector;
import app.emoji.di.EmojiSheetInjector;
import app.ixretro.chat.detail.direct.ChatDetailSettingEntryPoint;
import app.ixretro.chat.detail.group.GroupDetailEmbeddedSettingEntryPoint;
import app.ixretro.chat.detail.group.GroupDetailEntryPoint;
import app.ixretro.chat.detail.group.GroupMemberListEntryPoint;
import app.ixretro.chat.detail.group.GroupSettingEntryPoint;
import app.ixretro.chat.multipreview.di.MultiPreviewFragmentComponent;
import app.ixretro.chat.multipreview.di.MultiPreviewFragmentInjector;
import app.ixretro.chat.search.checkmore.ChatFriendAndGroupCheckMoreInjector;
import app.ixretro.chat.search.checkmore.ChatHistoryCheckMoreInjector;
import app.ixretro.chat.search.di.ConversationSearchComponent;
import app.ixretro.di.friend.add.AddContactEntryPoint;
import app.ixretro.di.group.blacklist.GroupBlacklistEditorInjector;
import app.ixretro.di.group.blacklist.GroupBlacklistSelectMembersInjector;
import app.ixretro.di.group.profile.GroupFunctionSettingsInjector;
import app.ixretro.di.group.profile.GroupNameSettingInjector;
import app.ixretro.di.main.chat.ChatPageInjector;
import app.ixretro.di.notify.NotifyFragmentInjector;
import app.ixretro.di.personal.PersonalEntryPoint;
import app.ixretro.di.personal.about.AboutEntryPoint;
import app.ixretro.di.register.avatar.RegisterStep1Injector;
import app.ixretro.di.register.avatar.RegisterStep2Injector;
import app.ixretro.di.register.avatar.RegisterStep3Injector;
import app.ixretro.di.register.avatar.RegisterUploadAvatarFragmentInjector;
import app.ixretro.di.register.avatar.WebViewFragmentInjector;
import app.ixretro.friend.buddylist.BuddyListInjector;
import app.ixretro.friend.detail.groupmember.GroupMemberInjector;
import app.ixretro.presentation.ui.common.dialog.AddFriendInjector;
import app.ixretro.presentation.ui.entrance.choosecountry.inject.ChooseCountryCallingCodeFragmentInjector;
import app.ixretro.presentation.ui.entrance.forgetpassword.inject.ForgetPasswordStep1Injector;
import app.ixretro.presentation.ui.entrance.forgetpassword.inject.ForgetPasswordStep2Injector;
import app.ixretro.presentation.ui.entrance.inject.EntranceFragmentInjector;
import app.ixretro.presentation.ui.entrance.login.di.LoginInjector;
import app.ixretro.presentation.ui.entrance.nointernet.di.NoInternetInjector;
import i.b.a.s.d.f.h.adddirectgroup.AddDirectGroupInjector;
import app.ixretro.presentation.ui.main.chat.add.group.adapter.GroupCreationAddMembersInjector;
import app.ixretro.presentation.ui.main.chat.add.group.adapter.GroupCreationProfileSettingInjector;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.hilt.GroupAddMembersInjector;
import app.ixretro.presentation.ui.main.personal.point.hilt.PointRecordFragmentInjector;
import app.ixretro.presentation.ui.main.personal.previewphoto.hilt.PreviewPhotoFragmentInjector;
import app.ixretro.presentation.ui.main.personal.profile.hilt.ProfileFragmentInjector;
import app.ixretro.presentation.ui.main.personal.profile.hilt.ProfileModifyNicknameFragmentInjector;
import app.ixretro.presentation.ui.main.personal.profile.scan.di.ScanToLoginFragmentComponent;
import app.ixretro.presentation.ui.main.personal.profile.scan.di.VerifyScanToLoginFragmentComponent;
import app.ixretro.presentation.ui.main.stock.di.StockFragmentComponent;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeSheetComponentInjector;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeSheetInjector;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeDialogInjector;
import report.di.ReportFragmentInjector;
import setting.di.FriendSettingInjector;
import setting.di.MemberSettingInjector;
import app.ui.preview.PreviewInjector;
import app.ui.selection.SelectionInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * 页面集合
 */
public abstract class BaseFragmentComponent implements EntranceFragmentInjector,
        ChooseCountryCallingCodeFragmentInjector,
        ForgetPasswordStep1Injector,
        ForgetPasswordStep2Injector,
        LoginInjector,
        NoInternetInjector,
        RegisterStep1Injector,
        RegisterStep2Injector,
        RegisterStep3Injector,
        RegisterUploadAvatarFragmentInjector,
        WebViewFragmentInjector,
        ChatPageInjector,
        AddDirectGroupInjector,
        AddFriendInjector,
        GroupCreationAddMembersInjector,
        GroupCreationProfileSettingInjector,
        ConversationFragmentInjector,
        ChatDetailSettingEntryPoint ,
        GroupDetailEmbeddedSettingEntryPoint,
        GroupDetailEntryPoint,
        GroupMemberListEntryPoint,
        GroupSettingEntryPoint,
        GroupAddMembersInjector,
        GroupAdminEditorInjector,
        GroupAdminRoleSettingsInjector,
        GroupAdminSelectMemberInjector,
        GroupBlacklistEditorInjector,
        GroupBlacklistSelectMembersInjector,
        GroupFunctionSettingsInjector,
        GroupNameSettingInjector,
        ReportFragmentInjector,
        FriendSettingInjector,
        MemberSettingInjector,
        MultiPreviewFragmentInjector,
        MultiPreviewFragmentComponent,
        ConversationSearchComponent,
        ChatFriendAndGroupCheckMoreInjector,
        ChatHistoryCheckMoreInjector,
        BuddyListInjector,
        GroupMemberInjector,
        AddContactEntryPoint,
        PersonalEntryPoint,
        AboutEntryPoint,
        AccountSafeEntryPoint,
        ChangePasswordFragmentInjector,
        ChangePasswordValidationFragmentInjector,
        BlacklistFragmentInjector,
        NotifyFragmentInjector,
        PointRecordFragmentInjector,
        PreviewPhotoFragmentInjector,
        ProfileFragmentInjector,
        ProfileModifyNicknameFragmentInjector,
        ScanToLoginFragmentComponent,
        VerifyScanToLoginFragmentComponent,
        StockFragmentComponent, EmojiSheetInjector,
        RedEnvelopeSheetInjector,
        RedEnvelopeSheetComponentInjector,
        RedEnvelopeDialogInjector,
        PreviewInjector,
        SelectionInjector,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        GeneratedComponent
{
}
