/*
 * Shows the personal page and switches between logged-in and guest behaviour depending on whether
 * a phone number is stored under "loginPhonenumber" in the "user" preferences. loadState is
 * derived from that key in onCreateView and again in onStart, so a login finished in another
 * activity is picked up when the fragment starts again. onStart also loads the stored head image
 * from external storage when headSignal is set, and onClick either opens the login screen or
 * clears the stored login.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentmy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.loginactivity.LoginMainActivity;
import com.zalvovan.cliffordapps.app.utils.picprocess.LoadLoacalPic;
import com.zalvovan.cliffordapps.app.utils.picprocess.imgcircle.CircularImage;

import java.io.File;

/**
 *
 *我的Fragment
 */

public class MyFragment extends Fragment  implements View.OnClickListener{

	private View view;
	private RelativeLayout rlInfoMymainfragment,rlPicMymainfragment,llExitMymainfragment;

	/**
	 * True while a login phone number is stored; onClick reads it to choose between the guest and
	 * logged-in actions.
	 */
	private boolean loadState;
	private CircularImage ivHeadpicMyfragment;
	public File touxiang;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		this.view = inflater.inflate(R.layout.my_main_fragment, container,
				false);

		SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		String loginPhonenumber = sp.getString("loginPhonenumber", "");
		// A missing key reads as the "" default, so no stored number means guest.
		if(loginPhonenumber.equals("")){
			loadState = false;
		}else{
			loadState = true;
		}

		ivHeadpicMyfragment = (CircularImage) view.findViewById(R.id.ivHeadpicMyfragment);
		rlInfoMymainfragment = (RelativeLayout) view.findViewById(R.id.rlInfoMymainfragment);

		rlPicMymainfragment = (RelativeLayout) view.findViewById(R.id.rlPicMymainfragment);
		llExitMymainfragment = (RelativeLayout) view.findViewById(R.id.llExitMymainfragment);
		rlInfoMymainfragment.setOnClickListener(this);

		llExitMymainfragment.setOnClickListener(this);
		rlPicMymainfragment.setBackgroundResource(R.drawable.my_main_headpic);
		ivHeadpicMyfragment.setVisibility(View.INVISIBLE);

		Log.e("Fragment","onCreateView==>被调用");
		return this.view;
	}

    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);

        String loginPhoneNumber = sp.getString("loginPhonenumber", "");

		//是否已经存储过头像了
		boolean headSignal = sp.getBoolean("headSignal", false);
		// The image file is read only when headSignal says a head image was stored before.
		String mImgPath = Environment.getExternalStorageDirectory() + "/10000s/touxiang.png";
		if(headSignal){
			Bitmap bitmap = LoadLoacalPic.getLoacalBitmap(mImgPath);
			ivHeadpicMyfragment.setImageBitmap(bitmap);
		}
		if(loginPhoneNumber.equals("")){
			loadState = false;
		}else{
			loadState = true;
		}
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlInfoMymainfragment:

				// The info row opens the login screen only for guests; for a logged-in user the
				// click does nothing.
				if(!loadState){
					startActivity(new Intent(getActivity(),LoginMainActivity.class));
				}

				break;

			case R.id.llExitMymainfragment:

				if(loadState){
					SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);

					SharedPreferences.Editor edit = sp.edit();
					// Logging out removes the phone number, the password and the head-image flag;
					// commit writes them synchronously before the toast is shown.
					edit.remove("loginPhonenumber");
					edit.remove("loginPw");
					edit.remove("headSignal");
					edit.commit();
					Toast.makeText(getActivity(), "成功退出了。。。", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getActivity(), "您是游客状态，不能退出。。。", Toast.LENGTH_LONG).show();
				}

				// Set false on both branches, so the next info click opens login without waiting
				// for onStart to recheck the preferences.
				loadState = false;

				break;

		}
	}

}
