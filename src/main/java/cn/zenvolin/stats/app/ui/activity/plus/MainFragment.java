/*
 * Shows the home screen's menu for the current site. It requests the site's menu with a signed
 * Retrofit call, then uses the response to fill an icon grid, a rotating one-line news carousel, a
 * header image and the host activity's footer data. onCreate reads the login menu, preferences and
 * site code, and starts location lookup; onCreateView binds views, sends the first request and
 * sets up pull-to-refresh. Pull-to-refresh, a tap on the status bar and a return from the site
 * chooser each call getSiteMenu again. The callback parses the response, rebuilds the grid and
 * restarts the carousel, whose background thread posts to a main-thread handler every three
 * seconds. The host must be HomeNewActivity, because this fragment casts to it and reads and
 * writes its siteCode, title and data fields.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.zenvolin.stats.app.ui.AMap.LocationTask;
import cn.zenvolin.stats.app.ui.AMap.OnLocationGetListener;
import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.activity.WelcomeActivity;
import cn.zenvolin.stats.app.ui.base.CustomApplication;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.greendao.Position;
import cn.zenvolin.stats.app.ui.greendao.SiteDao;
import cn.zenvolin.stats.app.ui.recrofit.DataSiteService;
import cn.zenvolin.stats.app.ui.recrofit.entity.IndexColumnEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.MenuListEntity;
import cn.zenvolin.stats.app.ui.util.IntentCommon;
import cn.zenvolin.stats.app.ui.util.RetrofitUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主页
 */
