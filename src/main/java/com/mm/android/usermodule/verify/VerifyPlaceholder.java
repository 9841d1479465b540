/*
 * Declares no fields, constructors or methods.
 */
package com.mm.android.usermodule.verify;

public class VerifyPlaceholder {
}
