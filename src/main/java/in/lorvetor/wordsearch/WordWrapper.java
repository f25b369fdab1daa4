package in.lorvetor.wordsearch;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * One word's placement state. All wrappers share one words stack, and each keeps its own shuffled
 * order of starting cells and directions.
 */
class WordWrapper {
    final int GRID_SIZE =11;
    Stack<String> words;
    Stack<point> positions;
    Stack<String> directions;
    String word;
    char [][] grid =new char[GRID_SIZE][GRID_SIZE];

    WordWrapper(Stack<String>words,String [] directions,point[] positions,char [][] grid){
        this.words=words;
        // Takes the next word off the shared stack. generate pushes it back when this word cannot
        // be placed.
        this.word= this.words.pop();
        List<String> directionList = Arrays.asList(directions);
        this.directions = new Stack<String>(); // copy the array to the stack
        this.directions.addAll(directionList);
        Collections.shuffle(this.directions);
        // A copy of the grid before this word, so that generate can restore it on backtrack.
        for(int i=0;i<GRID_SIZE;i++) this.grid[i]=grid[i].clone();
        List<point> positionList = Arrays.asList(positions);
        this.positions = new Stack<point>(); // copy the array to the stack
        this.positions.addAll(positionList);
        Collections.shuffle(this.positions);
    }


}
