/*
 * Carries three credit counts (before, used and after) as boxed Integers that Gson fills from a
 * response's data object; each stays null when its key is absent. Values come in through Gson, the
 * setters or the chaining methods. They go out through getters, equals, hashCode and toString,
 * which all cover the same three fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class FeedPostUnconstraintResponseData {
	/**
	 * Nothing here ties the three counts together. remainingCredit is stored exactly as received
	 * and is not computed from originalCredit minus consumedCredit.
	 */
	@SerializedName("originalCredit")
	public Integer originalCredit = null;

	@SerializedName("consumedCredit")
	public Integer consumedCredit = null;

	@SerializedName("remainingCredit")
	public Integer remainingCredit = null;

	/**
	 * Indents each line after the first by four spaces. All three fields are Integers, whose text
	 * has no line breaks, so here it only turns null into the word null.
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}

	public FeedPostUnconstraintResponseData consumedCredit(Integer consumedCredit) {
		this.consumedCredit = consumedCredit;
		return this;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The exact class check means a subclass instance never equals this one, even when all
		// three counts match.
		if (o == null || FeedPostUnconstraintResponseData.class != o.getClass()) {
			return false;
		}
		FeedPostUnconstraintResponseData feedPostUnconstraintResponseData = (FeedPostUnconstraintResponseData) o;
		return  Objects.equals(originalCredit, feedPostUnconstraintResponseData.originalCredit) && Objects.equals(consumedCredit, feedPostUnconstraintResponseData.consumedCredit) &&
			Objects.equals(remainingCredit, feedPostUnconstraintResponseData.remainingCredit) ;
	}

	@ApiModelProperty(value = "the credit using for unlock post by credit")
	public Integer getConsumedCredit() {
		return consumedCredit;
	}

	@ApiModelProperty(value = "the user's credit before unlock post by credit")
	public Integer getOriginalCredit() {
		return originalCredit;
	}

	@ApiModelProperty(value = "the user's credit after unlock post by credit")
	public Integer getRemainingCredit() {
		return remainingCredit;
	}

	/**
	 * Objects.hash folds the fields as 31*(31*(31+h1)+h2)+h3. Counts 1, 2 and 3 give 30817, and
	 * all three null give 29791. Equal objects get equal hashes because equals compares the same
	 * fields.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(originalCredit, consumedCredit, remainingCredit);
	}

	public FeedPostUnconstraintResponseData originalCredit(Integer originalCredit) {
		this.originalCredit = originalCredit;
		return this;
	}

	public FeedPostUnconstraintResponseData remainingCredit(Integer remainingCredit) {
		this.remainingCredit = remainingCredit;
		return this;
	}

	public void setConsumedCredit(Integer consumedCredit) {
		this.consumedCredit = consumedCredit;
	}

	public void setOriginalCredit(Integer originalCredit) {
		this.originalCredit = originalCredit;
	}

	public void setRemainingCredit(Integer remainingCredit) {
		this.remainingCredit = remainingCredit;
	}

	/**
	 * Prints one labeled line per field inside braces, for example "    consumedCredit: 2", and
	 * writes null for an unset count.
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("class FeedPostUnconstraintResponseData {\n");

		sb.append("    originalCredit: ").append(toIndentedString(originalCredit)).append("\n");
		sb.append("    consumedCredit: ").append(toIndentedString(consumedCredit)).append("\n");
		sb.append("    remainingCredit: ").append(toIndentedString(remainingCredit)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
