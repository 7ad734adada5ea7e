/*
 * Holds one picture's URL, set once in the constructor and read through getPath.
 */
package lanrobex.com.dressingtabledesign.Model;

/**
 * One picture of the online gallery: the URL it is loaded from.
 */
public class Imagemodel {
    String path;

    public Imagemodel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
