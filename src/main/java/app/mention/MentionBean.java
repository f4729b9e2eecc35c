/*
 * Holds one mention's user id, name and begin and end character offsets in the edited text.
 */
package app.mention;

public class MentionBean implements Comparable {
    public int begin;

    public int end;

    public long id;

    public String name;

    @Override
    public int compareTo(Object o) {
        MentionBean bean = (MentionBean) o;
        // Sorting therefore puts mentions in text order, earliest begin first.
        return this.begin - bean.begin;
    }

    @Override
    public String toString() {
        return "F2FUtilBean{"
                + "name='"
                + this.name
                + '\''
                + ", id="
                + this.id
                + ", begin="
                + this.begin
                + ", end="
                + this.end
                + '}';
    }
}
