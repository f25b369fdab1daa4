/*
 * Grid cell: i indexes the first grid dimension, j the second.
 */
package in.lorvetor.wordsearch;

class Infinitypoint {
    int i;
    int j;
}
