/*
 * Runs the SDK login screen: it gets the init, login and exception-handler services, asks for
 * external-storage write permission, and shows or hides the tourist, WeChat and QQ options
 * according to loginService flags. Every button goes through clickHandler, which debounces clicks;
 * apart from close, each button is blocked until the privacy checkbox has set isAgree. Account
 * login is checked locally before it is passed to loginService. QQ login goes through three
 * asynchronous steps: SDK authorization, a user-info fetch, then an OkHttp POST to the SDK login
 * host whose reply goes to loginService. WeChat login only sends an auth request through the
 * WeChat API held by initService.
 */
package com.bradaria.sdkplay.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.config.SDKStringConfig;
import com.bradaria.sdkplay.net.OkHttpUtils;
import com.bradaria.sdkplay.net.TokenUtils;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.PasswordUtils;
import com.bradaria.sdkplay.utils.StringUtils;
import com.bradaria.sdkplay.utils.UiUtil;
import com.bradaria.sdkplay.view.AccountListDialog;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.bradaria.sdkplay.view.PrivacyPolicyDialog;
import com.bradaria.sdkplay.view.TouristLoginDialog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.M)
public class LoginActivity extends BaseActivity {
    /**
     * Username field; it may hold an account name or a phone number, and isLoginAllow checks both
     * forms.
     */
    private EditText username;
    private EditText password;
    private LoginService loginService;
    private InitService initService;
    private ExceptionHandler exceptionHandler;
    private LinearLayout loginLayout;
    private Button touristLoginBtn;

    /**
     * One Intent object is reused for each navigation; setClass retargets it before each
     * startActivity.
     */
    private Intent intent = new Intent();
    //QQ登录相关
    private Tencent mTencent;
    /**
     * Set only when initService supplies a QQ app id; mTencent is created in that case alone, so
     * every QQ call must check this flag first.
     */
    private boolean hasQQId = false;       //判断是否有QQ登陆的ID

