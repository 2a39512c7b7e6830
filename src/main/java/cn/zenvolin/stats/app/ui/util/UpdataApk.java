/*
 * Checks a server for a newer app version and, if the user agrees, downloads and installs it.
 * update() starts the chain: checkVersionNum sends the user ID and key from shared preferences,
 * the version and a signature from getMd5 in an asynchronous Retrofit call. On a success reply
 * with status "1", isUpdate shows a confirm dialog whose OK button calls downloadFile, and the
 * download's completed callback calls installAPK. The download and install steps must name the
 * same file, FileLoad plus stats.apk under external storage.
 */
package cn.zenvolin.stats.app.ui.util;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.recrofit.DataSiteService;
import cn.zenvolin.stats.app.ui.recrofit.entity.UpdateAPKEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.UpdateVerEntity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 检查版本并下载安装新版本
 */
public class UpdataApk extends Application{
    private String url = "";
    ProgressDialog progressDialog;//等待对话框
    String FilePath = "/mnt/sdcard/cxstatus/";
    String FileLoad = "cxstatus/";
    Context context;
    Activity ac;
    String version;
    UpdateAPKEntity model;
    /**
     * Caller mode: 0 shows the "checking" and "already latest" toasts; any other value keeps those
     * two silent, while the failure toasts still show.
     */
    private int fromAction = 0;
    public UpdataApk(Activity ac,String version,int fromAction) {
        this.ac = ac;
        this.version = version;
        this.fromAction = fromAction;
    }

    public void onCreate() {
        super.onCreate();
        context = this;
    }

    private void setProgressDialog() {
        progressDialog = new ProgressDialog(ac);
        progressDialog.setTitle("系统提示");
        progressDialog.setMessage("正在检测是否有新版本.");
        progressDialog.setCancelable(false);
    }

    public void update() {
        checkVersionNum();
    }
    /**
     * The TreeMap orders keys as url, userID, userKey, version, so the values are joined in that
     * order with no separator before hashing; e.g. url "u", id "7", key "k" and version "1.2" join
     * to "u7k1.2". Renaming a key can change the order and so the signature.
     */
    private String getMd5(String url,String userID,String userKey){
        Map<String,String> map = new TreeMap<String,String>();
        String md5 = "";
        map.put("url",url);
        map.put("userID",userID);
        map.put("userKey",userKey);
        map.put("version",version);

        // 按键名排序后拼接所有值
        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {

            Map.Entry mapentry = (Map.Entry) iterator.next();
            md5+= mapentry.getValue();

        }
        return SystemUtils.getMapMD5(md5);
    }

