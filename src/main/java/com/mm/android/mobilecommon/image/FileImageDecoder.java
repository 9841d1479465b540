package com.mm.android.mobilecommon.image;

import java.io.File;

/**
 * Turns a downloaded image file into a displayable one (for example by decrypting it). Returns the
 * file to read: the given one when nothing had to be done.
 */
public interface FileImageDecoder {
    File fileImageDecode(File file);
}
