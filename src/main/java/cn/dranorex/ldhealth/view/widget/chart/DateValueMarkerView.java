/*
 * Draws a highlight marker made of two labels. The entry's date sits at the bottom of the chart
 * beside a short vertical tick at the touch x, and its integer y value sits at the right edge of
 * the chart, level with the touch y. refreshContent fills both texts, and draw must follow it
 * because draw measures them. Both labels go through drawLabel, which shifts the canvas up by the
 * padding and paints a background box with the text inside. Each label is drawn between save and
 * restore so those shifts do not accumulate.
 */
package cn.dranorex.ldhealth.view.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import cn.dranorex.ldhealth.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import io.galvafen.utils.util.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateValueMarkerView extends MarkerView {

    /**
     * One paint is shared by the tick, the boxes and the text, so each step sets its own color and
     * style before drawing.
     */
    private Paint paint;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm",Locale.US);

    private String dateText;

    private String valueText;

    private Path path = new Path();

    /**
     * Bounds of the text measured most recently; getTextHeight reads them, so each text must be
     * measured before its label is drawn.
     */
    private Rect textBounds;

    /**
     * Chart size in pixels, given at construction and never changed; it places the labels against
     * the chart's right and bottom edges.
     */
    private float chartWidth;

    private float chartHeight;

    public DateValueMarkerView(Context context, float chartWidth, float chartHeight) {
        super(context, R.layout.item_mark_view);
        LoggerFactory.getLogger(TimeMarkerView.class);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.font_9));

        textBounds  = new Rect();
        this.chartWidth = chartWidth;
        this.chartHeight = chartHeight;
    }

    private void drawLabel(Canvas canvas, String text, boolean top, float paddingHorizontal, float paddingVertical){

        // A top label is lifted by twice the vertical padding and a bottom label by once; the box
        // is the text height plus twice the padding tall.
        canvas.translate(0, -paddingVertical * (top ? 2 : 1));

        paint.setColor(getContext().getResources().getColor(R.color.bg_light_blue));
        canvas.drawRect(0, 0, textWidth(text) + paddingHorizontal * 2, getTextHeight() + paddingVertical * 2 , paint);

        paint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        canvas.drawText(text, paddingHorizontal, -paint.getFontMetrics().top - getTextHeight() / 2f + paddingVertical, paint);
    }

    private float textWidth(String text){
        return paint.measureText(text);
    }

    private float getTextHeight(){
        return textBounds.bottom - textBounds.top;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {

        float  strokeH   = Utils.convertDpToPixel(0.5f);
        float  paddingH  = Utils.convertDpToPixel(3f);
        float  paddingV  = Utils.convertDpToPixel(2f);

        paint.setStrokeWidth(strokeH);

        //draw the marker line
        // Measure the date before the placement, the tick and the date label, because all read
        // the height from these bounds.
        paint.getTextBounds( dateText , 0 , dateText.length() , textBounds );
        // With a 2 dp vertical padding, the date box top is yTranslate - 2 dp = chartHeight -
        // textHeight - 4 dp and its height is textHeight + 4 dp, so its bottom lands exactly on
        // chartHeight.
        float  yTranslate = chartHeight - getTextHeight() - 2 * Utils.convertDpToPixel(1);

        canvas.save();
        canvas.translate(posX, yTranslate);

        paint.setStyle(Paint.Style.STROKE);

        // The tick starts at the date box's top edge and runs down twice the text height.
        path.reset();
        path.moveTo(0, -paddingV);
        path.lineTo(0, -paddingV + getTextHeight() * 2);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);

        //draw the timer view
        canvas.translate(strokeH , 0);
        drawLabel(canvas, dateText, false, paddingH, paddingV);

        canvas.restore();

        //draw the text value
        float  valueTextTranslateX = chartWidth - textWidth(valueText) - 2 * Utils.convertDpToPixel(3);
        canvas.save();
        paint.getTextBounds( valueText , 0 , valueText.length() , textBounds );
        // Raised by the text height, then drawLabel lifts it by twice the padding; a box of
        // textHeight plus twice the padding therefore ends exactly at posY.
        canvas.translate(valueTextTranslateX , posY - getTextHeight());

        drawLabel(canvas, valueText, true, paddingH, paddingV);

        canvas.restore();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e == null){
            dateText = " ";
            valueText = " ";

            return;
        }
        if (e.getData() instanceof Date)
            dateText = dateFormat.format((Date)e.getData());
        else dateText = " ";
        // The y value is truncated toward zero, so 72.9 is shown as 72.
        valueText = "" + (int)e.getY();
    }
}