    private LinearLayout otherLoginLayout;
    private RelativeLayout wxLoginLayout;
    private RelativeLayout qqLoginLayout;
    //隐私协议
    private CheckBox mAgreementCheck;
    private TextView mAgreementTv;
    /**
     * Mirrors the agreement checkbox and gates every clickHandler action except close; it starts
     * false and only checkListener changes it.
     */
    public boolean isAgree = false; //默认不同意隐私协议
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cancels any pending shared OkHttp calls before the screen is built, so a reply left over
        // from an earlier attempt cannot reach this login flow.
        OkHttpUtils.cancelAll();
        super.onCreate(savedInstanceState);
        // The services are fetched before the layout is built, because initView reads loginService
        // flags and the QQ setup below reads initService.
        initService = SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();
        setContentView(CommonUtils.getResourceByLayout(getApplicationContext(), "bradaria_login_act"));   //设置页面布局文件
        if (!StringUtils.isNullOrEmpty(initService.getQQAppId())) {       //检测是否有QQ登陆的ID
            hasQQId = true;
            mTencent = Tencent.createInstance(initService.getQQAppId(), initService.getActivity().getApplicationContext());
        }
        // initListener needs the checkbox and text view that initView finds, so these two calls
        // must stay in this order.
        requestWrite();
        initView();
        initListener();
    }
    /**
     * 动态申请Android6.0以上权限
     */
    private void requestWrite() {
        // If the permission is already held, PasswordUtils is told straight away; otherwise it is
        // told only later, in onRequestPermissionsResult.
        boolean permission = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permission) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_WRITE_EXTERNAL);
        } else {
            PasswordUtils.setPermission(true);
        }
    }

    public boolean checkPermission(String permission) {
        // Below API 23 permissions are granted at install time, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int result = checkSelfPermission(permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_EXTERNAL:
                // An empty grant array means the request was interrupted; in that case, and when
                // the user denies, PasswordUtils is left unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PasswordUtils.setPermission(true);
                }
        }
    }
    private void initView() {
        username = (EditText) findViewById(CommonUtils.getResourceById(getApplicationContext(), "login_name"));
        password = (EditText) findViewById(CommonUtils.getResourceById(getApplicationContext(), "login_password"));
        TextView version = (TextView)findViewById(CommonUtils.getResourceById(getApplicationContext(),"version_name"));
        version.setText(getVersionName());

        //游客登录按钮相关判断
        loginLayout = (LinearLayout) findViewById(CommonUtils.getResourceById(getApplicationContext(),"login_layout"));
        touristLoginBtn = (Button)findViewById(CommonUtils.getResourceById(getApplicationContext(),"tourist_login"));
        // Without tourist login the button gets zero width and zero weight, and the row's weight
        // sum drops to 1, so the remaining login button fills the row.
        if(!loginService.getTouristLogin()){   //是否支持游客登录
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0;
            touristLoginBtn.setLayoutParams(layoutParams);
            loginLayout.setWeightSum(1);
        }

        otherLoginLayout = (LinearLayout)findViewById(CommonUtils.getResourceById(getApplicationContext(), "otherloginLayout"));
        wxLoginLayout = (RelativeLayout) findViewById(CommonUtils.getResourceById(getApplicationContext(),"wechat_login_layout"));
        qqLoginLayout = (RelativeLayout) findViewById(CommonUtils.getResourceById(getApplicationContext(),"qq_login_layout"));

        // Counts the visible buttons in the third-party row, starting from 1; with both WeChat and
        // QQ enabled the weight sum becomes 3, with only one of them 2. A disabled option gets
        // zero width and weight, so it takes no space.
        int loginnum = 1;
        if(loginService.getWXLogin()){
            loginnum++;
        }else {  //是否支持微信登录
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0;
            wxLoginLayout.setLayoutParams(layoutParams);
        }
        if(loginService.getQQLogin()){  //是否支持QQ登录
            loginnum++;
        }else{
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0;
            qqLoginLayout.setLayoutParams(layoutParams);
        }
        otherLoginLayout.setWeightSum(loginnum);
        //隐私协议
        mAgreementCheck = (CheckBox) findViewById(CommonUtils.getResourceById(this,"privacy_policy_agreement_checkbox"));
        mAgreementTv = (TextView)findViewById(CommonUtils.getResourceById(this,"privacy_policy_agreement"));
        mAgreementCheck.setChecked(false);
    }

    private void initListener() {
        mAgreementCheck.setOnClickListener(checkListener);
        mAgreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyDialog.InitDialog(LoginActivity.this).show();
            }
        });
    }

    /**
     * Returns the app's versionName for the version label, or an empty string if the package
     * lookup fails.
     */
    private String getVersionName() {
        PackageManager packageManager;
        PackageInfo packInfo;
        Context cxt = getApplication();
        String verName = "";
        try {
            packageManager = cxt.getPackageManager();
            packInfo = packageManager.getPackageInfo(cxt.getPackageName(), 0);
            verName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 获取失败时返回空字符串
        }
        return verName;
    }

    /*
     * 正则表达式验证手机号码
     */
    public static boolean isChinaPhoneLegal(String str){
        // Matches exactly 11 digits: a 1, then one of 3–5 or 7–9, then nine more digits. For
        // example 13812345678 matches, while 16812345678 and a 10-digit number do not.
        String regExp = "^1([3-5]|[7-9])\\d{9}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /*
     * 判断是否可以登录的函数
     */
    private boolean isLoginAllow() {
        // Rules run in order and stop at the first failure, each with its own toast: both fields
        // non-empty, name a phone number or a valid user name, name 6–20 characters, password 7–20
        // characters. An 11-digit phone number always passes the name-length rule.
        if (username.getText() == null || password.getText() == null) {
            return false;
        }

        String name = username.getText().toString();
        String pwd = password.getText().toString();
        if (name.equals("")) {
            UiUtil.showToast(this,"用户名不能为空");
            return false;
        }
        if (pwd.equals("")) {
            UiUtil.showToast(this,"密码不能为空");
            return false;
        }

        if (!isChinaPhoneLegal(name) && !CommonUtils.isUserName(name)) {
            UiUtil.showToast(this,"请输入包含字母的用户名或者手机号");
            return false;
        }
        if (name.length() < 6 || name.length() > 20) {
            String msg_name = CommonUtils.getResourceByString(this, "bradaria_prompt_name_error");
            UiUtil.showToast(msg_name);
            return false;
        }
        if (pwd.length() < 7 || pwd.length() > 20) {
            String msg_pwd = CommonUtils.getResourceByString(this, "bradaria_prompt_password_error");
            UiUtil.showToast(msg_pwd);
            return false;
        }
        return true;
    }

    /*
     * 微信登录
     */
    public void wxLogin(){
        // If WeChat is not installed, only a toast is shown; otherwise the request goes out and a
        // loading dialog is shown, with no result handling in this class.
        if (!initService.getWeChatApi().isWXAppInstalled()) {
            String msg_wx = CommonUtils.getResourceByString(this,"bradaria_prompt_no_wechat_app");
            UiUtil.showToast(msg_wx);
        } else {
            // send oauth request
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk";
            initService.getWeChatApi().sendReq(req);

            String hint_wx = CommonUtils.getResourceByString(this,"bradaria_hint_wechat_login");
            LoadingDialog.show(this, hint_wx);
        }
    }

    /***
     * 登录页面各按钮（关闭、登录、游客登录、注册、第三方登录等）的处理函数
     */
    @Override
    public void clickHandler(View view) {
        // Drops rapid repeat taps before any branch runs, so a double tap cannot start two logins
        // or open two screens.
        if (CommonUtils.isFastClick()) {
            return;
        }

        // Close is handled before the agreement check, so the user can always leave; any
        // registered login callback is told the login was cancelled.
        if(view.getId() == CommonUtils.getResourceById(getApplicationContext(),"close")){
            if(loginService.getLoginCallback() != null){
                loginService.getLoginCallback().cancel();
            }
            finish();
            return;
        }

        if(!isAgree){
            UiUtil.showToast("请先阅读并同意《用户隐私协议》");
            return ;
        }

        if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "login")) { // 登录
            if (isLoginAllow()) {
                loginService.setLoginSource("Simba");
                String hint = SDKStringConfig.HINT_LOGIN_LOADING;
                // The loading dialog is attached to the activity held by initService, not to this
                // screen.
                LoadingDialog.show(initService.getActivity(), hint);
                try {
                    loginService.login(username.getText().toString(), password.getText().toString());
                } catch (Exception exception) {
                    exceptionHandler.handle(exception);
                }
                // Stores the typed name and password after login is called, whether or not that
                // call threw.
                PasswordUtils.addOneUser(username.getText().toString(), password.getText().toString());
            }
        } else if(view.getId() == CommonUtils.getResourceById(getApplicationContext(), "tourist_login")){ //游客登录
            TouristLoginDialog.InitDialog(LoginActivity.this,"您将使用<游客登录>的游戏体验模式，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，该模式下您只有一个小时的游戏体验时间，并且在该模式下您将无法使用付费功能，确定进入游客体验模式吗？").show();
        } else if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "phone_register")) { //注册
            loginService.setClickVer(false);
            intent.setClass(this, PhoneRegisterActivity.class);
            this.startActivity(intent);
        } else if(view.getId() == CommonUtils.getResourceById(getApplicationContext(), "btn_wechat_login")){  //微信登录
            // Third-party login switches tourist mode off, and WeChat login also clears the
            // bind-guest flag, before the request starts.
            loginService.setTouristMode(false);
            initService.setIsBindGuest(false);
            wxLogin();
        } else if(view.getId() == CommonUtils.getResourceById(getApplicationContext(), "btn_qq_login")){   //QQ登录
            if(hasQQId){
                loginService.setTouristMode(false);
                QQLogin();
            }else{
                UiUtil.showToast(CommonUtils.getResourceByString(this, "bradaria_prompt_app_not_allow"));
            }
        } else if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "forgetPassword")) { // 忘记密码
            loginService.setClickVer(false);
            loginService.setLoginSource("Simba");
            intent.setClass(this, ResetPasswordActivity.class);
            this.startActivity(intent);
        } else if(view.getId() == CommonUtils.getResourceById(getApplicationContext(), "iv_account_checkout")){  //切换账号
            List<User> users = PasswordUtils.queryUsers();
            if(users.size() != 0){
                // Reverses the queried list before showing it, so the dialog lists accounts in the
                // opposite order from storage; with no stored accounts nothing is shown.
                Collections.reverse(users);
                AccountListDialog.show(this,users);
            }
        } else if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "privacy_policy_button")) { //协议相关

        }
    }


    /*
     * 发起QQ登录
     */
    private void QQLogin(){
        // Shows a loading dialog and starts QQ authorization with scope "all"; the result reaches
        // mIUiListener through onActivityResult.
        LoadingDialog.show(this,CommonUtils.getResourceByString(this,"bradaria_hint_qq_login"));
        mTencent.login(this,"all", mIUiListener);
    }

    /**
     * Handles the QQ authorization result; on success it saves the QQ credentials, fetches the QQ
     * profile, and only then asks the SDK server to log in.
     */
    private IUiListener mIUiListener = new IUiListener() {

        /*
         * QQ授权完成后的回调
         */
        @Override
        public void onComplete(Object response) {
            // The dialog is closed as soon as authorization returns, before the profile fetch and
            // server call start.
            LoadingDialog.close();
            JSONObject object = (JSONObject) response;
            try {
                // Any missing key throws JSONException, which the outer catch prints, and the
                // login stops there.
                final String openID = object.getString("openid");
                final String accessToken = object.getString("access_token");
                final String expires = object.getString("expires_in");

                //保存QQ相关的信息
                mTencent.setOpenId(openID);
                // Saving the open id and token on mTencent gives the QQToken read below valid
                // credentials for the profile request.
                mTencent.setAccessToken(accessToken, expires);
                TokenUtils.setQQOpenID(openID);

                QQToken qqToken = mTencent.getQQToken();
                UserInfo MyQQInfo = new UserInfo(getApplicationContext(), qqToken);     //获取QQ用户信息后再登录
                MyQQInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object userInfo) {
                        JSONObject QQInfo = new JSONObject();

                        try {
                            QQInfo.put("source","QQ");  //登录来源
                            QQInfo.put("platformId",openID)  ;    //qq获得的openid
                            // The QQ access token is sent in the password field of the server
                            // login request.
                            QQInfo.put("password",accessToken)  ;    //qq获得的token
                            QQInfo.put("qqInfo",userInfo);  //QQ信息
                            QQInfo.put("appId",initService.getClientId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //将QQ的数据发给服务器登录
                        String QQLoginUrl = (initService.getSDKLoginHost() == null
                                ? "https://auth-test.example" : initService.getSDKLoginHost()) + "/simba-sdk/api/v1/login";
                        RequestBody body = RequestBody.create(OkHttpUtils.JSON, String.valueOf(QQInfo));
                        Request request = new Request.Builder().url(QQLoginUrl).post(body).build();
                        // Creates the shared client on first use if it does not exist yet, and
                        // keeps it on OkHttpUtils for later calls.
                        if (OkHttpUtils.okHttpClient == null) {
                            OkHttpUtils.okHttpClient = new OkHttpClient();
                        }
                        OkHttpUtils.okHttpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                                // onFailure runs on an OkHttp worker thread, so the toast is
                                // posted to the UI thread of the activity held by initService; it
                                // is skipped if that activity is null.
                                if (!isFinishing()) {
                                    LoadingDialog.close();
                                }
                                if (initService.getActivity() != null) {
                                    initService.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_FAIL);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                                try {
                                    // The server reply must contain subject, serviceTokens and
                                    // refreshToken; any parse error, or a subject without an
                                    // underscore, goes to exceptionHandler.
                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    String subject = jsonObject.getString("subject");
                                    String serviceTokens = jsonObject.getString("serviceTokens");
                                    String refreshToken = jsonObject.getString("refreshToken");

                                    // The QQ access token, not a server token, is passed as the
                                    // access token.
                                    loginService.onLoginSuccess(subject,accessToken,refreshToken,serviceTokens,"QQ");
                                    // Passes the part of subject after its first underscore, for
                                    // example "a_b" gives "b".
                                    loginService.thirdPartLoginSuccess(subject.split("_")[1]);
                                } catch (Exception e) {
                                    exceptionHandler.handle(e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(UiError e) {
                        UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_FAIL);
                    }

                    @Override
                    public void onCancel() {
                        UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_CANCEL);
                    }

                    @Override
                    public void onWarning(int i) {
                        UiUtil.showToast("QQ登录警告：" + i);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            LoadingDialog.close();
            UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_FAIL);
        }

        @Override
        public void onCancel() {
            LoadingDialog.close();
            UiUtil.showToast(SDKStringConfig.PROMPT_LOGIN_CANCEL);
        }

        @Override
        public void onWarning(int i) {
            UiUtil.showToast("QQ登录警告：" + i);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //QQ登陆相关的配置
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_API) {
            if (resultCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and reports the cancel to the login callback. Returning false
        // still consumes nothing further, since the activity is already finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if(loginService.getLoginCallback() != null){
                loginService.getLoginCallback().cancel();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

 //隐私协议
  private View.OnClickListener  checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs after the checkbox has toggled, so isAgree takes the new checked state on every
            // click.
            if(mAgreementCheck.isChecked()){
                isAgree = true;
            }else {
                isAgree = false;
            }
        }
    };
}
