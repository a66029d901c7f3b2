package com.obvizo.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import com.torbelor.obvizo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换: the app's faces are FaceDate's names and drawables, written in text as "[name]"
 * (e.g. "[无聊]"). The lists feed the face panels (pages that end with the delete key), and the
 * expression methods turn the codes in a text into image spans. getFileText adds the faces listed
 * in the asset "emoji" ("drawable-name,[code]" a line), when the app ships one.
 */
public class FaceConversionUtil {

	private static final String TAG = "FaceConversionUtil";
	/** 普通表情每页个数(另加一个删除键) */
	private static final int PAGE_SIZE = 20;
	/** 大表情每页个数 */
	private static final int GIF_PAGE_SIZE = 8;
	/** 表情代码, e.g. [无聊] */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\]]+\\]");

	private static FaceConversionUtil mFaceConversionUtil;

	/** 表情代码 -> 图片资源ID */
	private HashMap<String, Integer> emojiMap = new HashMap<String, Integer>();
	private List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();

	/** 普通表情, by page */
	public List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();
	/** 大表情(obvizo), by page */
	public List<List<ChatEmoji>> emojiGifLists = new ArrayList<List<ChatEmoji>>();
	/** 鹿式大表情, by page */
	public List<List<ChatEmoji>> deeremojiGifLists = new ArrayList<List<ChatEmoji>>();

	private FaceConversionUtil() {
		String[] names = FaceDate.getFaceNames();
		Integer[] ids = FaceDate.getFaceIds();
		List<ChatEmoji> gifs = new ArrayList<ChatEmoji>();
		List<ChatEmoji> deerGifs = new ArrayList<ChatEmoji>();
		for (int i = 0; i < names.length && i < ids.length; i++) {
			ChatEmoji emoji = newEmoji(ids[i], "[" + names[i] + "]", null);
			emojis.add(emoji);
			emojiMap.put(emoji.getCharacter(), emoji.getId());
			// FaceDate lists the obvizo faces first, then the deer faces
			if (i < 12) {
				gifs.add(emoji);
			} else {
				deerGifs.add(emoji);
			}
		}
		emojiLists = paginate(emojis, PAGE_SIZE, true);
		emojiGifLists = paginate(gifs, GIF_PAGE_SIZE, false);
		deeremojiGifLists = paginate(deerGifs, GIF_PAGE_SIZE, false);
	}

	public static synchronized FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	private static ChatEmoji newEmoji(int id, String character, String faceName) {
		ChatEmoji emoji = new ChatEmoji();
		emoji.setId(id);
		emoji.setCharacter(character);
		emoji.setFaceName(faceName);
		return emoji;
	}

	/**
	 * Splits the faces into pages of pageSize; plain-face pages are padded to full size and end
	 * with the delete key (R.drawable.face_del_icon, empty code).
	 */
	private static List<List<ChatEmoji>> paginate(List<ChatEmoji> list, int pageSize, boolean withDelete) {
		List<List<ChatEmoji>> pages = new ArrayList<List<ChatEmoji>>();
		int pageCount = (list.size() + pageSize - 1) / pageSize;
		for (int p = 0; p < pageCount; p++) {
			int end = Math.min((p + 1) * pageSize, list.size());
			List<ChatEmoji> page = new ArrayList<ChatEmoji>(list.subList(p * pageSize, end));
			if (withDelete) {
				while (page.size() < pageSize) {
					page.add(newEmoji(0, "", null));
				}
				page.add(newEmoji(R.drawable.face_del_icon, "", null));
			}
			pages.add(page);
		}
		return pages;
	}

	/**
	 * 读取assets下的表情文件 "emoji" (lines "drawable-name,[code]"), adding its faces to the plain
	 * list. Without that file the list stays as FaceDate gives it.
	 */
	public synchronized void getFileText(Context context) {
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					lines.add(line.trim());
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.d(TAG, "no emoji file: " + e.getMessage());
			return;
		}
		List<ChatEmoji> all = new ArrayList<ChatEmoji>(emojis);
		for (String line : lines) {
			String[] parts = line.split(",");
			if (parts.length != 2 || emojiMap.containsKey(parts[1])) {
				continue;
			}
			String fileName = parts[0];
			int resID = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
			if (resID != 0) {
				emojiMap.put(parts[1], resID);
				all.add(newEmoji(resID, parts[1], fileName));
			}
		}
		emojis = all;
		emojiLists = paginate(emojis, PAGE_SIZE, true);
	}

	/**
	 * 得到一个SpannableString对象, the face codes of text drawn as faces the size of the TextView's
	 * text. head (may be empty) is put before the text; type "1" converts the plain faces (every
	 * caller passes "1"), any other type converts the large faces at their large size.
	 */
	public SpannableString getExpressionString(TextView tv, Context context, String str, String type, String head) {
		String text = (head == null ? "" : head) + (str == null ? "" : str);
		int size = "1".equals(type) ? inlineSize(tv) : gifSize(context);
		return toSpannable(context, text, size);
	}

	/**
	 * 聊天内容: the face codes of text drawn as large faces; the result is also set on the
	 * TextView.
	 */
	public SpannableString getExpressionStringGif(TextView tv, Context context, String str) {
		SpannableString spannableString = toSpannable(context, str == null ? "" : str, gifSize(context));
		tv.setText(spannableString);
		return spannableString;
	}

	/**
	 * 添加表情: the code as a SpannableString showing face imgId, for appending to an input box.
	 */
	public SpannableString addFace(Context context, int imgId, String spannableString) {
		if (TextUtils.isEmpty(spannableString)) {
			return null;
		}
		SpannableString spannable = new SpannableString(spannableString);
		Drawable drawable = context.getResources().getDrawable(imgId);
		int size = (int) (30 * context.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		spannable.setSpan(new ImageSpan(drawable), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	private int inlineSize(TextView tv) {
		return (int) (tv.getTextSize() * 1.4f);
	}

	private int gifSize(Context context) {
		return (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Replaces every known code in text with its face, size px square; unknown codes stay text.
	 */
	private SpannableString toSpannable(Context context, String text, int size) {
		SpannableString spannableString = new SpannableString(text);
		Matcher matcher = FACE_PATTERN.matcher(text);
		while (matcher.find()) {
			Integer resId = emojiMap.get(matcher.group());
			if (resId == null || resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
			spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
}
