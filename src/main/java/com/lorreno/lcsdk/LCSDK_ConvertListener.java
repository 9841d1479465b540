package com.lorreno.lcsdk;

/**
 * 转换回调 of LCSDK_Convert.
 */
public interface LCSDK_ConvertListener {
    /** result: 0 finished, negative values are errors. */
    void onConvertError(int result);

    /** progress in percent (0..100). */
    void onConvertProgress(int progress);
}
