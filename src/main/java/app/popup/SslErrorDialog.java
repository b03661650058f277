/*
 * Builds the text and buttons for the SSL error popup. The message is the failing URL's host
 * followed by a reason picked from the primary error code, in one of two languages chosen by
 * SharedSettings.isChannelCh. Back cancels the handler and continue proceeds. The handled flag is
 * shared by both buttons and the dismiss listener, so the handler is answered at most once. show
 * must be called after construction to display the popup.
 */
package app.popup;

import android.content.Context;
import android.net.http.SslError;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SharedSettings;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Popup for a WebView SSL error. The handler is resolved when the user taps one of the two
 * buttons, and cancelled if the popup is dismissed any other way.
 */
public class SslErrorDialog {
    private View anchorView;
    PopupWindow popupWindow;
    /**
     * Set before any dismiss that the class starts itself, so the dismiss listener cancels only
     * when neither button was tapped.
     */
    private boolean handled;

    public SslErrorDialog(View anchorView, final SslErrorHandler handler, SslError error) {
        View contentView = View.inflate(anchorView.getContext(), R.layout.sslerror_layout, null);
        this.anchorView = anchorView;

        Context context = anchorView.getContext();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Popup width is four fifths of the screen, for example 864 pixels on a 1080-pixel
        // display.
        popupWindow = new PopupWindow(contentView,width*4/5,LinearLayout.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setOnDismissListener(() -> {
            if (!handled) {
                handled = true;
                handler.cancel();
            }
        });

        TextView titleTX = (TextView) contentView.findViewById(R.id.ssl_tx_title);
        TextView msgTX = (TextView) contentView.findViewById(R.id.ssl_tx_msg);
        StringBuffer message = new StringBuffer();
        try {
            // If the URL cannot be parsed, the host line is left out and only the reason is shown.
            URI uri = new URI(error.getUrl());
            message.append(uri.getHost());
            message.append("\n");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Each known code maps to its own message, with the channel check picking the variant. Any
        // other code appends one fixed message without the channel check.
        if (error.getPrimaryError() == android.net.http.SslError.SSL_DATE_INVALID)
            message.append(SharedSettings.isChannelCh(context)? "该网站的安全证书是无效的": "The date of the certificate is invalid");
        else if (error.getPrimaryError() == android.net.http.SslError.SSL_EXPIRED)
            message.append(SharedSettings.isChannelCh(context)? "该网站的安全证书已经过期了" : "The certificate has expired");
        else if (error.getPrimaryError() == android.net.http.SslError.SSL_IDMISMATCH)
            message.append(SharedSettings.isChannelCh(context) ? "该网站的主机名不匹配" : "Hostname mismatch");
        else if (error.getPrimaryError() == android.net.http.SslError.SSL_INVALID)
            message.append(SharedSettings.isChannelCh(context) ? "该网站发生了一个通用的未知错误" : "A generic error occurred");
        else if (error.getPrimaryError() == android.net.http.SslError.SSL_NOTYETVALID)
            message.append(SharedSettings.isChannelCh(context) ? "该网站的证书还没有生效" : "The certificate is not yet valid");
        else if (error.getPrimaryError() == android.net.http.SslError.SSL_UNTRUSTED)
            message.append(SharedSettings.isChannelCh(context) ? "该网站的证书来自不受信任的证书颁发机构" : "The certificate authority is not trusted");
        else {
            message.append(("该网站的安全证书存在问题"));
        }

        msgTX.setText(message.toString());

        Button backBTN = (Button) contentView.findViewById(R.id.ssl_btn_back);
        Button continueBTN = (Button) contentView.findViewById(R.id.ssl_btn_continue);
        backBTN.setOnClickListener(v->onBackClick(handler,v));
        continueBTN.setOnClickListener(v->onContinueClick(handler,v));
    }


    private void onBackClick(SslErrorHandler handler,View v) {
        // The flag is set first so the dismiss below does not trigger a second cancel.
        handled = true;
        popupWindow.dismiss();
        handler.cancel();
    }

    private void onContinueClick(SslErrorHandler handler,View v) {
        // Setting handled before dismiss keeps the dismiss listener from calling cancel ahead of
        // proceed.
        handled = true;
        popupWindow.dismiss();
        handler.proceed();
    }

    public void show() {
        if(popupWindow!=null && anchorView!=null){
            // Shown centered on the anchor's root view rather than next to the anchor itself.
            popupWindow.showAtLocation(anchorView.getRootView(), Gravity.CENTER,0,0);
        }
    }

}
