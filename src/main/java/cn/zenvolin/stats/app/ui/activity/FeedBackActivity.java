/*
 * Shows a feedback form and sends its text to the server. A click on the submit button rejects
 * empty input with a toast. Otherwise feedBackConfirm reads the stored user id and key, shows a
 * spinner dialog and enqueues a Retrofit request carrying the text and a signature built by
 * getMd5. The callback closes the spinner on every outcome and then shows either a dialog whose
 * button finishes the activity or an error toast.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.base.CustomActivity;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.recrofit.DataSiteService;
import cn.zenvolin.stats.app.ui.recrofit.entity.FeedEntity;
import cn.zenvolin.stats.app.ui.util.IosDialog;
import cn.zenvolin.stats.app.ui.util.RetrofitUtils;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackActivity extends CustomActivity {
    @BindView(R.id.stats_feedback_et)
    EditText stats_feedback_et_content; //意见内容
    @BindView(R.id.stats_feedback_btn_confirmpwd)
    Button stats_feedback_btn_confirm; //提交按钮

    /**
     * Recreated on each submit; both callback paths cancel whichever one was created last.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_feedback_layout);
        // Fields marked with BindView are filled here, so initView must come after this call.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        stats_feedback_btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero length is rejected, so whitespace-only text is still sent.
                if (stats_feedback_et_content.getText().toString().length() == 0) {//用户输入意见
                    Toast.makeText(getApplicationContext(), getString(R.string.stats_common_feed_input), Toast.LENGTH_SHORT).show();
                    return;
                }
                feedBackConfirm();
            }
        });
    }

    private void feedBackConfirm() {
        String userid = SystemUtils.getSharedPreferences(FeedBackActivity.this,  "userId");
        String userSign = SystemUtils.getSharedPreferences(FeedBackActivity.this, "userKey");
        // The spinner is shown before the request is enqueued so it covers the whole round trip.
        setProgressDialog();
        progressDialog.show();
        DataSiteService service =
                RetrofitUtils.getInstance(this, SystemConfig.HttpConfig.HTTP).create(DataSiteService.class);
        Call<FeedEntity> call = service.feedBack(
                SystemConfig.URL.feedUrl,
                userid,
                userSign,
                stats_feedback_et_content.getText().toString(),
                getMd5(userid, userSign)
        );
        // Retrofit on Android delivers this callback on the main thread, so it can touch views
        // directly.
        call.enqueue(callback);

    }

    private String getMd5(String userid, String userSign) {
        String url = SystemConfig.URL.feedUrl;
        String mapStr = "";
        // The TreeMap sorts keys as content, url, userID, userKey ('r' sorts before 's', 'I'
        // before 'K'), so for content "ok", id "7" and key "ab" the string passed on is "ok", then
        // the feed URL, then "7", then "ab".
        Map<String, String> resultMap = new TreeMap<String, String>();
        resultMap.put("url", url);
        resultMap.put("userID", userid);
        resultMap.put("userKey", userSign);
        resultMap.put("content", stats_feedback_et_content.getText().toString());
        //遍历map中所有值
        for (Map.Entry<String, String> entry : resultMap.entrySet())
            mapStr += entry.getValue();
        //获取MD5加密密文
        return SystemUtils.getMapMD5(mapStr);
    }

    private Callback<FeedEntity> callback = new Callback<FeedEntity>() {

        @Override
        public void onResponse(Call<FeedEntity> call, Response<FeedEntity> response) {
            // A null body throws inside the try below and ends in the error toast.
            FeedEntity entity = response.body();
            try {
                // When success is not "1", the error toast is shown too.
                if (entity.getSuccess().equals("1")) {
                    // The confirmation dialog appears only when success and status both equal "1";
                    // any other value gives the same error toast.
                    if (entity.getStatus().equals("1")) {
                        final IosDialog iosDialog = new IosDialog(FeedBackActivity.this, R.style.TipsDialog,
                                R.layout.one_button_dialog);
                        iosDialog.show();
                        // Not cancelable, so the OK button is the only way out, and it closes the
                        // activity.
                        iosDialog.setCancelable(false);
                        TextView tv_ok = iosDialog.findViewById(R.id.ok);
                        TextView tv_dialog = iosDialog.findViewById(R.id.dialog_text);
                        tv_dialog.setText(getString(R.string.stats_common_feed_tip));
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else {
                        Toast.makeText(FeedBackActivity.this, getString(R.string.stats_common_feed_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FeedBackActivity.this, getString(R.string.stats_common_feed_error), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                Toast.makeText(FeedBackActivity.this, getString(R.string.stats_common_feed_error), Toast.LENGTH_SHORT).show();
            }
            // Reached after every branch, the catch included, so the spinner closes whatever the
            // response held.
            progressDialog.cancel();
        }

        @Override
        public void onFailure(Call<FeedEntity> call, Throwable t) {
            progressDialog.cancel();
            Toast.makeText(FeedBackActivity.this, "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    };

    private void setProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("意见反馈");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在提交意见反馈，请稍候..");
    }




}
