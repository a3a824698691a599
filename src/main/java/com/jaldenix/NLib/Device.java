/*
 * Gives static access to device details for one Cocos2dxActivity. initialize caches that activity,
 * its locale and the wifi, power and telephony services, and it takes a wifi lock and a screen
 * lock. Every other method reads those cached fields, so initialize must run before any of them.
 * Pause and resume release and retake the locks. getID keeps the identifier it builds in shared
 * preferences, so later calls return the same value.
 */
package com.jaldenix.NLib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Device implements ConstInterface {
  public static final int SCREENMODE_LANDSCAPE = 0;
  public static final int SCREENMODE_PORTRAIT = 1;
  
  private static String TAG = "Device";
  private static WifiManager.WifiLock wifiLock = null;
  private static PowerManager.WakeLock wakeLock = null;
  private static PowerManager powerManager = null;
  private static Locale systemLocale = null;
  private static WifiManager wifiManager = null;
  private static TelephonyManager telephony = null;
	/**
	 * Set only by initialize. Every method that reads services, preferences or the window manager
	 * depends on it.
	 */
	private static Cocos2dxActivity m_Activity =  null;  

	private static void DEBUG_LOG(String message) {
		Cocos2dxActivity.DEBUG_LOG(TAG, message);
	}
	
	public static void initialize(Cocos2dxActivity activity) {
		m_Activity = activity;
		// The locale is read once, so getCountry and getLanguage do not see a locale change made
		// after initialize.
		systemLocale = m_Activity.getResources().getConfiguration().locale;
	  wifiManager = (WifiManager)m_Activity.getSystemService(Context.WIFI_SERVICE);
	  powerManager = (PowerManager)m_Activity.getSystemService(Context.POWER_SERVICE);
	  telephony = (TelephonyManager)m_Activity.getSystemService( Context.TELEPHONY_SERVICE);
	  
		// The lock is reference counted. Each acquire needs its own release: releaseLocks lets go
		// of both locks when the activity pauses, acquireLocks takes them again when it resumes.
		wifiLock = wifiManager.createWifiLock("wifilock");
		wifiLock.setReferenceCounted(true);
		wifiLock.acquire();
		
		// The screen stays bright from initialize onward while this lock is held, that is while the
		// activity is in front.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wakelock");
		wakeLock.acquire();
		getSimState();
	}
	
	/**
	 * The isHeld checks make a repeated pause or resume do nothing. acquireLocks takes a lock only
	 * when it is not held, so the wifi lock's reference count stays at one at most through these
	 * methods.
	 */
	public static void releaseLocks() {
		if (wifiLock.isHeld()) wifiLock.release();
		if (wakeLock.isHeld()) wakeLock.release();
	}
	
	public static void acquireLocks() {
		if (!wifiLock.isHeld()) wifiLock.acquire();
		if (!wakeLock.isHeld()) wakeLock.acquire();
	}
	
	public static String getModel() {
		return Build.MODEL;
	}
	
	/**
	 * Order of sources: the stored id, then ANDROID_ID unless it equals the excluded constant,
	 * then the telephony device id, then the wifi MAC. If all of them fail, the random UUID from
	 * the first line is kept. Each name-based UUID is the same for the same input string. The
	 * result is stored only when no id was stored yet.
	 */
	public static String getID() {
		UUID uuid = UUID.randomUUID();
		final SharedPreferences prefs = m_Activity.getSharedPreferences("device_id", Context.MODE_PRIVATE);
		final String id = prefs.getString("device_id", null);
		if (id != null) {
		  uuid = UUID.fromString(id);
		}
		else {
			final String deviceId = telephony.getDeviceId();
			final String androidId = Settings.Secure.getString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
				if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
					uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				}
				else if (deviceId != null) {
					uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
				}
				else {
					// Wifi is turned on only for as long as the MAC read takes, and only when it
					// was off.
					boolean wifiWasOff = !wifiManager.isWifiEnabled();
					if (wifiWasOff)
						wifiManager.setWifiEnabled(true);

					String wifiMacAddress = wifiManager.getConnectionInfo().getMacAddress();
					if (wifiWasOff) wifiManager.setWifiEnabled(false);// 여기서 켰던 와이파이를 다시 끈다.
					
					DEBUG_LOG("WiFi Mac Address: " + wifiMacAddress);
					// A null MAC keeps the random UUID, and that value is still persisted below.
					if (wifiMacAddress != null) {
						uuid = UUID.nameUUIDFromBytes(wifiMacAddress.getBytes("utf8"));
					}
				}
			}
			catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			prefs.edit().putString("device_id", uuid.toString()).commit();
		}
		return uuid.toString();
	}
	
	public static String getOSVersion() {
		return "Android " + Build.VERSION.SDK;
	}
	
	// Mobile Country Code
	public static int getMobileCountryCode() {
		// The result is -1 unless the SIM or network operator string has more than three
		// characters. For example "12345" gives 123, and "123" gives -1.
		int iMcc = -1;
		
		String operator = telephony.getSimOperator().trim();
		if (operator == null || operator.length() == 0) {
			operator = telephony.getNetworkOperator().trim();
		}
		if (operator != null && operator.length() > 3) {
			iMcc = Integer.parseInt(operator.substring(0, 3));
		}
		return iMcc;
	}
	
	// Mobile Network Code
	public static int getMobileNetworkCode() {
		int iMnc = -1;
		int state = telephony.getSimState();
		// The whole SIM operator string is parsed, so "12345" gives 12345. An absent or unknown
		// SIM gives -1.
		if (state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN) {
			iMnc = -1;
		}
		else {
			String mnc = telephony.getSimOperator().trim();
			if (mnc != null && mnc.length() > 0) {
				iMnc = Integer.parseInt(mnc);
			}
		}
		return iMnc;
	}
	
	public static String getPhoneNumber() {
		String strPhoneNumber = telephony.getLine1Number();
		// With no line number, the device id from getID is returned instead.
		if (strPhoneNumber == null) {
			strPhoneNumber = getID();
		}
		else {
			// Example: "+82-10-1234" loses its dashes to become "+82101234", then becomes
			// "0101234".
			strPhoneNumber = strPhoneNumber.replace("-", "");
			strPhoneNumber = strPhoneNumber.replace("+82", "0");
		}
		return strPhoneNumber;
	}
	
	public static void getSimState() {
		DEBUG_LOG("getSimState: " + telephony.getSimState());
	}
	
	public static void setWifiEnabled(boolean isWifiEnabled) {
		DEBUG_LOG("setWifiEnabled: " + isWifiEnabled);
		wifiManager.setWifiEnabled(isWifiEnabled);
	}
	
	public static boolean isWifiOn() {
		DEBUG_LOG("isWifiOn: " + wifiManager.isWifiEnabled());
		return wifiManager.isWifiEnabled();
	}
	
	public static boolean isWifiConnected() {
		boolean ret = false;
		// With wifi off, the connectivity service is not queried and false is returned.
		if (isWifiOn())
		{
			ConnectivityManager connectivityManager = (ConnectivityManager)m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (ni.isConnectedOrConnecting() && ni.isAvailable()) {
				ret = true;
			} else ret = false;	
		}
		DEBUG_LOG("isWifiConnected: " + ret);
		return ret;
	}
	
	public static boolean isMobileConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager)m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean ret;
		// A device without a mobile radio has no network info for TYPE_MOBILE.
		if (ni != null && ni.isConnectedOrConnecting() && ni.isAvailable()) {
			ret = true;
		} else ret = false;
		DEBUG_LOG("isMobileConnected: " + ret);
		return ret;
	}
	
	/**
	 * Any type other than TYPE_MOBILE or TYPE_WIFI gives false.
	 */
	public static boolean getNetworkInfo(int type) {
		boolean ret = false;
		if (type == ConnectivityManager.TYPE_MOBILE) {
			ret = isMobileConnected();
		}
		else if (type == ConnectivityManager.TYPE_WIFI) {
			ret = isWifiConnected();
		}
		DEBUG_LOG("getNetworkInfo: " + ret);
		return ret;
	}
	
	public static String getCountry() {
		return systemLocale.getCountry().toLowerCase();
	}
	
	public static String getLanguage() {
		return systemLocale.getLanguage().toLowerCase();
	}

	public static int getOrientation() {
		WindowManager wm = (WindowManager)m_Activity.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getOrientation();
	}
}
