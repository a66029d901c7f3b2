/*
 * Lists posts in a ListView, loads them through CircleService, and opens search, add and detail
 * screens from it. Requests run asynchronously and their results come back in onEventMainThread,
 * matched by service and method name. A success hides the loading animation and either builds the
 * adapter or swaps the new list into the existing one. loadType, post and flag record which query
 * last filled the list, so ReloadAnime can repeat it after a retry or a successful praise. The
 * search and add screens report back through onActivityResult, which hides the list and starts a
 * new query.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.CircleMainListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Post;
import com.obvizo.rda.service.CircleService;
import com.obvizo.utils.Instance;
import com.obvizo.v2.activity.CircleMessageInfoActivity;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * @description 用车心得列表页
 */
@ContentView(R.layout.chat_circle_main)
public class CarExperienceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.circle_info_title_tv)
    TextView circle_info_title_tv;// 定义标题

    @InjectView(R.id.msg_list)
    ListView msg_list;

    @InjectView(R.id.title_bar_menu_btn)
    ImageView title_bar_menu_btn;// 展开搜索框

    @InjectView(R.id.call_back_button)
    ImageView call_back_button;// 点击返回

    @InjectView(R.id.circle_info_add_tv)
    ImageView circle_info_add_tv;// 添加话题按钮

    @Inject
    CircleService circleService;

    private CircleMainListAdapter adapter;

    /**
     * Backs the adapter and is indexed by row position on item click, so it must stay the same
     * list the adapter shows.
     */
    private List<Post> mPostList;

    /**
     * Search criteria from the last search result, kept so ReloadAnime can resend SelectInitN with
     * the same arguments.
     */
    Post post;

    String flag;

    /**
     * 1 means the last query was SelectInit and 2 means SelectInitN; ReloadAnime switches on this,
     * and any other value reloads nothing.
     */
    int loadType;

    @Override
    protected void INIT() {
        circle_info_title_tv.setText("用车心得");

        circleService.SelectInit("0");

        loadType = 1;
        ShowAnimeLoading();// 异步加载动画

        circle_info_add_tv.setOnClickListener(this);
        title_bar_menu_btn.setOnClickListener(this);
        call_back_button.setOnClickListener(this);

    }

    /**
     * 异步请求结果处理
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onEventMainThread(RdaResultPack http) {
        if (http.Match(circleService.This(), "SelectInit")) {
            if (http.Success()) {
                msg_list.setVisibility(View.VISIBLE);
                mPostList = (ArrayList<Post>) http.SuccessData();

                RemoveAnime();// 关闭异步加载动画
                // The adapter is created on the first successful SelectInit; later ones reuse it
                // and only replace its items.
                if (adapter == null) {
                    loadCircleList();
                } else {
                    adapter.setItemList(mPostList);
                    adapter.notifyDataSetChanged();
                }

            } else if (http.HttpFail()) {
                ErrorAnime();
            } else if (http.ServerError()) {
                RemoveAnime();
            }
            RemoveLoading();
        }
        // Search results always rebuild the adapter, so the list and the click listener are
        // replaced each time.
        if (http.Match(circleService.This(), "SelectInitN")) {
            if (http.Success()) {
                msg_list.setVisibility(View.VISIBLE);
                mPostList = (ArrayList<Post>) http.SuccessData();
                RemoveAnime();// 关闭异步加载动画

                loadCircleList();
            } else if (http.HttpFail()) {
                ErrorAnime(null);
            } else if (http.ServerError()) {
                mPostList = new ArrayList<Post>();
                loadCircleList();
                RemoveAnime();// 关闭异步加载动画
            }
            RemoveLoading();
        }
        // This class never sends AddPraise itself; the adapter receives circleService in
        // loadCircleList. After a successful praise the last query runs again to reload the list,
        // and server error codes other than E018 show nothing.
        if (http.Match(circleService.This(), "AddPraise")) {
            if (http.Success()) {
                Alert("点赞成功");
                ShowLoading("加载中...");
                ReloadAnime();
            } else if (http.HttpFail()) {
                Alert("点赞失败，请检查网络");
            } else if (http.ServerError()) {
                if (http.Message().toString().trim().equals("E018")) {
                    Alert("您已赞过！");
                }
            }
        }

    }

    /**
     * 加载
     */
    private void loadCircleList() {
        adapter = new CircleMainListAdapter(this, mPostList, circleService);
        msg_list.setAdapter(adapter);
        msg_list.setOnItemClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_back_button:// 点击返回
                finish();
                break;
            case R.id.title_bar_menu_btn:
                Intent intent = new Intent(getBaseContext(), CircleSearchActivity.class);
                intent.putExtra("type", "0");
                startActivityForResult(intent, 1);
                break;
            case R.id.circle_info_add_tv:
                Intent addinfo = new Intent(getBaseContext(), CircleMessageAddActivity.class);
                addinfo.putExtra("type", "0");
                startActivityForResult(addinfo, 2);
                break;
            default:
                break;
        }

    }

    /**
     * 加载listview item点击监听器
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.msg_list:
                // The tapped post goes to the detail screen as JSON under the key "Post"; the row
                // position indexes straight into mPostList.
                GoTo(CircleMessageInfoActivity.class, false,
                        new String[][] { { "Post", Instance.gson.toJson(mPostList.get(position)) } });
                break;

            default:
                break;
        }

    }

    @Override
    protected void ReloadAnime() {
        switch (loadType) {
            case 1:
                circleService.SelectInit("0");
                break;
            case 2:
                circleService.SelectInitN(post, flag);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:// 点击搜索框跳转
                // A search result needs both RESULT_OK and returned data; cancelling leaves the
                // current list and loadType untouched.
                if (data != null && resultCode == RESULT_OK) {
                    msg_list.setVisibility(View.GONE);
                    ShowAnimeLoading();

                    post = Instance.gson.fromJson(data.getStringExtra("Post"), Post.class);
                    flag = data.getStringExtra("flag");
                    circleService.SelectInitN(post, flag);
                    // With loadType set to 2, later reloads repeat this search instead of the
                    // default list.
                    loadType = 2;

                }
                break;
            case 2:// 点击添加按钮
                // Adding needs only RESULT_OK and no data. The list reloads with SelectInit("1"),
                // but a later ReloadAnime resends it with "0".
                if (resultCode == RESULT_OK) {
                    msg_list.setVisibility(View.GONE);
                    ShowAnimeLoading();
                    circleService.SelectInit("1");
                    loadType = 1;

                }
                break;

        }
    }

}
