package lanrobex.com.dressingtabledesign.Model;

/**
 * The element type of CheckArraylist's shared list. Nothing reads or writes its members yet.
 */
public class ModelFileRead {
}
