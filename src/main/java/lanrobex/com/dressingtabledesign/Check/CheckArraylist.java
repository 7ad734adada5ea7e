/*
 * Holds three static values shared by the whole process: an int click, an int promotioncheck
 * starting at 0, and a list of ModelFileRead, each reached through a static getter and setter.
 * Nothing in the class resets them.
 */
package lanrobex.com.dressingtabledesign.Check;

import lanrobex.com.dressingtabledesign.Model.ModelFileRead;

import java.util.ArrayList;

public class CheckArraylist {
       static int click;
       static ArrayList<ModelFileRead> fileReads=new ArrayList<>();
    static int promotioncheck=0;





    public static int getClick() {
        return click;
    }

    public static void setClick(int click) {
        CheckArraylist.click = click;
    }

    public static int getPromotioncheck() {
        return promotioncheck;
    }

    public static void setPromotioncheck(int promotioncheck) {
        CheckArraylist.promotioncheck = promotioncheck;
    }

    /**
     * Returns the shared list itself, so a caller that adds to or clears it changes what every
     * other caller sees.
     */
    public static ArrayList<ModelFileRead> getFileReads() {
        return fileReads;
    }

    public static void setFileReads(ArrayList<ModelFileRead> fileReads) {
        CheckArraylist.fileReads = fileReads;
    }
}
