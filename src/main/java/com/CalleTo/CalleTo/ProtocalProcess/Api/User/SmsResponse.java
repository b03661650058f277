/*
 * Carries an SMS answer: one SmsData with an sms access token and a phone number, set and read
 * through plain accessors or the public fields.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

public class SmsResponse extends ApiResponse {
	
	public SmsData responseData;

	public SmsData getResponseData() {
		return responseData;
	}

	public void setResponseData(SmsData responseData) {
		this.responseData = responseData;
	}

	/**
	 * Not static, so each SmsData is bound to an enclosing SmsResponse and is created as
	 * response.new SmsData(). Java serialization of an SmsData also writes that enclosing
	 * instance.
	 */
	public class SmsData implements Serializable{
		public String smsAccessToken;
		public String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public String getSmsAccessToken() {
			return smsAccessToken;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public void setSmsAccessToken(String smsAccessToken) {
			this.smsAccessToken = smsAccessToken;
		}
	}

}
