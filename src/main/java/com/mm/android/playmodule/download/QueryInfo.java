/*
 * Empty query type, which queryRecordsByTime accepts as a nullable argument.
 */
package com.mm.android.playmodule.download;

public class QueryInfo {
}
