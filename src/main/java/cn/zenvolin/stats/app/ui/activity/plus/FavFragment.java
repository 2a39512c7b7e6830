/*
 * Shows the signed-in user's favourites as a paged list fetched over Retrofit, with
 * pull-to-refresh, load-more, tap-to-open, long-press delete and an edit mode for bulk select and
 * delete. onCreate inflates the view, reads the host intent's menu, wires the widgets in initView
 * and then starts the first fetch; onCreateView only returns that ready view. The request
 * callbacks, the click listeners and the refresh layout all share listDao, listAdapter, isEdit,
 * pageIndex and paging, so a change in one path is seen by the others. A delete goes through a
 * confirm dialog and a server call, and a successful response then reloads page one.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.adapter.FavListAdapter;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.recrofit.DataSiteService;
import cn.zenvolin.stats.app.ui.recrofit.entity.CollectEntity;
import cn.zenvolin.stats.app.ui.util.IntentCommon;
import cn.zenvolin.stats.app.ui.util.IosDialog;
import cn.zenvolin.stats.app.ui.util.LogUtil;
import cn.zenvolin.stats.app.ui.util.RetrofitUtils;

import com.gc.materialdesign.views.ButtonFloat;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 收藏界面
 */
@SuppressLint("ValidFragment")
public class FavFragment extends Fragment {

    /**
     * Inflated once in onCreate and returned by every onCreateView call, so every later
     * findViewById and state change works on this single view instance.
     */
    private View view;
    /**
     * 展示数据主界面的父控件
     */
    private LinearLayout stats_common_layout_content;
    /**
     * 数据异常界面的父控件
     */
    private FrameLayout stats_common_layout_failure;
    /**
     * 数据列表的ListView
     */
    private ListView stats_common_list;
    /**
     * 是否处于编辑状态
     */
    private boolean isEdit = false;
    /**
     * 列表数据的适配器
     */
    private FavListAdapter listAdapter;
    /**
     * 数据展示的页数
     */
    private int pageIndex = 1;
    /**
     * 编辑收藏的编辑布局
     */
    private LinearLayout stats_common_layout_edit;
    /**
     * 编辑收藏布局的全选，删除，取消
     */
    private TextView stats_common_tv_edit_all, stats_common_tv_edit_del, stats_common_tv_edit_cancel;
    /**
     * 要删除的收藏ID
     */
    private String favIds = "";

    /**
     * 异常界面的详情信息
     */
    private TextView stats_common_failure_tv_info;
    /**
     * 异常界面情况数据的详情
     */
    private TextView stats_common_failure_tv_reload;
    /**
     * 收藏数据列表
     */
    private List<CollectEntity> listDao;
    /**
     * 判断分页的条件
     */
    private String paging = "";
    /**
     * 传给下一界面的菜单数据
     */
    private Menu menu = null;
    /**
     * 编辑数据的浮点按钮
     */
    private ButtonFloat btnEdit;
    /**
     * The pull-to-refresh container: its refresh listener reloads page one and its load-more
     * listener fetches the next page; the fetch callbacks close it again.
     */
    RefreshLayout stats_common_layout_pull;
    /**
     * Built and coloured in headerBezierRadar; the header actually installed on the refresh layout
     * is a separate BezierCircleHeader.
     */
    BezierRadarHeader header;

