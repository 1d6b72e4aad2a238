/*
 * Marker type for whoever receives sign-in results; it declares no methods.
 */
package app.signin;

public interface SignInResultCallback {
}
