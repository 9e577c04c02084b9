package util;

/** The Java callers' name for {@link StringUtil#isEqual}. */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return StringUtil.isEqual(a, b);
    }
}
