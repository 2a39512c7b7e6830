/*
 * Shows a server-provided list of entries in a pull-to-refresh ListView, lets the user filter it
 * by year and month, and opens the matching screen when an entry is tapped. A refresh resets the
 * page to 1 and sends, through Retrofit, the host HomeNewActivity's data url and id, the menu's
 * user id and key, the filter values and a signature from getMd5. callback then rebuilds the list,
 * the filter selectors and the failure layer from the reply. Load-more raises pageindex, appends
 * rows through moreCallback and lowers pageindex again on failure. Filter picks and visibility
 * changes reach refreshDataList through setOnRefresh's delayed handler, while pull-down and the
 * retry tap call it directly. yearid, monthid, pageindex, paging, listDao and the two filter
 * entities are state that each reply updates and the next request reads.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.adapter.CommonListOneAdapter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view is inflated once in onCreate and returned from onCreateView, so every widget field
 * stays bound to that one tree for the fragment's life.
 */
@SuppressLint("ValidFragment")
public class DataFragment extends Fragment {

    /**
     * Taken from the host activity's intent extras in getMenu, and null when there are none;
     * requests read its user id and key, and a tapped row overwrites its type, name, url, id,
     * icon, year and month before it is forwarded.
     */
    Menu menu;
    /**
     * Inflated once in onCreate; onCreateView returns this same tree every time.
     */
    private View view;
    /**
     * Rebuilt by showAlertWindow on each refresh whose filter type is "both", and null until then;
     * only that branch attaches the listener that shows it.
     */
    private AlertDialog timeDialog;
    private LinearLayout stats_common_layout_content; // 信息列表容器
    private LinearLayout stats_popup_left_common_layout; // 左筛选弹窗容器
    private LinearLayout stats_popup_right_common_layout; // 右筛选弹窗容器
    private RelativeLayout stats_select_right_layout_choose; // 右筛选容器
    private TextView stats_select_right_tv_choose; // 右筛选文本
    private RelativeLayout stats_select_left_layout_choose; // 左筛选容器
    private TextView stats_select_left_tv_choose; // 左筛选文本
    private PopupWindow leftPopWin; // 左筛选弹窗
    private PopupWindow rightPopWin; // 右筛选弹窗
    private FrameLayout stats_common_layout_failure; // 请求失败容器
    private ListView stats_common_list; // 信息列表容器
    private TextView stats_common_failure_tv_reload; // 重新加载文本
    private TextView stats_common_failure_tv_info; // 失败信息文本
    private FrameLayout stats_select_layout_head; // 筛选头部容器
    /**
     * Holds the title, url, paging and site id from the last successful refresh; its title becomes
     * the next screen's title for doc and chart rows.
     */
    private CommonListOneEntity commonListOneEntity;
    private CommonListOneAdapter listAdapter;
    private List<NewCommonListEntity> listDao; // 信息列表集合
    private String paging = ""; // 分页判断参数
    private String functin_url = ""; // 功能模块Url
    /**
     * Empty until a filter is picked; it is sent as the year parameter and also enters the
     * signature.
     */
    private String yearid = ""; // 选中的年份
    private String monthid = ""; // 选中的月份
    /**
     * Reset to 1 by refreshDataList, replaced by the page index a refresh reply carries, raised by
     * addMoreList and lowered again when a load-more fails; getMd5 reads it, so it must already
     * hold the requested page when the signature is built.
     */
    private int pageindex = 1; // 数据列表Url分页参数
    /**
     * Both start empty in initView and are replaced by parsing a refresh reply's option text;
     * bindView and initTimeView read their type, loc, title and list.
     */
    private YearEntity yearEntity;
    private MonthEntity monthEntity;
    /**
     * Point at the wheels of the newest time dialog; timeClickListener reads their selected
     * indexes.
     */
    private WheelView stats_common_wv_year;
    private WheelView stats_common_wv_month;
    private BezierRadarHeader header;
    private RefreshLayout stats_common_layout_pull;
    private Intent intent;

