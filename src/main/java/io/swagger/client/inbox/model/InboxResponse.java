/*
 * Carries an error body made of a numeric code, a message, stack trace text and a loosely typed
 * arguments value, each tied to a JSON key by Gson annotations. Like the other models, it offers
 * fluent setters that return the instance and plain setters. equals, hashCode and toString all
 * cover the same four fields.
 */
package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the error body
 */
@ApiModel(description = "the error body")
public class InboxResponse {
    @SerializedName("code")
    public Integer code = null;

    @SerializedName("message")
    public String message = null;

    @SerializedName("stackTrace")
    public String stackTrace = null;

    /**
     * Declared as Object, so Gson reads a JSON object here as a map and JSON numbers as Double,
     * and callers must cast or inspect the runtime type.
     */
    @SerializedName("arguments")
    public Object arguments = null;

    public InboxResponse arguments(Object arguments) {
        this.arguments = arguments;
        return this;
    }

    public InboxResponse code(Integer code) {
        this.code = code;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check keeps a subclass from ever comparing equal to this class.
        if (o == null || InboxResponse.class != o.getClass()) {
            return false;
        }
        InboxResponse inboxResponse = (InboxResponse) o;
        // Equality of arguments depends on that object's own equals, for example two maps with the
        // same entries compare equal.
        return Objects.equals(this.code, inboxResponse.code) &&
                Objects.equals(this.message, inboxResponse.message) &&
                Objects.equals(this.stackTrace, inboxResponse.stackTrace) &&
                Objects.equals(this.arguments, inboxResponse.arguments);
    }

    /**
     * The example only documents the expected shape; it has no effect on how the value is parsed.
     */
    @ApiModelProperty(
            example = "{\"id\":1,\"enabled\":true,\"reason\":\"reason\"}",
            value = ""
    )
    public Object getArguments() {
        return arguments;
    }

    /**
     * Get code
     *
     * @return code
     **/
    @ApiModelProperty(
            value = "code"
    )
    public Integer getCode() {
        return code;
    }

    /**
     * Get message
     *
     * @return message
     **/
    @ApiModelProperty(
            value = "message"
    )
    public String getMessage() {
        return message;
    }

/**
 * The detail stack trace message for debug purpose. The property is not shown on producion site.
 *
 * @return stackTrace
 **/
    @ApiModelProperty(
            value = "The detail stack trace message for debug purpose. The property is not shown on producion site."
    )
    public String getStackTrace() {
        return stackTrace;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, which keeps hash codes consistent with equality.
        return Objects.hash(code, message, stackTrace, arguments);
    }

    public InboxResponse message(String message) {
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

    public InboxResponse stackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class InboxResponse {\n");

        sb.append("    code: ").append(toIndentedString(code)).append("\n");
        sb.append("    message: ").append(toIndentedString(message)).append("\n");
        sb.append("    stackTrace: ").append(toIndentedString(stackTrace)).append("\n");
        // arguments is printed through its own toString, so a map appears in its map form.
        sb.append("    arguments: ").append(toIndentedString(arguments)).append("\n");
        sb.append("}");
        return sb.toString();
    }

/**
 * Convert the given object to string with each line indented by 4 spaces
 * (except the first line).
 */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Pushes continuation lines of a multi-line value, such as a stack trace, four spaces to
        // the right.
        return o.toString().replace("\n", "\n    ");
    }
}
