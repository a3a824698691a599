/*
 * Static helpers: big-endian conversion between an int and four bytes, package and path lookups,
 * and reading a file from the APK assets. Every lookup goes through Cocos2dxActivity.m_Activity,
 * so it must be set before these are called.
 */
package com.jaldenix.NLib;

import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Util {

	public static int bytesToInt(byte[] bytes, int index) {

		// Reads four bytes big-endian; masking with 0xff stops sign extension, so
		// {0x00,0x00,0x01,0xFF} gives 511 rather than -1.
		return ((bytes[index + 0]& 0xff) << 24) |
				  ((bytes[index + 1]& 0xff) << 16) |
				  ((bytes[index + 2]& 0xff) << 8) |
				   (bytes[index + 3]& 0xff);
	}
	
	public static byte[] intToBytes(int d, byte[] bytes, int index) {

		// Writes big-endian into bytes[index] through bytes[index+3], which the caller must
		// provide; 511 becomes 0x00,0x00,0x01,0xFF. Returns the same array.
		bytes[index + 0] = (byte) ((d & 0xff000000)>>24);
		bytes[index + 1] = (byte) ((d & 0x00ff0000)>>16);
		bytes[index + 2] = (byte) ((d & 0x0000ff00)>>8);
		bytes[index + 3] =  (byte) ((d & 0x000000ff));

		return bytes;
	}
	
	public static String getAppRootDirectory(){
		String packagename = Cocos2dxActivity.m_Activity.getApplication().getPackageName();
	    return Environment.getDataDirectory() + "/data/"+packagename;
	}
	public static String getPackageName(){
		return Cocos2dxActivity.m_Activity.getApplication().getPackageName();
	}
	public static String getApkFilepath(){
		String packagename = Cocos2dxActivity.m_Activity.getApplication().getPackageName();
		
		PackageManager  packageManager = Cocos2dxActivity.m_Activity.getApplication().getPackageManager();
		
		String sourceDir = null;
		try {
			// Returns null when the package can't be found; getAppVersion does the same.
			sourceDir = packageManager.getApplicationInfo(packagename, 0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	    return sourceDir;
	}
	
	public static String getAppVersion(){
		String versionName = null;
		String packagename = Cocos2dxActivity.m_Activity.getApplication().getPackageName();
		
		PackageManager  packageManager = Cocos2dxActivity.m_Activity.getApplication().getPackageManager();
		
		try {
			versionName = packageManager.getPackageInfo(packagename, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionName;
	}
	
	
	public static String getResourcePath( String path ){
		String assetPrefix = "assets/";
		String outpath = "";
		// A path containing "assets/" yields what follows it, so "x/assets/img/a.png" gives
		// "img/a.png"; otherwise the text after "/<package>/" is returned.
		int n = path.indexOf(assetPrefix);
		if(n==-1)
		{
			//assetsフォルダにないのでパッケージフォルダに
			String packageprefix = "/" + getPackageName() + "/";
			int m = path.indexOf(packageprefix);
			outpath = path.substring(m+packageprefix.length());
		}
		else
		{
			//assetsフォルダかどうか
			outpath = path.substring(n+assetPrefix.length());
		}
	    return outpath;
	}
	static byte[] getPackageFileData(String pathname) {
		byte[] buffer = null;
		try (InputStream in = Cocos2dxActivity.m_Activity.getAssets().open(pathname)) {
			// The buffer is sized from available() and filled by one read call; if opening the
			// asset fails, null is returned.
			buffer = new byte[in.available()];
			in.read(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return buffer;
	}	
}
