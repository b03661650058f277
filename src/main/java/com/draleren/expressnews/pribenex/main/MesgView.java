/*
 * Builds and fills a header showing how many new messages there are and, when known, the avatar of
 * the last message's sender. getmsgView inflates the view and must be called before setNewMsgData,
 * which reads the views it finds. The image loader and its avatar placeholder options are created
 * on the first avatar to display and reused after that.
 */
package com.draleren.expressnews.pribenex.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.belvonor.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MesgView {
    Activity mActivity;
    View newmsgheadview;
    LinearLayout lin_newmsg;
    ImageView newmsgicon;
    TextView newmsgnum;
    /**
     * 图片加载
     */
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions options;
    public MesgView(Activity activity){
        mActivity = activity;
    }

    public View getmsgView(){
        // Inflated with no parent, so the caller attaches the returned view.
        newmsgheadview = LayoutInflater.from(mActivity).inflate(R.layout.moonshownewmessage_headerview,null);
        lin_newmsg = (LinearLayout) newmsgheadview.findViewById(R.id.lin_newmsg);
        newmsgicon = (ImageView) newmsgheadview.findViewById(R.id.pribenex_msg_user_pic);
        newmsgnum = (TextView) newmsgheadview.findViewById(R.id.msg_num);
        return newmsgheadview;
    }


    /**
     * A null message hides the whole row; otherwise the count text is always set. The avatar shows
     * only when the last message and its user are present and the avatar URL is not null. Every
     * other case hides the icon, so no picture from an earlier call is left showing.
     */
    public void setNewMsgData(BeanDeal.NewMessage newmsg){
        if(newmsg!=null){
            lin_newmsg.setVisibility(View.VISIBLE);
            // Appends a fixed Chinese suffix and two trailing spaces to the count.
            String msgnum = newmsg.getCount()+"条新消息  ";
            String iconurl;
            if(newmsg.getLastMessage()!=null){
                // A missing user yields a null URL, which takes the branch that hides the icon.
                iconurl=newmsg.getLastMessage().getUser() ==null ? null : newmsg.getLastMessage().getUser().getAvatar();
                if(iconurl!=null) {
                    // Created once, on the first avatar URL; later calls reuse the same loader and
                    // options.
                    if(mImageLoader==null) {
                        mImageLoader = ImageLoader.getInstance();
                        options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .resetViewBeforeLoading(false)
                                .cacheOnDisc(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .showImageOnLoading(R.drawable.account_avatar)
                                .showImageOnFail(R.drawable.account_avatar)
                                .showImageForEmptyUri(R.drawable.account_avatar)
                                .build();
                    }
                    newmsgicon.setVisibility(View.VISIBLE);
                    mImageLoader.displayImage(iconurl,newmsgicon,options);
                }else{
                    newmsgicon.setVisibility(View.GONE);
                }
                newmsgnum.setText(msgnum);
            }else{
                newmsgnum.setText(msgnum);
                newmsgicon.setVisibility(View.GONE);
            }
        }else{
            lin_newmsg.setVisibility(View.GONE);
        }
    }

}
