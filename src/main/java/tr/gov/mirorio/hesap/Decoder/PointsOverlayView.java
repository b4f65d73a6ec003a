/*
 * Draws a filled yellow dot of radius 10 pixels at each point the scanner reports, on top of the
 * camera preview; setPoints replaces the array and requests a redraw.
 */
package tr.gov.mirorio.hesap.Decoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class PointsOverlayView extends View {


    private Paint paint;

    PointF[] points;

    public PointsOverlayView(Context context) {
        super(context);
        init();
    }

    public PointsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointsOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPoints(PointF[] pnts) {
        points = pnts;
        // invalidate schedules draw, which paints the new points on the next frame.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Before the first scan, or after being given null, only the view's own drawing is done.
        if (points == null)
            return;

        for (PointF point: points) {
            canvas.drawCircle(point.x, point.y, 10, paint);
        }
    }
}
