/*
 * Shows a centered popup describing a WebView certificate error and forwards the user's choice, go
 * back or continue, to the SslErrorHandler. The decided flag makes the handler get one answer.
 * Each button sets the flag before dismissing. The dismiss listener cancels only when no button
 * was pressed, for example when the popup is closed some other way. Nothing appears until show is
 * called after construction.
 */
package com.mb.library.ui.widget.popAlert;

import android.content.Context;
import android.net.http.SslError;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.SslErrorHandler;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class SslErrorAlert {
    PopupWindow popWindow = null;
    private View parentView = null;
    private boolean decided = false;

    public SslErrorAlert(View v, final SslErrorHandler handler, SslError error) {
        View view = View.inflate(v.getContext(),
                R.layout.sslerror_layout, null);
        parentView = v;
        Context context = v.getContext();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The popup is four fifths of the screen width in pixels, so a 1080 px wide screen gives
        // 864 px. The height wraps the content.
        popWindow = new PopupWindow(view, width * 4 / 5, LayoutParams.WRAP_CONTENT, true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!decided) {
                    decided = true;
                    handler.cancel();
                }
            }
        });
        TextView tx_title = (TextView) view.findViewById(R.id.ssl_tx_title);
        TextView tx_msg = (TextView) view.findViewById(R.id.ssl_tx_msg);
        StringBuffer buff = new StringBuffer();
        // The first message line is the host of the failing URL. If the URL can't be parsed, that
        // line is skipped.
        try {
            URI uri = new URI(error.getUrl());
            buff.append(uri.getHost()).append("\n");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Each known primary error code picks a message in Chinese or English, based on the
        // language setting. Any other code falls through to one generic message.
        if (error.getPrimaryError() == 4) {
            buff.append(SetUtils.isSetChLanguage(context) ? "该网站的安全证书是无效的" : "The date of the certificate is invalid");
        } else if (error.getPrimaryError() == 1) {
            buff.append(SetUtils.isSetChLanguage(context) ? "该网站的安全证书已经过期了" : "The certificate has expired");
        } else if (error.getPrimaryError() == 2) {
            buff.append(SetUtils.isSetChLanguage(context) ? "该网站的主机名不匹配" : "Hostname mismatch");
        } else if (error.getPrimaryError() == 5) {
            buff.append(SetUtils.isSetChLanguage(context) ? "该网站发生了一个通用的未知错误" : "A generic error occurred");
        } else if (error.getPrimaryError() == 0) {
            buff.append(SetUtils.isSetChLanguage(context) ? "该网站的证书还没有生效" : "The certificate is not yet valid");
        } else if (error.getPrimaryError() == 3) {
            buff.append(SetUtils.isSetChLanguage(context) ? "该网站的证书来自不受信任的证书颁发机构" : "The certificate authority is not trusted");
        } else {
            buff.append("该网站的安全证书存在问题");
        }
        tx_msg.setText(buff.toString());
        Button btn_cancel = (Button) view.findViewById(R.id.ssl_btn_back);
        Button btn_continue = (Button) view.findViewById(R.id.ssl_btn_continue);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss, so the dismiss listener does not cancel the
                // handler a second time.
                decided = true;
                popWindow.dismiss();
                handler.cancel();
            }
        });
        btn_continue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same ordering as the back button: the flag is set first, so only proceed
                // reaches the handler.
                decided = true;
                popWindow.dismiss();
                handler.proceed();
            }
        });
    }

    public void show() {
        if (popWindow != null && parentView != null) {
            // Centers the popup over the root view of the view given to the constructor.
            popWindow.showAtLocation(parentView.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

}
