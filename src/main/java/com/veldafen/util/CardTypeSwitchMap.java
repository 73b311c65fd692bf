/*
 * Holds a table indexed by IDCardType ordinal that gives CAR the value 1 and IDCARD 2, with 0
 * elsewhere; each slot is filled in its own try, so a missing constant leaves only that slot at 0.
 */
package com.veldafen.util;

class CardTypeSwitchMap {
    static final int[] $SwitchMap$com$veldafen$util$StringUtils$IDCardType;

    static {
        $SwitchMap$com$veldafen$util$StringUtils$IDCardType = new int[StringUtils.IDCardType.values().length];
        try {
            $SwitchMap$com$veldafen$util$StringUtils$IDCardType[StringUtils.IDCardType.CAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$veldafen$util$StringUtils$IDCardType[StringUtils.IDCardType.IDCARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
