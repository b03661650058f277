/*
 * Draws a range of text as white text on a red rounded label, optionally with a square bitmap icon
 * before or after the text. getSize measures the text and stores the text, icon and label widths
 * in fields, and draw reads those fields back, so draw relies on getSize having been run for the
 * same range first. The padding setters take dp and convert it to pixels through the stored
 * Context, while the field defaults are already in pixels.
 */
package com.draleren.expressnews.local;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class ShapeBackgroundSpan  extends ReplacementSpan  {  
	/**
	 * Defaults are raw pixels; setPaddingLeft, setPaddingRifht and setImgPadding convert their dp
	 * argument before storing it.
	 */
	private int paddingLeft = 4;
    private int paddingRifht = 4;
    private int lableRadius = 8;
    private int lablePadding = 1;
    private int lableLocation = LABLE_LEFT;
    /**
     * imgWidth, textWidth and lableWidth are written by getSize and consumed by draw.
     */
    private int imgWidth;
    private int imgPadding = 4;
    private int textWidth;
    private int lableWidth;
    private int lableColor = 0xffff0033;
    private int textColor = 0xffffffff;
    private Context context;
    public static final int LABLE_LEFT=0;
    public static final int LABLE_RIGHT=1;
    private BitmapDrawable lable;
    
    public ShapeBackgroundSpan(Context context) {
    	this.context = context;
    }
    
    public ShapeBackgroundSpan(Context context,int id) {
    	// Only a BitmapDrawable becomes the icon; any other drawable leaves lable null, so no icon
    	// space is reserved or drawn.
    	Drawable drawable = context.getResources().getDrawable(id);
        if(drawable instanceof BitmapDrawable) {
        	lable = (BitmapDrawable) drawable;
        }
    	this.context = context;
    }  
  
    @Override  
    public int getSize(Paint paint, CharSequence text, int start, int end, 
    		Paint.FontMetricsInt fm) {  
     
    	// Example: text measuring 40px with 4px paddings gives 48; with an icon, ascent -15 and
    	// descent 4 give imgWidth 19, and adding imgPadding 4 gives 71.
    	textWidth = (int)paint.measureText(text, start, end);
    	lableWidth = textWidth;
        lableWidth+=paddingLeft+paddingRifht;
        
        // The icon is square, with each side equal to the font's ascent-to-descent height.
        imgWidth = (int)(Math.abs(paint.ascent())+Math.abs(paint.descent()));
        if(lable!=null) {
        	lableWidth = lableWidth + imgWidth + imgPadding;
        }
    	return lableWidth;
    }

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		paint.setColor(lableColor);
		// The background spans the full measured width and reaches lablePadding beyond the line's
		// top and bottom.
		RectF mRectF = new RectF(x , top-lablePadding, 
				lableWidth + x, bottom+lablePadding);
		canvas.save();
		//画圆角
		canvas.drawRoundRect(mRectF,lableRadius, lableRadius, paint);
		canvas.restore();
		
		float textPosition = x + paddingLeft;
		if(lable!=null) {
			if(lableLocation==LABLE_LEFT) {
				//left
				Rect imgDst =  new Rect(
						(int)textPosition,
						(bottom - top - imgWidth ) / 2 + top, 
						(int)(textPosition) + imgWidth, 
						(bottom - top - imgWidth ) / 2 + top + imgWidth
				);
				// Shifts the text start past the icon and its gap.
				textPosition = textPosition + imgWidth + imgPadding;
				canvas.save();
				canvas.drawBitmap(lable.getBitmap(), null, imgDst, paint);
				canvas.restore();
				
			}else {
				// The icon starts right at the end of the text, so the imgPadding reserved by
				// getSize stays as trailing space.
				Rect imgDst = new Rect(
						(int)(textPosition)+textWidth, 
						(bottom - top - imgWidth ) / 2 + top, 
						(int)(textPosition) + imgWidth+textWidth, 
						(bottom - top - imgWidth ) / 2 + top + imgWidth
						);
				canvas.save();
				canvas.drawBitmap(lable.getBitmap(), null, imgDst, paint);
				canvas.restore();
			}
		}
		paint.setColor(textColor);
		canvas.save();
		float textSize = paint.getTextSize();
		// The baseline sits textSize below the icon top, raised by half the difference between
		// icon and text size: icon top 5, textSize 16 and imgWidth 19 give 5 + 16 - 1.5 = 19.5.
		float yy = (imgWidth - textSize)/2;
		float y1 = (float)((bottom - top - imgWidth ) / 2) + top + textSize - yy;
		canvas.drawText(text, start, end, textPosition, 
				y1 , paint);
		canvas.restore();
	}
	/**
     * 根据手机分辨率将dp转为px
     * 
     * @param context
     * @param dpValue
     * @return
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 4dp at density 2.75 gives
        // 11.5, then 11.
        return (int) (dpValue * scale + 0.5f);
    }
	
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft =  dip2px(context, paddingLeft);
	}
	public void setPaddingRifht(int paddingRifht) {
		this.paddingRifht = dip2px(context, paddingRifht);
	}
	public void setLableRadius(int lableRadius) {
		// Unlike the paddings, the radius is stored in pixels without conversion.
		this.lableRadius = lableRadius;
	}
	public void setLable(Drawable lable) {
		this.lable = (BitmapDrawable)lable;
	}
	public void setImgPadding(int imgPadding) {
		this.imgPadding = dip2px(context, imgPadding);
	}
	public void setLableColor(int lableColor) {
		this.lableColor = lableColor;
	}
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	public void setLableLocation(int lableLocation) {
		this.lableLocation = lableLocation;
	}
}
