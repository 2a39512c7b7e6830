/*
 * Shows a server-driven list screen with pull-to-refresh, load-more paging and optional year/month
 * filters. The intent's url and id, the stored user credentials and the chosen yearid/monthid go
 * into a signed request; callback fills the list and calls bindView, which builds either one
 * two-wheel date dialog or separate left/right popups from the response's option data. Picking a
 * filter, confirming the dialog, pulling down or tapping the failure area all end in
 * refreshDataList, which restarts at page 1. Load-more goes through addMoreData and callbackMore,
 * which append rows and step pageIndex back when a page fails.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.adapter.CommonListOneAdapter;
import cn.zenvolin.stats.app.ui.base.CustomActivity;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.custom.wheelview.WheelView;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.recrofit.DataSiteService;
import cn.zenvolin.stats.app.ui.recrofit.entity.CommonListOneEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.KidsMenuListEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.MonthEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.NewCommonListEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.YearEntity;
import cn.zenvolin.stats.app.ui.util.IntentCommon;
import cn.zenvolin.stats.app.ui.util.LogUtil;
import cn.zenvolin.stats.app.ui.util.RetrofitUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**数据云一级列表或者2级列表,支持上下拉刷新，左右泡泡选择框*/
public class CommonListOneActivity extends CustomActivity{

    /**
     * Built by showAlertWindow during bindView, and only when the year option's type is "both";
     * showTimePopClickListener shows it.
     */
    private AlertDialog timeDialog;
    /**
     * Both wheels are assigned in initTimeView; the dialog's OK button reads their selected
     * indexes back into the year and month entity lists.
     */
    private WheelView stats_common_wv_year;
    private WheelView stats_common_wv_month;
    /**
     * Each popup is rebuilt on every bindView pass that reaches showLeftPopWindow or
     * showRightPopWindow, and is opened by the matching show*PopClickListener.
     */
    private PopupWindow leftPopWin,rightPopWin;
    private LinearLayout stats_popup_left_common_layout, stats_popup_right_common_layout;
    /**
     * Replaced on each successful first-page response and appended to by callbackMore;
     * listItemClickListener indexes into it with the row's tag.
     */
    private List<NewCommonListEntity> listDao;
    private CommonListOneAdapter listAdapter;
    /**
     * Holds the title, url, paging flag and site id of the latest first-page response; bindView
     * and item clicks read the title from it.
     */
    private CommonListOneEntity commonListOneEntity;
    /**
     * Both are set to fresh instances at the start of every callback response, then filled from
     * the response's option string when it is not "[]".
     */
    private YearEntity yearEntity;
    private MonthEntity monthEntity;
    private BezierRadarHeader header; //设置风格
    private Intent intent;
    /**
     * Reset to 1 by refreshDataList, replaced by the server's pageIndex on a successful first
     * page, raised by addMoreData and lowered again when a load-more fails; pageSize is only
     * stored from the response.
     */
    private int pageIndex = 1, pageSize;
    /**
     * Both come from the launching intent's extras and go into every request and into the getMd5
     * signature.
     */
    private String functin_url = "";
    private String functin_id = "";

    /**
     * Empty until the user picks a value from a popup or the dialog; they are sent with every
     * request, so a later refresh keeps the chosen filter.
     */
    private String yearid ="";
    private String monthid ="";
    /**
     * Copied from the first-page response; addMoreData refuses to fetch when it equals "false".
     */
    private String paging = "";

