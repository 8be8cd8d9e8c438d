/*
 * Adapts the game runtime's plugin proxy interface to the pool SDK helper. Game requests arrive as
 * JSONObject and are copied into SDK info objects, and SDK listener results are turned back into
 * JSONObject values for the caller's ValueCallback. Init must run first: a Login that arrives
 * before the SDK reports init success is stored and replayed from the init callback. The proxy
 * also keeps the logout and share callbacks so that later SDK events can reach the game, and it
 * answers a few runtime queries such as the cache directory path.
 */
package com.alvador.ro;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;

import com.alvador.fengniao.sdk.framework.PoolExpansionListener;
import com.alvador.fengniao.sdk.framework.PoolLoginInfo;
import com.alvador.fengniao.sdk.framework.PoolLoginListener;
import com.alvador.fengniao.sdk.framework.PoolLogoutListener;
import com.alvador.fengniao.sdk.framework.PoolPayInfo;
import com.alvador.fengniao.sdk.framework.PoolPayListener;
import com.alvador.fengniao.sdk.framework.PoolRoleInfo;
import com.alvador.fengniao.sdk.framework.PoolRoleListener;
import com.alvador.fengniao.sdk.framework.PoolSDKCallBackListener;
import com.alvador.fengniao.sdk.framework.PoolSdkHelper;
import com.nbsdk.main.NBSDK;

import java.util.Map;

