/*
 * Reply to the index request, packing everything for one screen into a single serializable
 * IndexData payload. It holds several DisclosureItem lists, ad banners, ranking entries,
 * per-subarea index entries, a reward rule and a total. Getters return the stored references and
 * setters store whatever they are given, so changing a returned list changes the payload itself.
 */
package disclosure2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ad.model.AdImageInfo;
import app.disclosure.DisclosureItem;
import app.disclosure.RankItem;
import app.disclosure.RewardInfo;
import app.disclosure.SubareaIndex;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class IndexResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;

	public static class IndexData implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Each list starts empty, so a list getter returns null only after its setter has been
		 * passed null.
		 */
		private List<AdImageInfo> banners = new ArrayList<AdImageInfo>();
		private List<DisclosureItem> blockbusters = new ArrayList<DisclosureItem>();
		private List<RankItem> ranking = new ArrayList<RankItem>();
		private List<DisclosureItem> topFive = new ArrayList<DisclosureItem>();
		private List<DisclosureItem> newest = new ArrayList<DisclosureItem>();
		private List<SubareaIndex> subareaIndex = new ArrayList<SubareaIndex>();
		/**
		 * The only payload field without a default; it stays null when the reply carries no reward
		 * rule or the setter is never called.
		 */
		private RewardInfo rewardRule;
		/**
		 * Kept as a string defaulting to "", matching DisclosureListResponse and not the int total
		 * in ListResponse.
		 */
		private String total = "";
		public List<AdImageInfo> getBanners() {
			return banners;
		}
		public List<DisclosureItem> getBlockbusters() {
			return blockbusters;
		}
		public List<DisclosureItem> getNewest() {
			return newest;
		}
		public List<RankItem> getRanking() {
			return ranking;
		}
		public RewardInfo getRewardRule() {
			return rewardRule;
		}
		public List<SubareaIndex> getSubareaIndex() {
			return subareaIndex;
		}
		public List<DisclosureItem> getTopFive() {
			return topFive;
		}
		public String getTotal() {
			return total;
		}
		public void setBanners(List<AdImageInfo> banners) {
			this.banners = banners;
		}
		public void setBlockbusters(List<DisclosureItem> blockbusters) {
			this.blockbusters = blockbusters;
		}
		public void setNewest(List<DisclosureItem> newest) {
			this.newest = newest;
		}
		public void setRanking(List<RankItem> ranking) {
			this.ranking = ranking;
		}
		public void setRewardRule(RewardInfo rewardRule) {
			this.rewardRule = rewardRule;
		}
		public void setSubareaIndex(List<SubareaIndex> subareaIndex) {
			this.subareaIndex = subareaIndex;
		}
		public void setTopFive(List<DisclosureItem> topFive) {
			this.topFive = topFive;
		}
		public void setTotal(String total) {
			this.total = total;
		}
	}

	/**
	 * Null until setResponseData runs, unlike the defaulted fields inside IndexData.
	 */
	private IndexData responseData;

	public IndexData getResponseData() {
		return responseData;
	}

	public void setResponseData(IndexData responseData) {
		this.responseData = responseData;
	}



}
