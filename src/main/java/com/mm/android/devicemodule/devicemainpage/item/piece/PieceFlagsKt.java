package com.mm.android.devicemodule.devicemainpage.item.piece;

import kotlin.Metadata;

@Metadata(d1 = "\0\u000e\n\0\n\u0002\u0010\u000b\n\u0002\u0010\b\n\u0002\b\u0002\u001a\u0012\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0002\u00a8\u0006\u0004", d2 = {"hasPiece", "", "", "pieceFlag", "DeviceModule_release"}, k = 2, mv = {1, 6, 0}, xi = 48)
public final class PieceFlagsKt {
    // True when every bit of pieceFlag is set in flags
    public static final boolean hasPiece(int flags, int pieceFlag) {
        return (flags & pieceFlag) == pieceFlag;
    }
}
