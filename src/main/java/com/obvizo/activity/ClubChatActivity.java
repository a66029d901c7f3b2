/*
 * Activity bound to the chat_page layout whose setup hook and event handler both do nothing, so it
 * only shows that layout.
 */
package com.obvizo.activity;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.chat_page)
public class ClubChatActivity extends BaseActivity {

    @Override
    protected void INIT() {

    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {

    }

}
