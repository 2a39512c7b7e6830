/*
 * Shows a server-supplied list page with optional year and month selectors and up to two bottom
 * tabs, all fed by one search endpoint. getDataList asks for page 1, and callback then rebuilds
 * the adapter, tabs and selectors through bindView; getMoreList asks for the next page, and
 * callbackMore appends its rows. The popups and the time dialog only change the shared fields
 * yearid and monthid, the tabs change functin_url and functin_id and trigger a reload, and every
 * later request and its getMd5 signature read these fields. bindView relies on yearEntity,
 * monthEntity and changeDataList, which a successful first-page response sets. Tapping a row opens
 * another screen chosen by that row's type and passes the updated menu along.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.adapter.CommonListTwoAdapter;
import cn.zenvolin.stats.app.ui.base.CustomActivity;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.custom.wheelview.WheelView;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.recrofit.DataSiteService;
import cn.zenvolin.stats.app.ui.recrofit.entity.ChangeDataEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.CommonListTwoEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.DataSearchEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.MonthEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.NewCommonListEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.YearEntity;
import cn.zenvolin.stats.app.ui.util.IntentCommon;
import cn.zenvolin.stats.app.ui.util.LogUtil;
import cn.zenvolin.stats.app.ui.util.RetrofitUtils;

import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新公共主页面(带页签)
 */
public class CommonListTwoActivity extends CustomActivity {
    @BindView(R.id.home_center_tv_title)
    TextView home_center_tv_title;
    @BindView(R.id.stats_common_layout_foot_1)
    LinearLayout stats_common_layout_foot_1;
    @BindView(R.id.stats_common_layout_foot_2)
    LinearLayout stats_common_layout_foot_2;
    @BindView(R.id.stats_common_list)
    ListView stats_common_list;
    @BindView(R.id.stats_common_layout_failure)
    FrameLayout stats_common_layout_failure;
    @BindView(R.id.stats_select_layout_head)
    FrameLayout stats_select_layout_head;
    @BindView(R.id.stats_select_left_layout_choose)
    RelativeLayout stats_select_left_layout_choose;
    @BindView(R.id.stats_select_right_layout_choose)
    RelativeLayout stats_select_right_layout_choose;
    @BindView(R.id.stats_select_left_tv_choose)
    TextView stats_select_left_tv_choose;
    @BindView(R.id.stats_select_right_tv_choose)
    TextView stats_select_right_tv_choose;
    @BindView(R.id.stats_common_failure_tv_reload)
    TextView stats_common_failure_tv_reload;
    @BindView(R.id.stats_common_failure_tv_info)
    TextView stats_common_failure_tv_info;
    @BindView(R.id.tv_foot_1)
    TextView tv_foot_1;
    @BindView(R.id.tv_foot_2)
    TextView tv_foot_2;

    @BindView(R.id.stats_common_layout_content)
    LinearLayout stats_common_layout_content;
    @BindView(R.id.stats_common_layout_foot)
    LinearLayout stats_common_layout_foot;
    @BindView(R.id.stats_common_layout_pull)
    RefreshLayout stats_common_layout_pull;

    private Intent intent;
    /**
     * Holds the title, url, paging flag and ids from the latest successful first-page response;
     * bindView reads the title and paging flag from it, and row clicks reuse the title.
     */
    private CommonListTwoEntity commonListTwoEntity;

    /**
     * Replaced by fresh empty entities at the start of every first-page response, then filled from
     * its option JSON unless that JSON is empty or "[]". bindView, initTimeView and the selector
     * listeners all index into their lists.
     */
    private YearEntity yearEntity;
    private MonthEntity monthEntity;
    private CommonListTwoAdapter listAdapter;
    /**
     * Targets of the bottom tabs: tab tag i selects entry i, whose url and id replace functin_url
     * and functin_id. The footer is shown only when this list is non-empty.
     */
    private List<ChangeDataEntity> changeDataList;
    /**
     * Rows behind the adapter. A reload replaces the list, load-more appends to it, and row clicks
     * index into it through a tag on each row's title view.
     */
    private List<NewCommonListEntity> listDao;
    /**
     * Read from the launching intent's extras. Row clicks overwrite its fields and forward it to
     * the next screen.
     */
    private Menu menu;

