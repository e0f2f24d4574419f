/*
 * Forwards the ActionScript exit call to the channel's exit flow and reports the outcome as a
 * status event. onExitSuccess maps to exit_by_channel and onCustomExit maps to exit_by_game, and
 * each passes the channel's customParam through.
 */
package com.belrevex.open.fastaccess.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;

public class ExitFunction implements FREFunction{

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		FastSdk
		.getChannelInterface()
		.exit(
				context.getActivity(),
				null,
				new ExitCallback() {

					@Override
					public void onExitSuccess(String customParam) {

						SDKExtension.callback(SDKContext.EXIT_BY_CHANNEL,customParam);
					}

					@Override
					public void onCustomExit(String customParam) {

						SDKExtension.callback(SDKContext.EXIT_BY_GAME,customParam);
					}
				});
		// Returns at once, and the outcome reaches ActionScript only later through these
		// callbacks.
		return null;
	}

}
