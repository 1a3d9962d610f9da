/*
 * Abstract ViewBinding fragment base that joins the role settings fragment to Hilt. Attaching
 * wraps the host context once and lazily builds a FragmentComponentManager. The generated
 * component then injects the fragment's fields. getContext, the layout inflater and the default
 * ViewModel factory all go through Hilt, and injection is finished by the end of onAttach.
 */
package app.chat.group.admin.select.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminRoleSettingsFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.ViewBindingFragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class GroupAdminRoleSettingsHiltBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
  /**
   * Volatile so that the lock-free read in componentManager never observes a partly built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Set on the first attach and never cleared here; until then getContext returns null.
   */
  public ContextWrapper componentContext;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Lazily creates the component manager with double-checked locking.
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Re-checking under the lock ensures only one manager is created when threads race past
        // the first check.
        if (componentManager == null) {
          componentManager = createComponent();
        }
      }
    }
    return componentManager;
  }

  @Override
  public Context getContext() {
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  public final void initComponentContext() {
    if (componentContext == null) {
      // The null guard makes this run once, so the two onAttach overloads cannot inject twice;
      // super.getContext supplies the unwrapped host context.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
      injectIfNeeded();
    }
  }

  public FragmentComponentManager createComponent() {
    return new FragmentComponentManager(/*fragment=*/ this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), /*fragment=*/ this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // Fails when the fragment is attached again to another activity, since the kept wrapper
    // belongs to the earlier one.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! "
          + "Hilt Fragments should not be retained.");
    initComponentContext();
  }

  public void injectIfNeeded() {
    // The generated component must implement GroupAdminRoleSettingsInjector, and this must be a
    // GroupAdminRoleSettingsFragment, or a ClassCastException is thrown.
    GroupAdminRoleSettingsInjector injector = (GroupAdminRoleSettingsInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    injector.inject((GroupAdminRoleSettingsFragment) this);
  }
}
