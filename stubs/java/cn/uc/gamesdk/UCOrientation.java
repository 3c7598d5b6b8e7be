// Stand-in for the sign-in and payment SDK's screen orientations.
package cn.uc.gamesdk;

public enum UCOrientation { LANDSCAPE }
