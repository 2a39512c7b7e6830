/*
 * Runs a login screen that asks only for a key and has two tappable check images, "remember" and
 * "auto", whose states are restored from shared preferences in initView and then toggled by taps.
 * The integer flags rememberFlag and autoFlag mirror those images, and autoClick records whether
 * the user has acted since the screen opened. When auto is on, the spinner appears at once and,
 * 500 ms later, loginHandler either calls checkLogin or gives up if autoClick has become 1. Both
 * that delayed path and the login button overwrite the shared base address in SystemConfig before
 * calling checkLogin.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.custom.progress.ProgressWheel;

import com.gc.materialdesign.views.ButtonRectangle;

public class SystemLoginActivity extends AppCompatActivity{

    /**
     * Filled by ButterKnife.bind in onCreate through SystemLoginActivity_ViewBinding; each one is
     * null before that call.
     */
    @BindView(R.id.stats_syslogin_edt_pwd)          EditText stats_syslogin_edt_pwd;
    @BindView(R.id.stats_syslogin_img_remember)     ImageView stats_syslogin_img_remember;
    /**
     * Has no binding annotation, so onCreate looks it up with findViewById; initView attaches its
     * listener, so that lookup must come first.
     */
    private ButtonRectangle stats_syslogin_btn_login;
    @BindView(R.id.stats_syslogin_img_auto)         ImageView stats_syslogin_img_auto;
    @BindView(R.id.stats_commond_layout_loading_pb) ProgressWheel stats_commond_layout_loading_pb;

    private ProgressDialog progressDialog;
    private Intent intent;

    /**
     * Only shows the spinner; autoLogin posts to it so the spinner is visible during the 500 ms
     * wait before loginHandler runs.
     */
    Handler timeHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stats_commond_layout_loading_pb.setVisibility(View.VISIBLE);
        }
    };

    /**
     * For rememberFlag and autoFlag, 1 means the matching image shows the check drawable and 0 the
     * uncheck one; each place that swaps an image sets its flag too.
     */
    private int rememberFlag=0;
    private int autoFlag=0;
    /**
     * 0 lets a pending auto-login go ahead; unticking auto, pressing login or pressing Back sets
     * it to 1, and ticking auto again resets it to 0.
     */
    private int autoClick=0;
    /**
     * Replaced in initView by the launching Intent's "function_push" extra, which is null if the
     * Intent lacks it.
     */
    private String function_push="";
    private int httpchek=1;
    /**
     * Handles the delayed message from autoLogin. If nothing set autoClick in the meantime, it
     * sets the base address and runs checkLogin; otherwise it clears autoFlag and hides the
     * spinner without touching the auto image.
     */
    Handler loginHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(autoClick==0){
                // This is a static field in SystemConfig, so any screen that reads HttpConfig.HTTP
                // later uses this base, including the Retrofit call in UpdatePasswordActivity.
                SystemConfig.HttpConfig.HTTP="http://203.0.113.10:9168/";
                checkLogin(SystemConfig.URL.systemLogin);
            }else{
                autoFlag=0;
                stats_commond_layout_loading_pb.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Unticking sets autoClick to 1, which makes a pending loginHandler message abort; the new
     * state is only held in memory and is not written to preferences here.
     */
    private View.OnClickListener autoClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(autoFlag==1){
                stats_syslogin_img_auto.setImageResource(R.drawable.stats_syslogin_uncheck);
                autoFlag=0;
                autoClick=1;
            }else{
                stats_syslogin_img_auto.setImageResource(R.drawable.stats_syslogin_check);
                autoFlag=1;
                autoClick=0;
            }
        }
    };

    /**
     * Changes only the image and rememberFlag; nothing here writes "rememberkey" or the key text.
     */
    private View.OnClickListener rememberClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(rememberFlag==1){
                stats_syslogin_img_remember.setImageResource(R.drawable.stats_syslogin_uncheck);
                rememberFlag=0;
            }else{
                stats_syslogin_img_remember.setImageResource(R.drawable.stats_syslogin_check);
                rememberFlag=1;
            }
        }
    };

    private View.OnClickListener loginClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks a user action first so that a still-pending auto-login message takes its abort
            // branch instead of calling checkLogin a second time.
            autoClick=1;
            SystemConfig.HttpConfig.HTTP="http://203.0.113.10:9168/";
            checkLogin(SystemConfig.URL.systemLogin);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_syslogin_layout);
        // Must follow setContentView, because the binding searches the window's views for the
        // layout ids.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title=toolbar.findViewById(R.id.tv_toolbar);
        title.setText(getString(R.string.app_name));

        stats_syslogin_btn_login=findViewById(R.id.stats_syslogin_btn_login);
        stats_syslogin_btn_login.setRippleSpeed(35);

        // Runs last because it uses the bound views and the button found above.
        initView();
    }

    /**
     * Only the exact stored string "true" counts as checked. An empty value or any other text,
     * such as "false", clears the key field and shows the unchecked image. The remembered key is
     * read from "loginkey".
     */
    private void initView() {

        intent=getIntent();
        function_push=intent.getStringExtra("function_push");

        if(SystemUtils.getSharedPreferences(this,"rememberkey").length()>0){
            if(SystemUtils.getSharedPreferences(this,"rememberkey").equals("true")){
                stats_syslogin_edt_pwd.setText(SystemUtils.getSharedPreferences(this,"loginkey"));
                stats_syslogin_img_remember.setImageResource(R.drawable.stats_syslogin_check);
                rememberFlag=1;
            }else{
                stats_syslogin_edt_pwd.setText("");
                stats_syslogin_img_remember.setImageResource(R.drawable.stats_syslogin_uncheck);
                rememberFlag=0;
            }
        }else{
            stats_syslogin_edt_pwd.setText("");
            stats_syslogin_img_remember.setImageResource(R.drawable.stats_syslogin_uncheck);
            rememberFlag=0;
        }

        if(SystemUtils.getSharedPreferences(this, "autosyslogin").length()>0){
            if(SystemUtils.getSharedPreferences(this, "autosyslogin").equals("true")){
                stats_syslogin_img_auto.setImageResource(R.drawable.stats_syslogin_check);
                autoFlag=1;
            }else{
                stats_syslogin_img_auto.setImageResource(R.drawable.stats_syslogin_uncheck);
                autoFlag=0;
            }
        }else{
            stats_syslogin_img_auto.setImageResource(R.drawable.stats_syslogin_uncheck);
            autoFlag=0;
        }

        // Called before the listeners are set, but autoLogin only posts messages, so their
        // handling runs after initView returns.
        autoLogin();
        stats_syslogin_img_auto.setOnClickListener(autoClickListener);
        stats_syslogin_img_remember.setOnClickListener(rememberClickListener);
        stats_syslogin_btn_login.setOnClickListener(loginClickListener);

    }

    private void setProgressDialog(){
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("系统提示");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在验证，请稍候");
    }


    /**
     * Does nothing unless auto is ticked. The 500 ms gap gives the user time to untick auto, press
     * login or leave before loginHandler acts.
     */
    private void autoLogin() {

        if(autoFlag!=1){
            return;
        }
        timeHandler.sendEmptyMessage(0);
        loginHandler.sendEmptyMessageDelayed(0,500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Setting autoClick stops a pending auto-login from running after finish. The method
        // returns false for every key, including Back, and never calls super.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            autoClick=1;
            finish();
        }
        return false;
    }

    /**
     * An empty key field hides the spinner, unticks auto in both the image and autoFlag, and shows
     * a toast. A non-empty field returns with no further action in this method.
     */
    private void checkLogin(String strurl) {

        if(stats_syslogin_edt_pwd.getText().toString().length()==0){
            stats_commond_layout_loading_pb.setVisibility(View.GONE);
            stats_syslogin_img_auto.setImageResource(R.drawable.stats_syslogin_uncheck);
            autoFlag=0;
            Toast.makeText(this, "请输入系统公匙", Toast.LENGTH_SHORT).show();
            return;
        }
    }

}
