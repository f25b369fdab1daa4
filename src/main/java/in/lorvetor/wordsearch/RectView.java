/*
 * Pairs a view with a Rect and the row and column given, stored as i and j.
 */
package in.lorvetor.wordsearch;

import android.graphics.Rect;
import android.view.View;

public class RectView {
    View view;
    Rect rect;
    int i;
    int j;
    RectView(View view,Rect rect,int row,int col){
        this.view=view;
        this.rect=rect;
        this.i=row;
        this.j=col;
    }
}
