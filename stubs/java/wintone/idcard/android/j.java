package wintone.idcard.android;

/**
 * Stand-in for the Wintone ID-card OCR SDK's recognition request (short name j), with the fields
 * the app fills: {@code g} is the path of the picture to read, {@code r} the developer code; the
 * others are the SDK's engine options (kept, not used: there is no engine).
 */
public class j {

    public int a;

    public int b;

    public int c;

    public int[] d;

    public boolean e;

    public String f;

    /** Path of the picture to recognize. */
    public String g;

    public boolean h;

    public String i;

    public String j;

    public boolean k;

    public String l;

    public String m;

    public String p;

    /** Developer code. */
    public String r;
}