    // ListView子项点击监听事件
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The row index comes from the tag on the row's title view, parsed as an int, not from
            // position; every listDao lookup below uses it.
            int intPosition = Integer.parseInt(((TextView) view
                    .findViewById(R.id.stats_common_news_list_item_tv_title))
                    .getTag().toString());
            // IntentCommon picks the target screen from the row's type.
            Intent intent = IntentCommon.jumpIntent(getActivity(),
                    listDao.get(intPosition).getType());
            intent.putExtra("function_url", listDao.get(intPosition).getUrl());
            intent.putExtra("function_id", listDao.get(intPosition).getId());
            // The shared menu object is changed in place, so the fragment keeps these values
            // afterwards; user id and key are not touched, so later requests still carry them.
            menu.setType(listDao.get(intPosition).getType());
            menu.setName(listDao.get(intPosition).getName());
            menu.setUrl(listDao.get(intPosition).getUrl());
            menu.setId(listDao.get(intPosition).getId());
            menu.setIcon(listDao.get(intPosition).getIcon());
            menu.setYear(listDao.get(intPosition).getYear());
            menu.setMonth(listDao.get(intPosition).getMonth());
            Bundle bundle = new Bundle();
            bundle.putSerializable("menu", menu);
            intent.putExtras(bundle);

