/*
 * Static entry point that returns a new, stateless share view model factory.
 */
package app.ixretro.di.register.avatar;

public final class RegisterShareViewModelFactoryCreator {

    public static RegisterShareViewModelFactory create() {
        return new RegisterShareViewModelFactory();
    }
}
