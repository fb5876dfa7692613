/*
 * Rewinds a finished media player to position 0, so a later start() plays the sound from its
 * beginning again.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class MainPlaybackListener implements OnCompletionListener {
	final ShuangMainActivity mainActivity;

	MainPlaybackListener(ShuangMainActivity shuangMainActivity) {
		this.mainActivity = shuangMainActivity;
	}

	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
