package com.vungle.publisher;

/**
 * Stand-in for the Vungle ad orientations.
 */
public enum Orientation
{
	autoRotate, matchVideo
}
