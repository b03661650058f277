package monthstar;

import java.io.Serializable;

/**
 * A user on the month's disclosure ranking (the "month star" podium): name, avatar and how many
 * disclosures of theirs were published.
 */
public class MonthStarUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String headUrl;
    private int num;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
