package com.belrevex.open.fastaccess.channel.msa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.SingleOaidCache;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * Fetches the OAID for the access server's headers and then lets init go on through
 * SingleOaidCache.
 */
public class OaidFunctaion {

	/**
	 * Whether the lookup has answered: it runs once per process, so a later start is not given a
	 * second init by the answer's reset.
	 */
	private static boolean answered;

	/**
	 * No OAID provider (an outside SDK) is packaged, so the lookup ends at once without an OAID.
	 */
	public static void setInitOaidTask(Context context) {
		if (!answered) {
			answered = true;
			onOaidResult(null);
		}
	}

	/**
	 * An empty OAID leaves the header unset. The reset is posted to the main looper, so it runs after
	 * the caller has stored its proxy and made its own reset, and its init then runs on the main
	 * thread.
	 */
	private static void onOaidResult(String oaid) {
		LogUtil.d("oaid=" + oaid);
		AccessHttpService.putHeader("oaid", oaid);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				SingleOaidCache.getInstance().reset(true, "OaidFunctaion");
			}
		});
	}
}
