/*
 * Runs a keyword search against the server and shows two lists: paged results and server-suggested
 * keywords. The button, the keyboard search action and a tapped suggestion all go through
 * search(), which resets to page 1. Scrolling to the end of the results raises pageIndex and calls
 * request() directly, and both paths end in the shared callback. The fields pageIndex, keyWords,
 * paging and loading carry state between these calls: loading holds back further page loads until
 * the callback clears it, and failed() rolls pageIndex back so the same page is asked for again.
 * Each request is signed with an MD5 of its sorted parameters.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.adapter.SearchListAdapter;
import cn.zenvolin.stats.app.ui.adapter.SearchRecommonListAdapter;
import cn.zenvolin.stats.app.ui.base.CustomActivity;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.recrofit.DataSiteService;
import cn.zenvolin.stats.app.ui.recrofit.entity.SearchKeyEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.SearchListEntity;
import cn.zenvolin.stats.app.ui.util.IntentCommon;
import cn.zenvolin.stats.app.ui.util.LogUtil;
import cn.zenvolin.stats.app.ui.util.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 关键词搜索（首页工具栏的搜索项打开，无 extras）。
 * 结果用 SearchListAdapter 显示，滑到末尾时加载下一页，点击按类型打开对应页面；服务器推荐的关键词用
 * SearchRecommonListAdapter 显示，点击即按该词搜索。
 */
public class SearchActivity extends CustomActivity {

    private TextView home_center_tv_title;
    private EditText stats_search_edt_key;
    private Button stats_search_btn_search;
    private ListView stats_search_list_key;
    private ListView stats_search_list;

    /**
     * listDao and keyList are the same list objects the adapters were built with, so they are
     * changed in place and followed by notifyDataSetChanged rather than being replaced.
     */
    private List<SearchListEntity> listDao = new ArrayList<SearchListEntity>();
    private List<SearchKeyEntity> keyList = new ArrayList<SearchKeyEntity>();
    private SearchListAdapter listAdapter;
    private SearchRecommonListAdapter keyAdapter;

