/*
 * Defines the heartbeat lifecycle and the BI send that BiHeartImpl provides. A heartbeat is
 * started from an Activity, then paused, resumed or closed. Metrics are posted with a callback.
 */
package com.belrevex.open.fastaccess.channel.bi;

import android.app.Activity;
import android.content.Context;

public interface RefectBiInterface {
	public void startHeart(final Activity activity);

	public void restartHeart(Context context);

	public void stopHeart(Context context);

	public void closeHeart();

	public void sendBIData(Context context , String metric , String jsonString, SendBICallback callback );
}
