// Stand-in for the sign-in and payment SDK's callback type.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
