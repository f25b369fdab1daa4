/*
 * Row i and column j of a cell in the wordsearch grid.
 */
package in.lorvetor.wordsearch;

class point {
    int i;
    int j;
}
