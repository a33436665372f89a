package com.zalvovan.cliffordapps.app.utils.airQuality;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.CommonMod;
import com.zalvovan.cliffordapps.app.utils.$;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的空气质量条：给定的 RecyclerView 横向列出各监测点（名称、AQI 和等级、PM2.5），
 * start() 后每 3 秒自动滚到下一个，stop() 停下；reload() 重新取数据。
 * 数据：GET outer/homePageInterFace.spring?method=getAirQuality →
 * {head:{status:"1"}, body:{airList:[{name, aqi, pm25}]}}；先显示上次缓存的结果。
 */
public class AirQualityView {

    private static final long SCROLL_INTERVAL = 3000L;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final Adapter adapter = new Adapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getItemCount();
            if (count > 1) {
                int next = layoutManager.findFirstVisibleItemPosition() + 1;
                if (next >= count || layoutManager.findLastCompletelyVisibleItemPosition() == count - 1) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(next);
                }
            }
            handler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AirQualityView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        AirQualityMod cached = $.getModFromSp(AirQualityMod.class);
        if (cached != null) {
            show(cached);
        }
    }

    public void reload() {
        $.get(new $.HttpParams("outer/homePageInterFace.spring?method=getAirQuality"),
                new $.Resp<AirQualityMod>(AirQualityMod.class) {
                    @Override
                    public void onResult(AirQualityMod mod, String response) {
                        super.onResult(mod, response);
                        if (mod != null && "1".equals(mod.getHead().getStatus())) {
                            show(mod);
                        }
                    }
                });
    }

    public void start() {
        if (!started) {
            started = true;
            handler.postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scrollTask);
    }

    private void show(AirQualityMod mod) {
        List<AirQualityMod.Item> list = mod.body == null ? null : mod.body.airList;
        adapter.items.clear();
        if (list != null) {
            adapter.items.addAll(list);
        }
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * AQI 的等级（HJ 633-2012）
     */
    private static String level(int aqi) {
        if (aqi <= 50) {
            return "优";
        } else if (aqi <= 100) {
            return "良";
        } else if (aqi <= 150) {
            return "轻度污染";
        } else if (aqi <= 200) {
            return "中度污染";
        } else if (aqi <= 300) {
            return "重度污染";
        }
        return "严重污染";
    }

    private static int levelBackground(int aqi) {
        if (aqi <= 50) {
            return R.drawable.air_quality_level_1;
        } else if (aqi <= 100) {
            return R.drawable.air_quality_level_2;
        } else if (aqi <= 150) {
            return R.drawable.air_quality_level_3;
        } else if (aqi <= 200) {
            return R.drawable.air_quality_level_4;
        } else if (aqi <= 300) {
            return R.drawable.air_quality_level_5;
        }
        return R.drawable.air_quality_level_6;
    }

    private static class Adapter extends RecyclerView.Adapter<Holder> {
        final List<AirQualityMod.Item> items = new ArrayList<AirQualityMod.Item>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_quality, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            AirQualityMod.Item item = items.get(position);
            holder.name.setText(item.name);
            holder.aqi.setText("AQI " + item.aqi);
            holder.level.setText(level(item.aqi));
            holder.level.setBackgroundResource(levelBackground(item.aqi));
            holder.pm25.setText("PM2.5 " + (item.pm25 == null ? "--" : item.pm25));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView aqi;
        final TextView level;
        final TextView pm25;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tvAirQualityName);
            aqi = (TextView) itemView.findViewById(R.id.tvAirQualityAqi);
            level = (TextView) itemView.findViewById(R.id.tvAirQualityLevel);
            pm25 = (TextView) itemView.findViewById(R.id.tvAirQualityPm25);
        }
    }

    /**
     * 空气质量接口的返回
     */
    public static class AirQualityMod extends CommonMod {
        public Body body;

        public static class Body {
            public List<Item> airList;
        }

        public static class Item {
            /** 监测点 */
            public String name;
            public int aqi;
            public String pm25;
        }
    }
}
