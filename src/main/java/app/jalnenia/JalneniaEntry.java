package app.jalnenia;

/**
 * One row of the jalnenia ranking list.
 */
public class JalneniaEntry
{
	public String nickName = "";
	public int rank;
	public String userIcon = "";
}
