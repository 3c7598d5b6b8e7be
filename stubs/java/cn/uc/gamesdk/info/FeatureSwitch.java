// Stand-in for the sign-in and payment SDK's feature switches; the stand-in uses none.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	public FeatureSwitch(boolean payHistory, boolean logout) {
	}
}
