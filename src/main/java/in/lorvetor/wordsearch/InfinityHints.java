/*
 * Pairs a placed word with the cell holding its first letter.
 */
package in.lorvetor.wordsearch;

class InfinityHints {
    Infinitypoint position;
    String word;
}
