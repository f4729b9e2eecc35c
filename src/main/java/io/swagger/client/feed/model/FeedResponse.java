/*
 * Represents an error body as Gson maps it: a numeric code, a message, an optional stack trace
 * string and a free-form arguments value. The same four fields are reached through public access,
 * getters, setters and chaining methods, and equals, hashCode and toString all cover them.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "the error body")
public class FeedResponse {
	@SerializedName("code")
	public Integer code = null;

	@SerializedName("message")
	public String message = null;

	@SerializedName("stackTrace")
	public String stackTrace = null;

	/**
	 * Declared as Object, so Gson builds whatever shape the JSON has: an object becomes a map, an
	 * array becomes a list, and numbers become Double. The id in the documented example therefore
	 * comes back as 1.0, not 1.
	 */
	@SerializedName("arguments")
	public Object arguments = null;

	/**
	 * Indents each following line by four spaces, so multi-line text such as a stack trace stays
	 * under its label. A null prints as the word null.
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}

	public FeedResponse arguments(Object arguments) {
		this.arguments = arguments;
		return this;
	}

	public FeedResponse code(Integer code) {
		this.code = code;
		return this;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The exact class comparison means a subclass instance never equals this one.
		if (o == null || FeedResponse.class != o.getClass()) {
			return false;
		}
		FeedResponse feedResponse = (FeedResponse) o;
		// arguments is compared through its own equals, so two bodies whose maps hold the same
		// entries are equal even when the map instances differ.
		return  Objects.equals(code, feedResponse.code) && Objects.equals(message, feedResponse.message) &&
			Objects.equals(stackTrace, feedResponse.stackTrace) && Objects.equals(arguments, feedResponse.arguments) ;
	}

	@ApiModelProperty(example = "{\"id\":1,\"enabled\":true,\"reason\":\"reason\"}", value = "")
	public Object getArguments() {
		return arguments;
	}

	@ApiModelProperty(value = "code")
	public Integer getCode() {
		return code;
	}

	@ApiModelProperty(value = "message")
	public String getMessage() {
		return message;
	}

	@ApiModelProperty(value = "The detail stack trace message for debug purpose. The property is not shown on producion site.")
	public String getStackTrace() {
		return stackTrace;
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals. A map in arguments contributes the sum of its
		// entries' hashes, so two bodies with equal argument maps hash alike.
		return Objects.hash(code, message, stackTrace, arguments);
	}

	public FeedResponse message(String message) {
		this.message = message;
		return this;
	}

	public void setArguments(Object arguments) {
		this.arguments = arguments;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	public FeedResponse stackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
		return this;
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("class FeedResponse {\n");

		// When stackTrace holds several lines, toIndentedString pushes every line after the first
		// four spaces right, keeping it under its label.
		sb.append("    code: ").append(toIndentedString(code)).append("\n");
		sb.append("    message: ").append(toIndentedString(message)).append("\n");
		sb.append("    stackTrace: ").append(toIndentedString(stackTrace)).append("\n");
		sb.append("    arguments: ").append(toIndentedString(arguments)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
