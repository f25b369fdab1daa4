/*
 * Holds one category row's name, status, best value and id, all as strings.
 */
package in.lorvetor.wordsearch;

public class Category {
    String category;
    String status;
    String best;
    String id;

    Category(String category, String status, String best, String id){
        this.category = category;
        this.status = status;
        this.best = best;
        this.id = id;
    }
}
