/*
 * Creates a GroupBlacklistSelectMembersViewModel per SavedStateHandle from four providers kept in
 * final fields. Providers are resolved lazily. Each create call asks each of them for an instance,
 * so what the view model receives depends on how each provider is scoped.
 */
package app.ixretro.di.group.blacklist;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.group.AddToGroupBlacklistUseCase;
import app.pelbebex.core.domain.group.ObservableGroupBlacklistCandidateListUseCase;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistSelectMembersViewModel;

import javax.inject.Provider;

/**
 * <p>工厂类：用于创建与视图模型和用例相关的装配类型</p>
 */
public final class GroupBlacklistSelectMembersViewModelFactory implements ViewModelAssistedFactory<GroupBlacklistSelectMembersViewModel> {

    public final Provider<ObservableGroupBlacklistCandidateListUseCase> candidateListUseCase;
    public final Provider<AddToGroupBlacklistUseCase> addToBlacklistUseCase;
    public final Provider<AlertViewDelegate> viewInteraction;
    public final Provider<Application> application;

    /**
     * <p>构造器：注入了代表其关联的那些视图模型使用的一组用例类型的供应类型</p>
     * @param candidateListUseCase 候选参与者列表用例的供应类型
     * @param addToBlacklistUseCase 添加群成员到群黑名单中的用例的供应类型
     */
    public GroupBlacklistSelectMembersViewModelFactory(
            Provider<ObservableGroupBlacklistCandidateListUseCase> candidateListUseCase,
            Provider<AddToGroupBlacklistUseCase> addToBlacklistUseCase,
            Provider<AlertViewDelegate> viewInteraction,
            Provider<Application> application) {

        // The fields are final, so they are set once here and never reassigned.
        this.candidateListUseCase = candidateListUseCase;
        this.addToBlacklistUseCase = addToBlacklistUseCase;
        this.viewInteraction = viewInteraction;
        this.application = application;
    }

    @Override
    public GroupBlacklistSelectMembersViewModel create(SavedStateHandle handle) {
        // Positional order matters: the two use cases come first, then the AlertViewDelegate, then
        // the handle, with the Application last. A null provider surfaces here as a
        // NullPointerException from get.
        return new GroupBlacklistSelectMembersViewModel(
                candidateListUseCase.get(),
                addToBlacklistUseCase.get(),
                viewInteraction.get(),
                handle,
                application.get());
    }
}
