/*
 * Robolectric tests of Util's big-endian int packing into a byte array, and of the app's paths,
 * package name and version on a started AOD. They also cover reading an asset by path, which gives
 * null when the asset is missing.
 */
package com.jaldenix.NLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.jaldenix.AndroidFreeGamENG.AOD.AOD;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private static final String PACKAGE = "com.jaldenix.AndroidFreeGamENG.AOD";

	@Test
	public void packsIntsBigEndianAtAnIndex() {
		// 258 is 0x00000102, written big-endian from index 1 as 0, 0, 1, 2, while the 9 at index 0
		// is left untouched.
		assertArrayEquals(new byte[] {9, 0, 0, 1, 2}, Util.intToBytes(258, new byte[] {9, 9, 9, 9, 9}, 1));
		assertEquals(258, Util.bytesToInt(new byte[] {9, 0, 0, 1, 2}, 1));
		byte[] negative = Util.intToBytes(-2, new byte[4], 0);
		// -2 in two's complement is 0xFFFFFFFE, so three -1 bytes and then -2, and bytesToInt
		// restores the sign.
		assertArrayEquals(new byte[] {-1, -1, -1, -2}, negative);
		assertEquals(-2, Util.bytesToInt(negative, 0));
	}

	@Test
	public void appPathsAndVersion() {
		AOD aod = Robolectric.buildActivity(AOD.class).setup().get();
		assertEquals(Environment.getDataDirectory() + "/data/" + PACKAGE, Util.getAppRootDirectory());
		assertEquals(PACKAGE, Util.getPackageName());
		assertEquals(aod.getApplicationInfo().sourceDir, Util.getApkFilepath());
		assertEquals("1.0", Util.getAppVersion());
		// getResourcePath drops everything up to and including assets/, or the app's /data/data
		// directory, leaving a relative path.
		assertEquals("img/a.png", Util.getResourcePath("x/assets/img/a.png"));
		assertEquals("files/save.dat", Util.getResourcePath("/data/data/" + PACKAGE + "/files/save.dat"));
	}

	@Test
	public void readsAnAssetOrNull() {
		Robolectric.buildActivity(AOD.class).setup();
		assertArrayEquals("AOD asset\n".getBytes(StandardCharsets.UTF_8), Util.getPackageFileData("img/a.txt"));
		assertNull(Util.getPackageFileData("img/missing.txt"));
	}
}