    /**
     * A value of 1 tells the callback to replace the results, and higher values make it append.
     */
    private int pageIndex = 1;
    private String keyWords = "";
    /** 服务器的分页标记，"true" 时还有下一页 */
    private String paging = "";
    /**
     * Set at the start of request() and cleared only in the callback, so the scroll listener,
     * which fires many times while the list sits at the bottom, starts only one page load at a
     * time.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_search_layout);
        initView();
    }

    private void initView() {
        home_center_tv_title = findViewById(R.id.home_center_tv_title);
        stats_search_edt_key = findViewById(R.id.stats_search_edt_key);
        stats_search_btn_search = findViewById(R.id.stats_search_btn_search);
        stats_search_list_key = findViewById(R.id.stats_search_list_key);
        stats_search_list = findViewById(R.id.stats_search_list);
        home_center_tv_title.setText("搜索");

        listAdapter = new SearchListAdapter(this, this, listDao);
        stats_search_list.setAdapter(listAdapter);
        stats_search_list.setOnItemClickListener(listItemClickListener);
        stats_search_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // 看到最后一条且还有下一页时，加载下一页
                if (total > 0 && first + visible >= total && "true".equals(paging) && !loading) {
                    pageIndex++;
                    request();
                }
            }
        });
        keyAdapter = new SearchRecommonListAdapter(this, this, keyList);
        stats_search_list_key.setAdapter(keyAdapter);
        stats_search_list_key.setOnItemClickListener(keyItemClickListener);

        stats_search_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input that is only spaces count as empty in search().
                search(stats_search_edt_key.getText().toString().trim());
            }
        });
        stats_search_edt_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false leaves other editor
                // actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(stats_search_edt_key.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 按关键词搜索第一页；关键词为空时只提示
     */
    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show();
            return;
        }
        // Saved in a field so that later pages loaded by scrolling reuse this keyword even if the
        // text box has been edited since.
        keyWords = key;
        pageIndex = 1;
        request();
    }

    /**
     * 请求 keyWords 的第 pageIndex 页
     */
    private void request() {
        // The credentials are read fresh for each request; a key that was never saved comes back
        // as "".
        loading = true;
        String userId = SystemUtils.getSharedPreferences(this, "userId");
        String userKey = SystemUtils.getSharedPreferences(this, "userKey");
        String siteId = SystemUtils.getSharedPreferences(this, "site_id");
        DataSiteService dataSiteService = RetrofitUtils.getInstance(this, SystemConfig.HttpConfig.HTTP)
                .create(DataSiteService.class);
        // getMd5 reads the keyWords and pageIndex fields, so it signs exactly the values sent in
        // this same call.
        Call<SearchKeyEntity> call = dataSiteService.getSearchEnter(SystemConfig.URL.searchUrl, userId, userKey,
                keyWords, siteId, pageIndex, getMd5(userId, userKey, siteId));
        call.enqueue(callback);
    }

    private Callback<SearchKeyEntity> callback = new Callback<SearchKeyEntity>() {
        @Override
        public void onResponse(Call<SearchKeyEntity> call, Response<SearchKeyEntity> response) {
            // A missing body is routed to onFailure so that the page rollback and the network
            // toast apply; t is null there, and onFailure does not use it.
            SearchKeyEntity entity = response.body();
            if (entity == null) {
                onFailure(call, null);
                return;
            }
            // Any success value other than "1" counts as a failure, and the server's message is
            // shown if it sent one.
            if (!"1".equals(entity.getSuccess())) {
                failed();
                String message = entity.getMessage();
                Toast.makeText(SearchActivity.this, TextUtils.isEmpty(message) ? "搜索失败" : message,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            loading = false;
            // Only the value "true" lets the scroll listener load another page, so any other value
            // ends paging for this keyword.
            paging = entity.getPaging();
            // 搜索结果：第一页替换，之后的页追加
            if (pageIndex == 1) {
                // search() always sets pageIndex to 1, so a new keyword clears the old results
                // before the new ones are added.
                listDao.clear();
            }
            listDao.addAll(new SearchListEntity().getJsonInfo(entity.getData()));
            listAdapter.notifyDataSetChanged();
            // 推荐关键词，没有时隐藏
            keyList.clear();
            // The suggestions are replaced on every response, including the responses for later
            // pages.
            keyList.addAll(new SearchKeyEntity().getJsonInfo(entity.getKeys()));
            keyAdapter.notifyDataSetChanged();
            stats_search_list_key.setVisibility(keyList.size() > 0 ? View.VISIBLE : View.GONE);
            // This checks the whole accumulated list, so the toast shows only when nothing matched
            // at all, not when a later page comes back empty.
            if (listDao.size() == 0) {
                Toast.makeText(SearchActivity.this, "没有搜索到相关内容", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<SearchKeyEntity> call, Throwable t) {
            failed();
            LogUtil.e("HTTPERROR", call.toString());
            Toast.makeText(SearchActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 请求失败：下一页失败时退回页码，再滑到末尾时重新请求这一页
     */
    private void failed() {
        loading = false;
        // Page 1 is never decremented. Example: page 3 fails, pageIndex drops back to 2, and the
        // next scroll to the end raises it to 3 again and retries.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * 推荐关键词：填入输入框并搜索
     */
    private AdapterView.OnItemClickListener keyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes keyList directly because the adapter was built on that list; the
            // text box is updated so it shows the keyword being searched.
            String key = keyList.get(position).getName();
            stats_search_edt_key.setText(key);
            search(key);
        }
    };

    /**
     * 搜索结果：按类型打开页面，带 function_url、function_id、function_title 和 menu
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SearchListEntity entity = listDao.get(position);
            // The target Activity comes from IntentCommon.jumpIntent using the item's type; the
            // extras below are then added to that Intent.
            Intent it = IntentCommon.jumpIntent(SearchActivity.this, entity.getType());
            it.putExtra("function_url", entity.getUrl());
            it.putExtra("function_id", entity.getId());
            it.putExtra("function_title", entity.getTitle());

            // 搜索页没有传入的 menu，这里新建；页面签名要用的用户信息取自登录时保存的值
            Menu menu = new Menu();
            menu.setType(entity.getType());
            menu.setName(entity.getTitle());
            menu.setUrl(entity.getUrl());
            menu.setId(entity.getId());
            menu.setYear(entity.getYear());
            menu.setMonth(entity.getMonth());
            menu.setUserId(SystemUtils.getSharedPreferences(SearchActivity.this, "userId"));
            menu.setUserKey(SystemUtils.getSharedPreferences(SearchActivity.this, "userKey"));
            Bundle bundle = new Bundle();
            bundle.putSerializable("menu", menu);
            it.putExtras(bundle);
            startActivity(it);
            // Called after startActivity so the fade animations apply to this transition.
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        }
    };

    /**
     * TreeMap 按键排序，值依次为 keyWords, pageIndex, siteId, url, userID, userKey，直接拼接后取 MD5
     */
    private String getMd5(String userId, String userKey, String siteId) {
        // The TreeMap orders entries by key, so the order of the put calls does not matter.
        // Example: keyWords "gdp", pageIndex 2, siteId "7", userID "u", userKey "k" concatenate to
        // "gdp27Index/Searchuk" with no separators.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("url", SystemConfig.URL.searchUrl);
        map.put("userID", userId);
        map.put("userKey", userKey);
        map.put("keyWords", keyWords);
        map.put("siteId", siteId);
        map.put("pageIndex", String.valueOf(pageIndex));
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append(entry.getValue());
        }
        return SystemUtils.getMapMD5(builder.toString());
    }
}
