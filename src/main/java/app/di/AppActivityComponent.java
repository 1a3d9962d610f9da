package app.di;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.hilt.lifecycle.HiltViewModelFactory;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

// contacts
import app.ixretro.presentation.ui.common.dialog.AddFriendViewModelFactoryProvider;
import app.ixretro.presentation.util.AlertViewDelegate;
import setting.di.MemberSettingViewModelFactoryCreator;

/**
 * Activity component (Hilt's {@code ActivityC}). Implements the library side of
 * {@link BaseActivityComponent}; once every injector that class lists compiles, declare
 * {@code extends BaseActivityComponent} instead and add the inject methods.
 * <p>
 * The view model map lives here because the view model factories take activity-bound bindings
 * (the AlertViewDelegate from ManagerFactory.createKickOutManager(activity, ...)); fragments ask
 * their activity's component for it.
 */
final class AppActivityComponent implements ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        GeneratedComponent {
    final AppComponent app;
    final AppActivityRetainedComponent retained;
    final Activity activity;
    // contacts (the same field as the wire branch's)
    /** What ManagerFactory.createKickOutManager(activity, kickOutUseCase) builds: unscoped, one per view model. */
    final Provider<AlertViewDelegate> alertViewDelegateProvider;

    private AppActivityComponent(AppActivityRetainedComponent retained, Activity activity) {
        this.app = retained.app;
        this.retained = retained;
        this.activity = activity;
        // contacts (the same line as the wire branch's)
        this.alertViewDelegateProvider = () -> new AlertViewDelegate(activity, app.kickOutUseCaseProvider.get());
    }

    /**
     * androidx.hilt's view model map: every ViewModelAssistedFactory under its view model's class
     * name. One line per view model, e.g.
     * {@code .put("app.ixretro.presentation.ui.entrance.login.LoginViewModel", () -> LoginViewModelFactoryCreator.create(
     * <providers in the creator's order, from app.* or this component>))}
     */
    Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories() {
        return MapBuilder.<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>newMapBuilder(2)
                // contacts
                .put("app.ixretro.presentation.ui.main.chat.add.friend.AddFriendViewModel", () -> AddFriendViewModelFactoryProvider.newInstance(
                        app.fetchMeUseCaseProvider, app.searchContactsUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.setting.MemberSettingViewModel", () -> MemberSettingViewModelFactoryCreator.create(
                        app.observeUserUseCaseProvider, app.updateUserNoteUseCaseProvider, app.editPersonalizedMemberNicknameUseCaseProvider, alertViewDelegateProvider))
                .build();
    }

    /** androidx.hilt's default factory for an owner: the map first, SavedStateViewModelFactory for the rest. */
    ViewModelProvider.Factory defaultViewModelFactory(SavedStateRegistryOwner owner, Bundle defaultArgs) {
        return new HiltViewModelFactory(owner, defaultArgs,
                new SavedStateViewModelFactory(app.applicationProvider.get(), owner, defaultArgs), viewModelFactories());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        ComponentActivity owner = (ComponentActivity) activity;
        Bundle defaultArgs = owner.getIntent() != null ? owner.getIntent().getExtras() : null;
        Set<ViewModelProvider.Factory> activityFactory = Collections.singleton(defaultViewModelFactory(owner, defaultArgs));
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(app.applicationProvider.get(),
                Collections.<String>emptySet(), null, activityFactory, Collections.<ViewModelProvider.Factory>emptySet());
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return new AppFragmentComponent.Builder(this);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        return new AppViewComponent.Builder(this);
    }

    static final class Builder implements ActivityComponentBuilder {
        private final AppActivityRetainedComponent retained;
        private Activity activity;

        Builder(AppActivityRetainedComponent retained) {
            this.retained = retained;
        }

        @Override
        public Builder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new AppActivityComponent(retained, activity);
        }
    }
}
