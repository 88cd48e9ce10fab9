package com.fentera.maxrian;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 背景音乐：从assets播放一首音乐（如mainMusic.mp3），可循环；暂停、继续、停止和音量。
 */
public class MusicManager {

	private static MusicManager instance;

	private Context context;
	private MediaPlayer player;
	/**
	 * Kept across players, so a new track starts at the current volume.
	 */
	private float volume = 1.0f;

	private MusicManager(Context context) {
		this.context = context;
	}

	public static synchronized MusicManager getInstance(Context context) {
		if (instance == null) {
			Context appContext = context.getApplicationContext();
			instance = new MusicManager(appContext != null ? appContext : context);
		}
		return instance;
	}

	/**
	 * Replaces any current track with the asset fileName and starts it. If the asset cannot be
	 * opened or played, the error is logged and getPlayer() stays null.
	 */
	public synchronized void play(String fileName, boolean looping) {
		release();
		MediaPlayer mp = new MediaPlayer();
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(fileName);
			try {
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} finally {
				afd.close();
			}
			mp.setLooping(looping);
			mp.setVolume(volume, volume);
			mp.prepare();
			mp.start();
			player = mp;
		} catch (Exception e) {
			Log.e("MusicManager", "play " + fileName + " failed", e);
			mp.release();
		}
	}

	public synchronized MediaPlayer getPlayer() {
		return player;
	}

	public synchronized void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	/**
	 * Continues a paused track; does nothing without one.
	 */
	public synchronized void resume() {
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}

	/**
	 * Stops and frees the track, so the next page with music starts it again from the beginning.
	 */
	public synchronized void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// Not started yet; releasing is enough.
			}
		}
		release();
	}

	public synchronized void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public synchronized float getVolume() {
		return volume;
	}

	public synchronized void setVolume(float volume) {
		this.volume = volume;
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}

	/**
	 * 恢复背景音乐的正常音量（1.0），例如音效把它调低后没有调回时。
	 */
	public synchronized void resumeMusic() {
		setVolume(1.0f);
	}
}
