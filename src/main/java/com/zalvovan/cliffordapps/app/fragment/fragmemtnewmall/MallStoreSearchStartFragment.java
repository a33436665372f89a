/*
 * Shows up to eight product-name suggestions for a search inside one mall and hands a tapped name
 * back to whoever registered OnReturnSelectText. searchData sends the mall id and keyword as a
 * product-list request through $.get. On a successful reply it collects the product names and
 * swaps them into the adapter. Only one request is kept in flight, because each new search cancels
 * the one held in cancelable. Automatic and searchData use the adapter built in onCreateView, so
 * they must only be called after the view exists.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmemtnewmall;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallProductListModel;
import com.zalvovan.cliffordapps.app.utils.$;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

public class MallStoreSearchStartFragment extends Fragment {
    /**
     * Sent as mallId in every search; newInstance sets it, and onCreate reads it back from the
     * arguments so it survives recreation of the fragment.
     */
    private String mallid;
    private Context context;
    private ListView listView;
    private myAdapter adapter;
    private OnReturnSelectText onReturnSelectText;
    /**
     * Handle of the latest request, cancelled before a new search or an empty keyword so a late
     * reply for an old keyword cannot replace newer results.
     */
    private Callback.Cancelable cancelable;

    public MallStoreSearchStartFragment() {
    }

    public void setOnReturnSelectText(OnReturnSelectText onReturnSelectText) {
        this.onReturnSelectText = onReturnSelectText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built from this context in onCreateView, so onCreate must have run while
        // attached.
        context = getActivity();
        if (getArguments() != null) {
            mallid = getArguments().getString("mallid");
        }

    }

    /**
     * The arguments bundle, not the field, is what restores the id when the system recreates the
     * fragment.
     */
    public static MallStoreSearchStartFragment newInstance(String mallid) {
        MallStoreSearchStartFragment fragment = new MallStoreSearchStartFragment();
        fragment.mallid = mallid;
        Bundle args = new Bundle();
        args.putString("mallid", mallid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_search_start, null);
        this.listView = (ListView) view.findViewById(R.id.fragment_mall_search_start_list);
        // Starts empty; rows appear only after a search succeeds.
        adapter = new myAdapter(context, new ArrayList<>());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onReturnSelectText != null) {
                    // The cast holds because the adapter only ever holds product-name strings.
                    onReturnSelectText.onReturnSelectText((String) adapter.getItem(position));
                }
            }
        });
        listView.setAdapter(adapter);
        initView();
        return view;
    }

    /**
     * Clears old suggestions right away, so while the new request runs, or if it fails, the list
     * stays empty.
     */
    public void Automatic(String keyword) {
        adapter.refresh(new ArrayList<>());
        searchData(keyword);
    }

    public void searchData(String keyword) {
        // A null or empty keyword sends no request: the pending one is cancelled and the list is
        // emptied.
        if (TextUtils.isEmpty(keyword)) {
            if (this.cancelable != null) {
                this.cancelable.cancel();
            }
            adapter.refresh(new ArrayList<>());
            return;
        }
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appGetMallProductList");
        params.addBodyParameter("mallId", mallid);
        params.addBodyParameter("searchContent", keyword);
        params.addBodyParameter("typeId", "0");
        params.addBodyParameter("pageNo", "1");
        // Asks only for the first page of eight, which caps the suggestions shown.
        params.addBodyParameter("pageSize", "8");
        // cancel the previous search before starting a new one
        if (this.cancelable != null) {
            this.cancelable.cancel();
        }
        this.cancelable = $.get(params, new $.Resp<MallProductListModel>(MallProductListModel.class) {
            @Override
            public void onResult(MallProductListModel res, String result) {
                super.onResult(res, result);
                // Only code "0" with stat "1" updates the list; any other reply leaves it as it
                // was.
                if (res.getCode().equals("0")) {
                    if (res.getStat().equals("1")) {
                        ArrayList<String> data = new ArrayList<>();
                        // Names are added in the order the server returns them.
                        for (int i = 0; i < res.getContent().getProductList().getPagedata().size(); i++) {
                            data.add(res.getContent().getProductList().getPagedata().get(i).getProductname());
                        }
                        adapter.refresh(data);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the list is left untouched.
                super.onError(ex, isOnCallback);


            }
        });
    }

    public interface OnReturnSelectText {
        public void onReturnSelectText(String select);
    }

    private void initView() {
    }

    public class myAdapter extends BaseAdapter {

        private ArrayList<String> data;
        private Context mcontext;
        private LayoutInflater layoutInflater;

        public myAdapter(Context mcontext, ArrayList<String> data) {
            this.data = data;
            this.mcontext = mcontext;
            this.layoutInflater = LayoutInflater.from(this.mcontext);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        /**
         * Adopts the given list itself rather than a copy, so the caller should not change it
         * afterwards.
         */
        public void refresh(ArrayList<String> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler relies on position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews built in code with 10dp padding, and the holder stored in
            // the tag lets recycled rows skip the setup.
            holderView holderView = null;
            if (convertView == null) {
                TextView textView = new TextView(mcontext);
                convertView = textView;
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                convertView.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));
                holderView = new holderView();
                holderView.textView = textView;
                convertView.setTag(holderView);
            } else {
                holderView = (holderView) convertView.getTag();
            }
            holderView.textView.setText(data.get(position));
            return convertView;
        }

        private class holderView {
            private TextView textView;
        }
    }
}
