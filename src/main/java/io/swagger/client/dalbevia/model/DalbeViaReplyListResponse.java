/*
 * Wraps a list of replies returned as JSON together with the current user's boost flag and
 * superstar count. Gson fills the three fields by their @SerializedName keys; replyList starts
 * null, while selfBoosted and selfSuperstarCount start at false and 0. Replies can be appended one
 * at a time through addReplyListItem, which creates the list on first use, or a whole list can be
 * swapped in with replyList or setReplyList. equals and hashCode use all three fields, and
 * toString prints them one per line.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * DalbeViaReplyListResponse
 */
public class DalbeViaReplyListResponse {
    /**
     * Null until a list is given or an item added, so getReplyList returns null when no list was
     * set or the JSON lacked the key.
     */
    @SerializedName("replyList")
    public List<DalbeViaReply> replyList = null;

    @SerializedName("selfBoosted")
    public Boolean selfBoosted = false;

    @SerializedName("selfSuperstarCount")
    public Integer selfSuperstarCount = 0;

    /**
     * The first call creates an ArrayList, and later calls append in call order; for example,
     * three calls on a fresh object give a list of size 3 with the first reply at index 0. Null
     * and duplicate items are accepted.
     */
    public DalbeViaReplyListResponse addReplyListItem(DalbeViaReply replyListItem) {
        if (replyList == null) {
            replyList = new ArrayList<DalbeViaReply>();
        }
        replyList.add(replyListItem);
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DalbeViaReplyListResponse.class != o.getClass()) {
            return false;
        }
        DalbeViaReplyListResponse dalbeViaReplyListResponse = (DalbeViaReplyListResponse) o;
        // replyList uses List.equals, so order matters and each element is compared with
        // DalbeViaReply.equals.
        return Objects.equals(this.replyList, dalbeViaReplyListResponse.replyList) &&
                Objects.equals(this.selfBoosted, dalbeViaReplyListResponse.selfBoosted) &&
                Objects.equals(this.selfSuperstarCount, dalbeViaReplyListResponse.selfSuperstarCount);
    }

    /**
     * The list of the replies
     *
     * @return replyList
     **/
    @ApiModelProperty(value = "The list of the replies")
    public List<DalbeViaReply> getReplyList() {
        return replyList;
    }

    /**
     * Indicate whether the current has boosted himself / herself or not.
     *
     * @return selfBoosted
     **/
    @ApiModelProperty(value = "Indicate whether the current has boosted himself / herself or not.")
    public Boolean getSelfBoosted() {
        return selfBoosted;
    }

    /**
     * The superstar count of the current user.
     *
     * @return selfSuperstarCount
     **/
    @ApiModelProperty(value = "The superstar count of the current user.")
    public Integer getSelfSuperstarCount() {
        return selfSuperstarCount;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because it hashes the same three fields. Adding a reply changes
        // the hash, so avoid doing that while the object is a map key or set element.
        return Objects.hash(replyList, selfBoosted, selfSuperstarCount);
    }

    public DalbeViaReplyListResponse replyList(List<DalbeViaReply> replyList) {
        this.replyList = replyList;
        return this;
    }

    public DalbeViaReplyListResponse selfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
        return this;
    }

    public DalbeViaReplyListResponse selfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
        return this;
    }

    /**
     * Keeps the caller's list reference, so a later addReplyListItem modifies that same list.
     */
    public void setReplyList(List<DalbeViaReply> replyList) {
        this.replyList = replyList;
    }

    public void setSelfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
    }

    public void setSelfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
    }


    @Override
    public java.lang.String toString() {
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class DalbeViaReplyListResponse {\n");

        // The reply list's own toString output is indented by toIndentedString so its lines nest
        // under the field label.
        sb.append("    replyList: ").append(toIndentedString(replyList)).append("\n");
        sb.append("    selfBoosted: ").append(toIndentedString(selfBoosted)).append("\n");
        sb.append("    selfSuperstarCount: ").append(toIndentedString(selfSuperstarCount)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        // A null field prints as null rather than throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
