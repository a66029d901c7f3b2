package com.easemob.chatuidemo.adapter;

import java.io.File;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

/**
 * Stand-in for the chat screens module's voice bubble listener: a tap plays the message's voice
 * file (a tap on the one playing stops it); one voice plays at a time. With a bubble's views:
 * the voice icon is selected while it plays, the unread mark (if any) is hidden once played,
 * and the adapter redraws when it stops.
 */
public class VoicePlayClickListener implements View.OnClickListener {

	public static boolean isPlaying;
	public static VoicePlayClickListener currentPlayListener;

	private final EMMessage message;
	private ImageView voiceIconView;
	private ImageView unreadView;
	private BaseAdapter adapter;
	private MediaPlayer player;

	public VoicePlayClickListener(EMMessage message) {
		this.message = message;
	}

	/** activity and username are the chat's; the bubble needs neither to play. */
	public VoicePlayClickListener(EMMessage message, ImageView voiceIconView,
			ImageView unreadView, BaseAdapter adapter, Activity activity, String username) {
		this.message = message;
		this.voiceIconView = voiceIconView;
		this.unreadView = unreadView;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			boolean same = currentPlayListener.message == message;
			currentPlayListener.stopPlayVoice();
			if (same)
				return;
		}
		String path = ((VoiceMessageBody) message.getBody()).getLocalUrl();
		if (!new File(path).exists())
			return;
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			player.start();
			isPlaying = true;
			currentPlayListener = this;
			if (voiceIconView != null)
				voiceIconView.setSelected(true);
			if (unreadView != null)
				unreadView.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			Log.e("VoicePlayClickListener", "play failed: " + e.getMessage());
			player.release();
			player = null;
		}
	}

	public void stopPlayVoice() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
			player = null;
		}
		isPlaying = false;
		currentPlayListener = null;
		if (voiceIconView != null)
			voiceIconView.setSelected(false);
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}
