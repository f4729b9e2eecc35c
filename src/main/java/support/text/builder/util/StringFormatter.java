/*
 * Stateless static helpers that write into a StringBuilder the caller holds. A caller calls begin
 * once, append any number of times, then finish once; finish returns the text but does not clear
 * the builder. Example: begin("Foo{", "a="), append(sb, "1", ", ", "b="), finish(sb, "2", "", "}")
 * gives "Foo{a=1, b=2}".
 */
package support.text.builder.util;

/**
 * Small string-building helper used by the models' toString methods: begin writes the header and
 * the first field label, each append writes a field value, a separator and the next label, and
 * finish writes the last value, a separator and the closing text and returns the whole string.
 * The models call the three steps under several names (start/startBuilder, appendAll/appendPart,
 * end/appendAndBuild); those names do the same thing.
 */
public final class StringFormatter {

  /**
   * A private constructor, so the class is never instantiated.
   */
  private StringFormatter() {
  }

  public static StringBuilder begin(String header, String firstLabel) {
    StringBuilder sb = new StringBuilder();
    sb.append(header);
    sb.append(firstLabel);
    return sb;
  }

  public static StringBuilder start(String header, String firstLabel) {
    return begin(header, firstLabel);
  }

  public static StringBuilder startBuilder(String header, String firstLabel) {
    return begin(header, firstLabel);
  }

  /**
   * Appends value, separator and label in that order with no escaping; StringBuilder writes a null
   * String argument as "null".
   */
  public static void append(StringBuilder sb, String value, String separator, String nextLabel) {
    sb.append(value);
    sb.append(separator);
    sb.append(nextLabel);
  }

  public static void appendAll(StringBuilder sb, String value, String separator, String nextLabel) {
    append(sb, value, separator, nextLabel);
  }

  public static void appendPart(StringBuilder sb, String value, String separator, String nextLabel) {
    append(sb, value, separator, nextLabel);
  }

  /**
   * The closing text takes the place of the next label, then the whole builder is returned as a
   * String.
   */
  public static String finish(StringBuilder sb, String value, String separator, String closing) {
    append(sb, value, separator, closing);
    return sb.toString();
  }

  public static String end(StringBuilder sb, String value, String separator, String closing) {
    return finish(sb, value, separator, closing);
  }

  public static String appendAndBuild(StringBuilder sb, String value, String separator, String closing) {
    return finish(sb, value, separator, closing);
  }

  /**
   * Joins a text and a value, e.g. concat("change icon error : ", e).
   */
  public static String concat(String text, Object value) {
    // String concatenation writes a null value as "null" and otherwise uses value.toString().
    return text + value;
  }
}
