/*
 * Shows the user's housing entries as a list and returns the edited list to whichever screen
 * started it. The list arrives in the "keys" extra and is shown as community name plus house
 * number. A footer button opens IkeyBindUserCardActivity to add an entry, and onActivityResult
 * appends whatever it sends back. Pressing back sends the whole list, including the additions,
 * back under "edited". The activity and its adapter hold the same ArrayList object, so entries are
 * added to that list in place rather than by replacing the field.
 */
package com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modikey.IkeyUserModel;

import java.util.ArrayList;

public class IkeyEdtiAddressActivity extends CommonActivity {

    /**
     * Identifies the add-resident launch, so onActivityResult handles only replies to that
     * request.
     */
    public static final int BIND_USERCARD_REQUESTCODE = 105;//添加住户请求码
    private MyAdapter myAdapter;
    private Context mcontext;
    private ListView listView;

    /**
     * The adapter keeps this same list object, so entries appended here appear after
     * notifyDataSetChanged, while assigning a new list to this field after onCreate would leave
     * the adapter showing the old one.
     */
    ArrayList<IkeyUserModel> arrayList = new ArrayList<>();//用来存储底部并集住户数据源(在这里修改)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ikey_edti_address);
        setTitle("更改住房");
        goBackEnable(true);

        mcontext = this;

        listView = (ListView) findViewById(R.id.ikey_edit_listview);

        //传过来的用户住户数组(覆盖)
        Bundle extras = this.getIntent().getExtras();
        ArrayList<IkeyUserModel> keys = (ArrayList<IkeyUserModel>) extras.getSerializable("keys");
        // Without a "keys" list the empty default stays, and the screen starts with only the add
        // footer.
        if (keys != null) {
            arrayList = keys;
        }

        //初始化适配器
        myAdapter = new MyAdapter(mcontext, arrayList);

        //给listview添加footview
        View footerView = LayoutInflater.from(mcontext).inflate(R.layout.item_ikey_addhuose, null);
        // Older Android releases only accept a footer added before setAdapter, which is why this
        // comes before the setAdapter call below.
        listView.addFooterView(footerView);

        Button add = (Button) footerView.findViewById(R.id.ikey_edit_listview_footView);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, IkeyBindUserCardActivity.class);
                startActivityForResult(intent, BIND_USERCARD_REQUESTCODE);

            }
        });


        listView.setAdapter(myAdapter);


    }

    /**
     * Always answers RESULT_OK with the whole current list under "edited", whether or not anything
     * was added.
     */
    public void back() {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putSerializable("edited", arrayList);
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Routing back through back() delivers the result instead of the default cancelled finish.
        back();
    }

    //从添加住户Activity获取信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //添加住户成功
        if (requestCode == BIND_USERCARD_REQUESTCODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                //取出IkeyBindUserCardActivity传过来的界面(新住户页面)的数据
                IkeyUserModel ikeynowUserModel = (IkeyUserModel) bundle.getSerializable("IkeyUserModel");
                // Each added entry is marked "0" (not default) and goes at the end of the list.
                ikeynowUserModel.setIsdefault("0");
                arrayList.add(ikeynowUserModel);

                myAdapter.notifyDataSetChanged();

            }
        }
    }


    //适配器
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private ArrayList<IkeyUserModel> arrayList;

        public MyAdapter(Context context, ArrayList<IkeyUserModel> arrayList) {
            this.layoutInflater = LayoutInflater.from(context);
            this.arrayList = arrayList;
        }

        /**
         * Counts only data rows; the footer is added by ListView and is not part of this count.
         */
        public int getCount() {
            return arrayList.size();
        }


        public Object getItem(int position) {
            return arrayList.get(position);
        }


        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row and a Holder only when no recycled view is given, and otherwise reuses
         * the Holder stored in the view's tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = this.layoutInflater.inflate(R.layout.item_ikey_edit, null);
                holder = new Holder();
                holder.textView = ((TextView) convertView.findViewById(R.id.ikey_edit_address));
            } else {
                holder = (Holder) convertView.getTag();
            }

            IkeyUserModel userModel = (IkeyUserModel) getItem(position);

            // The two values are joined with no separator, so community "A" and house "101" show
            // as "A101".
            holder.textView.setText(userModel.getCommunityname() + userModel.getBind_card_houseno());
            convertView.setTag(holder);
            return convertView;
        }

        private class Holder {
            TextView textView;
        }

    }

}
