/*
 * Holds wrappers that turn a list into the text form a query parameter needs.
 */
package io.swagger.client;

import java.util.List;

/**
 * Collection formats for query parameters.
 */
public class CollectionFormats {

  /**
   * A list sent as one comma-separated query value; Retrofit writes it through toString, e.g.
   * ["1", "2"] becomes postIds=1,2.
   */
  public static class CSVParams {

    public List<String> params;

    public CSVParams(List<String> params) {
      this.params = params;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      // Commas go only between items: an empty list gives "" and ["a"] gives "a". A null list
      // throws NullPointerException here.
      for (int i = 0; i < params.size(); i++) {
        if (i > 0) {
          sb.append(",");
        }
        sb.append(params.get(i));
      }
      return sb.toString();
    }
  }
}
