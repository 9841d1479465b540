package com.mm.ralbeRaApi;

/**
 * Stand-in for the result listener of the maker's native component SDK (not served), through which
 * an asynchronous call such as a device upgrade reports its outcome. The SDK's own callback set is
 * not known from the callers (none implements it); this stand-in reports one result code, 20000 for
 * success as in the SDK's JSON answers.
 */
public interface IAppListener {
    void onResult(int result);
}
