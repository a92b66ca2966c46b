/*
 * Builds the screen for writing a forum topic. onCreate wires three buttons and hides the photo
 * bar unless the "type" extra is "image". onActivityResult keeps each picked gallery image in
 * photos and shows it as a thumbnail. publish() sends the text and every kept image as one
 * multipart POST. The network callback runs off the main thread, so its result is posted through
 * handler to the UI thread, where state "0" fires the "partyForumHome" event and closes the
 * screen.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.model.MessageEvent;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Publishes a topic in the category "typeId": its text and, for "type" "image", photos picked
 * from the gallery. On success the forum's home tab is told ("partyForumHome") and this closes.
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that links the gallery pick started in onClick to the result accepted in
     * onActivityResult.
     */
    private static final int PICK_PHOTO = 1;
    /**
     * Picked image URIs in the order they were picked; publish() uploads each one, and no code
     * path removes an entry.
     */
    private final ArrayList<Uri> photos = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so work that the OkHttp callback posts here
     * runs on the UI thread.
     */
    private final Handler handler = new Handler();
    private EditText editText;
    private LinearLayout photoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ((TextView) findViewById(R.id.title)).setText("发布");
        editText = (EditText) findViewById(R.id.edit);
        photoLayout = (LinearLayout) findViewById(R.id.photos);
        // Any other type, including a missing extra, hides the bar, so the add button can't be
        // reached and photos stays empty.
        if (!"image".equals(getIntent().getStringExtra("type"))) {
            findViewById(R.id.photobar).setVisibility(View.GONE);
        }
        findViewById(R.id.toback).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toback:
                finish();
                break;
            case R.id.add:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.publish:
                publish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, is ignored and adds no thumbnail.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            photos.add(data.getData());
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail is square, with both sides set to the height declared on the photo
            // row; this needs a fixed pixel height, because a wrap or match value is negative
            // here.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(photoLayout.getLayoutParams().height,
                    photoLayout.getLayoutParams().height);
            lp.setMargins(0, 0, 12, 0);
            // Inserting at childCount - 1 places the thumbnail before the row's last child. With a
            // button and two thumbnails, the count is 3, so the new one lands at index 2 and the
            // button stays last.
            photoLayout.addView(image, photoLayout.getChildCount() - 1, lp);
            Glide.with(this).load(data.getData()).into(image);
        }
    }

    private void publish() {
        String detail = editText.getText().toString();
        // Text that is only whitespace counts as empty, so a toast is shown and no request is
        // sent.
        if (detail.trim().length() == 0) {
            App.me().toast("内容不能为空!");
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uuid", App.me().getLoginUser().getUuid())
                .addFormDataPart("typeId", getIntent().getStringExtra("typeId"))
                .addFormDataPart("detail", detail);
        try {
            for (Uri uri : photos) {
                // Each image is read fully into memory on the main thread before the request is
                // built.
                InputStream in = getContentResolver().openInputStream(uri);
                byte[] bytes = Okio.buffer(Okio.source(in)).readByteArray();
                in.close();
                // Every image uses the same part name "file", with the URI's last path segment as
                // its filename.
                body.addFormDataPart("file", uri.getLastPathSegment(), RequestBody.create(MediaType.parse("image/*"), bytes));
            }
        } catch (IOException e) {
            // Any read failure aborts the whole publish, so no images are sent with only part of
            // the set.
            App.me().toast("图片读取失败");
            return;
        }
        HttpUtil.sendOkHttpPostRequest("https://www.forum-service.example/phonePartyForumController.do?addTopic", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the error is only logged; the user gets no toast and the
                // screen stays open.
                LogUtil.i(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsoObj = new JSONObject(response.body().string());
                    // Only a "state" of "0" counts as success. A missing "state" or "message" key
                    // throws JSONException, which is only logged.
                    final boolean ok = jsoObj.getString("state").equals("0");
                    final String message = jsoObj.getString("message");
                    // The toast and finish() must run on the UI thread, so they are posted instead
                    // of run on OkHttp's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            App.me().toast(message);
                            if (ok) {
                                // The event is posted before finishing, so the forum home tab is
                                // told to refresh as this screen closes.
                                EventBus.getDefault().post(new MessageEvent("partyForumHome"));
                                finish();
                            }
                        }
                    });
                } catch (JSONException e) {
                    LogUtil.i("数据Json解析错误");
                }
            }
        }, body.build());
    }
}
