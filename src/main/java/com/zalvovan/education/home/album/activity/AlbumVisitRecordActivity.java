/*
 * Shows who has visited one album. onCreate reads the album_id extra and binds an initially empty
 * list to the ListView through an adapter. It then posts a photo/photoViewList request for that
 * album. The response is parsed with Gson, and when the bean reports success its data replaces the
 * adapter's list and the view is refreshed, with each row showing a face image and a name.
 */
package com.zalvovan.education.home.album.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.album.bean.AlbumVisitRecordBean;
import com.zalvovan.education.utils.CBaseAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class AlbumVisitRecordActivity extends BaseActivity {
    private String album_id;
    private ListView listView;
    private CBaseAdapter adapter;
    /**
     * Starts as the empty list handed to the adapter, and is later replaced by the list parsed
     * from the server response.
     */
    private ArrayList<AlbumVisitRecordBean.DataBean> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_visit_record);
        View indicator = findViewById(R.id.ll_back);
        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        album_id = getIntent().getStringExtra("album_id");
        // init must run before loadData so that the adapter already exists when the response
        // callback uses it.
        init();
        loadData();
    }

    private void init() {
        listView = (ListView) findViewById(R.id.album_visit_record_listView);
        data = new ArrayList<>();
        // Attaching the adapter to the empty list lets the ListView be set up before any response
        // arrives.
        adapter = new CBaseAdapter<AlbumVisitRecordBean.DataBean>(data, R.layout.item_album_visit_record) {
            @Override
            public void bindView(ViewHolder holder, AlbumVisitRecordBean.DataBean obj) {
                LoadImageUtil.load(obj.getFace(),
                        ((ImageView) holder.getView(R.id.item_album_visit_record_icon)));
                ((TextView) holder.getView(R.id.item_album_visit_record_name)).setText(obj.getName());
            }
        };
        listView.setAdapter(adapter);
    }
    private void loadData(){
        HttpUtils httpUtils= CHttpUtils.getHttpUtils();
        RequestParams requestParams=new RequestParams();
        requestParams.addQueryStringParameter("s","photo/photoViewList");
        requestParams.addBodyParameter("pid",album_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php", requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Gson gson=new Gson();
                AlbumVisitRecordBean bean=gson.fromJson(info.result,AlbumVisitRecordBean.class);
                // When isSuccess is false, the list keeps whatever rows it already had.
                if (bean.isSuccess()){
                    // The adapter kept its own reference to the list it was built with, so
                    // reassigning this field alone would leave it showing the old list; setmData
                    // hands over the new one and notifyDataSetChanged redraws the rows.
                    data=(ArrayList<AlbumVisitRecordBean.DataBean>)bean.getData();
                    adapter.setmData(data);
                    adapter.notifyDataSetChanged();
                }
            }

            // A failed request leaves the list as it was.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
