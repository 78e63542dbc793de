/*
 * Fills one rectangle, given in the view's own pixel coordinates through setRect, with translucent
 * red over whatever lies below. The rectangle starts as all zeros, so nothing shows until setRect
 * is called.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class CalorieZoneView extends View{

    private RectF rect = new RectF();
    private Paint paint = new Paint();

    public CalorieZoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setRect(float left, float top, float right, float bottom) {
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
        postInvalidate();
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        canvas.drawRect( rect, paint );
    }

    public CalorieZoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias( true );
        paint.setColor( getContext().getResources().getColor( R.color.red ) );
        // setAlpha must come after setColor, because setColor also sets alpha; 30 out of 255 is
        // about 12% opacity.
        paint.setAlpha( 30 );
    }
}