    /**
     * The view is inflated here rather than in onCreateView, so initView and the first fetch can
     * run before the view is attached.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent because no container exists yet at this point; onCreateView
        // later hands the result back to the framework.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.fragment_fav, null);
        //实例化菜单类
        getMenu();
        //初始化布局
        initView();
        //获取列表数据
        getCollectData();
    }

    /**
     * Returns the view prepared in onCreate and ignores the inflater and container the framework
     * passes in.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    /**
     * Binds every widget field and listener; it must run after the view is inflated and before
     * getCollectData, because the response callback writes straight into these fields.
     */
    private void initView() {
        //展示数据主界面的父控件
        stats_common_layout_content = view.findViewById(R.id.stats_common_layout_content);
        //数据异常界面的父控件
        stats_common_layout_failure = view.findViewById(R.id.stats_common_layout_failure);
        //初始化ListView对象
        stats_common_list = view.findViewById(R.id.stats_common_list);
        // Must be assigned before reFresh below, which configures this layout and installs its
        // listeners.
        stats_common_layout_pull = view.findViewById(R.id.stats_common_layout_pull);
        //异常界面的详情信息
        stats_common_failure_tv_reload = view.findViewById(R.id.stats_common_failure_tv_reload);
        //编辑收藏的编辑布局
        stats_common_layout_edit = view.findViewById(R.id.stats_common_layout_edit);
        //编辑收藏布局的全选，删除，取消
        stats_common_tv_edit_all = view.findViewById(R.id.stats_common_tv_edit_all);
        //编辑收藏布局的全选，删除，取消
        stats_common_tv_edit_del = view.findViewById(R.id.stats_common_tv_edit_del);
        //编辑收藏布局的全选，删除，取消
        stats_common_tv_edit_cancel = view.findViewById(R.id.stats_common_tv_edit_cancel);
        //异常界面的详情信息
        stats_common_failure_tv_info = view.findViewById(R.id.stats_common_failure_tv_info);
        //编辑收藏的浮点按钮
        btnEdit = view.findViewById(R.id.btn_edit);
        //显示获取到数据
        stats_common_layout_content.setVisibility(View.VISIBLE);
        //隐藏异常界面
        stats_common_layout_failure.setVisibility(View.GONE);
        //设置重新加载的监听器
        stats_common_layout_failure.setOnClickListener(failureClickListener);
        //为ListView对象设置监听器
        stats_common_list.setOnItemClickListener(listItemClickListener);
        // A long press opens the delete dialog for that one item, whether or not edit mode is on.
        stats_common_list.setOnItemLongClickListener(listItemLongClickListener);
        //设置按钮的点击事件
        btnEdit.setOnClickListener(editClickListener);
        //设置编辑布局的点击事件
        stats_common_tv_edit_cancel.setOnClickListener(cancelClickListener);
        stats_common_tv_edit_all.setOnClickListener(allClickListener);
        stats_common_tv_edit_del.setOnClickListener(delClickListener);
        //隐藏编辑布局
        stats_common_layout_edit.setVisibility(View.GONE);
        //启用刷新控件
        reFresh();
        // Pull-down refresh is switched on here; load-more is switched on or off later by the
        // response callback, according to the server's paging flag.
        stats_common_layout_pull.setEnableRefresh(true);
    }

