/*
 * Plain data holder for the outcome of a star-spending request: success flag, error code and
 * message, and the star counts involved; toString prints every field for logging.
 */
package d.a.a.e.boost;

public class BoostResult
{
	public String errorMessage;
	public int remainingStar;
	public boolean responseSuccess;
	public int lackStar;

	public int requiredStar;
	public int errorCode;
	public int deductStar;

	@Override
	public String toString()
	{
		return "BoostResult{" +
				"errorMessage='" + errorMessage + '\'' +
				", remainingStar=" + remainingStar +
				", responseSuccess=" + responseSuccess +
				", lackStar=" + lackStar +
				", requiredStar=" + requiredStar +
				", errorCode=" + errorCode +
				", deductStar=" + deductStar +
				'}';
	}
}
