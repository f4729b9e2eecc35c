/*
 * Builds the request body that describes a resource to upload: what it belongs to, whether it is a
 * photo or a video, and its file extension. Each enum stores its exact JSON text in value. Its
 * nested Adapter, attached by JsonAdapter, writes that text and reads it back through fromValue,
 * so unknown text from the wire becomes null instead of failing the parse. Only setters are
 * offered, and equals, hashCode and toString use all three fields.
 */
package io.swagger.client.multimedia.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModel;

import java.io.IOException;
import java.util.Objects;

/**
 * the resource to upload
 */
@ApiModel(description = "the resource to upload")
public class ResourceUploadingRequest {
  /**
   * what the resource belongs to
   */
  @JsonAdapter(ResourceAssociationTypeEnum.Adapter.class)
  public enum ResourceAssociationTypeEnum {
    /**
     * The constructor argument, not the constant name, is what goes on the wire. The two match
     * here, so renaming a constant alone would not change the JSON.
     */
    USER("USER"),
    
    FEED("FEED"),
    
    FAN_FEED("FAN_FEED");

    /**
     * getValue, toString and fromValue all read this field, and the Adapter writes exactly this
     * text.
     */
    public String value;

    ResourceAssociationTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive match on the JSON text; anything else gives null.
     */
    public static ResourceAssociationTypeEnum fromValue(String text) {
      // Scans the constants in order. Null text matches none, and with three constants a call
      // compares at most three strings before returning null.
      for (ResourceAssociationTypeEnum b : ResourceAssociationTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<ResourceAssociationTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ResourceAssociationTypeEnum enumeration) throws IOException {
        // Writes the stored text as a JSON string, e.g. FAN_FEED becomes "FAN_FEED".
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ResourceAssociationTypeEnum read(final JsonReader jsonReader) throws IOException {
        // nextString also accepts a JSON number and returns it as text; that text matches no
        // constant, so the field reads as null.
        String value = jsonReader.nextString();
        return ResourceAssociationTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Assigned through setResourceAssociationType and null until then.
   */
  @SerializedName("resourceAssociationType")
  public ResourceAssociationTypeEnum resourceAssociationType = null;

  /**
   * the resource type
   */
  @JsonAdapter(ResourceTypeEnum.Adapter.class)
  public enum ResourceTypeEnum {
    /**
     * Follows the same pattern as ResourceAssociationTypeEnum, and matching is case-sensitive, so
     * fromValue("photo") gives null.
     */
    PHOTO("PHOTO"),
    
    VIDEO("VIDEO");

    public String value;

    ResourceTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive match on the JSON text; anything else gives null.
     */
    public static ResourceTypeEnum fromValue(String text) {
      // Requires an exact match: "VIDEO" gives VIDEO, while "video" or "" gives null.
      for (ResourceTypeEnum b : ResourceTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<ResourceTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ResourceTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ResourceTypeEnum read(final JsonReader jsonReader) throws IOException {
        // An unknown resource type from the wire reads as null rather than throwing.
        String value = jsonReader.nextString();
        return ResourceTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("resourceType")
  public ResourceTypeEnum resourceType = null;

  /**
   * Free text sent as given; no dot, case or length rule is applied here.
   */
  @SerializedName("resourceFileExtension")
  public String resourceFileExtension = null;

  public void setResourceAssociationType(ResourceAssociationTypeEnum resourceAssociationType) {
    this.resourceAssociationType = resourceAssociationType;
  }

  public void setResourceType(ResourceTypeEnum resourceType) {
    this.resourceType = resourceType;
  }

  public void setResourceFileExtension(String resourceFileExtension) {
    this.resourceFileExtension = resourceFileExtension;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResourceUploadingRequest.class != o.getClass()) {
      return false;
    }
    ResourceUploadingRequest resourceUploadingRequest = (ResourceUploadingRequest) o;
    // Enum fields compare by identity through Objects.equals, since each constant exists once.
    return Objects.equals(this.resourceAssociationType, resourceUploadingRequest.resourceAssociationType) &&
        Objects.equals(this.resourceType, resourceUploadingRequest.resourceType) &&
        Objects.equals(this.resourceFileExtension, resourceUploadingRequest.resourceFileExtension);
  }

  @Override
  public int hashCode() {
    return Objects.hash(resourceAssociationType, resourceType, resourceFileExtension);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResourceUploadingRequest {\n");
    sb.append("    resourceAssociationType: ").append(toIndentedString(resourceAssociationType)).append("\n");
    sb.append("    resourceType: ").append(toIndentedString(resourceType)).append("\n");
    sb.append("    resourceFileExtension: ").append(toIndentedString(resourceFileExtension)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
