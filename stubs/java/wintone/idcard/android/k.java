package wintone.idcard.android;

/**
 * Stand-in for the Wintone ID-card OCR SDK's recognition result (short name k): {@code h} is the
 * activation code (0 = activated), {@code f} the engine-init code, {@code e} the picture-load code,
 * {@code g} the recognition code (positive = a card was read) and {@code b} the fields read.
 */
public class k {

    /** Fields read from the card (empty when nothing was read). */
    public String[] b;

    /** Picture load result (0 = loaded). */
    public int e;

    /** Engine init result (0 = ready). */
    public int f;

    /** Recognition result (positive = card type read). */
    public int g;

    /** Activation result (0 = activated). */
    public int h;
}