    /**
     * 初始化刷新控件
     */
    private void reFresh() {
        // Fills the header field only; the refresh header that is used is set a few lines below.
        headerBezierRadar(); //BezierRadar贝塞尔雷达
        stats_common_layout_pull.setReboundDuration(300); //Header完全弹回的动画时间，ms
        // With auto load-more, reaching the end of the list fires onLoadMore without the user
        // having to pull up.
        stats_common_layout_pull.setEnableAutoLoadMore(true);//设置是否启用自动加载更多
        stats_common_layout_pull.setRefreshHeader(new BezierCircleHeader(getActivity())); //贝塞尔圆形Header
        stats_common_layout_pull.setRefreshFooter(new BallPulseFooter(getActivity())); //球脉冲Footer
        // Applies the app's primary colour to the header and footer set just above.
        stats_common_layout_pull.setPrimaryColors(getResources().getColor(R.color.colorPrimary)); //设置全局的主题颜色
        // A pull-down calls getCollectData, which resets pageIndex to 1, so a refresh always
        // replaces the list with the first page.
        stats_common_layout_pull.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getCollectData();
                // Closes the header after 3000 ms as a fallback; a successful response closes it
                // sooner, after 100 ms.
                stats_common_layout_pull.finishRefresh(3000);
            }
        });
        stats_common_layout_pull.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The load-more callbacks close the footer themselves; the delayed finish below
                // only covers the case where they have not done so yet.
                loadMoreList();
                stats_common_layout_pull.finishLoadMore(3000);
            }
        });
    }

    /**
     * Prepares a radar-style header whose accent colour is the theme colour and whose body colour
     * is white.
     */
    private void headerBezierRadar() {
        //贝塞尔雷达
        header = new BezierRadarHeader(getActivity());
        //强调颜色
        header.setAccentColor(getResources().getColor(R.color.colorPrimary));
        //主体颜色
        header.setPrimaryColor(getResources().getColor(R.color.white));
    }

    /**
     * 获取菜单
     */
    private void getMenu() {
        // Reads the Menu object the host activity received under the key "menu"; without extras,
        // menu keeps its null initial value, and the item-tap handler writes into this same
        // object.
        if (getActivity().getIntent().getExtras() != null) {
            this.menu = (Menu) getActivity().getIntent().getExtras().getSerializable("menu");
        }
    }

    /**
     * 设置ListView单击收藏的监听器
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        // position indexes listDao directly because the adapter is built on that same list, so
        // rows and entries stay in step.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In edit mode a tap only flips the row's check mark and never opens the detail
            // screen.
            if (isEdit) {
                //获取当前位置的实体类
                CollectEntity entity = listDao.get(position);
                // The check state is kept as a string: any value other than "true" becomes "true",
                // and "true" becomes "false".
                if (!entity.getChecked().equals("true")) {
                    entity.setChecked("true");
                } else {
                    entity.setChecked("false");
                }
                //更新状态
                listDao.set(position, entity);
                //刷新列表
                listAdapter.notifyDataSetChanged();
            } else {
                // Outside edit mode the item's type chooses the target activity through
                // IntentCommon.jumpIntent.
                Intent intent = IntentCommon.jumpIntent(getActivity(), listDao.get(position).getType());
                // The single menu instance is overwritten with the tapped item's fields on every
                // tap and then serialised into the intent bundle.
                menu.setType(listDao.get(position).getType());
                menu.setName(listDao.get(position).getName());
                menu.setUrl(listDao.get(position).getUrl());
                menu.setId(listDao.get(position).getId());
                menu.setYear(listDao.get(position).getYear());
                menu.setMonth(listDao.get(position).getMonth());
                Bundle bundle = new Bundle();
                bundle.putSerializable("menu", menu);
                intent.putExtras(bundle);
                // The title and URL are also passed as plain extras, next to the bundled menu.
                intent.putExtra("function_title", listDao.get(position).getName());
                intent.putExtra("function_url", listDao.get(position).getUrl());
                startActivity(intent);
            }
        }


    };

    /**
     * 设置编辑按钮的监听
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Entering edit mode changes how row taps behave and decides whether a list rebuilt by
            // a later fetch shows check boxes.
            isEdit = true;
            // 显示编辑布局
            stats_common_layout_edit.setVisibility(View.VISIBLE);
            if (listAdapter != null) {
                //显示复选框
                listAdapter.setVisible("true");
            }
            // The floating button stays hidden while the edit bar is visible; cancel shows it
            // again.
            btnEdit.hide();
        }
    };

    /**
     * 设置编辑布局中取消的监听器
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // listDao is null until the first successful fetch, so cancel does nothing before
            // then.
            if (listDao == null) {
                return;
            }
            try {
                // Clears every check mark so that the next time edit mode opens, nothing starts
                // selected.
                for (int i = 0; i < listDao.size(); i++) {
                    CollectEntity entity = listDao.get(i);
                    entity.setChecked("false");
                    listDao.set(i, entity);
                }
                if (listAdapter != null) {
                    //更新数据
                    listAdapter.notifyDataSetChanged();
                }
                if (listAdapter != null) {
                    //隐藏复选框
                    listAdapter.setVisible("false");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Edit mode is left and the edit bar hidden even if clearing the marks threw, so the
            // screen never stays stuck in edit mode.
            isEdit = false;
            stats_common_layout_edit.setVisibility(View.GONE);
            btnEdit.show();
        }
    };
    /**
     * 设置编辑布局中全选收藏的监听器
     */
    private View.OnClickListener allClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listDao == null) {
                return;
            }
            // Select-all only acts in edit mode; it marks every loaded row, including rows
            // appended by load-more.
            if (isEdit) {
                for (int i = 0; i < listDao.size(); i++) {
                    CollectEntity entity = listDao.get(i);
                    entity.setChecked("true");
                    listDao.set(i, entity);
                }
                listAdapter.notifyDataSetChanged();
            }
        }
    };
    //使用handler来刷新列表
    private Handler handlerRefresh = new Handler() {
        // Message code 1 is the only one handled and it triggers a full reload of page one; a
        // Handler made with no arguments runs on the looper of the thread that constructs the
        // fragment.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getCollectData();
            }
        }
    };
    /**
     * 设置编辑布局中删除收藏的监听器
     */
    private View.OnClickListener delClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listDao == null) {
                return;
            }
            // Collects the checked entries first, so the id string below is built only from the
            // current selection.
            List<CollectEntity> listDelete = new ArrayList<>();
            for (int i = 0; i < listDao.size(); i++) {
                if (listDao.get(i).getChecked().equals("true")) {
                    listDelete.add(listDao.get(i));
                }
            }
            if (listDelete.size() > 0) {
                for (int i = 0; i < listDelete.size(); i++) {
                    String favId = listDelete.get(i).getFavId();
                    // Joins the ids with commas and no trailing comma; for ids 7, 9 and 12 the
                    // loop builds "7,", then "7,9,", then "7,9,12".
                    if (listDelete.size() == 1 || i == listDelete.size() - 1) {
                        favIds += favId;
                    } else {
                        favIds += (favId + ",");
                    }
                }
                // delFav receives the finished string by value, so clearing the field straight
                // afterwards does not change what gets deleted and stops the next delete from
                // appending to old ids.
                delFav(favIds);
                favIds = "";
            } else {
                // With nothing checked, the user is asked to select at least one item and no
                // dialog appears.
                Toast.makeText(getActivity(), "请选择至少一项", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 长按弹出删除收藏的对话框
     */
    private AdapterView.OnItemLongClickListener listItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            delFav(listDao.get(position).getFavId());
            // Returning true marks the long press as consumed, so the normal item-click handler
            // does not also run for it.
            return true;
        }
    };
    /**
     * 监听异常页面的点击事件
     */
    private View.OnClickListener failureClickListener = new View.OnClickListener() {
        // Tapping the failure area hides both layouts while the reload runs; the response callback
        // then shows whichever layout fits the result.
        @Override
        public void onClick(View v) {
            stats_common_layout_content.setVisibility(View.GONE);
            stats_common_layout_failure.setVisibility(View.GONE);
            //重新调用数据接口
            getCollectData();
        }
    };


    /**
     * 删除收藏列表
     */
    private void delFav(String favID) {
        // Nothing is sent to the server until OK is pressed; cancel only closes the dialog.
        final IosDialog delDialog = new IosDialog(getActivity(), R.style.TipsDialog, R.layout.tips_dialog);
        delDialog.show();
        TextView delCancel = delDialog.findViewById(R.id.cancel);
        TextView delOK = delDialog.findViewById(R.id.ok);
        TextView tv_text = delDialog.findViewById(R.id.dialog_text);
        tv_text.setText("是否确认删除");
        delOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The delete call is queued and returns at once, so the refresh on the next
                    // lines starts before the server answers; a successful answer triggers a
                    // second refresh and a delayed reload.
                    deleteServerFavList(favID);
                    delDialog.dismiss();
                    stats_common_layout_pull.autoRefresh();
                } catch (Exception ex) {
                    delDialog.dismiss();
                }
            }
        });
        delCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
            }
        });
    }

    /**
     * 删除服务器收藏列表
     */
    private void deleteServerFavList(String ids) {
        // The credentials come from shared preferences under "userId" and "userKey"; the same pair
        // is signed in getDelMd5.
        String userId = SystemUtils.getSharedPreferences(getActivity(), "userId");
        String userKey = SystemUtils.getSharedPreferences(getActivity(), "userKey");

        RetrofitUtils retrofit = RetrofitUtils.getInstance(getActivity(), SystemConfig.HttpConfig.HTTP);
        DataSiteService service = retrofit.create(DataSiteService.class);

        // The signature covers the delete URL, both credentials and the exact comma-joined id
        // string, so all of them must match what is sent.
        Call<CollectEntity> call = service.delCollectList(SystemConfig.URL.delCollectUrl, userId, userKey, ids, getDelMd5(userId, userKey, ids));
        call.enqueue(new Callback<CollectEntity>() {
            @Override
            public void onResponse(Call<CollectEntity> call, Response<CollectEntity> response) {
                // The callback can arrive after the fragment has been detached; with no activity,
                // the toast and the UI updates are skipped.
                if (getActivity() == null) {
                    return; // 界面已关闭
                }
                CollectEntity delEntity = response.body();
                // Only a parsed body whose success flag is "1" counts as a deletion; any other
                // reply is dropped with no message.
                if (delEntity != null && delEntity.getSuccess().equals("1")) {
                    Toast.makeText(getActivity(), delEntity.getMessage(), Toast.LENGTH_SHORT).show();
                    stats_common_layout_pull.autoRefresh();
                    // Besides the automatic refresh, this queues a separate reload of page one
                    // about 100 ms later through the handler.
                    setOnRefresh();
                }
            }

            @Override
            public void onFailure(Call<CollectEntity> call, Throwable t) {
                if (getActivity() == null) {
                    return; // 界面已关闭
                }
                Toast.makeText(getActivity(), "网络异常，删除失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Posts a runnable to run after 100 ms; it sends message code 1 to the same handler, which
     * then calls getCollectData.
     */
    public void setOnRefresh() {

        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }

    /**
     * 获取收藏列表数据
     */
    public void getCollectData() {
        // Always loads page one; pageIndex has to be reset before getMd5 runs, because the
        // signature reads that field.
        String userId = SystemUtils.getSharedPreferences(getActivity(), "userId");
        String userKey = SystemUtils.getSharedPreferences(getActivity(), "userKey");
        //初始化收藏页数
        pageIndex = 1;
        RetrofitUtils retrofit = RetrofitUtils.getInstance(getActivity(), SystemConfig.HttpConfig.HTTP);
        DataSiteService service = retrofit.create(DataSiteService.class);
        Call<CollectEntity> call = service.getCollectList(SystemConfig.URL.collectUrl, userId, userKey, pageIndex, getMd5(userId, userKey));
        // Every first-page load shares the single callback field below.
        call.enqueue(callback);
    }

    /**
     * On success it replaces listDao and builds a new adapter, so any pages added by load-more are
     * dropped and the list starts again from page one.
     */
    private Callback<CollectEntity> callback = new Callback<CollectEntity>() {
        @Override
        public void onResponse(Call<CollectEntity> call, Response<CollectEntity> response) {
            if (getActivity() == null) {
                return; // 界面已关闭
            }
            // Retrofit gives a null body for error HTTP responses; the getSuccess call then
            // throws, and the catch block routes that to getDataFail.
            CollectEntity collectDao = response.body();
            try {
                if (collectDao.getSuccess().equals("1")) {
                    // The server's paging string decides below whether load-more stays on, and
                    // loadMoreList checks it again.
                    paging = collectDao.getPaging();
                    CollectEntity collectEntity = new CollectEntity();
                    // Turns the raw data payload into entities; a null result goes to the failure
                    // layout further down.
                    listDao = collectEntity.getJsonInfo(collectDao.getData());
                    if (listDao != null) {
                        if (listDao.size() > 0) {
                            // Every fetched row starts unchecked, so a reload made during edit
                            // mode drops any earlier selection.
                            for (int i = 0; i < listDao.size(); i++) {
                                CollectEntity entity = listDao.get(i);
                                entity.setChecked("false");
                            }
                            //适配默认的适配器
                            listAdapter = new FavListAdapter(
                                    getActivity(), getActivity(), listDao);
                            // The new adapter copies the current edit state, so a refresh made
                            // during edit mode still shows check boxes.
                            if (isEdit) {
                                //适配自己的适配器显示复选框
                                listAdapter.setVisible("true");
                            } else {
                                //隐藏复选框
                                listAdapter.setVisible("false");
                            }
                            //将view对象放入ListView容器
                            stats_common_list.setAdapter(listAdapter);
                            listAdapter.notifyDataSetChanged();
                            //展示主界面
                            stats_common_layout_content.setVisibility(View.VISIBLE);
                            //隐藏异常
                            stats_common_layout_failure.setVisibility(View.GONE);
                            btnEdit.show();
                            // Only the exact string "true" enables load-more; any other value,
                            // such as "false", disables it.
                            if (paging.equals("true")) {
                                stats_common_layout_pull.setEnableLoadMore(true);
                            } else {
                                stats_common_layout_pull.setEnableLoadMore(false);
                            }
                        } else {
                            //显示异常布局
                            //添加显示文案
                            stats_common_failure_tv_info.setText("暂无收藏内容");
                            stats_common_failure_tv_reload.setText("");
                            stats_common_layout_failure.setVisibility(View.VISIBLE);
                            btnEdit.hide();
                        }
                    } else {
                        //隐藏获取到的数据
                        stats_common_layout_content.setVisibility(View.GONE);
                        //显示异常布局
                        stats_common_layout_failure.setVisibility(View.VISIBLE);
                        // A list that could not be parsed hides the content and shows the failure
                        // layout without changing its texts.
                        btnEdit.hide();
                    }
                } else {
                    //隐藏数据布局
                    stats_common_layout_content.setVisibility(View.GONE);
                    //显示异常布局
                    stats_common_layout_failure.setVisibility(View.VISIBLE);
                    // A reply whose success flag is not "1" shows the failure layout with the
                    // reload label visible, so the user can tap to try again.
                    stats_common_failure_tv_reload.setVisibility(View.VISIBLE);
                    btnEdit.hide();
                }
                // Closes the header 100 ms after a handled reply, before the 3000 ms fallback set
                // by the refresh listener.
                stats_common_layout_pull.finishRefresh(100);
            } catch (Exception e) {
                // Any exception while handling the reply, including a null body, is logged and
                // shown as the load-error screen.
                Log.i("FFF", "error-----" + e.toString());
                getDataFail();
            }
        }

        @Override
        public void onFailure(Call<CollectEntity> call, Throwable t) {
            // A transport failure keeps the content layout visible under the failure layout and
            // shows a "network poor" toast.
            if (getActivity() == null) {
                return; // 界面已关闭
            }
            //完成下拉列表
            stats_common_layout_pull.finishRefresh();
            //显示获取到数据
            stats_common_layout_content.setVisibility(View.VISIBLE);
            //显示异常布局
            stats_common_layout_failure.setVisibility(View.VISIBLE);
            stats_common_failure_tv_reload.setVisibility(View.VISIBLE);
            LogUtil.e("HTTPERROR", call.toString());
            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * After the first page pageIndex is 1, so the first load-more requests page 2; a failed or
     * rejected page is rolled back so that the next attempt asks for the same page again.
     */
    private void loadMoreList() {
        // Only the exact string "false" stops the request; an empty paging value, the state before
        // any successful load, still goes on to fetch.
        if (paging.equals("false")) {
            Toast.makeText(getActivity(), getString(R.string.stats_common_nomoredata), Toast.LENGTH_SHORT).show();
            stats_common_layout_pull.finishLoadMore();
        } else {
            String userId = SystemUtils.getSharedPreferences(getActivity(), "userId");
            String userKey = SystemUtils.getSharedPreferences(getActivity(), "userKey");
            //收藏页数+1
            pageIndex++;
            RetrofitUtils retrofit = RetrofitUtils.getInstance(getActivity(), SystemConfig.HttpConfig.HTTP);
            DataSiteService service = retrofit.create(DataSiteService.class);

            Call<CollectEntity> call = service.getCollectList(SystemConfig.URL.collectUrl, userId, userKey, pageIndex, getMd5(userId, userKey));
            call.enqueue(new Callback<CollectEntity>() {
                @Override
                public void onResponse(Call<CollectEntity> call, Response<CollectEntity> response) {
                    CollectEntity collectDao = response.body();
                    try {
                        if (collectDao.getSuccess().equals("1")) {
                            paging = collectDao.getPaging();
                            CollectEntity entity = new CollectEntity();
                            // New rows are appended to the same listDao the adapter holds, so
                            // notifyDataSetChanged below is enough to show them.
                            List<CollectEntity> listMore = entity.getJsonInfo(collectDao.getData());
                            if (listMore.size() > 0) {
                                for (int i = 0; i < listMore.size(); i++) {
                                    listMore.get(i).setChecked("false");
                                    listDao.add(listMore.get(i));
                                }
                            } else {
                                // An empty page shows "no more data" and keeps the incremented
                                // pageIndex.
                                Toast.makeText(getActivity(), "没有更多数据了....", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A reply whose success flag is not "1" undoes the increment, so the
                            // page number matches the pages actually loaded.
                            pageIndex--;
                        }
                    } catch (Exception ex) {
                        // Parsing errors, including a null body, also undo the increment.
                        pageIndex--;
                    }
                    // The adapter is notified and the footer closed for every handled reply,
                    // whether it succeeded or not.
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    stats_common_layout_pull.finishLoadMore();
                }

                @Override
                public void onFailure(Call<CollectEntity> call, Throwable t) {
                    if (getActivity() == null) {
                        return; // 界面已关闭
                    }
                    // A transport failure undoes the page increment before reporting the network
                    // problem.
                    pageIndex--;
                    LogUtil.e("HTTPERROR", call.toString());
                    Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    stats_common_layout_pull.finishLoadMore();
                }
            });
        }
    }

    /**
     * 连接服务器异常时显示异常界面，提示重新加载
     */
    @SuppressLint("ResourceAsColor")
    private void getDataFail() {
        //完成下拉列表
        stats_common_layout_pull.finishRefresh();
        //显示获取到数据
        stats_common_layout_content.setVisibility(View.VISIBLE);
        //显示异常布局
        stats_common_layout_failure.setVisibility(View.VISIBLE);
        stats_common_failure_tv_reload.setVisibility(View.VISIBLE);
        // Hides the info text and shows the reload label in black with the generic load-error
        // string, while both the content and the failure layouts stay visible.
        stats_common_failure_tv_info.setVisibility(View.INVISIBLE);
        stats_common_failure_tv_reload.setText(getString(R.string.stats_common_error_for_data));
        stats_common_failure_tv_reload.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 收藏列表请求的md5值
     */
    private String getMd5(String userId, String userKey) {
        // The TreeMap sorts its keys, so the values are joined as pageIndex, url, userID, userKey
        // with no separators; for page 1 the input is "1" followed by the URL, the user id and the
        // key.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("url", SystemConfig.URL.collectUrl);
        map.put("userID", userId);
        map.put("userKey", userKey);
        // pageIndex is read from the field, so callers must set or increment it before signing the
        // request.
        map.put("pageIndex", String.valueOf(pageIndex));
        String md5 = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            md5 += entry.getValue();
        }
        return SystemUtils.getMapMD5(md5);
    }

    /**
     * 删除内容的md5值
     */
    private String getDelMd5(String userId, String userKey, String favID) {
        // Sorted keys give the order favId, url, userID, userKey; the comma-joined ids are placed
        // first, then the three values are appended and the whole string is passed to
        // SystemUtils.getMapMD5.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("url", SystemConfig.URL.delCollectUrl);
        map.put("userID", userId);
        map.put("userKey", userKey);
        map.put("favId", favID);
        String md5 = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            md5 += entry.getValue();
        }
        return SystemUtils.getMapMD5(md5);
    }


    /**
     * The lifecycle overrides below only call the superclass; no request is cancelled here, so the
     * response callbacks check getActivity themselves.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
