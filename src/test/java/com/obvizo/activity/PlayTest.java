/*
 * Drives the play screens through Robolectric against a stub server that the tests program per
 * method name. Each test first queues canned replies with server.answer, then launches a screen
 * and acts on its views. It then reads back the request the screen sent (request(...).field) and
 * checks the toasts, dialogs and started activities that follow. setUp gives every test a fresh
 * app signed in as "u-1" with two play tags stored, and tearDown clears the POI list that the
 * create tests install.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.activity.ScreenSteps.text;
import static com.obvizo.activity.ScreenSteps.type;
import static com.obvizo.activity.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.obvizo.AppTestSupport;
import com.obvizo.adapter.PlayListAdapterN;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.customview.CustomNumberDatePicker;
import com.obvizo.customview.PlayShareDialog;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.dbt.DBHelper;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.http.PlayHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.rda.http.UserRecommendHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

/**
 * Plays ("约玩"): creating one (PlayCreateActivity), its details and sign-up (PlayInfoActivity),
 * the creator's approval of sign-ups (PlaySignedUserActivity) and the list's search (PlaySearchDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/**
	 * Short alias for the play-details method, used both to program the reply and to read back its
	 * request.
	 */
	private static final String PLAY_INFO = PlayHttp.METHOD_GetPlayPreviewSignedInfo;

	@Before
	public void setUp() {
		// Resets app state so that replies, stored tags and the signed-in user do not leak between
		// tests.
		AppTestSupport.freshApp();
		// The guid "u-1" set here is what later assertions expect as the creator guid and as the
		// details request's userGuid.
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
		// the play tags the login stores
		new DBHelper(AppTestSupport.app()).insertTags("[]", "[]",
				"[{\"id\":4,\"clubTagName\":\"兜风\"},{\"id\":5,\"clubTagName\":\"美食\"}]");
	}

	@After
	public void tearDown() {
		// PoiSearch.setPois is static, so the list set by the create tests is cleared here or a
		// later test would still see it.
		PoiSearch.setPois(null);
	}

	/**
	 * PlayInfoActivity reads the play to show from the "playGuid" extra.
	 */
	private static Intent play(String guid) {
		return new Intent(AppTestSupport.app(), PlayInfoActivity.class).putExtra("playGuid", guid);
	}

	/** The play details reply: the play, my sign-up status and whether I may close it. */
	private static String playInfo(String creator, String status, String isClose) {
		// creator decides whose play it is: "u-1" is the signed-in user, any other guid is someone
		// else. playUserNum 3 and playSignedNum 1 are the numbers behind the "3 位" and "1 人" texts
		// that the tests check.
		return StubServer.ok("{\"Play\":{\"playGuid\":\"p-1\",\"playTopic\":\"周末兜风\",\"playTType\":2,"
				+ "\"playCar\":0,\"playUserNum\":3,\"playSignedNum\":1,\"playPreviewNum\":4,\"playTagId\":4,"
				+ "\"playCreaterGuid\":\"" + creator + "\",\"playCreaterClid\":88,\"playCreaterName\":\"老王\","
				+ "\"playCreaterSex\":1,\"playPlace\":\"棋盘山\",\"playStartPlace\":\"中街\"},"
				+ "\"isViewPreview\":\"1\",\"isViewSign\":\"1\",\"status\":\"" + status + "\","
				+ "\"isClose\":\"" + isClose + "\"}");
	}

	/** A row of the signed-up list (state 1) reused for a play not confirmed no longer reads 即将开始. */
	@Test
	public void reusedSignedUpRowShowsTheStateOfItsOwnPlay() {
		// Shared JSON prefix that ends at playSignIsSucess, so appending "1}" or "0}" yields two
		// plays that differ only in that flag.
		String play = "{\"playTType\":2,\"playCreaterSex\":1,\"playCreaterIdfSv\":0,\"playCreaterIdfBv\":0,"
				+ "\"playMcFlag\":0,\"playSignIsSucess\":";
		// The last constructor argument (1) selects the signed-up list mode; the third argument is
		// null.
		PlayListAdapterN adapter = new PlayListAdapterN(AppTestSupport.app(), Arrays.asList(
				Instance.gson.fromJson(play + "1}", Play.class), Instance.gson.fromJson(play + "0}", Play.class)), null, 1);
		// A null convertView makes the adapter inflate a fresh row for the first play, whose flag
		// is 1.
		View row = adapter.getView(0, null, null);
		assertEquals("即将开始", ((TextView) row.findViewById(R.id.play_list_item_type1_tv)).getText().toString());
		// Passing that same row back as convertView for position 1 imitates ListView recycling, so
		// the text must be reset for the play whose flag is 0.
		row = adapter.getView(1, row, null);
		assertEquals("已报名", ((TextView) row.findViewById(R.id.play_list_item_type1_tv)).getText().toString());
	}

	private static void choose(Activity a, int radio) {
		((RadioButton) a.findViewById(radio)).setChecked(true);
	}

	/**
	 * Builds the date picker's result: the current time shifted by the given minutes, in the
	 * "result" extra. The tests use 120 (accepted) and 10 (refused as too early).
	 */
	private static Intent dateChosen(int minutesFromNow) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutesFromNow);
		return new Intent().putExtra("result", c.getTime());
	}

	/** Fills the create form as a user does; the date is left to the caller. */
	private static void fillForm(final PlayCreateActivity page) {
		// Topic and user count go in through the helper's typing, as a user would enter them.
		type(page, R.id.play_create_topic_tv, "周末兜风");
		type(page, R.id.play_create_user_num_tv, "3");
		// The type, cost and car choices are made by checking their radio buttons directly.
		choose(page, R.id.play_create_type_rg_2);
		choose(page, R.id.play_create_cost_rg_0);
		choose(page, R.id.play_create_car_rg_0);
		((RadioButton) ((RadioGroup) page.findViewById(R.id.play_create_play_tag_rg)).getChildAt(1)).setChecked(true);

		// start: typed, searched, picked from the suggestions
		final PoiAutoComplete start = (PoiAutoComplete) page.findViewById(R.id.play_create_start_place_pac);
		// Typing into the start field starts a POI search, which answers from the list the test
		// installed with setPois.
		start.setText("中街");
		// Waits for exactly one suggestion, the single POI the test provides.
		until("start suggestions", new Callable<Boolean>() {
			public Boolean call() {
				return start.getAdapter() != null && start.getAdapter().getCount() == 1;
			}
		});
		// Calls the click listener directly with null views and position 0, which selects the
		// first suggestion.
		start.getOnItemClickListener().onItemClick(null, null, 0, 0);

		// destination: a recommended place
		final GridView places = (GridView) page.findViewById(R.id.play_create_recommend_destination_place);
		// The recommended places come from the near-recommend reply, which lists one place.
		until("recommended places", new Callable<Boolean>() {
			public Boolean call() {
				return places.getAdapter().getCount() == 1;
			}
		});
		// Clicking that place fills the destination field, as the next assertion in the test
		// checks.
		places.performItemClick(null, 0, 0);
	}

	@Test
	public void newPlayIsSentAndOfferedForSharing() {
		// One POI, 中街, is installed so the start field's search has exactly one suggestion.
		PoiSearch.setPois(Arrays.asList(new PoiItem("poi-1", new LatLonPoint(41.79, 123.46), "中街", "沈河区")));
		// Supplies the single recommended destination 棋盘山 at 41.91, 123.67.
		server.answer(UserRecommendHttp.METHOD_getNearRecommendPlaceByPage,
				StubServer.ok("{\"recommendList\":[{\"name\":\"棋盘山\",\"latitude\":\"41.91\",\"longitude\":\"123.67\"}]}"));
		// A successful add reply carrying the new play's guid.
		server.answer(PlayHttp.METHOD_AddPlayInfo, StubServer.ok("{\"isAdd\":\"0\",\"playGuid\":\"p-1\"}"));
		final PlayCreateActivity page = launch(new Intent(AppTestSupport.app(), PlayCreateActivity.class));
		fillForm(page);
		// Shows that picking the recommended place wrote its name into the destination field.
		assertEquals("棋盘山", text(page, R.id.play_create_destination_place_pac));
		page.findViewById(R.id.play_create_date_tv).performClick();
		// The date field starts CustomNumberDatePicker for a result instead of showing an inline
		// picker.
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(CustomNumberDatePicker.class.getName(), pick.getComponent().getClassName());
		// Robolectric does not return results by itself, so the picker's reply, two hours ahead,
		// is handed back by hand.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, dateChosen(120));
		page.findViewById(R.id.play_create_submit_btn).performClick();

		// The whole form arrives as one JSON string in the "params" field.
		String sent = request(PlayHttp.METHOD_AddPlayInfo).field("params");
		assertEquals("周末兜风", JsonUtil.GetStringByLevel(sent, "playTopic"));
		assertEquals("2", JsonUtil.GetStringByLevel(sent, "playTType"));
		// The second tag radio (index 1) is expected to send tag id 5, the second of the tags
		// stored in setUp.
		assertEquals("5", JsonUtil.GetStringByLevel(sent, "playTagId"));
		assertEquals("中街", JsonUtil.GetStringByLevel(sent, "playStartPlace"));
		// The latitude comes from the recommended destination (41.91), not from the start POI
		// (41.79).
		assertEquals("41.91", JsonUtil.GetStringByLevel(sent, "playLatitude"));
		assertEquals("u-1", JsonUtil.GetStringByLevel(sent, "playCreaterGuid"));
		// After the add reply, the page is expected to show a PlayShareDialog for the new play.
		until("share dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof PlayShareDialog
						&& ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The submit button stays disabled after a successful send, which keeps a second tap from
		// adding the play twice.
		assertFalse("sent once only", page.findViewById(R.id.play_create_submit_btn).isEnabled());
	}

	@Test
	public void playTooSoonIsRefused() {
		// Same form set-up as the previous test, but with no reply for the add method.
		PoiSearch.setPois(Arrays.asList(new PoiItem("poi-1", new LatLonPoint(41.79, 123.46), "中街", "沈河区")));
		server.answer(UserRecommendHttp.METHOD_getNearRecommendPlaceByPage,
				StubServer.ok("{\"recommendList\":[{\"name\":\"棋盘山\",\"latitude\":\"41.91\",\"longitude\":\"123.67\"}]}"));
		PlayCreateActivity page = launch(new Intent(AppTestSupport.app(), PlayCreateActivity.class));
		fillForm(page);
		page.findViewById(R.id.play_create_date_tv).performClick();
		// A start only ten minutes ahead must be refused before anything is sent.
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, dateChosen(10));
		page.findViewById(R.id.play_create_submit_btn).performClick();

		assertTrue(ShadowToast.getTextOfLatestToast(),
				ShadowToast.getTextOfLatestToast().startsWith("您的指定的约会时间过早"));
		// Allows time for any asynchronous send, so that the null check that follows really proves
		// nothing was sent.
		ScreenSteps.settle(300);
		assertEquals(null, server.last(PlayHttp.METHOD_AddPlayInfo));
	}

	@Test
	public void signingUpWaitsForTheCreator() {
		// The creator is "u-88", not the signed-in "u-1", so the page shows the sign-up button
		// rather than the creator controls.
		server.answer(PLAY_INFO, playInfo("u-88", "1", "0"));
		server.answer(UserInfoHttp.METHOD_IsAbleReport, StubServer.ok("{\"isAccusation\":\"0\"}"));
		server.answer(PlayHttp.METHOD_AddPlayUser, StubServer.ok(null));
		final PlayInfoActivity page = launch(play("p-1"));
		// The details request names the signed-in user as userGuid.
		assertEquals("u-1", request(PLAY_INFO).field("userGuid"));
		// Waits until both the topic is shown and the sign button has its listener, since clicking
		// earlier would do nothing.
		until("play shown", new Callable<Boolean>() {
			public Boolean call() {
				return "周末兜风".equals(text(page, R.id.play_info_topic_tv))
						&& page.findViewById(R.id.play_info_sign_btn).hasOnClickListeners();
			}
		});
		assertEquals("3 位 不限性别", text(page, R.id.play_info_type_tv));
		assertEquals("1 人", text(page, R.id.play_info_signed_num_tv));

		// Signing up first asks for confirmation; the positive button of the latest dialog
		// confirms it.
		page.findViewById(R.id.play_info_sign_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sx_dialog_positive_btn).performClick();
		String sign = request(PlayHttp.METHOD_AddPlayUser).field("params");
		// The test expects rupStatus "1" to be sent with the play's guid.
		assertEquals("1", JsonUtil.GetStringByLevel(sign, "rupStatus"));
		assertEquals("p-1", JsonUtil.GetStringByLevel(sign, "rupPlayGuid"));
		ScreenSteps.toast("提交成功！请等待活动发起人审批");
		assertEquals("等待审核", text(page, R.id.play_info_sign_btn));
		// The signed count goes from 1 to 2 on the page after success, without reloading the
		// details.
		assertEquals("2 人", text(page, R.id.play_info_signed_num_tv));
	}

	@Test
	public void creatorClosesThePlayAndReturnsToTheList() {
		// The creator is the signed-in user and isClose is "1", so the page offers the close
		// control.
		server.answer(PLAY_INFO, playInfo("u-1", "4", "1"));
		server.answer(PlayHttp.METHOD_ClosePlay, StubServer.ok("{\"isClose\":\"1\"}"));
		final PlayInfoActivity page = launch(play("p-1"));
		// The view is looked up before the details load; only its visibility changes afterwards.
		final View close = page.findViewById(R.id.play_info_sigend_close_iv);
		until("play shown", new Callable<Boolean>() {
			public Boolean call() {
				return "周末兜风".equals(text(page, R.id.play_info_topic_tv));
			}
		});
		assertEquals("close offered", View.VISIBLE, close.getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.play_info_sigend_people_tv).getVisibility());

		close.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sx_dialog_positive_btn).performClick();
		// Closing sends the play's guid as a plain field, not inside params.
		assertEquals("p-1", request(PlayHttp.METHOD_ClosePlay).field("playGuid"));
		ScreenSteps.toast("关闭成功！");
		// After closing, the page starts the play list.
		assertEquals(PlayListActivity.class.getName(), ScreenSteps.started(page).getComponent().getClassName());
	}

	@Test
	public void searchForPlaysWithACarAfterAll() {
		PlayListActivity list = launch(new Intent(AppTestSupport.app(), PlayListActivity.class));
		list.findViewById(R.id.play_list_search_tv).performClick();
		// The search opens as a dialog over the list, not as a new activity.
		android.app.Dialog search = ShadowDialog.getLatestDialog();
		// The all option is chosen first and the car option after it, the order the test name
		// describes.
		search.findViewById(R.id.play_list_search_all_iv).performClick();
		search.findViewById(R.id.play_list_search_car_layout).performClick();
		// Clears the requests the list made when it opened, so the list request read below is the
		// one made after the search.
		server.reset();
		search.findViewById(R.id.play_list_search_submit_btn).performClick();

		// Submitting starts a new list activity, which is launched here so that it sends its list
		// request.
		launch(ScreenSteps.started(list));
		String sent = request(PlayHttp.METHOD_GetPlayInfoList).field("params");
		// The test expects playCar "0" in the list request after this sequence of choices.
		assertEquals("0", JsonUtil.GetStringByLevel(sent, "playCar"));
	}

	/** The sign-up list as the creator sees it; the row's buttons are the adapter's. */
	private static View firstRow(final PlaySignedUserActivity page) {
		// The rows are built by the adapter, so the test takes a row from it rather than from the
		// ListView's children.
		final ListView list = (ListView) page.findViewById(R.id.play_signed_list_lv);
		until("sign-ups", new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the single sign-up in SIGNED to reach the list.
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		// Builds a fresh row for position 0 with the list as parent, so its buttons carry the
		// adapter's listeners.
		return list.getAdapter().getView(0, null, list);
	}

	/**
	 * One sign-up, "u-88" with clid 88 and signFlag 0, shared by the approve and chat tests.
	 */
	private static final String SIGNED = StubServer.ok("{\"PlayMemberInfoList\":[{\"memberGuid\":\"u-88\","
			+ "\"memberClid\":88,\"memberNickNm\":\"老王\",\"memberMobileNum\":\"13900000000\",\"signFlag\":0}]}");

	@Test
	public void creatorApprovesASignUpAndTheListReloads() {
		server.answer(PlayHttp.METHOD_GetSignedUserList, SIGNED);
		server.answer(PlayHttp.METHOD_ApprPlayUser, StubServer.ok("{\"isApr\":\"0\"}"));
		PlaySignedUserActivity page = launch(new Intent(AppTestSupport.app(), PlaySignedUserActivity.class)
				.putExtra("playGuid", "p-1"));
		View row = firstRow(page);
		assertEquals("老王", ((TextView) row.findViewById(R.id.play_sigend_item_nick_tv)).getText().toString());
		// For this sign-up the approve button reads 与Ta约会.
		assertEquals("与Ta约会", ((TextView) row.findViewById(R.id.play_signed_item_appr_btn)).getText().toString());
		// Reset drops the requests made so far, so the list request read at the end can only be
		// the reload that follows approval. The approve reply is then queued again because reset
		// also clears it.
		server.reset();
		server.answer(PlayHttp.METHOD_ApprPlayUser, StubServer.ok("{\"isApr\":\"0\"}"));
		row.findViewById(R.id.play_signed_item_appr_btn).performClick();

		String apr = request(PlayHttp.METHOD_ApprPlayUser).field("params");
		// Approval sends the play's guid together with the signed-up member's guid.
		assertEquals("p-1", JsonUtil.GetStringByLevel(apr, "rupPlayGuid"));
		assertEquals("u-88", JsonUtil.GetStringByLevel(apr, "rupUserGuid"));
		ScreenSteps.toast("审核成功！");
		// A list request after the reset shows that the page asks for the list again once approval
		// succeeds.
		assertEquals("the list is asked for again", "p-1", request(PlayHttp.METHOD_GetSignedUserList).field("playGuid"));
	}

	@Test
	public void chatWithASignedUserGoesToHisChatAccount() {
		server.answer(PlayHttp.METHOD_GetSignedUserList, SIGNED);
		// The relation reply carries userClid 88, which is what the chat id is built from.
		server.answer(UserInfoHttp.METHOD_GetInfoAndRel, StubServer.ok("{\"Rel\":2,\"RelationshipInfo\":{"
				+ "\"userGuid\":\"u-88\",\"userClid\":88,\"userNickNm\":\"老王\"}}"));
		PlaySignedUserActivity page = launch(new Intent(AppTestSupport.app(), PlaySignedUserActivity.class)
				.putExtra("playGuid", "p-1"));
		firstRow(page).findViewById(R.id.play_signed_item_chat_btn).performClick();

		// The lookup is made with the member's guid from the sign-up row.
		assertEquals("u-88", request(UserInfoHttp.METHOD_GetInfoAndRel).field("reqguid"));
		Intent chat = ScreenSteps.started(page);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat id is the app's chat prefix with the clid appended, so clid 88 yields
		// CHAT_EASEMOB_ID followed by "88".
		assertEquals(ObviZoApplication.CHAT_EASEMOB_ID + "88", chat.getStringExtra("userId"));
	}
}
