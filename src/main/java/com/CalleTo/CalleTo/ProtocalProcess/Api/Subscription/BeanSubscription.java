package com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subscription.Subscription;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;

import java.io.Serializable;
import java.util.List;

/**
 * Answers of the subscription api (APISubscription): the user's alert rules, and the deals those
 * rules matched (the push message list).
 */
public class BeanSubscription {

	/** The user's alert rules. */
	public static class BeanSubscriptionList extends BaseBean {

		private ResponseData responseData;

		public ResponseData getResponseData() {
			return responseData;
		}

		public void setResponseData(ResponseData responseData) {
			this.responseData = responseData;
		}

		public static class ResponseData implements Serializable {
			private List<Subscription> subscriptions;

			public List<Subscription> getSubscriptions() {
				return subscriptions;
			}

			public void setSubscriptions(List<Subscription> subscriptions) {
				this.subscriptions = subscriptions;
			}
		}
	}

	/** The deals the user's alert rules matched. */
	public static class BeanSubscriptionAlertList extends BaseBean {

		private ResponseData responseData;

		public ResponseData getResponseData() {
			return responseData;
		}

		public void setResponseData(ResponseData responseData) {
			this.responseData = responseData;
		}

		public static class ResponseData implements Serializable {
			private List<LocalDeal> deals;

			public List<LocalDeal> getDeals() {
				return deals;
			}

			public void setDeals(List<LocalDeal> deals) {
				this.deals = deals;
			}
		}
	}
}
