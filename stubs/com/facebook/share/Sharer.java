/*
 * Stand-in for the Facebook sharer's result type.
 */
package com.facebook.share;

public interface Sharer
{
	class Result
	{
	}
}
