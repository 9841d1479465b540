/*
 * Singleton factory that returns a new empty String Stack on every call.
 */
package com.mm.android.flutterproxy

import java.util.Stack

internal object RouteStackFactory : () -> Stack<String> {
    override fun invoke(): Stack<String> = Stack()
}
