/*
 * Holds one user entry: id, icon, nickname, account type, a super-fan flag and a notzztrigger
 * string, with getters and setters. A toString lists all six fields. Instances sort by nickname.
 */
package mobi.quarador.music.standard.util.fan2fan;

public class F2FBean implements Comparable<F2FBean> {
    public long user_id;
    public String user_icon;
    public String notzztrigger;
    public String nick_name;
    public boolean isSuperFan;
    public int account_type;

    public F2FBean() {
    }

    /**
     * Sets only notzztrigger; the other fields keep their defaults (0, null, false).
     */
    public F2FBean(String notzztrigger) {
        this.notzztrigger = notzztrigger;
    }

    public int getAccount_type() {
        return account_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public long getUser_id() {
        return user_id;
    }

    public boolean isSuperFan() {
        return isSuperFan;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSuperFan(boolean superFan) {
        isSuperFan = superFan;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    @Override public int compareTo(F2FBean other) {
        if (other.getNick_name() != null) {
            // Case-sensitive lexicographic String order, so "Zed" sorts before "amy". A null
            // nickname on this object, compared with a non-null one on other, throws
            // NullPointerException.
            return this.getNick_name().compareTo(other.getNick_name());
        } else {
            // When other's nickname is null, this object always sorts first, so two null-nickname
            // beans each sort before the other.
            return -1;
        }
    }

    @Override
    public String toString() {
        return "F2FBean{" +
                "user_id=" + user_id +
                ", user_icon='" + user_icon + '\'' +
                ", notzztrigger='" + notzztrigger + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", account_type=" + account_type +
                ", isSuperFan=" + isSuperFan +
                '}';
    }
}
