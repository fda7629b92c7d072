package framework;

/**
 * What an app's UI hears from MainControl (setNotify).
 */
public interface INotify
{
	void onLogin(boolean success);
	void onChangePassword(boolean success);
	void onUserRegister(long uid);
	void onReady();
}
