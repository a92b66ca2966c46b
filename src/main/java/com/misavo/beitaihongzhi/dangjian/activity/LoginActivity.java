/*
 * Signs a user in: the button checks that both fields are filled, LoginApi sends them, and its
 * onSuccess handles the server's reply. A good reply replaces the one stored user row, saves the
 * party-member flag in the "login" preferences, posts a "change" event and closes with RESULT_OK;
 * a refused one toasts the server's message and keeps the screen open.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.client.HttpRequest;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.model.ApiMsg;
import com.misavo.beitaihongzhi.dangjian.model.MessageEvent;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.greendaoTest.User;
import com.misavo.beitaihongzhi.greendaoTest.UserDao;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in: keeps the user and its party-member flag, tells the home page and returns RESULT_OK.
 */
public class LoginActivity extends BaseActivity {
    private EditText userName;
    private EditText password;
    private LoginApi loginApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        header("登录");
        userName = (EditText) findViewById(R.id.userName);
        password = (EditText) findViewById(R.id.password);
        loginApi = new LoginApi(this);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = userName.getText().toString();
                String pass = password.getText().toString();
                // An empty field stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
                    App.me().toast("用户名和密码不能为空");
                } else {
                    loginApi.login(name, pass);
                }
            }
        });
    }

    private class LoginApi extends HttpUtil {
        private LoginApi(Context context) {
            super(context);
        }

        private void login(String name, String pass) {
            // Passes the two fields as name/value pairs to the login path with POST.
            send(HttpRequest.HttpMethod.POST, "/phoneUserController.do?login", "userName", name, "password", pass);
        }

        @Override
        public void onSuccess(ApiMsg apiMsg) {
            if (!apiMsg.isSuccess()) {
                App.me().toast(apiMsg.getMessage());
                return;
            }
            User user = JSON.parseObject(apiMsg.getResult(), User.class);
            UserDao userDao = App.me().getDaoSession().getUserDao();
            // Deleting first leaves a single row, so the first row, which App.getLoginUser reads,
            // is the new user.
            userDao.deleteAll();
            userDao.insert(user);
            getSharedPreferences("login", MODE_PRIVATE).edit().putString("partyMember", user.getPartyMember()).apply();
            // Posted before finishing so that subscribers can refresh for the new user.
            EventBus.getDefault().post(new MessageEvent("change"));
            setResult(RESULT_OK);
            finish();
        }
    }
}
