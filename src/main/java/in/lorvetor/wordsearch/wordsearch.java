/*
 * Builds an 11 by 11 letter grid that hides the words of one track, loaded from MainDbBackend and
 * uppercased. generatePuzzle runs generate first, which places each word along one of eight
 * directions with backtracking and records its start in hints. FillGrid then turns every cell
 * still holding NULL_CHAR into a random letter. Afterwards the getters expose the grid, words and
 * hints; getGrid returns the live array.
 */
package in.lorvetor.wordsearch;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class wordsearch {
    final int GRID_SIZE =11;
    char [][] grid =new char[GRID_SIZE][GRID_SIZE];
    /**
     * Lowercase 'x' marks an empty cell. Placed letters are uppercase, so a word letter never
     * reads as empty.
     */
    char NULL_CHAR='x';
    String[]  words;
    /**
     * One entry per placed word, indexed by placement order, so at most 8 words can be recorded.
     */
    Hints[] hints=new Hints[8];
    private MainDbBackend mainDbBackend;
    private Context main;
    wordsearch(Context main,int track){
        this.main=main;
        this.mainDbBackend=new MainDbBackend(this.main);
        this.words = mainDbBackend.getWords(track);
        for (int i=0;i<this.words.length;i++){
            // Uppercased in place, so placement and getWords both see uppercase words.
            this.words[i] =this.words[i].toUpperCase();
        }

    }
     void generatePuzzle(){

        generate();
        FillGrid();
    }

     char GenerateRandomChar(){
        Random rand = new Random();
        // nextInt(26) gives 0 to 25, so adding 65 yields 'A' to 'Z'; for example, 2 gives 'C'. A
        // new Random is made on every call.
        return (char)(rand.nextInt(26)+65);

    }
    void FillGrid(){
        for (int i=0;i<GRID_SIZE;i++){
            for (int j=0;j<GRID_SIZE;j++){
                // Only cells generate left empty are filled, so placed letters are kept.
                if(grid [i][j]==NULL_CHAR){
                    grid [i][j]=GenerateRandomChar();
                }
            }
        }
    }
    /**
     * Returns a new point one step in the named direction and leaves old unchanged. An
     * unrecognised direction returns a copy of the same cell.
     */
    point MovePoint(point old,String direction)throws Exception {
        int row=old.i;
        int col=old.j;
        point new_point=new point();
        switch (direction) {
            case "UP_LEFT":
                new_point.i=row-1;
                new_point.j=col-1;
                break;
            case "UP_RIGHT":
                new_point.i=row-1;
                new_point.j=col+1;
                break;
            case "DOWN_LEFT":
                new_point.i=row+1;
                new_point.j=col-1;
                break;
            case "DOWN_RIGHT":
                new_point.i=row+1;
                new_point.j=col+1;
                break;
            case "UP":
                new_point.i=row-1;
                new_point.j=col;
                break;
            case "DOWN":
                new_point.i=row+1;
                new_point.j=col;
                break;
            case "LEFT":
                new_point.i=row;
                new_point.j=col-1;
                break;
            case "RIGHT":
                new_point.i=row;
                new_point.j=col+1;
                break;
            default:
                new_point.i=row;
                new_point.j=col;
                break;
        }
        // A coordinate one step outside the grid, -1 or GRID_SIZE, passes this check. TryWord
        // relies on the next array access to reject it.
        if(    (new_point.i<-1)||(new_point.i>GRID_SIZE)
                ||(new_point.j<-1)||(new_point.j>GRID_SIZE)
                ) {
            throw new Exception("Out of bounds");

        }
        return new_point;

    }
    /**
     * A cell fits if it is empty or already holds the same letter, so words may cross. Example:
     * "CAT" from row 0, column 9 going RIGHT. Columns 9 and 10 pass, and the step to column 11 is
     * allowed. Reading column 11 then throws, and the method returns false. "CA" from the same
     * cell returns true, because the loop ends before column 11 is read.
     */
    boolean TryWord(char [][]copy,String word,point position,String direction){
        try {
            for (int i=0;i<word.length();i++){
                if(   (copy[position.i][position.j]==NULL_CHAR)
                        || (copy[position.i][position.j]==word.charAt(i))
                        ){
                    position=MovePoint(position,direction);
                }
                else {
                    return false;
                }

            }

        }
        catch (Exception e){
            return  false;
        }



        return true;
    }

    // Places the words one by one, backtracking to the previous word when no position fits.
    void generate(){
        // This local stack hides the field. Every WordWrapper shares this one stack object: each
        // pops its word when created, and a word is pushed back on backtrack.
        List<String> wordList = Arrays.asList(words);
        Stack<String> words = new Stack<String>(); // copy the array to the stack
        words.addAll(wordList);
        String[] directions = {"UP","DOWN","LEFT","RIGHT","UP_LEFT","UP_RIGHT","DOWN_LEFT","DOWN_RIGHT"};
        // Lists all 121 cells as candidate start points; each WordWrapper copies and shuffles them
        // into its own stack.
        point[] positions=new point[GRID_SIZE*GRID_SIZE];
        char [][] empty_grid =new char[GRID_SIZE][GRID_SIZE];

        int index=0;
        for (int i=0;i<GRID_SIZE;i++){
            for (int j=0;j<GRID_SIZE;j++){

                point pos=new point();
                pos.i=i;
                pos.j=j;
                positions[index]=pos;
                empty_grid[i][j]=NULL_CHAR;
                index++;

            }
        }


        Stack<WordWrapper>wrapper_stack=new Stack<WordWrapper>();
        wrapper_stack.push(new WordWrapper(words,directions,positions,empty_grid));
        int hint_index=0;
        do {

            WordWrapper current=wrapper_stack.peek();
            String word=current.word;
            for (int x = 0; x < GRID_SIZE; x++) {
                for (int y = 0; y < GRID_SIZE; y++) {
                    // Copies the top wrapper's snapshot into grid, undoing letters of any word
                    // just abandoned.
                    grid[x][y] = current.grid[x][y];
                }
            }
            do {

                String direction;
                // Once all eight directions have failed at the top position, that position is
                // discarded and a new shuffled direction stack serves the next one.
                if(current.directions.empty()){
                    current.positions.pop();

                    List<String> directionList = Arrays.asList(directions);
                    Stack<String> direction_stack = new Stack<String>(); // copy the array to the stack
                    direction_stack.addAll(directionList);
                    Collections.shuffle(direction_stack);
                    current.directions=direction_stack;
                    direction=current.directions.pop();
                }
                else {
                    direction=current.directions.pop();
                }
                point position;
                // No start position is left for this word. It goes back on the shared word stack,
                // its wrapper is dropped, and hint_index steps back so that slot is rewritten on
                // the next placement. The outer loop then resumes the previous word with its
                // remaining options.
                if(current.positions.empty()){
                    current.words.push(word);
                    wrapper_stack.pop();
                    hint_index--;
                    break;
                }



                // peek, not pop, so the same start point is retried with the next direction.
                position=current.positions.peek();
                if (TryWord(grid, word, position, direction)){
                    char[] char_string=word.toCharArray();
                    // The hint keeps the start point; the loop below only reassigns the local
                    // variable.
                    hints[hint_index]=new Hints();
                    hints[hint_index].position=position;
                    hints[hint_index].word=word;
                    hint_index++;
                    for(int i=0;i<char_string.length;i++){
                        try{
                            grid[position.i][position.j]=Character.toUpperCase(char_string[i]);
                            position=MovePoint(position,direction);
                        }
                        catch (Exception e){
                            return;
                        }
                    }
                    // The shared stack is empty once the last word is placed, so the grid is
                    // complete.
                    if (current.words.empty()){
                        return;
                    }
                    // The new wrapper snapshots the grid including this word and pops the next
                    // word from the shared stack.
                    WordWrapper new_word_wrapper=new WordWrapper(current.words,directions,positions,grid);
                    wrapper_stack.push(new_word_wrapper);
                    break;
                }
            }while (true);
        }while (true);


    }

    char[][] getGrid() {
        return grid;
    }

    String [] getWords() {
        return words;
    }

    Hints [] getHints(){ return hints; }


}
