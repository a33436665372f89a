/*
 * Edits one receiving address. onCreate copies id, name, tel, address, status, area and business
 * from the intent extras into fields, and loadView puts them into the form and wires five
 * clickable views to onClick. The switch image toggles status between "0" and "1", and the area
 * row opens a dialog with three linked wheels. In that dialog a province change rebuilds the city
 * wheel and a city change rebuilds the district wheel. The current province, city and district
 * names and area ids, held in fields inherited from WheelBaseActivity, are what the confirm button
 * writes into the area text.
 */
package com.zalvovan.cliffordapps.app.activitys.myactivity.personset;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.wheel.widget.OnWheelChangedListener;
import com.zalvovan.cliffordapps.app.utils.wheel.widget.WheelBaseActivity;
import com.zalvovan.cliffordapps.app.utils.wheel.widget.WheelView;
import com.zalvovan.cliffordapps.app.utils.wheel.widget.wheeladapters.ArrayWheelAdapter;

public class EditREceivingAdressActivity extends WheelBaseActivity implements View.OnClickListener{
    private EditText edManEditreceivingaddress;
    private EditText etTelEditreceivingaddress;
    private LinearLayout llAreaEditreceivingaddress;
    private TextView tvAreaEditreceivingaddress;
    private LinearLayout llBusinessEditreceivingaddress;
    private TextView tvBusinessEditreceivingaddress;
    private TextView tvAddressEditreceivingaddress;
    private Button bnSaveEditreceivingaddress;
    private LinearLayout llBackEditreceivingaddress;
    private ImageView ivSwitchEditreceivingaddress;
    /**
     * Expected to be "0" or "1"; loadView and onClick call equals on it, so the status extra must
     * be present.
     */
    private String status;
    private String tel;
    private String address;
    private String area;
    private String business;
    private String name;
    private String id;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_personset_edit_receivingaddress);
        Bundle bundle = getIntent().getExtras();
        // getExtras is used directly, so the intent must carry extras; each missing key leaves its
        // field null.
        id = bundle.getString("id");
        name = bundle.getString("name");
        tel = bundle.getString("tel");
        address = bundle.getString("address");
        status = bundle.getString("status");
        area = bundle.getString("area");
        business = bundle.getString("business");
        loadView();
    }

    private void loadView() {
        edManEditreceivingaddress = (EditText) findViewById(R.id.edManEditreceivingaddress);
        etTelEditreceivingaddress = (EditText) findViewById(R.id.etTelEditreceivingaddress);
        tvAreaEditreceivingaddress = (TextView) findViewById(R.id.tvAreaEditreceivingaddress);
        tvBusinessEditreceivingaddress = (TextView) findViewById(R.id.tvBusinessEditreceivingaddress);
        tvAddressEditreceivingaddress = (TextView) findViewById(R.id.tvAddressEditreceivingaddress);
        bnSaveEditreceivingaddress = (Button) findViewById(R.id.bnSaveEditreceivingaddress);
        ivSwitchEditreceivingaddress = (ImageView) findViewById(R.id.ivSwitchEditreceivingaddress);

        llBackEditreceivingaddress = (LinearLayout) findViewById(R.id.llBackEditreceivingaddress);
        llAreaEditreceivingaddress = (LinearLayout) findViewById(R.id.llAreaEditreceivingaddress);
        llBusinessEditreceivingaddress = (LinearLayout) findViewById(R.id.llBusinessEditreceivingaddress);

        edManEditreceivingaddress.setText(name);
        etTelEditreceivingaddress.setText(tel);
        tvAreaEditreceivingaddress.setText(area);
        tvBusinessEditreceivingaddress.setText(business);
        tvAddressEditreceivingaddress.setText(address);

        ivSwitchEditreceivingaddress.setOnClickListener(this);
        bnSaveEditreceivingaddress.setOnClickListener(this);
        llBackEditreceivingaddress.setOnClickListener(this);
        llAreaEditreceivingaddress.setOnClickListener(this);
        llBusinessEditreceivingaddress.setOnClickListener(this);

        // "0" shows the closed switch and "1" the open one; any other value keeps the layout's
        // default image.
        if (status.equals("0")) {
            ivSwitchEditreceivingaddress.setImageResource(R.drawable.switch_close);
        } else if (status.equals("1")) {
            ivSwitchEditreceivingaddress.setImageResource(R.drawable.switch_open);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBackEditreceivingaddress:
                onBackPressed();
                break;
            case R.id.ivSwitchEditreceivingaddress:
                // Flips status together with its image, e.g. "0" becomes "1" with the open
                // drawable; a value other than "0" or "1" is left unchanged.
                if (status.equals("0")) {
                    ivSwitchEditreceivingaddress.setImageResource(R.drawable.switch_open);
                    status = "1";
                } else if (status.equals("1")) {
                    ivSwitchEditreceivingaddress.setImageResource(R.drawable.switch_close);
                    status = "0";
                }
                break;
            case R.id.bnSaveEditreceivingaddress:
                break;
            case R.id.llAreaEditreceivingaddress:
                // Opens the three-wheel picker; its confirm button writes the chosen names into
                // the area text.
                showAreaDialog();
                break;

        }
    }

    private void showAreaDialog() {
        // Inflated with a null parent, so the content params below set the dialog's size: full
        // width and content height.
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_select_area, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout rlCancelDialogSelectArea = (RelativeLayout) view.findViewById(R.id.rlCancelDialogSelectArea);
        RelativeLayout rlConfirmDialogSelectArea = (RelativeLayout) view.findViewById(R.id.rlConfirmDialogSelectArea);
        mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewCity = (WheelView) view.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
        // Province data is prepared here and again inside setUpData, which then fills the province
        // wheel and, through updateCities, the city and district wheels.
        initProvinceDatas();
        setUpData();
        // On a province change, updateCities reads the new province, resets the city wheel to item
        // 0 and then refreshes the districts.
        mViewProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        mViewCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateAreas();
            }
        });
        // A district change only updates the current district name and id. newValue indexes both
        // the name array keyed by city name and the id array keyed by city area id, so the two
        // arrays must line up.
        mViewDistrict.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
                mCurrentDistrictAreaid = mDistrictDatasareaidMap.get(mCurrentCityAreaid)[newValue];
            }
        });
        rlCancelDialogSelectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rlConfirmDialogSelectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are joined with no separator, e.g. province "P", city "C" and district "D"
                // give "PCD".
                tvAreaEditreceivingaddress.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                // The toast lists the three area ids, each followed by a comma.
                Toast.makeText(EditREceivingAdressActivity.this, "当前选中:" + mCurrentProviceAreaid +","+mCurrentCityAreaid +","+ mCurrentDistrictAreaid +",", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        // The animation style is set first, then the window attributes: x 0, y set to the display
        // height, full width and content height.
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        // Touching outside dismisses the dialog like cancel, leaving the area text unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 设置数据
     */
    private void setUpData() {
        initProvinceDatas();
        // The province wheel shows mProvinceDatas directly, so its index matches the
        // mProvinceDatasAreaid index used in updateCities.
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // updateCities already ends with updateAreas, so the districts are rebuilt twice here;
        // each call resets the district wheel to item 0.
        updateCities();
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // The city index from the wheel picks both the city name, from the map keyed by province
        // name, and its area id, from the map keyed by province area id; e.g. item 1 under
        // province "P" gives the second entry of each array.
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        mCurrentCityAreaid = mCitisDatasAreaidMap.get(mCurrentProviceAreaid)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        // A city with no district entry gets a wheel with one empty item, so the adapter is never
        // given null.
        if (areas == null) {
            areas = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        mViewDistrict.setCurrentItem(0);
        // A null or empty district list leaves the current district name and id blank; otherwise
        // item 0 matches the wheel reset above.
        if (mDistrictDatasMap.get(mCurrentCityName) == null || mDistrictDatasMap.get(mCurrentCityName).length == 0) {
            mCurrentDistrictName = "";
            mCurrentDistrictAreaid = "";
        } else {
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
            mCurrentDistrictAreaid = mDistrictDatasareaidMap.get(mCurrentCityAreaid)[0];
        }

    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        // The province name and area id come from parallel arrays at the same wheel index.
        mCurrentProviceName = mProvinceDatas[pCurrent];
        mCurrentProviceAreaid = mProvinceDatasAreaid[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            // A province with no city entry shows a single empty item.
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // The city wheel goes back to 0 before updateAreas reads its current item, so the
        // districts always follow the first city of the new province.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }
}
