/*
 * Lists the targets and actions a share menu can offer.
 */
package share2;

public enum ShareChannel {
    WECHAT,
    WECHAT_TIMELINE,
    WEIBO,
    QQ,
    QQZ,
    MORE,
    COPY,
    PICTURE,
    SMS,
    EMAIL,
    FACEBOOK,
    BLACKLIST,
    REPORT
}
