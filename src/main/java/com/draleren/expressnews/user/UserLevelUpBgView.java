package com.draleren.expressnews.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The glow behind the level badge of the user-frame dialog: a soft gold light that fades out from
 * the centre of the view.
 */
public class UserLevelUpBgView extends View {
    private static final int GLOW = 0xCCFFD54F;
    private static final int FADE = 0x00FFD54F;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UserLevelUpBgView(Context context) {
        super(context);
    }

    public UserLevelUpBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserLevelUpBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = Math.max(1f, Math.min(w, h) / 2f);
        paint.setShader(new RadialGradient(w / 2f, h / 2f, radius, GLOW, FADE, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
