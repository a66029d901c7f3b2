package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.obvizo.AppTestSupport;
import com.torbelor.obvizo.R;
import com.obvizo.v2.activity.chat4snewfriend.Chat4SNewFriend_Activity;

/** The 4S staff list's request entry hands the request screen the staff type it lists. */
@RunWith(RobolectricTestRunner.class)
public class ChatStaffTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
	}

	@Test
	public void requestEntryPassesTheStaffType() {
		Chat4SPersonListActivity a = launch(new Intent(app(), Chat4SPersonListActivity.class));
		a.findViewById(R.id.my_request_friend).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Chat4SNewFriend_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("flag"));
	}
}
