/*
 * Drives Mnb4sClaimActivity against the StubServer. setUp signs in user clid 7 and writes a 16x16
 * PNG to the cache dir. It then registers the Gallery provider under "test.gallery", so picking a
 * scene photo resolves to that file. The tests cover four paths: sending help with the photo and
 * location, refusing help without a photo, loading and calling the insurer, and setting the
 * insurer through InsuranceSetActivity with the result fed back to the help page.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.activity.ScreenSteps.text;
import static com.obvizo.activity.ScreenSteps.type;
import static com.obvizo.activity.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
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
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.amap.api.location.LocationManagerProxy;
import com.obvizo.AppTestSupport;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

/**
 * Accident help (Mnb4sClaimActivity, from the 4S tab): scene photos and the location sent to my
 * 4S shop, and my insurer (InsuranceSetActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class AccidentHelpTest {

	/**
	 * Endpoint paths that the StubServer matches answers and recorded requests by.
	 */
	private static final String HELP = "carEmergeController/addEmergeInfo.do";
	private static final String INSURANCE = "insuranceInfoController/getInsuranceInfoByUserClid.do";
	private static final String INSURANCE_UPDATE = "insuranceInfoController/updateInsuanceInfo.do";

	/** The gallery: one picture, its file path in the DATA column. */
	public static class Gallery extends AppTestSupport.QueryOnlyProvider {
		static String path;

		/**
		 * Answers every query with a single row holding the file path. MatrixCursor needs the row
		 * length to match the projection, so this only works when one column is asked for.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Lets a type lookup on the picked URI see an image.
			return "image/png";
		}
	}

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
		// The file is written before its path is published and the provider is registered, so the
		// first query already finds a real image.
		File f = new File(AppTestSupport.app().getCacheDir(), "scene.png");
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", f);
		Gallery.path = f.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "test.gallery");
	}

	/** Picks the gallery's picture for the first empty photo slot. */
	private static void addScenePhoto(Mnb4sClaimActivity page) {
		// Tapping the first slot opens a choice dialog; its negative button leads to the gallery
		// pick. The URI sent back is routed to Gallery.query.
		page.findViewById(R.id.main_busi_4s_c_img1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://test.gallery/images/1")));
	}

	@Test
	public void helpIsSentWithThePhotoAndWhereIAm() {
		server.answer(HELP, StubServer.ok("{\"result\":\"success\"}"));
		final Mnb4sClaimActivity page = Robolectric.buildActivity(Mnb4sClaimActivity.class).setup().get();
		// The address text fills once a location arrives. The coordinates checked below are the
		// location library's default constants, since no real fix exists under Robolectric.
		until("location", new Callable<Boolean>() {
			public Boolean call() {
				return text(page, R.id.current_address).length() > 0;
			}
		});
		addScenePhoto(page);
		// The counter reads "(1)" after one photo.
		assertEquals("(1)", text(page, R.id.main_busi_4s_c_photo_num_tv));
		page.findViewById(R.id.main_busi_4s_send_help_info_btn).performClick();

		StubServer.Request req = request(HELP);
		assertEquals("u-1", req.field("ceUserGuid"));
		assertEquals(String.valueOf(LocationManagerProxy.DEFAULT_LAT), req.field("latitude"));
		assertEquals(String.valueOf(LocationManagerProxy.DEFAULT_LNG), req.field("longitude"));
		// The first photo is uploaded as file part carEmergeIMG0, the index counting from 0.
		assertNotNull("the photo is uploaded", req.files.get("carEmergeIMG0"));
		ScreenSteps.toast("求助信息发送成功，请等待救援");
	}

	@Test
	public void helpWithoutAPhotoIsRefused() {
		Mnb4sClaimActivity page = Robolectric.buildActivity(Mnb4sClaimActivity.class).setup().get();
		page.findViewById(R.id.main_busi_4s_send_help_info_btn).performClick();
		// The refusal toast is immediate, with no network call.
		assertEquals("请上传现场照片", ShadowToast.getTextOfLatestToast());
		// Lets any stray request arrive before asserting that none reached the help endpoint.
		ScreenSteps.settle(300);
		assertNull(server.last(HELP));
	}

	@Test
	public void myInsurerIsShownAndCanBeCalled() {
		server.answer(INSURANCE, StubServer.ok("{\"insuranceInfo\":{\"userClid\":7,\"insCompany\":\"平安保险\","
				+ "\"insPhone\":\"95511\",\"insCode\":\"P-1\"}}"));
		final Mnb4sClaimActivity page = Robolectric.buildActivity(Mnb4sClaimActivity.class).setup().get();
		// The insurer lookup is keyed by the signed-in user's clid, 7 from setUp.
		assertEquals("7", request(INSURANCE).field("userClid"));
		// The call button only becomes enabled once the reply has been handled.
		until("insurer", new Callable<Boolean>() {
			public Boolean call() {
				return page.findViewById(R.id.claim_insurer_call_bt).isEnabled();
			}
		});
		// The company is shown as name followed by " : ".
		assertEquals("平安保险 : ", text(page, R.id.claim_insurer_company));
		page.findViewById(R.id.claim_insurer_call_bt).performClick();
		// The call tap starts an intent whose tel: URI carries insPhone from the reply.
		assertEquals("tel:95511", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void insurerIsSetAndShownOnTheHelpPage() {
		// No answer is set for the insurer lookup, so it fails with the toast below; the settings
		// page then opens with an empty insuranceInfo extra.
		server.answer(INSURANCE_UPDATE, StubServer.ok(null));
		final Mnb4sClaimActivity page = Robolectric.buildActivity(Mnb4sClaimActivity.class).setup().get();
		request(INSURANCE);
		ScreenSteps.toast("保险信息获取失败");
		page.findViewById(R.id.set_insurance_icon).performClick();
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals("", open.getStringExtra("insuranceInfo"));

		InsuranceSetActivity set = launch(open);
		// The update button starts disabled and enables once the fields are typed.
		assertTrue(!set.findViewById(R.id.insurance_update_bt).isEnabled());
		type(set, R.id.insurance_company, "人保财险");
		type(set, R.id.insurance_phone, "95518");
		type(set, R.id.insurance_code, "PICC-8");
		set.findViewById(R.id.insurance_update_bt).performClick();
		// The form is posted as a single "params" JSON field; userClid comes from the signed-in
		// user, not from the screen.
		String sent = request(INSURANCE_UPDATE).field("params");
		assertEquals("95518", JsonUtil.GetStringByLevel(sent, "insPhone"));
		assertEquals("7", JsonUtil.GetStringByLevel(sent, "userClid"));
		ScreenSteps.toast("信息修改成功！");
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

		// Hands the settings screen's result intent back to the help page, as the system would on
		// return; the page then shows the new insurer and enables calling.
		shadowOf(page).receiveResult(open, Activity.RESULT_OK, shadowOf(set).getResultIntent());
		assertEquals("人保财险 : ", text(page, R.id.claim_insurer_company));
		assertTrue(page.findViewById(R.id.claim_insurer_call_bt).isEnabled());
	}
}
