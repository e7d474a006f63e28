/*
 * Performs the same push-notification routing from a launched Activity. It reads the extra JSON
 * from its intent and opens the welcome screen when the extra or its url is missing, the login
 * screen when nobody is logged in, or a list screen chosen by the tail of the url. It finishes
 * itself after each of these choices.
 */
package com.melmenia.party;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmenia.base.base.BaseParams;
import com.melmenia.party.ui.ActivitiesActivity;
import com.melmenia.party.ui.LogActivity;
import com.melmenia.party.ui.StudyActivity;
import com.melmenia.party.ui.WebViewActivity;
import com.melmenia.party.ui.WelcomeActivity;
import com.melmenia.party.view.NineGridlayout.StringUtils;

import java.util.Map;

public class TestActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tv= new TextView(this);
        tv.setText("用户自定义打开的Activity");
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=getIntent().getExtras();
            if(bundle!=null){
                String dd = bundle.getString("cn.jpush.android.EXTRA");
                Log.d("devlog","EXTRA:=="+dd);
                if(dd!=null){
                    Gson gson=new Gson();
                    // Gson turns the extra into a string map, so the extra must be a JSON object.
                    Map<String,String> map=gson.fromJson(dd,new TypeToken<Map<String,String>>(){}.getType());
                    if (StringUtils.isEmpty(map.get("url"))){
                        startActivity(new Intent(this, WelcomeActivity.class));
                        finish();
                    }else {
                        if (App.getApplication().isLogin()) {
                            // As in the receiver, the first 11 characters of url are dropped and
                            // the rest is compared with the three route names.
                            String strs = map.get("url").substring(11);
                            Log.d("devlog", "url:==" + "截余下" + strs);
                            // An unknown route starts nothing, and this screen closes.
                            if (strs.equals("newslist")) {
                                BaseParams baseParams = new BaseParams();
                                baseParams.setUrl("http://party.example/index/news/newslist");
                                // No task flags are set here, because this context is an Activity
                                // and the new screen joins its task.
                                startActivity(new Intent(this, WebViewActivity.class).putExtra("parames",baseParams));
                                finish();
                            } else if (strs.equals("studylist")) {
                                startActivity(new Intent(this, StudyActivity.class));
                                finish();
                            } else if (strs.equals("hdlist")) {
                                startActivity(new Intent(this, ActivitiesActivity.class));
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            // Without a login the requested route is not kept; the user lands on
                            // the login screen instead.
                            startActivity(new Intent(this, LogActivity.class));
                            finish();
                        }
                    }
                }else{
                    startActivity(new Intent(this, WelcomeActivity.class));
                    finish();
                }
            }
        }
    }
}