    /**
     * 检查版本号
     */
    private void checkVersionNum() {
        final String userID = SystemUtils.getSharedPreferences(ac,"userId");
        final String userKey = SystemUtils.getSharedPreferences(ac,"userKey");
        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance(context, SystemConfig.HttpConfig.HTTP);
        DataSiteService apiService = retrofitUtils.create(DataSiteService.class);
        String updateApkUrl = SystemConfig.URL.updateApkUrl;
        //开始检测
        if ( fromAction == 0 ){
            Toast.makeText(ac.getApplicationContext(), "正在检测更新中", Toast.LENGTH_SHORT).show();
        }

        setProgressDialog();

        //开始检测
        Call<UpdateVerEntity> call = apiService.updateApk(updateApkUrl, userID, userKey,version,getMd5(updateApkUrl,userID,userKey));
        // The reply arrives asynchronously, so the prompt, download and install are all driven
        // from onResponse rather than from update().
        call.enqueue(new Callback<UpdateVerEntity>() {
            @Override
            public void onResponse(Call<UpdateVerEntity> call, Response<UpdateVerEntity> response) {
                UpdateVerEntity model = response.body();
                // A null body, which Retrofit returns for non-2xx responses, or a null success or
                // status field throws inside the try and ends in the generic "check failed, try
                // later" toast.
                try {
                    // Any success value other than "1" shows the verification-failed toast
                    // whatever fromAction is; status "1" means a newer build is offered at appUrl.
                    if(model.success.equals("1")){
                        if(model.getStatus().equals("1")){
                            isUpdate(model.getAppUrl(),model.getNote());
                        }else{
                            if ( fromAction == 0 ){
                                Toast.makeText(ac.getApplicationContext(), "程序已经是最新版本了", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        Toast.makeText(ac.getApplicationContext(), "验证失败", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(ac.getApplicationContext(), "检测失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(Call<UpdateVerEntity> call, Throwable t) {
                // Only transport failures land here; HTTP error codes reach onResponse instead.
                Toast.makeText(ac.getApplicationContext(), "网络不给力啊", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * 版本好不一致，提示用户下载
     */
    private void isUpdate(final String url,String note) {

        // url is final so the OK listener can capture it; the server's note is shown on a new line
        // under the prompt, and cancelling stores nothing, so the next check prompts again.
        final IosDialog dialog = new IosDialog(ac, R.style.TipsDialog,
                R.layout.tips_dialog);
        dialog.show();
        TextView btn_cancel = dialog.findViewById(R.id.cancel);
        TextView btn_ok = dialog.findViewById(R.id.ok);
        TextView text = dialog.findViewById(R.id.dialog_text);
        text.setText("检测到新版本，是否下载更新?"+"\n"+note);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                downloadFile(url);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 下载文件
     */

    private void downloadFile(String url) {
        // A fresh horizontal dialog replaces the one built during the check, so progress updates
        // go to this one.
        progressDialog = null;
        progressDialog = new ProgressDialog(ac);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("系统提示");
        progressDialog.setMessage("正在下载请稍候.....");
        // FileDownloader must be set up with a context before getImpl is used.
        FileDownloader.setup(ac);
        // setForceReDownload(true) fetches the file again even when stats.apk already exists, so
        // an earlier download at that path is overwritten rather than reused.
        FileDownloader.getImpl().create(url).setPath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileLoad + "stats.apk")//存储的绝对路径
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int  totalBytes) {
                        progressDialog.show();
                    }
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int   totalBytes) {
                        // The long product keeps sizes above about 21 MB from overflowing int:
                        // 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50. An
                        // unknown total of 0 or less shows 0.
                        int progress = totalBytes > 0 ? (int) (soFarBytes*100L/totalBytes) : 0;
                        progressDialog.setProgress(progress);
                    }
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int   totalBytes) {

                    }
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        progressDialog.cancel();
                        // Install starts only after completion, because the install intent opens
                        // the file at the same path the download wrote.
                        installAPK();
                    }
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // The progress dialog is only cancelled here and in warn, so these
                        // callbacks are what close it when the download does not complete.
                        Toast.makeText(ac, "下载出错", Toast.LENGTH_SHORT).show();
                        progressDialog.cancel();
                    }
                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // A warn callback only closes the dialog, with no message to the user.
                        progressDialog.cancel();
                    }
                }).start();
    }

    /**
     * 安装APK 文件
     */
    private void installAPK() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            Log.i("FFF","等于或大于7.0");
            File appDir = new File(Environment.getExternalStorageDirectory(), FileLoad);  //存放文件的路径
            File file = new File(appDir, "stats.apk");  //文件名称
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            //第二个参数是FileProvider的authority
            Uri uri = FileProvider.getUriForFile(ac, "cn.zenvolin.stats.app.ui.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type comes from the content resolver for the provider URI, whereas the
            // older branch sets the package-archive type directly.
            intent.setDataAndType(uri, ac.getContentResolver().getType(uri));
            ac.startActivity(intent);
        }else {//7.0以下原版做法
            Log.i("FFF","小于7.0");
            File file = new File(Environment.getExternalStorageDirectory(), FileLoad + "stats.apk");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            ac.startActivity(intent);
        }

    }


}
