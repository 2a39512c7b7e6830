/*
 * Shows up to four function tiles fetched from the server for the function named in the launching
 * intent, and opens the screen of whichever tile is tapped. onCreate binds the views and reads the
 * serializable "menu" extra. initView then reads the url, id and title extras, shows the loading
 * overlay and sends an asynchronous request signed with an MD5 of those values and the stored user
 * credentials. The Retrofit callback parses the reply into listEntity, and bindView wires the four
 * tiles to it by index. A tap copies the chosen entry into the shared menu object and forwards it,
 * with the entry's url, id and name, to the screen chosen for its type.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.base.CustomActivity;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.recrofit.DataSiteService;
import cn.zenvolin.stats.app.ui.recrofit.entity.KidsMenuListEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.SearchDataEntity;
import cn.zenvolin.stats.app.ui.util.IntentCommon;
import cn.zenvolin.stats.app.ui.util.LogUtil;
import cn.zenvolin.stats.app.ui.util.RetrofitUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchDataActivity extends CustomActivity {
    @BindView(R.id.stats_searchdata_funtion_1)
    LinearLayout stats_searchdata_funtion_1;
    @BindView(R.id.stats_searchdata_funtion_2)
    LinearLayout stats_searchdata_funtion_2;
    @BindView(R.id.stats_searchdata_funtion_3)
    LinearLayout stats_searchdata_funtion_3;
    @BindView(R.id.stats_searchdata_funtion_4)
    LinearLayout stats_searchdata_funtion_4;
    @BindView(R.id.stats_common_layout_loading)
    FrameLayout stats_common_layout_loading;
    @BindView(R.id.home_center_tv_title)
    TextView home_center_tv_title;

    /**
     * Stays null until a successful response is parsed; the tiles get their listener only after it
     * is set.
     */
    private List<SearchDataEntity> listEntity;
    private Intent intent;
    private String functin_url = "";
    private String functin_id = "";
    private String function_title = "";
    /**
     * Filled from the "menu" extra; the click listener overwrites this object's fields with the
     * tapped entry and sends it on.
     */
    Menu menu;


    /**
     * Leaves menu unchanged when the intent has no extras.
     */
    private void getMenu() {
        if (getIntent().getExtras() != null) {
            menu = (Menu) getIntent().getExtras().getSerializable("menu");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_searchdata_layout);
        // Views must be bound before initView, which sets the title and overlay and starts the
        // request.
        ButterKnife.bind(this);
        getMenu();
        initView();
    }

    private void initView() {
        intent = getIntent();
        String title = intent.getStringExtra("function_title");
        functin_url = intent.getStringExtra("function_url");
        functin_id = intent.getStringExtra("function_id");
        home_center_tv_title.setText(title);
        // The loading overlay stays up until bindView hides it after a successful response with at
        // least one entry, or a failed request or parse hides it.
        stats_common_layout_loading.setVisibility(View.VISIBLE);
        getMenuData();
    }

    private void bindView() {
        // With an empty list nothing is wired, so the tiles do nothing.
        if (listEntity.size() > 0) {
            stats_common_layout_loading.setVisibility(View.GONE);
            // each tag is the index into listEntity used by the click listener
            stats_searchdata_funtion_1.setTag(0);
            stats_searchdata_funtion_2.setTag(1);
            stats_searchdata_funtion_3.setTag(2);
            stats_searchdata_funtion_4.setTag(3);

            stats_searchdata_funtion_1.setOnClickListener(functionClickListener);
            stats_searchdata_funtion_2.setOnClickListener(functionClickListener);
            stats_searchdata_funtion_3.setOnClickListener(functionClickListener);
            stats_searchdata_funtion_4.setOnClickListener(functionClickListener);
        }
    }

    private View.OnClickListener functionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is a boxed int from setTag, so toString then parseInt recovers the index;
            // the third tile gives 2 and opens listEntity.get(2).
            int tag = Integer.parseInt(view.getTag().toString());
            // With fewer than four entries, say 2, the tiles tagged 2 and 3 keep a listener but
            // return here without doing anything.
            if (tag >= listEntity.size()) {
                return;
            }
            // The target screen comes from IntentCommon.jumpIntent, keyed by the entry's type.
            Intent functionIntent = IntentCommon.jumpIntent(SearchDataActivity.this, listEntity.get(tag).getType());
            functionIntent.putExtra("function_url", listEntity.get(tag).getUrl());
            functionIntent.putExtra("function_id", listEntity.get(tag).getId());
            functionIntent.putExtra("function_title", listEntity.get(tag).getName());
            // The same menu instance is reused for every tap, so each tap replaces the previous
            // entry's values.
            menu.setId(listEntity.get(tag).getId());
            menu.setUrl(listEntity.get(tag).getUrl());
            menu.setType(listEntity.get(tag).getType());
            menu.setIcon(listEntity.get(tag).getIcon());
            menu.setName(listEntity.get(tag).getName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("menu", menu);
            functionIntent.putExtras(bundle);
            startActivity(functionIntent);
        }
    };


    private Callback<KidsMenuListEntity> callback = new Callback<KidsMenuListEntity>() {
        @Override
        public void onResponse(Call<KidsMenuListEntity> call, Response<KidsMenuListEntity> response) {
            // A null body is handled as a failure; a body whose success flag is not "1" does
            // nothing, and the overlay stays visible.
            KidsMenuListEntity entity = response.body();
            if (entity != null) {
                if (entity.getSuccess().equals("1")) {
                    SearchDataEntity searchDataEntity = new SearchDataEntity();
                    try {
                        // A parse or binding exception is printed, ends the overlay and is told
                        // to the user.
                        listEntity = searchDataEntity.getJsonInfo(entity.getData());
                        bindView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        stats_common_layout_loading.setVisibility(View.GONE);
                        Toast.makeText(SearchDataActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                // Passes a null Throwable, which onFailure never reads.
                onFailure(call, null);
            }
        }

        @Override
        public void onFailure(Call<KidsMenuListEntity> call, Throwable t) {
            // Ends the loading overlay and tells the user.
            LogUtil.e("HTTPERROR", call.toString());
            stats_common_layout_loading.setVisibility(View.GONE);
            Toast.makeText(SearchDataActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    };

    private void getMenuData() {
        // The stored credentials go into the request both as plain parameters and inside the
        // signature.
        String userId = SystemUtils.getSharedPreferences(SearchDataActivity.this, "userId");
        String userKey = SystemUtils.getSharedPreferences(SearchDataActivity.this, "userKey");
        DataSiteService dataSiteService = RetrofitUtils.getInstance(SearchDataActivity.this,
                SystemConfig.HttpConfig.HTTP).create(DataSiteService.class);
        Call<KidsMenuListEntity> call = dataSiteService.getSearchDataMenu(functin_url, functin_id, userId, userKey,
                getMd5(userId, userKey));
        // The request runs asynchronously; its result arrives in callback.
        call.enqueue(callback);
    }


    /**
     * The TreeMap sorts keys as "id", "url", "userID", "userKey", so values are joined in that
     * order: id "7", url "a", user "u" and key "k" give "7auk", which is then hashed by
     * SystemUtils.getMapMD5. A null value is joined as the text "null".
     */
    private String getMd5(String userId, String userKey) {
        Map<String, String> map = new TreeMap<String, String>();
        Log.i("FFF", "functin_url---" + functin_url);
        Log.i("FFF", "functin_id---" + functin_id);
        Log.i("FFF", "userId---" + userId);
        map.put("url", functin_url);
        map.put("id", functin_id);
        map.put("userID", userId);
        map.put("userKey", userKey);
        String value = "";
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            value += entry.getValue();
        }
        return SystemUtils.getMapMD5(value);
    }

}
