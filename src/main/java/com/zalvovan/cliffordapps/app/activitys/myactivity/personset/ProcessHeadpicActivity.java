/*
 * Crop screen for a picture. onCreate reads the bmpPath extra, adds a full-size CutView into the
 * frame layout and passes it the path. The confirm button leaves through onBackPressed, and the
 * reset button sets the view's scale back to 1.0. A private helper masks a bitmap to a circle.
 */
package com.zalvovan.cliffordapps.app.activitys.myactivity.personset;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.picprocess.cutpic.CutView;

/**
 * 头像剪裁工具
 */
public class ProcessHeadpicActivity extends Activity  implements View.OnClickListener{
	private Button bnConfirmMyprocessheadpic;
	private Button bnResetMyprocessheadpic;
	private CutView m_view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_process_headpic);
		Bundle bundle = getIntent().getExtras();
        String bmpPath = bundle.getString("bmpPath");
        
		FrameLayout.LayoutParams l= new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		bnConfirmMyprocessheadpic = (Button) findViewById(R.id.bnConfirmMyprocessheadpic);
		bnResetMyprocessheadpic = (Button) findViewById(R.id.bnResetMyprocessheadpic);
		
		bnConfirmMyprocessheadpic.setOnClickListener(this);
		bnResetMyprocessheadpic.setOnClickListener(this);
		
		// The CutView is created in code after the layout is set so that it fills
		// flMyprocessheadpic; SetImage gets the path only after the view is attached.
		m_view = new CutView(this);
		m_view.setLayoutParams(l);
		FrameLayout frameLayout= (FrameLayout) findViewById(R.id.flMyprocessheadpic);
		frameLayout.addView(m_view);
		m_view.SetImage(bmpPath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnConfirmMyprocessheadpic://确认按钮
			onBackPressed();
			break;
		case R.id.bnResetMyprocessheadpic://重置按钮
			if(m_view!=null){
				// Reset sets the scale back to 1.0 through setScale and does nothing else here.
				m_view.setScale(1.0f);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a min by min ARGB bitmap: it paints an opaque circle of radius min/2, then with
	 * SRC_IN draws the source at 0,0, so only source pixels inside the circle remain. For example,
	 * min 100 keeps the top-left 100 by 100 region of the source, clipped to a circle centred at
	 * 50,50.
	 */
	private Bitmap createCircleImage(Bitmap source, int min)
	{
	    final Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
	    /**
	     * 产生一个同样大小的画布
	     */
	    Canvas canvas = new Canvas(target);
	    /**
	     * 首先绘制圆形
	     */
	    canvas.drawCircle(min / 2, min / 2, min / 2, paint);
	    /**
	     * 使用SRC_IN
	     */
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    /**
	     * 绘制图片
	     */
	    canvas.drawBitmap(source, 0, 0, paint);
	    return target;
	}
}
