/*
 * Carries one picture folder between album screens as a Parcelable. writeToParcel writes the name
 * and then the path list, and CREATOR reads them back in that same order.
 */
package com.obvizo.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个图片文件夹: its name and the paths of the pictures in it, passed between the album screens.
 */
public class FileTraversal implements Parcelable {

	/** 文件夹名 */
	public String filename;
	/** 图片路径 */
	public List<String> filecontent = new ArrayList<String>();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filename);
		dest.writeStringList(filecontent);
	}

	public static final Parcelable.Creator<FileTraversal> CREATOR = new Creator<FileTraversal>() {

		@Override
		public FileTraversal[] newArray(int size) {
			return new FileTraversal[size];
		}

		@Override
		public FileTraversal createFromParcel(Parcel source) {
			FileTraversal ft = new FileTraversal();
			ft.filename = source.readString();
			ft.filecontent = new ArrayList<String>();
			// readStringList fills the list it is given instead of returning one, so the target
			// list must exist before the read.
			source.readStringList(ft.filecontent);
			return ft;
		}
	};
}
