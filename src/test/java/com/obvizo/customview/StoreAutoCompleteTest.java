package com.obvizo.customview;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.info4s.My4sSettingActivity;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * The 4S-store name box of My4sSettingActivity: each change asks the server for stores of the
 * user's province by that name and offers them.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAutoCompleteTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-4s", 7L, "13800000000", "secret");
	}

	@Test
	public void typedNameAsksForStoresOfTheLocatedProvince() {
		// the app starts with a BaseActivity (the network dialog is made), then the main screen
		// takes the first location fix
		NetStateChangeDialog.getInstance(app());
		Robolectric.buildActivity(MainActivityNew.class, new Intent(app(), MainActivityNew.class)).setup();
		awaitRequest(UserInfoHttp.METHOD_UpdateUserInfo);

		server.answer(UserInfoHttp.METHOD_query4sStore, StubServer.ok("{\"FsList\":[{\"userinfoId\":\"FS01\",\"name\":\"宝马4S店\"}]}"));
		My4sSettingActivity setting = Robolectric.buildActivity(My4sSettingActivity.class).setup().get();
		final My4sAutoComplete name = (My4sAutoComplete) setting.findViewById(R.id.my_4s_setting_storename);
		name.setText("宝马");
		String sent = awaitRequest(UserInfoHttp.METHOD_query4sStore).field("params");
		assertTrue(sent, sent.contains("\"province\":\"辽宁省\""));
		assertTrue(sent, sent.contains("\"name\":\"宝马\""));
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return name.getAdapter() != null && name.getAdapter().getCount() == 1;
			}
		}));
		assertEquals("宝马4S店", name.getAdapter().getItem(0));
	}
}
