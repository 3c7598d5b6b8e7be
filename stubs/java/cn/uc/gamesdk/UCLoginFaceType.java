// Stand-in for the sign-in and payment SDK's login UI types.
package cn.uc.gamesdk;

public enum UCLoginFaceType { USE_WIDGET }
