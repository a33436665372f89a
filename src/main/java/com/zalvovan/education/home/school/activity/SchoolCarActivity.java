/*
 * Shows the user's school buses as a list and opens a detail screen for the one tapped. onCreate
 * reads the stored uid, builds the views, and requests the list only when the network is
 * connected, and a pull-down gesture repeats the same request. A status of 200 replaces beans and
 * the adapter, 204 shows the empty view, and any other status shows the server's "msg".
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SchoolCarBean;
import com.zalvovan.education.school.adapter.SchoolCarListAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.NetUtil;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.PullDownView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校车信息
 */
public class SchoolCarActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_title;
	private LinearLayout ll_back;
	private ListView allList;//校车列表
	/**
	 * Each successful load replaces this list. Item clicks index into it, so it always matches the
	 * adapter currently set.
	 */
	private ArrayList<SchoolCarBean> beans;
	private Context context;
	/**
	 * The "uid" sent with each request is read from here.
	 */
	private SharePreferenceUtil sp;
	private TextView tv_isno;
	private PullDownView pullDownView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_car);
		context=this;
		sp=Utils.getSharePreferenUser(context);
		initView();
		// When offline no request is made, so the list stays empty until a pull-down refresh.
		if(NetUtil.isConnected(context)){
			initData();
		}else{
			Toast.makeText(context, this.getResources().getString(R.string.nonet), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_center_title);
		tv_title.setText(this.getResources().getString(R.string.bus_info_title));
		tv_isno = (TextView) findViewById(R.id.tv_isno);
		allList = (ListView) findViewById(R.id.lv_listview);
		allList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// The position indexes beans directly, because the adapter is built from that same
				// list.
				String id=beans.get(position).getId();
				String imagePath=beans.get(position).getPath();
				LogUtil.s(imagePath);
				Intent intent = new Intent(context,
						SchoolCarDetailActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("imagePath", imagePath);
				startActivity(intent);
			}
		});
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
        // A pull-down refresh calls the same initData. Both callbacks call endUpdate to stop the
        // refresh indicator.
        pullDownView.setUpdateHandle(new PullDownView.UpdateHandle() {
            @Override
            public void onUpdate() {
                initData();
            }
        });
	}
	private void initData(){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("s", "campus/getSchoolbusList");
		// This is an empty string when no uid is stored.
		params.addQueryStringParameter("uid", sp.getString("uid", ""));
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
          	   "http://edu.api.example/wwwroot/api.php",
               params,
               new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					// The progress dialog shows on every request, including a pull-down refresh,
					// and both callbacks dismiss it.
					showDefaultProgressDialog(context, getString(R.string.loading));
				}
            	   
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dismissDefaultProgressDialog();
					if (pullDownView != null) {
                        pullDownView.endUpdate();
                    }
					LogUtil.s(responseInfo.result);
                    String result = responseInfo.result;
                    if (!Utils.isEmpty(result)) {
                        try {
                            JSONObject jb = new JSONObject(result);
                            // optInt returns 0 when "status" is missing, so that case falls
                            // through to the "msg" toast.
                            if (jb.optInt("status") == 200) {
                            	tv_isno.setVisibility(View.GONE);
                            	allList.setVisibility(View.VISIBLE);
                            	Gson gson=new Gson();
                        		// The "data" JSON array is parsed into a list of SchoolCarBean
                        		// through the TypeToken, and a new adapter is built over it.
                        		beans=gson.fromJson(jb.getString("data"), new TypeToken<List<SchoolCarBean>>(){}.getType());
                        		SchoolCarListAdapter adapter=new SchoolCarListAdapter(context, beans);
                        		allList.setAdapter(adapter);
                            }else if(jb.optInt("status") == 204){
                            	tv_isno.setVisibility(View.VISIBLE);
                            	allList.setVisibility(View.GONE);
                            }else{
                            	// If "msg" is missing, getString throws, and the catch below only
                            	// logs it.
                            	Toast.makeText(context, jb.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						
                    }
					
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					// A failed request only clears the progress UI and leaves the current list as
					// it was.
					dismissDefaultProgressDialog();
					if (pullDownView != null) {
                        pullDownView.endUpdate();
                    }
				}
            	   
            	   
          });
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {//返回键响应事件
			finish();
		}
	}
	
}
