/*
 * Subclasses JCommonService unchanged, giving JPush a service class in this package.
 */
package com.draleren.expressnews.push.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