            // "doc" and "chart" rows get the page title from the last refresh; any other type uses
            // the row's own name.
            if (listDao.get(intPosition).getType().equals("doc")) {
                intent.putExtra("function_title", commonListOneEntity.getTitle());
            } else if (listDao.get(intPosition).getType().equals("chart")) {
                intent.putExtra("function_title", commonListOneEntity.getTitle());
            } else {
                intent.putExtra("function_title", listDao.get(intPosition).getName());
            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_out,R.anim.fade_in);
        }
    };
    private View.OnClickListener showTimePopClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shows whichever dialog showAlertWindow built last.
            timeDialog.show();
        }
    };
    // 时间功能弹窗点击监听事件
    private View.OnClickListener timeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 确定 filters by the rows the wheels stop on and reloads page 1; 取消 only closes.
            switch (v.getId()) {
                case R.id.stats_common_then_btn_ok:
                    // initTimeView added wheel rows in list order, so a selected index maps
                    // straight to the same index in the entity's list, and that entry's value
                    // becomes the filter.
                    yearid = yearEntity.getList().get(stats_common_wv_year.getSelectedIndex()).getValue();
                    monthid = monthEntity.getList().get(stats_common_wv_month.getSelectedIndex()).getValue();
                    timeDialog.dismiss();
                    // Schedules the reload rather than running it; see setOnRefresh.
                    setOnRefresh();
                    break;
                default:
                    timeDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated here rather than in onCreateView so initView can bind widgets and listeners
        // already in onCreate.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_data, null);
        // getMenu must come before any request, because requests and the signature read menu's
        // user id and key.
        getMenu();
        initView();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both branches schedule the same delayed refresh, so becoming visible and becoming hidden
        // each reload page 1 with the current filters.
        if (isVisibleToUser) {
            setOnRefresh();
        }else{
            setOnRefresh();
        }
    }

    //获取上级传递过来的Menu对象
    private void getMenu() {
        // Without extras, menu keeps its previous value, which is null on first creation.
        if (getActivity().getIntent().getExtras() != null) {
            menu = (Menu) getActivity().getIntent().getExtras().getSerializable("menu");
        }
    }

    /**
     * Sets up pull-down and load-more on the refresh layout; initFresh runs first because the
     * header it builds is installed here.
     */
    private void reFresh() {
        //刷新
        initFresh();
        stats_common_layout_pull.setReboundDuration(300);
        stats_common_layout_pull.setEnableAutoLoadMore(true);
        //设置刷新头部样式
        stats_common_layout_pull.setRefreshHeader(header);
        //设置加载更多底部样式
        stats_common_layout_pull.setRefreshFooter(new BallPulseFooter(getActivity()));
        //设置刷新背景色
        stats_common_layout_pull.setPrimaryColors(getResources().getColor(R.color.colorPrimary));
        //监听事件刷新
        stats_common_layout_pull.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down reloads page 1 at once, without the delay handler.
                refreshDataList();
                //延时结束刷新动画
                stats_common_layout_pull.finishRefresh(2400);
            }
        });
        //监听事件加载更多
        stats_common_layout_pull.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more calls addMoreList directly; the timed finishLoadMore below ends the
                // spinner even when a callback does not.
                addMoreList();
                //延时结束加载动画
                stats_common_layout_pull.finishLoadMore(2400);

            }
        });
    }

    private void initFresh() {
        header = new BezierRadarHeader(getActivity());
        //刷新头部主色
        header.setPrimaryColor(getResources().getColor(R.color.grey_disable));
        //刷新图标颜色
        header.setAccentColor(getResources().getColor(R.color.colorPrimary));
    }


    private void initView() {
        // Empty entities let bindView and callback call their methods before any reply; callback
        // later swaps in parsed ones.
        commonListOneEntity = new CommonListOneEntity();
        yearEntity = new YearEntity();
        monthEntity = new MonthEntity();
        intent = getActivity().getIntent();

        stats_common_layout_content = view.findViewById(R.id.stats_common_layout_content);
        stats_common_layout_failure = view.findViewById(R.id.stats_common_layout_failure);
        stats_common_list = view.findViewById(R.id.stats_common_list);
        stats_common_layout_pull = view.findViewById(R.id.stats_common_layout_pull);
        stats_common_failure_tv_info = view.findViewById(R.id.stats_common_failure_tv_info);
        stats_common_failure_tv_reload = view.findViewById(R.id.stats_common_failure_tv_reload);
        stats_select_right_tv_choose = view.findViewById(R.id.stats_select_right_tv_choose);
        stats_select_left_tv_choose = view.findViewById(R.id.stats_select_left_tv_choose);
        stats_select_right_layout_choose = view.findViewById(R.id.stats_select_right_layout_choose);
        stats_select_left_layout_choose = view.findViewById(R.id.stats_select_left_layout_choose);
        stats_select_layout_head = view.findViewById(R.id.stats_select_layout_head);
        // Starts with content shown and the failure layer hidden; taps on the failure layer retry.
        stats_common_layout_content.setVisibility(View.VISIBLE);
        stats_common_layout_failure.setVisibility(View.GONE);
        stats_common_layout_failure.setOnClickListener(failureClickListener);
        stats_common_list.setOnItemClickListener(listItemClickListener);
        reFresh();
    }

    // 绑定弹窗控件
    private void bindView() {

        // 先隐藏筛选控件
        stats_select_layout_head.setVisibility(View.GONE);
        // Both selectors are hidden first, so a selector from an earlier reply does not stay
        // visible when the new reply uses the other side or type.
        stats_select_left_layout_choose.setVisibility(View.GONE);
        stats_select_right_layout_choose.setVisibility(View.GONE);
        // The outer try swallows errors such as a missing type or loc, leaving the header hidden;
        // the year and month blocks each have their own try, so a failing year block still lets
        // the month block run.
        try {
            // 组合样式
            if (yearEntity.getType().equals("both")) {
                // 判断组合样式中筛选弹窗位置
                if (yearEntity.getLoc().equals("left")) {
                    // In "both" mode a single selector, on the side named by yearEntity's loc and
                    // titled with its title, opens the combined year-and-month dialog.
                    stats_select_left_layout_choose.setVisibility(View.VISIBLE);
                    stats_select_left_tv_choose.setText(yearEntity.getTitle());
                    stats_select_left_layout_choose
                            .setOnClickListener(showTimePopClickListener);
                } else {
                    stats_select_right_layout_choose.setVisibility(View.VISIBLE);
                    stats_select_right_tv_choose.setText(yearEntity.getTitle());
                    stats_select_right_layout_choose
                            .setOnClickListener(showTimePopClickListener);
                }
                // Built on every successful refresh that has entries; shown only from the selector.
                showAlertWindow();
                stats_select_layout_head.setVisibility(View.VISIBLE);
            } else {
                // 独立样式

                // 年数据
                try {
                    // Each side holds one popup and one listener, so when year and month name the
                    // same side, the month block runs later and replaces the year popup there.
                    if (yearEntity.getLoc().equals("left")) {
                        // Parallel arrays: names become row text and values become row tags, index
                        // for index.
                        String[] temp = new String[yearEntity.getList().size()];
                        String[] temp_value = new String[yearEntity.getList().size()];
                        for (int i = 0; i < yearEntity.getList().size(); i++) {
                            temp[i] = yearEntity.getList().get(i).getName();
                            temp_value[i] = yearEntity.getList().get(i).getValue();
                        }
                        stats_select_left_layout_choose
                                .setOnClickListener(showLeftPopClickListener);
                        this.showLeftPopWindow(yearEntity.getTitle(), temp, temp_value,
                                "year");
                    } else {
                        String[] temp = new String[yearEntity.getList().size()];
                        String[] temp_value = new String[yearEntity.getList().size()];
                        for (int i = 0; i < yearEntity.getList().size(); i++) {
                            temp[i] = yearEntity.getList().get(i).getName();
                            temp_value[i] = yearEntity.getList().get(i).getValue();
                        }
                        stats_select_right_layout_choose
                                .setOnClickListener(showRightPopClickListener);
                        this.showRightPopWindow(yearEntity.getTitle(), temp, temp_value,
                                "year");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 月数据
                try {
                    // The month block uses its own loc, independent of the year's.
                    if (monthEntity.getLoc().equals("left")) {
                        String[] temp = new String[monthEntity.getList().size()];
                        String[] temp_value = new String[monthEntity.getList().size()];
                        for (int i = 0; i < monthEntity.getList().size(); i++) {
                            temp[i] = monthEntity.getList().get(i).getName();
                            temp_value[i] = monthEntity.getList().get(i).getValue();
                        }
                        stats_select_left_layout_choose
                                .setOnClickListener(showLeftPopClickListener);
                        this.showLeftPopWindow(monthEntity.getTitle(), temp,
                                temp_value, "month");
                    } else {
                        String[] temp = new String[monthEntity.getList().size()];
                        String[] temp_value = new String[monthEntity.getList().size()];
                        for (int i = 0; i < monthEntity.getList().size(); i++) {
                            temp[i] = monthEntity.getList().get(i).getName();
                            temp_value[i] = monthEntity.getList().get(i).getValue();
                        }
                        stats_select_right_layout_choose
                                .setOnClickListener(showRightPopClickListener);
                        this.showRightPopWindow(monthEntity.getTitle(), temp,
                                temp_value, "month");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The header is shown after both blocks even if one of them failed.
                stats_select_layout_head.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 生成时间弹窗
    private void showAlertWindow() {
        // Each call builds a new dialog and drops the reference to the old one.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(initTimeView());
        timeDialog = builder.create();
    }

    // 生成时间弹窗视图
    private View initTimeView() {

        // 获取年月数据列表
        String[] temp_year = new String[yearEntity.getList().size()];
        // Only names go to the wheels; values are looked up by selected index when OK is pressed.
        String[] temp_month = new String[monthEntity.getList().size()];
        for (int i = 0; i < yearEntity.getList().size(); i++) {
            temp_year[i] = yearEntity.getList().get(i).getName();

        }
        for (int i = 0; i < monthEntity.getList().size(); i++) {
            temp_month[i] = monthEntity.getList().get(i).getName();

        }
        // This local view shadows the fragment's view field; the dialog has its own tree.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.stats_common_time_dialog_layout, null);
        // Reassigning the wheel fields makes timeClickListener read this newest dialog.
        stats_common_wv_year = view.findViewById(R.id.stats_common_then_year);
        stats_common_wv_month = view.findViewById(R.id.stats_common_then_month);
        Button btnOK = view.findViewById(R.id.stats_common_then_btn_ok);
        Button btnCancel = view.findViewById(R.id.stats_common_then_btn_cancel);

        stats_common_wv_year.setOffset(1);
        stats_common_wv_year.setItems(Arrays.asList(temp_year));
        stats_common_wv_month.setOffset(1);
        stats_common_wv_month.setItems(Arrays.asList(temp_month));
        // 添加弹窗监听事件
        btnOK.setOnClickListener(timeClickListener);
        // Both buttons share one listener that tells them apart by view id; any id other than OK
        // just closes the dialog.
        btnCancel.setOnClickListener(timeClickListener);
        return view;
    }

    // 左筛选弹窗点击监听事件
    private View.OnClickListener showLeftPopClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup drops below the tapped selector, shifted 60 dp to the left after
            // conversion by SystemUtils.dip2px.
            leftPopWin.showAsDropDown(v, -SystemUtils.dip2px(getActivity(), 60), 0);
        }
    };

    // 右筛选弹窗点击监听事件
    private View.OnClickListener showRightPopClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same placement as the left popup.
            rightPopWin.showAsDropDown(v, -SystemUtils.dip2px(getActivity(), 60), 0);
        }
    };

    // 生成左筛选弹窗
    private void showLeftPopWindow(String title, String[] subtitle, String[] value,
                                   String type) {
        // Making the selector visible and setting its title happen here, so calling this is what
        // shows the side.
        stats_select_left_layout_choose.setVisibility(View.VISIBLE);
        stats_select_left_tv_choose.setText(title);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.stats_popup_common_layout, null);
        stats_popup_left_common_layout = view.findViewById(R.id.stats_popup_common_layout);
        // One row per entry; subtitle and value must have the same length, as bindView builds
        // them.
        for (int i = 0; i < subtitle.length; i++) {
            stats_popup_left_common_layout.addView(createLeftCommonView(subtitle[i],
                    value[i], type));
        }
        // Width is 100 dp and height wraps the rows; focusable is turned on after construction.
        leftPopWin = new PopupWindow(view,
                SystemUtils.dip2px(getActivity(), 100), ViewGroup.LayoutParams.WRAP_CONTENT,
                false);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        leftPopWin.setBackgroundDrawable(new BitmapDrawable());
        leftPopWin.setOutsideTouchable(true);
        leftPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        leftPopWin.setFocusable(true);
    }

    // 左筛选弹窗视图点击监听事件
    private View.OnClickListener leftCommonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes first, then shows the picked name on the selector in place of the title.
            leftPopWin.dismiss();
            TextView textView = v.findViewById(R.id.stats_selector_tv_title);
            stats_select_left_tv_choose.setText(textView.getText());
            // Any type tag other than "year" sets the month, so this tag must be "year" or
            // "month".
            if (textView.getTag().toString().equals("year")) {
                // 若选中时间为年
                yearid = v.getTag().toString();
            } else {
                // 若选中时间为月
                monthid = v.getTag().toString();
            }
            // The reload goes through the 100 ms delay.
            setOnRefresh();
        }

    };

    // 生成左筛选弹窗视图
    private View createLeftCommonView(String title, String value, String type) {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.stats_popup_common_items, null);
        TextView textView = view.findViewById(R.id.stats_selector_tv_title);
        textView.setText(title);
        // Two tags carry the choice: the title view holds the filter type and the row view holds
        // the value sent to the server; the click listener reads both.
        textView.setTag(type);
        view.setTag(value);
        // Rows are 45 dp tall and wrap their width.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dip2px(getActivity(), 45)));
        view.setOnClickListener(leftCommonClickListener);
        return view;
    }

    // 生成右筛选弹窗
    private void showRightPopWindow(String title, String[] subtitle,
                                    String[] value, String type) {
        // Mirrors showLeftPopWindow for the right selector, filling rightPopWin and its own layout
        // field.
        stats_select_right_layout_choose.setVisibility(View.VISIBLE);
        stats_select_right_tv_choose.setText(title);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.stats_popup_common_layout, null);
        stats_popup_right_common_layout = view.findViewById(R.id.stats_popup_common_layout);
        for (int i = 0; i < subtitle.length; i++) {
            stats_popup_right_common_layout.addView(createRightCommonView(subtitle[i],
                    value[i], type));
        }
        rightPopWin = new PopupWindow(view,
                SystemUtils.dip2px(getActivity(), 100), ViewGroup.LayoutParams.WRAP_CONTENT,
                false);
        rightPopWin.setBackgroundDrawable(new BitmapDrawable());
        rightPopWin.setOutsideTouchable(true);
        rightPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        rightPopWin.setFocusable(true);
    }

    // 右筛选弹窗视图点击监听事件
    private View.OnClickListener rightCommonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same steps as the left listener, but updates the right selector's text.
            rightPopWin.dismiss();
            TextView textView = v.findViewById(R.id.stats_selector_tv_title);
            stats_select_right_tv_choose.setText(textView.getText());
            if (textView.getTag().toString().equals("year")) {
                // 若选中时间为年份
                yearid = v.getTag().toString();
            } else {
                // 若选中时间为月份
                monthid = v.getTag().toString();
            }
            setOnRefresh();
        }

    };

    // 生成右筛选弹窗视图
    private View createRightCommonView(String title, String value, String type) {
        // Same row as createLeftCommonView, wired to the right-side listener.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.stats_popup_common_items, null);
        TextView textView = view.findViewById(R.id.stats_selector_tv_title);
        textView.setText(title);
        textView.setTag(type);
        view.setTag(value);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dip2px(getActivity(), 45)));
        view.setOnClickListener(rightCommonClickListener);
        return view;
    }

    // 刷新
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 triggers a reload; other messages are ignored.
            switch (msg.what) {
                case 1:
                    refreshDataList();
                    break;
            }
        }
    };

    public void setOnRefresh() {
        // Handler() without a looper binds to the thread that built the fragment; after 100 ms the
        // runnable posts a message back to the same handler, so refreshDataList runs on that
        // thread one queue pass later. Each call queues its own request, so several calls within
        // 100 ms send several refreshes.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    // 加载更多
    public void onLoadMore() {
        // Same two-step delay as setOnRefresh, ending in addMoreList.
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }

        }, 100);
    }

    // 加载更多handler
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    addMoreList();
                    break;
            }
        }
    };

    // 失败页面点击事件
    private View.OnClickListener failureClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Turns off pull-to-refresh before retrying; a refresh that shows entries turns it back on.
            stats_common_layout_pull.setEnableRefresh(false);//禁用下拉刷新
            // Shows content, hides the failure layer, then retries page 1 at once.
            stats_common_layout_content.setVisibility(View.VISIBLE);
            stats_common_layout_failure.setVisibility(View.GONE);
            refreshDataList();
        }
    };
    private Callback<KidsMenuListEntity> callback = new Callback<KidsMenuListEntity>() {
        @SuppressLint("ResourceType")
        @Override
        public void onResponse(Call<KidsMenuListEntity> call, Response<KidsMenuListEntity> response) {
            if (getActivity() == null) {
                return; // the user has left the screen
            }
            // A null body, as Retrofit gives for an error status, goes to getDataFail.
            KidsMenuListEntity responseBody = response.body();
            if (responseBody != null) {
                // Only the text "1" counts as success; any other value changes nothing on screen.
                if (responseBody.getSuccess().equals("1")) {
                    // The failure layer is shown with its reload text hidden; it stays so if the
                    // reply has an empty list and is hidden again below when rows arrive.
                    stats_common_layout_content.setVisibility(View.VISIBLE);
                    stats_common_layout_failure.setVisibility(View.VISIBLE);
                    stats_common_failure_tv_reload.setVisibility(View.GONE);
                    commonListOneEntity.setTitle(responseBody.getTitle());
                    commonListOneEntity.setUrl(responseBody.getUrl());
                    commonListOneEntity.setPaging(responseBody.getPaging());
                    commonListOneEntity.setSiteId(responseBody.getSiteID());
                    // The reply's page index replaces the reset value 1, so load-more counts on
                    // from the server's number.
                    pageindex = responseBody.getPageIndex();
                    paging = responseBody.getPaging();
                    String option = responseBody.getOption();
                    // A non-empty option other than "[]" replaces both filter entities; "[]" keeps
                    // the previous filters; an empty option shows the failure layer, but
                    // processing goes on, so rows can still hide it below.
                    if (!TextUtils.isEmpty(option)) {
                        if (!option.equals("[]")) {
                            yearEntity = yearEntity.getDataList(responseBody
                                    .getOption());
                            monthEntity = monthEntity.getDataList(responseBody
                                    .getOption());
                        }
                    } else {
                        getDataFail();
                    }
                    NewCommonListEntity entity = new NewCommonListEntity();
                    String userData = responseBody.getData();
                    if (!TextUtils.isEmpty(userData)) {
                        listDao = entity.getJsonInfo(userData);
                        if (listDao.size() > 0) {
                            // Each refresh builds a fresh adapter on the new list; load-more later
                            // appends to this listDao.
                            listAdapter = new CommonListOneAdapter(
                                    getActivity(), getActivity(), listDao);
                            stats_common_list.setAdapter(listAdapter);
                            listAdapter.notifyDataSetChanged();
                            stats_common_layout_content.setVisibility(View.VISIBLE);
                            stats_common_layout_failure.setVisibility(View.GONE);
                            // Turns pull-to-refresh back on after the failure paths turned it off.
                            stats_common_layout_pull.setEnableRefresh(true);
                            // Selectors are rebuilt only when the page has rows.
                            bindView();
                        } else {
                            // An empty list leaves the failure layer visible, with the reload text
                            // still hidden from above.
                            stats_common_layout_failure.setVisibility(View.VISIBLE);
                        }
                    } else {
                        getDataFail();
                    }
                }
            } else {
                getDataFail();
            }
        }

        @Override
        public void onFailure(Call<KidsMenuListEntity> call, Throwable t) {
            if (getActivity() == null) {
                return; // the user has left the screen
            }
            stats_common_layout_pull.setEnableRefresh(false);//禁用下拉刷新
            // The failure layer is shown with its reload text visible; tapping it runs
            // failureClickListener to retry.
            stats_common_layout_content.setVisibility(View.VISIBLE);
            stats_common_layout_failure.setVisibility(View.VISIBLE);
            stats_common_failure_tv_reload.setVisibility(View.VISIBLE);
            LogUtil.e("HTTPERROR", call.toString());
            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    };

    // 获取信息列表集合
    public void refreshDataList() {
        // Reset before the call because both the page argument and getMd5 read pageindex.
        pageindex = 1;
        // The cast requires the host activity to be a HomeNewActivity; its dataUrl and dataId
        // choose the data set, and the reply goes to callback.
        RetrofitUtils.getInstance(getActivity(), SystemConfig.HttpConfig.HTTP)
                .create(DataSiteService.class)
                .getChooseMenuList(((HomeNewActivity) getActivity()).dataUrl,((HomeNewActivity) getActivity()).dataId, menu.getUserId(), menu.getUserKey(), yearid, monthid, pageindex, getMd5())
                .enqueue(callback);
    }

    // 获取信息失败后处理
    @SuppressLint("ResourceAsColor")
    private void getDataFail() {
        // Ends any pull-refresh animation early.
        stats_common_layout_pull.finishRefresh();//停止刷新
        stats_common_layout_content.setVisibility(View.VISIBLE);
        stats_common_layout_failure.setVisibility(View.VISIBLE);
        stats_common_failure_tv_reload.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the info text's space in the layout, unlike GONE.
        stats_common_failure_tv_info.setVisibility(View.INVISIBLE);
        // The reload text is reused to show the generic data error in black.
        stats_common_failure_tv_reload
                .setText(getString(R.string.stats_common_error_for_data));
        stats_common_failure_tv_reload.setTextColor(getResources().getColor(R.color.black));
    }

    // 按参数名排序后拼接参数值，生成请求签名
    private String getMd5() {
        // Values are joined with no separator.
        String md5 = "";
        // TreeMap orders keys by natural String order, giving id, month, pageIndex, url, userID,
        // userKey, year, so the values join in that order whatever the insert order.
        SortedMap<String, String> mapmd5 = new TreeMap<>();
        mapmd5.put("year", yearid);
        mapmd5.put("month", monthid);
        mapmd5.put("url", ((HomeNewActivity) getActivity()).dataUrl);
        mapmd5.put("id",((HomeNewActivity) getActivity()).dataId);
        mapmd5.put("userID", menu.getUserId());
        mapmd5.put("userKey", menu.getUserKey());
        mapmd5.put("pageIndex", String.valueOf(pageindex));

        // Example: with dataId "7", monthid "", pageindex 1, dataUrl "u", user id "a", key "k" and
        // yearid "", the joined text is "71uak", which goes to SystemUtils.getMapMD5; a null value
        // would be appended as the text null.
        Iterator it = mapmd5.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            md5 = md5 + entry.getValue();
        }
        return SystemUtils.getMapMD5(md5);
    }
    // 分页获取更多信息列表
    private void addMoreList() {
        // paging is set only by a full refresh, so every load-more uses the flag from the last
        // refresh response. The exact text "false", or no first page shown yet, stops paging; any
        // other value, including empty, requests the next page.
        if (paging.equals("false") || listAdapter == null) {
            Toast.makeText(getActivity(), getString(R.string.stats_common_nomoredata),
                    Toast.LENGTH_SHORT).show();
            stats_common_layout_pull.finishLoadMore();
        } else {
            // Raised before the call, so the page argument and the signature both use the next
            // page. Example: a refresh reply gives page 1, this asks for 2, and if that fails
            // moreCallback lowers it to 1, so the next load-more asks for 2 again.
            pageindex++;
            RetrofitUtils.getInstance(getActivity(), SystemConfig.HttpConfig.HTTP)
                    .create(DataSiteService.class)
                    .getChooseMenuList(((HomeNewActivity) getActivity()).dataUrl,((HomeNewActivity) getActivity()).dataId, menu.getUserId(), menu.getUserKey(), yearid, monthid, pageindex, getMd5())
                    .enqueue(moreCallback);
        }
    }
    private Callback<KidsMenuListEntity> moreCallback = new Callback<KidsMenuListEntity>() {
        @Override
        public void onResponse(Call<KidsMenuListEntity> call, Response<KidsMenuListEntity> response) {
            if (getActivity() == null) {
                return; // the user has left the screen
            }
            KidsMenuListEntity responseBody = response.body();
            if (responseBody != null) {
                if (responseBody.getSuccess().equals("1")) {

                    NewCommonListEntity jsonEntity = new NewCommonListEntity();
                    String userData = responseBody.getData();
                    if (!TextUtils.isEmpty(userData)) {
                        // The page is parsed into its own list and appended in order to listDao.
                        List<NewCommonListEntity> temp = jsonEntity
                                .getJsonInfo(userData);
                        if (temp.size() > 0) {
                            for (int i = 0; i < temp.size(); i++) {
                                listDao.add(temp.get(i));
                            }
                        } else {
                            // An empty page only shows the no-more toast; pageindex stays raised,
                            // so the next load-more asks for the page after it.
                            Toast.makeText(getActivity(),
                                    getString(R.string.stats_common_nomoredata),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Empty data text shows the failure layer and undoes the page increment.
                        getDataFail();
                        pageindex--;
                    }

                    // Runs for every success-flagged reply, with or without new rows.
                    listAdapter.notifyDataSetChanged();
                    stats_common_layout_pull.finishLoadMore();
                } else {
                    // A non-success flag undoes the increment but skips finishLoadMore, leaving
                    // the timed one to end the spinner.
                    pageindex--;
                }
            } else {
                // A null body restores pageindex but does not call finishLoadMore; the timed
                // finishLoadMore in the listener ends the animation.
                getDataFail();
                pageindex--;
            }
        }

        @Override
        public void onFailure(Call<KidsMenuListEntity> call, Throwable t) {
            if (getActivity() == null) {
                return; // the user has left the screen
            }
            // A network failure undoes the increment, so the same page is asked for next time.
            pageindex--;
            LogUtil.e("HTTPERROR", call.toString());
            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
            stats_common_layout_pull.finishLoadMore();
        }
    };
}
