package reward;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Reward (打赏) statistics of one post or guide: how many people gave how much gold, who they are,
 * whether the signed-in user has rewarded it already, the gold that user has left and the amounts
 * offered to choose from.
 */
public class RewardStatistics implements Serializable {
    private static final long serialVersionUID = 1L;

    private Count count;
    private List<UserInfo> list;
    private boolean rewarded;
    private int gold;
    private List<Integer> nums;

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    /** The users who rewarded, newest first. */
    public List<UserInfo> getList() {
        return list;
    }

    public void setList(List<UserInfo> list) {
        this.list = list;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    /** Gold the signed-in user has left to give. */
    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    /** Amounts the reward dialog offers; null or empty means the default ones. */
    public List<Integer> getNums() {
        return nums;
    }

    public void setNums(List<Integer> nums) {
        this.nums = nums;
    }

    /** Totals: people who rewarded and the gold they gave. */
    public static class Count implements Serializable {
        private static final long serialVersionUID = 1L;

        private int man;
        private int gold;

        public int getMan() {
            return man;
        }

        public void setMan(int man) {
            this.man = man;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }
    }
}