public class MainFragment extends Fragment implements OnLocationGetListener {
    private LinearLayout layoutCarousel;
    private TextSwitcher textSwitcher;
    private GridView gv;
    private ImageView imgHome;
    /**
     * The message code that the handler turns into a carousel step; the banner thread sends it as
     * an empty message.
     */
    public static final  int    NEWS_MESSAGE_TEXTVIEW = 100;
    LocationTask locationTask;
    private              Menu   menu;
    private              View   viewDividingLine;
    public               String url                   = "";
    private              String homeUrl               = "";
    private              String defualtCode           = "";
    private              String siteId                = "";
    private              String function_id           = "";
    /**
     * Position of the next carousel name to show. The handler advances it, the banner thread reads
     * it in its loop condition, the carousel click listener uses it, and each new headRoll resets
     * it to 0.
     */
    private              int    index                 = 0;
    /**
     * Replaced in onCreate by the host activity's siteCode, so this initial value is only kept if
     * that assignment is never reached.
     */
    private              String siteCode              = "532300";
    RefreshLayout      stats_common_layout_pull;
    private              TextView         tv;
    private              RadioButton      rb;
    private              LinearLayout     layoutStatus;
    private              TextView         tvStatus;
    private              ImageView        imgStatus;
    /**
     * Grid entries parsed from the response's data field; onAnimationEnd indexes this list with
     * tappedPosition.
     */
    private              List<IndexColumnEntity> listDao;
    /**
     * Carousel entries parsed from headRoll; the handler, the banner thread and the click listener
     * all read this field, so a new list takes effect without restarting the thread.
     */
    private              List<IndexColumnEntity> listRoll;
    private              SiteDao siteDao;
    /**
     * Request code for SiteActivity; onActivityResult only acts on results that carry it.
     */
    private static final int    RCODE_SITE  = 1;
    private              int    tappedPosition = 0;
    // The carousel's one thread; onDestroy clears it, which ends its loop.
    private volatile     Thread bannerThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // menu must be read before any request is made, because getSiteMenu and getMd5 take the
        // user id and key from it.
        super.onCreate(savedInstanceState);
        getMenu();
        initObj();
        homeUrl = SystemUtils.getSharedPreferences(getActivity(), SystemConfig.URL.homeUrl);
        defualtCode = SystemUtils.getSharedPreferences(getActivity(), "532300");
        function_id = SystemUtils.getSharedPreferences(getActivity(), "function_id");
        siteId = SystemUtils.getSharedPreferences(getActivity(), "site_id");
        siteDao = getSiteDataBase();
        // Direct cast: a host that is not HomeNewActivity throws a ClassCastException here.
        siteCode = ((HomeNewActivity) getActivity()).siteCode;
    }

    public SiteDao getSiteDataBase() {
        // Returns the site DAO from the application-wide greenDAO session.
        return CustomApplication.getInstances().getDaoSession().getSiteDao();
    }

    /**
     * 获取登录相关参数
     */
    private void getMenu() {
        // If the launching intent has no extras, menu stays null, and getSiteMenu then falls into
        // its catch block and opens WelcomeActivity.
        if (getActivity().getIntent().getExtras() != null) {
            menu = (Menu) getActivity().getIntent().getExtras().getSerializable("menu");
        }
    }

    /**
     * 滚动广播消息
     *
     * @Title: noticeBanner
     */
    private void noticeBanner() {
        // Sets up the text views and the timer thread, then makes the switcher open the item whose
        // name is currently shown.
        newsMessage();
        textSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time a name is visible, the handler has already moved index one past it,
                // so the shown item is index - 1. If index has wrapped to 0, it is the last item.
                // With 3 items showing item 2, index is 0, so 2 is chosen; with item 0 showing,
                // index is 1, so 0 is chosen.
                int index_banner = index % listRoll.size();
                if (index == 0) {
                    index_banner = listRoll.size() - 1;
                } else if (index != 0 && index < listRoll.size()) {
                    index_banner = index - 1;
                }
                // The target activity is chosen by the item's type. The shared menu object is
                // overwritten with the item's fields and passed along as a serializable extra.
                Intent intent = IntentCommon.jumpIntent(getActivity(), listRoll.get(index_banner).getType());
                intent.putExtra("function_url", listRoll.get(index_banner).getUrl());
                intent.putExtra("function_id", listRoll.get(index_banner).getId());
                menu.setType(listRoll.get(index_banner).getType());
                menu.setName(listRoll.get(index_banner).getName());
                menu.setUrl(listRoll.get(index_banner).getUrl());
                menu.setId(listRoll.get(index_banner).getId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("menu", menu);
                intent.putExtras(bundle);
                if (listRoll.get(index_banner).getType().equals("doc")) {
                    intent.putExtra("function_title", listRoll.get(index_banner).getName());
                } else if (listRoll.get(index_banner).getType().equals("chart")) {
                    intent.putExtra("function_title", listRoll.get(index_banner).getName());
                } else {
                    intent.putExtra("function_title", listRoll.get(index_banner).getName());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Created without a looper argument, so it runs on the thread that creates the fragment. The
     * text is therefore changed there, not on the banner thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NEWS_MESSAGE_TEXTVIEW) {
                // Shows listRoll[index], then advances and wraps. With 3 items, index goes 0 to 1,
                // 1 to 2, then 2 to 3, which is reset to 0.
                if (index < listRoll.size()) {
                    textSwitcher.setText(listRoll.get(index).getName());
                }
                index++;
                if (index == listRoll.size()) {
                    index = 0;
                }
            }
        }
    };

    //滚动的文字
    private void newsMessage() {
        // 设置View产生器
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The switcher asks this factory for the views it alternates between. Each is a
                // single line of 14 sp text, cut off with an ellipsis at the end and centred in
                // the switcher's frame.
                TextView textView = new TextView(getActivity());
                textView.setSingleLine();
                textView.setTextSize(14);
                textView.setTextColor(Color.parseColor("#ff3f3f3f"));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                textView.setLayoutParams(params);
                return textView;

            }
        });

        // A live thread keeps sending ticks, and the handler reads listRoll each time, so a second
        // thread is not needed.
        if (bannerThread != null && bannerThread.isAlive()) {
            return; // the running thread shows the new listRoll
        }
        bannerThread = new Thread() {//切换消息,用线程控制
            @Override
            public void run() {
                // The handler always wraps index back below listRoll.size(), and a new list starts
                // again at 0, so this condition stays true while the list is non-empty and the
                // fragment lives. A new name is posted every 3000 ms.
                for (; bannerThread == this && index < listRoll.size(); ) {
                    synchronized (this) {
                        // Sleeps first, so the first name appears about three seconds after the
                        // thread starts. The text update is done by the handler, not here.
                        SystemClock.sleep(3000);
                        handler.sendEmptyMessage(NEWS_MESSAGE_TEXTVIEW);
                    }
                }
            }
        };
        // Runs until the loop condition fails: after onDestroy clears bannerThread, or if listRoll
        // is empty.
        bannerThread.start();
    }

    /**
     * Takes the LocationTask singleton with the application context, registers this fragment as
     * its listener, and starts it after 500 ms through a handler on the calling thread.
     */
    private void initObj() {
        Log.i("FFF", "HomeNewActivity初始化定位");
        locationTask = LocationTask.getInstance(getActivity().getApplicationContext());
        locationTask.setLocationGetListener(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                locationTask.start();
            }
        }, 500);
    }

    @Override
    public void onLocationGet(Position bizLocation) {
    }

    @Override
    public void onRegecodeGet(Position bizLocation) {

    }

    @Override
    public void onFailedGet(int errorCode) {
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner thread compares this field with itself, so clearing it ends the loop at the
        // next check. That check comes after the current sleep and at most one more tick.
        bannerThread = null;
        Log.i("FFF", "MainFragment销毁");
    }

    //处理Fragment加载事件
    @Override
    public void onPause() {
        super.onPause();
    }

    //处理Fragment加载事件
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, borrows the title and radio button from the host activity, then sends
        // the first menu request and configures pull-to-refresh. This runs again each time the
        // view is recreated.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        textSwitcher = view.findViewById(R.id.tv_carousel);
        layoutCarousel = view.findViewById(R.id.layout_carousel);
        viewDividingLine = view.findViewById(R.id.view_dividing_line);
        gv = view.findViewById(R.id.grid_box);
        stats_common_layout_pull = view.findViewById(R.id.stats_common_layout_pull);
        layoutStatus = view.findViewById(R.id.layout_status);
        tvStatus = view.findViewById(R.id.tv_status);
        imgStatus = view.findViewById(R.id.img_status);
        imgHome = view.findViewById(R.id.img_home_top);
        // The status bar doubles as a retry button; getSiteMenu makes it unclickable while a
        // request is pending.
        layoutStatus.setOnClickListener(statusClickListener);
        tv = ((HomeNewActivity) getActivity()).title;
        rb = ((HomeNewActivity) getActivity()).rb_data;
        //请求菜单数据
        getSiteMenu();
        reFresh();
        return view;
    }

    /**
     * Retries the menu request. The callback makes the bar clickable only after a failure.
     */
    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getSiteMenu();
        }
    };

    //下拉刷新
    private void reFresh() {
        // Rebound takes 300 ms. The refresh indicator is closed after 2000 ms or when the callback
        // calls finishRefresh, whichever comes first. Setting the load-more listener to null
        // leaves the footer without a handler.
        stats_common_layout_pull.setReboundDuration(300);
        stats_common_layout_pull.setEnableAutoLoadMore(true);
        stats_common_layout_pull.setRefreshHeader(new ClassicsHeader(getActivity()));
        stats_common_layout_pull.setRefreshFooter(new BallPulseFooter(getActivity()));
        stats_common_layout_pull.setPrimaryColors(getResources().getColor(R.color.white));//设置主题颜色
        stats_common_layout_pull.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getSiteMenu();
                stats_common_layout_pull.finishRefresh(2000);
            }
        });
        stats_common_layout_pull.setOnLoadMoreListener(null);
    }

    //切换站点监听
    public View.OnClickListener changeSiteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the site chooser with a siteId extra of "1".
            onChangeSite("1");
        }
    };

    //启动选择站点
    private void onChangeSite(String siteIds) {
        Intent intent = new Intent(getActivity(), SiteActivity.class);
        intent.putExtra("siteId", siteIds);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // under RCODE_SITE.
        startActivityForResult(intent, RCODE_SITE);
    }

    /**
     * 获取site返回值
     *
     * @Title: onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 is the one this fragment treats as a site chosen in SiteActivity.
        if (requestCode == RCODE_SITE && resultCode==3) {
            // The chosen code is stored on the host activity, because getSiteMenu reads the site
            // code from there and not from this fragment's siteCode field.
            String siteNames = data.getStringExtra("siteName");
            String siteIds = data.getStringExtra("siteId");
            String siteCodes = data.getStringExtra("siteCode");
            ((HomeNewActivity) getActivity()).siteCode = siteCodes;
            // The title changes only for a non-empty code. The menu is reloaded for the new site
            // in either case.
            if (!siteCodes.isEmpty()) {
                ((HomeNewActivity) getActivity()).setSiteTitle(siteCodes);
            }
            getSiteMenu();
        }
    }

    /**
     * 请求地区菜单数据
     *
     * @Title: getSiteMenu
     */
    public void getSiteMenu() {
        // Uses the host's site code, or CustomApplication.SITECODE when it is null. The call
        // carries homeUrl, the user's id and key from menu, and the getMd5 signature of those same
        // values. Any exception while building it, such as a null menu or a host of another type,
        // opens WelcomeActivity instead.
        try {
            String siteCode = ((HomeNewActivity) getActivity()).siteCode;
            if(siteCode==null){
                siteCode =  CustomApplication.SITECODE;
            }
            Call<MenuListEntity> calls = RetrofitUtils.getInstance(getContext(), SystemConfig.HttpConfig.HTTP).create(DataSiteService.class).getSiteMenu(homeUrl, siteCode, menu.getUserId(), menu.getUserKey(), getMd5(siteCode));
            // Asynchronous. On Android, Retrofit delivers the callback on the main thread, so the
            // callback can touch views directly.
            calls.enqueue(callback);
            // Shows the loading state and blocks taps on the status bar until the callback decides
            // success or failure.
            tvStatus.setText(getString(R.string.message_stats_loading));
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setClickable(false);
            imgStatus.setVisibility(View.GONE);
        } catch (Exception e) {
            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 请求回调监听
     */
    private Callback<MenuListEntity> callback = new Callback<MenuListEntity>() {
        @Override
        public void onResponse(Call<MenuListEntity> call, Response<MenuListEntity> response) {
            if (getActivity() == null) {
                return; // the user has left the screen
            }
            // The body is null for an unsuccessful HTTP response. The next line then throws, and
            // the outer catch shows the failure status.
            MenuListEntity menuListEntity = response.body();
            try {
                if (menuListEntity.getSuccess().equals("1")) {
                    // "[]" means there is no footer item: the host's dataId is cleared before it
                    // refreshes. Any other value is parsed as one JSON object by
                    // getSearchDataInfo.
                    if (menuListEntity.getFootBar().equals("[]")) {
                        ((HomeNewActivity) getActivity()).dataId = "";
                        ((HomeNewActivity) getActivity()).reFreshData();
                    } else {
                        getSearchDataInfo(menuListEntity.getFootBar());
                    }
                    String headImg = menuListEntity.getSiteImg();
                    setImgView(headImg);
                    // Used only for its getJsonInfo parser, for both the grid and the carousel
                    // lists.
                    IndexColumnEntity entity = new IndexColumnEntity();
                    // The grid and the carousel have separate try blocks, so a bad grid payload
                    // does not stop the carousel from updating. If parsing fails, the status bar
                    // shows the failure and can be tapped to retry.
                    try {
                        listDao = entity.getJsonInfo(menuListEntity.getData());
                        //设置GridView
                        buildGrid();
                        // The status bar is hidden only after the grid has been built, so a parse
                        // failure leaves it visible with the error text.
                        layoutStatus.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvStatus.setText(getString(R.string.message_srror_failload));
                        layoutStatus.setClickable(true);
                        imgStatus.setVisibility(View.VISIBLE);
                    }
                    try {
                        // An empty headRoll array hides the carousel and its divider. Otherwise
                        // the list is replaced, shown from its first name, and the carousel goes on.
                        if (menuListEntity.getHeadRoll().equals("[]")) {
                            layoutCarousel.setVisibility(View.GONE);
                            viewDividingLine.setVisibility(View.GONE);
                        } else {
                            layoutCarousel.setVisibility(View.VISIBLE);
                            viewDividingLine.setVisibility(View.VISIBLE);
                            index = 0;
                            listRoll = entity.getJsonInfo(menuListEntity.getHeadRoll());
                            noticeBanner();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A success value other than "1" shows the same retry state as a network
                    // failure.
                    tvStatus.setText(getString(R.string.message_srror_failload));
                    layoutStatus.setVisibility(View.VISIBLE);
                    layoutStatus.setClickable(true);
                    imgStatus.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                tvStatus.setText(getString(R.string.message_srror_failload));
                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setClickable(true);
                imgStatus.setVisibility(View.VISIBLE);
            }
            // Ends the pull-to-refresh animation after every outcome except the early return for a
            // detached fragment.
            stats_common_layout_pull.finishRefresh();
        }

        @Override
        public void onFailure(Call<MenuListEntity> call, Throwable t) {
            if (getActivity() == null) {
                return; // the user has left the screen
            }
            // Called when no response arrives, for example on a network error. The status bar
            // becomes a retry button.
            stats_common_layout_pull.finishRefresh();
            tvStatus.setText(getString(R.string.message_srror_failload));
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setClickable(true);
            imgStatus.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 按键名排序拼接请求参数并计算MD5
     *
     * @Title: getMd5
     */
    private String getMd5(String siteCode) {
        // TreeMap orders the keys as siteCode, url, userID, userKey. Their values are joined
        // without separators and then hashed. For example, values A, B, C, D give "ABCD". A null
        // value is appended as the text "null".
        Map<String, String> map = new TreeMap<String, String>();
        map.put("siteCode", siteCode);
        map.put("userID", menu.getUserId());
        map.put("userKey", menu.getUserKey());
        map.put("url", homeUrl);
        String md5 = "";
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            md5 += entry.getValue();
        }
        // The hashing itself is done by SystemUtils.getMapMD5, and its result becomes the
        // signature parameter of the request.
        return SystemUtils.getMapMD5(md5);
    }

    /**
     * 请求并设置菜单背景图
     *
     * @Title: setImgView
     */
    private void setImgView(String headImg) {
        // The placeholder shows until the image loads or if it fails. Loading through the
        // application context ties the request to the application, not to this fragment.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.stats_img_index);
        Glide.with(getActivity().getApplicationContext())
                .load(headImg)
                .apply(options)
                .into(imgHome);
    }

    /**
     * 构造gridview
     *
     * @Title: buildGrid
     */
    private void buildGrid() {
        // A new adapter is built for each successful response. One 500 ms rotation about each
        // icon's centre is shared by all cells, and the jump happens only when the rotation ends.
        GridAdapter adapter = new GridAdapter(listDao);
        gv.setAdapter(adapter);
        gv.refreshDrawableState();
        // 点击图标旋转一周后再跳转
        RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // tappedPosition holds the position of the last tapped cell. One animation instance
                // is shared by all cells, so the jump always uses the most recent tap.
                Intent intent = IntentCommon.jumpIntent(getActivity(), listDao.get(tappedPosition).getType());
                intent.putExtra("function_url", listDao.get(tappedPosition).getUrl());
                intent.putExtra("function_title", listDao.get(tappedPosition).getName());
                intent.putExtra("function_id", listDao.get(tappedPosition).getId());
                menu.setType(listDao.get(tappedPosition).getType());
                menu.setUrl(listDao.get(tappedPosition).getUrl());
                menu.setName(listDao.get(tappedPosition).getName());
                menu.setId(listDao.get(tappedPosition).getId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("menu", menu);
                intent.putExtras(bundle);
                startActivity(intent);
                //实现淡入淡出效果
                getActivity().overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before the animation starts, because onAnimationEnd reads
                // it from the field, not from this callback.
                ImageView icon = view.findViewById(R.id.img_gird);
                tappedPosition = position;
                icon.startAnimation(rotate);
            }
        });
    }

    /**
     * 解析底栏数据并刷新
     *
     * @Title: getSearchDataInfo
     */
    private void getSearchDataInfo(String list) {
        try {
            // footBar holds a single JSON object. optString gives an empty string for a missing
            // key. The host's fields are set before reFreshData so it sees the new values.
            // Malformed JSON is only logged, and the host is not refreshed.
            JSONObject item = new JSONObject(list);
            ((HomeNewActivity) getActivity()).dataId = item.optString("id");
            ((HomeNewActivity) getActivity()).dataName = item.optString("name");
            ((HomeNewActivity) getActivity()).dataType = item.optString("type");
            ((HomeNewActivity) getActivity()).dataIco = item.optString("ico");
            ((HomeNewActivity) getActivity()).dataUrl = item.optString("url");
            ((HomeNewActivity) getActivity()).reFreshData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds its own reference to the list it was built with, so replacing the fragment's listDao
     * does not change an adapter that already exists.
     */
    class GridAdapter extends BaseAdapter {

        List<IndexColumnEntity> listDao;
        LayoutInflater mInflater;

        public GridAdapter(List<IndexColumnEntity> listArray) {
            this.listDao = listArray;
            mInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return listDao.size();
        }

        @Override
        public Object getItem(int position) {
            return listDao.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IndexColumnEntity entity = listDao.get(position);
            int resId;
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_gird, null);
                viewHolder = new ViewHolder();
                viewHolder.gridBox = convertView.findViewById(R.id.item_box);
                viewHolder.img = convertView.findViewById(R.id.img_gird);
                viewHolder.titles = convertView.findViewById(R.id.tv_gird);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each cell is sized so that three rows fill the grid. A 900 px grid with a 60 px
            // margin gives cells (900 - 60) / 3 = 280 px high.
            int gvHeight = gv.getMeasuredHeight();
            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) viewHolder.gridBox.getLayoutParams();
            int heightMargin = getResources().getDimensionPixelOffset(R.dimen.height_grid_item);
            ps.height = (gvHeight - heightMargin) / 3;
            viewHolder.gridBox.setLayoutParams(ps);
            int[] draws = {R.drawable.draw_bg1, R.drawable.draw_bg2, R.drawable.draw_bg3, R.drawable.draw_bg4, R.drawable.draw_bg5, R.drawable.draw_bg6, R.drawable.draw_bg7, R.drawable.draw_bg8, R.drawable.draw_bg9};
            Glide.with(getActivity()).load(entity.getIco()).into(viewHolder.img);
            viewHolder.titles.setText(entity.getName());
            // Backgrounds cycle through the nine drawables by position. Positions below 9 use the
            // first branch, which equals the modulo. Position 10 gives 10 % 9 = 1, which is
            // draw_bg2.
            if (position / draws.length == 0) {
                resId = position;
            } else {
                resId = position % draws.length;
            }
            viewHolder.gridBox.setBackgroundResource(draws[resId]);
            return convertView;
        }

    }

    /**
     * Caches the cell's box, icon and title so that a recycled view does not repeat its
     * findViewById lookups.
     */
    static class ViewHolder {

        public LinearLayout gridBox;
        public ImageView    img;
        public TextView     titles;

    }


}
