/*
 * Runs the home screen: two banner carousels filled from a server list, a grid of shortcut views
 * that open other screens, and a WebView page whose scripts can call back into the app.
 * `onCreateView` finds the banners and the two content containers, and `onViewCreated` then starts
 * the banner request. The OkHttp callback fills `list` and `imgList` in step and posts a code to
 * `handler`, which sets up both banners on the handler's thread. Shortcuts that need an account
 * open LoginActivity with request code 100 when no user is logged in. `onStart`, the event
 * subscribers and `getThis` switch between the content layout and the placeholder layout using a
 * stored membership flag.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.activity.Activity_BWCX;
import com.misavo.beitaihongzhi.dangjian.activity.ExamActivityByAndroid;
import com.misavo.beitaihongzhi.dangjian.activity.HonorWallbyAndrioidActivity;
import com.misavo.beitaihongzhi.dangjian.activity.LoginActivity;
import com.misavo.beitaihongzhi.dangjian.activity.MaillistActivity;
import com.misavo.beitaihongzhi.dangjian.activity.NetEActivity;
import com.misavo.beitaihongzhi.dangjian.activity.NewsdetailActivity;
import com.misavo.beitaihongzhi.dangjian.activity.PartyBBSActivity;
import com.misavo.beitaihongzhi.dangjian.activity.RankingActivity;
import com.misavo.beitaihongzhi.dangjian.activity.StreetActivity;
import com.misavo.beitaihongzhi.dangjian.activity.StudioActivity;
import com.misavo.beitaihongzhi.dangjian.activity.StudyActivityByAndroid;
import com.misavo.beitaihongzhi.dangjian.activity.StudydetailActivity;
import com.misavo.beitaihongzhi.dangjian.activity.VolunteerActivity;
import com.misavo.beitaihongzhi.dangjian.model.BannerImg;
import com.misavo.beitaihongzhi.dangjian.model.MessageEvent;
import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.misavo.beitaihongzhi.dangjian.util.Util;
import com.misavo.beitaihongzhi.dangjian.view.CustomWebView;
import com.misavo.beitaihongzhi.searchhistory.view.SearchActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SpeakFragment extends BaseFragment {

    private static final String APP_CACHE_DIRNAME = "/data/data/com.zeller.fastlibrary/cache/webviewCache";

    /**
     * The root inflated in `onCreateView`. It is kept for the fragment's lifetime.
     */
    View view;
    /**
     * Both carousels show the same `imgList`, and their click listeners read the same `list`, so
     * the two always show the same slides.
     */
    Banner banner;
    Banner banner1;
    @Bind(R.id.jyxx)
    View jyxx;
    /**
     * Set from the server reply in `getBannerImgs` and shown as a toast by handler code 1. It is
     * written on the OkHttp callback thread and read later on the handler's thread.
     */
    private String message;
    SharedPreferences MysharedPreferences;
    @Bind(R.id.search)
    ImageView search;
    @Bind(R.id.search1)
    ImageView search1;

    /**
     * Kept parallel to `imgList`: entry i here describes the slide whose image URL is at `imgList`
     * index i. The banner click listeners depend on this and look up `list.get(position)`.
     */
    private ArrayList<BannerImg> list = new ArrayList<>();
    /**
     * Holds the image sources handed to both banners. After a successful reply it holds server
     * URLs. After a failure it holds a single local drawable id turned into a string.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    /**
     * Shown for party members. It is found by the id `home_content_have_all` in `onCreateView`.
     */
    private LinearLayout home_content;
    /**
     * The placeholder shown instead of `home_content` when the member flag is anything other than
     * "0".
     */
    private LinearLayout activity_homepage_nosomething;

    @Bind(R.id.web)
    CustomWebView mWebView;

    /**
     * `new Handler()` binds to the Looper of the thread that constructs the fragment. Posting here
     * moves banner setup off the OkHttp callback thread onto that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The codes come from `getBannerImgs`: 0 means the list parsed, 1 means the server
            // reported a non-"0" state, and 2 means the request or parse failed.
            switch (msg.what) {
                // This case is the only one that installs click listeners. Each click routes on
                // the slide's `jumpType` read from `list`.
                case 0:
                    banner.setImageLoader(new GlideImageLoader());
                    // `position` indexes `list` directly, so this relies on `list` and `imgList`
                    // still having the same length and order as when `setImages` was called.
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // For "jdgk", a non-empty `objId` opens that news item. A null or
                            // empty `objId` opens the general StreetActivity instead.
                            if (list.get(position).getJumpType().equals("jdgk")) {
                                if (list.get(position).getObjId() != null && !list.get(position).getObjId().equals("")) {
                                    Intent intent = new Intent(getActivity(), NewsdetailActivity.class);
                                    intent.putExtra("id", list.get(position).getObjId());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), StreetActivity.class);
                                    startActivity(intent);
                                }
                            } else if (list.get(position).getJumpType().equals("wsezb")) {
                                // For "wsezb", both branches need a logged-in user. A non-empty
                                // `objId` opens the news item, otherwise NetEActivity opens.
                                if (list.get(position).getObjId() != null && !list.get(position).getObjId().equals("")) {
                                    User user = App.me().getLoginUser();
                                    if (user == null) {
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        // Request code 100 is shared by every login redirect and
                                        // by VolunteerActivity, so a result handler cannot tell
                                        // these launches apart by code.
                                        startActivityForResult(intent, 100);
                                    } else {
                                        Intent intent = new Intent(getActivity(), NewsdetailActivity.class);
                                        intent.putExtra("id", list.get(position).getObjId());
                                        startActivity(intent);
                                    }
                                } else {
                                    User user = App.me().getLoginUser();
                                    if (user == null) {
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivityForResult(intent, 100);
                                    } else {
                                        Intent intent = new Intent(getActivity(), NetEActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            } else if (list.get(position).getJumpType().equals("zx")) {
                                // "zx" passes `objId` without the empty check used for "jdgk". An
                                // empty id reaches NewsdetailActivity as it is.
                                Intent intent = new Intent(getActivity(), NewsdetailActivity.class);
                                intent.putExtra("id", list.get(position).getObjId());
                                startActivity(intent);
                            } else if (list.get(position).getJumpType().equals("dqhd")) {
                                Intent intent = new Intent(getActivity(), VolunteerActivity.class);
                                // "dqhd" opens the same screen with the same "table" extra as the
                                // `dwgk` shortcut.
                                intent.putExtra("table", "8");
                                startActivityForResult(intent, 100);
                            } else if (list.get(position).getJumpType().equals("ryq")) {
                                Intent intent = new Intent(getActivity(), HonorWallbyAndrioidActivity.class);
                                intent.putExtra("table", "2");
                                startActivity(intent);
                            } else if (list.get(position).getJumpType().equals("dylt")) {
                                // "dylt" is the banner form of the `dylt()` shortcut: login first,
                                // then the forum with a fixed `typeId`.
                                User user = App.me().getLoginUser();
                                if (user == null) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivityForResult(intent, 100);
                                } else {
                                    Intent intent = new Intent(getActivity(), PartyBBSActivity.class);
                                    intent.putExtra("typeId", "40288101670c170a01670c6157030008");
                                    startActivity(intent);
                                }
                            } else if (list.get(position).getJumpType().equals("zsdx")) {
                                // For "zsdx", a non-empty `objId` opens one study item. An empty
                                // one opens the study list with table "3", the same list that
                                // `jyxx()` opens.
                                if (list.get(position).getObjId() != null && !list.get(position).getObjId().equals("")) {
                                    Intent intent = new Intent(getActivity(), StudydetailActivity.class);
                                    intent.putExtra("id", list.get(position).getObjId());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), StudyActivityByAndroid.class);
                                    intent.putExtra("table", "3");
                                    startActivity(intent);
                                }
                            } else if (list.get(position).getJumpType().equals("zxks")) {
                                // For "zxks", a logged-out user is warned that answers will not
                                // earn points. They may log in or still start the exam. The same
                                // dialog appears in `exam()`.
                                User user = App.me().getLoginUser();
                                if (user == null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setIcon(R.drawable.bthz);
                                    builder.setTitle("您未登录，答题结果不会记录积分");
                                    builder.setMessage("是否登录");
                                    builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivityForResult(intent, 100);
                                        }
                                    });
                                    builder.setNegativeButton("直接答题", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getActivity(), ExamActivityByAndroid.class);
                                            startActivity(intent);
                                        }
                                    });
                                    // The dialog cannot be cancelled, so the user must pick one of
                                    // the two buttons to close it.
                                    builder.setCancelable(false);
                                    builder.show();
                                } else {
                                    Intent intent = new Intent(getActivity(), ExamActivityByAndroid.class);
                                    startActivity(intent);
                                }
                            } else if (list.get(position).getJumpType().equals("jfph")) {
                                // On this banner, "jfph" checks for a login before opening the
                                // ranking screen.
                                User user = App.me().getLoginUser();
                                if (user == null) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivityForResult(intent, 100);
                                } else {
                                    Intent intent = new Intent(getActivity(), RankingActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                // Any `jumpType` not matched above goes to Activity_BWCX, which
                                // receives the raw type and its display name.
                                Intent intent = new Intent(getActivity(), Activity_BWCX.class);
                                intent.putExtra("type", list.get(position).getJumpType());
                                intent.putExtra("name", list.get(position).getJumpTypeName());
                                startActivity(intent);
                            }

                        }
                    });
                    // `setImages` reads the current `imgList`, which the network callback already
                    // filled before it posted code 0.
                    banner.setImages(imgList);
                    banner.isAutoPlay(true);
                    // Each slide stays for 3000 ms, so five slides take 15 s per cycle.
                    banner.setDelayTime(3000);
                    banner.start();


                    // banner1 gets the same routing as `banner`, over the same `list`. The one
                    // difference is the "jfph" branch below.
                    banner1.setImageLoader(new GlideImageLoader());
                    banner1.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            if (list.get(position).getJumpType().equals("jdgk")) {
                                if (list.get(position).getObjId() != null && !list.get(position).getObjId().equals("")) {
                                    Intent intent = new Intent(getActivity(), NewsdetailActivity.class);
                                    intent.putExtra("id", list.get(position).getObjId());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), StreetActivity.class);
                                    startActivity(intent);
                                }
                            } else if (list.get(position).getJumpType().equals("wsezb")) {
                                if (list.get(position).getObjId() != null && !list.get(position).getObjId().equals("")) {
                                    User user = App.me().getLoginUser();
                                    if (user == null) {
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivityForResult(intent, 100);
                                    } else {
                                        Intent intent = new Intent(getActivity(), NewsdetailActivity.class);
                                        intent.putExtra("id", list.get(position).getObjId());
                                        startActivity(intent);
                                    }
                                } else {
                                    User user = App.me().getLoginUser();
                                    if (user == null) {
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivityForResult(intent, 100);
                                    } else {
                                        Intent intent = new Intent(getActivity(), NetEActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            } else if (list.get(position).getJumpType().equals("zx")) {
                                Intent intent = new Intent(getActivity(), NewsdetailActivity.class);
                                intent.putExtra("id", list.get(position).getObjId());
                                startActivity(intent);
                            } else if (list.get(position).getJumpType().equals("dqhd")) {
                                Intent intent = new Intent(getActivity(), VolunteerActivity.class);
                                intent.putExtra("table", "8");
                                startActivityForResult(intent, 100);
                            } else if (list.get(position).getJumpType().equals("ryq")) {
                                Intent intent = new Intent(getActivity(), HonorWallbyAndrioidActivity.class);

                                intent.putExtra("table", "2");
                                startActivity(intent);
                            } else if (list.get(position).getJumpType().equals("dylt")) {
                                User user = App.me().getLoginUser();
                                if (user == null) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivityForResult(intent, 100);

                                } else {
                                    Intent intent = new Intent(getActivity(), PartyBBSActivity.class);
                                    intent.putExtra("typeId", "40288101670c170a01670c6157030008");
                                    startActivity(intent);
                                }
                            } else if (list.get(position).getJumpType().equals("zsdx")) {
                                if (list.get(position).getObjId() != null && !list.get(position).getObjId().equals("")) {
                                    Intent intent = new Intent(getActivity(), StudydetailActivity.class);
                                    intent.putExtra("id", list.get(position).getObjId());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), StudyActivityByAndroid.class);
                                    intent.putExtra("table", "3");
                                    startActivity(intent);
                                }
                            } else if (list.get(position).getJumpType().equals("zxks")) {

                                User user = App.me().getLoginUser();
                                if (user == null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setIcon(R.drawable.bthz);
                                    builder.setTitle("您未登录，答题结果不会记录积分");
                                    builder.setMessage("是否登录");
                                    builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivityForResult(intent, 100);
                                        }
                                    });
                                    builder.setNegativeButton("直接答题", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getActivity(), ExamActivityByAndroid.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();
                                } else {
                                    Intent intent = new Intent(getActivity(), ExamActivityByAndroid.class);
                                    startActivity(intent);
                                }
                            } else if (list.get(position).getJumpType().equals("jfph")) {
                                // On banner1, "jfph" opens RankingActivity directly, with no login
                                // check.
                                Intent intent = new Intent(getActivity(), RankingActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), Activity_BWCX.class);
                                intent.putExtra("type", list.get(position).getJumpType());
                                intent.putExtra("name", list.get(position).getJumpTypeName());
                                startActivity(intent);
                            }
                        }
                    });
                    banner1.setImages(imgList);
                    banner1.isAutoPlay(true);
                    banner1.setDelayTime(3000);
                    banner1.start();
                    break;
                // The server answered but reported a non-"0" state. Only its message is shown. The
                // banners are left untouched, and `list` and `imgList` keep whatever they held
                // before.
                case 1:
                    App.me().toast(message);
                    break;
                // On failure, `imgList` holds one local image and the banners start without a
                // click listener, so tapping the fallback slide does nothing here.
                case 2:
                    App.me().toast("网络异常!");
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(imgList);
                    banner.isAutoPlay(true);
                    banner.setDelayTime(3000);
                    banner.start();
                    banner1.setImageLoader(new GlideImageLoader());
                    banner1.setImages(imgList);
                    banner1.isAutoPlay(true);
                    banner1.setDelayTime(3000);
                    banner1.start();
                    break;
            }
        }
    };

    /**
     * Receives String events tagged "spe" on the org.simple bus. "re" only makes `home_content`
     * visible. It does not hide the placeholder the way `onStart` does.
     */
    @Subscriber(tag = "spe")
    public void onEvent(String what){
        if("re".equals(what)) {
            home_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives MessageEvent on the greenrobot bus on the main thread. "change" calls `onStart()`
     * directly to reapply the membership visibility and restart banner autoplay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event.getMessage().equals("change")) {
            onStart();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two separate buses are used. This one delivers `@Subscriber` methods (`onEvent`), and
        // the greenrobot bus on the next line delivers `@Subscribe` methods (`onEventMainThread`).
        // Both are unregistered in `onDestroy`.
        EventBus.getDefault().register(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }


    //党委干事
    @OnClick(R.id.dqhd)
    public void dwgk() {
        // Uses the same screen, extra and request code as the "dqhd" banner branch. The `dqhd1`
        // twin below does the same.
        Intent intent = new Intent(getActivity(), VolunteerActivity.class);
        intent.putExtra("table", "8");
        startActivityForResult(intent, 100);
    }

    //党委干事
    @OnClick(R.id.dqhd1)
    public void dwgk1() {
        Intent intent = new Intent(getActivity(), VolunteerActivity.class);
        intent.putExtra("table", "8");
        startActivityForResult(intent, 100);
    }


    //在线考试
    @OnClick(R.id.exam)
    public void exam() {

        // With a login, the exam opens at once. Without one, the non-cancellable dialog offers to
        // log in (code 100) or to answer anyway. `exam1()` is identical.
        User user = App.me().getLoginUser();
        if (user == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.bthz);
            builder.setTitle("您未登录，答题结果不会记录积分");
            builder.setMessage("是否登录");
            builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
            });
            builder.setNegativeButton("直接答题", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), ExamActivityByAndroid.class);
                    startActivity(intent);
                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            Intent intent = new Intent(getActivity(), ExamActivityByAndroid.class);
            startActivity(intent);
        }


    }

    //在线考试
    @OnClick(R.id.exam1)
    public void exam1() {

        User user = App.me().getLoginUser();
        if (user == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.bthz);
            builder.setTitle("您未登录，答题结果不会记录积分");
            builder.setMessage("是否登录");
            builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
            });
            builder.setNegativeButton("直接答题", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), ExamActivityByAndroid.class);
                    startActivity(intent);
                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            Intent intent = new Intent(getActivity(), ExamActivityByAndroid.class);
            startActivity(intent);
        }


    }


    //荣耀墙
    @OnClick(R.id.ryq)
    public void ryq() {
        // Opens the honor wall with table "2", as the "ryq" banner branch does. `ryq1()` is
        // identical.
        Intent intent = new Intent(getActivity(), HonorWallbyAndrioidActivity.class);
        intent.putExtra("table", "2");
        startActivity(intent);

    }

    //荣耀墙
    @OnClick(R.id.ryq1)
    public void ryq1() {
        Intent intent = new Intent(getActivity(), HonorWallbyAndrioidActivity.class);
        intent.putExtra("table", "2");
        startActivity(intent);

    }

    //载点学习
    @OnClick(R.id.jyxx)
    public void jyxx() {
        // Opens the study list with table "3", which is the same list the "zsdx" banner branch
        // opens when `objId` is empty.
        Intent intent = new Intent(getActivity(), StudyActivityByAndroid.class);
        intent.putExtra("table", "3");
        startActivity(intent);

    }

    //载点学习
    @OnClick(R.id.jyxx1)
    public void jyxx1() {
        Intent intent = new Intent(getActivity(), StudyActivityByAndroid.class);
        intent.putExtra("table", "3");
        startActivity(intent);

    }

    //党员风采
    @OnClick(R.id.ddbgzs)
    public void ddbgzs() {
        // Opens StudioActivity with no extras and no login check. `ddbgzs1()` is identical.
        Intent intent = new Intent(getActivity(), StudioActivity.class);
        startActivity(intent);
    }

    //党员风采
    @OnClick(R.id.ddbgzs1)
    public void ddbgzs1() {
        Intent intent = new Intent(getActivity(), StudioActivity.class);
        startActivity(intent);
    }


    //党员论坛
    @OnClick(R.id.djcyltv)
    public void dylt() {
        // Bound to the `djcyltv` view. A logged-out user is sent to log in, and the forum does not
        // open automatically afterwards from anything shown here.
        User user = App.me().getLoginUser();
        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(getActivity(), PartyBBSActivity.class);
            intent.putExtra("typeId", "40288101670c170a01670c6157030008");
            startActivity(intent);
        }

    }

    //搜索框
    @OnClick(R.id.search)
    public void search() {
        // Both search icons and the WebView's "sea" interface open the same SearchActivity with no
        // extras.
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    //搜索框
    @OnClick(R.id.search1)
    public void search1() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    //积分管理
    @OnClick(R.id.jfgl)
    public void jfgl() {
        // Points ranking requires a login, and a logged-out user goes to LoginActivity with code
        // 100. `jfgl1()` is identical.
        User user = App.me().getLoginUser();
        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(getActivity(), RankingActivity.class);
            startActivity(intent);
        }

    }

    //积分管理
    @OnClick(R.id.jfgl1)
    public void jfgl1() {
        User user = App.me().getLoginUser();
        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(getActivity(), RankingActivity.class);
            startActivity(intent);
        }

    }


    //街道概况
    @OnClick(R.id.jdgk)
    public void jdgk() {
        // Always opens the street overview, like the "jdgk" banner branch when `objId` is empty.
        Intent intent = new Intent(getActivity(), StreetActivity.class);
        startActivity(intent);
    }

    //街道概况
    @OnClick(R.id.jdgk1)
    public void jdgk1() {
        Intent intent = new Intent(getActivity(), StreetActivity.class);
        startActivity(intent);
    }

    //网上E支部
    @OnClick(R.id.netE)
    public void netE() {
        // Same login gate as the "wsezb" banner branch when `objId` is empty.
        User user = App.me().getLoginUser();
        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(getActivity(), NetEActivity.class);
            startActivity(intent);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment manager adds the returned view to
        // `container` itself.
        view = inflater.inflate(R.layout.fragment_speak, container, false);
        EventBus.getDefault().register(this);
        // Runs before the banners are found. Any listed TextView missing from `fragment_speak`
        // throws here and stops the view from being created.
        initTextView(view);
        banner = (Banner) view.findViewById(R.id.banner);
        banner1 = (Banner) view.findViewById(R.id.banner1);
        // Autoplay is started before any images are set. The slides only appear once the handler
        // calls `setImages` and `start`.
        banner.startAutoPlay();
        banner1.startAutoPlay();
        // Both containers must exist in the layout. `onStart` uses them without null checks,
        // unlike `getThis`.
        home_content = (LinearLayout) view.findViewById(R.id.home_content_have_all);
        activity_homepage_nosomething = (LinearLayout) view.findViewById(R.id.activity_homepage_nosomething);
        return view;
    }

    private void initTextView(View view) {
        // Loads the font from the app's assets. If the file is missing, this throws and view
        // creation fails.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "sourcehansan_regular.ttf");
        TextView[] textViews = {(TextView) view.findViewById(R.id.djcyltv),
                (TextView) view.findViewById(R.id.hui_pu_jin_rong),
                (TextView) view.findViewById(R.id.sjd),
                (TextView) view.findViewById(R.id.huimin_subsidies),
                (TextView) view.findViewById(R.id.flood_information),
                (TextView) view.findViewById(R.id.net),
                (TextView) view.findViewById(R.id.social_service),
                (TextView) view.findViewById(R.id.tv_dqhd),
                (TextView) view.findViewById(R.id.tv_jdgk),
                (TextView) view.findViewById(R.id.tv_jdgk1),
                (TextView) view.findViewById(R.id.tv_dqhd1),
                (TextView) view.findViewById(R.id.social_service1),
                (TextView) view.findViewById(R.id.hui_pu_jin_rong1),
                (TextView) view.findViewById(R.id.sjd1),
                (TextView) view.findViewById(R.id.huimin_subsidies1),
                (TextView) view.findViewById(R.id.flood_information1)
        };
        // Used to scale the top icons to a fixed 20 dp size, whatever the drawables' own pixel
        // size is.
        int dpi = Util.getDensityDpi(getActivity());
        LogUtil.i("dpi=" + dpi);
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTypeface(tf);
            Drawable[] drawables = textViews[i].getCompoundDrawables();
            // `drawables[1]` is the top drawable, so each listed view needs one in the layout.
            // Size = dpi*20/160 in integer math: 480 dpi gives 60 px, 240 dpi gives 30 px, and 213
            // dpi gives 26 px (26.6 truncated).
            drawables[1].setBounds(0, 0, dpi * 20 / DisplayMetrics.DENSITY_DEFAULT, dpi * 20 / DisplayMetrics.DENSITY_DEFAULT);
            // Only the resized top drawable is set again. Any left, right or bottom drawable from
            // the layout is removed.
            textViews[i].setCompoundDrawables(null, drawables[1], null, null);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called once per view creation, after `onCreateView` has set `banner` and `banner1`, so
        // the handler never sees them unset.
        getBannerImgs();
    }

    private void getBannerImgs() {
        String address = "https://www.party-portal.example/phoneBannerController.do?bannerList";
        // OkHttp runs both callbacks on a background thread. That is why they post codes to
        // `handler` instead of touching the banners directly.
        HttpUtil.sendOkHttpRequest(address, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("httpError" + e.getMessage());
                // The previous images are replaced by a single local drawable id. `list` is not
                // cleared here, so it may still hold old entries.
                imgList.clear();
                imgList.add(String.valueOf(R.drawable.banner1));
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // `string()` reads the whole body and can be called only once. The body is logged
                // and then parsed from this copy.
                String body = response.body().string();
                LogUtil.i("body=" + body);
                try {
                    JSONObject jsonObj = new JSONObject(body);
                    // Read before the state check so code 1 can toast it. A missing key throws
                    // JSONException, which is caught below and posts code 2.
                    message = jsonObj.getString("message");
                    // Only "0" counts as success. Any other state value posts code 1 and leaves
                    // both lists as they were.
                    if (jsonObj.getString("state").equals("0")) {
                        // Both lists are cleared together, so a refill never mixes new entries
                        // with old ones. A parse error partway through leaves them holding only
                        // the entries read so far.
                        list.clear();
                        imgList.clear();
                        // The expected shape is `{state, message, result: {list: [{jumpType,
                        // imageUrl, jumpTypeName, objId}, ...]}}`.
                        JSONArray ary = jsonObj.getJSONObject("result").getJSONArray("list");
                        for (int i = 0; i < ary.length(); i++) {
                            BannerImg bannerImg = new BannerImg();
                            String jumpType = ary.getJSONObject(i).getString("jumpType");
                            String imageUrl = ary.getJSONObject(i).getString("imageUrl");
                            String title = ary.getJSONObject(i).getString("jumpTypeName");
                            // All four keys are required. A missing one throws and ends the loop
                            // early; the catch below then shows the local image (code 2).
                            String objId = ary.getJSONObject(i).getString("objId");
                            bannerImg.setJumpType(jumpType);
                            bannerImg.setImageUrl(imageUrl);
                            bannerImg.setJumpTypeName(title);
                            bannerImg.setObjId(objId);
                            // The URL and its BannerImg are added in the same iteration, which
                            // keeps index i in `imgList` and `list` paired.
                            imgList.add(imageUrl);
                            list.add(bannerImg);
                        }
                        // Posted only after the loop finishes. An empty array still posts code 0,
                        // and the banners start with no slides.
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    // A reply that does not parse is logged and then handled as a failed request:
                    // the banners show the local image.
                    LogUtil.i("Json解析错误");
                    // Reuses `onFailure`'s fallback on the current OkHttp thread. The IOException
                    // wraps the JSONException and is only logged.
                    onFailure(call, new IOException(e));
                }
            }
        });

    }

    /**
     * Configures `mWebView`, which the binder fills. The page loads from the server and can call
     * three named interfaces.
     */
    @Override
    public void finishCreateView(Bundle state) {
        //加载服务器上的web页面
        mWebView.loadUrl("https://www.party-portal.example/app/djzj/index.html");
        // JavaScript must be on for the page's scripts to reach the interfaces added below.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_DEFAULT uses a cached copy while it is valid and fetches from the network
        // otherwise.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置缓存, in this app's own cache folder
        String appCacheDir = getActivity().getCacheDir().getAbsolutePath() + "/webviewCache";
        // The database storage and the app cache share the same folder, placed under
        // `getCacheDir()`, which the system may clear when storage runs low.
        mWebView.getSettings().setDatabasePath(appCacheDir);
        mWebView.getSettings().setAppCachePath(appCacheDir);
        // DOM storage and database storage let the page keep localStorage and Web SQL data between
        // loads.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        //开启应用程序缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.addJavascriptInterface(new Object() {    // 与js交互,以供js调用
            // Only methods marked `@JavascriptInterface` are visible to the page. From script this
            // one is called as `Android.xinwen(id, title)`.
            @JavascriptInterface
            public void xinwen(String id, String title) {
                // Interface methods run on a WebView thread, not the main thread. This one only
                // builds and starts an Intent.
                Intent intent = new Intent(getActivity(), NewsdetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }, "Android");
        mWebView.addJavascriptInterface(new Object() {    // 与js交互,以供js调用
            @JavascriptInterface
            public void maillist() {
                //启动通讯录Activity
                User user = App.me().getLoginUser();
                // Exposed as `And.maillist()`. A logged-in user gets the contacts screen with
                // their uuid. Otherwise login opens with request code 537, which sets it apart
                // from the code 100 used elsewhere.
                if (user != null) {
                    Intent intent = new Intent(getActivity(), MaillistActivity.class);
                    intent.putExtra("uuid", user.getUuid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 537);
                }

            }

        }, "And");
        // Exposed as `sea.search()`, it opens the same search screen as the two search icons.
        mWebView.addJavascriptInterface(new Object() {    // 与js交互,以供js调用
            @JavascriptInterface
            public void search() {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        }, "sea");
    }

    /**
     * Stores `arg1` in the arguments Bundle, so the value is restored with the fragment after the
     * system recreates it.
     */
    public static SpeakFragment newInstance(String arg1) {
        SpeakFragment speakFragment = new SpeakFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg1", arg1);
        speakFragment.setArguments(bundle);
        return speakFragment;
    }


    /**
     * Used as the banner ImageLoader, it receives each `imgList` entry as `path` and has Glide
     * load it into the slide's ImageView.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The local banner image shows while the load is in progress.
            Glide.with(context)
                    .load(path)
                    .placeholder(R.drawable.banner1)
                    .into(imageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Passing null removes every pending message, so a late network result cannot set up
        // banners after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        // Also runs whenever a "change" MessageEvent arrives. Each call restarts autoplay on both
        // banners.
        super.onStart();
        banner.startAutoPlay();
        banner1.startAutoPlay();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        // With no stored value the default "1" applies, so a user with no saved login sees the
        // placeholder. Only "0" shows `home_content`.
        if (sharedPreferences.getString("partyMember", "1").equals("0")) {
            activity_homepage_nosomething.setVisibility(View.GONE);
            home_content.setVisibility(View.VISIBLE);
        } else {
            activity_homepage_nosomething.setVisibility(View.VISIBLE);
            home_content.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility switch as `onStart`, but it reads the flag from `App.me().getShenfen()`
     * instead of SharedPreferences.
     */
    public void getThis() {
        int have, nosomething;
        // `equals` is called on the returned value, so `getShenfen()` must not return null here.
        if (App.me().getShenfen().equals("0")) {
            have = View.VISIBLE;
            nosomething = View.GONE;
        } else {
            have = View.GONE;
            nosomething = View.VISIBLE;
        }
        // These checks let `getThis` be called before `onCreateView` has run. In that case it
        // simply does nothing.
        if (activity_homepage_nosomething != null) {
            activity_homepage_nosomething.setVisibility(nosomething);
        }
        if (home_content != null) {
            home_content.setVisibility(have);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops autoplay on `banner`, and `onStart` starts it again.
        banner.stopAutoPlay();
    }
}
