package com.misavo.beitaihongzhi.dangjian;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.greendaoTest.DaoMaster;
import com.misavo.beitaihongzhi.greendaoTest.DaoSession;

import java.util.List;

/**
 * The application: opens the database once, keeps the signed-in user in it and counts reading
 * time.
 */
public class App extends Application {
    private static App instance;
    private DaoSession daoSession;
    /** textZoom is size * 300, so this gives the default 100. */
    private float text_font_size = 1f / 3;
    private int lookSeconds;

    public static App me() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "dangjian.db").getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * The signed-in user, or null when nobody has signed in.
     */
    public User getLoginUser() {
        List<com.misavo.beitaihongzhi.greendaoTest.User> users = daoSession.getUserDao().loadAll();
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * The signed-in user's uuid; "" when nobody has signed in.
     */
    public String getUuid() {
        User user = getLoginUser();
        return user == null ? "" : user.getUuid();
    }

    /**
     * The signed-in user's party-member flag, "0" for a member; "1" when nobody has signed in.
     */
    public String getShenfen() {
        User user = getLoginUser();
        return user == null || user.getPartyMember() == null ? "1" : user.getPartyMember();
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public float getText_font_size() {
        return text_font_size;
    }

    /** A reading starts. */
    public void add_second() {
        lookSeconds = 0;
    }

    public void sethaslooktime(int seconds) {
        lookSeconds = seconds;
    }

    /** The reading ends: its seconds are added to the kept total. */
    public void second_finish() {
        SharedPreferences preferences = getSharedPreferences("study", Context.MODE_PRIVATE);
        preferences.edit().putInt("looktime", preferences.getInt("looktime", 0) + lookSeconds).apply();
        lookSeconds = 0;
    }
}
