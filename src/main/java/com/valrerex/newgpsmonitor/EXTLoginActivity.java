/*
 * Logs a third-party user in with a name and password that arrive as Intent extras and are
 * prefilled into the form. The server target is stored in the user_files preferences as name, host
 * and port keys. The switch dialog rewrites these keys and reloads GPSAppService, but onResume
 * resets them to the second region and then triggers the login click itself. LoginCallBack reads
 * the reply: a quoted 1 stores the credentials and opens MainActivity, a quoted 2 forwards the
 * original extras to EXTUserRegActivity, and anything else shows a credential error.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.task.TaskGPSMonitor;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

public class EXTLoginActivity extends Activity {
    // 用户名
    @ViewInject(R.id.txtUserName)
    EditText txtUserName;
    // 密码
    @ViewInject(R.id.txtpassword)
    EditText txtpassword;

    @ViewInject(R.id.tvback)
    View tvback;

    @ViewInject(R.id.btnLogin)
    Button btnLogin;

    @ViewInject(R.id.currService)
    TextView currService;

    /**
     * The login click always sets this to 1, and it is stored under login_type after a successful
     * login.
     */
    int login_type;

    /**
     * Snapshot of the fields taken at click time. LoginCallBack saves these values, not whatever
     * the fields hold when the reply arrives.
     */
    private String user_name;
    private String user_pwd;
    @ViewInject(R.id.btn_user_set)
    View btn_user_set;

    private SharedPreferences spreferences;

    /**
     * Kept apart from user_name and user_pwd so that registration receives the values from the
     * Intent even if the user edited the fields.
     */
    private String username = null;// 传递过来的第三方用户名
    private String password = null;// 传递过来的第三方密码
    private String originator = null;// 传递过来的第三方姓名

    @ViewInject(R.id.switchService)
    TextView switchService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extlogin);

        ViewUtils.inject(this);

        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        password = intent.getStringExtra("password");
        originator = intent.getStringExtra("originator");
        txtUserName.setText(username);
        txtpassword.setText(password);
        // Back is hidden, so tvbackOnClick can only fire if the view is made visible again.
        tvback.setVisibility(View.GONE);
        spreferences = getSharedPreferences("user_files",
                Context.MODE_PRIVATE);
    }

    @OnClick(R.id.btnLogin)
    public void btnLoginOnClick(View view) {
        // The view argument is never read, which lets onResume call this method with null.
        user_name = txtUserName.getText().toString();
        user_pwd = txtpassword.getText().toString();
        login_type = 1;
        if (user_name != null && !"".equals(user_name) && user_pwd != null
                && !"".equals(user_pwd)) {

            // peekDecorView returns null if the window's decor has not been created yet, and the
            // keyboard is only hidden when the decor exists.
            View v = getWindow().peekDecorView();
            if (v != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            // Both callback methods close the progress started here with success, whatever the
            // reply.
            TaskGPSMonitor.getInstance(1, this).start(
                    getResources().getString(
                            R.string.activity_chgcar_xml_Submit));

            GPSAppService.getInstance().login(user_name, user_pwd,
                    new LoginCallBack());
        } else {
            Toast.makeText(
                    this,
                    getResources().getString(
                            R.string.chgPwdActivity_complete_the_entry),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tvback)
    public void tvbackOnClick(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.keep, R.anim.push_down_out);
    }

    @OnClick(R.id.btn_user_set)
    public void btn_user_setOnClick(View view) {
        Intent intent = new Intent(EXTLoginActivity.this, UserRegActivity.class);
        startActivity(intent);

        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    @OnClick(R.id.switchService)
    public void switchServiceOnClick(View view) {
        // 创建对话框,自定义建议布局
        final AlertDialog myDialog = new AlertDialog.Builder(this).create();
        // show() comes first so the dialog window exists before its content is replaced with the
        // custom two-button layout.
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.widget_dialog_comm2);

        // 内容
        TextView tv_content_diglog = (TextView) myDialog.getWindow().findViewById(R.id.tv_content_diglog);
        tv_content_diglog.setText("选择服务器");


        Button btn1 = (Button) myDialog.getWindow().findViewById(R.id.btn1);
        btn1.setText("深圳一区");
        Button btn2 = (Button) myDialog.getWindow().findViewById(R.id.btn2);
        btn2.setText("深圳二区");

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key is committed separately, and GPSAppService is reloaded only after all
                // three are written. The choice lasts only until the next onResume, which resets
                // it to the second region.
                spreferences.edit()
                        .putString("user_servicename", "深圳一区").commit();
                spreferences.edit()
                        .putString("user_serviceip", "www.region-one.example").commit();
                spreferences.edit()
                        .putString("user_serviceport", "8080").commit();
                currService.setText("深圳一区");
                GPSAppService.getInstanceReload(EXTLoginActivity.this);
                myDialog.dismiss();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spreferences.edit()
                        .putString("user_servicename", "深圳二区").commit();
                spreferences.edit()
                        .putString("user_serviceip", "203.0.113.10").commit();
                spreferences.edit()
                        .putString("user_serviceport", "80").commit();
                currService.setText("深圳二区");
                GPSAppService.getInstanceReload(EXTLoginActivity.this);
                myDialog.dismiss();
            }
        });

    }

    /**
     * 登录
     *
     */
    private class LoginCallBack extends RequestCallBack<String> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String result = responseInfo.result;
            // success() runs before the result check, so the progress ends for every reply,
            // including errors.
            TaskGPSMonitor.getInstance(1, EXTLoginActivity.this).success();
            if (result != null && "\"1\"".equals(result)) {
                // 保存用户信息
                spreferences.edit()
                        .putString("user_name", EXTLoginActivity.this.user_name)
                        .commit();
                spreferences.edit()
                        .putString("user_pwd", EXTLoginActivity.this.user_pwd)
                        .commit();
                spreferences.edit()
                        .putInt("login_type", EXTLoginActivity.this.login_type)
                        .commit();
                // 完成跳转
                EXTLoginActivity.this.finish();
                Intent intent = new Intent(EXTLoginActivity.this, MainActivity.class);
                EXTLoginActivity.this.startActivity(intent);
                EXTLoginActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                // saveCookie runs after the stored credentials are committed.
                GPSAppService.getInstance().saveCookie();

            } else if ("\"2\"".equals(result)) {
                EXTLoginActivity.this.finish();
                Intent intent = new Intent(EXTLoginActivity.this, EXTUserRegActivity.class);
                intent.putExtra("username", EXTLoginActivity.this.username);
                intent.putExtra("password", EXTLoginActivity.this.password);
                intent.putExtra("originator", EXTLoginActivity.this.originator);
                EXTLoginActivity.this.startActivity(intent);

                EXTLoginActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);

            } else {
                Toast.makeText(
                        EXTLoginActivity.this,
                        getResources().getString(
                                R.string.loginActivity_Username_Password_error),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            // success() is used here too, followed by the network error toast.
            TaskGPSMonitor.getInstance(1, EXTLoginActivity.this).success();
            Toast.makeText(
                    EXTLoginActivity.this,
                    getResources().getString(
                            R.string.carMg_order_photo_Activity_Network_Anomaly),
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume for Umeng session tracking.
        MobclickAgent.onPause(this);
    }

    ;

    protected void onResume() {
        super.onResume();

        // Every resume, including the first one right after onCreate, forces the second region and
        // reloads the service before logging in.
        spreferences.edit().putString("user_servicename", "深圳二区").commit();
        spreferences.edit().putString("user_serviceip", "203.0.113.10").commit();
        spreferences.edit().putString("user_serviceport", "80").commit();
        currService.setText("深圳二区");
        GPSAppService.getInstanceReload(this);

        // Submits the prefilled credentials automatically. If either field is empty, the click
        // handler only shows the fill-in toast.
        btnLoginOnClick(null);
        MobclickAgent.onResume(this);

    }

    ;
}
