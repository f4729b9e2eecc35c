/*
 * Pairs a ticket string with its decoded ServiceTicketContent as a Gson-mapped value object, built
 * through chained setters or plain setters. equals and hashCode both cover the same two fields,
 * and toString nests the content's own multi-line text under its field.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class ServiceTicket {

    @SerializedName("ticket")
    public String ticket = null;

    @SerializedName("content")
    public ServiceTicketContent content = null;

    public ServiceTicket ticket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    /**
     * ticket can be used for following api requests.
     * @return ticket
     **/
    @ApiModelProperty(required = true, value = "ticket can be used for following api requests.")
    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public ServiceTicket content(ServiceTicketContent content) {
        this.content = content;
        return this;
    }

    /**
     * Get content
     * @return content
     **/
    @ApiModelProperty(required = true, value = "")
    public ServiceTicketContent getContent() {
        return content;
    }

    public void setContent(ServiceTicketContent content) {
        this.content = content;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // getClass() equality keeps subclass instances unequal to this type, so equals stays
        // symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ServiceTicket serviceTicket = (ServiceTicket) o;
        // Null-tolerant comparison: two tickets with both fields null are equal, and content is
        // compared with ServiceTicketContent.equals.
        return Objects.equals(this.ticket, serviceTicket.ticket) &&
                Objects.equals(this.content, serviceTicket.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ticket, content);
    }


    @Override
    public String toString() {
        return "class ServiceTicket {\n" +
                "    ticket: " + toIndentedString(ticket) + "\n" +
                "    content: " + toIndentedString(content) + "\n" +
                "}";
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Indents the nested content's lines by four more spaces, so its fields print under the
        // "content:" label instead of flush left.
        return o.toString().replace("\n", "\n    ");
    }
}
