/*
 * Plays short sound effects from a SoundPool and passes the mute setting to native code through a
 * lazily built singleton. getInstance builds it only once the main activity exists, reading the
 * mute flag and loading six named effects into a map of pool ids. playSound and playButtonsSound
 * look names up in that map, and cleanup releases the pool so the next getInstance rebuilds it.
 * The music start, stop, pause and resume methods have empty bodies.
 */
package com.dalrerio.jumps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.IBinder;

import java.io.IOException;
import java.util.HashMap;

@SuppressLint("ParserError")
public class MusicManager extends Service implements MediaPlayer.OnErrorListener {

	private static MusicManager musicManagerInstance = null;
    private static SoundPool soundPool;
    private static HashMap<String, Integer> soundsMap;
    public static boolean isInitialized = false;

    public static boolean isMuted = false;
    private boolean isMainMusicPlaying;
    private boolean isMenuMusicPlaying;

	private MusicManager() { }
	
	public static synchronized MusicManager getInstance() {
		// Returns null while no main activity is registered, so callers can get null before
		// startup.
		if(musicManagerInstance == null && AppObjects.getInstance().getMainActivity() != null ) {
			musicManagerInstance = new MusicManager();
			musicManagerInstance.initMusicPlayers(AppObjects.getInstance().getMainActivity());
			musicManagerInstance.initSounds(AppObjects.getInstance().getMainActivity());
			isInitialized = true;
		}
		return musicManagerInstance;
	}

	private void initMusicPlayers(Activity context) {

        isMuted  = AppObjects.getInstance().getMainActivity().getMuteInfo();
        
	}
	
	public void setSoundsStatus() {
		try {
            if (AppObjects.getInstance().getMainActivity().getMuteInfo()) {
                isMuted = true;
            } else {
                isMuted = false;
            }

            // Native code receives the mute state as 1 for muted and 0 for sound on.
            if (isMuted) {
                MusicManager.nativeSetMute(1);
            } else {
                MusicManager.nativeSetMute(0);
            }
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

    private void initSounds(Activity context) {
    	try {
    		// At most 30 effects can play at once on the music stream.
    		soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 100);
    		soundsMap = new HashMap<String, Integer>();
    		
    		if(soundPool != null) {
    	    	// Each name maps to the sound id that load returns; playSound uses these names as
    	    	// keys.
    	    	soundsMap.put("button", soundPool.load(context, R.raw.button, 1));
    	    	soundsMap.put("fall", soundPool.load(context, R.raw.fall, 1));
    	    	soundsMap.put("game_over_el", soundPool.load(context, R.raw.game_over_el, 1));
    	    	soundsMap.put("game_over_tt", soundPool.load(context, R.raw.game_over_tt, 1));
    	    	soundsMap.put("jump", soundPool.load(context, R.raw.jump, 1));
    	    	soundsMap.put("life", soundPool.load(context, R.raw.life, 1));
    	    }
		} catch (Exception e) {
			e.printStackTrace();
        }
    }
  
	public static void playSound(String sound, float volume, float pitch) {
		try {

			// Gated on Home.isMuteMode, not isMuted; before getInstance runs the map is null, and
			// the resulting exception is caught and printed.
			if(!Home.isMuteMode) {
				MainActivity mContext = AppObjects.getInstance().getMainActivity();
				AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

				if( soundsMap.get(sound) == null ) {
					System.err.println("Sound not found" + sound);
				} else {
					// Same volume on both channels, priority 1, no loop, and pitch as the playback
					// rate.
					soundPool.play(soundsMap.get(sound), volume, volume, 1, 0, pitch);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
	    }
	}

    public void startGameMainMusic() {
    }

    public static void stopMainMusic() {
    }
    
    public void startMenuMusic() {
    }



    public void playButtonsSound() {
	    try {
	        if( !isMuted) {
	            // Pitch falls in 0.9 to 1.4, since Math.random() is below 1 and is halved.
	            MusicManager.playSound( "button", 1.0f, (float)(0.9f + (Math.random()/2)) );
	        }
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
   
    public void pauseMusicAndSounds() {
    }
    
    public void resumeMusicFromSaveMe() {
	}
    public void resumeMusicAndSounds() {
	}
    
    public static void playMusicWithKey(String key) {
    }
    
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Returning false tells MediaPlayer the error was not handled, so its completion listener
		// still runs.
		mp.reset();

		try {
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind to this service.
		return null;
	}

    /**
     * Releases the sound pool and clears the singleton. isInitialized keeps its value, and the
     * next getInstance builds a new pool.
     */
    public static void cleanup() { 
    	if (soundPool != null)
    		soundPool.release();
    	musicManagerInstance = null; 
    }

    // Native methods definition
    private static native void nativePlayButtonSound();
    private static native void nativeSetMute(int muteStatus);
    
}