    @BindView(R.id.stats_common_layout_content) LinearLayout stats_common_layout_content; //内容显示区域
    @BindView(R.id.stats_common_layout_failure) FrameLayout stats_common_layout_failure;  //失败显示点击区域
    @BindView(R.id.stats_common_layout_pull) RefreshLayout stats_common_layout_pull;  //上下拉刷新层
    @BindView(R.id.stats_common_list) ListView stats_common_list; //数据列表
    @BindView(R.id.stats_common_tv_title) TextView stats_common_tv_title;  //不显示左右选框的菜单本身的title
    @BindView(R.id.stats_common_failure_tv_info) TextView stats_common_failure_tv_info; //失败信息提示
    @BindView(R.id.stats_common_failure_tv_reload) TextView stats_common_failure_tv_reload; //失败点击重载
    @BindView(R.id.stats_select_layout_head) FrameLayout stats_select_layout_head; //两侧选择所在大的控件
    @BindView(R.id.stats_select_left_layout_choose) RelativeLayout stats_select_left_layout_choose; //左侧select的显示框
    @BindView(R.id.stats_select_left_tv_choose) TextView stats_select_left_tv_choose; //左侧第一个选择弹窗
    @BindView(R.id.stats_select_right_layout_choose) RelativeLayout stats_select_right_layout_choose; //右侧的select显示框
    @BindView(R.id.stats_select_right_tv_choose) TextView stats_select_right_tv_choose; //右侧的select显示框
    @BindView(R.id.error_content_img) ImageView stats_common_failure_img_pic;
    @BindView(R.id.home_center_tv_title) TextView home_center_tv_title;//不显示左右选框的菜单本身的title

    /**
     * Read from the intent's "menu" extra and stays null when there are no extras; list item
     * clicks overwrite its fields and pass it to the next screen.
     */
    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because every @BindView field is null until
        // it does.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_common_list_new_1_layout);
        ButterKnife.bind(this);
        initView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Replaces the default transition with the same fade pair used when a list item opens the
        // next screen.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }


    /**
     * 初始化界面
     */
    private void initView() {
        commonListOneEntity = new CommonListOneEntity();
        // The url and id extras are read once here; a new intent delivered later does not change
        // them.
        intent = getIntent();
        functin_url = intent.getStringExtra("function_url");
        functin_id = intent.getStringExtra("function_id");
        stats_common_tv_title.setText("");
        home_center_tv_title.setText("");
        stats_common_layout_content.setVisibility(View.VISIBLE);
        stats_common_layout_failure.setVisibility(View.GONE);
        stats_common_layout_failure.setOnClickListener(failureClickListener);
        stats_common_list.setOnItemClickListener(listItemClickListener);
        // Loads the menu before any request, since list item clicks write into it.
        getMenu();
        // The first request is enqueued before reFresh configures the pull layout; Retrofit on
        // Android delivers the response on the main thread, so it cannot arrive before initView
        // returns.
        refreshDataList();
        reFresh();
    }


    private void getMenu(){
        if (getIntent().getExtras() != null) {
            menu = (Menu) getIntent().getExtras().getSerializable("menu");
        }
    }




