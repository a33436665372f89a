/*
 * Shows live search suggestions for text typed elsewhere. Automatic or searchData asks the server
 * for the first page of matching malls and products, flattens mall names and their product names
 * into one list of strings, and shows it in a ListView. Tapping a row passes that string to the
 * registered OnReturnSelectText listener. Both entry points use the adapter that onCreateView
 * creates, so they need the view to exist first. The cancelable field lets each new query cancel
 * the request before it.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmemtnewmall;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zalvovan.cliffordapps.app.models.modmallnew.MallSearchModel;
import com.zalvovan.cliffordapps.app.utils.$;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

public class MallSearchStartFragment extends Fragment {

    private Context context;
    private ListView listView;
    /**
     * Holds the suggestion strings; it is created in onCreateView, so searchData must not run
     * before that.
     */
    private myAdapter myAdapter_2;

    public void setOnReturnSelectText(OnReturnSelectText onReturnSelectText) {
        this.onReturnSelectText = onReturnSelectText;
    }

    /**
     * Optional receiver of a tapped suggestion; while it is null, taps do nothing.
     */
    private OnReturnSelectText onReturnSelectText;

    public static MallSearchStartFragment newInstance() {
        return new MallSearchStartFragment();
    }

    /**
     * Handle of the suggestion request in flight, kept only so the next searchData call can cancel
     * it.
     */
    private Callback.Cancelable cancelable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity context is kept for building the adapter and the TextViews it creates for
        // each row.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mall_search_start, null);
        myAdapter_2 = new myAdapter(context, new ArrayList<String>());
        listView = v.findViewById(R.id.fragment_mall_search_start_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onReturnSelectText != null) {
                    // getItem returns an element of the adapter's current list of strings, so the
                    // cast always matches.
                    onReturnSelectText.onReturnSelectText((String) myAdapter_2.getItem(position));
                }
            }
        });
        listView.setAdapter(myAdapter_2);
        initView();
        return v;
    }

    public void Automatic(String text) {
        searchData(text);
    }

    public void searchData(final String searchText) {
        // The cancel runs before the empty check, so a request for older text is stopped even when
        // the box has just been cleared.
        if (cancelable != null) {
            cancelable.cancel();
        }
        // Null or empty text clears the suggestions and makes no request.
        if (TextUtils.isEmpty(searchText)) {
            myAdapter_2.refresh(new ArrayList<String>());
            return;
        }
        // Asks for page 1 with a page size of 8, an empty mall id and every filter set to "0".
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appSearchMallOrProduct");
        httpParams.addBodyParameter("mallId", "");
        httpParams.addBodyParameter("searchContent", searchText);
        httpParams.addBodyParameter("typeId", "0");
        httpParams.addBodyParameter("sortType", "0");
        httpParams.addBodyParameter("deliveryMode", "0");
        httpParams.addBodyParameter("promotionType", "0");
        httpParams.addBodyParameter("isNewStore", "0");
        httpParams.addBodyParameter("supportInvoice", "0");
        httpParams.addBodyParameter("pageNo", "1");
        httpParams.addBodyParameter("pageSize", "8");
        cancelable = $.get(httpParams, new $.Resp<MallSearchModel>(MallSearchModel.class) {
            @Override
            public void onResult(MallSearchModel model, String rsp) {
                super.onResult(model, rsp);
                // Only code "0" with stat "1" changes the list; any other reply leaves the
                // previous suggestions on screen.
                if (model.getCode().equals("0") && model.getStat().equals("1")) {
                    // Collect mall names and their product names as suggestions, stopping once the list is full
                    ArrayList<String> stringArrayList = new ArrayList<String>();
                    for (int i = 0; i < model.getContent().getPagedata().size(); i++) {
                        MallSearchModel.ContentBean.PagedataBean pagedataBean = model.getContent().getPagedata().get(i);
                        stringArrayList.add(pagedataBean.getMallname());
                        // The test is strictly greater than 8, so an early return shows nine
                        // entries. For example, mall A with three products gives four entries, and
                        // mall B's name makes five. B's fourth product makes nine and stops the
                        // loop there.
                        if (stringArrayList.size() > 8) {
                            myAdapter_2.refresh(stringArrayList);
                            return;
                        }
                        for (MallSearchModel.ContentBean.PagedataBean.ProductListBean productListBean : pagedataBean.getProductList()) {
                            stringArrayList.add(productListBean.getProductname());
                            if (stringArrayList.size() > 8) {
                                myAdapter_2.refresh(stringArrayList);
                                return;
                            }
                        }

                    }
                    // Reached when the whole page fits, for example two malls with two products
                    // each give six entries.
                    myAdapter_2.refresh(stringArrayList);

                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex,boolean isOnCallback) {
                super.onError(ex,isOnCallback);
            }
        });

    }

    private void initView() {

    }

    public interface OnReturnSelectText {
        void onReturnSelectText(String str);
    }

    public class myAdapter extends BaseAdapter {

        private Context mcontext;
        private LayoutInflater layoutInflater;
        private ArrayList<String> data;

        public myAdapter(Context mcontext, ArrayList<String> data) {
            this.data = data;
            this.mcontext = mcontext;
            layoutInflater = LayoutInflater.from(mcontext);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Swaps in the caller's list instead of copying it, then tells the ListView to redraw.
         */
        public void refresh(ArrayList<String> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            holderView holderView=null;
            // Rows are plain TextViews built in code with 10dp padding on each side; the holder is
            // stored as the tag so recycled rows skip this setup.
            if (convertView == null) {
                TextView textView = new TextView(mcontext);
                convertView=textView;
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                textView.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));

                holderView=new holderView();
                holderView.textView=textView;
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
