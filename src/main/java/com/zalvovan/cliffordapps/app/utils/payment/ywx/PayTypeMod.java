/*
 * Data holder for a payment-type response: a status, an error message and a list of payment
 * entries.
 */
package com.zalvovan.cliffordapps.app.utils.payment.ywx;

import java.util.ArrayList;

//生成支付类型BEAN
public class PayTypeMod {

	public String stat;
	public ArrayList<Content> content;
	public String errMsg;

	public class Content {
		public String payname;
		public String payid;
		public String dictkey;
	}

}