    /**
     * 刷新界面
     */
    private void reFresh() {
        // initFresh must run first, since it creates the header that setRefreshHeader installs
        // below.
        initFresh();
        stats_common_layout_pull.setReboundDuration(2000);
        stats_common_layout_pull.setEnableAutoLoadMore(true);
        // Load-more waits for a first page: bindView switches it on from that page's paging.
        stats_common_layout_pull.setEnableLoadMore(false);
        stats_common_layout_pull.setRefreshHeader(header);
        stats_common_layout_pull.setRefreshFooter(new BallPulseFooter(this));
        stats_common_layout_pull.setPrimaryColors(getResources().getColor(R.color.colorPrimary));
        stats_common_layout_pull.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                // Enqueues a page-1 request and closes the header after 2400 ms whatever happens;
                // a successful callback closes it sooner with finishRefresh(100).
                refreshDataList();
                stats_common_layout_pull.finishRefresh(2400);
            }
        });
        stats_common_layout_pull.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                // finishLoadMore(2400) closes the footer on a timer, and callbackMore also closes
                // it when its response arrives.
                addMoreData();
                stats_common_layout_pull.finishLoadMore(2400);
            }
        });
    }

    /**
     * 初始化设置刷新场景
     */
    private void initFresh() {
        // A fresh header is created on each call, grey as its primary colour and the app's primary
        // colour as its accent.
        header = new  BezierRadarHeader(this);
        header.setPrimaryColor(getResources().getColor(R.color.grey_disable));
        header.setAccentColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * 绑定数据
     */
    private void bindView() {
        // Called only from callback, after a successful first page with at least one row, so the
        // title and selectors change only when data arrived.
        home_center_tv_title.setText(commonListOneEntity.getTitle());
        // All selector views are hidden first; the branches below reveal only what the option data
        // supports, and an exception leaves them hidden.
        stats_select_layout_head.setVisibility(View.GONE);
        stats_select_left_layout_choose.setVisibility(View.GONE);
        stats_select_right_layout_choose.setVisibility(View.GONE);

        // Only the exact string "true" enables load-more; any other paging value turns it off.
        if(commonListOneEntity.getPaging().equals("true")){
            stats_common_layout_pull.setEnableLoadMore(true);
        }else{
            stats_common_layout_pull.setEnableLoadMore(false);
        }

        try{
            //分左右两侧处理年份月份数据
            if(yearEntity.getType().equals("both")){
                if(yearEntity.getLoc().equals("left")){
                    stats_select_left_layout_choose.setVisibility(View.VISIBLE);
                    stats_select_left_tv_choose.setText(yearEntity.getTitle());
                    stats_select_left_layout_choose.setOnClickListener(showTimePopClickListener);
                } else{
                    stats_select_right_layout_choose.setVisibility(View.VISIBLE);
                    stats_select_right_tv_choose.setText(yearEntity.getTitle());
                    stats_select_right_layout_choose.setOnClickListener(showTimePopClickListener);
                }
                // The dialog is built when the data is bound and shown only by taps on the
                // selector, through showTimePopClickListener.
                showAlertWindow();
                stats_select_layout_head.setVisibility(View.VISIBLE);
            } else{
                //年份数据
                try{
                    // Without "both", year and month each get their own popup on the side named by
                    // their loc; if both name the same side, the month block runs second and its
                    // popup and listener replace the year's.
                    if(yearEntity.getLoc().equals("left")){
                        // The two arrays are parallel: index i holds the text shown in the popup
                        // and the value that becomes yearid when that row is tapped.
                        String[] namelist = new String[yearEntity.getList().size()];
                        String[] valuelist = new String[yearEntity.getList().size()];
                        for(int i =0;i<yearEntity.getList().size();i++){
                            namelist[i] = yearEntity.getList().get(i).getName();
                            valuelist[i] = yearEntity.getList().get(i).getValue();
                        }
                        stats_select_left_layout_choose.setOnClickListener(showLeftPopClickListener);
                        showLeftPopWindow(yearEntity.getTitle(), namelist,valuelist,"year");
                    } else{
                        String[] namelist = new String[yearEntity.getList().size()];
                        String[] valuelist = new String[yearEntity.getList().size()];
                        for(int i =0;i<yearEntity.getList().size();i++){
                            namelist[i] = yearEntity.getList().get(i).getName();
                            valuelist[i] = yearEntity.getList().get(i).getValue();
                        }
                        stats_select_right_layout_choose.setOnClickListener(showRightPopClickListener);
                        showRightPopWindow(yearEntity.getTitle(), namelist,valuelist,"year");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                //月份数据
                try{
                    // Same construction as the year block, but rows are tagged "month" so a tap
                    // sets monthid.
                    if(monthEntity.getLoc().equals("left")){
                        String[] namelist = new String[monthEntity.getList().size()];
                        String[] valuelist = new String[monthEntity.getList().size()];
                        for(int i =0;i<monthEntity.getList().size();i++){
                            namelist[i] = monthEntity.getList().get(i).getName();
                            valuelist[i] = monthEntity.getList().get(i).getValue();
                        }
                        stats_select_left_layout_choose.setOnClickListener(showLeftPopClickListener);
                        showLeftPopWindow(monthEntity.getTitle(), namelist,valuelist,"month");
                    } else{
                        String[] namelist = new String[monthEntity.getList().size()];
                        String[] valuelist = new String[monthEntity.getList().size()];
                        for(int i =0;i<monthEntity.getList().size();i++){
                            namelist[i] = monthEntity.getList().get(i).getName();
                            valuelist[i] = monthEntity.getList().get(i).getValue();
                        }
                        stats_select_right_layout_choose.setOnClickListener(showRightPopClickListener);
                        showRightPopWindow(monthEntity.getTitle(), namelist,valuelist,"month");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                stats_select_layout_head.setVisibility(View.VISIBLE);
            }    //非both的显示
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 生成时间选择dialog，点选择框时显示
     */
    private void showAlertWindow() {
        // Only builds the dialog; showTimePopClickListener shows it later.
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setView(initTimeView());
        timeDialog = builder.create();
    }

    /**
     * 初始化时间拾取器View
     */
    private View initTimeView() {
        // The wheels get names only; the OK handler maps the selected index back into the same
        // entity list to get the value, so wheel order must match list order.
        String[] year = new String[  yearEntity.getList().size() ];
        String[] month = new String[monthEntity.getList().size() ];

        for(int i = 0; i<  yearEntity.getList().size();i++){
            year[i] =  yearEntity.getList().get(i).getName();
        }
        for(int i = 0; i< monthEntity.getList().size();i++){
            month[i] = monthEntity.getList().get(i).getName();
        }

        // A new view and new wheel instances are made each time, so the fields always refer to the
        // wheels of the current dialog.
        View  timeView = getLayoutInflater().inflate(R.layout.stats_common_time_dialog_layout, null);
        stats_common_wv_year = timeView.findViewById(R.id.stats_common_then_year);
        stats_common_wv_month = timeView.findViewById(R.id.stats_common_then_month);
        Button btn_cancel =timeView.findViewById(R.id.stats_common_then_btn_cancel);
        Button btn_ok = timeView.findViewById(R.id.stats_common_then_btn_ok);

        stats_common_wv_year.setOffset(1);
        stats_common_wv_year.setItems(Arrays.asList(year));

        stats_common_wv_month.setOffset(1);
        stats_common_wv_month.setItems(Arrays.asList(month));

        btn_cancel.setOnClickListener(timeClickListener);
        btn_ok.setOnClickListener(timeClickListener);

        return timeView;
    }

    /**
     * 初始化左侧泡泡
     */
    private void showLeftPopWindow(String title, String[] name, String[] id, String type) {
        // Unlike the right side, the left selector is shown and its popup is built even when the
        // list is empty, so it opens an empty popup.
        stats_select_left_layout_choose.setVisibility(View.VISIBLE);
        stats_select_left_tv_choose.setText(title);

        View  view = LayoutInflater.from(this).inflate(R.layout.stats_popup_common_layout, null);
        stats_popup_left_common_layout = view.findViewById(R.id.stats_popup_common_layout);
        // Each row carries its value as the row's tag and the type as the text's tag, which
        // leftCommonClickListener reads back.
        for(int i =0;i<name.length;i++){
            stats_popup_left_common_layout.addView(createLeftCommonView(name[i],id[i],type));
        }

        // 创建一个popupWindow 参数2,3 指的是popupWindow的宽度和高度
        leftPopWin = new PopupWindow(view, SystemUtils.dip2px(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // A background is set so that outside touches, enabled on the next line, close the popup.
        leftPopWin.setBackgroundDrawable(new BitmapDrawable());
        leftPopWin.setOutsideTouchable(true);
        leftPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // The popup is constructed non-focusable and made focusable here, before it is first
        // shown.
        leftPopWin.setFocusable(true);
    }

    /**
     * 创建左侧的每一条从布局
     */
    private View createLeftCommonView(String name, String id, String type) {
        View   view = getLayoutInflater().inflate(R.layout.stats_popup_common_items, null);
        TextView tv_title = view.findViewById(R.id.stats_selector_tv_title);
        tv_title.setText(name);
        // Whatever type is passed here decides which filter the row sets: "year" selects yearid,
        // anything else selects monthid.
        tv_title.setTag(type);   //标记时间类型
        view.setTag(id);
        // Each row is 45 dp high and as wide as its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SystemUtils.dip2px(this, 45));
        view.setLayoutParams(params);
        view.setOnClickListener(leftCommonClickListener);
        return view;
    }

    /**
     * 初始化右侧泡泡
     */
    private void showRightPopWindow(String title, String[] name, String[] id, String type) {
        // The right popup is skipped when the list it is built for is empty.
        if(name.length==0){
            return;
        }
        stats_select_right_layout_choose.setVisibility(View.VISIBLE);
        stats_select_right_tv_choose.setText(title);

        View  view = LayoutInflater.from(this).inflate(R.layout.stats_popup_common_layout, null);
        stats_popup_right_common_layout = view.findViewById(R.id.stats_popup_common_layout);
        for(int i =0;i<name.length;i++){
            // Rows are built with createRightCommonView, so taps go to rightCommonClickListener
            // and not to the left one.
            stats_popup_right_common_layout.addView(createRightCommonView(name[i],id[i],type));
        }

        // 创建一个PopuWidow对象 参数2,3 指的是PopuWiDow的宽度和高度
        rightPopWin = new PopupWindow(view, SystemUtils.dip2px(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        rightPopWin.setBackgroundDrawable(new BitmapDrawable());
        rightPopWin.setOutsideTouchable(true);
        rightPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        rightPopWin.setFocusable(true);
    }

    /**
     * 创建右侧泡泡每条数据
     */
    private View createRightCommonView(String name, String id, String type) {
        View   view = getLayoutInflater().inflate(R.layout.stats_popup_common_items, null);
        TextView tv_title = view.findViewById(R.id.stats_selector_tv_title);
        tv_title.setText(name);
        // Read back by rightCommonClickListener to choose between yearid and monthid.
        tv_title.setTag(type); //标记该数据是year还是month
        view.setTag(id);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SystemUtils.dip2px(this, 45));
        view.setLayoutParams(params);
        view.setOnClickListener(rightCommonClickListener);
        return view;
    }


    /**
     * 点击刷新触发
     */
    public void setOnRefresh(){
        // After 100 ms on the main thread the pull layout starts its refresh animation, and the
        // message then makes handlerRefresh call refreshDataList.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                stats_common_layout_pull.autoRefresh();
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }
    /**
     * 点击刷新触发
     */
    private Handler handlerRefresh = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 reaches refreshDataList; any other message is ignored.
            if(msg.what == 1){
                refreshDataList();
            }
        }
    };

    /**
     * 点击加载更多触发
     */
    public void onLoadMore() {
        // Defers addMoreData by 100 ms through handlerLoadMore without touching the pull layout.
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }



    /**
     * 点击加加更多触发
     */
    private Handler handlerLoadMore = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                addMoreData();
            }
        }
    };

    /**
     * 生成md5
     */
    private String getMd5(String id, String key) {
        // Builds the request signature from the same fields the request sends, so it must be
        // called after pageIndex has been set for that request.
        String md5 = "";
        // 将手机参数按字母排序
        Map<String, String> map = new TreeMap<String, String>();
        map.put("year",  yearid);
        map.put("month", monthid);
        map.put("url", functin_url);
        map.put("id", functin_id);
        map.put("userID", id);
        map.put("userKey", key);
        map.put("pageIndex", String.valueOf(pageIndex));

        // 传递进MD5方法的参数
        StringBuilder builder = new StringBuilder();
        // Values are joined with no separator in key order. Example: id "5", month "", pageIndex
        // 1, url "list", userID "u1", userKey "k2", year "" give "51listu1k2".
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append(entry.getValue());
        }
        // MD5加密得到另一个key值
        md5 = SystemUtils.getMapMD5(builder.toString());
        return md5;
    }

    /**刷新时间选择*/
    private View.OnClickListener showTimePopClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // This listener is attached only in the "both" branch of bindView, just before
            // showAlertWindow assigns timeDialog.
            timeDialog.show();
        }
    };

    /**点击时间弹窗不同时间触发*/
    private View.OnClickListener timeClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.stats_common_then_btn_cancel:
                    timeDialog.dismiss();
                    break;
                case R.id.stats_common_then_btn_ok:
                    // 按滚轮选中的年月重新加载第一页
                    yearid = yearEntity.getList().get(stats_common_wv_year.getSelectedIndex()).getValue();
                    monthid = monthEntity.getList().get(stats_common_wv_month.getSelectedIndex()).getValue();
                    timeDialog.dismiss();
                    // refreshDataList resets pageIndex to 1, so a new date range always starts
                    // from the first page.
                    refreshDataList();
                    break;
                default:
                    timeDialog.dismiss();
            }
        }
    };


    /**点击左侧弹窗事件*/
    private View.OnClickListener showLeftPopClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // Drops the popup below the tapped selector, moved 60 dp to the left.
            leftPopWin.showAsDropDown(view, -SystemUtils.dip2px(CommonListOneActivity.this, 60), 0);
        }
    };

    /**点击右侧弹窗事件*/
    private View.OnClickListener showRightPopClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            rightPopWin.showAsDropDown(view, -SystemUtils.dip2px(CommonListOneActivity.this, 60), 0);
        }
    };

    /**处理弹出显示内容点击*/
    private View.OnClickListener leftCommonClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The tapped row supplies both the new label text and, through its tags, which filter
            // to change and its value.
            leftPopWin.dismiss();
            TextView title = v.findViewById(R.id.stats_selector_tv_title);
            stats_select_left_tv_choose.setText(title.getText());
            // The text's tag names the filter and the row's tag holds the value; any type other
            // than "year" sets monthid.
            if(title.getTag().toString().equals("year")){
                yearid = v.getTag().toString();
            }else{
                monthid = v.getTag().toString();
            }
            refreshDataList();
        }
    };

    /**处理弹出显示内容点击*/
    private View.OnClickListener rightCommonClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Same handling as the left side, but the chosen label is written to the right
            // selector's text.
            rightPopWin.dismiss();
            TextView title = v.findViewById(R.id.stats_selector_tv_title);
            stats_select_right_tv_choose.setText(title.getText());
            if(title.getTag().toString().equals("year")){
                yearid = v.getTag().toString();
            }else{
                monthid = v.getTag().toString();
            }
            refreshDataList();
        }
    };

    /**
     * 点击失败重新加载数据
     */

    private View.OnClickListener failureClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // The failure area is hidden as soon as the request is sent; callback shows it again
            // if that request fails.
            refreshDataList();
            stats_common_layout_content.setVisibility(View.VISIBLE);
            stats_common_layout_failure.setVisibility(View.GONE);
        }
    };


    /**
     * 获取上拉加载更多新数据
     */
    private Callback<KidsMenuListEntity> callbackMore=new Callback<KidsMenuListEntity>() {
        @Override
        public void onResponse(Call<KidsMenuListEntity> call, Response<KidsMenuListEntity> response) {
            // The body is null for a non-2xx response, which takes the else branch and steps the
            // page back.
            KidsMenuListEntity data = response.body();
            // Rows are appended only when success is "1". The adapter is told to refresh in every
            // case, so an unsuccessful response only redraws the list without new rows and steps
            // the page back, as onFailure does.
            if(data != null && data.getSuccess().equals("1")){
                NewCommonListEntity newCommonListEntity =new NewCommonListEntity();
                List<NewCommonListEntity> list = newCommonListEntity.getJsonInfo(data.getData());
                // An empty successful page leaves pageIndex advanced and shows the end-of-data
                // toast.
                if ( list.size() > 0) {
                    for(int i =0;i<list.size();i++){
                        listDao.add(list.get(i));
                    }
                } else{
                    Toast.makeText(CommonListOneActivity.this, "没有更多数据了....", Toast.LENGTH_SHORT).show();
                }
            } else{
                // Moving back one page means the next load-more asks for the same page again.
                // Example: page 2 fails, pageIndex goes 2 to 1, and the next addMoreData asks for
                // 2 again.
                pageIndex=pageIndex-1;
            }
            listAdapter.notifyDataSetChanged();
            stats_common_layout_pull.finishLoadMore();
        }

        @Override
        public void onFailure(Call<KidsMenuListEntity> call, Throwable t) {
            // Same step back as an unsuccessful response, so a network failure does not skip a
            // page.
            pageIndex=pageIndex-1;
            LogUtil.e("HTTPERROR", call.toString());
            Toast.makeText(CommonListOneActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
            stats_common_layout_pull.finishLoadMore();
        }
    };


    private Callback<KidsMenuListEntity> callback=new Callback<KidsMenuListEntity>() {
        @SuppressLint("ResourceType")
        @Override
        public void onResponse(Call<KidsMenuListEntity> call, Response<KidsMenuListEntity> response) {
            // The entities are reset before any check so that option data from an earlier response
            // cannot survive into this one.
            KidsMenuListEntity data = response.body();
            yearEntity = new YearEntity();
            monthEntity = new MonthEntity();

            if(data !=null){
                // A success value other than "1" changes nothing on screen; only the refresh
                // header is closed below.
                if(data.getSuccess().equals("1")){

                    stats_common_layout_content.setVisibility(View.VISIBLE);
                    stats_common_layout_failure.setVisibility(View.VISIBLE);
                    stats_common_failure_tv_reload.setVisibility(View.GONE);

                    commonListOneEntity.setTitle(data.getTitle());
                    commonListOneEntity.setUrl(data.getUrl());
                    commonListOneEntity.setPaging(data.getPaging());
                    commonListOneEntity.setSiteId(data.getSiteID());
                    // The server's page number replaces the 1 that refreshDataList sent, and later
                    // load-more requests count up from it.
                    pageIndex = data.getPageIndex();
                    paging = data.getPaging();
                    pageSize = data.getPageSize();
                    String option = data.getOption();
                    if(!TextUtils.isEmpty(option)){
                        // "[]" is an empty JSON array, so parsing is skipped and both entities
                        // stay as the empty instances made above.
                        if(!option.equals("[]")){     //年月份为空时不解析
                            yearEntity = yearEntity.getDataList(data.getOption());
                            monthEntity = monthEntity.getDataList(data.getOption());
                        }
                    } else{
                        getDataFail();
                    }
                    NewCommonListEntity newCommonListEntity =new NewCommonListEntity();
                    String datalist = data.getData();
                    if(!TextUtils.isEmpty(datalist)){
                        // The list and adapter are replaced, not appended to, which drops any
                        // pages loaded before this refresh.
                        listDao = newCommonListEntity.getJsonInfo(data.getData());
                        if(listDao.size()>0){
                            listAdapter = new CommonListOneAdapter(CommonListOneActivity.this, CommonListOneActivity.this, listDao);
                            stats_common_list.setAdapter(listAdapter);
                            listAdapter.notifyDataSetChanged();
                            stats_common_layout_content.setVisibility(View.VISIBLE);
                            stats_common_layout_failure.setVisibility(View.GONE);
                            // bindView runs only here, so the title and selectors stay as they
                            // were when the new list is empty.
                            bindView();
                        }else{
                            stats_common_layout_failure.setVisibility(View.VISIBLE);
                        }
                    }else{
                        getDataFail();
                    }

                }
                // Closes the header after 100 ms for any non-null body, successful or not.
                stats_common_layout_pull.finishRefresh(100);
            }else{
                getDataFail();
            }
        }

        @Override
        public void onFailure(Call<KidsMenuListEntity> call, Throwable t) {
            // A network failure keeps the current list and shows the failure area with its reload
            // text above it.
            stats_common_layout_pull.finishRefresh();
            stats_common_layout_content.setVisibility(View.VISIBLE);
            stats_common_layout_failure.setVisibility(View.VISIBLE);
            stats_common_failure_tv_reload.setVisibility(View.VISIBLE);
            LogUtil.e("HTTPERROR", call.toString());
            Toast.makeText(CommonListOneActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    };



    /**
     * 点击事件过来，刷新数据，去除已经加载更多的数据项
     */
    private void refreshDataList() {
        // The credentials are read from shared preferences on every request and are also part of
        // the signature.
        String id = SystemUtils.getSharedPreferences(this, "userId");
        String key = SystemUtils.getSharedPreferences(this, "userKey");
        // pageIndex is reset before the call arguments are built, so both the request and the
        // getMd5 signature use page 1.
        pageIndex = 1;
        RetrofitUtils retrofitUtils =RetrofitUtils.getInstance(this, SystemConfig.HttpConfig.HTTP);
        DataSiteService dataSiteService =retrofitUtils.create(DataSiteService.class);
        Call<KidsMenuListEntity> call=dataSiteService.getChooseMenuList(functin_url,functin_id,id,key,yearid, monthid,pageIndex,getMd5(id,key));
        // The call runs asynchronously; callback decides what the screen shows once it answers.
        call.enqueue(callback);
    }


    /**
     * 失败情况的页面处理，只有一个按钮
     */
    @SuppressLint("ResourceAsColor")
    private void getDataFail() {
        // Closes the refresh header and shows the failure area with the error image, the reload
        // text in black and the info line hidden.
        stats_common_layout_pull.finishRefresh();
        stats_common_layout_content.setVisibility(View.VISIBLE);
        stats_common_layout_failure.setVisibility(View.VISIBLE);
        stats_common_failure_tv_reload.setVisibility(View.VISIBLE);
        stats_common_failure_img_pic.setImageDrawable(getResources().getDrawable(R.drawable.error));
        stats_common_failure_tv_info.setVisibility(View.INVISIBLE);
        stats_common_failure_tv_reload.setText(getString(R.string.stats_common_error_for_data));
        stats_common_failure_tv_reload.setTextColor(getResources().getColor(R.color.black));
    }


    /**
     * 加载下一页数据
     */
    private void addMoreData() {
        String id = SystemUtils.getSharedPreferences(this, "userId");
        String key = SystemUtils.getSharedPreferences(this, "userKey");
        // Only the exact string "false" stops paging; any other value, including an empty paging
        // from an unsuccessful first page, makes a request.
        if (paging.equals("false")) {
            Toast.makeText(this, getString(R.string.stats_common_nomoredata), Toast.LENGTH_SHORT).show();
            stats_common_layout_pull.finishLoadMore();
        } else {
            // pageIndex is raised before getMd5 runs, so the signature matches the page actually
            // requested.
            pageIndex++;
            RetrofitUtils retrofitUtils =RetrofitUtils.getInstance(this, SystemConfig.HttpConfig.HTTP);
            DataSiteService dataSiteService =retrofitUtils.create(DataSiteService.class);
            Call<KidsMenuListEntity> call=dataSiteService.getChooseMenuList(functin_url,functin_id,id,key,yearid, monthid,pageIndex,getMd5(id,key));
            call.enqueue(callbackMore);
        }
    }


    /**
     * 列表的点击小条触发事件，弹出不同的内容
     */
    private AdapterView.OnItemClickListener listItemClickListener =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tv_title = view.findViewById(R.id.stats_common_news_list_item_tv_title);
            // The title view's tag is parsed as an integer and used as the row's index into
            // listDao, not the adapter position.
            int postionData = Integer.parseInt(tv_title.getTag().toString());
            //初始化类型以及url页面跳转
            Intent it= IntentCommon.jumpIntent(CommonListOneActivity.this , listDao.get(postionData).getType());
            it.putExtra("function_url",listDao.get(postionData).getUrl());
            it.putExtra("function_id",listDao.get(postionData).getId());

            // The same menu object received from the intent is overwritten with the tapped row's
            // fields and sent on as the next screen's "menu" extra.
            menu.setType(listDao.get(postionData).getType());
            menu.setName(listDao.get(postionData).getName());
            menu.setUrl(listDao.get(postionData).getUrl());
            menu.setId(listDao.get(postionData).getId());
            menu.setIcon(listDao.get(postionData).getIcon());
            menu.setYear(listDao.get(postionData).getYear());
            menu.setMonth(listDao.get(postionData).getMonth());
            Bundle bundle = new Bundle();
            bundle.putSerializable("menu",menu);
            it.putExtras(bundle);

            // Rows of type "doc" or "chart" pass this screen's title as function_title; every
            // other type passes the row's own name.
            if(listDao.get(postionData).getType().equals("doc")){
                it.putExtra("function_title" , commonListOneEntity.getTitle());
            }else if(listDao.get(postionData).getType().equals("chart")){
                it.putExtra("function_title" , commonListOneEntity.getTitle());
            }else{
                it.putExtra("function_title" , listDao.get(postionData).getName());
            }
            startActivity(it);
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        }
    };

}
