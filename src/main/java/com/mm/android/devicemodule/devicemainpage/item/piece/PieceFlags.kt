package com.mm.android.devicemodule.devicemainpage.item.piece

/**
 * True when every bit of pieceFlag is set in flags
 */
fun hasPiece(flags: Int, pieceFlag: Int): Boolean {
    return (flags and pieceFlag) == pieceFlag
}
