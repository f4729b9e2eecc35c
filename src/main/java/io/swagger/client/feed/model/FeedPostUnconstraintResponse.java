/*
 * Holds a response body as Gson maps it: a numeric code, a message and a nested credit record.
 * Gson fills the public fields by their serialized names. Callers can also read the fields through
 * getters, write them through setters, or chain the fluent methods; all of these touch the same
 * three fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class FeedPostUnconstraintResponse {
	@SerializedName("code")
	public Integer code = null;

	@SerializedName("message")
	public String message = null;

	@SerializedName("data")
	public FeedPostUnconstraintResponseData data = null;

	/**
	 * Shifts every line after the first four spaces to the right, so a nested multi-line toString
	 * sits under its label. For example, data whose text has an indented "originalCredit: 5" line
	 * and a closing brace comes out with that line at eight spaces and the brace at four. A null
	 * field prints as the word null instead of throwing.
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}

	/**
	 * Returns this so that setup can chain, for example new
	 * FeedPostUnconstraintResponse().code(0).message("done").
	 */
	public FeedPostUnconstraintResponse code(Integer code) {
		this.code = code;
		return this;
	}

	public FeedPostUnconstraintResponse data(FeedPostUnconstraintResponseData data) {
		this.data = data;
		return this;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing exact classes means a subclass instance is never equal to this one, even with
		// the same fields. hashCode uses those same fields, so equal objects hash alike.
		if (o == null || FeedPostUnconstraintResponse.class != o.getClass()) {
			return false;
		}
		FeedPostUnconstraintResponse feedPostUnconstraintResponse = (FeedPostUnconstraintResponse) o;
		return  Objects.equals(code, feedPostUnconstraintResponse.code) &&  Objects.equals(message, feedPostUnconstraintResponse.message) &&
			Objects.equals(data, feedPostUnconstraintResponse.data) ;
	}

	@ApiModelProperty(value = "code")
	public Integer getCode() {
		return code;
	}

	@ApiModelProperty(value = "")
	public FeedPostUnconstraintResponseData getData() {
		return data;
	}

	@ApiModelProperty(value = "message")
	public String getMessage() {
		return message;
	}

	@Override
	public int hashCode() {
		return Objects.hash(code, message, data);
	}

	public FeedPostUnconstraintResponse message(String message) {
		this.message = message;
		return this;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setData(FeedPostUnconstraintResponseData data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("class FeedPostUnconstraintResponse {\n");

		sb.append("    code: ").append(toIndentedString(code)).append("\n");
		sb.append("    message: ").append(toIndentedString(message)).append("\n");
		sb.append("    data: ").append(toIndentedString(data)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
