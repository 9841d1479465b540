package com.mm.ralbeRaApi;

/**
 * Stand-in for the status listener of the maker's native component SDK (not served): the SDK
 * reports account status codes to it (for example 40004/40005 when the session is taken over).
 */
public interface ISdkListener {
    void onStatus(int status);
}
