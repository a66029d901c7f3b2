/*
 * Robolectric tests of three screens: the club-creation form launched from a matched QQ group, the
 * tag picker, and the club chat's detail screen. Each runs against a StubServer that answers named
 * HTTP methods with canned JSON. setUp resets the app and signs a user in before every test, and
 * the helpers build the launching Intent, write a readable JPEG and log the chat SDK in. Tests
 * click views, read back the request a screen sent with awaitRequest, and check its fields, the
 * latest toast and the next started activity. Chat groups go through the EMGroupManager singleton,
 * so whichever chat user is logged in decides who owns a group.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.awaitStarted;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ActiDetailTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonObject;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.search.SearchCarOrgActivity;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.QQGroupInfo;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.http.UploadHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.v2.activity.PresidentApplySuccessActivity;
import com.torbelor.obvizo.R;

/**
 * Clubs: creating one from a matched QQ group, picking its tags, and the club group chat's
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubCreateTest {

	/**
	 * Each test registers a canned reply for these methods with server.answer before launching,
	 * because the form sends the CAN_CREATE query as soon as it starts.
	 */
	private static final String CAN_CREATE = ClubHttp.METHOD_QueryIsCreateClub;
	private static final String CREATE = ClubHttp.METHOD_createClubByGroupInfo;
	private static final String UPLOAD = UploadHttp.METHOD_UploadJmagic;
	private static final String MEMBERS = ClubHttp.METHOD_GetClubUsers;

	@Before
	public void setUp() {
		// The signed-in userGuid "u-me" is the value the first test expects in the CAN_CREATE
		// request's userGuid field.
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
	}

	/**
	 * The first test traces these values into the create request: the group number becomes
	 * groupNum "123456", the brand and model ids "12" and "34" arrive as the numbers 12 and 34,
	 * and the group name fills the name field, clubNm and the chat group's name.
	 */
	private static Intent fromMatch() {
		QQGroupInfo group = new QQGroupInfo();
		group.setQqGroupNum("123456");
		group.setGroupName("沈阳宝马群");
		group.setAddress("辽宁省 沈阳");
		group.setBrandName("宝马");
		group.setBrandId("12");
		group.setCarmodelName("X5");
		group.setCarmodelId("34");
		return new Intent(app(), CreateClubFromMatchActivity.class).putExtra("QQGroupInfo", group);
	}

	/**
	 * Writes a real 40x40 JPEG so the gallery URI and the cropper's "path" point at readable
	 * bytes; the upload request's "file" field is then checked to be non-empty.
	 */
	private static File photo() throws Exception {
		File file = new File(app().getFilesDir(), "head.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/**
	 * The callbacks ignore the outcome; tests simply go on making group calls as the user named
	 * here.
	 */
	private static void loginChat(String user) {
		EMChatManager.getInstance().login(user, "pw", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
	}

	@Test
	public void clubFromAQQGroupIsCreatedWithItsChatGroup() throws Exception {
		// The chat login comes first because the form creates the club's chat group, and that
		// group's id is sent to the server as hx_groupId.
		loginChat("carlong_10001");
		// isAble "0" keeps the form open; with "1" the form leaves for search, as
		// userWithTwoClubsIsSentToSearchInstead shows.
		server.answer(CAN_CREATE, StubServer.ok("{\"isAble\":\"0\"}"));
		server.answer(UPLOAD, StubServer.ok("{\"picPath\":\"club/head.jpg\"}"));
		server.answer(CREATE, StubServer.ok("{\"resultType\":\"0\",\"inviteCode\":\"A1B2\"}"));
		CreateClubFromMatchActivity a = launch(fromMatch());
		assertEquals("u-me", awaitRequest(CAN_CREATE).field("userGuid"));
		assertEquals("沈阳宝马群", ((TextView) a.findViewById(R.id.club_create_tx_name)).getText().toString());

		// head photo: gallery, then the cropper
		File file = photo();
		// The head image opens a dialog whose negative button starts the gallery; feeding back the
		// gallery result makes the form start the cropper, whose result carries the chosen file
		// under "path".
		a.findViewById(R.id.club_create_img_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent crop = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));

		// These two choices feed the create params, which the assertions below expect as
		// clubIdfType 3 and clubTagCode "0".
		a.findViewById(R.id.club_create_tags1).performClick();
		a.findViewById(R.id.club_create_rd_band_limit).performClick();
		a.findViewById(R.id.bottom_club_creat_submit_btn).performClick();

		// The upload is awaited before the create request because the upload reply's picPath
		// "club/head.jpg" is what the create params carry as clubIcoPic.
		assertTrue(awaitRequest(UPLOAD).field("file").length() > 0);
		StubServer.Request sent = awaitRequest(CREATE);
		assertEquals("123456", sent.field("groupNum"));
		// "params" holds the club as a JSON string inside the form field, parsed here with
		// ActiDetailTest's json helper.
		JsonObject club = json(sent.field("params"));
		assertEquals("沈阳宝马群", club.get("clubNm").getAsString());
		assertEquals("club/head.jpg", club.get("clubIcoPic").getAsString());
		assertEquals(12L, club.get("clubCbId").getAsLong());
		assertEquals(34L, club.get("carmodelId").getAsLong());
		assertEquals(3L, club.get("clubIdfType").getAsLong());
		assertEquals("0", club.get("clubTagCode").getAsString());
		// The chat group the form created must exist in the SDK under the id it sent to the server
		// and carry the QQ group's name.
		EMGroup chat = EMGroupManager.getInstance().getGroup(club.get("hx_groupId").getAsString());
		assertEquals("沈阳宝马群", chat.getGroupName());

		// On resultType "0" the form starts PresidentApplySuccessActivity with the server's
		// inviteCode and finishes itself.
		Intent next = awaitStarted(a);
		assertEquals(PresidentApplySuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("A1B2", next.getStringExtra("inviteCode"));
		assertTrue(a.isFinishing());
	}

	/** A gallery that has no row for the picked picture. */
	public static class EmptyGallery extends AppTestSupport.QueryOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return new MatrixCursor(projection);
		}
	}

	@Test
	public void headPhotoTheGalleryCannotFindIsRefused() {
		// The authority matches the content URI given back as the gallery result below.
		Robolectric.setupContentProvider(EmptyGallery.class, "test.emptygallery");
		server.answer(CAN_CREATE, StubServer.ok("{\"isAble\":\"0\"}"));
		CreateClubFromMatchActivity a = launch(fromMatch());
		a.findViewById(R.id.club_create_img_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivity();

		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://test.emptygallery/images/1")));

		// An empty cursor ends the pick with the not-found toast, and no cropper is started.
		assertEquals("图片没有找到", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void userWithTwoClubsIsSentToSearchInstead() {
		// With isAble "1" the form starts SearchCarOrgActivity and toasts the creation-limit
		// message on its own, with no click.
		server.answer(CAN_CREATE, StubServer.ok("{\"isAble\":\"1\"}"));
		CreateClubFromMatchActivity a = launch(fromMatch());
		Intent next = awaitStarted(a);
		assertEquals(SearchCarOrgActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("可创建的车会已经超出上限,您最多只可以创建两个车会！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingHeadPhotoStopsTheSubmit() {
		// No photo is picked, so a tap on submit only produces the prompt to choose a head
		// picture.
		server.answer(CAN_CREATE, StubServer.ok("{\"isAble\":\"0\"}"));
		CreateClubFromMatchActivity a = launch(fromMatch());
		a.findViewById(R.id.bottom_club_creat_submit_btn).performClick();
		assertEquals("请选择车会头像", ShadowToast.getTextOfLatestToast());
	}

	/** Tags come from the table the login fills; picks return as names and codes in step. */
	@Test
	public void tagPickerReturnsTheTagsStillSelected() {
		// Seeds two tags into the local table the picker reads; the last two JSON arrays are
		// passed empty.
		new DBHelper(app()).insertTags("[{\"clubTagName\":\"自驾\",\"clubTagCode\":1001,\"clubTagImg\":\"\"},"
				+ "{\"clubTagName\":\"公益\",\"clubTagCode\":1002,\"clubTagImg\":\"\"}]", "[]", "[]");
		CreateClubFromMatchActivity form = launch(fromMatch());
		form.findViewById(R.id.club_create_lable).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		// The form tells the picker which club type it is choosing tags for, "0" here.
		assertEquals("0", pick.getStringExtra("clubType"));

		ClubLableDialogActivity a = launch(pick);
		GridView grid = (GridView) a.findViewById(R.id.lable_dialog_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		View second = grid.getAdapter().getView(1, null, grid);
		// Clicking the first item again deselects it, so only the second tag remains; the result
		// lists names and codes in matching order, giving one name and code "1002".
		grid.performItemClick(first, 0, 0);
		grid.performItemClick(second, 1, 1);
		grid.performItemClick(first, 0, 0);
		a.findViewById(R.id.club_lable_submit_btn).performClick();

		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Arrays.asList("公益"), result.getStringArrayListExtra("lablesList"));
		assertEquals(Arrays.asList("1002"), result.getStringArrayListExtra("codeList"));
		// Feeding the picker's result back makes the form show exactly the one chosen tag in its
		// grid.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, result);
		GridView shown = (GridView) form.findViewById(R.id.club_display_lables);
		assertEquals(1, shown.getAdapter().getCount());
	}

	@Test
	public void tagPickerWithoutTagsCloses() {
		// freshApp leaves the tag table empty, so the picker toasts that no tags exist and
		// finishes at once.
		ClubLableDialogActivity a = launch(new Intent(app(), ClubLableDialogActivity.class).putExtra("clubType", "0"));
		assertEquals("标签为空，请联系管理员设置标签", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	/** The club chat's settings: its members, blocking its messages, clearing its history. */
	@Test
	public void groupChatSettingsListMembersAndBlockMessages() throws Exception {
		// The group is created by one chat user, then the session switches to another who joins
		// it, so the current user is a member but not the owner, which the last assertion checks.
		loginChat("carlong_20002");
		final EMGroup group = EMGroupManager.getInstance().createPublicGroup("沈阳车友会", "", null, true);
		loginChat("carlong_10001");
		EMGroupManager.getInstance().joinGroup(group.getGroupId());
		// The member list comes from the server, requested with the clubGuid from the Intent, not
		// from the chat group.
		server.answer(MEMBERS, StubServer.ok("{\"UserInfoList\":[{\"userGuid\":\"u-2\",\"userNickNm\":\"王五\"}]}"));
		Intent intent = new Intent(app(), GroupChatDetailActivity.class);
		intent.putExtra("clubGuid", "c-1");
		intent.putExtra("hx_groupId", group.getGroupId());
		final GroupChatDetailActivity a = launch(intent);
		assertEquals("c-1", awaitRequest(MEMBERS).field("clubGuid"));
		final View unblocked = a.findViewById(R.id.iv_switch_unblock_groupmsg);
		// Waits until the member adapter is set and the unblock switch is shown, which is the
		// starting not-blocked state.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.group_chat_detail_gridview.getAdapter() != null && unblocked.getVisibility() == View.VISIBLE;
			}
		});
		GridView members = a.group_chat_detail_gridview;
		assertEquals(1, members.getAdapter().getCount());
		// Clicking the only member starts PersonInfoActivity with that member's userGuid under
		// remUserID.
		members.performItemClick(null, 0, 0);
		Intent person = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonInfoActivity.class.getName(), person.getComponent().getClassName());
		assertEquals("u-2", person.getStringExtra("remUserID"));

		// Tapping the block row marks the group blocked in the SDK and swaps the switches: unblock
		// becomes invisible and block visible.
		a.findViewById(R.id.rl_switch_block_groupmsg).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return group.getMsgBlocked() && unblocked.getVisibility() == View.INVISIBLE;
			}
		});
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_switch_block_groupmsg).getVisibility());
		assertFalse(EMChatManager.getInstance().getCurrentUser().equals(group.getOwner()));
	}
}
