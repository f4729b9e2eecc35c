/*
 * A response whose data maps each string key to a list of strings, along with a numeric code and
 * message, all bound from JSON by Gson through @SerializedName. A JSON object whose values are
 * string arrays decodes into that map.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * the logistics areas
 */
@ApiModel(description = "the logistics areas")
public class MembershipLogisticsAreasResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public Map<String, List<String>> data = null;

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public Map<String, List<String>> getData() {
    // Returns the map itself; it is null when the JSON had no data key.
    return data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || MembershipLogisticsAreasResponse.class != o.getClass()) {
      return false;
    }
    MembershipLogisticsAreasResponse membershipLogisticsAreasResponse = (MembershipLogisticsAreasResponse) o;
    // Maps compare by Map.equals: the same key set and, for each key, an equal list in the same
    // order; entry order in the map does not matter.
    return Objects.equals(this.code, membershipLogisticsAreasResponse.code) &&
        Objects.equals(this.message, membershipLogisticsAreasResponse.message) &&
        Objects.equals(this.data, membershipLogisticsAreasResponse.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MembershipLogisticsAreasResponse {\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // A map's toString stays on one line unless a key or value holds a newline, so usually nothing
    // is indented here.
    return o.toString().replace("\n", "\n    ");
  }
}
