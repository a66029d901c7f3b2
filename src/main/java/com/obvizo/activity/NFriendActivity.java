/*
 * Shows an app-update prompt and downloads the update. onCreate parses the "upinfo" extra as JSON
 * into a CL_Update and shows its text. Pressing confirm starts a FileDownThread on a new thread.
 * That thread reports progress and completion back through myHandler. On completion the handler
 * opens /sdcard/obvizo.apk if the result flag is true, then always finishes. Cancel and onDestroy
 * both stop the thread with KillMyself.
 */
package com.obvizo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvizo.thread.FileDownThread;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;
import com.lanbelix.message.CL_Update;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class NFriendActivity extends Activity {

    Button cancel;
    TextView info, title;
    CL_Update updateInfo;
    ProgressBar progress;
    Button confirm;
    /**
     * Stays null until confirm is pressed, which is why both stop paths check it first.
     */
    FileDownThread fileDownThread;

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle h_msg = msg.getData();
            switch (msg.what) {
                case FileDownThread.DownLoadPrograss:
                    // Bundle.getInt returns 0 when "progress" is missing, so such a message resets
                    // the bar.
                    int persent = h_msg.getInt("progress");
                    progress.setProgress(persent);
                    break;
                case FileDownThread.DownLoadEnd:
                    // Re-enables confirm, which was disabled when the download started, before the
                    // screen closes.
                    confirm.setEnabled(true);
                    // A missing "result" reads as false, so the install step is skipped and the
                    // screen just closes.
                    if (h_msg.getBoolean("result")) {
                        File file = new File("/sdcard/obvizo.apk");
                        Common.openFile(NFriendActivity.this, file);
                    }

                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfriend);

        cancel = (Button) findViewById(R.id.button2);
        info = (TextView) findViewById(R.id.textView1);
        title = (TextView) findViewById(R.id.textView2);
        progress = (ProgressBar) findViewById(R.id.progressBar1);
        confirm = (Button) findViewById(R.id.button1);

        AppUtils.setFontStyle(this, info, 3);
        AppUtils.setFontStyle(this, title, 3);
        AppUtils.setFontStyleB(this, confirm, 3);
        AppUtils.setFontStyleB(this, cancel, 3);

        String jsonStr = getIntent().getStringExtra("upinfo");
        // With an empty or missing extra, no listeners are attached, so neither button does
        // anything.
        if (!Common.NullOrEmpty(jsonStr)) {
            // 获取更新信息
            updateInfo = Instance.gson.fromJson(jsonStr, CL_Update.class);
            info.setText(updateInfo.getUp_info());
            System.out.println(updateInfo.getUp_downUrl());
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 现在更新
                    fileDownThread = new FileDownThread(myHandler,
                            updateInfo.getUp_downUrl(), "obvizo", "obvizo");
                    new Thread(fileDownThread).start();
                    // Disabling confirm stops repeated taps from starting extra download threads
                    // while one is running.
                    confirm.setEnabled(false);

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Null means confirm was never pressed, so there is no download to stop before
                    // closing.
                    if (fileDownThread != null) {
                        fileDownThread.KillMyself();
                    }
                    finish();
                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        if (fileDownThread != null) {
            fileDownThread.KillMyself();
        }
        // Passing null drops every pending progress and end message, so handleMessage cannot touch
        // views or call finish after the activity is destroyed.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
