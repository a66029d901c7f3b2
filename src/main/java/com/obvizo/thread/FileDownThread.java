/*
 * Downloads one URL to /sdcard/<name>.temp on whatever thread runs it, then renames the file to
 * <name>.apk. Progress is reported only through Handler messages whose Bundle carries mKey, so one
 * Handler can tell several downloads apart. The messages go in this order: total size if known, a
 * first progress, begin, progress after each chunk, pause messages while paused, and an end with a
 * boolean result. Pause and KillMyself are called from other threads and set volatile flags that
 * the read loop checks between chunks.
 */
package com.obvizo.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obvizo.utils.SxLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程 通过Handler传递消息
 */
public class FileDownThread implements Runnable {

	/**
	 * The download loop reads both flags. Pause toggles mIsStop, while mIsKill only ever goes from
	 * false to true.
	 */
	volatile Boolean mIsStop = false;
	volatile Boolean mIsKill = false;
	String mFileUrl = "";
	String mFileName = "";
	String mKey = null;
	Handler mHandler = null;
	public static final int DownLoadBegin = 0x1101;
	public static final int DownLoadPrograss = 0x1102;
	public static final int DownLoadEnd = 0x1103;
	public static final int TotalFileSize = 0x1104;
	public static final int DownLoadPause = 0x1105;

	public FileDownThread(Handler handler, String fileUrl, String fileName,
			String key) {
		mHandler = handler;
		mFileUrl = fileUrl;
		mFileName = fileName;
		mKey = key;
	}

	public void KillMyself() {
		mIsKill = true;
	}

	/**
	 * Each call flips the state, so one control can both pause and resume. Returns true when the
	 * download is now paused.
	 */
	public boolean Pause() {
		mIsStop = !mIsStop;
		if (mIsStop) {
			SxLog.I("线程暂停" + mFileName);
		} else {
			SxLog.I("线程启动" + mFileName);
		}
		return mIsStop;
	}

	public void sendBegin() {
		Message msg = new Message();
		msg.what = DownLoadBegin;

		Bundle begin = new Bundle();
		begin.putString("key", mKey);

		msg.setData(begin);
		mHandler.sendMessage(msg);
	}

	public void sendEnd(Boolean result) {
		// end
		Message Endmsg = new Message();
		Endmsg.what = DownLoadEnd;

		Bundle End = new Bundle();
		End.putString("key", mKey);
		End.putBoolean("result", result);

		Endmsg.setData(End);
		mHandler.sendMessage(Endmsg);
	}

	public void SendFileSize(Integer size) {
		Message Sizemsg = new Message();
		Sizemsg.what = TotalFileSize;

		Bundle Size = new Bundle();
		Size.putString("key", mKey);
		Size.putInt("size", size);
		Sizemsg.setData(Size);

		mHandler.sendMessage(Sizemsg);
	}

	public void SendProgress(Integer per) {
		Message Progressmsg = new Message();
		Progressmsg.what = DownLoadPrograss;

		Bundle Prograss = new Bundle();
		Prograss.putString("key", mKey);
		Prograss.putInt("progress", per);

		Progressmsg.setData(Prograss);
		mHandler.sendMessage(Progressmsg);
	}

	public void SendPause(Integer per) {
		Message Pausemsg = new Message();
		Pausemsg.what = DownLoadPause;

		Bundle Prograss = new Bundle();
		Prograss.putString("key", mKey);
		Prograss.putInt("progress", per);

		Pausemsg.setData(Prograss);
		mHandler.sendMessage(Pausemsg);
	}

	/**
	 * Integer percentage, or 0 when the size is unknown. Example: 512 of 2048 bytes gives 51200 /
	 * 2048 = 25.
	 */
	private int percent(int done, int total) {
		return total > 0 ? (done * 100) / total : 0;
	}

	@Override
	public void run() {

		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		String fileName = mFileName + ".temp";
		
		String afterName = mFileName + ".apk";
		String apkUrl = mFileUrl;
		Integer filesize = 0;
		Integer downloaded = 
		0;
		// already is always 0 here, so each percentage is measured against the server's
		// Content-Length alone.
		Integer already = downloaded;
		File file = new File("/sdcard/" + fileName);

		// Deleting any earlier temp file means the append-mode stream opened below starts from an
		// empty file.
		if (file.exists()) {
			file.delete();
		}
		try {
			URL url = new URL(apkUrl);

			try {
				conn = (HttpURLConnection) url
						.openConnection();
				// 设置超时间为10秒
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);

				int remoteSize = conn.getContentLength();
				// getContentLength gives -1 when the server sends no length. filesize then stays
				// 0, no size message is sent and every progress value is 0.
				if (remoteSize > 0) {
					filesize = remoteSize;
					SendFileSize(already + filesize);
				}
				SxLog.I("filesize is :" + filesize + " already is : " + already);
				// 显示第一次的进度
				SendProgress(percent(downloaded, filesize + already));
				is = conn.getInputStream();
				// 开始
				sendBegin();
				fos = new FileOutputStream(file, true);
				byte[] buf = new byte[256];
				conn.connect();
				double count = 0;
				// An HTTP error status ends the download with a false result before any bytes are
				// written.
				if (conn.getResponseCode() >= 400) {
					SxLog.I("GridView 下载出现异常 400！");
					conn.disconnect();
					fos.close();
					is.close();
					sendEnd(false);
					return;
				}
				// count never changes, so the loop ends only at end of stream, on a kill or on an
				// exception.
				while (count <= 100) {
					// 等待，直到没有暂停
					while (mIsStop) {
						SendPause(percent(downloaded, filesize + already));
						if (mIsKill) {
							conn.disconnect();
							fos.close();
							is.close();
							return;
						}
						Thread.sleep(10);
					}
					// A kill returns without any end message and leaves the partial .temp file on
					// disk.
					if (mIsKill) {
						conn.disconnect();
						fos.close();
						is.close();
						return;

					}
					if (is == null) {
						// 没有下载流
						break;
					}
					int numRead = is.read(buf);
					// read returns -1 at end of stream, which is treated as a finished download.
					if (numRead <= 0) {
						// 下载完成
						break;
					} else {
						fos.write(buf, 0, numRead);
					}
					// 显示下载进度

					downloaded += numRead;

					SendProgress(percent(downloaded, filesize + already));
				}

				conn.disconnect();
				fos.close();
				is.close();

			} catch (IOException e) {
				e.printStackTrace();
				SxLog.I("下载出现异常 IOException！");
				sendEnd(false);
				return;
			} finally {
				try {
					if (fos != null) fos.close();
				} catch (IOException ignored) {
				}
				try {
					if (is != null) is.close();
				} catch (IOException ignored) {
				}
				if (conn != null) conn.disconnect();
			}

		} catch (Exception e) {
			e.printStackTrace();
			SxLog.I("下载出现异常 Exception！");
			sendEnd(false);
			return;
		}

		File afterFile = new File("/sdcard/" + afterName);
		// The end result is true only when the rename to .apk succeeds.
		if (file.renameTo(afterFile)) {
			sendEnd(true);
		} else {
			sendEnd(false);
		}
	}
}
