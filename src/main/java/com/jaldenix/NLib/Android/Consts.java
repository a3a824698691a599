/*
 * Constants for the market billing code: -1 as the invalid request ID, and the response codes the
 * service sends.
 */
package com.jaldenix.NLib.Android;

public class Consts {

	public static final long BILLING_RESPONSE_INVALID_REQUEST_ID = -1;

	/**
	 * The market billing service's response codes, in its numbering: the ordinal is the code.
	 */
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		// An unknown code reads as RESULT_ERROR.
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = ResponseCode.values();
			// For example, 3 gives values[3], RESULT_BILLING_UNAVAILABLE, while 7 or -1 give
			// RESULT_ERROR.
			if (index < 0 || index >= values.length) {
				return RESULT_ERROR;
			}
			return values[index];
		}
	}
}
