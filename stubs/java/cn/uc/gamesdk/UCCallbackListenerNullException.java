// Stand-in for the sign-in and payment SDK's error for a missing listener.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
