/*
 * Draws a horizontal bar split into equal-width slices, one per status code, each coloured from
 * the status_color resource array. setStatus copies the codes into the statuses list and turns
 * them into a parallel array of colours, barColors, that onDraw reads by index. setStatus and
 * onDraw are synchronized on the view, so a redraw never sees a half-rebuilt list.
 * findNearestMarker searches the same list for code 5 within a window that scales with the list
 * length.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.dranorex.ldhealth.R;

import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class EcgStatusProgressBar extends View {

    /**
     * Kept in step with barColors: every successful setStatus rebuilds both to the same length.
     */
    private List<Integer> statuses;
    private int[] statusColors;
    private int[] barColors;
    private RectF rect;
    private Paint paint;

    public EcgStatusProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int dpToPx( int dp ) {
        return (int)( dp * ( getContext().getResources().getDisplayMetrics().densityDpi / 160f ) );
    }

    private void initView() {
        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias( true );
        paint.setStrokeWidth( dpToPx( 4 ) );
        // Index 5 is read directly, so the resource array needs at least six entries.
        statusColors = getContext().getResources().getIntArray( R.array.status_color );
        statuses = new ArrayList<>();
    }

    /**
     * 寻找最近的标记位索引
     *
     * @param index 索引
     * @return 标记位索引
     */
    public int findNearestMarker( int index ) {
        // Returns -1 for an out-of-range index, and returns the index itself when it already holds
        // marker code 5.
        if ( index < 0 || index >= statuses.size() ) {
            return -1;
        }
        if ( statuses.get( index ) == 5 ) {
            return index;
        }
        int step = 1;
        // The window is 5% of the list, and fetchLimit starting at 1 allows count - 1 steps each
        // way: 100 entries give count 5 and a search of 1 to 4 steps. Lists under 40 entries give
        // count 1 or less, so only the index itself is checked.
        int count = (int) ( statuses.size() * 0.05 );
        int fetchLimit = 1;
        int fIndex = -1, bIndex = -1;
        while ( ( index + step < statuses.size() ) && ( fetchLimit < count ) ) {
            if ( statuses.get( index + step ) == 5 ) {
                fIndex = index + step;
                break;
            }
            step++;
            fetchLimit++;
        }
        step = 1;
        fetchLimit = 1;
        while ( ( index - step >= 0 ) && ( fetchLimit < count ) ) {
            if ( statuses.get( index - step ) == 5 ) {
                bIndex = index - step;
                break;
            }
            step++;
            fetchLimit++;
        }
        // With a hit on only one side, that hit is returned; with none, both are -1 and so is the
        // result.
        if ( fIndex == -1 || bIndex == -1 ) {
            return bIndex != -1 ? bIndex : fIndex;
        }
        // On equal distances the earlier marker wins, because the strict < fails.
        return fIndex - index < index - bIndex ? fIndex : bIndex;
    }

    public int getStatus( int index ) {
        return statuses.get( index );
    }

    public int getStatusSize() { return statuses.size();}

    @Override
    protected synchronized void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        float width = canvas.getWidth() - getPaddingRight() - getPaddingLeft();
        float left = getPaddingLeft();
        int itemCount = statuses.size();
        rect.top = (float) ( canvas.getHeight() / 4.0 );
        rect.bottom = (float) ( canvas.getHeight() * 3.0 / 4.0 );
        // With an empty list the width is infinite, but the loop does not run, so nothing is
        // drawn.
        float itemWidth = width / itemCount;
        for ( int i = 0; i < itemCount; i++ ) {
            paint.setColor( barColors[i] );
            rect.left = left;
            // A marker slice narrower than 2 px is stretched 2 px to the left, over the previous
            // slice, so it keeps a visible width.
            if ( barColors[i] == statusColors[5] && itemWidth < 2 ) {
                rect.left = left - 2;
            }
            left += itemWidth;
            rect.right = left;
            canvas.drawRect( rect, paint );
        }
    }

    public synchronized void setStatus( byte[] status ) {
        List<Integer> array = new ArrayList<>();
        for ( int i = 0; i < status.length; i++ ) {
            // The byte cast sign-extends, so bytes above 127 become negative and take the default
            // colour.
            array.add( (int) status[i] );
        }
        setStatus( array );
    }

    public synchronized void setStatus( List<Integer> status ) {
        try {
            // The incoming list is copied into the existing one rather than kept; a null argument
            // makes addAll throw, the exception is printed and the list is left empty.
            if ( statuses != null ) {
                statuses.clear();
                statuses.addAll( status );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        // When the list is empty, barColors keeps its old contents, which is harmless because
        // onDraw loops over the empty list.
        if ( statuses == null || statuses.size() <= 0 ) {
            postInvalidate();
            return;
        }
        // Codes 0 to 5 map to the colour at the same index; any other code falls back to index 0.
        barColors = new int[statuses.size()];
        for ( int i = 0; i < statuses.size(); i++ ) {
            switch ( statuses.get( i ) ) {
                case 0:
                    barColors[i] = statusColors[0];
                    break;
                case 1:
                    barColors[i] = statusColors[1];
                    break;
                case 2:
                    barColors[i] = statusColors[2];
                    break;
                case 3:
                    barColors[i] = statusColors[3];
                    break;
                case 4:
                    barColors[i] = statusColors[4];
                    break;
                case 5:
                    barColors[i] = statusColors[5];
                    Log.d( "mStatus", i + "" );
                    break;
                default:
                    barColors[i] = statusColors[0];
                    break;
            }
        }
        Log.d( "mStatus.size()", statuses.size() + "" );
        postInvalidate();
    }

    public EcgStatusProgressBar( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        LoggerFactory.getLogger( getClass().getSimpleName() );
        initView();
    }
}
