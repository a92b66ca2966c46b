/*
 * Shows the logged-in user's points: a pie chart of point shares by category, a list of point
 * records and the total. onCreate builds the views and sets a single grey slice as a placeholder,
 * then sends one request through MyIntegralApi. onSuccess parses the reply and shows the legend
 * view for each known category name. It then fills the list and the total text, and sends message
 * 1 to handler, which turns percents into pie entries and calls setData. haspercent is set in
 * onSuccess and read in setData, and it decides whether the grey placeholder replaces the real
 * slices.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.adapter.MyIntegralAdapter;
import com.misavo.beitaihongzhi.dangjian.model.ApiMsg;
import com.misavo.beitaihongzhi.dangjian.model.Integral;
import com.misavo.beitaihongzhi.dangjian.model.Percent;
import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralActivity extends BaseActivity implements OnChartValueSelectedListener{

	/**
	 * 我的积分页面
	 */
	private PieChart mPieChart;
	private TextView my_integral;
	private ImageView back;
	private ListView integral_list;
	private MyIntegralAdapter integralAdapter;
	/**
	 * These lists only grow. The handler rebuilds the chart from the whole percents list each time
	 * it runs.
	 */
	private List<Integral> integrals = new ArrayList<Integral>();
	private List<Percent> percents = new ArrayList<Percent>();
	private JSONArray percentList;
	private JSONObject percentObj;
	private MyIntegralApi integralApi;
	private View zxdy;
	private View zxdt;
	private  View dylt;
	private View qt;
	private View no;
	/**
	 * Stays false until a reply contains one of the four category names that have a legend view.
	 */
	boolean haspercent;


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
					for (int i = 0; i < percents.size(); i++) {
						// One slice per Percent, in list order, sized by value: 20 and 60 fill a
						// quarter and three quarters of the circle.
						entries.add(new PieEntry(percents.get(i).getPercentIntegral()));
					}
					setData(entries);
					break;
			}
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
		initView();
		initLegendViews();
		initPieChart();
		User user = App.me().getLoginUser();
		String uuid = user.getUuid();
		// With no uuid, nothing is requested and the chart is left without data.
		if(uuid!=null){
			integralApi = new MyIntegralApi(this);
			integralApi.Integral(uuid);
			// Placeholder: one grey slice of value 100 fills the whole circle until the reply
			// replaces it.
			List<PieEntry>yVals=new ArrayList<PieEntry>();
			yVals.add(new PieEntry(100, ""));
			List<Integer>colors=new ArrayList<>();
			colors.add(Color.parseColor("#B4B4B4"));
			PieDataSet pieDataSet=new PieDataSet(yVals,"");
			pieDataSet.setColors(colors);
			PieData pieData=new PieData(pieDataSet);
			mPieChart.setData(pieData);
		}

	}

	private void initLegendViews(){
		zxdy = findViewById(R.id.zxdy);
		zxdt = findViewById(R.id.zxdi);
		dylt = findViewById(R.id.dylt);
		qt = findViewById(R.id.qt);
		no = findViewById(R.id.no);


	}

	private void initView(){
		mPieChart = (PieChart) findViewById(R.id.mPieChart);
		my_integral = (TextView)findViewById(R.id.my_integral);
		integral_list = (ListView) findViewById(R.id.integral_list);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		integralAdapter = new MyIntegralAdapter(MyIntegralActivity.this);
		integral_list.setAdapter(integralAdapter);
		integralAdapter.notifyDataSetChanged();
		integral_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

	}




	private void initPieChart(){
		mPieChart.setUsePercentValues(false);
		mPieChart.setDescription("");
		mPieChart.setDragDecelerationFrictionCoef(0.95f);
		//隐藏饼图上文字 如需显示 注释此代码
		mPieChart.setDrawSliceText(false);
		// The hole takes 60% of the radius, so the slices form a ring.
		mPieChart.setHoleRadius(60f);
		mPieChart.setDrawCenterText(true);
		mPieChart.setCenterText("");
		mPieChart.setDrawHoleEnabled(true);
		mPieChart.setHoleColor(Color.WHITE);
		mPieChart.setTransparentCircleColor(Color.WHITE);
		mPieChart.setTransparentCircleAlpha(0);
		// enable rotation of the chart by touch
		mPieChart.setRotationEnabled(true);
		mPieChart.setHighlightPerTapEnabled(true);
		mPieChart.setOnChartValueSelectedListener(this);
	}

	private void setData(final ArrayList<PieEntry> entries) {
		PieDataSet dataSet = new PieDataSet(entries, "");

		dataSet.setSliceSpace(0f);
		dataSet.setSelectionShift(5f);

		// Only four colors; the chart reuses them in order, so a fifth slice gets the first color
		// again.
		final Integer[] sliceColors = new Integer[] { Color.parseColor("#F36161"),
				Color.parseColor("#47A747"), Color.parseColor("#49A3E0"), Color.parseColor("#F3CB61") };
		final List<Integer> colorSum = new ArrayList<>();
		for(Integer integer : sliceColors){
			colorSum.add(integer);
		}
		dataSet.setColors(colorSum);

		PieData data = new PieData(dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		mPieChart.setData(data);
		// undo all highlights
		mPieChart.highlightValues(null);
		// This flips each set's value-label flag. The set was just created, so every call flips it
		// from the same starting state.
		for (IDataSet<?> set : mPieChart.getData().getDataSets())
			set.setDrawValues(!set.isDrawValuesEnabled());

		mPieChart.invalidate();

		// When no known category name matched, the real slices are replaced by the grey full
		// circle and the no-rules view is shown.
		if(!haspercent){
			no.setVisibility(View.VISIBLE);//显示无积分比例规则
			List<PieEntry>yVals=new ArrayList<PieEntry>();
			yVals.add(new PieEntry(100, ""));
			List<Integer>colors=new ArrayList<>();
			colors.add(Color.parseColor("#B4B4B4"));
			PieDataSet pieDataSet=new PieDataSet(yVals,"");
			pieDataSet.setColors(colors);
			PieData pieData=new PieData(pieDataSet);
			mPieChart.setData(pieData);
		}


	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {

	}

	@Override
	public void onNothingSelected() {
	}

	private class MyIntegralApi extends HttpUtil {
		private int page;
		protected MyIntegralApi(Context context) {
			super(context);
		}

		private void Integral(String uuid){
			// page is reset to 1 before each request and sent as currentPage, so every call asks
			// for the first page.
			page = 1;
			send(HttpRequest.HttpMethod.POST, "/phoneIntegralController.do?integralPersonDetail", //我的积分
					"uuid", uuid,"currentPage",""+page);

		}

		@Override
		public void onSuccess(ApiMsg apiMsg) {
			if (apiMsg.isSuccess()) {
				try {
					LogUtil.i(apiMsg.getResult());
					JSONObject jsonObject = new JSONObject(apiMsg.getResult());
					JSONObject recordList = jsonObject.getJSONObject("recordList");
					JSONArray jsonArray = recordList.getJSONArray("list");
					percentList = jsonObject.getJSONArray("percentList");
					// An empty record list only triggers a toast; the shares and the total are
					// still processed.
					if(jsonArray.length()==0){
						App.me().toast("暂无数据");
					}
					haspercent = false;
					for(int i=0;i<percentList.length();i++){
						percentObj = percentList.getJSONObject(i);
						Percent percent = JSON.parseObject(percentObj.toString(), Percent.class);
						if(percent.getPercentName().equals("资讯阅读")){
							zxdy.setVisibility(View.VISIBLE);
							haspercent = true;
						}
						if(percent.getPercentName().equals("在线答题")){
							zxdt.setVisibility(View.VISIBLE);
							haspercent = true;
						}
						if(percent.getPercentName().equals("党员论坛")){
							dylt.setVisibility(View.VISIBLE);
							haspercent = true;
						}
						if(percent.getPercentName().equals("每日登录")){
							qt.setVisibility(View.VISIBLE);
							haspercent = true;
						}
						LogUtil.i(percent.toString());
						percents.add(percent);
						// Sent once per share, so setData can run several times. Each run reads
						// percents as they stand when the message is handled.
						handler.sendEmptyMessage(1);
					}
					// This placeholder is also needed here, because setData is never reached when
					// percentList is empty.
					if(!haspercent){
						no.setVisibility(View.VISIBLE);//显示无积分比例规则
						List<PieEntry>yVals=new ArrayList<PieEntry>();
						yVals.add(new PieEntry(100, ""));
						List<Integer>colors=new ArrayList<>();
						colors.add(Color.parseColor("#B4B4B4"));
						PieDataSet pieDataSet=new PieDataSet(yVals,"");
						pieDataSet.setColors(colors);
						PieData pieData=new PieData(pieDataSet);
						mPieChart.setData(pieData);
					}else{
						no.setVisibility(View.INVISIBLE);
					}
					for(int i=0;i<jsonArray.length();i++){
						JSONObject integralObj = jsonArray.getJSONObject(i);
						Integral integral = JSON.parseObject(integralObj.toString(), Integral.class);
						LogUtil.i(integral.toString());
						integrals.add(integral);

					}

					page++;
					// The whole accumulated integrals list is passed to the adapter after this
					// reply's records are appended.
					integralAdapter.addAll(integrals);
					integralAdapter.notifyDataSetChanged();
					// getString throws when integralTotal is absent, which ends in the catch below
					// after the list has been filled; the catch tells the user.
					String integralTotal = jsonObject.getString("integralTotal");
					if(integralTotal!=null){
						my_integral.setText(integralTotal);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					App.me().toast("服务器异常");

				}
			} else {
				App.me().toast(apiMsg.getMessage());
			}
		}

	}

}
