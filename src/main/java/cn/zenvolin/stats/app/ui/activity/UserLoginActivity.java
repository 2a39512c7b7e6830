/*
 * Shows a login form, fills it from stored preferences, and can log in on its own half a second
 * after start when auto-login was saved. A tap on login, the back key, or unticking auto-login
 * sets autoClick, and the delayed auto-login then stands down. userCheckLogin checks both fields
 * and enqueues one Retrofit request. On success the callback stores the account, key, home URL and
 * both checkbox choices, rebuilds the site table from the returned JSON, and opens either the push
 * page or the home page with a Menu. onDestroy drops the pending message and cancels the in-flight
 * call.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity;
import cn.zenvolin.stats.app.ui.activity.plus.WebPushActivity;
import cn.zenvolin.stats.app.ui.base.CustomActivity;
import cn.zenvolin.stats.app.ui.base.CustomApplication;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.custom.progress.ProgressWheel;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.greendao.Site;
import cn.zenvolin.stats.app.ui.greendao.SiteDao;
import cn.zenvolin.stats.app.ui.recrofit.DataSiteService;
import cn.zenvolin.stats.app.ui.recrofit.entity.SiteEntity;
import cn.zenvolin.stats.app.ui.util.MaterialDialogUtils;
import cn.zenvolin.stats.app.ui.util.RetrofitUtils;

import com.gc.materialdesign.views.ButtonRectangle;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @name UserLoginActivity
 * @功能描述：用户登陆
 */
