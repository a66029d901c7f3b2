/*
 * Checks the "me" screens for a signed-in user whose profile setUp fills in and stores, so every
 * screen sees the same head picture, city, remark and birthday. Picture flows run in the order the
 * screens drive them. A tap starts an ACTION_PICK intent, and its result with a file URI leads to
 * a crop intent. The crop result's path is uploaded on submit, and the path in the upload reply is
 * what the later save or update request carries. The stub server answers each named request, and
 * the tests then read the recorded request fields.
 */
package com.obvizo.activity;

import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.dbt.DBHelper;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.AlbumHttp;
import com.obvizo.rda.http.UploadHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.util.carmer.CropImageActivity;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

/**
 * The "me" pages: the menu (MyinActivity), my profile (NMiActivity), editing my info and avatar
 * (MyInfoUpdateActivity) and managing my album (PersonAlbumManageActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

	/**
	 * These are the album-picture load and the profile update requests, which several tests share.
	 */
	private static final String PICS = UserInfoHttp.METHOD_LoadPrivatePic;
	private static final String UPDATE = UserInfoHttp.METHOD_UpdateUserInfo;

	private UserInfo me;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		// The nickname is left as signIn sets it; the menu and the edit screen both expect that
		// value.
		me = AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
		me.setUserHeadPic("userImg/u-1/head.jpg");
		me.setUserSex("1");
		me.setUserOffenNm("沈阳市");
		me.setUserRemark("慢慢开");
		Calendar birth = Calendar.getInstance();
		// Calendar months count from zero, so MARCH is the third month; the edit screen shows this
		// date as 1990-03-25.
		birth.set(1990, Calendar.MARCH, 25);
		me.setUserBirth(birth.getTime());
		// Writes the filled-in user back, so the screens see these fields and not only what signIn
		// stored.
		Constants.updateUserInfoOrInsert(AppTestSupport.app(), me);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A small picture file, as the cropper leaves one. */
	private static String pictureFile(String name) throws Exception {
		// The file sits in the app's cache dir and is a real 8 by 8 PNG, so code that opens the
		// path finds an image it can decode.
		File f = new File(AppTestSupport.app().getCacheDir(), name);
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
		return f.getAbsolutePath();
	}

	@Test
	public void meMenuShowsMeAndOpensTheInvitePage() {
		MyinActivity menu = Robolectric.buildActivity(MyinActivity.class).setup().get();
		assertEquals("测试用户", text(menu, R.id.myin_unickname_tv));
		// The id line is a fixed label followed by the client id 7 from signIn.
		assertEquals("车龙号：7", text(menu, R.id.myin_page_ucid_tv));

		menu.findViewById(R.id.my_info_app_check_invent_code).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(RegistSuccessActivity.class.getName(), next.getComponent().getClassName());
		// The extra is the string false, not a boolean.
		assertEquals("false", next.getStringExtra("loginConditon"));
	}

	@Test
	public void profileShowsMyInfoCarAndAlbum() {
		// The car is put straight into the local database, and the profile is expected to show its
		// brand.
		new DBHelper(AppTestSupport.app()).insert_CarInfo("u-1",
				"{\"cbNm\":\"奥迪\",\"rucModelNm\":\"A4L\",\"rucUserGuid\":\"u-1\"}");
		server.answer(PICS, StubServer.ok("{\"picInfo\":[{\"picPath\":\"album/1.jpg\"},"
				+ "{\"picPath\":\"album/2.jpg\"}]}"));
		final NMiActivity page = Robolectric.buildActivity(NMiActivity.class).setup().get();

		assertEquals("7", text(page, R.id.n_obvizo_mi_clid_tv));
		assertEquals("慢慢开", text(page, R.id.n_obvizo_mi_remark_tv));
		// The stored city has one more character at its end than the shown one; the test expects
		// that character dropped.
		assertEquals("沈阳", text(page, R.id.offennm_tv));
		// The sign is expected to follow from the birthday set in setUp, 25 March.
		assertEquals("白羊座", text(page, R.id.constellation_tv));
		assertEquals("奥迪", text(page, R.id.n_obvizo_mi_cb_nm_tv));
		assertEquals("u-1", request(PICS).field("abmParentGuid"));
		// The grid holds the head picture first and then the two album pictures, 3 cells in all.
		ScreenSteps.until("head plus two photos", new Callable<Boolean>() {
			public Boolean call() {
				return ((GridView) page.findViewById(R.id.grid_self_pic)).getAdapter().getCount() == 3;
			}
		});

		page.findViewById(R.id.edit_album).performClick();
		Intent manage = shadowOf(page).getNextStartedActivity();
		assertEquals(PersonAlbumManageActivity.class.getName(), manage.getComponent().getClassName());
		// The album manager receives the same three paths, head picture first, then the album in
		// reply order.
		assertEquals(Arrays.asList("userImg/u-1/head.jpg", "album/1.jpg", "album/2.jpg"),
				manage.getStringArrayListExtra("jsonList"));
	}

	@Test
	public void editedInfoIsSentAndTheReplyStored() {
		server.answer(UPDATE, StubServer.ok("{\"UserInfo\":{\"userGuid\":\"u-1\",\"userClid\":7,"
				+ "\"userNickNm\":\"老李\",\"userRemark\":\"稳稳开\",\"userPwd\":\"secret88\"}}"));
		MyInfoUpdateActivity page = Robolectric.buildActivity(MyInfoUpdateActivity.class).setup().get();
		assertEquals("测试用户", text(page, R.id.my_info_update_nick_txt));
		assertEquals("1990-03-25", text(page, R.id.my_info_update_birth_txt));
		((TextView) page.findViewById(R.id.my_info_update_nick_txt)).setText("老李");
		((TextView) page.findViewById(R.id.my_info_update_remark_txt)).setText("稳稳开");
		page.findViewById(R.id.my_info_update_submit_btn).performClick();

		String params = request(UPDATE).field("params");
		assertEquals("u-1", JsonUtil.GetStringByLevel(params, "userGuid"));
		assertEquals("老李", JsonUtil.GetStringByLevel(params, "userNickNm"));
		assertEquals("稳稳开", JsonUtil.GetStringByLevel(params, "userRemark"));
		ScreenSteps.toast("更新成功！");
		// The reply's UserInfo is stored as the current user, so the saved nickname is the new
		// one.
		assertEquals("老李", Constants.getUserInfo(page).getUserNickNm());
	}

	@Test
	public void newAvatarIsPickedCroppedUploadedAndSent() throws Exception {
		server.answer(UploadHttp.METHOD_UploadJmagic, StubServer.ok("{\"picPath\":\"userImg/u-1/new.jpg\"}"));
		MyInfoUpdateActivity page = Robolectric.buildActivity(MyInfoUpdateActivity.class).setup().get();
		// The avatar tap opens a choice dialog, and its negative button leads to the gallery pick.
		page.findViewById(R.id.my_info_update_pic_iv).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		assertTrue(choose.isShowing());
		choose.findViewById(R.id.negativeButton).performClick();

		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		String picture = pictureFile("gallery.png");
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture))));
		Intent crop = shadowOf(page).getNextStartedActivity();
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		// The crop screen receives the picked file's path as its path extra.
		assertEquals(picture, crop.getStringExtra("path"));
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", pictureFile("cropped.png")));
		// Submit uploads the cropped file, and the update then carries the path from the upload
		// reply.
		page.findViewById(R.id.my_info_update_submit_btn).performClick();

		assertNotNull(request(UploadHttp.METHOD_UploadJmagic).field("file"));
		String params = request(UPDATE).field("params");
		assertEquals("userImg/u-1/new.jpg", JsonUtil.GetStringByLevel(params, "userHeadPic"));
	}

	@Test
	public void albumUploadsTheNewPictureThenSavesTheList() throws Exception {
		server.answer(UploadHttp.METHOD_UploadJmagic, StubServer.ok("{\"picPath\":\"album/3.jpg\"}"));
		server.answer(AlbumHttp.METHOD_updateAlbumPerson, StubServer.ok("{\"changeResult\":\"success\"}"));
		Intent i = new Intent(AppTestSupport.app(), PersonAlbumManageActivity.class);
		i.putExtra("abmType", "3");
		i.putExtra("abmGuid", "u-1");
		i.putStringArrayListExtra("jsonList", new ArrayList<String>(Arrays.asList("album/1.jpg")));
		PersonAlbumManageActivity page = Robolectric.buildActivity(PersonAlbumManageActivity.class, i).setup().get();
		// The save control starts disabled, since nothing has changed yet.
		assertTrue(!page.findViewById(R.id.add_upload_images_layout).isEnabled());

		GridView grid = (GridView) page.findViewById(R.id.album_image_manage_gridview);
		// Tapping the grid's last cell starts the gallery pick.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(pictureFile("gallery3.png")))));
		Intent crop = shadowOf(page).getNextStartedActivity();
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", pictureFile("album3.png")));
		// The save control is expected to be enabled once a cropped picture has arrived.
		assertTrue(page.findViewById(R.id.add_upload_images_layout).isEnabled());
		page.findViewById(R.id.add_upload_images_layout).performClick();

		StubServer.Request save = request(AlbumHttp.METHOD_updateAlbumPerson);
		// The new picture is uploaded first, and its returned path is appended after the existing
		// one, giving album/1.jpg then album/3.jpg.
		assertEquals("[\"album/1.jpg\",\"album/3.jpg\"]", save.field("saveList"));
		assertEquals("u-1", save.field("userGuid"));
		ScreenSteps.toast("修改成功！");
		// The page returns RESULT_OK with the saved list as abmList, in the same order.
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals(Arrays.asList("album/1.jpg", "album/3.jpg"),
				shadowOf(page).getResultIntent().getStringArrayListExtra("abmList"));
	}
}
