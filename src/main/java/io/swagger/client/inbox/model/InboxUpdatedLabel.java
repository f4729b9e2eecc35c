/*
 * Wraps the list of READ or UNREAD labels applied to a message. The list starts empty so that
 * addLabelsItem can append at once, while labels and setLabels replace the list reference. The
 * nested enum carries its wire string, and its Gson TypeAdapter writes that string and maps it
 * back through fromValue when reading.
 */
package io.swagger.client.inbox.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InboxUpdatedLabel {
    /**
     * Starts as an empty ArrayList; addLabelsItem needs this list to be non-null.
     */
    @SerializedName("labels")
    public List<LabelsEnum> labels = new ArrayList<>();

    /**
     * Appends without checking for duplicates, so adding READ twice gives [READ, READ].
     */
    public InboxUpdatedLabel addLabelsItem(LabelsEnum labelsItem) {
        this.labels.add(labelsItem);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || InboxUpdatedLabel.class != o.getClass()) {
            return false;
        }

        InboxUpdatedLabel inboxUpdatedLabel = (InboxUpdatedLabel) o;
        // List equality depends on order, so [READ, UNREAD] and [UNREAD, READ] are not equal.
        return Objects.equals(this.labels, inboxUpdatedLabel.labels);
    }

/**
 * the labels applied to this message
 *
 * @return labels
 **/
    @ApiModelProperty(required = true, value = "the labels applied to this message")
    public List<LabelsEnum> getLabels() {
        return labels;
    }

    @Override
    public int hashCode() {
        return Objects.hash(labels);
    }

    public InboxUpdatedLabel labels(List<LabelsEnum> labels) {
        // Stores the caller's list reference, so later changes the caller makes to that list show
        // up here.
        this.labels = labels;
        return this;
    }

    public void setLabels(List<LabelsEnum> labels) {
        this.labels = labels;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class InboxUpdatedLabel {\n");

        // Prints the list in the form [READ, UNREAD], because each enum's toString returns its
        // value.
        sb.append("    labels: ").append(toIndentedString(labels)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }

/**
 * the labels applied to this message
 */
    @JsonAdapter(LabelsEnum.Adapter.class)
    public enum LabelsEnum {
        READ("READ"),
        UNREAD("UNREAD");

        public String value;

        LabelsEnum(String value) {
            this.value = value;
        }

        /**
         * Scans the constants in turn with a case-sensitive match, so "read" or null returns null.
         */
        public static LabelsEnum fromValue(String text) {
            for (LabelsEnum b : LabelsEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        public static class Adapter extends TypeAdapter<LabelsEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final LabelsEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public LabelsEnum read(final JsonReader jsonReader) throws IOException {
                // Any label text outside READ or UNREAD becomes a null entry instead of raising an
                // error.
                String value = String.valueOf(jsonReader.nextString());
                return LabelsEnum.fromValue(value);
            }
        }
    }
}
