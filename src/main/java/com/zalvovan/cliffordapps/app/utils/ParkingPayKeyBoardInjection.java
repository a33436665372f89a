/*
 * Drives an on-screen number plate keyboard inside a given view: a RecyclerView grid that switches
 * between a letters-and-digits layout built from the keys array and a province layout fetched from
 * the server. The constructor wires up the views, fills the letter keys and starts the province
 * request. Clicks on the grid either toggle the layout through changeType or go to an
 * OnInputListener as input or delete. selected_type tells both the click handler and the span
 * lookup which list is showing, so it must change together with the adapter data.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.ProvinceListMod;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.TagMod;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class ParkingPayKeyBoardInjection {

    private View closeView;
    private RecyclerView keyBoardView;
    /**
     * Holds the tag of the switch key in the layout on screen: typeABC while the province list
     * (pidArr) is shown, typeProvince while the letter keys (carNoArr) are shown. It starts as
     * typeABC because the adapter is created on pidArr.
     */
    private String selected_type = typeABC;
    private static String delete = "delete";
    /**
     * Thirty-seven keys for a 20-span grid at 2 spans per key. Indices 0–29 make three rows of
     * ten. The last row is the province switch key (5) + Z X C V B (10) + delete (5) = 20.
     */
    private String[] keys = new String[]{"0",
            "1", "2", "3", "4", "5", "6", "7", "8",
            "9", "Q", "W", "E", "R", "T", "Y", "U",
            "O", "P", "L", "A", "S", "D", "F", "G",
            "H", "J", "K", "N", "M", typeProvince,
            "Z", "X", "C", "V", "B", delete};
    public static final String typeABC = "ABC";
    public static final String typeProvince = "省份";
    private MyAdapter myAdapter;
    private ArrayList<TagMod> carNoArr = new ArrayList<>();
    private ArrayList<TagMod> pidArr = new ArrayList<>();
    private OnInputListener onInputListener;
    private View content;

    /**
     * Span of the ABC and delete keys in the province layout. It defaults to 6 and is recomputed
     * by typeABCSpanSum once the province count is known.
     */
    private int typeABCSpan = 6;

    public ParkingPayKeyBoardInjection(View view) {
        this.content = view;
        // initView has to run before getProvinceList, because the response handler calls
        // setNewData on the adapter that initView creates.
        initView();
        initData();
        getProvinceList(false);
    }

    /**
     * Notifies close on every call, even when the view was already hidden.
     */
    public void gone() {
        if (content.getVisibility() == View.VISIBLE) {
            content.setVisibility(View.GONE);
        }
        if (onInputListener != null) {
            onInputListener.close();
        }
    }

    public void visible() {
        // Only a GONE view is shown; an INVISIBLE one is left as it is.
        if (content.getVisibility() == View.GONE) {
            content.setVisibility(View.VISIBLE);
        }
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    private void initView() {
        closeView = content.findViewById(R.id.mTVClose);
        keyBoardView = (RecyclerView) content.findViewById(R.id.mRVKeyBoard);
        myAdapter = new MyAdapter(pidArr);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TagMod tagMod = null;
                // Reads from the list that matches the layout on screen, so position points into
                // the same data the adapter holds.
                if (selected_type.equals(typeABC)) {
                    tagMod = pidArr.get(position);
                } else {
                    tagMod = carNoArr.get(position);
                }

                // Switch keys are handled before the listener check, so toggling layouts works
                // even with no listener set.
                if (tagMod.getTag().equals(typeABC) || tagMod.getTag().equals(typeProvince)) {
                    changeType(tagMod.getTag());
                    return;
                }

                if (onInputListener == null) {
                    return;
                }
                if (tagMod.getTag().equals(delete)) {
                    onInputListener.delete();
                } else {
                    onInputListener.input(tagMod);
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gone();
            }
        });
        keyBoardView.setAdapter(myAdapter);
        // Twenty spans per row. Ordinary keys take 2, so ten fit in a row, and the wider switch
        // and delete keys are sized so that each last row also adds up to 20.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(keyBoardView.getContext(), 20);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (selected_type.equals(typeABC)) {
                    TagMod tagMod = pidArr.get(position);
                    String t = tagMod.getTag();
                    if (t.equals(typeABC)) {
                        return typeABCSpan;
                    } else if (t.equals(delete)) {
                        return typeABCSpan;
                    }
                } else {
                    TagMod tagMod = carNoArr.get(position);
                    String t = tagMod.getTag();
                    if (t.equals(typeProvince)) {
                        return 5;
                    } else if (t.equals(delete)) {
                        return 5;
                    }
                }
                return 2;
            }
        });
        keyBoardView.setLayoutManager(gridLayoutManager);
    }

    private void initData() {
        for (int i = 0; i < keys.length; i++) {
            String t = keys[i];
            carNoArr.add(new TagMod(t, t));
        }
    }

    /**
     * The argument is the tag of the pressed switch key. typeABC shows the letter keys and records
     * typeProvince as the new switch key; any other value shows the province list.
     */
    public void changeType(String type) {
        if (type.equals(typeABC)) {
            myAdapter.setNewData(carNoArr);
            selected_type = typeProvince;
        } else {
            myAdapter.setNewData(pidArr);
            selected_type = typeABC;
        }

    }

    /**
     * isShow only controls whether a progress dialog opens; onFinished stops the dialog either
     * way.
     */
    public void getProvinceList(final boolean isShow) {
        if (isShow) {
            UseCustomProgress.startProgressDialog(content.getContext(), "请稍等...");
        }
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/parkingCharge.spring?method=getProvinceList");
        $.post(params, new $.Resp<ProvinceListMod>(ProvinceListMod.class) {
            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(ProvinceListMod Mod, String info) {
                super.onResult(Mod, info);
                if (Mod.getStat().equals("1")) {
                    ArrayList<ProvinceListMod.ContentBean.DataBean> mDataArr = new ArrayList<>();
                    mDataArr.addAll(Mod.getContent().getData());
                    // Pads the province list with empty entries up to 35 when it has fewer than
                    // 34. A list of exactly 34 is left as is, and longer lists are not trimmed.
                    int ex = 35 - mDataArr.size();
                    if (mDataArr.size() < 34) {
                        for (int i = 0; i < ex; i++) {
                            mDataArr.add(new ProvinceListMod.ContentBean.DataBean("", ""));
                        }
                    }
                    typeABCSpanSum(mDataArr);
                    // Builds pidArr as entries 0–29, then the ABC key, then entries 30 to the end,
                    // then delete. At i == 30 the ABC key is added and the loop falls through to
                    // add entry 30 too. The last entry is followed by delete, and the loop stops.
                    // With 35 entries the final row is ABC + five provinces + delete.
                    for (int i = 0; i < mDataArr.size(); i++) {
                        if (i == 30) {
                            pidArr.add(new TagMod(typeABC, typeABC));
                        } else if (i == mDataArr.size() - 1) {
                            ProvinceListMod.ContentBean.DataBean dataBean2 = mDataArr.get(i);
                            pidArr.add(new TagMod(dataBean2.getName(), dataBean2.getPid()));
                            pidArr.add(new TagMod(delete, delete));
                            break;
                        }
                        ProvinceListMod.ContentBean.DataBean dataBean = mDataArr.get(i);
                        pidArr.add(new TagMod(dataBean.getName(), dataBean.getPid()));
                    }
                    myAdapter.setNewData(pidArr);
                }
            }
        });
    }

    private void typeABCSpanSum(ArrayList<ProvinceListMod.ContentBean.DataBean> mDataArr) {
        // Picks a span for ABC and delete so that the last row fills 20 spans: with n entries, n −
        // 30 of them share that row at 2 spans each. For 35 entries this gives (20 − 10) / 2 = 5;
        // for 34 it gives (20 − 8) / 2 = 6. When the result is 0 or less, the previous span is
        // kept.
        int count = 20;
        int sum = (count - (2 * (mDataArr.size() - 30))) / 2;
        typeABCSpan = sum <= 0 ? typeABCSpan : sum;
    }

    public static class MyAdapter extends BaseQuickAdapter<TagMod, BaseViewHolder> {

        private int height;

        public MyAdapter(@Nullable List<TagMod> data) {
            super(R.layout.item_parking_pay_keyboard, data);
            // Key height in pixels: the screen width minus 20 dp, divided by 7.5.
            height = (int) ((DensityUtil.getScreenWidth() - DensityUtil.dip2px(20)) / 7.5);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            // Applies the fixed height to each new item view, overriding the height the item
            // layout declares.
            holder.itemView.getLayoutParams().height = height;
            return holder;
        }

        @Override
        protected void convert(BaseViewHolder helper, TagMod item) {
            // Padding entries have an empty tag. INVISIBLE hides them but keeps their cell, so the
            // grid stays aligned.
            if (item.getTag().isEmpty()) {
                helper.getView(R.id.mCVTag).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.mCVTag).setVisibility(View.VISIBLE);
            }
            // The delete key shows only its icon view with the park_delete image. Every other key
            // shows only its text view, and the ABC key's text is red.
            if (item.getTag().equals(delete)) {
                helper.setGone(R.id.mMVTag, true);
                helper.setGone(R.id.mTVTag, false);
                helper.setImageResource(R.id.mMVTag, R.drawable.park_delete);
            } else if (item.getTag().equals(typeABC)) {
                helper.setGone(R.id.mMVTag, false);
                helper.setGone(R.id.mTVTag, true);
                helper.setTextColor(R.id.mTVTag, Color.RED);
                helper.setText(R.id.mTVTag, item.getName());
            } else {
                helper.setGone(R.id.mMVTag, false);
                helper.setGone(R.id.mTVTag, true);
                helper.setText(R.id.mTVTag, item.getName());
            }
        }
    }

    /**
     * Receives the keys that are not layout switches: close when the keyboard is hidden, input for
     * a character or province key, and delete for the delete key.
     */
    public interface OnInputListener {
        void close();

        void input(TagMod tag);

        void delete();
    }
}
