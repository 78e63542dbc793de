/*
 * Paints the ECG background grid that sits behind the trace, sized from the screen width rather
 * than from the view's measured size. One major cell is one fifteenth of the screen width. The
 * grid is 15 cells wide and 6 cells tall, or 20 cells tall once the large-scale flag is set. Thick
 * lines mark the major cells and thin lines split each cell into five ticks.
 */
package cn.dranorex.ldhealth.view.widget.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.dranorex.ldhealth.R;

import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.log.LoggerFactory;

public class ECGBgView extends View{

    private Paint gridPaint;
    /**
     * Chooses 20 major rows instead of 6. It is read again on each draw, so call invalidate after
     * changing it to see the new grid.
     */
    private boolean largeScale = false;

    public ECGBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LoggerFactory.getLogger(this.getClass().getSimpleName());
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private int getWinWidth(){
        return Systems.getScreenWidth(getContext());
    }
    /**
     * Cells are square, so the height is the cell width times the row count. For example, a 1080
     * px screen gives 72 px cells, so 432 px tall normally and 1440 px tall in large scale.
     */
    public float getECGViewHeight(){
        if (largeScale){
            return (getWinWidth() / 15f) * 20;
        }else {
            return (getWinWidth() / 15f) * 6;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float ecgWidthCell = 15;
        float ecgHeightCell = 6;
        if (largeScale){
            ecgHeightCell = 20;
        }
        gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.ecg_bg_color));
        gridPaint.setStyle(Paint.Style.FILL);

        // Horizontal lines below reuse this width as their spacing, which keeps the cells square.
        float gridWidth = getWinWidth() / ecgWidthCell;
        gridPaint.setStrokeWidth(3);
        // 纵向直线
        for(float i = 0; i < ecgWidthCell; i++){
            float x = i * gridWidth;
            canvas.drawLine(x, 0, x, getECGViewHeight(), gridPaint);
        }

        // 横向直线
        for(float i = 0; i < (ecgHeightCell + 1); i++){
            float y = i * gridWidth;
            canvas.drawLine(0, y, getWinWidth(), y, gridPaint);
        }

        // 刻度
        gridPaint.setStrokeWidth(1);

        // Five ticks per cell, so 14.4 px apart on a 1080 px screen.
        float tick = gridWidth / 5f;

        for(float i = 0; i < ecgWidthCell * 5; i++){
            float x = i * tick;
            // Skips every fifth tick because a thick major line is already drawn there.
            if (i % 5 != 0)
                canvas.drawLine(x, 0, x, getECGViewHeight(), gridPaint);
        }

        // 横向刻度线
        for(float i = 0; i < ecgHeightCell * 5; i++) {
            float y = i * tick;
            if (i % 5 != 0)
                canvas.drawLine(0, y, getWinWidth(), y, gridPaint);
        }

    }

    /**
     * Sets the large-scale flag that both the grid height and the row count depend on.
     */
    public void setmIsEcgViewLargeScale(boolean largeScale) {
        this.largeScale = largeScale;
    }
}
