/*
 * Lists every stored Site record and hands the one the user taps back to the activity that started
 * this screen. onCreate binds the views, then initToolbar sets up the toolbar and calls
 * getSiteInfo. getSiteInfo loads all Site rows through the application's DaoSession into the
 * shared list field and attaches that list to the ListView. getSiteCode then installs the click
 * listener, which reads from that same list. The home button leaves for HomeNewActivity without
 * setting a result.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.adapter.SiteChangeAdapter;
import cn.zenvolin.stats.app.ui.base.CustomActivity;
import cn.zenvolin.stats.app.ui.base.CustomApplication;
import cn.zenvolin.stats.app.ui.greendao.DaoSession;
import cn.zenvolin.stats.app.ui.greendao.Site;
import cn.zenvolin.stats.app.ui.greendao.SiteDao;
import cn.zenvolin.stats.app.ui.util.MaterialDialogUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

@SuppressWarnings("ALL")
public class SiteActivity extends CustomActivity {


    /**
     * Value the starting activity receives as resultCode when a site is picked.
     */
    private static final int RESULT_CODE = 3;
    public SiteDao siteDao;
    /**
     * Filled by getSiteInfo; the click listener indexes it by adapter position, so it must remain
     * the list the adapter was built from.
     */
    public List<Site> list;
    //注入控件
    @BindView(R.id.layout_site)
    ViewGroup layoutSite;
    @BindView(R.id.listv)
    ListView listView;
    public DaoSession session;
    private SiteChangeAdapter siteAdapter;
    private String type;
    //定义对话框:获取数据等待提示框
    MaterialDialog waitDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site);
        ButterKnife.bind(this);
        initToolbar();
        // Assigned after initToolbar, so getSiteInfo has already run and uses SiteActivity.this
        // directly rather than this field.
        context = SiteActivity.this;
        waitDailog = MaterialDialogUtils.getWaitDialog(context, getString(R.string.msg_data_loading), false);
        // Falls back to "1" when the extra is missing or empty.
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            type = "1";
        }
        // Runs after initToolbar, so the list is loaded before any click can arrive.
        getSiteCode();

    }


    //获取监测点ID,name,code;
    public void getSiteCode() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position maps straight into list because the adapter shows that same list in
                // order.
                Log.i("FFF", "name:" + list.get(position).getName());
                Intent intent = new Intent();
                intent.putExtra("siteId", list.get(position).getId());
                intent.putExtra("siteName", list.get(position).getName());
                intent.putExtra("siteCode", list.get(position).getCode());
                // The id, name and code extras travel with result code 3; finishing right after
                // returns control to the caller.
                setResult(RESULT_CODE, intent);
                SiteActivity.this.finish();
            }
        });

    }

    private void getSiteInfo() {
        session = CustomApplication.getInstances().getDaoSession();
        siteDao = session.getSiteDao();
        // A query builder with no conditions returns all rows; an empty table gives an empty list
        // and nothing to tap.
        list = siteDao.queryBuilder().list();
        //绑定适配器
        siteAdapter = new SiteChangeAdapter(SiteActivity.this, list);
        listView.setAdapter(siteAdapter);
    }


    /**
     * 頭部工具栏
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //设置返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // 标题
        TextView tv_title = toolbar.findViewById(R.id.tv_toolbar);
        tv_title.setText(R.string.item_sitest);

        // Data loading is part of toolbar setup, so it happens before onCreate reaches
        // getSiteCode.
        getSiteInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause stops the wait dialog from staying attached to a window that is
        // going away.
        waitDailog.dismiss();
    }


    //返回按钮事件监听
    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Opens HomeNewActivity as a new start instead of going back; with no setResult call
            // the caller receives RESULT_CANCELED.
            startActivity(new Intent(SiteActivity.this, HomeNewActivity.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
