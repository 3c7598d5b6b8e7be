// Stand-in for the sign-in and payment SDK's payment request; server id and notify URL are not
// used, as the stand-in calls no server.
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private String mCustomInfo;
	private String mRoleId;
	private String mRoleName;
	private float mAmount;

	public void setCustomInfo(String customInfo) { mCustomInfo = customInfo; }
	public void setServerId(int serverId) {}
	public void setRoleId(String roleId) { mRoleId = roleId; }
	public void setRoleName(String roleName) { mRoleName = roleName; }
	public void setNotifyUrl(String notifyUrl) {}
	public void setAmount(float amount) { mAmount = amount; }

	public String getCustomInfo() { return mCustomInfo; }
	public String getRoleId() { return mRoleId; }
	public String getRoleName() { return mRoleName; }
	public float getAmount() { return mAmount; }
}
