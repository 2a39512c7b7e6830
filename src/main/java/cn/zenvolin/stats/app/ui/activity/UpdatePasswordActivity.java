/*
 * Lets the logged-in user change their password. The screen shows the stored "loginname"; on a tap
 * it checks both fields and then sends userID, userKey, the old and new password and a digest of
 * them through an asynchronous Retrofit call. The shared callback reads the entity's success and
 * status strings. On full success it clears the saved password and the remember and auto-login
 * preferences, and after one second it opens UserLoginActivity and finishes. A new progress dialog
 * is built for each request and cancelled on every callback path.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import cn.zenvolin.stats.app.ui.recrofit.entity.PassWordEntity;
import cn.zenvolin.stats.app.ui.util.RetrofitUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

public class UpdatePasswordActivity extends CustomActivity {

    @BindView(R.id.stats_updatepassword_tv_username)         TextView stats_updatepwd_tv_name;
    @BindView(R.id.stats_updatepassword_edt_oldpwd)          EditText stats_updatepassword_edt_oldpwd;
    @BindView(R.id.stats_updatepassword_edt_newpwd)          EditText  stats_updatepassword_edt_newpwd;
    @BindView(R.id.stats_updatepassword_btn_confirmpwd)      Button stats_updatepwd_btn_confirmpwd;


    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_updatepassword_layout);
        ButterKnife.bind(this);

        initView();
    }

    /**
     * On focus, the hint is moved into the view's tag so the field looks empty. On losing focus it
     * is restored from that tag, which relies on focus having been gained first.
     */
    private View.OnFocusChangeListener editFocusChangeListener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            EditText editText=(EditText)v;

            if(hasFocus==true){
                editText.setTag(editText.getHint().toString());
                editText.setHint("");
            }else{
                editText.setHint(editText.getTag().toString());
            }
        }
    };

    /**
     * Checks run in this order: empty old field, empty new field, then identical fields. Only
     * fields that differ reach updatePassword. When they are equal, the stored "loginpwd" picks
     * the message: with old = new = "abc" and stored "xyz" the wrong-password text is shown, and
     * with stored "abc" the same-password text is shown.
     */
    private View.OnClickListener updateClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(stats_updatepassword_edt_oldpwd.getText().toString().length()==0){
                Toast.makeText(UpdatePasswordActivity.this,"请输入旧密码",Toast.LENGTH_SHORT).show();
                return;
            }
            if(stats_updatepassword_edt_newpwd.getText().toString().length()==0){
                Toast.makeText(UpdatePasswordActivity.this,"请输入新密码",Toast.LENGTH_SHORT).show();
                return;
            }
            if(stats_updatepassword_edt_oldpwd.getText().toString().equals(stats_updatepassword_edt_newpwd.getText().toString())==true){

                String oldpassword= SystemUtils.getSharedPreferences(UpdatePasswordActivity.this,"loginpwd");
                if(stats_updatepassword_edt_oldpwd.getText().toString().equals(oldpassword)==false){
                    Toast.makeText(UpdatePasswordActivity.this,getString(R.string.stats_updatepwd_errorpassword),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(UpdatePasswordActivity.this,getString(R.string.stats_updatepwd_same),Toast.LENGTH_SHORT).show();
                }
                return;
            }

            updatePassword();

        }
    };

    private void initView() {

        stats_updatepwd_tv_name.setText(SystemUtils.getSharedPreferences(UpdatePasswordActivity.this,"loginname"));
        stats_updatepwd_btn_confirmpwd.setOnClickListener(updateClickListener);
    }

    /**
     * A null body or a null success or status field throws inside the try and ends in the generic
     * failure toast, so the dialog is still cancelled.
     */
    private retrofit2.Callback<PassWordEntity> callback=new retrofit2.Callback<PassWordEntity>() {
        @Override
        public void onResponse(Call<PassWordEntity> call, Response<PassWordEntity> response) {

            final PassWordEntity entity=response.body();
            try{
                // A success of "1" with a status other than "1" shows the server's own info text;
                // any other success value shows the local failure string.
                if(entity.getSuccess().equals("1")){
                    if(entity.getStatus().equals("1")){
                        Toast.makeText(UpdatePasswordActivity.this,entity.getInfo(),Toast.LENGTH_SHORT).show();
                        // Clearing these stops the login screen from refilling or auto-submitting
                        // the old password.
                        SystemUtils.setSharedPreferences(UpdatePasswordActivity.this,"loginpwd","");
                        SystemUtils.setSharedPreferences(UpdatePasswordActivity.this,"rememberpwd","false");
                        SystemUtils.setSharedPreferences(UpdatePasswordActivity.this,"autouserlogin","false");

                        // The one-second delay keeps the success toast visible before this screen
                        // is replaced.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent=new Intent(UpdatePasswordActivity.this,UserLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        },1000);
                    }else{
                        Toast.makeText(UpdatePasswordActivity.this,entity.getInfo(),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(UpdatePasswordActivity.this,getString(R.string.stats_updatepwd_failure),Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                Toast.makeText(UpdatePasswordActivity.this,getString(R.string.stats_updatepwd_failure),Toast.LENGTH_SHORT).show();
            }
            progressDialog.cancel();
        }

        @Override
        public void onFailure(Call<PassWordEntity> call, Throwable t) {
            progressDialog.cancel();
            Toast.makeText(UpdatePasswordActivity.this,"无法连接到网络，请检查网络设置",Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * The base address comes from the static SystemConfig.HttpConfig.HTTP, which
     * SystemLoginActivity sets; enqueue returns at once and callback runs later.
     */
    private void updatePassword() {
        setProgressDialog();
        progressDialog.show();

        String userID=SystemUtils.getSharedPreferences(UpdatePasswordActivity.this,"userId");
        String userKey=SystemUtils.getSharedPreferences(UpdatePasswordActivity.this,"userKey");
        String oldPass=stats_updatepassword_edt_oldpwd.getText().toString();
        String newPass=stats_updatepassword_edt_newpwd.getText().toString();

        DataSiteService service= RetrofitUtils.getInstance(this,SystemConfig.HttpConfig.HTTP).create(DataSiteService.class);
        Call<PassWordEntity> call=service.changePass(SystemConfig.URL.passWordUrl, userID,
                userKey, oldPass,newPass,getMd5(userID,userKey,oldPass,newPass));
        call.enqueue(callback);
    }

    /**
     * The TreeMap sorts its keys by String order as newPass, oldPass, url, userID, userKey, and
     * the values are joined without separators in that order. For example, new "b", old "a", url
     * "U", id "7" and key "k" give "baU7k". The key names themselves never enter the string.
     */
    private String getMd5(String userID,String userKey,String oldpass,String newpass){
        Map<String,String> map = new TreeMap<String, String>();
        map.put("url",SystemConfig.URL.passWordUrl);
        map.put("userID",userID);
        map.put("userKey",userKey);
        map.put("oldPass",oldpass);
        map.put("newPass",newpass);
        String key = "";
        Iterator iter = map.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry entry = (Map.Entry) iter.next();
            key += entry.getValue();
        }
        // The joined string is passed to SystemUtils.getMapMD5, and its result is sent as the
        // request's last argument.
        return SystemUtils.getMapMD5(key);
    }

    /**
     * Called from updatePassword for each request, so each call replaces the earlier dialog
     * reference.
     */
    private void setProgressDialog(){

        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("修改密码");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在修改密码，请稍候..");
    }

}
