/*
 * Runs the launch screen. It starts a location lookup that records the region code, and checks
 * runtime permissions on every resume. Once all permissions are granted, it stores device details,
 * creates storage folders and, after a three-second wait on a worker thread, tries to log in with
 * saved credentials. A successful login response stores the user's id, key, home URL and site id,
 * replaces the local site table with the sites in the response, and opens the home screen with a
 * Menu built from those values. Any other outcome leads to the login screen. The control path is
 * onCreate, onResume, checkSystem, init, runForwardTo, autoLogin, userCheckLogin, then callback.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zenvolin.stats.app.ui.AMap.LocationTask;
import cn.zenvolin.stats.app.ui.AMap.OnLocationGetListener;
import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity;
import cn.zenvolin.stats.app.ui.base.CustomActivity;
import cn.zenvolin.stats.app.ui.base.CustomApplication;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.greendao.Position;
import cn.zenvolin.stats.app.ui.greendao.Site;
import cn.zenvolin.stats.app.ui.greendao.SiteDao;
import cn.zenvolin.stats.app.ui.recrofit.DataSiteService;
import cn.zenvolin.stats.app.ui.recrofit.entity.SiteEntity;
import cn.zenvolin.stats.app.ui.util.MaterialDialogUtils;
import cn.zenvolin.stats.app.ui.util.RetrofitUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class WelcomeActivity extends CustomActivity implements OnLocationGetListener {
    /**
     * Matched in onRequestPermissionsResult; a result carrying any other code is treated as not
     * granted.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private ImageView bg;

    Context context;
    /**
     * Starts true so the first onResume checks permissions. It becomes false when a permission
     * result has a denial or a different request code, and the next onResume then shows the
     * settings dialog instead.
     */
    private boolean isRequireCheck = true;

    private SiteDao siteDao;
    private Site site;
    /**
     * Created lazily in the login callback and reused if that callback runs again.
     */
    private Menu menu;

    LocationTask locationTask;
    private Intent intent;
    /**
     * Read from the launching intent in init and forwarded to both the login and home screens;
     * holds null when the extra is absent.
     */
    private String function_push = "";
    /**
     * Set once the delayed login thread has been started, so later resumes do not start another
     * one.
     */
    private boolean forwarding = false;//等待线程已启动

    /**
     * Any single missing entry causes the whole array to be requested again.
     */
    static final String[] PERMISSIONS = new String[] {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        // When this screen is opened from the launcher but is not the task root, the app already
        // has a task running, so it finishes here instead of repeating the launch flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        context = this;

        // This single instance is reused for every row that getJsonInfo inserts.
        site = new Site();
        initObj();
    }
    private void initObj() {
        //地图
        Log.i("FFF", "WelcomeActivity初始化定位");

        // Registering this activity as listener routes the position results to onLocationGet,
        // onRegecodeGet and onFailedGet.
        locationTask = LocationTask.getInstance(getApplicationContext());
        locationTask.setLocationGetListener(this);

        // The Handler is created on the main thread, so the location start runs there about 100 ms
        // after onCreate.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                locationTask.start();
            }
        }, 100);


    }

    @Override
    public void onRegecodeGet(Position position) {

    }

    @Override
    public void onLocationGet(Position position) {
        // SITECODE is overwritten only when an adcode is present; otherwise the previous value is
        // kept.
        if(position.getAdcode() != null){
            CustomApplication.SITECODE = position.getAdcode();
        }
    }

    @Override
    public void onFailedGet(int errorCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequireCheck) {
            if (lacksPermissions(PERMISSIONS)) {
                // The result only updates isRequireCheck. The activity resumes after the system
                // dialog closes, and this method then either continues to checkSystem or shows the
                // settings dialog.
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
            } else {
                checkSystem();
            }
        } else {
            showMissingPermissionDialog();
        }
    }

    private void checkSystem() {
        // Failures while collecting device details are only printed, so init still runs.
        try {
            /******************* 保存用户基本信息到缓存 ********************/

            saveUserInfo();
            /******************* 保存用户基本信息到缓存 ********************/
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    private void init() {
        intent = getIntent();
        function_push = intent.getStringExtra("function_push");
        // Holds the previously saved UID until a successful login replaces it with the response's
        // user id.
        SystemConfig.UID = SystemUtils.getSharedPreferences(WelcomeActivity.this, "UID");
        createFiles();
        initView();
        runForwardTo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    private void initView() {
        bg = findViewById(R.id.welcome_bg);
        bg.setImageResource(R.drawable.welcome);
    }

    private void runForwardTo() {
        //暂停后再恢复时不再重复启动
        if (forwarding) {
            return;
        }
        // Set before the thread starts so a pause and resume during the wait cannot start a second
        // login.
        forwarding = true;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Keeps the splash visible for three seconds. If the sleep is interrupted, the
                    // catch still calls autoLogin so the flow goes on.
                    Thread.sleep(3000);
                    autoLogin();
                } catch (Exception e) {
                    Log.w("error", e.toString());
                    autoLogin();
                }
            }
        };
        new Thread(runnable).start();
    }

    /** 重新登录 **/
    public void reLoginTo() {
        // Storing "false" makes later autoLogin calls skip the automatic attempt until the flag is
        // set to something else.
        SystemUtils.setSharedPreferences(WelcomeActivity.this, "autouserlogin", "false");
        Intent intent = new Intent(WelcomeActivity.this,
                        UserLoginActivity.class);
        intent.putExtra("function_push", function_push);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        finish();
    }

    public void autoLogin(){
        String loginname = SystemUtils.getSharedPreferences(WelcomeActivity.this, "loginname");
        String loginpwd = SystemUtils.getSharedPreferences(WelcomeActivity.this, "loginpwd");
        String autologin = SystemUtils.getSharedPreferences(WelcomeActivity.this, "autouserlogin");
        // The attempt needs a non-empty name and password. Any stored flag value other than the
        // exact string "false" allows it.
        if(!TextUtils.isEmpty(loginname) && !TextUtils.isEmpty(loginpwd) && autologin.equals("false")==false){
            userCheckLogin(loginname, loginpwd);
        }else{
            reLoginTo();
        }
    }

    /**
     * The TreeMap orders entries by key (password, url, userName), and their values are joined in
     * that order. For example, password "pw", url "U" and userName "bob" give "pwUbob", which is
     * then passed to SystemUtils.getMapMD5.
     */
    private  String getMd5(String userName, String userPwd){
        Map<String, String> params_complex = new TreeMap<>();
        params_complex.put("url", SystemConfig.URL.loginApi);
        params_complex.put("userName", userName);
        params_complex.put("password", userPwd);
        String str = "";
        for(Map.Entry<String, String> entry : params_complex.entrySet()){
            str += entry.getValue();
        }
        return SystemUtils.getMapMD5(str);
    }
    private void userCheckLogin(String userName, String userPwd){

        RetrofitUtils rf = RetrofitUtils.getInstance(context, SystemConfig.HttpConfig.HTTP);
        DataSiteService dataSiteService = rf.create(DataSiteService.class);

        String sign = getMd5(userName, userPwd);

        // The sign is computed from the same URL and credentials sent in the request. The call is
        // asynchronous and its result arrives in callback.
        Call<SiteEntity> call = dataSiteService.getSites(SystemConfig.URL.loginApi, userName, userPwd, sign);
        call.enqueue(callback);


    }
    private retrofit2.Callback<SiteEntity> callback = new retrofit2.Callback<SiteEntity>() {
        @Override
        public void onResponse(Call<SiteEntity> call, Response<SiteEntity> response) {
            SiteEntity res = response.body();

            // Success requires a body whose success field equals "1". A missing body, which
            // Retrofit gives for non-2xx replies, takes the failure branch like any other value.
            if(res != null && res.getSuccess().equals("1")){
                // The home URL is stored under the key named by SystemConfig.URL.homeUrl rather
                // than a fixed string.
                SystemUtils.setSharedPreferences(WelcomeActivity.this, SystemConfig.URL.homeUrl, res.getUrl());
                SystemUtils.setSharedPreferences(getApplicationContext(), "userId", res.getUserID());
                SystemUtils.setSharedPreferences(getApplicationContext(), "userKey", res.getUserKey());

                SystemUtils.setSharedPreferences(getApplicationContext(), "site_id", res.getUserSiteId());

                //验证登录应该一次性拿下站点基础数据
                getJsonInfo(res.getSite());

                Intent homeIntent = new Intent(WelcomeActivity.this, HomeNewActivity.class);
                SystemConfig.UID = res.getUserID();

                if (menu == null) {
                    menu = new Menu();
                }
                menu.setUrl(res.getUrl());
                menu.setUserId(res.getUserID());
                menu.setUserKey(res.getUserKey());

                Bundle bundle = new Bundle();
                // The home screen receives the Menu as a serializable extra. function_id is
                // whatever id the Menu holds, which this method does not set.
                bundle.putSerializable("menu", menu);
                homeIntent.putExtra("function_push", function_push);
                homeIntent.putExtra("function_id", menu.getId());
                homeIntent.putExtras(bundle);
                startActivity(homeIntent);
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                finish();
            }else{
                Toast toast = Toast.makeText(WelcomeActivity.this, getString(R.string.auto_login_error), Toast.LENGTH_SHORT);
                toast.show();

                reLoginTo();
            }
        }

        @Override
        public void onFailure(Call<SiteEntity> call, Throwable t) {
            // On a network failure the user sees a message, and the login screen opens only after
            // that dialog is dismissed.
            MaterialDialogUtils
                    .getMessageDialog(context, getString(R.string.msg_error_network))
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            //重新登录
                            reLoginTo();
                        }
                    });
        }
    };

    private void getJsonInfo(String json){
        siteDao = CustomApplication.getInstances().getDaoSession().getSiteDao();
        // Clearing the table first makes it mirror the latest response. If the JSON cannot be
        // parsed, the table is left empty.
        siteDao.deleteAll();
        JSONArray array = null;
        try{
            array = new JSONArray(json);
        }catch (JSONException j){
            j.printStackTrace();
        }
        if(array != null && array.length() > 0){
            for(int i = 0; i < array.length(); i ++){
                try {
                    JSONObject object = array.getJSONObject(i);
                    // optString yields an empty string for absent keys, so missing fields are
                    // stored as empty strings; an array of two objects produces two inserts.
                    site.setId(object.optString("subsite_id"));
                    site.setName(object.optString("subsite_name"));
                    site.setCode(object.optString("subsite_code"));
                    site.setAlias(object.optString("subsite_alias_data"));
                    siteDao.insert(site);
                }catch(JSONException j){
                    j.printStackTrace();
                }
            }
        }
    }

    /** 创建资源文件夹 **/
    private void createFiles() {
        File file = null;
        String[] strPath = { "/mnt/sdcard/数据楚雄/resources/",
                "/mnt/sdcard/数据楚雄/config/", "/mnt/sdcard/数据楚雄/图片下载/",
                "/mnt/sdcard/数据楚雄/headimg/", "/mnt/sdcard/数据楚雄/plugin/",
                "/mnt/sdcard/cxstatus/" };
        for (String str : strPath) {
            file = new File(str);
            // mkdirs also creates missing parent folders; its result is not checked, so a folder
            // that cannot be created gives no error.
            file.mkdirs();
        }
    }

    /** 获取用户信息 **/
    private void saveUserInfo() {
        // These values are written on every permission-checked resume, so they reflect the current
        // device and app version.
        SystemUtils.setSharedPreferences(WelcomeActivity.this, "macaddress",
                SystemUtils.getMobileInfo(SystemConfig.MobileInfo.MAC, WelcomeActivity.this));
        SystemUtils.setSharedPreferences(WelcomeActivity.this, "deviceid",
                SystemUtils.getMobileInfo(SystemConfig.MobileInfo.DeviceId, WelcomeActivity.this));
        SystemUtils.setSharedPreferences(WelcomeActivity.this, "appname", "楚雄数据");
        SystemUtils.setSharedPreferences(WelcomeActivity.this, "devicetype",
                "Android");
        SystemUtils.setSharedPreferences(WelcomeActivity.this, "appversion",
                getVersionName(this));
        SystemUtils.setSharedPreferences(WelcomeActivity.this, "devicewidth",
                getWidth() + "");
        SystemUtils.setSharedPreferences(WelcomeActivity.this, "deviceheight",
                getHeight() + "");
        SystemUtils.setSharedPreferences(WelcomeActivity.this, "deviceheight",
                getHeight() + "");
        SystemUtils.setSharedPreferences(WelcomeActivity.this, "density",
                getDensity() + "");
        SystemUtils.setSharedPreferences(WelcomeActivity.this, "devicename",
                SystemUtils.getMobileInfo(SystemConfig.MobileInfo.BuildName, WelcomeActivity.this));
        SystemUtils.setSharedPreferences(WelcomeActivity.this,
                "deviceversion", SystemUtils.getMoblieSDK());
        SystemUtils.setSharedPreferences(WelcomeActivity.this, "network", "");
        SystemUtils
                .setSharedPreferences(WelcomeActivity.this, "tags", "android");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Checks stay enabled only when the code matches and every permission was granted.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
        } else {
            isRequireCheck = false;
        }
    }

    /**
     * An empty result array counts as all granted, because no element is a denial.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns on the first denied permission. It uses the context field set in onCreate, so it
     * must not be called before onCreate.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    private void showMissingPermissionDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.item_tip).content(R.string.tip_permission)
                .positiveText(R.string.item_ok).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Opens the app's settings page and closes this screen, so the permission check
                // runs again only when the app is relaunched.
                startAppSetting(context);
                finish();
            }
        }).show();
    }

    public void startAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects this app's own details page.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


}
