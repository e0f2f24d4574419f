/*
 * Starts a channel payment from three ActionScript arguments: the amount as an int, a charge
 * description and a custom parameter. pay_success or pay_fail arrives later from InitFunction's
 * pay callback.
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belrevex.open.fastaccess.channel.FastSdk;

public class PayFunction implements FREFunction{

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		int amount = 0;
		String cpChargeDesc = "";
		String customParam = "";
		// All three reads must succeed before pay is called. Any failure is logged and rethrown
		// unchecked, so pay never runs with part of the arguments.
		try {
			amount = args[0].getAsInt();
			cpChargeDesc = args[1].getAsString();
			customParam = args[2].getAsString();
		} catch (IllegalStateException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		} catch (FRETypeMismatchException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		} catch (FREInvalidObjectException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		} catch (FREWrongThreadException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		}
		// The order differs from the argument order: the description is passed before the amount
		// here.
		FastSdk.getChannelInterface().pay(context.getActivity(), cpChargeDesc, amount, customParam);

		return null;
	}

}
