/*
 * Drives the car-circle screens against a stub server: writing a post, replying to one, the emoji
 * panel's delete key and the search filter. Photos go through a chain of started activities, the
 * gallery and then the cropper, which the tests answer with receiveResult using a small JPEG
 * written to the app's files directory. A submit with a photo sends the upload request first and
 * then the add request carrying the returned picPath, so both answers are stubbed before the
 * click. Posted params are JSON strings, read with the json helper from ActiDetailTest.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ActiDetailTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvizo.AppTestSupport;
import com.obvizo.rda.http.CircleHttp;
import com.obvizo.rda.http.UploadHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.util.carmer.CropImageActivity;
import com.torbelor.obvizo.R;

/** The car circle: writing a post with a photo, replying to one, and the search filter. */
@RunWith(RobolectricTestRunner.class)
public class CirclePostTest {

	/**
	 * The same method is used for new posts and for replies.
	 */
	private static final String ADD = CircleHttp.METHOD_CircleAdd;
	private static final String UPLOAD = UploadHttp.METHOD_UploadJmagic;
	/**
	 * The brand list that the search filter requests as it starts.
	 */
	private static final String BRANDS = UserInfoHttp.METHOD_getPayCarBrand;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
	}

	private static void setText(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Polls until the latest toast equals text, then asserts the same, so a failure names the
	 * toast actually shown.
	 */
	private static void waitToast(final String text) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static File photo() throws Exception {
		return photo("car.jpg");
	}

	private static File photo(String name) throws Exception {
		File file = new File(app().getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// Writes a real 40 by 30 JPEG rather than an empty file, so any code that decodes or
		// uploads the picture has image bytes to read.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	@Test
	public void newPostUploadsItsPhotoThenPosts() throws Exception {
		server.answer(UPLOAD, StubServer.ok("{\"picPath\":\"upload/car.jpg\"}"));
		server.answer(ADD, StubServer.ok(null));
		// The type extra 1 arrives in the post as postType 1.
		CircleMessageAddActivity a = launch(new Intent(app(), CircleMessageAddActivity.class).putExtra("type", "1"));
		setText(a, R.id.circle_info_title_tv, "请教保养问题");
		setText(a, R.id.circle_info_topic_tv, "5000公里要换机油吗");

		// gallery, then the cropper, as the screen chains them
		File file = photo();
		a.findViewById(R.id.circle_page_album).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivity();
		// The gallery result's data Uri points at the file, and the screen answers it by starting
		// the cropper with that file's path.
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(file.getPath(), crop.getStringExtra("path"));
		// The cropper hands the path back under the same path extra, and the screen then holds it
		// as the picked photo.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));

		a.findViewById(R.id.circle_info_add_iv).performClick();
		// The upload is awaited first, because the add's postPic can only hold the path the upload
		// answered.
		assertTrue(awaitRequest(UPLOAD).field("file").length() > 0);
		JsonObject post = json(awaitRequest(ADD).field("params"));
		assertEquals("请教保养问题", post.get("postTitle").getAsString());
		assertEquals("5000公里要换机油吗", post.get("postTopicText").getAsString());
		// Each picture path is followed by a comma, so one picture gives upload/car.jpg, and
		// postPicNum 1.
		assertEquals("upload/car.jpg,", post.get("postPic").getAsString());
		assertEquals(1L, post.get("postPicNum").getAsLong());
		assertEquals(1L, post.get("postType").getAsLong());
		assertEquals("u-me", post.get("postCreaterGuid").getAsString());
		waitToast("发布成功！");
		// A successful post sets RESULT_OK and finishes the screen.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void postNeedsATitleOfFourCharactersAndText() {
		CircleMessageAddActivity a = launch(new Intent(app(), CircleMessageAddActivity.class).putExtra("type", "0"));
		// Type 0 puts its own label on the second type tab; checking it shows the extra was read.
		assertEquals("心得", ((TextView) a.findViewById(R.id.circle_page_type_02_tv)).getText().toString());
		// A two-character title is refused as too short, while four characters pass the title
		// check and reach the missing-text check.
		setText(a, R.id.circle_info_title_tv, "保养");
		a.findViewById(R.id.circle_info_add_iv).performClick();
		assertEquals("标题过短！", ShadowToast.getTextOfLatestToast());
		setText(a, R.id.circle_info_title_tv, "保养问题");
		a.findViewById(R.id.circle_info_add_iv).performClick();
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
		// Neither refused submit sent a post.
		assertNull(server.last(ADD));
	}

	/** A reply names the post and floor it answers, also after the screen was recreated. */
	@Test
	public void replyCarriesThePostItAnswersAfterRecreation() {
		server.answer(ADD, StubServer.ok(null));
		Intent intent = new Intent(app(), CircleReplyActivity.class);
		// The post being answered arrives as a JSON string: postId becomes postParentId and mainId
		// is passed through unchanged.
		intent.putExtra("Post", "{\"postId\":55,\"mainId\":50,\"postCreaterNicNm\":\"老王\",\"postTopicText\":\"换什么机油\"}");
		intent.putExtra("floor", "3");
		ActivityController<CircleReplyActivity> c = Robolectric.buildActivity(CircleReplyActivity.class, intent).setup();
		assertEquals("回复3楼", ((TextView) c.get().findViewById(R.id.circle_info_reply_title_tv)).getText().toString());

		// recreate destroys and rebuilds the activity, and the reply title and the target post
		// must both still be there afterwards.
		c.recreate();
		CircleReplyActivity a = c.get();
		assertEquals("回复3楼", ((TextView) a.findViewById(R.id.circle_info_reply_title_tv)).getText().toString());
		setText(a, R.id.circle_info_reply_topic_tv, "全合成的就行");
		a.findViewById(R.id.circle_info_replay_submit).performClick();

		JsonObject reply = json(awaitRequest(ADD).field("params"));
		assertEquals(55L, reply.get("postParentId").getAsLong());
		assertEquals(50L, reply.get("mainId").getAsLong());
		// replyParentText joins the floor title, the author's nickname, a colon and the quoted
		// post text.
		assertEquals("回复3楼老王:换什么机油", reply.get("replyParentText").getAsString());
		assertEquals("全合成的就行", reply.get("postTopicText").getAsString());
		waitToast("回复成功！");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	/** The emoji panel's delete key on a "]" that closes no emoji removes just that character. */
	@Test
	public void emojiDeleteOnALoneBracketRemovesOneCharacter() {
		// Launched without a Post extra, which neither the emoji delete nor the retry test needs.
		CircleReplyActivity a = launch(new Intent(app(), CircleReplyActivity.class));
		EditText topic = (EditText) a.findViewById(R.id.circle_info_reply_topic_tv);
		topic.setText("abc]");
		// Places the cursor after the bracket, the position the delete key works from.
		topic.setSelection(4);
		a.findViewById(R.id.circle_page_face).performClick();
		// Lets the panel build its pages before the grid is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.vp_contains_info);
		GridView faces = null;
		// Keeps the last GridView child of the pager as the emoji page to press.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof GridView) {
				faces = (GridView) pager.getChildAt(i);
			}
		}
		// the delete key ends each page
		faces.performItemClick(null, faces.getCount() - 1, 0);
		assertEquals("abc", topic.getText().toString());
		// cancel: leaving clears the title the screen keeps for its next start
		a.findViewById(R.id.circle_info_replay_cancel).performClick();
	}

	/** A reply whose post failed is sent again with the photo that replaced the uploaded one. */
	@Test
	public void replacedPhotoIsUploadedAndPostedOnRetry() throws Exception {
		server.answer(UPLOAD, StubServer.ok("{\"picPath\":\"upload/car.jpg\"}"));
		// The first add fails, so the reply stays on screen with its photo, ready for a retry.
		server.answer(ADD, StubServer.error("E002"));
		CircleReplyActivity a = launch(new Intent(app(), CircleReplyActivity.class));
		setText(a, R.id.circle_info_reply_topic_tv, "全合成的就行");
		File file = photo();
		a.findViewById(R.id.circle_page_album).performClick();
		pickAndCrop(a, file);
		a.findViewById(R.id.circle_info_replay_submit).performClick();
		awaitRequest(ADD);
		waitToast("提交失败，请重新尝试！");

		// modify the photo: long press, 修改, 相册
		server.reset();
		// A different picPath shows whether the retry uploads the replacement instead of reusing
		// the first path.
		server.answer(UPLOAD, StubServer.ok("{\"picPath\":\"upload/new.jpg\"}"));
		server.answer(ADD, StubServer.ok(null));
		GridView photos = (GridView) a.findViewById(R.id.circle_page_img_gv);
		// Calls the listener directly; the two dialog buttons pressed next lead to a new gallery
		// start, which pickAndCrop answers.
		photos.getOnItemLongClickListener().onItemLongClick(photos, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		pickAndCrop(a, photo("new.jpg"));
		a.findViewById(R.id.circle_info_replay_submit).performClick();

		assertTrue(awaitRequest(UPLOAD).field("file").length() > 0);
		JsonObject reply = json(awaitRequest(ADD).field("params"));
		// Only the new path is posted, so the earlier upload of the replaced photo is not reused.
		assertEquals("upload/new.jpg,", reply.get("postPic").getAsString());
		waitToast("回复成功！");
	}

	/** Answers the gallery the screen opened with file, then the cropper with the same file. */
	private static void pickAndCrop(Activity a, File file) {
		// getNextStartedActivity takes the oldest started intent not yet read, so this must follow
		// the click that opened the gallery.
		Intent gallery = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent crop = shadowOf(a).getNextStartedActivity();
		// The same file comes back from the cropper, so the screen ends up holding exactly the
		// picture that was picked.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));
	}

	/** The brand filter lists the brands the user follows and returns the brand's id. */
	@Test
	public void searchFilterOffersFollowedBrands() {
		server.answer(BRANDS, StubServer.ok("{\"RUserCarList\":[{\"id\":99,\"rucCbId\":12,\"cbNm\":\"宝马\"}]}"));
		// The screen asks for the signed-in user's brands as it starts.
		CircleSearchActivity a = launch(new Intent(app(), CircleSearchActivity.class).putExtra("type", "1"));
		assertEquals("u-me", awaitRequest(BRANDS).field("userGuid"));
		final RadioGroup brands = (RadioGroup) a.findViewById(R.id.circle_page_carband_list_lv);
		// Two children means one button in front of the single brand, so the brand sits at index
		// 1.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return brands.getChildCount() == 2;
			}
		});
		assertEquals("宝马", ((RadioButton) brands.getChildAt(1)).getText().toString());
		// With brands loaded, the no-brand text is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.circle_search_carband_tv).getVisibility());

		((RadioButton) brands.getChildAt(1)).setChecked(true);
		RadioGroup reply = (RadioGroup) a.findViewById(R.id.circle_search_reply_rg);
		((RadioButton) reply.getChildAt(1)).setChecked(true);
		a.findViewById(R.id.circle_search_submit_btn).performClick();

		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The result carries flag 0 and the filter as a Post JSON string.
		assertEquals("0", result.getStringExtra("flag"));
		JsonObject post = json(result.getStringExtra("Post"));
		// The brand's rucCbId of 12 becomes postCarBrandId, not its record id of 99.
		assertEquals(12L, post.get("postCarBrandId").getAsLong());
		// postType is 1 here, with type 1 launched and the second reply option checked.
		assertEquals(1L, post.get("postType").getAsLong());
		assertEquals("u-me", post.get("postCreaterGuid").getAsString());
	}
}
