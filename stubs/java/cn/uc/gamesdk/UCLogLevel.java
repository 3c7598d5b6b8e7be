// Stand-in for the sign-in and payment SDK's log levels.
package cn.uc.gamesdk;

public enum UCLogLevel { DEBUG }
