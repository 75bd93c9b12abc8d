/*
 * Reads and writes the server and API path settings in the app's default shared preferences.
 * Setters commit synchronously, and the path getter falls back to a versioned default when no
 * value is stored.
 */
package com.fenvozo.digestplus.libs;

import android.content.Context;
import android.preference.PreferenceManager;

public class BraneNiaSettings {
	
	public static String getServer(Context context)	{
		return "http://app-server.example";
	}
	
	public static void setServer(Context context, String server)	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server", server).commit();
	}
	
	public static String getExtension(Context context)	{
		String prod = "7";
		// With no stored "extension" key, the fallback is "/api/v" + prod, which gives "/api/v7".
		return PreferenceManager.getDefaultSharedPreferences(context).getString("extension", "/api/v" + prod);
	}
	
	public static void setExtension(Context context, String extension)	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("extension", extension).commit();
	}
	
}
