// Stand-in for the shrinker's generated outline class (com.android.tools.r8.GeneratedOutlineSupport),
// which no package registry serves. The shrinker moved repeated instruction sequences of the app
// into these static helpers; only the ones the app's files call are written here, each doing what
// its call sites expect: join its arguments into a string, or add them up.
package com.android.tools.r8;

public class GeneratedOutlineSupport {

    /** Starts a builder holding {@code text}. */
    public static StringBuilder c(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        return sb;
    }

    /** Appends the three strings to {@code sb}, in order. */
    public static void b(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
    }

    /** Joins the four arguments, e.g. ("position: ", 3, ", addSize: ", 10) gives "position: 3, addSize: 10". */
    public static String a(String first, int second, String third, int fourth) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        return sb.toString();
    }

    /** Adds up the four arguments. */
    public static int a(int first, int second, int third, int fourth) {
        return first + second + third + fourth;
    }
}
