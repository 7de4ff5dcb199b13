/*
 * Hands out one lazily created MediaPlayer shared across the app, set to the music stream on first
 * request.
 */
package com.dalridex;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class Mp3Player extends MediaPlayer {
	private static Mp3Player instance;
	
 	protected Mp3Player() {   }
 	
 	public static Mp3Player getInstance()
 	{
 		if(instance == null)
 		{
 			instance = new Mp3Player();
 			instance.setAudioStreamType(AudioManager.STREAM_MUSIC);
 		}
 		
 		return instance;
    }
}
