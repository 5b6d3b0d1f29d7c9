package com.facebook.share;

/**
 * Stand-in for the Facebook sharer's result type.
 */
public interface Sharer
{
	class Result
	{
	}
}
