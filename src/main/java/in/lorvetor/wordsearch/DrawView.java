/*
 * A custom view that paints a list of coloured line segments and then one current segment on top,
 * all with a thick, round-capped 17 dp stroke. Callers pass the whole state through setPoints,
 * which calls invalidate so onDraw repaints it.
 */
package in.lorvetor.wordsearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

public class DrawView extends View{

    int color;
    Paint paint = new Paint();
    public float startingX;
    public float startingY;
    public float endingX;
    public float endingY;
    boolean faint;
    private ArrayList<Line> lines = new ArrayList<>();

    public DrawView(Context context){
        super(context);
        // The width is converted from dp so the stroke looks equally thick at any screen density.
        paint.setStrokeWidth(dpToPx(17, context));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPoints(float startingX, float startingY, float endingX, float endingY, int color, ArrayList<Line> lines, boolean faint){
        this.startingX=startingX;
        this.startingY=startingY;
        this.endingX=endingX;
        this.endingY=endingY;
        this.color = color;
        // The view keeps the caller's list itself, so later changes to that list appear on the
        // next redraw.
        this.lines = lines;
        this.faint = faint;
        invalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Any exception during painting is caught and dropped, so the frame may be left partly
        // drawn.
        try {
            for (Line line : lines) {
                paint.setColor(line.color);
                canvas.drawLine(line.x1, line.y1, line.x2, line.y2, paint);
            }
            // setColor also sets alpha from the colour, so the faint alpha below affects only the
            // current segment; the next setColor gives full opacity back.
            paint.setColor(this.color);
            // With faint set, the current line is drawn faint: alpha 0x11 is 17 out of 255.
            if(this.faint)
                paint.setAlpha(0x11);
            canvas.drawLine(startingX, startingY, endingX, endingY, paint);

        }
        catch (Exception e){

        }
    }

    /**
     * Example: at a density of 2.0, 17 dp gives 34 px.
     */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
