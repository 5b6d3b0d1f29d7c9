/*
 * Entry activity; it inherits all behaviour from UnityPlayerNativeActivity.
 */
package com.evvolia.musicbeato2jam;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
	
}
