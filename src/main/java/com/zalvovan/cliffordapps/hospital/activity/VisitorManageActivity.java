/*
 * Lists the signed-in user's saved visitors and opens the add and detail screens from it. Each
 * onResume sends registerUserId to the contacts endpoint through HttpAsyncTask. The reply reaches
 * requestBack, which parses the "detail" array into contactsList, binds a
 * VisitorManageListItemAdapter and stretches the ListView to fit every row. Row taps come back
 * through the adapter's Callback as click, which reads that row's map from contactsList.
 */
package com.zalvovan.cliffordapps.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.hospital.util.JSON;
import com.zalvovan.cliffordapps.hospital.adapter.VisitorManageListItemAdapter;
import com.zalvovan.cliffordapps.hospital.util.HttpAsyncTask;
import com.zalvovan.cliffordapps.hospital.util.HttpResult;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import com.zalvovan.cliffordapps.hospital.util.Constant;

public class VisitorManageActivity extends TitleActivity implements AdapterView.OnItemClickListener, VisitorManageListItemAdapter.Callback {

    private ListView userListView;
    private Button addBtn;

    private String CONTACTSURL = Constant.hspHost() + "/guahao/guahao/mycontacts/getMyCardsList.spring";
    /**
     * Rows from the last successful response. It is null until requestBack first parses one, and
     * click indexes into it.
     */
    private ArrayList<HashMap<String, Object>> contactsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_manage);
        init();
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate reloads the list each time the activity returns to
        // the front, including after the add and detail screens it starts.
        super.onResume();
        requestHttp(CONTACTSURL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.zalvovan.education.R.menu.main, menu);
        return true;
    }

    public void init() {
        setTitle("就诊人管理");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_forward, false);
        userListView = (ListView) findViewById(R.id.item_visitor_manage_listview);
        addBtn = (Button) findViewById(R.id.item_visitor_manage_add_user_button);
        addBtn.setOnClickListener(new addBtnClick());
    }

    /**
     * Starts an asynchronous request to url with the single registerUserId pair, delivering the
     * HttpResult to the method named in setCallBackMethod.
     */
    public void requestHttp(String url) {
        List params = new ArrayList<>();
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this, url, params);
        params.add(new BasicNameValuePair("registerUserId", registerUserId));
        httpAsyncTask.setCallBackMethod("requestBack");
        httpAsyncTask.execute();
    }

    /**
     * The body must be a JSON object whose "detail" array holds one object per visitor. Any parse
     * error or missing key is caught and only logged, leaving the earlier list and adapter in
     * place. The task is given this method's name as the string "requestBack", so renaming it
     * means changing that literal too.
     */
    public void requestBack(HttpResult result) {
        try {
            JSONObject jsonObject = new JSONObject(result.getResult());
            contactsList = JSON.toArrayList(jsonObject.getJSONArray("detail"));
            // A fresh adapter is built per response, with this activity as its Callback so that
            // row taps arrive in click.
            userListView.setAdapter(new VisitorManageListItemAdapter(this, contactsList, this));
            // Must run after setAdapter, because the height is summed from the adapter's rows.
            setListViewHeightBasedOnChildren(userListView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    class addBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("isRecharge", "0");
            intent.setClass(VisitorManageActivity.this, VisitorAddActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The tapped view's tag must be an Integer index into contactsList, and that row's map must
     * hold all six keys, since toString on a missing value throws. Three extras are renamed on the
     * way: mobileNum is sent as userPhone, relationship as userShip and icCardId as userCard.
     */
    @Override
    public void click(View view) {
        Intent intent = new Intent();
        intent.putExtra("userName", contactsList.get((Integer) view.getTag()).get("userName").toString());
        intent.putExtra("userPhone", contactsList.get((Integer) view.getTag()).get("mobileNum").toString());
        intent.putExtra("userShip", contactsList.get((Integer) view.getTag()).get("relationship").toString());
        intent.putExtra("contactId", contactsList.get((Integer) view.getTag()).get("contactId").toString());
        intent.putExtra("registerUserId", contactsList.get((Integer) view.getTag()).get("registerUserId").toString());
        intent.putExtra("userCard", contactsList.get((Integer) view.getTag()).get("icCardId").toString());
        intent.setClass(VisitorManageActivity.this, VisitorInfoActivity.class);
        startActivity(intent);
    }

    /**
     * 根据 ListView 的所有子项的测量高度来设置 ListView 的整体高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()
            // 返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A MeasureSpec of 0 is UNSPECIFIED, so each row reports its natural height whatever
            // the list's width.
            listItem.measure(0, 0); // 计算子项 View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: 3 rows of 100 px with a 2 px divider give
        // 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个 ListView 完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
