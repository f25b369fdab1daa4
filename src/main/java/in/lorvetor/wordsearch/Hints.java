/*
 * Pairs a word with a position of type point.
 */
package in.lorvetor.wordsearch;

class Hints {

    String word;
    point position;
}
