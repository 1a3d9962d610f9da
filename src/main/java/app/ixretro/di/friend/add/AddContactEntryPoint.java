package app.ixretro.di.friend.add;

/**
 * Hilt component entry point the injected fragment base casts its component to.
 */
public interface AddContactEntryPoint {
  void injectAddContactFragment(AddContactFragment fragment);
}
