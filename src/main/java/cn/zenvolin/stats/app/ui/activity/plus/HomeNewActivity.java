/*
 * Runs the home screen: a three-page ViewPager tied both ways to a radio tab bar, a toolbar whose
 * title shows the current site and opens a site picker, and a side drawer of settings and account
 * actions. onCreate wires views in a fixed order so that the fragments, the adapter, the toolbar
 * title and the data tab button exist before anything reads them. The site code comes from stored
 * preferences and the app-wide site code, and its label comes from SiteDao. A picked site is saved
 * and passed on to the main fragment. Settings live in SharedPreferences through SystemUtils.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.activity.FeedBackActivity;
import cn.zenvolin.stats.app.ui.activity.SearchActivity;
import cn.zenvolin.stats.app.ui.activity.SoftwareActivity;
import cn.zenvolin.stats.app.ui.activity.UpdatePasswordActivity;
import cn.zenvolin.stats.app.ui.activity.UserLoginActivity;
import cn.zenvolin.stats.app.ui.adapter.TabPagerAdapter;
import cn.zenvolin.stats.app.ui.base.CustomApplication;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.greendao.Site;
import cn.zenvolin.stats.app.ui.greendao.SiteDao;
import cn.zenvolin.stats.app.ui.recrofit.entity.PushEntity;
import cn.zenvolin.stats.app.ui.util.IntentCommon;
import cn.zenvolin.stats.app.ui.util.IosDialog;
import cn.zenvolin.stats.app.ui.util.LogUtil;
import cn.zenvolin.stats.app.ui.util.UpdataApk;
import cn.jpush.android.api.JPushInterface;

import com.gc.materialdesign.views.ButtonFloatSmall;
import com.gc.materialdesign.views.Switch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeNewActivity extends AppCompatActivity implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Pager indices. They match the order in which onCreate adds the main, data and favourites
     * fragments to listFragments, so changing either one means changing both.
     */
    public static final int PAGE_ONE = 0;

    public static final int PAGE_TWO = 1;

    public static final int PAGE_THREE = 2;
    /**
     * Found in initToolBar, not by ButterKnife. The push switch's touch listener, the toolbar home
     * button, the drawer click listener and the back key all use it, so initToolBar must run
     * before any of these can fire.
     */
    DrawerLayout stats_home_drawerLayout;
    @BindView(R.id.stats_index_left_layout_updatepwd) LinearLayout stats_index_left_layout_updatepwd;//账户修改密码
    @BindView(R.id.stats_index_left_layout_font) LinearLayout stats_index_left_layout_font;//软件字号修改
    @BindView(R.id.stats_index_left_layout_updateapk) LinearLayout stats_index_left_layout_updateapk;//软件检测更新
    @BindView(R.id.stats_index_left_layout_explan) LinearLayout stats_index_left_layout_explan;//软件使用说明
    @BindView(R.id.stats_index_left_layout_logout) LinearLayout stats_index_left_layout_logout;//退出登录
    @BindView(R.id.stats_index_left_layout_geek) LinearLayout stats_index_left_layout_geek;//开发
    @BindView(R.id.stats_index_left_layout_feedback) LinearLayout stats_index_left_layout_feedback;//反馈
    @BindView(R.id.stats_index_left_layout_cache) LinearLayout stats_index_left_layout_cache;//清除缓存

    private ButtonFloatSmall btnFb;
    private ImageView imgExit;
    private Switch switchPush;
    @BindView(R.id.stats_more_function_tv_7) TextView stats_more_function_tv_7;//版本更新

    /**
     * Set in initSite and read by setSiteTitle, so setSiteTitle must not run before initSite.
     */
    private SiteDao siteDao;

    private TabPagerAdapter tabPagerAdapter;

    private MainFragment mainFragment;

    private DataFragment dataFragment;

    private FavFragment favFragment;

    private List<Fragment> listFragments;

    private FragmentTabHost tbh;


    /**
     * Raw push payload from the launching intent's "function_push" extra. pushToGo parses it only
     * when it is non-empty.
     */
    private String push = "";
    /**
     * Set by the first back press and reset by mHandler after a delay. ToQuitTheApp reads it to
     * tell a first press from a second one.
     */
    private boolean isExit = false;


    /**
     * Stays -1 until showSize loads the stored index or falls back to 0. It then holds the checked
     * item of the font-size dialog.
     */
    private int sizeIndex = -1;

    public String dataUrl;

    public String dataIco;

    public String dataName;

    public String dataType;

    public String dataId;
    //默认站点或上一次站点
    public String defualtCode = "";
    /**
     * The site code the title is built from. initSite overwrites it, and so does a site picked in
     * onActivityResult.
     */
    public String siteCode = "532300";

    public String siteId = "";

    private Intent intent;

    private ActionBarDrawerToggle abdToggle;

    public RadioButton rb_data;

    private RadioButton rb_home;

    private RadioButton rb_collection;

    private RadioGroup rg_tab_bar;

    private ViewPager vpager;

    public TextView title;
    /**
     * Any message, including the delayed one that ToQuitTheApp sends, clears isExit. The back
     * press after it then counts as a first press again.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    private Menu menu;

    /**
     * When the launch intent has no extras, menu stays null. When extras exist but hold no "menu"
     * entry, an empty Menu is used instead.
     */
    private void getMenu() {
        if(getIntent().getExtras()!=null){
            menu= (Menu) getIntent().getExtras().getSerializable("menu");
            if(menu==null){
                menu =new Menu();
            }
        }
    }

    /**
     * Request code for the site picker. onActivityResult handles results only for this code.
     */
    private static final int RCODE_SITE = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        ButterKnife.bind(this);
        // The fragments and the adapter must exist before bindViews, which hands the adapter to
        // the pager. btnFb, imgExit and switchPush must be found before initView adds their
        // listeners.
        getMenu();
            mainFragment = new MainFragment();
            dataFragment = new DataFragment();
            favFragment = new FavFragment();

        listFragments = new ArrayList<>();
        listFragments.add(mainFragment);
        listFragments.add(dataFragment);
        listFragments.add(favFragment);

        tabPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), listFragments);
        btnFb = findViewById(R.id.btn_fb);

        // initToolBar sets title and the drawer. bindViews sets rb_data. initSite ends in
        // setSiteTitle, which writes to both, so it has to come last.
        initToolBar();
        imgExit = findViewById(R.id.btn_exit);
        switchPush = findViewById(R.id.switch_push);

        bindViews();

        initView();
        initSite();
        // While the finger is down or moving on the switch, the drawer is told not to intercept,
        // so a sideways drag flips the switch instead of moving the drawer. Up and cancel hand
        // control back. Returning false lets the switch still handle every event.
        switchPush.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stats_home_drawerLayout.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        stats_home_drawerLayout.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        stats_home_drawerLayout.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        stats_home_drawerLayout.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }
    /**
     * The tab bar and the pager notify this activity in both directions. A checked radio button
     * moves the pager (onCheckedChanged), and a settling swipe checks the matching button
     * (onPageScrollStateChanged).
     */
    private void bindViews() {

        rg_tab_bar = findViewById(R.id.rg_tab_bar);
        rb_home = findViewById(R.id.rb_home);
        rb_data = findViewById(R.id.rb_data);
        rb_collection = findViewById(R.id.rb_collection);
        rg_tab_bar.setOnCheckedChangeListener(this);

        vpager = findViewById(R.id.vpager);
        vpager.setAdapter(tabPagerAdapter);

        // Sets page 0 before the page listener is added, so this first selection raises no
        // callback here.
        vpager.setCurrentItem(PAGE_ONE);
        vpager.addOnPageChangeListener(this);
    }


    private void initSite() {
        siteDao = getSiteDataBase();
        defualtCode = SystemUtils.getSharedPreferences(this, "532300");
        siteId = SystemUtils.getSharedPreferences(this, "site_id");
        // The stored default code is used only when both tests hold: the saved site id equals the
        // urban_code resource and the app-wide SITECODE equals the site_code resource. In every
        // other case the app-wide code wins. Example: with a saved site_id that differs from
        // urban_code, siteCode becomes CustomApplication.SITECODE.
        if(siteId.equals(getString(R.string.urban_code))&&CustomApplication.SITECODE.equals(getString(R.string.site_code))) {
            siteCode=defualtCode;
        }else{
            siteCode=CustomApplication.SITECODE;
        }
        setSiteTitle(siteCode);
    }

    /**
     * Looks up the single site row whose code matches. The site name becomes the toolbar title and
     * the alias becomes the data tab label. If there is no row, or either value is null, both
     * views fall back to the default string resources together, so the title and the tab never mix
     * site and default text.
     */
    public void setSiteTitle(String siteCode) {
            Site site = siteDao.queryBuilder().where(SiteDao.Properties.Code.eq(siteCode)).unique();
            if (site != null) {
                String siteName = site.getName();
                String dataName = site.getAlias();
                Log.i("FFF","siteName"+siteName+"dataName"+dataName);
                if (siteName != null && dataName != null) {
                    title.setText(siteName);
                    rb_data.setText(dataName);
                } else {
                    title.setText(getString(R.string.site_name));
                    rb_data.setText(getString(R.string.tab_data));
                }
            } else {
                title.setText(getString(R.string.site_name));
                rb_data.setText(getString(R.string.tab_data));
            }
    }

    /**
     * Makes the toolbar the action bar, hides its own title in favour of the tv_toolbar TextView,
     * and ties the drawer to the toolbar's home button. syncState sets the toggle icon to match
     * the drawer's current state.
     */
    public void initToolBar() {
        stats_home_drawerLayout = findViewById(R.id.stats_home_drawerLayout);
        Toolbar toolbar = findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title = toolbar.findViewById(R.id.tv_toolbar);
        // Tapping the title opens the site picker through changeSiteListener.
        title.setOnClickListener(changeSiteListener);
        stats_home_drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        abdToggle = new ActionBarDrawerToggle(this, stats_home_drawerLayout, toolbar, R.string.desc_open,
                R.string.desc_close);
        abdToggle.syncState();
        stats_home_drawerLayout.setDrawerListener(abdToggle);
    }
    
    public SiteDao getSiteDataBase() {
        return CustomApplication.getInstances().getDaoSession().getSiteDao();
    }

    /**
     * Passes type as the "siteId" extra and waits for a result under RCODE_SITE.
     */
    private void onChangeSite(String type) {
        Intent intent = new Intent(this, SiteActivity.class);
        intent.putExtra("siteId", type);
        startActivityForResult(intent, RCODE_SITE);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu;
        // this adds items to
        // the action bar if it
        // is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The search item opens SearchActivity. The home/up button, which
            // setDisplayHomeAsUpEnabled shows, opens the drawer. Any other item goes to the
            // default handling.
            case R.id.action_query:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case android.R.id.home:
                stats_home_drawerLayout.openDrawer(GravityCompat.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public View.OnClickListener changeSiteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The title always asks the picker with the fixed value "1".
            onChangeSite("1");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RCODE_SITE:
                switch (resultCode) {
                    // Only result code 3 is handled, and it reads the name, id and code extras
                    // from data. The id is saved under "site_id", the same key initSite reads on
                    // the next launch.
                    case 3:
                        String siteName = data.getStringExtra("siteName");
                        String siteId = data.getStringExtra("siteId");
                        siteCode = data.getStringExtra("siteCode");

                        SystemUtils.setSharedPreferences(HomeNewActivity.this, "site_id", siteId);
                        // The title and the data tab label are updated only for a non-empty code,
                        // but the main fragment reloads its site menu either way.
                        if(!siteCode.isEmpty()) {
                            setSiteTitle(siteCode);
                        }

// 以下为主页内容
                        mainFragment.getSiteMenu();
                        break;
                }
        }
    }

    /**
     * Public entry point that asks the data fragment to reload its list.
     */
    public void reFreshData() {
        dataFragment.refreshDataList();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // 获取推送数据
        intent = getIntent();
        push = intent.getStringExtra("function_push");
        // A launch that carries a push payload jumps straight to the target screen, and the rest
        // of initView still sets up the drawer.
        if (push != null && !"".equals(push)) {
            pushToGo();
        }
        stats_index_left_layout_updatepwd.setOnClickListener(functionOnClickListener);
        btnFb.setOnClickListener(functionOnClickListener);
        imgExit.setOnClickListener(functionOnClickListener);
        String ispush = SystemUtils.getSharedPreferences(this, "isPush");
        // Only the exact stored value "false" turns push off. An empty or any other value checks
        // the switch and resumes push if it was stopped.
        if (!"".equals(ispush) && ispush.equals("false")) {
            switchPush.setChecked(false);
            JPushInterface.stopPush(this);
        } else {
            switchPush.setChecked(true);
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this);
            }
        }
        switchPush.refreshDrawableState();
        // Each toggle shows a toast, stores "true" or "false" under "isPush" for the next
        // initView, and stops or resumes push to match.
        switchPush.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch switchButton, boolean check) {
                if (check) {
                    Toast.makeText(HomeNewActivity.this, "消息推送已开启", Toast.LENGTH_SHORT).show();
                    SystemUtils.setSharedPreferences(HomeNewActivity.this, "isPush", "true");
                    if (JPushInterface.isPushStopped(HomeNewActivity.this)) {
                        JPushInterface.resumePush(HomeNewActivity.this);
                    }
                } else {
                    Toast.makeText(HomeNewActivity.this, "消息推送已关闭", Toast.LENGTH_SHORT).show();
                    SystemUtils.setSharedPreferences(HomeNewActivity.this, "isPush", "false");
                    JPushInterface.stopPush(HomeNewActivity.this);
                }
            }
        });

            stats_index_left_layout_font.setOnClickListener(functionOnClickListener);
            stats_index_left_layout_cache.setOnClickListener(functionOnClickListener);
            stats_index_left_layout_updateapk.setOnClickListener(functionOnClickListener);
            stats_index_left_layout_explan.setOnClickListener(functionOnClickListener);
            stats_index_left_layout_feedback.setOnClickListener(functionOnClickListener);
            stats_index_left_layout_logout.setOnClickListener(functionOnClickListener);
            // The version shown in the label is the stored "appversion" preference, the same value
            // the update check compares against.
            stats_more_function_tv_7.setText("检测更新(" + SystemUtils.getSharedPreferences(this,"appversion") + ")");

            // 开发者模块
        if ("1".equals(SystemUtils.getSharedPreferences(this, "geek"))) {
            stats_index_left_layout_geek.setVisibility(View.VISIBLE);
            stats_index_left_layout_geek.setOnClickListener(functionOnClickListener);
        } else {
            stats_index_left_layout_geek.setVisibility(View.GONE);
        }
        // Runs the update check on each start. It differs from the drawer's checkApk only in the
        // third constructor argument, 1 here against 0 there.
        updateApk();
    }

    private void updateApk() {
        String oldversion = SystemUtils.getSharedPreferences(this, "appversion");
        UpdataApk updataApk = new UpdataApk(this, oldversion, 1);
        updataApk.update();
    }

    /**
     * 推送跳转
     */
    private void pushToGo() {
        // The payload is parsed into a PushEntity, and its type picks the target intent, which
        // gets the entity's title and URL as extras. Any exception during parsing or launch is
        // caught and printed, so a malformed payload just leaves the user on the home screen.
        PushEntity pe = new PushEntity();
        try {
            LogUtil.e("push", "推送消息是:" + push);
            pe = pe.getEntity(push);
            Intent intent = IntentCommon.jumpIntent(this, pe.getType());
            intent.putExtra("function_title", pe.getTitle());
            intent.putExtra("function_url", pe.getUrl());
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared by every drawer row and by the two floating buttons. It closes the drawer first, so
     * the drawer is already closing when the chosen screen or dialog opens.
     */
    private View.OnClickListener functionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handle clicks for LinearLayout
            stats_home_drawerLayout.closeDrawer(GravityCompat.START);
            switch (v.getId()) {
                case R.id.stats_index_left_layout_updatepwd:
                    goUpdatePwdActivity();
                    break;
                case R.id.stats_index_left_layout_geek:
                    startActivity(new Intent(HomeNewActivity.this, WebGeekActivity.class));
                    break;
                case R.id.stats_index_left_layout_updateapk:

                    checkApk();
                    break;
                case R.id.stats_index_left_layout_font:

                    showSize();
                    break;
                case R.id.stats_index_left_layout_explan:

                    goSoftWare();
                    break;
                case R.id.stats_index_left_layout_cache:

                    clear();
                    break;
                case R.id.stats_index_left_layout_logout:

                    goLogoutActivity();
                    break;
                case R.id.stats_index_left_layout_feedback:

                    goFeedBackActivity();
                    break;
                // The floating feedback button and the drawer row lead to the same screen.
                // Likewise, btn_exit and the logout row both open the logout confirmation.
                case R.id.btn_fb:
                    goFeedBackActivity();
                    break;
                case R.id.btn_exit:

                    goLogoutActivity();
                    break;
            }
        }
    };

    /**
     * 修改密码
     */
    private void goUpdatePwdActivity() {
        startActivity(new Intent(this, UpdatePasswordActivity.class));

    }

    /**
     * 软件说明
     */
    private void goSoftWare() {

        startActivity(new Intent(this, SoftwareActivity.class));
    }


    /**
     * 注销
     */
    private void goLogoutActivity() {

        // Confirm dialog. OK clears the session ids and the stored login and auto-login
        // preferences, opens the login screen, dismisses the dialog and finishes this activity.
        // Cancel only dismisses the dialog.
        final IosDialog iosDialog = new IosDialog(this, R.style.TipsDialog, R.layout.tips_dialog);
        iosDialog.show();
        TextView iosCancelTv = iosDialog.findViewById(R.id.cancel); // 取消Tv
        TextView iosOkMessageTv = iosDialog.findViewById(R.id.ok); // 确定Tv
        TextView iosDectMessageTv = iosDialog.findViewById(R.id.dialog_text); // 描述信息Tv
        iosDectMessageTv.setText(getString(R.string.message_tips_exit));
        iosOkMessageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session ids are static fields, so clearing them here affects the whole
                // process right away, before the login screen opens.
                SystemConfig.SID = "";
                SystemConfig.UID = "";

                SystemUtils.setSharedPreferences(HomeNewActivity.this, "autouserlogin", "false");
                SystemUtils.setSharedPreferences(HomeNewActivity.this, "autosyslogin", "false");
                SystemUtils.setSharedPreferences(HomeNewActivity.this, "phoneauto", "false");
                SystemUtils.setSharedPreferences(HomeNewActivity.this, "geek", "");

                SystemUtils.setSharedPreferences(HomeNewActivity.this, "loginkey", "");
                SystemUtils.setSharedPreferences(HomeNewActivity.this, "loginname", "");
                SystemUtils.setSharedPreferences(HomeNewActivity.this, "loginpwd", "");
                SystemUtils.setSharedPreferences(HomeNewActivity.this, "rememberkey", "false");
                SystemUtils.setSharedPreferences(HomeNewActivity.this, "rememberpwd", "false");

                SystemUtils.setSharedPreferences(HomeNewActivity.this, "userId", "");
                SystemUtils.setSharedPreferences(HomeNewActivity.this, "userKey", "");

                Intent intent = new Intent(HomeNewActivity.this, UserLoginActivity.class);
                startActivity(intent);
                iosDialog.dismiss();
                finish();
            }
        });
        iosCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iosDialog.dismiss();
            }
        });
    }


    /**
     * 反馈
     */
    private void goFeedBackActivity() {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    /**
     * 清除缓存
     */
    private void clear() {
        // Deletes the contents of the internal cache directory (folders such as Glide's with what
        // they hold), then the directory itself.
        // The external cache gets the same treatment, but only when storage is mounted.
        File file = getCacheDir();
        // Each child is deleted through deleteAll first, because a directory can be removed only
        // once it is empty.
        if (file != null && file.exists() && file.isDirectory()) {
            for (File item : file.listFiles()) {
                deleteAll(item);
            }
            file.delete();
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fileDir = getApplicationContext().getExternalCacheDir();
            if (fileDir != null && fileDir.exists() && fileDir.isDirectory()) {
                for (File item : fileDir.listFiles()) {
                    deleteAll(item);
                }
                fileDir.delete();
            }
        }
        // Also drops four app databases by name. deleteDatabase simply returns false for any that
        // do not exist.
        this.deleteDatabase("filedownlog");
        this.deleteDatabase("filedown");
        this.deleteDatabase("webview.db");
        this.deleteDatabase("webviewCache.db");
        Toast.makeText(this, "缓存已清理", Toast.LENGTH_LONG).show();
    }

    /**
     * Depth-first delete. For a plain file, listFiles returns null, so the file is deleted
     * straight away. For a directory, its children go first. Example: for cache/a holding b.txt,
     * deleteAll(a) deletes b.txt and then a.
     */
    private static void deleteAll(File file) {
        File[] items = file.listFiles();
        if (items != null) {
            for (File item : items) {
                deleteAll(item);
            }
        }
        file.delete();
    }

    /**
     * 检查版本更新
     */
    private void checkApk() {
        String oldversion = SystemUtils.getSharedPreferences(this, "appversion");
        UpdataApk updataApk = new UpdataApk(this, oldversion, 0);
        updataApk.update();
    }

    /**
     * 弹出字体选择
     */
    private void showSize() {

        // An empty stored index means no choice yet, so item 0 is checked. Otherwise the stored
        // string is parsed, for example "2" checks the third item.
        if (!SystemUtils.getSharedPreferences(this, "sizeindex").equals("")) {
            sizeIndex = Integer.parseInt(SystemUtils.getSharedPreferences(this, "sizeindex"));

        } else {
            sizeIndex = 0;
        }
        final String[] sizeList = new String[]{"小号", "中号", "大号"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Picking item n stores both the label at index n under "textsize" and n itself under
        // "sizeindex", so the next showSize opens with the same item checked. The dialog closes
        // right after a pick.
        builder.setSingleChoiceItems(sizeList, sizeIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                sizeIndex = which;
                if (sizeIndex == 0) {
                    SystemUtils.setSharedPreferences(HomeNewActivity.this, "textsize", "小号");
                    SystemUtils.setSharedPreferences(HomeNewActivity.this, "sizeindex", "0");
                }

                if (sizeIndex == 1) {
                    SystemUtils.setSharedPreferences(HomeNewActivity.this, "textsize", "中号");
                    SystemUtils.setSharedPreferences(HomeNewActivity.this, "sizeindex", "1");
                }

                if (sizeIndex == 2) {
                    SystemUtils.setSharedPreferences(HomeNewActivity.this, "textsize", "大号");
                    SystemUtils.setSharedPreferences(HomeNewActivity.this, "sizeindex", "2");
                }
                dialog.cancel();
            }
        });

        builder.show();

    }

    /**
     * 退出应用程序
     */
    private void ToQuitTheApp() {
        // 退出程序
        if (isExit) {
            // Unless the password is remembered, the stored user id and key are cleared before the
            // app goes to the background.
            if (!SystemUtils.getSharedPreferences(this, "rememberpwd").equals("true")) {
                SystemUtils.setSharedPreferences(this, "userId", "");
                SystemUtils.setSharedPreferences(this, "userKey", "");
            }
            // Starts the launcher's home screen instead of finishing this activity, so the
            // activity stays in its task.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            getApplicationContext().startActivity(i);

        } else {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer. Only with the drawer closed does it count toward
        // quitting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (stats_home_drawerLayout.isDrawerOpen(Gravity.START)) {
                stats_home_drawerLayout.closeDrawer(Gravity.START);
            } else {
                ToQuitTheApp();

            }
        }
        // Returns false for every key and never calls the superclass.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.e("onSaveInstanceState", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        LogUtil.e("destroy", "销毁destroy");

        super.onDestroy();
    }

    /**
     * Choosing the favourites tab switches to that page, which creates its fragment the first
     * time, and then reloads its data.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {

            case R.id.rb_collection:
                // The pager is moved before the favourites data is fetched.
                vpager.setCurrentItem(PAGE_THREE);
                favFragment.getCollectData();
                break;
            case R.id.rb_data:
                vpager.setCurrentItem(PAGE_TWO);
                break;
            case R.id.rb_home:
                vpager.setCurrentItem(PAGE_ONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Reacts only when a swipe starts settling. By then getCurrentItem already reports the
        // target page, so the matching radio button is checked. Checking it fires
        // onCheckedChanged, which sets the same page again.
        switch (state) {
            case ViewPager.SCROLL_STATE_SETTLING:
                switch (vpager.getCurrentItem()) {
                    case PAGE_ONE:
                        rb_home.setChecked(true);
                        break;
                    case PAGE_TWO:

                        rb_data.setChecked(true);
                        break;
                    case PAGE_THREE:
                        // The favourites data is reloaded when a swipe lands on that page as well
                        // as when its tab is tapped.
                        favFragment.getCollectData();
                        rb_collection.setChecked(true);
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case PAGE_ONE:
                break;
            case PAGE_TWO:
                break;
            case PAGE_THREE:
                break;
        }
    }
}
