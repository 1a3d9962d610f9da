package app.blacklist.dialog;

/**
 * Hilt component entry point the account-safe base fragment casts its component to.
 */
public interface AccountSafeEntryPoint {
  void injectAccountSafeFragment(AccountSafeFragment fragment);
}
