/*
 * Robolectric tests of Device's static getters on a started AOD, with the phone state set through
 * shadow telephony, Wi-Fi, connectivity, settings and display objects. Each test sets a state,
 * calls Device and compares the result. The ID checks clear the stored ID first, because Device
 * keeps the first ID it computes in the device_id preferences and returns that afterwards.
 * Expected IDs are name-based UUIDs of the source string, so an assertion shows which source
 * Device used.
 */
package com.jaldenix.NLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Surface;
import android.view.WindowManager;

import com.jaldenix.AndroidFreeGamENG.AOD.AOD;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Device's statics on a started AOD, with Robolectric's shadows standing in for the phone. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	private AOD aod;
	private TelephonyManager telephony;
	private WifiManager wifi;

	@Before
	public void start() {
		aod = Robolectric.buildActivity(AOD.class).setup().get();
		// Granted so that the telephony reads Device makes in these tests are allowed.
		shadowOf(aod.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		telephony = (TelephonyManager) aod.getSystemService(Context.TELEPHONY_SERVICE);
		wifi = (WifiManager) aod.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Gives the type 3 (MD5) name-based UUID of the UTF-8 bytes. For example, uuidOf("a1b2c3") is
	 * the ID expected when ANDROID_ID is a1b2c3. Tests compare by source string, never by a
	 * literal UUID.
	 */
	private static String uuidOf(String s) {
		return UUID.nameUUIDFromBytes(s.getBytes(StandardCharsets.UTF_8)).toString();
	}

	private void clearStoredIdAndSetAndroidId(String id) {
		Settings.Secure.putString(aod.getContentResolver(), Settings.Secure.ANDROID_ID, id);
		// commit() writes synchronously, so the next getID finds no stored ID and computes a new
		// one.
		aod.getSharedPreferences("device_id", 0).edit().clear().commit();
	}

	@Test
	public void idIsStoredAndFallsFromAndroidIdToDeviceIdToWifiMac() {
		clearStoredIdAndSetAndroidId("a1b2c3");
		assertEquals(uuidOf("a1b2c3"), Device.getID());
		// A changed ANDROID_ID after the first call makes no difference: the ID stored under key
		// device_id wins.
		Settings.Secure.putString(aod.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
		assertEquals(uuidOf("a1b2c3"), Device.getID());
		assertEquals(uuidOf("a1b2c3"), aod.getSharedPreferences("device_id", 0).getString("device_id", null));

		// With this ANDROID_ID value, Device moves on to the telephony device ID, as the next
		// assertion shows.
		clearStoredIdAndSetAndroidId("9774d56d682e549c");
		shadowOf(telephony).setDeviceId("356938035643809");
		assertEquals(uuidOf("356938035643809"), Device.getID());

		// the MAC is read with Wi-Fi on; Wi-Fi is left as it was found
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("00:11:22:33:44:55");
		shadowOf(wifi).setConnectionInfo(info);
		// With no device ID and no ANDROID_ID, the Wi-Fi MAC is the only source left.
		shadowOf(telephony).setDeviceId(null);
		clearStoredIdAndSetAndroidId(null);
		wifi.setWifiEnabled(false);
		assertEquals(uuidOf("00:11:22:33:44:55"), Device.getID());
		assertFalse(wifi.isWifiEnabled());
		// Cleared again, because the first pass stored the MAC-based ID, which would otherwise be
		// returned without touching Wi-Fi at all.
		clearStoredIdAndSetAndroidId(null);
		wifi.setWifiEnabled(true);
		assertEquals(uuidOf("00:11:22:33:44:55"), Device.getID());
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void phoneNumberModelAndOsVersion() {
		shadowOf(telephony).setLine1Number("+82-10-1234-5678");
		// In this example the +82 prefix becomes a leading 0 and the dashes are dropped, giving
		// 01012345678.
		assertEquals("01012345678", Device.getPhoneNumber());
		shadowOf(telephony).setLine1Number(null);
		clearStoredIdAndSetAndroidId("a1b2c3");
		// With no line number, getPhoneNumber falls back to the device ID, here the UUID of the
		// ANDROID_ID.
		assertEquals(uuidOf("a1b2c3"), Device.getPhoneNumber());

		assertEquals(android.os.Build.MODEL, Device.getModel());
		assertEquals("Android 35", Device.getOSVersion());
	}

	@Test
	public void carrierCodesComeFromTheSimOperator() {
		// The SIM must be READY for its operator to count: the same 45005 gives -1 below once the
		// state is ABSENT.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSimOperator("45005");
		// 450 is the first three digits of 45005, while the network code asserted is the whole
		// five-digit value.
		assertEquals(450, Device.getMobileCountryCode());
		assertEquals(45005, Device.getMobileNetworkCode());

		shadowOf(telephony).setSimOperator("");
		shadowOf(telephony).setNetworkOperator("");
		// With both the SIM and network operator strings empty, both getters return -1.
		assertEquals(-1, Device.getMobileCountryCode());
		assertEquals(-1, Device.getMobileNetworkCode());
		shadowOf(telephony).setSimOperator("45005");
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals(-1, Device.getMobileNetworkCode());
	}

	@Test
	public void networkStateFollowsWifiAndConnections() {
		ConnectivityManager connectivity = (ConnectivityManager) aod.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));

		// Wi-Fi off makes isWifiConnected false even though the Wi-Fi network info above says
		// CONNECTED.
		Device.setWifiEnabled(false);
		assertFalse(Device.isWifiOn());
		assertFalse(Device.isWifiConnected());
		Device.setWifiEnabled(true);
		assertTrue(Device.isWifiOn());
		assertTrue(Device.isWifiConnected());
		assertFalse(Device.isMobileConnected());
		// getNetworkInfo(type) follows that type's connection state: connected Wi-Fi gives true,
		// disconnected mobile gives false.
		assertTrue(Device.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
		assertFalse(Device.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));

		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Device.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
		// No Ethernet info was set, which reads as not connected rather than failing.
		assertFalse(Device.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET));
		// a Wi-Fi-only device has no mobile network info
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(Device.isMobileConnected());
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void localeIsLowerCaseAndOrientationIsTheDisplays() {
		// The ko-rKR qualifier sets the locale, and Device returns the country in lower case as
		// kr, next to the language ko.
		assertEquals("kr", Device.getCountry());
		assertEquals("ko", Device.getLanguage());
		WindowManager wm = (WindowManager) aod.getSystemService(Context.WINDOW_SERVICE);
		// The rotation set on the default display comes back unchanged from getOrientation, as a
		// Surface.ROTATION_ constant.
		shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		assertEquals(Surface.ROTATION_90, Device.getOrientation());
	}
}
