// Stand-in for the sign-in and payment SDK's error when the float button can't be made.
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
}
