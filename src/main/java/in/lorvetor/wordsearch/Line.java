package in.lorvetor.wordsearch;

/**
 * A finished line on the grid, from (x1, y1) to (x2, y2), that DrawView draws in its color.
 */
class Line {
    float x1, y1, x2, y2;
    int color;

    Line(float x1, float y1, float x2, float y2, int color) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.color = color;
    }
}
