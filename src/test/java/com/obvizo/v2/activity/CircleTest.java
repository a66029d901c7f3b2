/*
 * Exercises the circle post list against a stub server, with a fresh signed-in user before each
 * test. openList builds the list activity, checks that its first list request carries type "1",
 * and waits until the single stubbed post is in the adapter, so METHOD_CircleSelectInit must be
 * stubbed before it is called. Rows come from the adapter's getView and are clicked directly.
 * Started activities are read from the activity's shadow in the order they were started, and the
 * post page is then launched from the intent it received.
 */
package com.obvizo.v2.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.CircleReplyActivity;
import com.obvizo.rda.http.CircleHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * The car-friend circle as the 4S tab opens it: the post list, praising a post, and a post's
 * page with its replies.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	private static final String GUID = "u-circle";
	/**
	 * One post in the server's JSON form. The assertions look for its postId 501, its title and
	 * its creator's nickname after it passes through the list and the post page.
	 */
	private static final String POST = "{\"postId\":501,\"postCreaterGuid\":\"g-8\",\"postCreaterNicNm\":\"车友乙\","
			+ "\"postTitle\":\"轮胎怎么选\",\"postTopicText\":\"冬天用什么胎\",\"commentCount\":2,\"postGoodNum\":5,"
			+ "\"postCtime\":\"2015-01-01 10:00:00\",\"postType\":0,\"postEssence\":0,\"postPicNum\":0,\"postCreaterSex\":\"1\"}";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

	/**
	 * Returns only once the adapter is set and holds exactly one row. idleUntil's result is
	 * asserted, so a load that never arrives fails here rather than in a later check.
	 */
	private static CirclrChatMainActivity openList() {
		CirclrChatMainActivity circle = Robolectric.buildActivity(CirclrChatMainActivity.class).setup().get();
		assertEquals("1", awaitRequest(CircleHttp.METHOD_CircleSelectInit).field("type"));
		final ListView posts = (ListView) circle.findViewById(R.id.msg_list);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return posts.getAdapter() != null && posts.getAdapter().getCount() == 1;
			}
		}));
		return circle;
	}

	@Test
	public void listShowsPostsAndOpensTheOneTapped() {
		server.answer(CircleHttp.METHOD_CircleSelectInit, StubServer.ok("{\"PostList\":[" + POST + "]}"));
		CirclrChatMainActivity circle = openList();
		ListView posts = (ListView) circle.findViewById(R.id.msg_list);
		// Builds a fresh row with a null convertView, so the click listeners that getView binds
		// are on the returned views.
		View row = posts.getAdapter().getView(0, null, posts);
		assertEquals("轮胎怎么选", ((TextView) row.findViewById(R.id.circle_item_title_tv)).getText().toString());
		// Tapping the comment count opens the reply screen with "floor" 0. The -1 default makes a
		// missing extra fail the check.
		row.findViewById(R.id.circle_item_cmt_count_tv).performClick();
		Intent reply = shadowOf(circle).getNextStartedActivity();
		assertEquals(CircleReplyActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals(0, reply.getIntExtra("floor", -1));

		// An item click at position 0 opens the post page, which gets the whole post as a JSON
		// string under "Post".
		posts.performItemClick(row, 0, 0);
		Intent open = shadowOf(circle).getNextStartedActivity();
		assertEquals(CircleMessageInfoActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getStringExtra("Post").contains("\"postId\":501"));

		// the post's page asks for the post and its replies
		server.answer(CircleHttp.METHOD_CircleSelectReply, StubServer.ok("{\"post\":" + POST + ",\"PostList\":[]}"));
		// The reply answer is stubbed before the launch because the page asks for the post and its
		// replies while starting.
		final CircleMessageInfoActivity info = launch(open);
		assertEquals("501", awaitRequest(CircleHttp.METHOD_CircleSelectReply).field("postId"));
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "车友乙".equals(((TextView) info.findViewById(R.id.circle_info_user_name_tv)).getText().toString());
			}
		}));
		assertEquals("轮胎怎么选", ((TextView) info.findViewById(R.id.circle_info_title_tv)).getText().toString());
	}

	@Test
	public void praiseIsSentOnceAndRepeatedPraiseIsTold() {
		server.answer(CircleHttp.METHOD_CircleSelectInit, StubServer.ok("{\"PostList\":[" + POST + "]}"));
		server.answer(CircleHttp.METHOD_CircleAddPraise, StubServer.ok("{}"));
		CirclrChatMainActivity circle = openList();
		ListView posts = (ListView) circle.findViewById(R.id.msg_list);
		View row = posts.getAdapter().getView(0, null, posts);
		row.findViewById(R.id.circle_item_good_count_tv).performClick();
		// The praise is sent as one "params" string. Passing it as the assertion message prints it
		// when a contains check fails.
		String sent = awaitRequest(CircleHttp.METHOD_CircleAddPraise).field("params");
		assertTrue(sent, sent.contains("501"));
		assertTrue(sent, sent.contains(GUID));
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "点赞成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}));

		// Stubbing the same method again swaps the answer, so the second tap gets an error reply
		// and must lead to the already-praised toast rather than the success toast.
		server.answer(CircleHttp.METHOD_CircleAddPraise, StubServer.error("E018"));
		row.findViewById(R.id.circle_item_good_count_tv).performClick();
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "您已赞过！".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}
}
