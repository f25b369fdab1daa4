/*
 * Builds an 11 by 11 word-search puzzle from eight unplayed words fetched through
 * InfinityDbBackend. generate places the words by backtracking over a stack of InfinityWordWrapper
 * objects. Each wrapper tries shuffled start cells and directions for one word, on a copy of the
 * grid as it stood before that word, and each placed word's start cell is recorded as a hint.
 * FillGrid then replaces every still-empty cell with a random letter, so generatePuzzle must call
 * the two in that order.
 */
package in.lorvetor.wordsearch;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class InfinityWordSearch {
    final int GRID_SIZE = 11;
    char[][] grid = new char[GRID_SIZE][GRID_SIZE];
    /**
     * Marks an empty cell. Words are uppercased, so a lowercase x never matches a placed letter.
     */
    char NULL_CHAR = 'x';
    /**
     * Filled in placement order, one entry per placed word. A backtrack lowers the index, so the
     * re-placed word overwrites its old entry.
     */
    InfinityHints[] hints = new InfinityHints[8];

    private InfinityDbBackend infinityDBBackend;

    private Context main;

    String[] words;

    InfinityWordSearch(Context main, int size) {
        this.main = main;
        infinityDBBackend = new InfinityDbBackend(this.main);
        // getWords ignores its argument. Every returned slot must be non-null, since a null slot
        // makes toUpperCase throw NullPointerException.
        words = infinityDBBackend.getWords(size);
        for (int i = 0; i < words.length; i++) {
            words[i] = words[i].toUpperCase();
        }
    }

    void generatePuzzle() {
        generate();
        FillGrid();
    }

    char GenerateRandomChar() {
        final Random r = new Random();
        // 65 is 'A', so the result is one of the 26 capitals A to Z.
        return (char) (r.nextInt(26) + 65);
    }

    void FillGrid() {
        for (int x = 0; x < GRID_SIZE; x++) {
            for (int y = 0; y < GRID_SIZE; y++) {
                if (grid[x][y] == NULL_CHAR) {
                    grid[x][y] = GenerateRandomChar();
                }
            }
        }
    }

    Infinitypoint MoveInfinitypoint(Infinitypoint start, String direction) throws Exception {
        int x = start.i, y = start.j;
        Infinitypoint end = new Infinitypoint();
        switch (direction) {
            case "UP":
                end.i = x - 1;
                end.j = y;
                break;
            case "DOWN":
                end.i = x + 1;
                end.j = y;
                break;
            case "LEFT":
                end.i = x;
                end.j = y - 1;
                break;
            case "RIGHT":
                end.i = x;
                end.j = y + 1;
                break;
            case "UP_LEFT":
                end.i = x - 1;
                end.j = y - 1;
                break;
            case "UP_RIGHT":
                end.i = x - 1;
                end.j = y + 1;
                break;
            case "DOWN_RIGHT":
                end.i = x + 1;
                end.j = y + 1;
                break;
            case "DOWN_LEFT":
                end.i = x + 1;
                end.j = y - 1;
                break;
            default:
                // An unknown direction leaves the point in place.
                end.i = x;
                end.j = y;
                break;
        }
        // One step past the edge is allowed so the last letter can sit on the border
        if (end.i < -1 || end.i > GRID_SIZE || end.j < -1 || end.j > GRID_SIZE) {
            throw new Exception("Out of bounds");
        }
        return end;
    }

    /**
     * Accepts the word when each of its cells is empty or already holds the same letter, so words
     * may cross on shared letters. Running past the border makes the next grid read throw, which
     * yields false. For example, a three-letter word at (0,9) going RIGHT checks (0,9) and (0,10),
     * then grid[0][11] throws ArrayIndexOutOfBoundsException, which is caught.
     */
    boolean TryWord(char[][] grid, String word, Infinitypoint selected_posn,
                    String selected_dir) {

        for (int word_char_pos = 0; word_char_pos < word.length(); word_char_pos++) {
            try {
                if (grid[selected_posn.i][selected_posn.j] == NULL_CHAR)
                    selected_posn = MoveInfinitypoint(selected_posn, selected_dir);
                else if (grid[selected_posn.i][selected_posn.j] == word.charAt(word_char_pos))
                    selected_posn = MoveInfinitypoint(selected_posn, selected_dir);
                else
                    return false;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    void generate() {
        List<String> word_list = Arrays.asList(words);
        Stack<String> word_stack = new Stack<>();
        word_stack.addAll(word_list);

        String[] directions = {"UP", "DOWN", "LEFT", "RIGHT", "UP_LEFT", "UP_RIGHT", "DOWN_LEFT", "DOWN_RIGHT"};

        // Every one of the 121 cells is a candidate start, so each word gets at most 121 × 8 = 968
        // tries before backtracking.
        Infinitypoint[] points = new Infinitypoint[GRID_SIZE * GRID_SIZE];
        char[][] initial_grid = new char[GRID_SIZE][GRID_SIZE];
        int index = 0;
        for (int x = 0; x < GRID_SIZE; x++) {
            for (int y = 0; y < GRID_SIZE; y++) {
                points[index] = new Infinitypoint();
                points[index].i = x;
                points[index].j = y;
                index++;
                initial_grid[x][y] = NULL_CHAR;
            }
        }
        Stack<InfinityWordWrapper> wrapper_stack = new Stack<>();
        wrapper_stack.push(new InfinityWordWrapper(word_stack, directions, points, initial_grid));

        int hint_index = 0;

        // Backtracking placement: each wrapper tries positions and directions for one word
        placement:
        while (!wrapper_stack.empty()) {
            InfinityWordWrapper wrapper = wrapper_stack.peek();
            String word = wrapper.word;

            // Resets grid to its state before the current wrapper's word. After a backtrack, this
            // also wipes that word's earlier placement.
            for (int x = 0; x < GRID_SIZE; x++) {
                for (int y = 0; y < GRID_SIZE; y++) {
                    grid[x][y] = wrapper.grid[x][y];
                }
            }

            while (true) {
                String selected_dir;
                Infinitypoint selected_posn;
                // Once all directions at a start cell are spent, that cell is dropped and a
                // freshly shuffled set of 8 directions is used for the next cell.
                if (wrapper.directions.empty()) {
                    wrapper.positions.pop();
                    List<String> dirlist = Arrays.asList(directions);
                    Stack<String> dirstack = new Stack<>();
                    dirstack.addAll(dirlist);
                    Collections.shuffle(dirstack);
                    wrapper.directions = dirstack;
                    selected_dir = wrapper.directions.pop();
                } else
                    selected_dir = wrapper.directions.pop();
                // With no start cell left, the word goes back on the shared stack and this wrapper
                // is dropped. The previous wrapper then resumes with its next direction or cell.
                if (wrapper.positions.empty()) {
                    wrapper.words.push(word);
                    wrapper_stack.pop();
                    hint_index--;
                    continue placement;
                } else {
                    selected_posn = wrapper.positions.peek();
                }

                if (TryWord(grid, word, selected_posn, selected_dir)) {
                    hints[hint_index] = new InfinityHints();
                    hints[hint_index].position = selected_posn;
                    char[] word_chars = word.toCharArray();
                    hints[hint_index].word = word;
                    hint_index++;
                    for (int word_char_pos = 0; word_char_pos < word_chars.length; word_char_pos++) {
                        try {
                            grid[selected_posn.i][selected_posn.j] = Character.toUpperCase(word_chars[word_char_pos]);
                            selected_posn = MoveInfinitypoint(selected_posn, selected_dir);
                        } catch (Exception e) {
                            return;
                        }
                    }

                    // An empty words stack means all eight words are placed, which ends
                    // generation.
                    if (wrapper.words.empty())
                        return;
                    // The next word's wrapper copies the grid as it stands, with this word written
                    // in.
                    wrapper_stack.push(new InfinityWordWrapper(wrapper.words, directions, points, grid));
                    break;
                }
            }
        }
    }

    char[][] getGrid() {
        return grid;
    }

    String[] getWords() {
        return words;
    }

    InfinityHints[] getHints() {
        return hints;
    }

}
