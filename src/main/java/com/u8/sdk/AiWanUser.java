/*
 * Exposes the aw integration as a U8 user plugin: constructing it initializes AiWanSDK with U8's
 * parameters, login starts aw login, and both switchLogin and logout call aw logout.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

public class AiWanUser extends U8UserAdapter {
	private String[] supportedMethods = { "login", "switchLogin", "logout" };

	public AiWanUser(Activity context) {
		AiWanSDK.getInstance().initSDK(context, U8SDK.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void login() {
		AiWanSDK.getInstance().login();
	}

	@Override
	public void switchLogin() {
		AiWanSDK.getInstance().logout();
	}

	@Override
	public void logout() {
		AiWanSDK.getInstance().logout();
	}
}
