// Stand-in for the sign-in and payment SDK's game parameters; the stand-in reads none of them.
package cn.uc.gamesdk.info;

public class GameParamInfo {
	public void setCpId(int cpId) {}
	public void setGameId(int gameId) {}
	public void setServerId(int serverId) {}
	public void setFeatureSwitch(FeatureSwitch featureSwitch) {}
}
