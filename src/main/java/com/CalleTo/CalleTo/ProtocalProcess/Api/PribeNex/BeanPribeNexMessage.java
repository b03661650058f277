package com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

/**
 * The reply to the post-message list request (message/getlist made by APIPribeNex): no screen
 * reads its list, so only the envelope (result code and tips) is kept.
 */
public class BeanPribeNexMessage extends BaseBean {
    private static final long serialVersionUID = 1L;
}
