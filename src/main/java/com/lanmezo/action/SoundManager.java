package com.lanmezo.action;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Owns the game's native sound pool; LifeCycle pauses it when the activity pauses or stops.
 */
public class SoundManager {

	private SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

	public void pause()
	{
		soundPool.autoPause();
	}
}