public class UserLoginActivity extends CustomActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so they are null before that
     * call and again after unbind.
     */
    @BindView(R.id.stats_userlogin_edt_user)
    EditText stats_userlogin_edt_user;
    @BindView(R.id.stats_userlogin_edt_pwd)
    EditText stats_userlogin_edt_pwd;
    @BindView(R.id.stats_userlogin_img_remember)
    ImageView stats_userlogin_img_remember;
    @BindView(R.id.stats_userlogin_img_auto)
    ImageView stats_userlogin_img_auto;
    @BindView(R.id.stats_commond_layout_loading_pb)
    ProgressWheel stats_commond_layout_loading_pb;

    /**
     * The login button is not annotated, so onCreate looks it up by hand with findViewById.
     */
    private ButtonRectangle stats_userlogin_btn_login;
    private int rememberFlag = 0;//1 记住密码，0 不记住密码
    private int autoFlag = 0;//1 是自动登陆，0 不是自动登陆
    /**
     * autoClick is set to 1 by a login tap, the back key or unticking auto-login, and back to 0
     * when auto-login is ticked again; loginHandler reads it when the delayed auto-login arrives.
     */
    private int autoClick = 0;//1 已手动操作，取消自动登陆
    /**
     * function_push is read from the launch intent in initView and passed on unchanged as an extra
     * to the next screen.
     */
    private String function_push="";
    private Intent intent;
    private SiteDao siteDao;
    /**
     * menu is created on the first successful response and carries the URL, user ID and key to the
     * next activity.
     */
    private Menu menu;
    /**
     * One Site object is reused for every row that getJsonInfo inserts.
     */
    private Site site;
    private String userSiteId;
    /**
     * isPush becomes "1" only when the launch intent carries that isPushLogin value, which routes
     * a successful login to WebPushActivity.
     */
    private String isPush = "";//推送服务
    private Intent pushIntent;//推送的内容
    /**
     * loginCall is kept so that onDestroy can cancel it; onFailure then sees isCanceled and
     * returns early.
     */
    private Call<SiteEntity> loginCall;//进行中的登陆请求

    /**
     * autoLogin posts to timeHandler at once, so the spinner shows during the 500 ms wait before
     * the login runs.
     */
    Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stats_commond_layout_loading_pb.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_userlogin_layout);
        ButterKnife.bind(this);
        context =this;
        // pushIntent must be set before isPush() runs, because that method reads it.
        pushIntent = getIntent();
        isPush();
        site = new Site();
        //初始化控件
        stats_userlogin_btn_login = findViewById(R.id.stats_userlogin_btn_login);
        stats_userlogin_btn_login.setRippleSpeed(35);
        initView();
    }

    /**
     * Copies the isPushLogin extra into isPush only when it is non-empty; otherwise isPush keeps
     * its initial empty string.
     */
    private void isPush() {
        if (pushIntent != null) {
            String pushLogin = pushIntent.getStringExtra("isPushLogin");
            if (!TextUtils.isEmpty(pushLogin)) {
                isPush = pushLogin ;
            }
        }
    }

    /**
     * Restores both checkboxes from the rememberpwd and autouserlogin preferences, then starts
     * autoLogin and attaches the listeners. A box is ticked only when its stored value is exactly
     * "true". For example, a stored "false" leaves both fields blank and rememberFlag at 0.
     */
    private void initView() {
        intent = getIntent();
        function_push = intent.getStringExtra("function_push");
        // An empty preference ends in the same unticked, blank-field state as any value other than
        // "true".
        if (SystemUtils.getSharedPreferences(this, "rememberpwd").length() > 0) {
            if (SystemUtils.getSharedPreferences(this, "rememberpwd").equals("true")) {
                stats_userlogin_edt_user.setText(SystemUtils.getSharedPreferences(this, "loginname"));
                stats_userlogin_edt_pwd.setText(SystemUtils.getSharedPreferences(this, "loginpwd"));
                stats_userlogin_img_remember.setImageResource(R.drawable.stats_syslogin_check);
                rememberFlag = 1;
            } else {
                stats_userlogin_edt_user.setText("");
                stats_userlogin_edt_pwd.setText("");
                stats_userlogin_img_remember.setImageResource(R.drawable.stats_syslogin_uncheck);
                rememberFlag = 0;
            }
        } else {
            stats_userlogin_edt_user.setText("");
            stats_userlogin_edt_pwd.setText("");
            stats_userlogin_img_remember.setImageResource(R.drawable.stats_syslogin_uncheck);
            rememberFlag = 0;
        }

        //自动登陆
        if (SystemUtils.getSharedPreferences(this, "autouserlogin").length() > 0) {
            if (SystemUtils.getSharedPreferences(this, "autouserlogin").equals("true")) {
                stats_userlogin_img_auto.setImageResource(R.drawable.stats_syslogin_check);
                autoFlag = 1;
            } else {
                stats_userlogin_img_auto.setImageResource(R.drawable.stats_syslogin_uncheck);
                autoFlag = 0;
            }
        } else {
            stats_userlogin_img_auto.setImageResource(R.drawable.stats_syslogin_uncheck);
            autoFlag = 0;
        }
        // Calling autoLogin before the listeners are attached works because the login itself is
        // delayed 500 ms.
        autoLogin();
        //记住密码选择事件
        stats_userlogin_img_remember.setOnClickListener(rememberClickListener);
        //登录点击事件
        stats_userlogin_btn_login.setOnClickListener(loginClickListener);
        //自动登陆选择事件
        stats_userlogin_img_auto.setOnClickListener(autoClickListener);


    }


    /**
     * Does nothing unless autoFlag is 1. Otherwise it shows the spinner now and runs the login 500
     * ms later through loginHandler.
     */
    private void autoLogin() {
        //1.判断是否选自动登陆功能
        if (autoFlag == 1) {
            timeHandler.sendEmptyMessage(0);
            loginHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Runs the delayed auto-login. If the user has acted in the meantime (autoClick is 1), it
     * instead clears autoFlag and hides the spinner, and no request is sent.
     */
    Handler loginHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            //未手动操作时才执行自动登陆
            if (autoClick == 0) {
                userCheckLogin();
            } else {
                autoFlag = 0;
                stats_commond_layout_loading_pb.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is finished as soon as it loses the foreground, so onDestroy's cleanup
        // follows.
        finish();
    }

    //界面销毁时取消未完成的登陆
    @Override
    protected void onDestroy() {
        // Removing every message with a null token drops a pending auto-login, so userCheckLogin
        // cannot run after destruction.
        loginHandler.removeCallbacksAndMessages(null);
        if (loginCall != null) {
            // Retrofit reports a cancelled call through onFailure, and the callback ignores it
            // there.
            loginCall.cancel();
        }
        super.onDestroy();
    }

    //返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets autoClick before finishing so that a pending auto-login stands down;
        // the method returns false for every key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                autoClick = 1;
                finish();
                break;
        }
        return false;
    }


    //自动登陆点击事件
    private View.OnClickListener autoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unticking also sets autoClick so that a pending auto-login is dropped. Ticking
            // resets autoClick to 0, which lets a still-pending message go ahead. The choice
            // reaches preferences only after a successful login.
            if (autoFlag == 1) {
                stats_userlogin_img_auto.setImageResource(R.drawable.stats_syslogin_uncheck);
                autoFlag = 0;
                autoClick = 1;
            } else {
                stats_userlogin_img_auto.setImageResource(R.drawable.stats_syslogin_check);
                autoFlag = 1;
                autoClick = 0;
            }
        }
    };
    //记住密码点击事件
    private View.OnClickListener rememberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This toggle changes rememberFlag in memory only; onResponse writes it to preferences
            // after a successful login.
            if (rememberFlag == 1) {
                stats_userlogin_img_remember.setImageResource(R.drawable.stats_syslogin_uncheck);
                rememberFlag = 0;
            } else {
                stats_userlogin_img_remember.setImageResource(R.drawable.stats_syslogin_check);
                rememberFlag = 1;
            }
        }
    };
    //登陆点击事件
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Setting autoClick before the request makes a pending auto-login message a no-op, so
            // it cannot start a second request.
            autoClick = 1;
            userCheckLogin();
        }
    };


    // 1.设置登陆进度条
    private void setProgressDialog() {
        // A new dialog is built on each login attempt; the callback cancels it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("系统提示");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在登录，请稍候");
    }

    private ProgressDialog progressDialog;

    /**
     * The TreeMap orders the values by key (password, url, userName), and they are joined in that
     * order before hashing. For example, user "a" and password "b" give "b" + loginApi + "a",
     * which SystemUtils.getMapMD5 turns into the signature sent with the request.
     */
    private String getMd5(String username, String password) {
        Map<String, String> parms = new TreeMap<String, String>();
        parms.put("url", SystemConfig.URL.loginApi);
        parms.put("userName", username);
        parms.put("password", password);
        String keyUrl = "";
        for (Map.Entry<String, String> entry : parms.entrySet()) {
            keyUrl += entry.getValue();
        }
        return SystemUtils.getMapMD5(keyUrl);
    }

    //登陆数据接口调用事件
    private void userCheckLogin() {
        String username = stats_userlogin_edt_user.getText().toString();
        String endpass = stats_userlogin_edt_pwd.getText().toString();
        // An empty username shows a toast, hides the spinner and sends nothing.
        if (username.length() == 0) {
            stats_commond_layout_loading_pb.setVisibility(View.GONE);
            Toast.makeText(UserLoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        } else if (endpass.length() == 0) {
            stats_commond_layout_loading_pb.setVisibility(View.GONE);
            stats_userlogin_img_auto.setImageResource(R.drawable.stats_syslogin_uncheck);
            autoFlag = 0;
            Toast.makeText(UserLoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        //调用登陆接口
        DataSiteService dataSiteService = RetrofitUtils.getInstance(context, SystemConfig.HttpConfig.HTTP).create(DataSiteService.class);
        loginCall = dataSiteService.getSites(SystemConfig.URL.loginApi, username, endpass, getMd5(username, endpass));
        loginCall.enqueue(callback);
        setProgressDialog();
        progressDialog.show();
    }

    private Callback<SiteEntity> callback = new Callback<SiteEntity>() {

        @Override
        public void onResponse(Call<SiteEntity> mCall,
                               Response<SiteEntity> response) {
            //停止加载框
            progressDialog.cancel();
            // Retrofit gives a null body when the response is not successful, and that case takes
            // the error-dialog branch below.
            SiteEntity entity = response.body();
            if (entity != null) {
                // Any success value other than "1" shows the server's message and unticks
                // auto-login.
                if (entity.getSuccess().equals("1")) {
                    //保存当前用户以及密码信息
                    if (rememberFlag == 1) {
                        SystemUtils.setSharedPreferences(UserLoginActivity.this, "rememberpwd", "true");
                        SystemUtils.setSharedPreferences(UserLoginActivity.this, "loginname", stats_userlogin_edt_user.getText().toString());
                        SystemUtils.setSharedPreferences(UserLoginActivity.this, "loginpwd", stats_userlogin_edt_pwd.getText().toString());
                    } else {
                        // When remember is off, the stored password is cleared, but the stored
                        // login name is left as it was.
                        SystemUtils.setSharedPreferences(UserLoginActivity.this, "rememberpwd", "false");
                        SystemUtils.setSharedPreferences(UserLoginActivity.this, "loginpwd", "");
                    }
                    //保存当前是否选择自动登陆功能
                    if (autoFlag == 1) {
                        // This saved choice is what initView reads on the next start to decide on
                        // auto-login.
                        SystemUtils.setSharedPreferences(UserLoginActivity.this, "autouserlogin", "true");
                    } else {
                        SystemUtils.setSharedPreferences(UserLoginActivity.this, "autouserlogin", "false");
                    }


                    //获取当前用户站ID
                    userSiteId = entity.getUserSiteId();
                    // The user site ID is stored under both "site_id" and "UID".
                    SystemUtils.setSharedPreferences(UserLoginActivity.this, "site_id", entity.getUserSiteId());
                    SystemUtils.setSharedPreferences(UserLoginActivity.this, "UID", userSiteId);
                    //保存当前用户ID及密钥
                    SystemConfig.UID = entity.getUserID();
                    SystemUtils.setSharedPreferences(UserLoginActivity.this, "userId", entity.getUserID());
                    SystemUtils.setSharedPreferences(UserLoginActivity.this, "userKey", entity.getUserKey());
                    //保存当前的首页地址到缓存
                    SystemUtils.setSharedPreferences(UserLoginActivity.this, SystemConfig.URL.homeUrl, entity.getUrl());

                    Intent intent = new Intent();
                    intent.putExtra("function_push", function_push);
                    if (menu == null)
                        menu = new Menu();
                    // function_id is read from menu before the push branch below replaces the
                    // menu's id.
                    intent.putExtra("function_id", menu.getId());
                    //保存菜单
                    menu.setUrl(entity.getUrl());
                    menu.setUserId(entity.getUserID());
                    menu.setUserKey(entity.getUserKey());
                    //保存所有站
                    getJsonInfo(entity.getSite());
                    // In the push branch, URL, year, month and id come from the Menu in the launch
                    // intent, while user ID and key come from the response. Both branches send the
                    // menu under "menu", fade, and finish.
                    if (isPush !="" && isPush.equals("1")) {//判断是推送服务
                        Menu pushMenu = (Menu) pushIntent.getSerializableExtra("menu");
                        menu.setUrl(pushMenu.getUrl());
                        menu.setYear(pushMenu.getYear());
                        menu.setMonth(pushMenu.getMonth());
                        menu.setId(pushMenu.getId());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("menu", menu);
                        intent.putExtras(bundle);
                        intent.setClass(UserLoginActivity.this, WebPushActivity.class);
                        startActivity(intent);
                        UserLoginActivity.this.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                        UserLoginActivity.this.finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("menu", menu);
                        intent.putExtras(bundle);
                        intent.setClass(UserLoginActivity.this, HomeNewActivity.class);
                        startActivity(intent);
                        UserLoginActivity.this.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                        UserLoginActivity.this.finish();
                    }
                } else {
                    // On a refused login the spinner is hidden, auto-login is unticked and the
                    // server's message is shown.
                    stats_commond_layout_loading_pb.setVisibility(View.GONE);
                    stats_userlogin_img_auto.setImageResource(R.drawable.stats_syslogin_uncheck);
                    autoFlag = 0;
                    Toast.makeText(UserLoginActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                stats_commond_layout_loading_pb.setVisibility(View.GONE);
                // autoFlag 2 is neither value that initView sets; the toggle listener's else
                // branch treats it as unticked, and the icon is not changed here.
                autoFlag = 2;
                MaterialDialogUtils.getMessageDialog(context, context.getString(R.string.msg_error_login))
                        .show();
            }
        }

        @Override
        public void onFailure(Call<SiteEntity> call, Throwable t) {
            // A call cancelled by onDestroy returns before touching the dialog or any views.
            if (call.isCanceled()) {//界面已销毁
                return;
            }
            // A network failure ends the same way as an empty body: the dialog closes, the spinner
            // hides, autoFlag becomes 2, and a message is shown.
            progressDialog.cancel();
            stats_commond_layout_loading_pb.setVisibility(View.GONE);
            autoFlag = 2;
            MaterialDialogUtils.getMessageDialog(context, context.getString(R.string.msg_error_network))
                    .show();
        }


    };


    //获取当前的所有站余信息
    private void getJsonInfo(String json) {
        // All stored sites are deleted first. If the JSON cannot be parsed or is empty, the table
        // is therefore left empty.
        siteDao = CustomApplication.getInstances().getDaoSession().getSiteDao();
        siteDao.deleteAll();
        JSONArray site_json = null;
        try {
            site_json = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (site_json != null && site_json.length() > 0) {
            for (int i = 0; i < site_json.length(); i++) {
                try {
                    // An element that is not an object throws, is logged and skipped; missing
                    // fields become "" through optString.
                    JSONObject siteObject = site_json.getJSONObject(i);
                    this.site.setId(siteObject.optString("subsite_id"));
                    this.site.setName(siteObject.optString("subsite_name"));
                    this.site.setCode(siteObject.optString("subsite_code"));
                    this.site.setAlias(siteObject.optString("subsite_alias_data"));
                    siteDao.insert(this.site);
                    // Only the row whose subsite_id is "1" has its code saved under the preference
                    // key "532300".
                    if (siteObject.optString("subsite_id").equals("1")) {
                        SystemUtils.setSharedPreferences(this, "532300", siteObject.optString("subsite_code"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
