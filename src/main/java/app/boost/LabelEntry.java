/*
 * Has no constants, so its title and summary fields are never set.
 */
package app.boost;

public enum LabelEntry {
    ;

    public String summary;
    public String title;
    public int summaryRes;
    public int titleRes;
}