import layaair.game.IMarket.IPluginRuntimeProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class RuntimeProxy implements IPluginRuntimeProxy {
	private Activity mActivity = null;
	/**
	 * Set only by the init callback on code 11, and never reset, so Login defers until then.
	 */
	private boolean isInitSuc = false;
	/**
	 * Set by every Login call, deferred or not. The init callback reads it to decide on a replay,
	 * and getHasCallLogin exposes it.
	 */
	private boolean hasCallLogin = false;
	/**
	 * Only the most recent deferred request is kept: a second Login before init succeeds
	 * overwrites the first parameters and callback.
	 */
	private JSONObject loginParam = null;
	private ValueCallback<JSONObject> loginCallback = null;
	private ValueCallback<JSONObject> logoutCallback = null;
	private ValueCallback<JSONObject> shareCallback = null;
	/**
	 * Holds the msg from the init success callback and is copied into every login result; it stays
	 * null until init succeeds.
	 */
	private String pfid = null;
	
	public RuntimeProxy(Activity mainActivity) {
		mActivity = mainActivity;
	}
	
	@Override
	public void Init() {
		PoolSdkHelper.init(mActivity, new PoolSDKCallBackListener() {
            @Override
            public void poolSdkCallBack(int code, String msg) {
                // SDK初始化回调
                System.out.println("Login callback: code:" + code + " | msg:" + msg);
                switch(code){
                    case 11:{//初始化成功，补发初始化前发起的登录
                        isInitSuc = true;
                        // Stored before the replay so that the replayed login result already
                        // carries pfid.
                        pfid = msg;
                        if(hasCallLogin) {
                        	Login(loginParam, loginCallback);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
		
		// Registered once during Init, but it reads the field on each logout, so it uses whatever
		// SetLogoutCallback stored most recently and passes a null value.
		PoolSdkHelper.setLogoutCallback(new PoolLogoutListener() {  
            @Override
            public void onLogoutSuccess() {
                if(logoutCallback != null) {
                	logoutCallback.onReceiveValue(null);
                }
            }
        });
	}
	
	@Override
	public void Login(JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		// Set before the init check so that a deferred call still counts as a login request for
		// the replay.
		hasCallLogin = true;
		if(!isInitSuc) {
			loginParam = jsonObj;
			loginCallback = callback;
			return;
		}
		
		PoolSdkHelper.login(jsonObj.toString(), new PoolLoginListener() {
			@Override
			public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
				String userType = poolLoginInfo.getUserType();
				String timestamp = poolLoginInfo.getTimestamp();
                String serverSign = poolLoginInfo.getServerSign();
                String openId = poolLoginInfo.getOpenID();
                String other = poolLoginInfo.getOther();
                
                System.out.println("登录成功" + "  userType = " + userType + "; timestamp = " + timestamp + "; openId = " + openId + "; pfid = " + pfid + "; other = " + other);
                
                try {
					// A successful login is reported as a JSON object with six string keys,
					// including the pfid taken from init.
					JSONObject result = new JSONObject();
					result.put("userType", userType);
					result.put("timestamp", timestamp);
					result.put("serverSign", serverSign);
					result.put("openId", openId);
					result.put("pfid", pfid);
					result.put("other", other);
					callback.onReceiveValue(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoginFailed(String errorMsg) {
				System.out.println("登录失败" + "  = " + errorMsg);
				// Failure is signalled only by a null value, so callers must null-check the result
				// before reading keys.
				callback.onReceiveValue(null);
			}
		});
	}
	
	@Override
	public void getUserInfo(JSONObject jsonObj) {
		// Every key is read with getString, so one missing key throws JSONException before
		// submitRoleData, and nothing is sent.
		try {
			PoolRoleInfo poolRoleInfo = new PoolRoleInfo();
			poolRoleInfo.setServerID(jsonObj.getString("serverId"));
			poolRoleInfo.setServerName(jsonObj.getString("serverName"));
			poolRoleInfo.setRoleID(jsonObj.getString("roleId"));
			poolRoleInfo.setRoleName(jsonObj.getString("roleName"));
			poolRoleInfo.setRoleLevel(jsonObj.getString("roleLevel"));
			// roleCTime arrives as a string and is parsed into a Long. A non-numeric value throws
			// NumberFormatException, which this catch block does not handle.
			poolRoleInfo.setRoleCTime(Long.valueOf(jsonObj.getString("roleCTime")));
			poolRoleInfo.setCallType(jsonObj.getString("callType"));
			
			PoolSdkHelper.submitRoleData(poolRoleInfo, new PoolRoleListener() {
				@Override
				public void onRoleDataSuccess(String paramCustom) {
					System.out.println("提交角色数据成功" + "  = " + paramCustom);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void Logout(JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		// The switch is only started here; completion reaches the game through the logout listener
		// registered in Init.
		PoolSdkHelper.switchAccount(mActivity);
	}
	
	@Override
	public void Pay(JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		try {
			// Game keys are renamed for the SDK: postAmount becomes the amount, the player fields
			// fill the role fields, and moneyType goes into other info. A missing key skips the
			// payment entirely, and the result is only logged.
			PoolPayInfo poolPayInfo = new PoolPayInfo();
			poolPayInfo.setAmount(jsonObj.getString("postAmount"));
			poolPayInfo.setServerID(jsonObj.getString("serverId"));
			poolPayInfo.setServerName(jsonObj.getString("serverName"));
			poolPayInfo.setRoleID(jsonObj.getString("playerId"));
			poolPayInfo.setRoleName(jsonObj.getString("playerName"));
			poolPayInfo.setRoleLevel(jsonObj.getString("playerLevel"));
			poolPayInfo.setProductID(jsonObj.getString("productId"));
			poolPayInfo.setProductName(jsonObj.getString("productName"));
			poolPayInfo.setProductDesc(jsonObj.getString("productDesc"));
			poolPayInfo.setExchange(jsonObj.getString("exchange"));
			poolPayInfo.setCustom(jsonObj.getString("custom"));
			poolPayInfo.setOtherInfo(jsonObj.getString("moneyType"));
			
			PoolSdkHelper.pay(poolPayInfo, new PoolPayListener() {
				@Override
				public void onPaySuccess(String paramCustom) {
					System.out.println("支付成功" + "  = " + paramCustom);
				}

				@Override
				public void onPayFailed(String paramCustom, String errorMsg) {
					System.out.println("支付失败" + "  = " + paramCustom + "; errorMsg = " + errorMsg);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void SwitchUser(JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		// If the NBSDK instance reports that the game should exit, the proxy exits through it;
		// otherwise the caller receives a null value.
		if(NBSDK.getInstance().isExitGame()) {
			NBSDK.getInstance().exit();
		} else {
			callback.onReceiveValue(null);
		}
	}
	
	@Override
	public void SendMessageToPlatform(JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		try {
			// diyType is required, while extData falls back to a fixed default. Both go to the SDK
			// as one string, so diyType "rank" with extData "7" becomes "rank|7".
			final String diyType = jsonObj.getString("diyType");
			String extData = "placeholder";
			if (jsonObj.has("extData"))
			{
				extData = jsonObj.getString("extData");
			}
			PoolSdkHelper.expansionInterface(diyType + "|" + extData, new PoolExpansionListener() {
				@Override
				public void onSuccess(String data) {
					// The reply echoes diyType next to the SDK data so the caller can match it to
					// its request.
					JSONObject result = new JSONObject();
					try {
						result.put("diyType", diyType);
						result.put("data", data);
						callback.onReceiveValue(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public String getExpansionMainPath() {
		return "";
	}
	
	public String getExpansionPatchPath() {
		return "";
	}
	
	// 返回缓存目录的上一级目录，末尾带 "/"
	public String getCacheDir() {
		// Splitting on "/" and dropping the last element removes the final path component. For
		// example, "/a/b/cache" splits into "", "a", "b", "cache" and gives "/a/b/"; the leading
		// empty element yields the leading slash.
		String[] vString =  mActivity.getCacheDir().toString().split("/");
		String sNewCache = "";
    	
    	for (int i = 0; i < vString.length - 1; i++) {
    		sNewCache += vString[i];
    		sNewCache += "/";
		}
    	return sNewCache;
	}
	
	@Override
	public boolean laya_set_value(String key, Object value) {
		return false;
	}

	@Override
	public Object laya_get_value(String key) {
		String str = null;
		// Keys match case-insensitively, and any other key returns null.
		if (key.equalsIgnoreCase("CacheDir")) {
			str = getCacheDir();
		} else if (key.equalsIgnoreCase("ExpansionMainPath")) {
			str = getExpansionMainPath();
		} else if (key.equalsIgnoreCase("ExpansionPatchPath")) {
			str = getExpansionPatchPath();
		}
		return str;
	}
	
	@Override
	public void laya_stop_game_engine() {
	}
	
	@Override
	public Object laya_invoke_Method(String method, Bundle param) {
		return null;
	}

	@Override
	public boolean getHasCallLogin() {
		return hasCallLogin;
	}

	@Override
	public void PushIcon(JSONObject jsonObj, ValueCallback<JSONObject> callback) {
		//todo:暂时没有用nbsdk实现推送。
	}
	
	@Override
	public void SetLogoutCallback(ValueCallback<JSONObject> callback) {
		this.logoutCallback = callback;
	}
	
	@Override
	public void GetFriendsList(JSONObject jsonObj, ValueCallback<JSONObject> callback) {
		
	}
	
	@Override
	public void  Share(JSONObject jsonObj, ValueCallback<JSONObject> callback) {
		// Kept for callbackShare, which reports the outcome later.
		this.shareCallback = callback;
		NBSDK.getInstance().setWeixinShare("WEIXIN_APP_ID_PLACEHOLDER");
		NBSDK.getInstance().setPyqShare("WEIXIN_APP_ID_PLACEHOLDER");
		NBSDK.getInstance().setQQShare("QQ_APP_ID_PLACEHOLDER");
		NBSDK.getInstance().setQzoneShare("QQ_APP_ID_PLACEHOLDER");
		// The bitmap work and the share call run on the UI thread.
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try {
					String code = jsonObj.getString("code");
					// The share code is drawn onto a bitmap, and an image is shared only if the
					// handler reports that it exists.
					boolean existImage = ImageHandler.getInstance().addText2Bitmap(code);
					if (existImage)
					{
						String imagePath = ImageHandler.getInstance().getLocalDstImagePath(code);
						NBSDK.getInstance().share(0, imagePath, "", "", "", "");
					} else {
						Log.i("nbsdk", "分享图片不存在");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Forwards only the "plat" entry of the result map, and does nothing unless Share has stored a
	 * callback.
	 */
	public void callbackShare(Map<String, String> result) {
		if(shareCallback != null) {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("plat", result.get("plat"));
				shareCallback.onReceiveValue(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void OpenBBS(JSONObject jsonObj, ValueCallback<JSONObject> callback) {

	}
}
