package wintone.idcard.android;

/**
 * Stand-in for the Wintone ID-card OCR SDK's activation request (short name a_2): {@code b} is the
 * developer code to activate with. Handed to {@link AuthService.a_2#a(a_2)}.
 */
public class a_2 {

    /** Serial number (none here). */
    public String a;

    /** Developer code. */
    public String b;
}
