/*
 * Shows a fixed grid of twelve life-service tiles, each a name and a drawable. onCreate builds the
 * option list, and onCreateView binds that list to a GridView through LifeMainOptionAdapter.
 * Android calls onCreate before onCreateView, so the list is filled when the adapter gets it.
 * Tapping any tile only shows a toast with its name and a not-yet-available message; no tile opens
 * another screen.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentlife;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.LifeMainOptionAdapter;
import com.zalvovan.cliffordapps.app.models.modhome.HomeOptionmod;

import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends Fragment implements View.OnClickListener {
    private GridView gvOptionLifemainfragment;
    private LifeMainOptionAdapter optionAdapter;
    /**
     * Holds the tiles in display order; the click position indexes straight into this same list,
     * so it must stay the list handed to the adapter.
     */
    private List<HomeOptionmod> option;

    public LifeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.life_main_fragment_150805, container, false);
        gvOptionLifemainfragment = (GridView) view.findViewById(R.id.gvOptionLifemainfragment);
        optionAdapter = new LifeMainOptionAdapter(getActivity(), option);
        gvOptionLifemainfragment.setAdapter(optionAdapter);
        gvOptionLifemainfragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tile takes this branch, so the message is built from the clicked entry's
                // name alone.
                Toast.makeText(getActivity(), option.get(position).getName() + "功能正在开发中，敬请期待哦。。。", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh list each time the fragment is created, so recreation does not duplicate
        // entries.
        option = new ArrayList<>();
        HomeOptionmod homeOptionmod = new HomeOptionmod();
        homeOptionmod.setName("物业缴费");
        homeOptionmod.setPic(R.drawable.life_main_option_property);

        HomeOptionmod homeOptionmod0 = new HomeOptionmod();
        homeOptionmod0.setName("购物商城");
        homeOptionmod0.setPic(R.drawable.life_main_option_mall);

        HomeOptionmod homeOptionmod1 = new HomeOptionmod();
        homeOptionmod1.setName("交通购票");
        homeOptionmod1.setPic(R.drawable.life_main_option_ticket);

        HomeOptionmod homeOptionmod2 = new HomeOptionmod();
        homeOptionmod2.setName("社区资讯");
        homeOptionmod2.setPic(R.drawable.life_main_option_news);

        HomeOptionmod homeOptionmod3 = new HomeOptionmod();
        homeOptionmod3.setName("餐饮美食");
        homeOptionmod3.setPic(R.drawable.life_main_option_restaurant);

        HomeOptionmod homeOptionmod4 = new HomeOptionmod();
        homeOptionmod4.setName("交通信息");
        homeOptionmod4.setPic(R.drawable.life_main_option_trafficnews);

        HomeOptionmod homeOptionmod5 = new HomeOptionmod();
        homeOptionmod5.setName("健康医疗");
        homeOptionmod5.setPic(R.drawable.life_main_option_hosptial);

        HomeOptionmod homeOptionmod6 = new HomeOptionmod();
        homeOptionmod6.setName("家校互动");
        homeOptionmod6.setPic(R.drawable.life_main_option_interaction);

        HomeOptionmod homeOptionmod7 = new HomeOptionmod();
        homeOptionmod7.setName("活动召集");
        homeOptionmod7.setPic(R.drawable.life_main_option_activity);

        HomeOptionmod homeOptionmod8 = new HomeOptionmod();
        homeOptionmod8.setName("家居服务");
        homeOptionmod8.setPic(R.drawable.life_main_option_service);

        HomeOptionmod homeOptionmod9 = new HomeOptionmod();
        homeOptionmod9.setName("公共报修");
        homeOptionmod9.setPic(R.drawable.life_main_option_repair);

        HomeOptionmod homeOptionmod10 = new HomeOptionmod();
        homeOptionmod10.setName("跳蚤市场");
        homeOptionmod10.setPic(R.drawable.life_main_option_market);

        // The add order sets the grid order: property payment first, flea market last; clicks map
        // positions back through this order.
        option.add(homeOptionmod);
        option.add(homeOptionmod0);
        option.add(homeOptionmod1);
        option.add(homeOptionmod2);
        option.add(homeOptionmod3);
        option.add(homeOptionmod4);
        option.add(homeOptionmod5);
        option.add(homeOptionmod6);
        option.add(homeOptionmod7);
        option.add(homeOptionmod8);
        option.add(homeOptionmod9);
        option.add(homeOptionmod10);
    }

    @Override
    public void onClick(View v) {
    }
}
