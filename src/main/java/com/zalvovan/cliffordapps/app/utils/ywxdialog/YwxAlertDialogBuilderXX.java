/*
 * Extends AlertDialog.Builder so that it keeps the dialog it creates and restyles the dialog's
 * inner views, which it finds by id, after the dialog is shown. creatIt must run first: until then
 * the dialog field is null, so getView and every getter built on it return null, and showIt
 * returns early. Setters such as setTitleColor only store a value, and showIt applies it. The
 * padding setters instead act at once on whatever views exist. showYwx builds on showIt by giving
 * the buttons equal widths and adding divider lines.
 */
package com.zalvovan.cliffordapps.app.utils.ywxdialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AlertDialogLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

/**
 * 仿Dialog类型对话框
 */

public class YwxAlertDialogBuilderXX extends AlertDialog.Builder {
	/**
	 * Stays null until creatIt runs, and getView checks it before any lookup.
	 */
	private AlertDialog dialog=null;
	/**
	 * Zero means "keep the dialog's default", because showIt applies each of these values only
	 * when it is nonzero.
	 */
	private int titleColor=0,titleLayoutGravity=0,titleLayoutOrientation=0;
	/**
	 * messageAlign starts nonzero, so the message is centred horizontally unless setMessageAlign
	 * changes it.
	 */
	private int titleAlign=0,messageAlign=Gravity.CENTER_HORIZONTAL;
	public YwxAlertDialogBuilderXX(@NonNull Context context) {
		super(context);
	}

	public YwxAlertDialogBuilderXX(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
	}
	/**
	 * Builds the dialog from the options given to this builder without showing it; call it before
	 * showIt, showYwx or any view getter.
	 */
	public YwxAlertDialogBuilderXX creatIt(){
		dialog=super.create();
		return this;
	}
	/**
	 * The styling steps follow dialog.show() because the dialog's content views can only be found
	 * after the dialog has been shown.
	 */
	public YwxAlertDialogBuilderXX showIt(){
		if(dialog==null)return this;
		dialog.show();
		if (titleColor != 0) {
			getTitleView().setTextColor(titleColor);
		}
		if (titleAlign != 0) {
			getTitleView().setGravity(titleAlign);
		}
		if (messageAlign != 0) {
			if (getMessageView() != null) {
				getMessageView().setGravity(messageAlign);
			}
		}
		if (titleLayoutGravity != 0) {
			getTitleLayout().setGravity(titleLayoutGravity);
		}
		if (titleLayoutOrientation != 0) {
			getTitleLayout().setOrientation(titleLayoutOrientation);
		}
		// Clears the icon's layout margins; the cast assumes the icon's parent uses LinearLayout
		// parameters.
		if (getIconView()!=null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getIconView().getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			getIconView().setLayoutParams(params);
		}
		// Always sets 100 px of message padding at the top and bottom, replacing any padding set
		// earlier with setMessagePadding.
		setMessagePadding(0,100,0,100);
		// These fixed size and colour values override a titleColor applied above; setTitleAlign
		// here only stores the value, so it takes effect on a later showIt call.
		if(getTitleView()!=null){
			getTitleView().setTextSize(15);
			getTitleView().setTextColor(getContext().getResources().getColor(R.color.grgray));
			setTitleAlign(Gravity.CENTER_HORIZONTAL);
		}
		return this;
	}
	/**
	 * Runs showIt, hides the spacer, and gives each button width 0 with weight 1, so the visible
	 * buttons share the bar evenly, for example half each when two are shown.
	 */
	public YwxAlertDialogBuilderXX showYwx(){
		showIt();
		getSpacerView().setVisibility(View.GONE);
		int weight=1;
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(R.color.dark_gray));
		addButtonLine();
		return this;
	}
	/**
	 * Must run after the dialog is shown, because the layout lookups would return null before
	 * that.
	 */
	public YwxAlertDialogBuilderXX addButtonLine(){
		View divider=new View(getContext());
		View divider2=new View(getContext());
		int color=getContext().getResources().getColor(R.color.line);
		divider.setBackgroundColor(color);
		divider2.setBackgroundColor(color);
		// A 1 px full-width line inserted as child index 3 of the parentPanel layout.
		getAlertDialogLayout().addView(divider,3,new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
		// The vertical 1 px separator goes into the spacer's parent, also at index 3, only when
		// the negative button is visible.
		if(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility()==View.VISIBLE) {
			((ViewGroup)getSpacerView().getParent()).addView(divider2, 3, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return this;
	}

	public YwxAlertDialogBuilderXX addContentPadding() {
		getAlertDialogLayout().setPadding(0, 100, 0, 0);
		getMessageView().setPadding(0,0,0,100);
		return this;
	}

	/**
	 * Replaces all four paddings, leaving only 100 px at the bottom.
	 */
	public YwxAlertDialogBuilderXX setMessagePadding() {
		getMessageView().setPadding(0,0,0, 100);
		return this;
	}

	public AlertDialog getAlertDialog(){
		return dialog;
	}
	public TextView getTitleView() {
		//android:id="@id/alertTitle"
		return (TextView) getView(R.id.alertTitle);
	}
	public LinearLayout getTitleLayout() {
		//xml中所设置的
		return (LinearLayout) getView(R.id.title_template);
	}
	public AppCompatImageView getIconView() {
		//xml中所设置的
		return (AppCompatImageView) getView(android.R.id.icon);
	}
	public Space getSpacerView() {
		//android:id="@id/spacer"
		return (Space) getView(R.id.spacer);
	}
	/**
	 * Unlike the stored setters, the padding setters act at once and do nothing when the view
	 * can't be found.
	 */
	public YwxAlertDialogBuilderXX setTitlePadding(int left,int top, int right,int bottom) {
		if (getTitleView() != null) {
			getTitleView().setPadding(left,top, right,bottom);
		}
		return this;
	}
	public YwxAlertDialogBuilderXX setIconPadding(int left,int top, int right,int bottom) {
		if (getIconView() != null) {
			getIconView().setPadding(left,top, right,bottom);
		}
		return this;
	}
	public YwxAlertDialogBuilderXX setMessagePadding(int left,int top, int right,int bottom) {
		if (getMessageView() != null) {
			getMessageView().setPadding(left,top, right,bottom);
		}
		return this;
	}
	public AlertDialogLayout getAlertDialogLayout() {
		//android:id="@id/parentPanel"
		return (AlertDialogLayout) getView(R.id.parentPanel);
	}
	public TextView getMessageView() {
		return  (TextView) getView(android.R.id.message);
	}
	/**
	 * Stored only; applied on the next showIt.
	 */
	public YwxAlertDialogBuilderXX setTitleLayoutGravity(int gravity) {
		titleLayoutGravity = gravity;
		return this;
	}

	public YwxAlertDialogBuilderXX setTitleLayoutOrientation(int Orientation) {
		titleLayoutOrientation = Orientation;
		return this;
	}
	public YwxAlertDialogBuilderXX setTitleColor(int color) {
		titleColor = color;
		return this;
	}
	/*默认TextView.TEXT_ALIGNMENT_INHERIT*/
	public YwxAlertDialogBuilderXX setTitleAlign(int align) {
		titleAlign = align;
		return this;
	}
	public YwxAlertDialogBuilderXX setMessageAlign(int align) {
		messageAlign = align;
		return this;
	}
	/**
	 * Returns null before creatIt; after that it returns whatever findViewById finds on the
	 * dialog.
	 */
	public View getView(int id){
		if(dialog==null)return null;
		return dialog.findViewById(id);
	}
}
