/*
 * Bridges the U8SDK plugin layer to the aw SDK. initSDK wires the device-id and user-info
 * callbacks, forwards activity lifecycle events and then reports init, while login and logout
 * delegate directly. A successful login callback becomes a JSON token/account string for U8SDK.
 * The stored login data later lets pay build an aw PayData order, whose result is mapped to U8
 * code 10 or 11.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayExtData;
import com.beldano.sdk.callback.DeviceCodeCallback;
import com.beldano.sdk.callback.PayCallback;
import com.beldano.sdk.callback.UserInfoListener;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import org.json.JSONObject;

/***
 * 实现aw的sdk
 */
public class AiWanSDK {
	/**
	 * Created lazily on the first getInstance call and shared by AiWanUser.
	 */
	private static AiWanSDK instance;

	public static AiWanSDK getInstance() {
		if (instance == null) {
			instance = new AiWanSDK();
		}
		return instance;
	}

	private LoginResultBean.DataBean dataBean;
	/**
	 * Filled in by the device-code callback and empty until it fires.
	 */
	private static String mOAId = "";
	private static String mIMEI = "";
	private static String mIMEI2 = "";
	private AwSDKManage awSDKManage;
	Activity context;
	private static String AW_APP_ID = "";
	private static String AW_APP_KEY = "";

	/**
	 * Init success (code 1) is reported to U8SDK after aw init has run and the listeners are set,
	 * so the game may log in at once. Orientation is landscape only when AW_ORIENTATION is exactly
	 * "landscape".
	 */
	public void initSDK(Activity context, SDKParams sdkParams) {
		this.context = context;
		AW_APP_ID = sdkParams.getString("AW_APP_ID");
		AW_APP_KEY = sdkParams.getString("AW_APP_KEY");
		String orientation = sdkParams.getString("AW_ORIENTATION");

		// Registers the U8 application with aw before aw init runs below.
		AwSDKManage.getInstance().initApplication(U8SDK.getInstance().getApplication());

		awSDKManage = AwSDKManage.getInstance();
		//设置设备码相关回调
		awSDKManage.setDeviceCodeCallback(new DeviceCodeCallback() {
			@Override
			public void onResultOAId(String OAId) {
				mOAId = OAId;
			}

			@Override
			public void onResultIMEI(String IMEI1, String IMEI2) {
				mIMEI = IMEI1;
				mIMEI2 = IMEI2;
			}
		});
		//初始化aw
		awSDKManage.init(context, AW_APP_ID, AW_APP_KEY, "landscape".equals(orientation), new UserInfoListener() {
			@Override
			public void onUserInfoResult(LoginResultBean.DataBean dataBean, int notifyType) {
				// Every notification replaces the stored login data, whatever its type, and pay
				// treats any non-null value as logged in.
				AiWanSDK.this.dataBean = dataBean;
				switch (notifyType) {
					// Only type 2 is forwarded to U8SDK as a login result; other types are
					// ignored.
					case 2: {
						// login success
						String token = dataBean.token;
						// Example: token "abc" and account "u1" give
						// {"token":"abc","account":"u1"}.
						String rawData = encodeLoginResult(token, dataBean.account);
						U8SDK.getInstance().onLoginResult(rawData);
						break;
					}
					default:
						break;
				}
			}
		});

		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onResume() {
				// Each override runs the adapter's version first, then forwards the same event to
				// aw.
				super.onResume();
				awSDKManage.onResume();
			}

			@Override
			public void onPause() {
				super.onPause();
				awSDKManage.onPause();
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				awSDKManage.onDestroy();
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				awSDKManage.onActivityResult(requestCode, resultCode, data);
			}
		});
		U8SDK.getInstance().onResult(1, "init success");
	}

	/**
	 * If a put throws, the partly filled object is still returned.
	 */
	private String encodeLoginResult(String token, String account) {
		JSONObject datas = new JSONObject();
		try {
			datas.put("token", token);
			datas.put("account", account);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas.toString();
	}

	public void login() {
		awSDKManage.startLogin();
	}

	public void logout() {
		awSDKManage.SDKLogout();
	}

	public void pay(PayParams payParams) {
		if (dataBean == null) {
			ToastUtil.toast("未登录");
			return;
		}

		PayData payData = new PayData();
		// The price becomes a decimal string, so 6 gives "6".
		payData.amount = "" + payParams.getPrice();//支付价格
		payData.goodsName = payParams.getProductName();//商品名称
		payData.goodsId = payParams.getProductId();//商品id
		PayExtData payExtData = new PayExtData();
		payExtData.server_id = payParams.getServerId();//区服id
		payExtData.role_id = payParams.getRoleId();//角色id
		// Server and role ids travel as a JSON string in ext.
		payData.ext = FastJsonUtils.toJson(payExtData);
		payData.amount_unit = "CNY";//人民币
		payData.notify_url = payParams.getExtension();//支付透传参数
		payData.orderNum = String.valueOf(payParams.getOrderID());//游戏订单
		payData.site_uid = dataBean.account;//登录返回的账号
		awSDKManage.SDKPay(payData, new PayCallback() {
			@Override
			public void onPayResult(int code, String msg, String payType) {
				Log.d("U8SDK", "sdk pay result.code:" + code + ";msg:" + msg);
				// Only aw code 200 counts as success (U8 code 10); every other code maps to 11.
				if (code == 200) {
					U8SDK.getInstance().onResult(10, "pay success");
				} else {
					U8SDK.getInstance().onResult(11, "pay fail");
				}
			}
		});
	}
}