    /**
     * Every request and getMd5 read these shared values. yearid and monthid start empty and take
     * the option values the user picks; paging copies the server's "true"/"false" flag and decides
     * whether getMoreList fires.
     */
    private String functin_url = "", functin_id = "", yearid = "", monthid = "", paging = "";
    /**
     * Page number, starting at 1. getDataList resets it to 1, a successful first-page response
     * overwrites it with the server's page index, and load-more raises it by one.
     */
    private int pageindex = 1;
    /**
     * Rebuilt by bindView on each successful load, so each field refers to the widgets of the
     * latest response.
     */
    private AlertDialog timeDialog;
    private WheelView stats_common_wv_year, stats_common_wv_month;
    private PopupWindow leftPopWin, rightPopWin;
    private LinearLayout stats_popup_left_common_layout, stats_popup_right_common_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before getMenu and initView because initView touches bound views
        // straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_common_list_new_2_layout);
        ButterKnife.bind(this);
        getMenu();
        initView();
    }

    private void initView() {
        // Starts as an empty entity, so the title and paging stay unset until the first successful
        // response fills them.
        commonListTwoEntity = new CommonListTwoEntity();
        intent = this.getIntent();
        intent.getStringExtra("function_title");
        // The url and id from the launching screen choose the first data set and are also part of
        // the request signature.
        functin_url = intent.getStringExtra("function_url");
        functin_id = intent.getStringExtra("function_id");
        home_center_tv_title.setText("");
        home_center_tv_title.setText("");
        stats_common_layout_content.setVisibility(View.VISIBLE);
        stats_common_layout_failure.setVisibility(View.GONE);
        // The failure panel doubles as a reload button through failureClickListener.
        stats_common_layout_failure.setOnClickListener(failureClickListener);
        stats_common_list.setOnItemClickListener(listItemClickListener);
        // The first request is sent before the refresh layout is configured; its callback runs
        // later on the main thread, after reFresh has finished.
        getDataList();
        reFresh();
    }

    private void reFresh() {
        // Sets up pull-to-refresh to reload page 1 and pull-up to fetch the next page.
        stats_common_layout_pull.setReboundDuration(300);
        stats_common_layout_pull.setEnableAutoLoadMore(true);
        // Load-more waits for a first page: bindView switches it on from that page's paging.
        stats_common_layout_pull.setEnableLoadMore(false);
        stats_common_layout_pull.setRefreshHeader(new BezierCircleHeader(this));
        stats_common_layout_pull.setRefreshFooter(new BallPulseFooter(this));
        stats_common_layout_pull.setPrimaryColors(getResources().getColor(R.color.colorPrimary));
        stats_common_layout_pull.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getDataList();
                // The header is scheduled to close after 3000 ms at the latest; callback closes it
                // sooner with finishRefresh(100) once an answer arrives.
                stats_common_layout_pull.finishRefresh(3000);
            }
        });
        stats_common_layout_pull.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getMoreList();
                // Same 3000 ms cap for the footer; callbackMore closes it as soon as the next page
                // is handled.
                stats_common_layout_pull.finishLoadMore(3000);
            }
        });
    }

    private void getMenu() {
        // When the intent carries no extras, menu stays null.
        if (this.getIntent().getExtras() != null) {
            Bundle menusBundle = this.getIntent().getExtras();
            menu = (Menu) menusBundle.getSerializable("menu");
        }
    }

    private void bindView() {
        // Every selector is hidden first and shown again below only for the sides the option data
        // uses, so a failure part-way through leaves the header hidden.
        home_center_tv_title.setText(commonListTwoEntity.getTitle());
        stats_select_layout_head.setVisibility(View.GONE);
        stats_select_left_layout_choose.setVisibility(View.GONE);
        stats_select_right_layout_choose.setVisibility(View.GONE);
        // Both tabs get fixed tags 0 and 1 that index changeDataList; functionClickListener
        // ignores a tag beyond the list size, for example when only one entry exists.
        if (changeDataList.size() > 0) {
            stats_common_layout_foot.setVisibility(View.VISIBLE);
            stats_common_layout_foot_1.setTag(0);
            stats_common_layout_foot_2.setTag(1);
            stats_common_layout_foot_1.setOnClickListener(functionClickListener);
            stats_common_layout_foot_2.setOnClickListener(functionClickListener);
        } else {
            stats_common_layout_foot.setVisibility(View.GONE);
        }
        // The paging flag from the server switches pull-up loading on only when it is exactly
        // "true".
        if (commonListTwoEntity.getPaging().equals("true")) {
            stats_common_layout_pull.setEnableLoadMore(true);
        } else {
            stats_common_layout_pull.setEnableLoadMore(false);
        }
        try {
            // In "both" mode a single selector opens the year and month dialog. showAlertWindow
            // builds that dialog on every successful load, and showTimePopClickListener shows it.
            if (yearEntity.getType().equals("both")) {//两个位置一个年一个月
                if (yearEntity.getLoc().equals("left")) {
                    stats_select_left_layout_choose.setVisibility(View.VISIBLE);
                    stats_select_left_tv_choose.setText(yearEntity.getTitle());
                    stats_select_left_layout_choose.setOnClickListener(showTimePopClickListener);
                } else {
                    stats_select_right_layout_choose.setVisibility(View.VISIBLE);
                    stats_select_right_tv_choose.setText(yearEntity.getTitle());
                    stats_select_right_layout_choose.setOnClickListener(showTimePopClickListener);
                }
                showAlertWindow();

                stats_select_layout_head.setVisibility(View.VISIBLE);
            } else {//两个位置都是年或者月
                // Otherwise year and month each get their own side, and each side builds a popup
                // whose rows carry the display name and the option value.
                if (yearEntity.getLoc().equals("left")) {
                    String[] leftY = new String[yearEntity.getList().size()];
                    String[] leftYTag = new String[yearEntity.getList().size()];
                    for (int i = 0; i < yearEntity.getList().size(); i++) {
                        leftY[i] = yearEntity.getList().get(i).getName();
                        leftYTag[i] = yearEntity.getList().get(i).getValue();
                    }
                    stats_select_left_layout_choose.setOnClickListener(showLeftPopClickListener);
                    showLeftPopWindow(yearEntity.getTitle(), leftY, leftYTag, "year");
                } else {
                    String[] rightY = new String[yearEntity.getList().size()];
                    String[] rightYTag = new String[yearEntity.getList().size()];
                    for (int i = 0; i < yearEntity.getList().size(); i++) {
                        rightY[i] = yearEntity.getList().get(i).getName();
                        rightYTag[i] = yearEntity.getList().get(i).getValue();
                    }
                    stats_select_right_layout_choose.setOnClickListener(showRightPopClickListener);
                    showRightPopWindow(yearEntity.getTitle(), rightY, rightYTag, "year");
                }
                // The month is placed after the year, so when both report the same side, this call
                // rebuilds that side's popup, listener and title, and only the month list is
                // offered there.
                if (monthEntity.getLoc().equals("left")) {
                    String[] leftY = new String[monthEntity.getList().size()];
                    String[] leftYTag = new String[monthEntity.getList().size()];
                    for (int i = 0; i < monthEntity.getList().size(); i++) {
                        leftY[i] = monthEntity.getList().get(i).getName();
                        leftYTag[i] = monthEntity.getList().get(i).getValue();
                    }
                    stats_select_left_layout_choose.setOnClickListener(showLeftPopClickListener);
                    showLeftPopWindow(monthEntity.getTitle(), leftY, leftYTag, "month");
                } else {
                    String[] rightY = new String[monthEntity.getList().size()];
                    String[] rightYTag = new String[monthEntity.getList().size()];
                    for (int i = 0; i < monthEntity.getList().size(); i++) {
                        rightY[i] = monthEntity.getList().get(i).getName();
                        rightYTag[i] = monthEntity.getList().get(i).getValue();
                    }
                    stats_select_right_layout_choose.setOnClickListener(showRightPopClickListener);
                    showRightPopWindow(monthEntity.getTitle(), rightY, rightYTag, "month");
                }
                stats_select_layout_head.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List列表的点击事件
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The listDao index comes from the tag on the row's title view instead of from
            // position, so whatever sets that tag must keep it in step with listDao.
            int index = Integer.parseInt(((TextView) view.findViewById(R.id.stats_common_news_list_item_tv_title)).getTag().toString());
            // The row's type picks the target screen; its url and id become that screen's
            // function_url and function_id, as this screen received them.
            Intent intent = IntentCommon.jumpIntent(CommonListTwoActivity.this, listDao.get(index).getType());
            intent.putExtra("function_url", listDao.get(index).getUrl());
            intent.putExtra("function_id", listDao.get(index).getId());
            menu.setType(listDao.get(index).getType());
            menu.setName(listDao.get(index).getName());
            menu.setUrl(listDao.get(index).getUrl());
            menu.setId(listDao.get(index).getId());
            menu.setIcon(listDao.get(index).getIcon());
            menu.setYear(listDao.get(index).getYear());
            menu.setMonth(listDao.get(index).getMonth());
            Bundle bundle = new Bundle();
            bundle.putSerializable("menu", menu);
            intent.putExtras(bundle);
            // "doc" and "chart" rows reuse this page's title, and all other types use the row's
            // own name.
            if (listDao.get(index).getType().equals("doc")) {
                intent.putExtra("function_title", commonListTwoEntity.getTitle());
            } else if (listDao.get(index).getType().equals("chart")) {
                intent.putExtra("function_title", commonListTwoEntity.getTitle());
            } else {
                intent.putExtra("function_title", listDao.get(index).getName());
            }
            CommonListTwoActivity.this.startActivity(intent);
        }
    };
    /**
     * 底部菜单的点击事件
     */
    private View.OnClickListener functionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is 0 or 1, as set in bindView.
            int i = Integer.parseInt(view.getTag().toString());
            if (i >= changeDataList.size()) {
                return;
            }
            // Highlights the chosen tab, swaps in its url and id, then reloads page 1 with the
            // current year and month.
            setCheckView(i);
            functin_url = changeDataList.get(i).getUrl();
            functin_id = changeDataList.get(i).getId();

            for (int j = 0; j < changeDataList.size(); j++) {
                Log.i("FFF", "-----url---" + changeDataList.get(j).getName());
            }

            setOnRefresh();
        }
    };

    private void setCheckView(int flag) {
        // Case 0 highlights the first tab and case 1 the second, each dimming the other; any other
        // value changes nothing.
        switch (flag) {
            case 0:
                stats_common_layout_foot_1.setBackgroundColor(getResources().getColor(R.color.royalblue));
                stats_common_layout_foot_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                tv_foot_1.setTextColor(getResources().getColor(R.color.white));
                tv_foot_2.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 1:
                stats_common_layout_foot_1.setBackgroundColor(getResources().getColor(R.color.transparent));
                stats_common_layout_foot_2.setBackgroundColor(getResources().getColor(R.color.royalblue));
                tv_foot_1.setTextColor(getResources().getColor(R.color.gray));
                tv_foot_2.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    /**
     * 生成时间选择POPUP
     */
    private void showAlertWindow() {
        // The dialog is only created here; showTimePopClickListener shows it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(initTimeView());
        timeDialog = builder.create();
    }

    private View initTimeView() {
        // Both wheels list the names in list order, so a wheel's selected index maps straight back
        // to the same entry's value in timeClickListener.
        String[] items1 = new String[yearEntity.getList().size()];
        String[] items2 = new String[monthEntity.getList().size()];
        for (int i = 0; i < yearEntity.getList().size(); i++) {
            items1[i] = yearEntity.getList().get(i).getName();
        }
        for (int j = 0; j < monthEntity.getList().size(); j++) {
            items2[j] = monthEntity.getList().get(j).getName();
        }
        View vPopupWindow = getLayoutInflater().inflate(R.layout.stats_common_time_dialog_layout, null, false);
        stats_common_wv_year = vPopupWindow.findViewById(R.id.stats_common_then_year);
        stats_common_wv_month = vPopupWindow.findViewById(R.id.stats_common_then_month);
        Button btn_cancel = vPopupWindow.findViewById(R.id.stats_common_then_btn_cancel);
        Button btn_submit = vPopupWindow.findViewById(R.id.stats_common_then_btn_ok);
        // Offset 1 on both wheels, set before their items.
        stats_common_wv_year.setOffset(1);
        stats_common_wv_year.setItems(Arrays.asList(items1));
        stats_common_wv_month.setOffset(1);
        stats_common_wv_month.setItems(Arrays.asList(items2));
        btn_cancel.setOnClickListener(timeClickListener);
        btn_submit.setOnClickListener(timeClickListener);
        return vPopupWindow;
    }

    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // OK keeps the year and month the wheels stop on for the next request, as the popups
            // do; cancel only dismisses the dialog.
            switch (v.getId()) {
                case R.id.stats_common_then_btn_ok:
                    yearid = yearEntity.getList().get(stats_common_wv_year.getSelectedIndex()).getValue();
                    monthid = monthEntity.getList().get(stats_common_wv_month.getSelectedIndex()).getValue();
                    timeDialog.dismiss();
                    break;
                default:
                    timeDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 年月选择的点击事件
     */
    private View.OnClickListener showTimePopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Fails if no time dialog has been built yet; bindView sets this listener only right
            // after showAlertWindow has built one.
            timeDialog.show();
        }
    };
    /**
     * 编辑列表左侧POPUP点击事件
     */
    private View.OnClickListener showLeftPopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Drops the popup below the selector, shifted 60 dp to the left.
            leftPopWin.showAsDropDown(view, -SystemUtils.dip2px(CommonListTwoActivity.this, 60), 0);
        }
    };
    /**
     * 编辑列表右侧POPUP点击事件
     */
    private View.OnClickListener showRightPopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            rightPopWin.showAsDropDown(view, -SystemUtils.dip2px(CommonListTwoActivity.this, 60), 0);
        }
    };

    /**
     * Popup左侧列表点击事件
     */
    private View.OnClickListener leftCommonClickListener = new View.OnClickListener() {
        @Override//动态添加PopItem的点击事件
        public void onClick(View view) {
            // The row's own tag holds the option value, and its title view's tag holds the "year"
            // or "month" flag that decides which id changes. Nothing is reloaded here; the choice
            // applies from the next refresh or load-more.
            leftPopWin.dismiss();
            TextView titleText = view.findViewById(R.id.stats_selector_tv_title);
            // The selector then shows the chosen name instead of the section title.
            stats_select_left_tv_choose.setText(titleText.getText());
            if (titleText.getTag().toString().equals("year")) {
                yearid = view.getTag().toString();
            } else {
                monthid = view.getTag().toString();
            }
        }
    };

    /**
     * Popup右侧列表点击事件
     */
    private View.OnClickListener rightCommonClickListener = new View.OnClickListener() {
        @Override//动态添加PopItem的点击事件
        public void onClick(View view) {
            // Same handling as the left side, for the right-hand popup and label.
            rightPopWin.dismiss();
            TextView titleText = view.findViewById(R.id.stats_selector_tv_title);
            stats_select_right_tv_choose.setText(titleText.getText());
            if (titleText.getTag().toString().equals("year")) {
                yearid = view.getTag().toString();
            } else {
                monthid = view.getTag().toString();
            }
        }
    };


    /**
     * 左侧窗口显示
     */
    private void showLeftPopWindow(String title, String[] content, String[] contentId, String flag) {
        // Builds a fresh popup each time it is called, with one row per entry of content and
        // contentId, which must be the same length, and stores it in leftPopWin, replacing any
        // earlier one.
        stats_select_left_layout_choose.setVisibility(View.VISIBLE);
        stats_select_left_tv_choose.setText(title);
        View contentView = LayoutInflater.from(this).inflate(R.layout.stats_popup_common_layout, null);
        stats_popup_left_common_layout = contentView.findViewById(R.id.stats_popup_common_layout);
        for (int i = 0; i < content.length; i++) {
            stats_popup_left_common_layout.addView(createLeftCommonView(content[i], contentId[i], flag));
        }
        // The popup is 100 dp wide and wraps its height to the rows.
        leftPopWin = new PopupWindow(contentView, SystemUtils.dip2px(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background together with outside touch lets a tap outside the popup dismiss it.
        leftPopWin.setBackgroundDrawable(new BitmapDrawable());
        leftPopWin.setOutsideTouchable(true);
        leftPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        leftPopWin.setFocusable(true);
    }

    private View createLeftCommonView(String content, String contentId, String flag) {
        // One popup row: the visible name with the year/month flag as the title's tag, and the
        // option value as the row's tag, 45 dp tall.
        View vPopupWindow = getLayoutInflater().inflate(R.layout.stats_popup_common_items, null, false);
        TextView stats_selector_tv_title = vPopupWindow.findViewById(R.id.stats_selector_tv_title);
        stats_selector_tv_title.setText(content);
        stats_selector_tv_title.setTag(flag);
        vPopupWindow.setTag(contentId);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dip2px(this, 45));
        vPopupWindow.setLayoutParams(param);
        vPopupWindow.setOnClickListener(leftCommonClickListener);
        return vPopupWindow;
    }

    /**
     * 右侧窗口显示
     */
    private void showRightPopWindow(String title, String[] content, String[] contentId, String flag) {
        // Mirrors showLeftPopWindow for the right side, storing the new popup in rightPopWin.
        stats_select_right_layout_choose.setVisibility(View.VISIBLE);
        stats_select_right_tv_choose.setText(title);
        View contentView = LayoutInflater.from(this).inflate(R.layout.stats_popup_common_layout, null);
        stats_popup_right_common_layout = contentView.findViewById(R.id.stats_popup_common_layout);
        for (int i = 0; i < content.length; i++) {
            stats_popup_right_common_layout.addView(createRightCommonView(content[i], contentId[i], flag));
        }
        rightPopWin = new PopupWindow(contentView, SystemUtils.dip2px(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        rightPopWin.setBackgroundDrawable(new BitmapDrawable());
        rightPopWin.setOutsideTouchable(true);
        rightPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        rightPopWin.setFocusable(true);
    }

    private View createRightCommonView(String content, String contentId, String flag) {
        // Mirrors createLeftCommonView, but the row's clicks go to rightCommonClickListener.
        View vPopupWindow = getLayoutInflater().inflate(R.layout.stats_popup_common_items, null, false);
        TextView stats_selector_tv_title = vPopupWindow.findViewById(R.id.stats_selector_tv_title);
        stats_selector_tv_title.setText(content);
        stats_selector_tv_title.setTag(flag);
        vPopupWindow.setTag(contentId);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dip2px(this, 45));
        vPopupWindow.setLayoutParams(param);
        vPopupWindow.setOnClickListener(rightCommonClickListener);
        return vPopupWindow;
    }

    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 reloads page 1 on the thread that owns this handler.
            switch (msg.what) {
                case 1:
                    getDataList();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void setOnRefresh() {
        // After a 100 ms delay a message is sent to handlerRefresh, which then calls getDataList.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Message 1 fetches the next page through getMoreList.
            switch (msg.what) {
                case 1:
                    getMoreList();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void onLoadMore() {
        // After a 100 ms delay a message is sent to handlerLoadMore, which then calls getMoreList.
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }

    private View.OnClickListener failureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Starts the refresh animation, shows the content again and asks for page 1.
            stats_common_layout_pull.autoRefresh();
            stats_common_layout_content.setVisibility(View.VISIBLE);
            stats_common_layout_failure.setVisibility(View.GONE);
            getDataList();
        }
    };

    private void getDataList() {
        // Each reload starts again from page 1 with the current url, id, year and month.
        pageindex = 1;
        // The user id and key come from shared preferences; they are sent with the request and are
        // also part of its signature.
        String userid = SystemUtils.getSharedPreferences(this, "userId");
        String key = SystemUtils.getSharedPreferences(this, "userKey");
        RetrofitUtils.getInstance(this, SystemConfig.HttpConfig.HTTP).create(DataSiteService.class)
                .getDataSearch(functin_url, functin_id, userid, key, yearid, monthid, pageindex, getMd5(pageindex, userid, key))
                .enqueue(callback);
        // The failure panel is hidden as soon as the request is queued, and callback shows it
        // again if needed.
        stats_common_layout_failure.setVisibility(View.GONE);
    }

    private void getMoreList() {
        // Before any response, paging is "", which is not "false", so this branch only fires once
        // the server has reported no further pages.
        if (paging.equals("false")) {
            Toast.makeText(this, getString(R.string.stats_common_nomoredata), Toast.LENGTH_SHORT).show();
            stats_common_layout_pull.finishLoadMore();
        } else {
            // The page is raised before the request. callbackMore lowers it again on failure, on a
            // refused answer or on any exception, so the next load-more asks for the same page.
            pageindex++;
            String userid = SystemUtils.getSharedPreferences(this, "userId");
            String key = SystemUtils.getSharedPreferences(this, "userKey");
            RetrofitUtils.getInstance(this, SystemConfig.HttpConfig.HTTP).create(DataSiteService.class)
                    .getDataSearch(functin_url, functin_id, userid, key, yearid, monthid, pageindex, getMd5(pageindex, userid, key))
                    .enqueue(callbackMore);
        }
    }

    private Callback<DataSearchEntity> callback = new Callback<DataSearchEntity>() {
        @Override
        public void onResponse(Call<DataSearchEntity> call, Response<DataSearchEntity> response) {
            // A null body, or a failed parse, throws inside the try, so the user sees a toast and
            // the failure panel instead of a crash.
            DataSearchEntity dataSearchEntity = response.body();
            yearEntity = new YearEntity();
            monthEntity = new MonthEntity();
            try {
                // Any success value other than "1" changes nothing: the list, paging and selectors
                // stay as they were, and only the header closes.
                if (dataSearchEntity.getSuccess().equals("1")) {
                    commonListTwoEntity.setTitle(dataSearchEntity.getTitle());
                    commonListTwoEntity.setUrl(dataSearchEntity.getUrl());
                    commonListTwoEntity.setPaging(dataSearchEntity.getPaging());
                    commonListTwoEntity.setSiteId(dataSearchEntity.getSiteId());
                    commonListTwoEntity.setMenuId(dataSearchEntity.getMenuId());
                    // The server's page index replaces the local one, so the next load-more
                    // continues from the page the server reports.
                    pageindex = dataSearchEntity.getPageIndex();
                    paging = dataSearchEntity.getPaging();

                    String optionJson = dataSearchEntity.getOption();
                    // An empty option string shows the failure panel, but the response is still
                    // processed, and a non-empty data list below hides that panel again.
                    if (!TextUtils.isEmpty(optionJson)) {
                        if (!optionJson.equals("[]")) {
                            yearEntity = yearEntity.getDataList(dataSearchEntity.getOption());
                            monthEntity = monthEntity.getDataList(dataSearchEntity.getOption());
                        }
                    } else {
                        getDataFail();
                    }

                    ChangeDataEntity changeDataEntity = new ChangeDataEntity();
                    // The tab targets are refreshed from every successful response, before
                    // bindView reads them.
                    changeDataList = changeDataEntity.getChangeData(dataSearchEntity.getChangeData());
                    NewCommonListEntity newCommonListEntity = new NewCommonListEntity();

                    String dataJson = dataSearchEntity.getData();
                    if (!TextUtils.isEmpty(dataJson)) {
                        listDao = newCommonListEntity.getJsonInfo(dataJson);
                        // A new adapter is created for every non-empty first page. bindView runs
                        // only in this branch, so an empty first page shows the failure panel
                        // without touching the selectors or tabs.
                        if (listDao.size() > 0) {
                            listAdapter = new CommonListTwoAdapter(CommonListTwoActivity.this, CommonListTwoActivity.this, listDao, commonListTwoEntity.getArrow());
                            stats_common_list.setAdapter(listAdapter);
                            listAdapter.notifyDataSetChanged();
                            stats_common_layout_content.setVisibility(View.VISIBLE);
                            stats_common_layout_failure.setVisibility(View.GONE);
                            bindView();
                        } else {
                            stats_common_layout_failure.setVisibility(View.VISIBLE);
                        }
                    } else {
                        getDataFail();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(CommonListTwoActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                getDataFail();
            }
            // Closes the refresh header shortly after any answer, whatever its outcome.
            stats_common_layout_pull.finishRefresh(100);
        }

        @Override
        public void onFailure(Call<DataSearchEntity> call, Throwable t) {
            // A transport failure keeps the current list visible and shows the failure panel with
            // its reload view above it.
            stats_common_layout_pull.finishRefresh();
            stats_common_layout_content.setVisibility(View.VISIBLE);
            stats_common_layout_failure.setVisibility(View.VISIBLE);
            stats_common_failure_tv_reload.setVisibility(View.VISIBLE);
            LogUtil.e("HTTPERROR", call.toString());
            Toast.makeText(CommonListTwoActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    };

    private Callback<DataSearchEntity> callbackMore = new Callback<DataSearchEntity>() {
        @Override
        public void onResponse(Call<DataSearchEntity> call, Response<DataSearchEntity> response) {
            DataSearchEntity dataSearchEntity = response.body();
            try {
                // New rows are appended to listDao, the list handed to the adapter in callback. An
                // empty page only shows a toast, and pageindex stays raised.
                if (dataSearchEntity.getSuccess().equals("1")) {
                    NewCommonListEntity newCommonListEntity = new NewCommonListEntity();
                    List<NewCommonListEntity> lists = newCommonListEntity.getJsonInfo(dataSearchEntity.getData());
                    if (lists.size() > 0) {
                        for (int i = 0; i < lists.size(); i++) {
                            listDao.add(lists.get(i));
                        }
                    } else {
                        Toast.makeText(CommonListTwoActivity.this, "没有更多数据了....", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pageindex--;
                }
            } catch (Exception e) {
                Toast.makeText(CommonListTwoActivity.this, "没有更多数据了....", Toast.LENGTH_SHORT).show();
                pageindex--;
            }
            // Redraws the list and closes the footer after every answer, including refused ones
            // and ones that threw.
            listAdapter.notifyDataSetChanged();
            stats_common_layout_pull.finishLoadMore();
        }

        @Override
        public void onFailure(Call<DataSearchEntity> call, Throwable t) {
            // Undoes the increment from getMoreList, so a retry asks for the same page.
            pageindex--;
            LogUtil.e("HTTPERROR", call.toString());
            Toast.makeText(CommonListTwoActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
            stats_common_layout_pull.finishLoadMore();
        }
    };

    private String getMd5(int currenPage, String userId, String userKey) {
        // A TreeMap sorts the keys, so the values are joined in the order id, month, pageIndex,
        // url, userID, userKey, year, with no separators. For example id "7", month "", page 2,
        // url "a", user "u", key "k" and year "" join to "72auk". A null value would be joined as
        // the text "null".
        Map<String, String> map = new TreeMap<>();
        map.put("year", yearid);
        map.put("month", monthid);
        map.put("url", functin_url);
        map.put("id", functin_id);
        map.put("userID", userId);
        map.put("userKey", userKey);
        map.put("pageIndex", String.valueOf(currenPage));
        String signKey = "";
        Set set = map.entrySet();
        for (Iterator it = set.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            signKey = signKey + entry.getValue();
        }
        // The joined string is passed to SystemUtils.getMapMD5, and its result is sent as the
        // request's signature.
        return SystemUtils.getMapMD5(signKey);
    }

    @SuppressLint("ResourceAsColor")
    private void getDataFail() {
        // Shows the failure panel over the content, puts the error text into the reload view and
        // hides the info text while keeping its space.
        stats_common_layout_pull.finishRefresh();
        stats_common_layout_content.setVisibility(View.VISIBLE);
        stats_common_layout_failure.setVisibility(View.VISIBLE);
        stats_common_failure_tv_reload.setVisibility(View.VISIBLE);
        stats_common_failure_tv_info.setVisibility(View.INVISIBLE);
        stats_common_failure_tv_reload.setText(getString(R.string.stats_common_error_for_data));
        stats_common_failure_tv_reload.setTextColor(getResources().getColor(R.color.black));
    }
}
