/*
 * Holds the backtracking state for one word: the word popped from the remaining-word stack, its
 * own shuffled stacks of untried directions and start cells, and the grid as it was before the
 * word was placed.
 */
package in.lorvetor.wordsearch;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

class InfinityWordWrapper {
    final int GRID_SIZE = 11;
    Stack<String> words;
    String word;
    Stack<String> directions;
    char[][] grid = new char[GRID_SIZE][];
    Stack<Infinitypoint> positions;

    InfinityWordWrapper(Stack<String> words, String[] dirs, Infinitypoint[] locs, char[][] grid) {
        // The words stack is shared by reference with generate and every other wrapper, so popping
        // here removes the word for all of them.
        this.words = words;
        word = words.pop();
        List<String> dirslist = Arrays.asList(dirs);
        directions = new Stack<>();
        directions.addAll(dirslist);
        Collections.shuffle(directions);
        // A copy of the grid before this word, so that generate can restore it on backtrack.
        for (int i = 0; i < GRID_SIZE; i++) this.grid[i] = grid[i].clone();
        List<Infinitypoint> locslist = Arrays.asList(locs);
        positions = new Stack<>();
        positions.addAll(locslist);
        Collections.shuffle(positions);
    }
}
