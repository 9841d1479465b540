/*
 * Adapts the converter listener by forwarding each error or progress callback unchanged to the
 * matching abstract hook.
 */
package com.mm.ralbera.dhcommonlib.convert;

import com.lorreno.lcsdk.LCSDK_ConvertListener;

public abstract class ConvertCallback implements LCSDK_ConvertListener {

	public abstract void handleError(int result);

	public abstract void handleProgress(int player);

	@Override
	public void onConvertError(int result) {
		handleError(result);
	}

	@Override
	public void onConvertProgress(int player) {
		handleProgress(player);
	}
}
