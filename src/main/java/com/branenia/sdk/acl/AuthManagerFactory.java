package com.branenia.sdk.acl;

/**
 * Provides a shared IAuthManager, built with {@link AuthManager.Builder} unless another implementation
 * is registered.
 *
 */
@Deprecated
public class AuthManagerFactory {

    private static IAuthManager authManager;

    private static Class<? extends IAuthManager> clazz;

    /**
     * Clears the cached instance so that the next getInstance builds the newly registered class.
     */
    public static synchronized void registerImplementation(Class<? extends IAuthManager> implementation) {
        clazz = implementation;
        authManager = null;
    }

    @Deprecated
    public static synchronized IAuthManager getInstance() {
        if (authManager == null) {
            try {
                if (clazz == null) {
                    authManager = new AuthManager.Builder().build();
                } else {
                    // Needs an accessible no-arg constructor. Any failure falls back to the
                    // default AuthManager.
                    authManager = clazz.newInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Default to standard authManager
                authManager = new AuthManager.Builder().build();
            }
        }
        return authManager;
    }

}
