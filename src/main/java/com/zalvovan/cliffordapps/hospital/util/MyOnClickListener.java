/*
 * Callback interface that reports a clicked position together with an arbitrary payload object.
 */
package com.zalvovan.cliffordapps.hospital.util;

public interface MyOnClickListener {
	public void onClickListener(int position, Object obj);
}
