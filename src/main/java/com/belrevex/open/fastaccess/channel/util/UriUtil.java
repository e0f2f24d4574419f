/*
 * Builds a Uri for a file to share with other apps. It uses reflection to find an AndroidX or
 * support-library FileProvider among the app's declared providers and asks it for a content Uri.
 * If anything fails, it falls back to a plain file Uri.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import java.io.File;
import java.lang.reflect.Method;

public class UriUtil {

	public static Uri getFileUri(Context context, File file) {
		try {
			Class<?> fileProvider;
			try {
				// AndroidX is tried first; the support-library class is used only if the AndroidX
				// class is absent.
				fileProvider = Class.forName("androidx.core.content.FileProvider");
			} catch (ClassNotFoundException e) {
				fileProvider = Class.forName("android.support.v4.content.FileProvider");
			}
			Method uriForFile = fileProvider.getMethod(
					"getUriForFile", Context.class, String.class, File.class);
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_PROVIDERS);
			ProviderInfo[] providers = info.providers;
			for (ProviderInfo provider : providers) {
				// The first declared provider whose class is FileProvider or a subclass supplies
				// the authority.
				if (fileProvider.isAssignableFrom(Class.forName(provider.name))) {
					String authority = provider.authority;
					return  (Uri) uriForFile.invoke(null, context, authority, file);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no matching provider exists or any step throws, for example when the file
		// lies outside the provider's configured paths.
		return Uri.fromFile(file);
	}
}
