/*
 * A selection flag and a title, defaulting to false and empty.
 */
package app.model;

public class BaseRecord {

    public boolean checked = false;
    public String title = "";
}
